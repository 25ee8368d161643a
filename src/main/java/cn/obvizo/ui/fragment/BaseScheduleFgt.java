/*
 * Abstract base for a schedule screen that combines a swipeable month or week calendar, an event
 * list and a drop-down tag list, all fed by the presenter a subclass returns from
 * getDataPresenter. onCreateView binds the subclass layout and registers on the EventBus. initView
 * then builds the calendar adapters and the list adapter 200 ms later on mHandler. Calendar
 * widgets report selection, paging and refresh through the single updateListener, which updates
 * the header month, the go-to-today button and the list's scroll position. onDestroyView drops
 * pending handler work, unbinds the views and unregisters from the bus.
 */
package cn.obvizo.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.CalendarLabelChangedEvent;
import cn.obvizo.ui.activity.ScheduleAty;
import cn.obvizo.ui.mvp.BaseSchedulePresenter;
import cn.obvizo.ui.widget.DropMenuView;
import cn.obvizo.ui.widget.adapter.MyScheduleTagAdapter;
import cn.obvizo.util.Tools;

import com.belvolor.calendar.adapter.MonthCalendarAdpter;
import com.belvolor.calendar.adapter.WeekCalendarAdpter;
import com.belvolor.calendar.utils.CalendarUpdateListener;
import com.belvolor.calendar.utils.DateUtils;
import com.belvolor.calendar.widget.HandMoveLayout;
import com.belvolor.calendar.widget.HasTwoAdapterViewpager;
import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 日程[根据Presenter获取数据并绑定到视图中]
 *
 */
public abstract class BaseScheduleFgt extends BaseFgt {
    @Bind(R.id.handmovelayout)
    HandMoveLayout handMoveLayout;
    @Bind(R.id.calendar_viewpager)
    HasTwoAdapterViewpager viewPagerMonth;
    @Bind(R.id.calendar_viewpager_week)
    HasTwoAdapterViewpager viewpagerWeek;
    @Bind(R.id.iv_toogle)
    ImageView ivToogle;
    @Bind(R.id.rv_calendar)
    RecyclerView mRvCalendar;
    @Bind(R.id.rv_drop_content)
    RecyclerView mRvTags;
    @Bind(R.id.dmv_tags)
    DropMenuView mDmvTags;
    @Bind(R.id.tv_drop_menu)
    View mVMenuTag;
    @Bind(R.id.ll_empty)
    View vEmpty;
    @Bind(R.id.ll_content)
    View vContent;
    @Bind(R.id.tv_current_date)
    TextView tvCurrentDate;
    @Bind(R.id.ll_gotoday)
    LinearLayout llGoToday;
    @Bind(R.id.handmove)
    LinearLayout llHandmove;


    /**
     * Handler on the looper of the thread that constructs the fragment. It runs the delayed
     * calendar setup and the holiday-flag retries, and onDestroyView removes anything still queued
     * on it.
     */
    private Handler mHandler = new Handler();
    /**
     * 日历列表适配器
     */
    private MonthCalendarAdpter adpter;
    /**
     * 周视图列表适配器
     */
    private WeekCalendarAdpter weekCalendarAdpter;

    /**
     * 日程标签适配器
     */
    protected MyScheduleTagAdapter mTagAdapter;

    /**
     * The four inflated month page layouts handed to MonthCalendarAdpter. The field is null until
     * initCalendar runs.
     */
    private List<View> views;

    /**
     * Formats the header as four-digit year, then a two-digit zero-padded month, each followed by
     * its Chinese unit character.
     */
    private static final SimpleDateFormat currentMonthSelectDateFormat = new SimpleDateFormat("yyyy年MM月");
    /**
     * The page index that refreshCalendar last computed for the month or week pager. It is reset
     * to 0 at the start of every refresh.
     */
    int currentItem = 0;

