/*
 * Bottom sheet stacking a DatePicker above a TimePicker, both given the same listener. init builds
 * the content and has to run before the sheet is shown; the constructor alone leaves it empty.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 日期时间选择底部弹框：上面选日期，下面选时间；全天模式只选日期。
 */
public class DatetimePickerBottomSheet extends BottomSheetDialog {

    private DatePicker mDatePicker;

    private TimePicker mTimePicker;

    public DatetimePickerBottomSheet(Context context) {
        super(context);
    }

    /**
     * Call once before show. The listener must already hold the side being edited.
     */
    public void init(ToogleDatePicker.DatetimePickerListener listener) {
        LinearLayout contentView = new LinearLayout(getContext());
        contentView.setOrientation(LinearLayout.VERTICAL);

        mDatePicker = new DatePicker(getContext());
        mDatePicker.init(listener);
        contentView.addView(mDatePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        mTimePicker = new TimePicker(getContext());
        mTimePicker.init(listener);
        contentView.addView(mTimePicker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // isAllDayMode() is read only here, so the time picker is hidden or shown by the mode at
        // init time, and a later change of mode doesn't affect it.
        mTimePicker.setVisibility(listener.isAllDayMode() ? View.GONE : View.VISIBLE);

        setContentView(contentView);
    }
}
