/*
 * Contract for picking a ScheduleLabel: it refreshes the list and receives the chosen label.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.ScheduleLabel;

public interface ICalendarLabelSelectView extends IBaseView {

    void notifyDataChanged();

    void onResultSelect(ScheduleLabel label);

}
