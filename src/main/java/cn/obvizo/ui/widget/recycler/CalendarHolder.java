/*
 * Renders one calendar event row in a RecyclerView whose events come from an
 * ICalendarViewPresenter. bindView reads the event at the current position and the event before
 * it, so the presenter's list must already be in display order. From their start times it decides
 * whether this row opens a new week group (sticky header tags and week label) and whether it opens
 * a new day (date, weekday, headline line, blue text for today). It then tints the label flag from
 * a colour table built in the constructor and fills in the name, the note icon and the hour or
 * all-day text. The formatters are static and shared by every holder.
 */
package cn.obvizo.ui.widget.recycler;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.ui.mvp.view.ICalendarViewPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日程
 */
@HolderLayout(R.layout.holder_calendar_view)
public class CalendarHolder extends BindRecyclerHolder<ICalendarViewPresenter> {

    private static final String PATTERN_DATE = "MM-dd";
    private static final String PATTERN_WEEKDAY = "E";
    private static final String TXT_ALL_DAY = "全天";
    /**
     * Clock time for events that are not all day, on a 24-hour clock, for example 14:30.
     */
    private static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm");

    /**
     * Week-of-year part of the label, e.g. "第5周·"; weekLabel appends the year the week belongs to,
     * giving "第5周·2016年". Rows with equal labels form one sticky group, so
     * groups are per week, not per month.
     */
    private static final SimpleDateFormat weekFormat = new SimpleDateFormat("第w周·");
    /**
     * Used only by isToday, to compare calendar days as text.
     */
    private static final SimpleDateFormat dayDetialFormat = new SimpleDateFormat("yyyy-MM-dd");


    @Bind(R.id.iv_label_color)
    ImageView ivLabelColor;

