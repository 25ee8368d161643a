/*
 * Pager adapter shared by the month and week calendars. Subclasses supply the first day of a page,
 * the row count, the out-of-page test and the follow-up to a click. This class builds a grid of
 * rows by seven cells inside reused page views and binds each cell's date, lunar text, colours,
 * event dot and holiday mark. The selected day is kept as a tag in a static field, so every
 * adapter instance in the process reads and writes the same one. A click updates that tag,
 * notifies the listener with the row and the date, lets the subclass turn the page, then redraws
 * every attached page.
 */
package com.belvolor.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;

import com.belvolor.calendar.utils.CalendarUpdateListener;
import com.belvolor.calendar.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月视图、周视图共用的日历分页：中间一页是今天所在的月（周），两边各有 COUNT/2 页。
 * 只有 4 个页面 View 轮流使用（第 position 页用 pages[position % 4]）。
 * 选中的日期为两个视图共享，切换月/周视图后仍是同一天。
 */
public abstract class CalendarAdpter extends PagerAdapter {
    /**
     * Page 500 (COUNT / 2) is the current month or week, so 500 months or weeks are reachable in
     * each direction.
     */
    static final int COUNT = 1000;
    static final int DAYS_OF_WEEK = 7;
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_OTHER_MONTH = Color.parseColor("#BBBBBB");
    private static final int COLOR_SELECT = Color.parseColor("#3497FB");

    /**
     * Set once, when the class loads, to today's tag. It is then changed only by setSelectTime or
     * a cell click.
     */
    private static String sSelectTime = DateUtils.getTagTimeStr(Calendar.getInstance());

    protected Context mContext;
    protected List<View> mPages;
    protected CalendarUpdateListener mUpdateListener;
    /**
     * The lists start empty, and the setters turn null into an empty list, so the contains checks
     * in bindCell always have a list to search.
     */
    private List<String> mEventShowTimeList = new ArrayList<>();
    private List<String> mHolidayList = new ArrayList<>();
    private List<String> mWeekdayList = new ArrayList<>();

    CalendarAdpter(List<View> pages, Context context) {
        mPages = pages;
        mContext = context;
    }

