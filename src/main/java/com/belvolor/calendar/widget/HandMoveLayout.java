/*
 * Holds the month and week pagers and swaps between them. toogle hides whichever is visible, shows
 * the other, and asks the shown pager's listener to refresh it to the selected date. The month row
 * of the selection is only stored here, for callers to read back.
 */
package com.belvolor.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.obvizo.R;

/**
 * 放着月视图（calendar_viewpager）和周视图（calendar_viewpager_week）两个日历分页，
 * toogle 在两者间切换，并让显示出来的那个按选中的日期刷新。
 */
public class HandMoveLayout extends LinearLayout {
    /**
     * Only set and read through the accessors; the layout itself does not use it.
     */
    private int mRowNum;

    public HandMoveLayout(Context context) {
        super(context);
    }

    public HandMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 月视图里选中日期所在的行（从 0 开始）
     */
    public void setRowNum(int rowNum) {
        mRowNum = rowNum;
    }

    public int getRowNum() {
        return mRowNum;
    }

    /**
     * 月视图与周视图互换；返回 true 表示切换后显示的是周视图（收起）
     */
    public boolean toogle() {
        // Both pagers must be children with these ids.
        HasTwoAdapterViewpager month = (HasTwoAdapterViewpager) findViewById(R.id.calendar_viewpager);
        HasTwoAdapterViewpager week = (HasTwoAdapterViewpager) findViewById(R.id.calendar_viewpager_week);
        // The direction depends on the month pager's current visibility: if it is showing, the
        // layout collapses to the week pager.
        boolean collapse = month.getVisibility() == View.VISIBLE;
        HasTwoAdapterViewpager shown = collapse ? week : month;
        month.setVisibility(collapse ? View.GONE : View.VISIBLE);
        week.setVisibility(collapse ? View.VISIBLE : View.GONE);
        // The refresh is skipped until the pager has both a listener and an adapter.
        if (shown.getListener() != null && shown.getAdapter() != null) {
            shown.getListener().refreshCalendar(shown);
        }
        return collapse;
    }
}
