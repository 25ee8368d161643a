/*
 * Month calendar on a paged view that reports a picked day to a
 * ToogleDatePicker.DatetimePickerListener. The constructors add nothing, so init must be called to
 * inflate the layout, bind the pager, build the month adapter over four page views and start on
 * the middle page. The adapter reports back through the listener field. That listener moves the
 * pager one page for next or previous requests and turns a selected Calendar into year, month and
 * day for the callback.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;

import com.belvolor.calendar.adapter.MonthCalendarAdpter;
import com.belvolor.calendar.utils.CalendarUpdateListener;
import com.belvolor.calendar.widget.HasTwoAdapterViewpager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePicker extends LinearLayout {

    @Bind(R.id.calendar_viewpager)
    HasTwoAdapterViewpager mpCalendar;

    private ToogleDatePicker.DatetimePickerListener mDatePickerCallback;

    private MonthCalendarAdpter adapter;

    private List<View> views;

    public DatePicker(Context context) {
        super(context);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(ToogleDatePicker.DatetimePickerListener datePickerCallback) {
        this.mDatePickerCallback = datePickerCallback;

        // init view
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.datetime_date_picker_layout, null);
        addView(contentView);
        // Binding this view to itself works because the inflated layout was just added as a child,
        // so the pager id can now be found within this view.
        ButterKnife.bind(this, this);

        views = new ArrayList<View>();

        // Four pages, each inflated from the same month layout, become the adapter's page views.
        LinearLayout ll_date_mouth1 = (LinearLayout) View.inflate(getContext(), R.layout.mouth, null);

        LinearLayout ll_date_mouth2 = (LinearLayout) View.inflate(getContext(), R.layout.mouth, null);

        LinearLayout ll_date_mouth3 = (LinearLayout) View.inflate(getContext(), R.layout.mouth, null);

        LinearLayout ll_date_mouth4 = (LinearLayout) View.inflate(getContext(), R.layout.mouth, null);

        views.add(ll_date_mouth1);
        views.add(ll_date_mouth2);
        views.add(ll_date_mouth3);
        views.add(ll_date_mouth4);


        adapter = new MonthCalendarAdpter(views, getContext());
        // listener is an instance field set when the object was built, so it is already non-null
        // here.
        adapter.setUpdateListener(listener);



        mpCalendar.setAdapter(adapter);
        // For instance, with an adapter count of 1000 the pager opens on page 500.
        mpCalendar.setCurrentItem(adapter.getCount() / 2, true);//置于中间
        mpCalendar.setPageTransformer(false, new ViewPager.PageTransformer() {


            public void transformPage(View view, float position) {
                // Alpha is the square root of 1 minus the page's distance from the centre: 0 gives
                // 1, 0.75 gives 0.5, and 1 or more gives 0.
                view.setAlpha((float)Math.sqrt(Math.max(0f, 1 - Math.abs(position))));

            }
        });

        mpCalendar.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }



//解决日历viewpage 相邻切换

    private CalendarUpdateListener listener=new CalendarUpdateListener() {
        @Override
        public void updateSelectRow(int row) {

        }

        @Override
        public void refreshCalendar(ViewPager mViewPager) {

        }

        @Override
        public void onPageNextSelected() {
            // The null check covers calls that arrive before init has bound the pager.
            if (mpCalendar != null) {
                mpCalendar.setCurrentItem(mpCalendar.getCurrentItem()+1);
            }
        }

        @Override
        public void onPagePreviousSelected() {
            if (mpCalendar != null) {
                mpCalendar.setCurrentItem(mpCalendar.getCurrentItem() - 1);
            }
        }

        @Override
        public void onDateSelected(Calendar operationCalendar) {
            // Calendar.MONTH is zero-based, so a day in March arrives with month 2.
            mDatePickerCallback.onDateSelected(operationCalendar.get(Calendar.YEAR),operationCalendar.get(Calendar.MONTH),operationCalendar.get(Calendar.DAY_OF_MONTH));
        }
    };
    public void update() {

    }
}
