/*
 * ListView that asks for older data when the user pulls down at the top. onTouchEvent records
 * where a drag is first seen at the top and, once the finger has moved more than 40dp further
 * down, calls startDropDown; onScroll also calls it when a moving scroll reaches the top. mLoading
 * blocks repeat requests until onDropDownComplete clears it and resets the header. The list
 * registers itself as its own scroll listener to get those onScroll calls.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉加载更早数据的 ListView：setDropDownStyle(true) 后顶部有一个提示头，
 * 在顶部继续下拉即回调 onDropDown，加载结束后调 onDropDownComplete 复位。
 */
public class DropDownListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TIP_DROP = "下拉加载更多";
    private static final String TIP_LOADING = "正在加载…";

    /**
     * Gates startDropDown; set by setDropDownStyle together with creating or removing the header.
     */
    private boolean mDropDownStyle;
    private boolean mLoading;
    private OnDropDownListener mOnDropDownListener;
    private LinearLayout mHeaderLayout;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    /**
     * -1 means no pull is being measured; any value of 0 or more is the y where the drag was first
     * seen at the top.
     */
    private float mDownY = -1;
    /**
     * 40dp in pixels, e.g. 60 at density 1.5; the header padding is a quarter of it.
     */
    private int mTriggerDistance;
    private int mScrollState = SCROLL_STATE_IDLE;

    public interface OnDropDownListener {
        void onDropDown();
    }

    public DropDownListView(Context context) {
        super(context);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTriggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        super.setOnScrollListener(this);
    }

    /**
     * 是否带下拉头；需在 setAdapter 之前调用
     */
    public void setDropDownStyle(boolean dropDownStyle) {
        // The header is created only once, so repeated true calls keep the existing one; false
        // removes it and drops the reference.
        if (dropDownStyle && mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(getContext());
            mHeaderLayout.setGravity(Gravity.CENTER);
            int padding = mTriggerDistance / 4;
            mHeaderLayout.setPadding(0, padding, 0, padding);
            mHeaderProgress = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderLayout.addView(mHeaderProgress);
            mHeaderText = new TextView(getContext());
            mHeaderText.setTextColor(Color.GRAY);
            mHeaderText.setPadding(padding, 0, 0, 0);
            mHeaderText.setText(TIP_DROP);
            mHeaderLayout.addView(mHeaderText);
            // Added as not selectable with no data object, so taps on it don't act as item clicks.
            addHeaderView(mHeaderLayout, null, false);
        } else if (!dropDownStyle && mHeaderLayout != null) {
            removeHeaderView(mHeaderLayout);
            mHeaderLayout = null;
        }
        mDropDownStyle = dropDownStyle;
    }

    public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
        mOnDropDownListener = onDropDownListener;
    }

    /**
     * 一次下拉加载结束
     */
    public void onDropDownComplete() {
        mLoading = false;
        // The header views are only touched when a header exists.
        if (mHeaderLayout != null) {
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText(TIP_DROP);
        }
    }

    /**
     * At top means adapter position 0 (the header, when present) is visible and its top is not
     * above the top padding; a list with no children counts as at top.
     */
    private boolean isAtTop() {
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= getPaddingTop());
    }

    private void startDropDown() {
        // Nothing happens without the header style, during a load, or with no listener; when
        // mDropDownStyle is true the header views exist, since setDropDownStyle(true) creates
        // them.
        if (!mDropDownStyle || mLoading || mOnDropDownListener == null) {
            return;
        }
        // Set before the callback so pulls and flings during the load are ignored until
        // onDropDownComplete.
        mLoading = true;
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText(TIP_LOADING);
        mOnDropDownListener.onDropDown();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag that starts away from the top stores -1 and is not measured yet.
                mDownY = isAtTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that began lower starts being measured from the point where the list
                // reaches the top.
                if (mDownY < 0 && isAtTop()) {
                    mDownY = ev.getY();
                }
                // Pulling on at the top, where the list cannot scroll any further, asks for more.
                if (mDownY >= 0 && ev.getY() - mDownY > mTriggerDistance) {
                    // Cleared so one drag fires at most once: with a 60px trigger, a drag seen at
                    // top at y=100 fires when it passes y=160.
                    mDownY = -1;
                    startDropDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
            default:
                break;
        }
        // The event still goes to ListView, so normal scrolling carries on.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Kept so onScroll can ignore calls made while the list is idle, such as those from
        // layout.
        mScrollState = scrollState;
    }

    /**
     * totalItemCount includes the header view, so the check for more than one item needs at least
     * one row besides it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A fling that brings the header fully into view also asks for more.
        if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem == 0 && isAtTop() && totalItemCount > 1) {
            startDropDown();
        }
    }
}
