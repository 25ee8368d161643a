/*
 * Does not extend IBaseView; it supplies an item click listener and the IbosCalendarEvent at a
 * position.
 */
package cn.obvizo.ui.mvp.view;

import android.view.View;

import cn.obvizo.library.bo.IbosCalendarEvent;

public interface ICalendarViewPresenter {

    public View.OnClickListener obtainItemListener();

    IbosCalendarEvent obtainCalendarEvent(int position);
}