    public void setUpdateListener(CalendarUpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    /**
     * 选中日期的标记（DateUtils.getTagTimeStr 的格式）
     */
    public String getSelectTime() {
        return sSelectTime;
    }

    public void setSelectTime(String selectTime) {
        sSelectTime = selectTime;
    }

    /**
     * 有日程的日期，显示小圆点
     */
    public void setEventShowTimeList(List<String> eventShowTimeList) {
        mEventShowTimeList = eventShowTimeList == null ? new ArrayList<String>() : eventShowTimeList;
    }

    /**
     * 放假的日期，标“休”
     */
    public void setCalendarHolidayList(List<String> holidayList) {
        mHolidayList = holidayList == null ? new ArrayList<String>() : holidayList;
    }

    /**
     * 调休上班的日期，标“班”
     */
    public void setCalendarWeekdayList(List<String> weekdayList) {
        mWeekdayList = weekdayList == null ? new ArrayList<String>() : weekdayList;
    }

    protected Calendar selectedCalendar() {
        Calendar calendar = Calendar.getInstance();
        // If the tag cannot be parsed, the current date is kept.
        java.util.Date date = DateUtils.stringToDate(sSelectTime);
        if (date != null) {
            calendar.setTime(date);
        }
        return DateUtils.startOfDay(calendar);
    }

    @Override
    public int getCount() {
        return COUNT;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Positions outside 0..COUNT-1 get no page.
        if (position < 0 || position >= COUNT) {
            return null;
        }
        // With four page views, positions 499 and 503 both use mPages.get(3), so one view shows
        // whichever of them was instantiated last.
        View page = mPages.get(position % mPages.size());
        // The tag records which position the view currently shows. destroyItem and refreshPages
        // both rely on it.
        page.setTag(R.id.tag_calendar, position);
        render((LinearLayout) page, position);
        // The view may still be attached from its previous position. It is added only when its
        // parent differs, and it is detached from any other parent first, because a View can have
        // only one parent.
        if (page.getParent() != container) {
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        // The page may already have been handed to another position; then it stays.
        Object shown = page.getTag(R.id.tag_calendar);
        if (shown instanceof Integer && (Integer) shown == position) {
            container.removeView(page);
        }
    }

    /**
     * 第一格的日期和行数
     */
    protected abstract Calendar firstDayOfPage(int position);

    protected abstract int rowsOfPage();

    /**
     * 这一天在本页是否属于别的月份（只有月视图会有）
     */
    protected abstract boolean isOutOfPage(Calendar day, int position);

    /**
     * 点了某一天之后的翻页等处理
     */
    protected abstract void onDayClicked(Calendar day, int position, int row);

    /**
     * 重画 container 里还显示着的页
     */
    protected void refreshPages() {
        for (View page : mPages) {
            // Pages that are detached or never tagged are skipped.
            Object position = page.getTag(R.id.tag_calendar);
            if (page.getParent() != null && position instanceof Integer) {
                render((LinearLayout) page, (Integer) position);
            }
        }
    }

    private void render(LinearLayout page, final int position) {
        int rows = rowsOfPage();
        // The grid is rebuilt only when the view does not already hold this many rows of day
        // cells, for example when it is still empty.
        if (!isBuilt(page, rows)) {
            page.removeAllViews();
            page.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int r = 0; r < rows; r++) {
                LinearLayout row = new LinearLayout(mContext);
                row.setOrientation(LinearLayout.HORIZONTAL);
                for (int c = 0; c < DAYS_OF_WEEK; c++) {
                    View cell = inflater.inflate(R.layout.day_of_week, row, false);
                    // Width 0 with weight 1 makes the seven cells share the row width equally.
                    row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                }
                page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        Calendar today = DateUtils.startOfDay(Calendar.getInstance());
        String todayTag = DateUtils.getTagTimeStr(today);
        Calendar day = firstDayOfPage(position);
        for (int r = 0; r < rows; r++) {
            LinearLayout row = (LinearLayout) page.getChildAt(r);
            for (int c = 0; c < DAYS_OF_WEEK; c++) {
                // Each cell gets its own copy, because day keeps advancing and the click listener
                // must hold the date of its own cell.
                bindCell(row.getChildAt(c), (Calendar) day.clone(), position, r, todayTag);
                day.add(Calendar.DATE, 1);
            }
        }
    }

    /**
     * 页面里是否已是 rows 行、每行 7 个日期格
     */
    private static boolean isBuilt(LinearLayout page, int rows) {
        if (page.getChildCount() != rows) {
            return false;
        }
        for (int r = 0; r < rows; r++) {
            View row = page.getChildAt(r);
            if (!(row instanceof LinearLayout) || ((LinearLayout) row).getChildCount() != DAYS_OF_WEEK
                    || ((LinearLayout) row).getChildAt(0).findViewById(R.id.gongli) == null) {
                return false;
            }
        }
        return true;
    }

    private void bindCell(View cell, final Calendar day, final int position, final int row, String todayTag) {
        String tag = DateUtils.getTagTimeStr(day);
        boolean selected = tag.equals(sSelectTime);
        boolean outOfPage = isOutOfPage(day, position);
        TextView gongli = (TextView) cell.findViewById(R.id.gongli);
        TextView nongli = (TextView) cell.findViewById(R.id.nongli);
        View point = cell.findViewById(R.id.imv_point);
        TextView holiday = (TextView) cell.findViewById(R.id.tv_holiday);
        View dayView = cell.findViewById(R.id.ll_day);
        if (dayView == null) {
            dayView = cell;
        }

        gongli.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        nongli.setText(DateUtils.getLunarText(day));
        // Colour priority: selected is white, then another month's day is grey, then today is
        // blue, otherwise dark text.
        int textColor = selected ? Color.WHITE
                : outOfPage ? COLOR_OTHER_MONTH
                : tag.equals(todayTag) ? COLOR_SELECT : COLOR_TEXT;
        gongli.setTextColor(textColor);
        nongli.setTextColor(textColor);
        if (selected) {
            GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.OVAL);
            // A selected day from a neighbouring month gets a grey circle instead of a blue one.
            background.setColor(outOfPage ? COLOR_OTHER_MONTH : COLOR_SELECT);
            dayView.setBackgroundDrawable(background);
        } else {
            dayView.setBackgroundDrawable(null);
        }
        // INVISIBLE keeps the dot's space, so cells with and without events line up.
        point.setVisibility(mEventShowTimeList.contains(tag) ? View.VISIBLE : View.INVISIBLE);
        // A date in both lists shows "休", because the holiday list is checked first.
        if (mHolidayList.contains(tag)) {
            holiday.setVisibility(View.VISIBLE);
            holiday.setText("休");
        } else if (mWeekdayList.contains(tag)) {
            holiday.setVisibility(View.VISIBLE);
            holiday.setText("班");
        } else {
            holiday.setVisibility(View.GONE);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static tag is written before the listener runs, so getSelectTime already
                // returns the clicked date inside the callbacks.
                sSelectTime = DateUtils.getTagTimeStr(day);
                if (mUpdateListener != null) {
                    mUpdateListener.updateSelectRow(row);
                    mUpdateListener.onDateSelected((Calendar) day.clone());
                }
                onDayClicked(day, position, row);
                // Redraws every attached page, so the previous selection loses its highlight
                // wherever it is shown.
                refreshPages();
            }
        });
    }
}
