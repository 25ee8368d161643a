/*
 * Month pages: page 500 is the current month, and each step of the position moves one month. The
 * grid starts at the Sunday on or before the 1st and shows six weeks. Days of neighbouring months
 * are out of page, and clicking one asks the listener to turn to the previous or next page.
 * getMonthCurrentItem maps the shared selected date back to its page.
 */
package com.belvolor.calendar.adapter;

import android.content.Context;
import android.view.View;

import com.belvolor.calendar.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 月视图：每页一个月，6 行 7 列，从周日开始；前后月份的日子显示为灰色，点了翻到那个月
 */
public class MonthCalendarAdpter extends CalendarAdpter {
    private static final int ROWS = 6;

    public MonthCalendarAdpter(List<View> pages, Context context) {
        super(pages, context);
    }

    /**
     * 第 position 页的 1 号
     */
    private Calendar monthOfPage(int position) {
        Calendar month = DateUtils.startOfDay(Calendar.getInstance());
        // Anchored to the 1st before the months are added, so the result is always the first day
        // of the target month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, position - COUNT / 2);
        return month;
    }

    @Override
    protected Calendar firstDayOfPage(int position) {
        Calendar first = monthOfPage(position);
        // If the 1st is a Wednesday (DAY_OF_WEEK 4), this goes back 3 days to Sunday. Six rows of
        // 42 cells cover any month, including one that starts on a Saturday.
        first.add(Calendar.DATE, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return first;
    }

    @Override
    protected int rowsOfPage() {
        return ROWS;
    }

    @Override
    protected boolean isOutOfPage(Calendar day, int position) {
        Calendar month = monthOfPage(position);
        return day.get(Calendar.YEAR) != month.get(Calendar.YEAR) || day.get(Calendar.MONTH) != month.get(Calendar.MONTH);
    }

    @Override
    protected void onDayClicked(Calendar day, int position, int row) {
        // Clicks on days of the page's own month need no paging.
        if (!isOutOfPage(day, position) || mUpdateListener == null) {
            return;
        }
        if (day.before(monthOfPage(position))) {
            mUpdateListener.onPagePreviousSelected();
        } else {
            mUpdateListener.onPageNextSelected();
        }
    }

    /**
     * 选中日期所在月的页码
     */
    public int getMonthCurrentItem() {
        Calendar today = Calendar.getInstance();
        Calendar selected = selectedCalendar();
        // Example: with the selection in March 2018 (MONTH 2) and today in November 2017 (MONTH
        // 10), 12 + 2 - 10 = 4, so the page is 504.
        int months = (selected.get(Calendar.YEAR) - today.get(Calendar.YEAR)) * 12
                + selected.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        return COUNT / 2 + months;
    }
}
