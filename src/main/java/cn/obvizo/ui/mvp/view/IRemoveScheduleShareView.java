package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface IRemoveScheduleShareView extends IBaseView {
    void showSearchView();
    void notifySearchViewChanged();

    void notifyDataChanged(int size);

    /**
     * toRemoveMembers is a count, not a list.
     */
    void updateSelectCount(int toRemoveMembers);
}
