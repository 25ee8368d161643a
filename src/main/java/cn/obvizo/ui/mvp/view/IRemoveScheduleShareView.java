package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface IRemoveScheduleShareView extends IBaseView {
    void showSearchView();
    void notifySearchViewChanged();

    void notifyDataChanged(int position);

    /**
     * count is the number of members selected for removal.
     */
    void updateSelectCount(int count);
}
