/*
 * Shows a start and an end date-time side by side and lets the user edit either one through a
 * DatetimePickerBottomSheet. A DatetimePickerUpdate supplies both times in seconds, and
 * setDatetimeUpdateListener renders them. A tap on the left or right panel, or autoSelectDefault,
 * records which side is being edited, reloads the shared anonymous listener from that side's time
 * and opens a new sheet. Each pick edits the listener's calendar, rewrites that side's text, pulls
 * the other side along if the range would invert, and reports back through updateCalendar.
 */
package cn.obvizo.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ToogleDatePicker extends LinearLayout {

    /**
     * When false, onClick and autoSelectDefault return before changing any state or opening a
     * sheet; init sets it to true.
     */
    private boolean isEditable;

    /**
     * Two digits each for hour and minute, so hour 9 and minute 5 give 09:05.
     */
    private static final String PATTERN_HOUR_MINUTE = "%02d:%02d";

    @Bind(R.id.ll_left)
    LinearLayout llLeft;

    @Bind(R.id.rb_center)
    RadioButton rbCenter;

    @Bind(R.id.ll_right)
    LinearLayout llRight;

    @Bind(R.id.tv_start_date)
    TextView tvStartDate;

    @Bind(R.id.tv_start_hour)
    TextView tvStartHour;

    @Bind(R.id.tv_end_date)
    TextView tvEndDate;

    @Bind(R.id.tv_end_hour)
    TextView tvEndHour;

    /**
     * Side the open sheet edits: false for start, true for end. The listener reads it at every
     * pick.
     */
    private boolean isEndtimeSheetVisible;


    /**
     * Set by toogleHourVisible. It reaches the picker only through init in showSheet, so a change
     * affects only the next sheet opened.
     */
    private boolean mIsAllDayMode;

    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 EEEE");

    private DatetimePickerUpdate mUpdateListener;

    /**
     * A single instance is shared by every sheet, and its calendar holds the value being edited.
     */
    private DatetimePickerListener mDatetimePickerListener = new DatetimePickerListener() {

        private Calendar mSelectCalendar = Calendar.getInstance();
        // This field shadows the outer all-day flag, and isAllDayMode returns this copy.
        private boolean mIsAllDayMode;

        @Override
        public void init(boolean isEndtime, boolean isADayMode) {
            mIsAllDayMode = isADayMode;
            mSelectCalendar.clear();
            // Stored times are in seconds, so they are multiplied by 1000 to get milliseconds (90
            // becomes 90000). mUpdateListener must already be set, or this throws a
            // NullPointerException.
            if (isEndtime) {
                mSelectCalendar.setTimeInMillis(mUpdateListener.obtainEndtime() * 1000);
            } else {
                mSelectCalendar.setTimeInMillis(mUpdateListener.obtainStarttime() * 1000);
            }
        }


        @Override
        public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
            // Calendar months count from 0, so monthOfYear 0 is January. Hour and minute keep
            // their earlier values.
            mSelectCalendar.set(year, monthOfYear, dayOfMonth);
            updateDate(isEndtimeSheetVisible);
            // Runs after this side's text is updated, so any correction to the other side is
            // reported before this side's own updateCalendar.
            fixStartAndEndtime(isEndtimeSheetVisible);
            mUpdateListener.updateCalendar(mSelectCalendar, isEndtimeSheetVisible);
        }

        @Override
        public void onTimeHourSelected(int hour) {
            // HOUR_OF_DAY takes values 0 to 23.
            mSelectCalendar.set(Calendar.HOUR_OF_DAY, hour);
            updateHourMinute(isEndtimeSheetVisible);
            fixStartAndEndtime(isEndtimeSheetVisible);
            mUpdateListener.updateCalendar(mSelectCalendar, isEndtimeSheetVisible);
        }
        
        private void updateDate(boolean isEndtime) {
            if (isEndtime) {
                tvEndDate.setText(dateFormat.format(mSelectCalendar.getTime()));
            } else {
                tvStartDate.setText(dateFormat.format(mSelectCalendar.getTime()));
            }
        }

        private void updateHourMinute(boolean isEndtime) {
            if (isEndtime) {
                tvEndHour.setText(String.format(PATTERN_HOUR_MINUTE, obtainSelectHour(), obtainSelectMinute()));
            } else {
                tvStartHour.setText(String.format(PATTERN_HOUR_MINUTE, obtainSelectHour(), obtainSelectMinute()));
            }
        }

        @Override
        public void onTimeMinuteSelected(int minute) {
            mSelectCalendar.set(Calendar.MINUTE, minute);
            updateHourMinute(isEndtimeSheetVisible);
            fixStartAndEndtime(isEndtimeSheetVisible);
            mUpdateListener.updateCalendar(mSelectCalendar, isEndtimeSheetVisible);
        }

        @Override
        public int obtainSelectMinute() {
            return mSelectCalendar.get(Calendar.MINUTE);
        }

        @Override
        public int obtainSelectHour() {
            return mSelectCalendar.get(Calendar.HOUR_OF_DAY);
        }

        @Override
        public boolean isAllDayMode() {
            return mIsAllDayMode;
        }

        /**
         * 调整时间
         */
        public void fixStartAndEndtime(boolean isEndtime) {
            // Keeps start no later than end by copying the picked value onto the other side when
            // the order would invert. For example, with start at 10:00, picking 08:00 for the end
            // sets start to 08:00 too. Equal times are left alone, because before and after are
            // strict comparisons.
            if (isEndtime) {
                Calendar startCal = Calendar.getInstance();
                startCal.setTimeInMillis(mUpdateListener.obtainStarttime() * 1000);
                if (mSelectCalendar.before(startCal)) {
                    updateDate(false);
                    updateHourMinute(false);
                    mUpdateListener.updateCalendar(mSelectCalendar, false);
                }
            } else {
                Calendar endCal = Calendar.getInstance();
                endCal.setTimeInMillis(mUpdateListener.obtainEndtime() * 1000);
                if (mSelectCalendar.after(endCal)) {
                    updateDate(true);
                    updateHourMinute(true);
                    mUpdateListener.updateCalendar(mSelectCalendar, true);
                }

            }
        }
    };


    /**
     * Owner of the two times: it supplies them in seconds and receives each edited value together
     * with the side it belongs to.
     */
    public interface DatetimePickerUpdate {
        /**
         * 更新日期
         */
        void updateCalendar(Calendar calendar, boolean isEndSelected);

        /**
         * 获取开始时间
         */
        long obtainStarttime();

        /**
         * 获取结束时间
         */
        long obtainEndtime();
    }

    /**
     * Passed to the sheet in showSheet, which calls init first so the calendar starts from the
     * edited side's stored time.
     */
    public interface DatetimePickerListener {
        /**
         * 初始化参数
         */
        void init(boolean isEndtime, boolean isAllDayMode);

        /**
         * 选择日期
         */
        void onDateSelected(int year, int monthOfYear, int dayOfMonth);

        /**
         * 选择小时
         */
        void onTimeHourSelected(int pickedHour);

        /**
         * 选择分钟
         */
        void onTimeMinuteSelected(int pickedMinute);

        /**
         * 获取分钟
         */
        int obtainSelectMinute();

        /**
         * 获取小时
         */
        int obtainSelectHour();

        /**
         * 全天模式
         */
        boolean isAllDayMode();
    }

    public ToogleDatePicker(Context context) {
        super(context);
        init();
    }

    public ToogleDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToogleDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ToogleDatePicker(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
    }

    /**
     * Keeps the listener for later sheets and draws both sides once from its current times.
     * Afterwards the text changes only through picks made in this widget.
     */
    public void setDatetimeUpdateListener(DatetimePickerUpdate updateListener) {
        mUpdateListener = updateListener;
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(updateListener.obtainStarttime() * 1000);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(updateListener.obtainEndtime() * 1000);

        tvStartDate.setText(dateFormat.format(startCal.getTime()));
        tvEndDate.setText(dateFormat.format(endCal.getTime()));

        tvStartHour.setText(String.format(PATTERN_HOUR_MINUTE, startCal.get(Calendar.HOUR_OF_DAY), startCal.get(Calendar.MINUTE)));
        tvEndHour.setText(String.format(PATTERN_HOUR_MINUTE, endCal.get(Calendar.HOUR_OF_DAY), endCal.get(Calendar.MINUTE)));

    }

    private void init() {
        isEditable = true;
        // Inflated without a parent, then added with MATCH_PARENT so it fills this layout.
        // removeAllViews clears any earlier children first.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toogle_date_picker, null);
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Fills the @Bind fields and wires the panel clicks to onClick; the lines below depend on
        // those fields.
        ButterKnife.bind(this, view);
        llLeft.setSelected(false);
        llRight.setSelected(false);
        rbCenter.setSelected(false);
        // No panel starts out selected, but the center button starts checked.
        rbCenter.setChecked(true);
    }

    @OnClick({R.id.ll_left, R.id.ll_right})
    public void onClick(View v) {
        if (!isEditable) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_left:
                isEndtimeSheetVisible = false;
                llLeft.setSelected(true);
                llRight.setSelected(false);
                // The center button is selected and checked while start is edited, and cleared for
                // end.
                rbCenter.setSelected(true);
                rbCenter.setChecked(true);
                break;

            case R.id.ll_right:
                isEndtimeSheetVisible = true;
                llLeft.setSelected(false);
                llRight.setSelected(true);
                rbCenter.setSelected(false);
                rbCenter.setChecked(false);
                break;
            default:
                break;
        }
        // An id that matches neither case still opens a sheet, for whichever side was edited last.
        showSheet(isEndtimeSheetVisible);
    }

    public void autoSelectDefault() {
        if (!isEditable) {
            return;
        }
        isEndtimeSheetVisible = false;
        llLeft.setSelected(true);
        llRight.setSelected(false);
        rbCenter.setSelected(true);
        rbCenter.setChecked(true);
        showSheet(isEndtimeSheetVisible);
    }

    private void showSheet(boolean isEndtimeVisible) {
        // Called before the sheet is built, so the calendar and all-day flag match the side about
        // to be edited; every call opens a fresh sheet.
        mDatetimePickerListener.init(isEndtimeVisible, mIsAllDayMode);
        DatetimePickerBottomSheet sheet = new DatetimePickerBottomSheet(getContext());
        sheet.init(mDatetimePickerListener);
        sheet.show();
    }

    /**
     * GONE removes both hour texts from the layout instead of just hiding them.
     */
    public void toogleHourVisible(boolean isAllDayMode) {
        mIsAllDayMode = isAllDayMode;
        if (isAllDayMode) {
            tvStartHour.setVisibility(GONE);
            tvEndHour.setVisibility(GONE);
        } else {
            tvStartHour.setVisibility(VISIBLE);
            tvEndHour.setVisibility(VISIBLE);
        }
    }
}
