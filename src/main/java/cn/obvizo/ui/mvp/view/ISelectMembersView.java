/*
 * Member selection contract whose only own method refreshes the list.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface ISelectMembersView extends IBaseView {

    void notifyDataChanged();
}