    @Bind(R.id.ll_dayweek)
    LinearLayout llDayweek;
    @Bind(R.id.tv_schedule_name)
    TextView tvScheduleName;
    @Bind(R.id.tv_hour)
    TextView tvHour;
    @Bind(R.id.iv_note)
    ImageView ivNote;
    @Bind(R.id.llContent)
    LinearLayout llContent;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_weekday)
    TextView tvWeekday;
    @Bind(R.id.v_headline)
    View vHeadline;
    @Bind(R.id.tv_letter)
    TextView tvLetter;
    @Bind(R.id.rl_front)
    RelativeLayout rlFront;

    private int colorToday;
    private int colorOtherDay;

    /**
     * Maps an event's label colour index (0..9) to a colour resource id.
     */
    private SparseIntArray mMappingArray = new SparseIntArray(10);

    public CalendarHolder(View itemView) {
        super(itemView);
        // Keys are the values returned by event.getLabelcolour(); for a key outside 0..9, get
        // returns 0, and bindView passes that 0 to getColor.
        mMappingArray.append(0, R.color.c_label_blue);
        mMappingArray.append(1, R.color.c_label_blue2);

        mMappingArray.append(2, R.color.c_label_purple);
        mMappingArray.append(3, R.color.c_label_purple2);

        mMappingArray.append(4, R.color.c_label_red);
        mMappingArray.append(5, R.color.c_label_red2);

        mMappingArray.append(6, R.color.c_label_yellow);
        mMappingArray.append(7, R.color.c_label_yellow2);

        mMappingArray.append(8, R.color.c_label_green);
        mMappingArray.append(9, R.color.c_label_gray);

        Resources res = itemView.getResources();

        // Resolved once per holder so that bindView does not look the colours up on every bind:
        // blue marks today's date and weekday, light grey marks other days.
        colorToday = ResourcesCompat.getColor(res, R.color.calendar_color_blue, null);
        colorOtherDay = ResourcesCompat.getColor(res, R.color.psw_light_gray, null);
    }

    @Override
    public void bindView(int position, ICalendarViewPresenter presenter) {
        super.bindView(position, presenter);
        // When event is null, nothing below runs, so a recycled view keeps whatever content it was
        // last bound with.
        IbosCalendarEvent event = presenter.obtainCalendarEvent(position);
        if (event != null) {
            long showBeginTime = event.getShowbegintime();
            // showbegintime is in seconds; multiplying by 1000 gives the milliseconds that
            // Calendar, Date and DateFormat expect.
            String groupLabel = weekLabel(showBeginTime * 1000);
            // The && stops evaluation at position 0, so position - 1 is only read when it exists;
            // the previous event must not be null, because getShowbegintime is called on it.
            boolean isInSameWeekAsBefore = position > 0 && groupLabel.equals(weekLabel(
                    presenter.obtainCalendarEvent(position - 1).getShowbegintime() * 1000));
            itemView.setTag(R.id.stick_head_txt, groupLabel);

            // Only the first row of a week group gets stick_head_id = 1 and a visible week label.
            // Later rows get the tag reset to null, so a recycled view does not keep an old group
            // marker.
            if (position == 0 || !isInSameWeekAsBefore) {
                itemView.setTag(R.id.stick_head_id, 1);
                tvLetter.setText(groupLabel);
                tvLetter.setVisibility(View.VISIBLE);
            } else {
                itemView.setTag(R.id.stick_head_id, null);
                tvLetter.setVisibility(View.GONE);
            }

            // The position and the event are stored on the view, so the single listener from the
            // presenter can obtain them from the clicked view.
            itemView.setTag(R.id.position_id, position);
            itemView.setTag(event);
            itemView.setOnClickListener(presenter.obtainItemListener());
            CharSequence date = DateFormat.format(PATTERN_DATE, showBeginTime * 1000);

            // The date column appears on the first row of each day. A new week always starts one;
            // otherwise this row's MM-dd text is compared with the previous row's. Example: rows
            // at 03-07 09:00 and 03-07 14:00 in the same week show the date only on the first row.
            if (position == 0 || !isInSameWeekAsBefore || !date.equals(DateFormat.format(PATTERN_DATE,
                    presenter.obtainCalendarEvent(position - 1).getShowbegintime() * 1000))) {
                vHeadline.setVisibility(View.VISIBLE);
                tvDate.setVisibility(View.VISIBLE);
                tvWeekday.setVisibility(View.VISIBLE);
                // 如果是今天就显示蓝色
                if (isToday(showBeginTime * 1000)) {
                    tvDate.setTextColor(colorToday);
                    tvWeekday.setTextColor(colorToday);
                } else {
                    tvDate.setTextColor(colorOtherDay);
                    tvWeekday.setTextColor(colorOtherDay);
                }

                tvDate.setText(date);
                CharSequence weekDay = DateFormat.format(PATTERN_WEEKDAY, showBeginTime * 1000);
                tvWeekday.setText(weekDay);
            } else {
                // INVISIBLE keeps the space the date and weekday take up, while the headline is
                // removed with GONE.
                vHeadline.setVisibility(View.GONE);
                tvDate.setVisibility(View.INVISIBLE);
                tvWeekday.setVisibility(View.INVISIBLE);
            }

            // Resolves the event's colour index to a colour resource; for example, index 4 gives
            // c_label_red.
            int color = mMappingArray.get(event.getLabelcolour());
            // mutate gives this drawable its own state, so setColor does not also tint other uses
            // of calendar_flag_shape that share the same constant state.
            GradientDrawable gdrawable = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(),
                    R.drawable.calendar_flag_shape).mutate();
            gdrawable.setColor(ResourcesCompat.getColor(itemView.getResources(), color, null));
            // setBackground exists only from API 16 (JELLY_BEAN); earlier versions need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ivLabelColor.setBackground(gdrawable);
            } else {
                ivLabelColor.setBackgroundDrawable(gdrawable);
            }
            tvScheduleName.setText(event.getContent());
            ivNote.setVisibility(TextUtils.isEmpty(event.getRemark()) ? View.GONE : View.VISIBLE);
            // showisallday equal to 1 shows TXT_ALL_DAY; any other value shows the start time
            // through hourFormat.
            tvHour.setText(event.getShowisallday() == 1 ? TXT_ALL_DAY : hourFormat.format(new Date(showBeginTime * 1000)));
        }


    }

    /**
     * WEEK_OF_YEAR can place late-December days in week 1 of the next year, and early-January days
     * in week 51 or later of the previous year. The year is shifted to match, so all days of a
     * week share one label. Example: if the locale puts 2015-12-31 in week 1, the label is
     * 第1周·2016年, the same as for 2016-01-02.
     */
    private static String weekLabel(long timeMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int year = c.get(Calendar.YEAR);
        if (c.get(Calendar.MONTH) == Calendar.DECEMBER && week == 1) {
            year++;
        } else if (c.get(Calendar.MONTH) == Calendar.JANUARY && week > 50) {
            year--;
        }
        return weekFormat.format(new Date(timeMillis)) + year + "年";
    }

    /**
     * 比较当前时间是否在同一天
     */
    private boolean isToday(long timeMillions) {
        //获的当前时间
        Date date = new Date();
        // Both the current time and the given time are formatted as yyyy-MM-dd in the default time
        // zone, and the strings are compared; 23:59 on one day and 00:01 on the next therefore
        // differ.
        String strDate = dayDetialFormat.format(date);
        String strTime = dayDetialFormat.format(timeMillions);
        return strDate.equals(strTime);
    }
}
