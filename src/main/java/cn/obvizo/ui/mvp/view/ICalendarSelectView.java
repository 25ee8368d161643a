/*
 * Contract for choosing a calendar by list position and refreshing the list.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface ICalendarSelectView extends IBaseView {

    void onResultSelect(int position);

    void notifyDataChanged();

}
