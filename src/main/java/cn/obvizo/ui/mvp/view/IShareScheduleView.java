/*
 * Shared schedule contract: drop-menu title setup, updates and immediate dismissal, scrolling,
 * empty state, share members from a CalendarMember list, holiday, weekday and date flags on the
 * calendar, and tag and calendar refreshes.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CalendarMember;

import java.util.List;

public interface IShareScheduleView extends IBaseView {


    void initDropMenuSelect(String title);

    void setEmptyViewVisibility(boolean shown);

    /**
     * Receives the member list to show in the share part of the UI.
     */
    void udpateShareUi(List<CalendarMember> members);

    void updateHolidayWeekdayFlags(List<String> holidays, List<String> weekdays);

    void updateDropMenuSelect(String title);

    void scrollToPosition(int position);

    void updateCalendarFlags(List<String> dateList);



    void notifyTagChanged();

    void notifyCalendarDataChanged();

    void dismissDropMenuImmediate();
}
