/*
 * Turns taps on RecyclerView rows into onItemClick calls. Both touch callbacks pass every event to
 * one gesture detector, and the intercept path never consumes it, so scrolling and child views
 * behave as usual; only onSingleTapUp decides. A tap counts when it lands on a row that is not an
 * opened SwipeItemLayout, hitsClickableChild finds no clickable visible descendant under the
 * point, and the row's holder still has an adapter position.
 */
package cn.obvizo.library.sticky;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * RecyclerView 的行点击：轻点一行时回调 onItemClick。
 * 点在行内自己可点的控件上（按钮、勾选框、侧滑出的操作）时交给那个控件，不算点行。
 */
public abstract class OnRecyclerItemListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView mRecyclerView;
    private final GestureDetectorCompat mGestureDetector;

    public OnRecyclerItemListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mGestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null) {
                    return false;
                }
                // Puts the tap into the row's own coordinates by removing its layout offset and
                // translation, since hitsClickableChild works relative to the view it is given.
                // Example: a tap at y 530 on a row with top 500 and translationY 0 gives y 30.
                float x = e.getX() - child.getLeft() - child.getTranslationX();
                float y = e.getY() - child.getTop() - child.getTranslationY();
                if ((child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpened())
                        || hitsClickableChild(child, x, y)) {
                    return false;
                }
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(child);
                // A row whose adapter position is pending or gone, as during item animations, is
                // ignored and not reported.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return false;
                }
                onItemClick(holder);
                return true;
            }
        });
    }

    /**
     * x, y are relative to view; true when they land on a clickable, visible descendant
     */
    private static boolean hitsClickableChild(View view, float x, float y) {
        if (!(view instanceof ViewGroup)) {
            return false;
        }
        ViewGroup group = (ViewGroup) view;
        // Goes from the last child to the first, because in the default drawing order the last
        // child is drawn on top.
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Each level subtracts the child's left, top and translation, so the recursive call
            // gets coordinates local to that child.
            float childX = x - child.getLeft() - child.getTranslationX();
            float childY = y - child.getTop() - child.getTranslationY();
            if (childX < 0 || childY < 0 || childX >= child.getWidth() || childY >= child.getHeight()) {
                continue;
            }
            if (child.isClickable() || hitsClickableChild(child, childX, childY)) {
                return true;
            }
            // An opened swipe row nested inside the row also keeps the tap from counting as a row
            // click.
            if (child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpened()) {
                return true;
            }
            // The topmost child under the point takes the touch; views below it are not reached.
            return false;
        }
        return false;
    }

    protected abstract void onItemClick(RecyclerView.ViewHolder holder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
        // Returning false leaves the touch stream to the RecyclerView and its children; this
        // listener only watches it.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
