/*
 * Abstract activity base that the app's screens extend to share window setup, a title bar,
 * progress dialogs and navigation helpers. onCreate tints the status bar (and the navigation bar
 * when the device checks allow), records the screen size and sets up the shared image loader.
 * setTitleCustomer only stores title settings. onWindowFocusChanged applies them, so a change
 * takes effect at the next focus gain and is applied again on every later one. Two progress
 * dialogs, the waiting dialog and the op dialog, are created on first use and reused.
 * dismissOpDialog closes both, and onDestroy calls it.
 */
package cn.obvizo.library.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SystemBarTintManager;
import cn.obvizo.util.ToolbarBuilder;

import java.util.Map;

/**
 * 基类
 *
 */
public abstract class BaseAty extends FragmentActivity implements IBaseView {
    /**
     * Base activity. Subclasses bind their views with ButterKnife. The title bar is set either
     * through getToolbarBuilder() or through setTitleCustomer, whose settings are applied each
     * time the window gains focus.
     */
    protected Bundle bundle;
    protected Map<String, String> params;
    protected ProgressDialog loadingDialog;
    protected DisplayMetrics metric;
    protected Context mContext;
    /**
     * Set to true by hideSystemUI and to false by showSystemUI.
     */
    private boolean hasHideSystemUi;
    protected IBOSApp app;

    /**
     * Screen size in pixels, read once in onCreate from the default display; zero before that.
     */
    protected int mScreenWidth;
    protected int mWidth;
    protected int mScreenHeight;
    protected int mHeaderHeight;
    protected SystemBarTintManager tintManager;

    /**
     * Title settings stored by the setTitleCustomer overloads and read only in
     * onWindowFocusChanged.
     */
    private boolean isLeft, isRight;
    private String left, title, subTitle, right;
    public TextView txtTitle;
    public TextView txtSubTitle;
    private TextView txtLeft;
    public TextView txtRight;
    /**
     * Drawable resource for the right button, used only when the right text is empty; null or 0
     * means no image.
     */
    private Integer imbResId;
    protected Handler handler;
    /**
     * Starts true, and only the isShowBack overload of setTitleCustomer changes it, so the left
     * button shows the back icon unless that overload turns it off.
     */
    private boolean isShowBack = true;
    /**
     * Set by every setTitleCustomer overload and never cleared; without it onWindowFocusChanged
     * leaves the title bar alone.
     */
    private boolean isTitleCustomer;
    private ToolbarBuilder mToolbarBuilder;

    /**
     * Assigning this field directly skips the toolbar builder, while setOnClickRight updates both.
     */
    public ToolbarBuilder.OnClickRight onClickRight;

    public ToolbarBuilder.OnClickRight getOnClickRight() {
        return onClickRight;
    }

    /**
     * Also the right-button listener of the toolbar builder.
     */
    public void setOnClickRight(ToolbarBuilder.OnClickRight onClickRight) {
        this.onClickRight = onClickRight;
        // Creates the toolbar builder here if it does not exist yet.
        getToolbarBuilder().withRightClick(onClickRight);
    }

    public ToolbarBuilder.OnClickLeft onClickLeft;

    public ToolbarBuilder.OnClickLeft getOnClickLeft() {
        return onClickLeft;
    }

    /**
     * Also the left-button listener of the toolbar builder.
     */
    public void setOnClickLeft(ToolbarBuilder.OnClickLeft onClickLeft) {
        this.onClickLeft = onClickLeft;
        getToolbarBuilder().withLeftClick(onClickLeft);
    }

    /**
     * The builder of this screen's title bar, made on first use over the whole window.
     */
    @Override
    public ToolbarBuilder getToolbarBuilder() {
        if (mToolbarBuilder == null) {
            // The builder gets the window's root decor view, not the content view.
            mToolbarBuilder = new ToolbarBuilder((ViewGroup) getWindow().getDecorView());
        }
        return mToolbarBuilder;
    }

    @Override
    public Context getViewContext() {
        // The activity itself, so the context lives as long as this screen.
        return this;
    }