    /**
     * One listener object is given to both pagers and both adapters. The month and week views
     * therefore share the same selection, paging and refresh handling.
     */
    private CalendarUpdateListener updateListener = new CalendarUpdateListener() {
        @Override
        public void onDateSelected(Calendar selectedCal) {
            // Today is detected by comparing the getTagTimeStr strings of now and of the
            // selection. The result is stored as llGoToday's tag so that dismissDropMenuImmediate
            // can restore the button's visibility later.
            boolean isToday = DateUtils.getTagTimeStr(Calendar.getInstance()).equals(DateUtils.getTagTimeStr(selectedCal));
            llGoToday.setTag(isToday);
            llGoToday.setVisibility(isToday ? View.GONE : View.VISIBLE);
            tvCurrentDate.setText(currentMonthSelectDateFormat.format(selectedCal.getTime()));
            // The presenter finds the list position of the event nearest the selected date within
            // its current event list. The list is then scrolled there.
            int nearestPosition = getDataPresenter().obtainNearestEventPosition(selectedCal, getDataPresenter().obtainCalendarEventList());
            scrollToPosition(nearestPosition);
        }

        @Override
        public void onPageNextSelected() {

            // Paging requests always move the month pager, one page forward or back. The null
            // check skips the move once unbind has cleared the field.
            if(viewPagerMonth != null){
                viewPagerMonth.setCurrentItem(viewPagerMonth.getCurrentItem() + 1);
            }
        }

        @Override
        public void onPagePreviousSelected() {
            if(viewPagerMonth != null){
                viewPagerMonth.setCurrentItem(viewPagerMonth.getCurrentItem() - 1);
            }
        }

        @Override
        public void updateSelectRow(int selectRow) {
            handMoveLayout.setRowNum(selectRow);
        }

        @Override
        public void refreshCalendar(ViewPager viewPager) {
            //按月或周的adapter刷新日历
            currentItem = 0;
            // The adapter type identifies which pager is being refreshed. A MonthCalendarAdpter
            // pager jumps to the month adapter's current page; any other pager jumps to the week
            // adapter's page.
            if (viewPager.getAdapter() instanceof MonthCalendarAdpter) {
                currentItem = adpter.getMonthCurrentItem();
                int odl = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem, false);
                // When the new page is within one of the old one, ViewPager keeps those pages
                // alive rather than rebuilding them. The three pages around it are therefore
                // instantiated again so they redraw with the new data. For example, old page 5 and
                // new page 6 give a gap of 1, so pages 5, 6 and 7 are rebuilt.
                if (Math.abs(odl - currentItem) <= 1) {
                    adpter.instantiateItem(viewPager, viewPager.getCurrentItem() - 1);
                    adpter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    adpter.instantiateItem(viewPager, viewPager.getCurrentItem() + 1);
                }
                adpter.notifyDataSetChanged();
                ivToogle.setImageResource(R.drawable.ic_calendar_up);
            } else {
                currentItem = weekCalendarAdpter.getWeekCurrentItem();
                // The selected day is read from the month adapter's getSelectTime, even during a
                // week refresh. The week page therefore depends on the month adapter holding the
                // current selection.
                if (DateUtils.getWeekStr(DateUtils.stringToDate(adpter.getSelectTime())).equals("星期日")) {
                    //选中星期日时周页索引加一
                    currentItem += 1;
                }
                int odl = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem, false);
                if (Math.abs(odl - currentItem) <= 1) {
                    weekCalendarAdpter.instantiateItem(viewPager, viewPager.getCurrentItem() - 1);
                    weekCalendarAdpter.instantiateItem(viewPager, viewPager.getCurrentItem());
                    weekCalendarAdpter.instantiateItem(viewPager, viewPager.getCurrentItem() + 1);
                }
                weekCalendarAdpter.notifyDataSetChanged();
                ivToogle.setImageResource(R.drawable.ic_calendar_down);
            }
        }
    };

    /**
     * 更新当前标签列表到Activity中
     *
     * @param list
     */
    public void updateCurrentLabelList(ArrayList<ScheduleLabel> list) {
        ((ScheduleAty) getActivity()).updateCurrentLabelList(list);
    }

    /**
     * Like updateCurrentLabelList, this casts the host to ScheduleAty, so the fragment must be
     * attached to a ScheduleAty.
     */
    public void updateCurrentSelectLabel(ScheduleLabel label) {
        ((ScheduleAty) getActivity()).updateCurrentSelectLabel(label);
    }

    /**
     * Subclasses inflate their layout here. It must contain every id that the binder looks up.
     */
    public abstract View onScheduleCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Called on each use rather than cached. The same presenter is also handed to the list adapter
     * and the tag adapter.
     */
    public abstract BaseSchedulePresenter getDataPresenter();


    protected void initView() {
        // Calendar and list setup run 200 ms later, not now. Until then adpter, weekCalendarAdpter
        // and mRvCalendar's adapter are unset, which is why updateHolidayWeekdayFlags retries.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCalendar();
                mRvCalendar.setHasFixedSize(true);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                // With stack-from-end, a list shorter than the view sits at its bottom edge.
                manager.setStackFromEnd(true);
                mRvCalendar.setLayoutManager(manager);
                mRvCalendar.setAdapter(new RecyclerAdapter(getDataPresenter()));
            }
        }, 200);

    }

    /**
     * Dismisses the activity's operation dialog only while the fragment is attached. It then
     * redraws the list, which requires initView's delayed setup to have set the adapter.
     */
    public void notifyCalendarDataChanged() {
        BaseAty mActivity = (BaseAty) getActivity();
        if (mActivity != null) {
            mActivity.dismissOpDialog();
        }

        mRvCalendar.getAdapter().notifyDataSetChanged();

    }

    public void notifyTagChanged() {
        // Requires initTags to have run, since mTagAdapter is created only there.
        mTagAdapter.notifyDataSetChanged();

    }

    /**
     * Builds the vertical tag drop-down list over the given presenter. mTagAdapter stays null
     * until this is called.
     */
    protected void initTags(BaseSchedulePresenter dataPresenter) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTags.setHasFixedSize(true);
        mRvTags.setLayoutManager(manager);
        mTagAdapter = new MyScheduleTagAdapter(dataPresenter);
        mRvTags.setAdapter(mTagAdapter);
    }

    //////////////// 日历布局处理start

    public void initCalendar() {
        // Both pagers get the shared listener here, and both adapters get it below.
        viewPagerMonth.setListener(updateListener);
        viewpagerWeek.setListener(updateListener);

        // Each adapter receives four separately inflated layouts of its own page type, month or
        // week.
        views = new ArrayList<View>();
        LinearLayout layout = (LinearLayout) View.inflate(getActivity(), R.layout.mouth, null);
        LinearLayout layout1 = (LinearLayout) View.inflate(getActivity(), R.layout.mouth, null);
        LinearLayout layout2 = (LinearLayout) View.inflate(getActivity(), R.layout.mouth, null);
        LinearLayout layout3 = (LinearLayout) View.inflate(getActivity(), R.layout.mouth, null);
        views.add(layout);
        views.add(layout1);
        views.add(layout2);
        views.add(layout3);
        adpter = new MonthCalendarAdpter(views, getActivity());
        adpter.setUpdateListener(updateListener);


        List<View> viewss = new ArrayList<View>();
        LinearLayout layoutri = (LinearLayout) View.inflate(getActivity(), R.layout.week, null);
        LinearLayout layout1ri = (LinearLayout) View.inflate(getActivity(), R.layout.week, null);
        LinearLayout layout2ri = (LinearLayout) View.inflate(getActivity(), R.layout.week, null);
        LinearLayout layout3ri = (LinearLayout) View.inflate(getActivity(), R.layout.week, null);
        viewss.add(layoutri);
        viewss.add(layout1ri);
        viewss.add(layout2ri);
        viewss.add(layout3ri);
        weekCalendarAdpter = new WeekCalendarAdpter(viewss, getActivity());
        weekCalendarAdpter.setUpdateListener(updateListener);

        viewPagerMonth.setAdapter(adpter);
        // Both pagers start on their middle page, which the page listeners below treat as the
        // current month or week. For example, if getCount is 100, page 50 is now.
        viewPagerMonth.setCurrentItem(adpter.getCount() / 2, true);

        viewpagerWeek.setAdapter(weekCalendarAdpter);
        viewpagerWeek.setCurrentItem(weekCalendarAdpter.getCount() / 2);

        llHandmove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first visible item is captured before toggling, so the list can return to
                // the same item after the calendar changes.
                int position = ((LinearLayoutManager)mRvCalendar.getLayoutManager()).findFirstVisibleItemPosition();

                if (handMoveLayout.toogle()) {
                    ivToogle.setImageResource(R.drawable.ic_calendar_down);
                } else {
                    ivToogle.setImageResource(R.drawable.ic_calendar_up);
                }

                scrollToPosition(position);
            }
        });

        // 初始时显示的日期
        final Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(System.currentTimeMillis());

        viewPagerMonth.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Positions are measured from the middle page. With getCount 100, position 48
                // gives -(50 - 48) = -2, so the header shows the month two months before now.
                Calendar ca = new GregorianCalendar();
                ca.setTimeInMillis(System.currentTimeMillis());
                ca.add(Calendar.MONTH, -(adpter.getCount() / 2 - position));

                tvCurrentDate.setText(currentMonthSelectDateFormat.format(ca.getTime()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewpagerWeek.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Calendar ca = new GregorianCalendar();
                ca.setTimeInMillis(System.currentTimeMillis());
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. Subtracting 1 and mapping
                // Sunday to 7 gives Monday = 1 through Sunday = 7. Stepping back that many days
                // reaches the Sunday before this week's Monday; on a Wednesday it steps back 3
                // days.
                int day_of_week = ca.get(Calendar.DAY_OF_WEEK) - 1;
                if (day_of_week == 0)
                    day_of_week = 7;
                ca.add(Calendar.DATE, -day_of_week);
                // Each page away from the middle shifts the date by seven days. With getCount 100
                // and position 52, week is -2, so the date moves 14 days forward and the header
                // shows that day's month.
                int week = weekCalendarAdpter.getCount() / 2 - position;
                ca.add(Calendar.DATE, -week * 7);
                tvCurrentDate.setText(currentMonthSelectDateFormat.format(ca.getTime()));
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        // A tag of true means the selection is today and the go-to-today button stays hidden.
        // onDateSelected and toogleDropMenuWithAniamtion update the tag, and
        // dismissDropMenuImmediate reads it.
        llGoToday.setTag(true);
        llGoToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                navigateCalendarToToday();
            }
        });

        tvCurrentDate.setText(currentMonthSelectDateFormat.format(Calendar.getInstance().getTime()));

    }

    /**
     * 更新日历事件标记
     *
     * @param dateList
     */
    public void updateCalendarFlags(List<String> dateList) {
        // Both adapters receive the same event dates, but only one pager is refreshed. The month
        // pager's visibility decides which one.
        adpter.setEventShowTimeList(dateList);
        weekCalendarAdpter.setEventShowTimeList(dateList);
        if (viewPagerMonth.getVisibility() == View.VISIBLE) {
            updateListener.refreshCalendar(viewPagerMonth);
        } else {
            updateListener.refreshCalendar(viewpagerWeek);
        }
    }

    /**
     * 更新工作日和节假日
     *
     * @param holidayList
     * @param weekdayList
     */
    public void updateHolidayWeekdayFlags(final List<String> holidayList, final List<String> weekdayList) {
        // Checking adpter alone is enough, because initCalendar creates both adapters in the same
        // handler run. The retry repeats every 200 ms, and onDestroyView's
        // removeCallbacksAndMessages ends it if the view goes away first.
        if (adpter == null) {
            // an answer before initView's delayed setup waits for the calendar
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateHolidayWeekdayFlags(holidayList, weekdayList);
                }
            }, 200);
            return;
        }
        adpter.setCalendarHolidayList(holidayList);
        adpter.setCalendarWeekdayList(weekdayList);
        weekCalendarAdpter.setCalendarHolidayList(holidayList);
        weekCalendarAdpter.setCalendarWeekdayList(weekdayList);
        if (viewPagerMonth.getVisibility() == View.VISIBLE) {
            updateListener.refreshCalendar(viewPagerMonth);
        } else {
            updateListener.refreshCalendar(viewpagerWeek);
        }
    }

    /**
     * 日历跳转到当前日期
     */
    private void navigateCalendarToToday() {
        // Only the visible pager is reset to its middle page with today selected. The three-page
        // instantiate forces a redraw even when the pager was already on that page.
        if (viewPagerMonth.getVisibility() == View.VISIBLE) {
            adpter.setSelectTime(DateUtils.getTagTimeStr(Calendar.getInstance()));
            viewPagerMonth.setCurrentItem(adpter.getCount() / 2, false);
            adpter.instantiateItem(viewPagerMonth, viewPagerMonth.getCurrentItem() - 1);
            adpter.instantiateItem(viewPagerMonth, viewPagerMonth.getCurrentItem());
            adpter.instantiateItem(viewPagerMonth, viewPagerMonth.getCurrentItem() + 1);
            adpter.notifyDataSetChanged();
        } else {
            weekCalendarAdpter.setSelectTime(DateUtils.getTagTimeStr(Calendar.getInstance()));
            viewpagerWeek.setCurrentItem(weekCalendarAdpter.getCount() / 2, false);
            weekCalendarAdpter.instantiateItem(viewpagerWeek, viewpagerWeek.getCurrentItem() - 1);
            weekCalendarAdpter.instantiateItem(viewpagerWeek, viewpagerWeek.getCurrentItem());
            weekCalendarAdpter.instantiateItem(viewpagerWeek, viewpagerWeek.getCurrentItem() + 1);
            weekCalendarAdpter.notifyDataSetChanged();
        }
        // After the calendar moves, the list scrolls to the event nearest the current time.
        int nearestPosition = getDataPresenter().obtainNearestEventPosition(Calendar.getInstance(), getDataPresenter().obtainCalendarEventList());
        scrollToPosition(nearestPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is bound before the fragment registers on the bus, so an event delivered right
        // away already finds the fields set.
        View v = onScheduleCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, v);
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs before unbind, so neither the delayed setup nor a queued holiday retry can run
        // after the fields are nulled.
        mHandler.removeCallbacksAndMessages(null);
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the class an onEventMainThread method for the registration made in onCreateView.
     * Subclasses may override it to react to label changes.
     */
    public void onEventMainThread(CalendarLabelChangedEvent event) {

    }

    /**
     * 取消下拉菜单
     */
    public void dismissDropMenuImmediate() {

        // Restores the go-to-today button from the tag set by the last date selection. The cast
        // relies on the tag that initCalendar sets first.
        llGoToday.setVisibility((boolean) llGoToday.getTag() ? View.GONE : View.VISIBLE);

        mDmvTags.dismiss(0);
    }

    /**
     * 下拉菜单切换状态
     */
    public void toogleDropMenuWithAniamtion() {

        // The result of toogleCheckIfShowing picks the branch. When true, the header date and the
        // go-to-today button are hidden; otherwise the calendar jumps to today and the header
        // shows again.
        if (mDmvTags.toogleCheckIfShowing()) {

            tvCurrentDate.setVisibility(View.INVISIBLE);
            llGoToday.setVisibility(View.GONE);
        } else {

            // 再次打开时滚动到当前位置
            navigateCalendarToToday();

            // The calendar now shows today, so there is no today to go to.
            tvCurrentDate.setVisibility(View.VISIBLE);
            llGoToday.setTag(true);
            llGoToday.setVisibility(View.GONE);
        }
    }

    /**
     * 日程列表以及空视图显示（显示空视图就不会看到日程列表）
     * true 空视图
     * false 日程列表
     *
     * @param isEmpty
     */
    public void setEmptyViewVisibility(boolean isEmpty) {
        // The list is made INVISIBLE rather than GONE, so it keeps its layout space while the
        // empty view is shown.
        vEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mRvCalendar.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 滚动列表到某个位置
     *
     * @param position
     */
    public void scrollToPosition(int position) {
        ((LinearLayoutManager) mRvCalendar.getLayoutManager()).scrollToPositionWithOffset(position, Tools.dp2px(getActivity(), 38));
    }
}
