/*
 * Binds a local-calendar row in the schedule settings list driven by a CalendarSettingPresenter.
 * bindView attaches the presenter's calendar listener to the whole row and sets the fixed header
 * and name texts. The position is ignored, so every row bound by this holder looks the same.
 * cbShowgate, llCard and itemLine are not touched here and keep the state given by the layout or
 * by other code.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.CalendarSettingPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 日程
 */
@HolderLayout(R.layout.item_schedule_setting_calendar)
public class CalendarSettingHolder extends BindRecyclerHolder<CalendarSettingPresenter> {

    private static final String TXT_HEAD = "本地日历";

    private static final String TXT_CALENDAR = "日历";

    @Bind(R.id.header)
    TextView tvHead;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.cb_showgate)
    CheckBox cbShowgate;
    @Bind(R.id.ll_card)
    LinearLayout llCard;
    @Bind(R.id.item_line)
    View itemLine;

    public CalendarSettingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CalendarSettingPresenter presenter) {
        super.bindView(position, presenter);
        itemView.setOnClickListener(presenter.obtainCalendarListener());

        // The texts come from constants rather than from the presenter, so changing them means
        // editing TXT_HEAD and TXT_CALENDAR.
        tvHead.setText(TXT_HEAD);
        tvName.setText(TXT_CALENDAR);
    }
}