    /**
     * 进度提示框
     */
    protected ProgressDialog opDialog;
    /**
     * Set only by initWindow. hideSystemUI and showSystemUI change the system UI flags only when
     * it is set.
     */
    private View mDecorView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system bar is tinted first. Subclasses set their content view and bind their views
        // themselves, before or after calling super.onCreate.
        initSystemBar();
        mContext = this;
        // The hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // On a fresh activity the field is still zero, so the display size is read here.
        if (mScreenWidth == 0) {
            metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            mScreenWidth = metric.widthPixels;
            mScreenHeight = metric.heightPixels;
        }
        // Throws ClassCastException if the application class is not IBOSApp.
        app = (IBOSApp) getApplication();
        // MainAty destroys the image loader when it closes (logout); the next screen sets it up again.
        IBOSApp.initImageLoader();
    }

    private void initSystemBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // A translucent status bar lets content draw under it, where the tint manager paints
            // the title colour.
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_bg);

        // The navigation bar is tinted only when both device checks report one and the model is
        // not the one isMeizu4Pro matches.
        if (tintManager.checkDeviceHasNavigationBar2(this) && tintManager.checkDeviceHasNavigationBar(this) && !isMeizu4Pro()) {
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setNavigationBarTintResource(R.color.title_bg);
        }
    }

    private boolean isMeizu4Pro() {
        String model = Build.MODEL;
        // Exact, case-sensitive comparison with the build's model string.
        return "MX4 Pro".equals(model);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only this one bit and keeps the window's other flags; the change takes
        // effect through setAttributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintResource(R.color.transparent);
            tintManager.setStatusBarTintEnabled(false);
        }
        mDecorView = getWindow().getDecorView();
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideSystemUI() {
        // FULLSCREEN hides the status bar. The IMMERSIVE visibility flags also hide the navigation
        // bar until the user swipes from an edge, and the LAYOUT flags lay content out as if the
        // bars were gone.
        hasHideSystemUi = true;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mDecorView != null)
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);
        if (tintManager != null)
            tintManager.setStatusBarTintEnabled(false);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showSystemUI() {
        // Keeps the LAYOUT flags but drops FULLSCREEN and IMMERSIVE, so the bars return over
        // content that is still laid out at full size. The status tint is turned back on.
        hasHideSystemUi = false;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mDecorView != null)
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (tintManager != null)
            tintManager.setStatusBarTintEnabled(true);
    }

    // 是否有导航栏
    public boolean hasNavBar() {
        // Without a tint manager this reports no navigation bar.
        if (tintManager == null) return false;
        SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
        return config.hasNavigtionBar();
    }

    /**
     * 设置标题的按钮
     *
     * @param isLeft    是否显示左边BUTTON
     * @param isRight   是否是显示右边BUTTON
     * @param left      左边BUTTON显示的名字
     * @param title     中间显示的名字
     * @param right     右边BUTTON显示的名字
     * @param imbResId  右边BUTTON替换IMAGEBUTTON
     */
    public void setTitleCustomer(boolean isLeft, boolean isRight, String left,
                                 String title, String right, Integer imbResId) {
        // Only stores the values, which are shown at the next focus gain. This overload keeps the
        // subTitle and isShowBack of any earlier call.
        this.isTitleCustomer = true;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.left = left;
        this.title = title;
        this.right = right;
        this.imbResId = imbResId;
    }


    /**
     * 设置标题的按钮
     *
     * @param isLeft    是否显示左边BUTTON
     * @param isRight   是否是显示右边BUTTON
     * @param left      左边BUTTON显示的名字
     * @param title     中间显示的名字
     * @param subTitle  中间二级标题的名字
     * @param right     右边BUTTON显示的名字
     * @param imbResId  右边BUTTON替换IMAGEBUTTON
     */
    public void setTitleCustomer(boolean isLeft, boolean isRight, String left,
                                 String title, String subTitle, String right, int imbResId) {
        // Keeps the isShowBack of any earlier call. The int resource id is boxed into the Integer
        // field, and 0 means no image.
        this.isTitleCustomer = true;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.left = left;
        this.title = title;
        this.subTitle = subTitle;
        this.right = right;
        this.imbResId = imbResId;
    }

    /**
     * 设置标题的按钮
     *
     * @param isLeft     是否显示左边BUTTON
     * @param isRight    是否是显示右边BUTTON
     * @param left       左边BUTTON显示的名字
     * @param title      中间显示的名字
     * @param right      右边BUTTON显示的名字
     * @param isShowBack 是否显示左侧返回按钮
     */
    public void setTitleCustomer(boolean isLeft, boolean isRight, String left,
                                 String title, String right, boolean isShowBack) {
        // Keeps the subTitle and imbResId of any earlier call.
        this.isTitleCustomer = true;
        this.isLeft = isLeft;
        this.isRight = isRight;
        this.left = left;
        this.title = title;
        this.right = right;
        this.isShowBack = isShowBack;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain and re-applies the stored title settings. If any of the four
        // views is missing from the layout, nothing is applied. A screen that never called
        // setTitleCustomer keeps what its toolbar builder set.
        if (hasFocus && isTitleCustomer) {
            txtTitle = (TextView) findViewById(R.id.txtTitle);
            txtSubTitle = (TextView) findViewById(R.id.subTitle);
            txtRight = (TextView) findViewById(R.id.txtRight);
            txtLeft = (TextView) findViewById(R.id.txtLeft);
            if (txtTitle == null || txtRight == null || txtLeft == null || txtSubTitle == null) return;
            // An empty left text keeps the text the layout already has.
            if (ObjectUtil.isNotEmpty(left)) txtLeft.setText(left);
            if (isLeft) {
                if (isShowBack) {
                    // Bounds must be set first, because setCompoundDrawables draws nothing for a
                    // drawable without bounds.
                    Drawable back = getResources().getDrawable(R.drawable.ic_back);
                    back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
                    txtLeft.setCompoundDrawables(back, null, null, null);
                } else {
                    txtLeft.setCompoundDrawables(null, null, null, null);
                }
            } else
                txtLeft.setVisibility(View.GONE);

            // A listener the screen set on txtLeft itself (or through its toolbar builder) stays,
            // unless onClickLeft is given.
            if (isLeft && (onClickLeft != null || !txtLeft.hasOnClickListeners())) {
                // onClickLeft is read at click time, not when the listener is set, so a listener
                // assigned later still takes effect.
                txtLeft.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (onClickLeft != null)
                            onClickLeft.onClickLeft();
                        else {
                            BaseAty.this.finish();
                            onBackPressed();
                        }
                    }
                });
            }

            // One line of about ten ems that ends in an ellipsis; a null title leaves the view
            // empty.
            if (ObjectUtil.isNotEmpty(txtTitle)) {
                txtTitle.setMaxEms(10);
                txtTitle.setSingleLine();
                txtTitle.setEllipsize(TextUtils.TruncateAt.END);
                txtTitle.setText(title);
            }

            if (ObjectUtil.isNotEmpty(txtSubTitle)) {
                // The subtitle is hidden whenever no subtitle has been stored, which is the case
                // for overloads that never set one.
                if (!TextUtils.isEmpty(subTitle)) {
                    txtSubTitle.setVisibility(View.VISIBLE);
                    txtSubTitle.setMaxEms(10);
                    txtSubTitle.setSingleLine();
                    txtSubTitle.setEllipsize(TextUtils.TruncateAt.END);
                    txtSubTitle.setText(subTitle);
                } else
                    txtSubTitle.setVisibility(View.GONE);
            }

            if (ObjectUtil.isNotEmpty(txtRight)) {

                if (!isRight) {
                    // INVISIBLE keeps the view's space in the layout, unlike the GONE used for the
                    // left button.
                    txtRight.setVisibility(View.INVISIBLE);
                } else {
                    txtRight.setVisibility(View.VISIBLE);
                    // Text wins over the image: the drawable is used only when right is empty and
                    // imbResId is non-null and non-zero.
                    if (ObjectUtil.isNotEmpty(right)) {
                        txtRight.setText(right);
                    } else if (ObjectUtil.isNotEmpty(imbResId) && imbResId != 0) {
                        Drawable btnRight = getResources().getDrawable(imbResId);
                        btnRight.setBounds(0, 0, btnRight.getMinimumWidth(), btnRight.getMinimumHeight());
                        txtRight.setCompoundDrawables(btnRight, null, null, null);
                    }
                    // A listener the screen set on txtRight itself stays, unless onClickRight is given.
                    if (onClickRight != null || !txtRight.hasOnClickListeners()) {
                        txtRight.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // With no onClickRight set, a click does nothing.
                                if (onClickRight != null)
                                    onClickRight.onClickRight();
                            }
                        });
                    }
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Closes both dialogs while the window still exists.
        dismissOpDialog();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the given screen without extras and without closing this one.
     */
    protected void startJump(Class<? extends Activity> cla) {
        startJump(cla, null);
    }


    protected void startJump(Class<? extends Activity> cla, Bundle params) {
        // A null bundle starts the screen with no extras.
        Intent intent = new Intent(this, cla);
        if (params != null)
            intent.putExtras(params);
        startActivity(intent);
    }


    protected void sendBroadCast(String action, Bundle bundle) {
        // Sends a broadcast with the given action; a null bundle adds no extras.
        Intent intent = new Intent(action);
        if (bundle != null)
            intent.putExtras(bundle);
        this.sendBroadcast(intent);
    }


    @Override
    public void showWaitingDialog(Context context) {
        // Created once, with the context of the first call and a fixed message, then reused. Later
        // calls only show it again, and their context is ignored.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context);
            loadingDialog.setProgressStyle(5);
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setMessage("请稍候...");
            loadingDialog.show();
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 耗时进度条提示框，带自定义文字提示
     *
     * @param context
     * @param message
     */
    protected void showOpDialog(Context context, String message) {
        // Unlike the waiting dialog, the message is updated on every call, even while the dialog
        // is showing.
        if (opDialog == null) {
            opDialog = new ProgressDialog(context);
            opDialog.setProgressStyle(5);
            opDialog.setCancelable(true);
            opDialog.setCanceledOnTouchOutside(false);
            opDialog.setMessage(message);
            opDialog.show();
        } else if (!opDialog.isShowing()) {
            opDialog.setMessage(message);
            opDialog.show();
        } else {
            opDialog.setMessage(message);
        }
    }

    /**
     * As showOpDialog(context, message), with whether back cancels the dialog.
     */
    public void showOpDialog(Context context, String message, boolean cancelable) {
        showOpDialog(context, message);
        // opDialog is non-null here because showOpDialog creates it when it is missing.
        opDialog.setCancelable(cancelable);
    }

    /**
     * 耗时进度条提示框，带自定义文字提示
     *
     * @param context
     * @param message
     */
    protected ProgressDialog getOpDialog(Context context, String message) {
        // Prepares the op dialog and sets its message but does not show it. Its style and flags
        // are set only when it is created, so whichever of this and showOpDialog creates it
        // decides them.
        if (opDialog == null) {
            opDialog = new ProgressDialog(context);
            opDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            opDialog.setCancelable(true);
            opDialog.setCanceledOnTouchOutside(false);
        }
        opDialog.setMessage(message);
        return opDialog;
    }


    protected void dismissWaitingDialog() {
        // Safe to call repeatedly; it does nothing if the dialog was never created or is already
        // hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void dismissOpDialog() {
        // Does nothing when the dialog was never created or is not showing, so repeated calls are
        // fine. It also closes the waiting dialog, which screens close through this method.
        dismissWaitingDialog();
        if (opDialog != null && opDialog.isShowing()) {
            opDialog.dismiss();
        }
    }

    @Override
    public void showViewByIds(int... ids) {
        // Ids not found in the current layout are skipped; hideViewByIds does the same.
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideViewByIds(int... ids) {
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

}
