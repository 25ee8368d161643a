/*
 * Calendar event screen contract: one init method per mode (create, edit, view, share-create); all
 * but create take an IbosCalendarEvent.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.IbosCalendarEvent;

public interface ICalendarEditView extends IBaseView {

    public void showDeleteBottomSheet();

    void initCreateView();

    void initEditView(IbosCalendarEvent calendarEvent);

    void initViewModeView(IbosCalendarEvent calendarEvent);

    void initShareCreateView(IbosCalendarEvent calendarEvent);
}
