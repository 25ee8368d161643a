/*
 * ViewPager for one calendar view. It stores the CalendarUpdateListener that HandMoveLayout calls
 * when it switches views. It measures its height from its pages when the parent does not fix the
 * height, so the six-row month pager and the one-row week pager each take only the space their
 * content needs.
 */
package com.belvolor.calendar.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.belvolor.calendar.utils.CalendarUpdateListener;

/**
 * 日历的分页（月视图、周视图各一个）：高度随页面内容；记着日历的回调，HandMoveLayout 切换视图时用它刷新
 */
public class HasTwoAdapterViewpager extends ViewPager {
    private CalendarUpdateListener mListener;

    public HasTwoAdapterViewpager(Context context) {
        super(context);
    }

    public HasTwoAdapterViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CalendarUpdateListener listener) {
        mListener = listener;
    }

    public CalendarUpdateListener getListener() {
        return mListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // ViewPager itself does not wrap its pages, so the height is taken from the tallest page.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Children are measured at the pager's width minus horizontal padding, exactly.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                    MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // An unspecified height lets each page report its natural height.
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // The tallest page plus vertical padding becomes an exact height for the normal
            // ViewPager measure. When the parent's mode is EXACTLY, its height is passed through
            // unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
