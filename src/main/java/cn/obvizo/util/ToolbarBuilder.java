package cn.obvizo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;

/**
 * 标题栏: txtLeft (返回箭头和/或文字)、txtTitle、subTitle、txtRight (文字或图标)
 * <p>
 * One builder belongs to one screen and keeps what it was told: each call changes only the part
 * it names, and show() applies the whole state to the views found under the root. Clicks go to
 * the listener set at the time of the click.
 */
public class ToolbarBuilder {

    public interface OnClickLeft {
        void onClickLeft();
    }

    public interface OnClickRight {
        void onClickRight();
    }

    public interface OnMenuClick {
        void onMenuClick();
    }

    private final ViewGroup mRoot;

    private boolean mShowLeft;
    private boolean mBack = true;
    private String mLeft;
    private String mTitle;
    private String mSubTitle;
    private boolean mShowRight;
    private String mRight;
    private int mRightImg;
    private boolean mShowMenu;

    private OnClickLeft mOnClickLeft;
    private OnClickRight mOnClickRight;
    private OnMenuClick mOnMenuClick;

    public ToolbarBuilder(ViewGroup root) {
        mRoot = root;
    }

    /**
     * Whether the left button shows without a back arrow; a left text shows whenever it is set, as
     * on the right (发布花名册 sets its 取消 alone).
     */
    public ToolbarBuilder showLeft(boolean show) {
        mShowLeft = show;
        return this;
    }

    /**
     * Whether the back arrow shows on the left; it does unless told otherwise.
     */
    public ToolbarBuilder withBack(boolean back) {
        mBack = back;
        return this;
    }

    public ToolbarBuilder withLeft(String left) {
        mLeft = left;
        return this;
    }

    /**
     * Without a listener the left button goes back.
     */
    public ToolbarBuilder withLeftClick(OnClickLeft onClickLeft) {
        mOnClickLeft = onClickLeft;
        return this;
    }

    public ToolbarBuilder withTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * An empty sub title hides the second line.
     */
    public ToolbarBuilder withSubTitle(String subTitle) {
        mSubTitle = subTitle;
        return this;
    }

    /**
     * Kept as told; the right text shows whenever it is set (a text screen's 完成 is set with
     * showRight(false)), and a right icon whenever one is set.
     */
    public ToolbarBuilder showRight(boolean show) {
        mShowRight = show;
        return this;
    }

    public ToolbarBuilder withRight(String right) {
        mRight = right;
        return this;
    }

    /**
     * 0 removes the icon.
     */
    public ToolbarBuilder withRightImg(int resId) {
        mRightImg = resId;
        return this;
    }

    public ToolbarBuilder withRightClick(OnClickRight onClickRight) {
        mOnClickRight = onClickRight;
        return this;
    }

    /**
     * A menu title carries a down arrow and reports clicks on it to the menu listener.
     */
    public ToolbarBuilder showMenu(boolean show) {
        mShowMenu = show;
        return this;
    }

    public ToolbarBuilder withMenuClick(OnMenuClick onMenuClick) {
        mOnMenuClick = onMenuClick;
        return this;
    }

    /**
     * Applies the state to the title bar; a view the layout lacks is skipped.
     */
    public void show() {
        if (mRoot == null) {
            return;
        }
        showLeftView();
        showTitleView();
        showRightView();
    }

    private void showLeftView() {
        TextView txtLeft = (TextView) mRoot.findViewById(R.id.txtLeft);
        if (txtLeft == null) {
            return;
        }
        boolean text = !TextUtils.isEmpty(mLeft);
        txtLeft.setText(text ? mLeft : mBack ? "返回" : "");
        txtLeft.setCompoundDrawables(mBack ? drawable(txtLeft.getContext(), R.drawable.ic_back) : null, null, null, null);
        txtLeft.setVisibility(text || mShowLeft || mBack ? View.VISIBLE : View.GONE);
        txtLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickLeft != null) {
                    mOnClickLeft.onClickLeft();
                } else if (v.getContext() instanceof Activity) {
                    ((Activity) v.getContext()).onBackPressed();
                }
            }
        });
    }

    private void showTitleView() {
        TextView txtTitle = (TextView) mRoot.findViewById(R.id.txtTitle);
        if (txtTitle != null) {
            txtTitle.setMaxEms(10);
            txtTitle.setSingleLine();
            txtTitle.setEllipsize(TextUtils.TruncateAt.END);
            txtTitle.setText(mTitle);
            txtTitle.setCompoundDrawables(null, null,
                    mShowMenu ? drawable(txtTitle.getContext(), R.drawable.icon_down) : null, null);
            if (mShowMenu) {
                // Once set, the listener stays; while the menu is off it does nothing.
                txtTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowMenu && mOnMenuClick != null) {
                            mOnMenuClick.onMenuClick();
                        }
                    }
                });
            }
        }
        TextView txtSubTitle = (TextView) mRoot.findViewById(R.id.subTitle);
        if (txtSubTitle != null) {
            if (TextUtils.isEmpty(mSubTitle)) {
                txtSubTitle.setVisibility(View.GONE);
            } else {
                txtSubTitle.setVisibility(View.VISIBLE);
                txtSubTitle.setSingleLine();
                txtSubTitle.setEllipsize(TextUtils.TruncateAt.END);
                txtSubTitle.setText(mSubTitle);
            }
        }
    }

    private void showRightView() {
        TextView txtRight = (TextView) mRoot.findViewById(R.id.txtRight);
        if (txtRight == null) {
            return;
        }
        boolean text = !TextUtils.isEmpty(mRight);
        // An icon without a right text keeps the word the layout gives it.
        if (text || mRightImg == 0) {
            txtRight.setText(text ? mRight : "");
        }
        txtRight.setCompoundDrawables(mRightImg != 0 ? drawable(txtRight.getContext(), mRightImg) : null, null, null, null);
        txtRight.setVisibility(text || mRightImg != 0 ? View.VISIBLE : View.INVISIBLE);
        txtRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnClickRight != null) {
                    mOnClickRight.onClickRight();
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    private static Drawable drawable(Context context, int resId) {
        Drawable d = context.getResources().getDrawable(resId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }
}
