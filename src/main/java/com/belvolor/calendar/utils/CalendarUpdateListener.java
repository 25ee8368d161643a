/*
 * Callback contract reporting calendar page moves, a chosen date, a pager refresh request and a
 * selected row index.
 */
package com.belvolor.calendar.utils;

import android.support.v4.view.ViewPager;

import java.util.Calendar;

public interface CalendarUpdateListener {
    void onPagePreviousSelected();

    void onPageNextSelected();

    void onDateSelected(Calendar calendar);

    void refreshCalendar(ViewPager viewPager);

    void updateSelectRow(int i);
}
