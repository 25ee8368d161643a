/*
 * A list row that slides its content left to reveal actions underneath. The first child, the
 * action area, is laid against the right edge. The last child, the content, is laid at mOffset,
 * which runs from 0 when closed to minus the action width when open. ViewDragHelper with
 * DragCallback clamps drags, updates mOffset and state on each move, and settles to open or closed
 * on release, while computeScroll keeps settling animations running. openWithAnim, closeWithAnim
 * and close move the row from code, and changeState reports transitions to the delegate. Children
 * are picked only in onFinishInflate, so swiping needs an inflated layout with two or more
 * children.
 */
package cn.obvizo.library.sticky;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 可左滑的一行：第一个子 View 是底层的操作区（贴在右边），最后一个子 View 是盖在上面的内容。
 * 内容左滑最多露出整个操作区，松手过半则展开、否则收回；状态变化通过 SwipeItemLayoutDelegate 通知。
 */
public class SwipeItemLayout extends RelativeLayout {

    public interface SwipeItemLayoutDelegate {
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }

    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPENED = 1;
    private static final int STATE_MOVING = 2;

    private ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private SwipeItemLayoutDelegate mDelegate;
    private boolean mSwipeAble = true;
    /**
     * Left edge of the content view. onLayout applies it, so any relayout puts the content back
     * where the drag or slide left it.
     */
    private int mOffset;
    private int mState = STATE_CLOSED;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With fewer than two children there is nothing to reveal and the row does not swipe.
        if (getChildCount() >= 2) {
            mBottomView = getChildAt(0);
            mTopView = getChildAt(getChildCount() - 1);
        }
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setSwipeAble(boolean swipeAble) {
        mSwipeAble = swipeAble;
        if (!swipeAble) {
            // close jumps straight to closed without animation.
            close();
        }
    }

    public boolean isOpened() {
        return mState == STATE_OPENED;
    }

    private int range() {
        // Before the first layout, or with no action child, the range is 0, so openWithAnim then
        // ends closed.
        return mBottomView == null ? 0 : mBottomView.getWidth();
    }

    public void openWithAnim() {
        slideTo(-range());
    }

    public void closeWithAnim() {
        slideTo(0);
    }

    public void close() {
        mOffset = 0;
        requestLayout();
        changeState(STATE_CLOSED);
    }

    private void slideTo(int left) {
        // Before layout there is nothing to animate, so the offset is stored for the next layout
        // and the state is set at once.
        if (mTopView == null || !ViewCompat.isLaidOut(this)) {
            mOffset = left;
            requestLayout();
            changeState(left == 0 ? STATE_CLOSED : STATE_OPENED);
            return;
        }
        // smoothSlideViewTo returns false when the content is already at the target; no position
        // callback follows, so the state is set here instead.
        if (mDragHelper.smoothSlideViewTo(mTopView, left, mTopView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            changeState(left == 0 ? STATE_CLOSED : STATE_OPENED);
        }
    }

    private void changeState(int state) {
        // Repeated states are ignored, so the delegate hears each transition once.
        if (mState == state) {
            return;
        }
        int old = mState;
        mState = state;
        if (mDelegate == null) {
            return;
        }
        if (state == STATE_OPENED) {
            mDelegate.onSwipeItemLayoutOpened(this);
        } else if (state == STATE_CLOSED) {
            mDelegate.onSwipeItemLayoutClosed(this);
        } else if (old == STATE_CLOSED) {
            mDelegate.onSwipeItemLayoutStartOpen(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTopView == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The actions always sit at the right edge, under the content.
        mBottomView.layout(width - mBottomView.getMeasuredWidth(), 0, width, height);
        mTopView.layout(mOffset, 0, mOffset + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeAble || mTopView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // ViewDragHelper intercepts only once a drag on the content passes the touch slop, so taps
        // still reach the children.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mSwipeAble || mTopView == null) {
            return super.onTouchEvent(event);
        }
        // A touch no child took goes on to the row when the row listens for taps: it does not swipe then.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE
                && getParent() instanceof View && ((View) getParent()).isClickable()) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        if (mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // While dragging, the parent is told not to intercept, so a list does not take over
            // the gesture mid-swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Consuming the events keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return mSwipeAble && child == mTopView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return range();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between -range and 0. With range 200, left -250 becomes -200 and
            // left 30 becomes 0, so the content never moves right.
            return Math.max(-range(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returning the current top locks the content vertically.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mOffset = left;
            if (left == 0) {
                changeState(STATE_CLOSED);
            } else if (left == -range()) {
                changeState(STATE_OPENED);
            } else {
                changeState(STATE_MOVING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling left opens and a fling right closes whatever the distance; without velocity,
            // dragging past half opens. With range 200, a release at -120 opens (120 > 100) and
            // one at -90 closes.
            boolean open = xvel < 0 || (xvel == 0 && -mOffset > range() / 2);
            // The settle runs through onViewPositionChanged, which ends in OPENED or CLOSED when
            // the content lands.
            mDragHelper.settleCapturedViewAt(open ? -range() : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }
    }
}
