/*
 * Lets the user sort apps into a shown list and a hidden list, for either personal apps or one
 * company's apps, chosen by the intent's "flag" extra. Personal modules are loaded by AppService
 * on a worker thread. Company modules come back from IBOSApi.syncCompanyApp. Both arrive at the
 * handler, which fills mListTotal and calls updateApp to split it using saved state in
 * SharedPreferences. Tapping a row's status button moves the row to the other list. The right
 * title button saves the split with getShowHideData, broadcasts "action_app_status" and closes the
 * screen.
 */
package cn.obvizo.ui.office;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.adapter.CommonAdapter;
import cn.obvizo.ui.adapter.ViewHolder;
import cn.obvizo.ui.widget.NeverScrollListView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.SystemBarTintManager;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 应用显示隐藏 Activity
 */
@ContentView(R.layout.view_appsetting)
public class AppSettingAty extends Activity {
    /**
     * Status codes given to each adapter, telling which list a row sits in. SHOW_CODE is also a
     * handler message code that refreshes the show adapter.
     */
    private static final int HIDE_CODE = 1;
    private static final int SHOW_CODE = 2;
    @ViewInject(R.id.ll_noAppMsg)
    private LinearLayout noMsg;
    @ViewInject(R.id.ll_noShowAppMsg)
    private LinearLayout ll_noShowAppMsg;

    @ViewInject(R.id.txtLeft)
    private TextView txtLeft;
    @ViewInject(R.id.txtTitle)
    private TextView txtTitle;
    @ViewInject(R.id.txtRight)
    private TextView txtRight;
    @ViewInject(R.id.subTitle)
    private TextView subTitle;

    @ViewInject(R.id.lv_hideApp)
    private NeverScrollListView hideListView;
    @ViewInject(R.id.lv_showApp)
    private NeverScrollListView showListView;

    private AppSettingAdp hideAdpter;
    private AppSettingAdp showAdpter;

    private List<Module> hideList;
    private List<Module> showList;
    private List<Module> mListTotal;

    private boolean isFrist;
    /**
     * Set when there is nothing to manage. While true, the done button closes without saving or
     * broadcasting. Every assignment in this class sets it to true, so once set it stays set for
     * the life of the activity.
     */
    private boolean noApp;
    private Resources resources;
    // 延迟刷新列表的消息
    private static final int _HIDE = 3;
    /**
     * _HIDE refreshes the hide adapter and _SHOW the show adapter. showAndHidwApp sends them 300
     * ms after a move, to refresh the list that received the row.
     */
    private static final int _SHOW = 4;

