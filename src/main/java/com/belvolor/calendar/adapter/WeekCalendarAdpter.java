/*
 * Week pages, one Sunday-to-Saturday row each. Page 500 is the current week, and each step of the
 * position moves seven days. No day is ever out of page, and a click needs no paging.
 * getWeekCurrentItem finds the page of the selected date by measuring from this week's Sunday.
 */
package com.belvolor.calendar.adapter;

import android.content.Context;
import android.view.View;

import com.belvolor.calendar.utils.DateUtils;

import java.util.Calendar;
import java.util.List;

/**
 * 周视图：每页一周，一行 7 天，从周日开始
 */
public class WeekCalendarAdpter extends CalendarAdpter {

    public WeekCalendarAdpter(List<View> pages, Context context) {
        super(pages, context);
    }

    /**
     * 今天所在周的周日
     */
    private static Calendar sundayOfThisWeek() {
        Calendar sunday = DateUtils.startOfDay(Calendar.getInstance());
        // Goes back DAY_OF_WEEK - 1 days; for example, a Thursday (5) goes back 4 days.
        sunday.add(Calendar.DATE, -(sunday.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return sunday;
    }

    @Override
    protected Calendar firstDayOfPage(int position) {
        Calendar first = sundayOfThisWeek();
        first.add(Calendar.DATE, (position - COUNT / 2) * DAYS_OF_WEEK);
        return first;
    }

    @Override
    protected int rowsOfPage() {
        return 1;
    }

    @Override
    protected boolean isOutOfPage(Calendar day, int position) {
        return false;
    }

    @Override
    protected void onDayClicked(Calendar day, int position, int row) {
    }

    /**
     * 选中日期按“周一到周日”算所在周的页码。页面从周日开始，所以选中的是周日时，
     * 它实际在下一页（调用方会加一）。
     */
    public int getWeekCurrentItem() {
        Calendar selected = selectedCalendar();
        Calendar monday = (Calendar) selected.clone();
        // Days since Monday: Monday (2) gives 0, Saturday (7) gives 5, Sunday (1) gives 6.
        int fromMonday = (selected.get(Calendar.DAY_OF_WEEK) + 5) % DAYS_OF_WEEK;
        monday.add(Calendar.DATE, -fromMonday);
        // That Monday minus one day, counted from this week's Sunday, is a multiple of 7. A Monday
        // of this week gives 0, so page 500; last week's Monday gives -7, so page 499.
        int days = DateUtils.daysBetween(sundayOfThisWeek(), monday) - 1;
        return COUNT / 2 + (int) Math.floor(days / (double) DAYS_OF_WEEK);
    }
}
