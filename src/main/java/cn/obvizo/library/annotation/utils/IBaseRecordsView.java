/*
 * Record list view contract: toggles the empty state and redraws its rows after the data changes.
 */
package cn.obvizo.library.annotation.utils;

import cn.obvizo.library.base.IBaseView;

public interface IBaseRecordsView extends IBaseView {
    /**
     * 更新空视图状态显示或隐藏
     *
     * @param visible
     */
    void updateEmptyView(boolean visible);


    void notifyDataChanged();
}
