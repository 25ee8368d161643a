/*
 * Personal schedule contract: drop-menu title updates, with or without animation, and immediate
 * dismissal; scrolling and the empty state; holiday, weekday and date flags on the calendar; and
 * the current label list and selected label.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.ScheduleLabel;

import java.util.ArrayList;
import java.util.List;

public interface IMyScheduleView extends IBaseView {


    void updateDropMenuSelect(String title);

    void scrollToPosition(int position);

    void setEmptyViewVisibility(boolean shown);


    /**
     * The two lists are passed as separate arguments, one for holidays and one for weekdays.
     */
    void updateHolidayWeekdayFlags(List<String> holidays, List<String> weekdays);

    void updateCalendarFlags(List<String> dateList);

    void updateCurrentLabelList(ArrayList<ScheduleLabel> scheduleLabelList);

    void notifyCalendarDataChanged();

    void updateCurrentSelectLabel(ScheduleLabel calendarTag);

    void notifyTagChanged();

    void updateDropMenuSelectWithoutAnimation(String title);

    void dismissDropMenuImmediate();
}
