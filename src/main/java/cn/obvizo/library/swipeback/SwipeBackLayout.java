/*
 * Lets an activity be dismissed by dragging its content right from the left edge. attachToActivity
 * moves the decor view's first child into this layout and puts the layout in its place, after
 * which ViewDragHelper with left-edge tracking drives the drag through ViewDragCallback. Each move
 * stores the content's left edge in mContentLeft, which onLayout applies, and the fraction of
 * width moved in mScrollPercent. Reaching the full width finishes the activity.
 * scrollToFinishActivity runs the same slide from code. attachToActivity must run after the
 * content view is set; until then mContentView is null and nothing can be dragged.
 */
package cn.obvizo.library.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content and lets the user drag it to the right from the left edge; released
 * past a third of the width, the content slides out and the activity finishes.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Release point, as a fraction of width, past which the content slides out instead of back.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity mActivity;
    private View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;
    private int mContentLeft;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new ViewDragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    /**
     * Moves the activity's content into this layout and puts the layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor view's first child holds the window content; it is moved rather than rebuilt,
        // so its hierarchy stays as it was.
        View content = decor.getChildAt(0);
        decor.removeView(content);
        if (content.getBackground() == null) {
            // Content without a background gets opaque white, so what lies behind does not show
            // through while it slides.
            content.setBackgroundColor(Color.WHITE);
        }
        addView(content);
        mContentView = content;
        // Index 0 puts this layout where the content was, below any other decor children.
        decor.addView(this, 0);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Slides the content out to the right, then finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (mContentView == null) {
            finishActivity();
            return;
        }
        // computeScroll drives the slide, and onViewPositionChanged finishes the activity when the
        // content reaches the full width.
        mDragHelper.smoothSlideViewTo(mContentView, getWidth(), 0);
        invalidate();
    }

    private void finishActivity() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
            // The content has already slid off screen, so the window transition is turned off.
            mActivity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        try {
            // An ArrayIndexOutOfBoundsException from the helper is taken as not intercepting, and
            // the event goes on to the children.
            return mDragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Lays out only the content, at mContentLeft, so a relayout during a drag does not
            // snap it back to 0.
            mContentView.layout(mContentLeft, getPaddingTop(), mContentLeft + mContentView.getMeasuredWidth(),
                    getPaddingTop() + mContentView.getMeasuredHeight());
        }
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only a drag that starts at the left edge captures the content.
            return mEnable && child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Any positive range lets ViewDragHelper treat horizontal movement past the slop as a
            // drag; 0 would block it.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and its width, so it can never move left.
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = Math.abs((float) left / mContentView.getWidth());
            invalidate();
            // Finishing here covers both a release that settles to the full width and
            // scrollToFinishActivity.
            if (mScrollPercent >= 1) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A rightward fling always dismisses; otherwise the content must be past 0.3 of its
            // width. With width 1000, a release at 350 slides out, and a release at 250 with no
            // rightward velocity slides back.
            int left = xvel > 0 || mScrollPercent > SCROLL_THRESHOLD ? releasedChild.getWidth() : 0;
            mDragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