    /**
     * Picks the preferences file and the storage format used by updateApp and getShowHideData.
     */
    private boolean isPersonalApp;
    /********** 获取网络数据信息 **********/
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is built during construction on the main thread, so these cases run
            // there and may touch views. -1 means there are no personal modules, 0 carries the
            // personal list in obj, and 503 carries a company response in the data bundle. The
            // remaining codes only refresh adapters.
            switch (msg.what) {
                case -1:
                    // 提示错误信息
                    Tools.openToastShort(AppSettingAty.this, "没有应用信息");
                    break;
                case SHOW_CODE:
                case _SHOW:
                    showAdpter.notifyDataSetChanged();
                    break;
                case _HIDE:
                    hideAdpter.notifyDataSetChanged();
                    break;
                // 解析个人应用返回数据
                case 0:
                    // Cleared first so that a repeated load does not duplicate entries.
                    mListTotal.clear();

                    List<Module> perModules = (List<Module>) msg.obj;
                    if (perModules != null) {
                        // Drops every module named "任务". The i-- after a removal re-checks the
                        // element that shifted into slot i. For [A, 任务, 任务, B], i=1 removes the
                        // first match, steps back to 0, then returns to 1 and catches the second.
                        for (int i = 0; i < perModules.size(); i++) {
                            if (perModules.get(i).getName().equals("任务")) {
                                perModules.remove(i);
                                i--;
                            }
                        }
                    }
                    // 解析正常数据
                    mListTotal.addAll(perModules);
                    // Appends a locally built module with appid 88, so it always appears in the
                    // personal lists.
                    mListTotal.add(addApp());
                    updateApp("perAppStatus");
                    break;
                // Company response: a null bundle shows a toast; otherwise getCompanyDatas parses
                // the message.
                case 503:
                    Bundle bundle = msg.getData();
                    // 如果信息no数据
                    if (bundle == null) {
                        Tools.openToastShort(AppSettingAty.this, "没有企业应用信息");

                    } else {
                        // 解析企业应用返回数据
                        getCompanyDatas(msg);
                    }
                    break;
            }
        }
    };
    private String corpToken;
    /**
     * Key under which this company's set of hidden appids is stored in "comAppStatus". It is read
     * from the intent extra.
     */
    private String corpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSystemBar();
        // Injection binds the @ViewInject fields and the @OnClick handler, so initView must run
        // after it.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        mListTotal = new ArrayList<Module>();
        noMsg.setFocusable(true);
        noMsg.setFocusableInTouchMode(true);
        noMsg.requestFocus();
        resources = getResources();
        subTitle.setVisibility(View.VISIBLE);
        txtLeft.setText("返回");
        txtRight.setText("完成");
        // 获取传递的flag //0 个人应用 1企业应用
        if (getIntent() != null) {
            // A missing flag gives -1. Neither branch then runs: no data is loaded and the lists
            // stay empty. initCommonData still runs first, so both adapters exist before any
            // handler message arrives.
            int flag = getIntent().getIntExtra("flag", -1);
            initCommonData();
            if (flag == 0) {
                isPersonalApp = true;
                txtTitle.setText("应用设置");
                subTitle.setText("个人");
                // 请求个人应用数据
                initPersonalData();
            } else if (flag == 1) {
                isPersonalApp = false;
                txtTitle.setText("企业设置");
                String corpToken = getIntent().getStringExtra("corpToken");
                String corpName = getIntent().getStringExtra("corpName");
                subTitle.setText(corpName);
                corpId = getIntent().getStringExtra("corpId");
                // A null token skips the request entirely. The empty-state panels are then not
                // shown and noApp stays false.
                if (corpToken != null) {
                    initCompanyData(corpToken);
                }
            }
        }
    }

    /**
     * 初始化个人应用
     */
    public void initPersonalData() {
        // Reads modules off the main thread and posts the result to the handler. A null or empty
        // result becomes message -1, which only shows a toast.
        new Thread(new Runnable() {
            public void run() {
                List<Module> modules = AppService.getModules();
                if (modules != null && !modules.isEmpty()) {
                    handler.obtainMessage(0, modules).sendToTarget();
                } else {
                    handler.obtainMessage(-1).sendToTarget();
                }

            }
        }).start();
    }

    private Module addApp() {
        Module module = new Module();
        // Fixed appid 88 is the key this entry's show/hide state is saved under in "perAppStatus".
        module.setAppid(88L);
        module.setName("微信群友");
        return module;
    }

    /**
     * 更新企业最新数据
     *
     * @param corpToken
     */
    public void initCompanyData(String corpToken) {
        // A blank or whitespace-only token shows both empty-state panels and sets noApp, so no
        // request is sent.
        if (corpToken == null || corpToken.trim().length() == 0) {
            noMsg.setVisibility(View.VISIBLE);
            ll_noShowAppMsg.setVisibility(View.VISIBLE);
            noApp = true;
            return ;
        }
        // Passes this activity's handler so the reply comes back to handleMessage. The request
        // uses the logged-in user's token.
        IBOSApi.syncCompanyApp(handler, corpToken, IBOSApp.user.account.userToken);
    }

    /**
     * 解析企业应用返回数据
     *
     * @param msg
     */
    private void getCompanyDatas(Message msg) {
        // If the response has no usable data, both empty-state panels are shown and noApp is set.
        // A null result from getCompanyApps leaves the lists unchanged.
        JSONObject dataObject = Tools.getJsonData(msg, this);
        if (dataObject != null) {
            List<Module> comModules = AppService.getCompanyApps(dataObject
                    .toString());
            if (comModules != null) {
                mListTotal.clear();
                mListTotal.addAll(comModules);
                updateApp("comAppStatus");
            }
        } else {
            noApp = true;
            noMsg.setVisibility(View.VISIBLE);
            ll_noShowAppMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 公共数据
     */
    private void initCommonData() {
        // 2显示
        showList = new ArrayList<Module>();
        // Each adapter keeps a reference to its list. Later clear/add/remove calls on showList and
        // hideList therefore appear after notifyDataSetChanged, so these fields must not be
        // reassigned afterwards.
        showAdpter = new AppSettingAdp(this, showList,
                R.layout.app_setting_listview_item, SHOW_CODE);
        showListView.setAdapter(showAdpter);

        // 1隐藏
        hideList = new ArrayList<Module>();
        hideAdpter = new AppSettingAdp(this, hideList,
                R.layout.app_setting_listview_item, HIDE_CODE);
        hideListView.setAdapter(hideAdpter);
    }

    /**
     * 根据应用是否隐藏来更新显示
     */
    private void updateApp(String fileName) {
        // 清空所有
        hideList.clear();
        showList.clear();
        // Personal state is one Boolean per appid key, and false (the default) means shown. For
        // example, with key "88" stored as true, the appended module goes to hideList.
        if (isPersonalApp) {
            if (mListTotal != null && mListTotal.size() > 0) {
                for (int i = 0; i < mListTotal.size(); i++) {
                    Boolean appStatus = (Boolean) (SharedPreferencesUtil
                            .getParam(this, fileName,
                                    mListTotal.get(i).getAppid() + "", false));
                    // 显示状态
                    if (!appStatus) {
                        showList.add(mListTotal.get(i));
                    }
                    // 隐藏状态
                    else {
                        hideList.add(mListTotal.get(i));
                    }
                }
            }
        } else {

            if (mListTotal != null && mListTotal.size() > 0) {
                Set<String> defaultSet = new HashSet<String>();
                // Company state is one string set of hidden appids per corpId. An empty set, which
                // is also the default when nothing is stored, shows everything. With stored {"5"}
                // and modules 5 and 7, module 5 is hidden and 7 is shown.
                Set<String> set = (Set<String>) (SharedPreferencesUtil
                        .getParam(this, fileName, corpId, defaultSet));
                if (set != null && set.size() == 0) {
                    showList.addAll(mListTotal);
                } else {
                    for (int i = 0; i < mListTotal.size(); i++) {
                        String appid = String
                                .valueOf(mListTotal.get(i).getAppid());
                        if (set.contains(appid)) {
                            hideList.add(mListTotal.get(i));
                        } else {
                            showList.add(mListTotal.get(i));
                        }
                    }
                }
            }
        }
        // Updates the empty-list panels first, then refreshes both adapters with the new split.
        showNoAppMsg();
        hideAdpter.notifyDataSetChanged();
        showAdpter.notifyDataSetChanged();
    }

    /**
     * 显示无应用的提示信息
     */
    public void showNoAppMsg() {
        // 隐藏列表为空
        if (hideList.size() == 0) {
            // The hidden-list placeholder is shown whenever hideList is empty. noApp is set only
            // when both lists are empty.
            noMsg.setVisibility(View.VISIBLE);
            if (showList.size() == 0) {
                noApp = true;
            }
        } else {
            noMsg.setVisibility(View.GONE);
        }

        // 显示为空
        if (showList.size() == 0) {
            ll_noShowAppMsg.setVisibility(View.VISIBLE);
        } else {
            ll_noShowAppMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 事件绑定
     *
     * @param v
     */
    @OnClick({R.id.txtLeft, R.id.txtRight})
    public void clickEvent(View v) {
        switch (v.getId()) {
            case R.id.txtLeft:
                setCloseAnim();
                break;
            case R.id.txtRight:
                // Saving and broadcasting happen only when there are apps. The screen closes in
                // either case.
                if (!noApp) {
                    getShowHideData();
                    // 通知首页刷新
                    Intent intent = new Intent();
                    // 把返回数据存入Intent
                    if (isPersonalApp) {
                        // The "msg" extra tells receivers whether the personal or the company
                        // state changed.
                        intent.putExtra("msg", "Personal");
                    } else {
                        intent.putExtra("msg", "Company");
                    }
                    // 设置Intent的Action属性
                    intent.setAction("action_app_status");
                    sendBroadcast(intent);
                }
                setCloseAnim();
                break;
        }
    }

    /**
     * 保存应用的显示/隐藏状态
     */
    public void getShowHideData() {
        String fileName;
        if (isPersonalApp) {
            // Writes true for each hidden appid and false for each shown one, so every listed app
            // ends up with an explicit key.
            fileName = "perAppStatus";
            // 保存隐藏 true
            if (hideList != null && hideList.size() > 0) {
                for (int i = 0; i < hideList.size(); i++) {
                    SharedPreferencesUtil.setParam(this, fileName,
                            hideList.get(i).getAppid() + "", true);
                }
            }
            // 保存显示 false
            if (showList != null && showList.size() > 0) {
                for (int i = 0; i < showList.size(); i++) {
                    SharedPreferencesUtil.setParam(this, fileName,
                            showList.get(i).getAppid() + "", false);
                }
            }
        } else {
            fileName = "comAppStatus";
            // 保存隐藏的应用程序
            if (hideList != null && hideList.size() > 0) {
                // The set built from hideList replaces the stored set for this corpId. It is
                // written only when hideList is non-empty.
                Set<String> set = new HashSet<String>();
                for (int i = 0; i < hideList.size(); i++) {
                    set.add(hideList.get(i).getAppid() + "");
                }
                // 保存隐藏的
                SharedPreferencesUtil.setParam(this, fileName, corpId, set);
            }

            if (showList != null && showList.size() > 0) {
                // The stored hidden set is read once, each shown appid found in it is removed,
                // and the result is written back.
                Set<String> defaultSet = new HashSet<String>();
                Set<String> set = (Set<String>) (SharedPreferencesUtil.getParam(this,
                        fileName, corpId, defaultSet));
                if (set != null) {
                    // Works on a copy so that the set obtained from preferences is not changed in
                    // place. For example, with stored {"5","7"} and app 7 in showList, {"5"} is
                    // written back.
                    set = new HashSet<String>(set);
                }
                for (int i = 0; i < showList.size(); i++) {
                    // An empty stored set has nothing to remove, so the check is skipped.
                    if (set != null && set.size() > 0) {
                        String appId = showList.get(i).getAppid() + "";
                        // 存在则移除
                        if (set.contains(appId)) {
                            set.remove(appId);
                        }
                    }
                }

                if (set != null)
                    SharedPreferencesUtil.setParam(this, fileName, corpId, set);
            }
        }
    }

    /**
     * 显示隐藏应用
     *
     * @param module
     * @param position
     * @param thinKey
     */
    public void showAndHidwApp(Module module, int position, int thinKey) {
        // thinKey is the source adapter's statusCode and position is the row index captured in
        // convert. The source list is refreshed at once, and the destination list through the
        // delayed _HIDE/_SHOW message.
        Message msg = Message.obtain();

        if (thinKey == SHOW_CODE) {
            hideList.add(module);
            showList.remove(position);
            showNoAppMsg();
            showAdpter.notifyDataSetChanged();

            msg.what = _HIDE;
            handler.sendMessageDelayed(msg, 300);
        } else if (thinKey == HIDE_CODE) {
            showList.add(module);
            hideList.remove(position);
            showNoAppMsg();
            hideAdpter.notifyDataSetChanged();

            msg.what = _SHOW;
            handler.sendMessageDelayed(msg, 300);
        }
    }

    /**
     * Binds one list's rows. statusCode fixes which list this adapter serves and how its buttons
     * look.
     */
    private class AppSettingAdp extends CommonAdapter<Module> {
        private int statusCode;
        /**
         * The same list object the adapter shows, used to find the last row.
         */
        List<Module> list;

        public AppSettingAdp(Context context, List<Module> list,
                             int layoutId, int statusCode) {
            super(context, list, layoutId);
            this.statusCode = statusCode;
            this.list = list;
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(ViewHolder holder, final Module module) {
            // This row index is used both as the removal index on click and for the divider check.
            final int position = holder.getPosition();
            holder.setText(R.id.img_appTitle, module.getName());

            // 设置头像
            String avator = module.getLogo();
            ImageView img_appIcon = holder.getView(R.id.img_appIcon);
            // A logo URL is loaded with ic_logo as placeholder. Without one, the local
            // wechat_friend image is used.
            if (ObjectUtil.isNotEmpty(avator)) {
                LoadImageUtil.displayImage(avator, img_appIcon,
                        R.drawable.ic_logo);
            } else {
                img_appIcon.setImageResource(R.drawable.wechat_friend);
            }
            TextView tv_status = holder.getView(R.id.txt_appStatus);
            // A new listener is set on each bind so it carries this row's module and position.
            tv_status.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showAndHidwApp(module, position, statusCode);
                }
            });

            // Only in the personal show list: the "名片" row has its status button hidden. Every
            // other row gets the button back, since row views are recycled.
            tv_status.setVisibility(View.VISIBLE);
            if (statusCode == 2 && isPersonalApp) {
                if (!TextUtils.isEmpty(module.getName())
                        && module.getName().equals("名片")) {
                    isFrist = true;
                    tv_status.setVisibility(View.GONE);
                }
            }
            View line = holder.getView(R.id.line);
            // Hides the divider only on the last row. With three items, only position 2 has no
            // line.
            if (position == list.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
            // Styles the button according to which list this adapter serves.
            btnStatus(tv_status, statusCode);

        }

        @Override
        public void notifyDataSetChanged() {
            // A move changes the row count of both lists, so both are laid out again on any
            // adapter refresh.
            hideListView.requestLayout();
            showListView.requestLayout();
            super.notifyDataSetChanged();
        }

    }

    /**
     * 关闭动画
     */
    private void setCloseAnim() {
        // overridePendingTransition must follow finish for the fade-out animation to apply to this
        // exit.
        finish();
        overridePendingTransition(android.R.anim.fade_in,
                R.anim.top_fade_out);
    }

    /**
     * 初始化按钮状态
     *
     * @param tv_status
     * @param statusCode
     */
    @SuppressLint("NewApi")
    public void btnStatus(TextView tv_status, int statusCode) {
        // Show-list rows (2) get the gray style and keep the layout's text. Hide-list rows (1) get
        // the blue style with the text "显示".
        if (statusCode == 2) {
            // 设置背景色
            Drawable drawable = resources
                    .getDrawable(R.drawable.btn_gray_circle_write_bg);
            tv_status.setBackground(drawable);
            tv_status.setTextColor(Color.parseColor("#9BA9B1"));
        }
        if (statusCode == 1) {
            // 设置背景色
            Drawable drawable = resources
                    .getDrawable(R.drawable.btn_blue_circle);
            tv_status.setText("显示");
            tv_status.setBackground(drawable);
            tv_status.setTextColor(Color.parseColor("#FFFFFF"));
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes with the same animation as the left button. The key event is then still
        // passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setCloseAnim();
        }
        return super.onKeyUp(keyCode, event);
    }

    protected SystemBarTintManager tintManager;

    /**
     * On API 19+ the status bar turns translucent and is tinted with title_bg. The navigation bar
     * is tinted only when both navigation-bar checks pass and the device model is not excluded by
     * isMeizu4Pro.
     */
    private void initSystemBar() {
        if (android.os.Build.VERSION.SDK_INT >= 19) {// Android手机状态栏透明
            setTranslucentStatus(true);
        }
        tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.title_bg);

        if (tintManager.checkDeviceHasNavigationBar2(this)) {// Android手机导航栏透明
            boolean checkDeviceHasNavigationBar = tintManager
                    .checkDeviceHasNavigationBar(this);
            if (checkDeviceHasNavigationBar && !isMeizu4Pro()) {// 魅族MX4 pro特殊处理
                // 设置导航栏透明
                tintManager.setNavigationBarTintEnabled(true);
                // 设置导航栏颜色
                tintManager.setNavigationBarTintResource(R.color.title_bg);
            }
        }
    }

    /**
     * 判断魅族MX4Pro手机
     *
     * @return
     */
    private boolean isMeizu4Pro() {
        String model = android.os.Build.MODEL;
        // Exact, case-sensitive match on Build.MODEL.
        if ("MX4 Pro".equals(model)) {
            return true;
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears the translucent-status bit in the window's flags, then applies the
        // changed attributes.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void initWindow(View scrollView) {
        // Makes both system bars translucent and turns off the status tint. It also stores the
        // decor view, which hideSystemUI and showSystemUI need before they can change system UI
        // visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// Android手机状态栏透明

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

    private boolean hasHideSystemUi;
    private View mDecorView;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void hideSystemUI() {
        // Enters full screen with immersive flags and turns off the status tint. The visibility
        // flags are applied only when mDecorView has been set by initWindow.
        hasHideSystemUi = true;
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE);

        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(false);
        }

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showSystemUI() {
        hasHideSystemUi = false;
        // Leaves full screen but keeps the stable, layout-behind-bars flags so the content layout
        // does not jump. The status tint is turned back on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (mDecorView != null) {
            mDecorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        if (tintManager != null) {
            tintManager.setStatusBarTintEnabled(true);
        }

    }

    public boolean hasNavBar() {
        boolean hasNav = false;
        // With no tint manager there is no config to query, so the result is false.
        if (tintManager == null) {
            hasNav = false;
        } else {
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            hasNav = config.hasNavigtionBar();
        }
        return hasNav;
    }

}
