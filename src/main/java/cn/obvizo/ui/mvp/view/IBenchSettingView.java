package cn.obvizo.ui.mvp.view;

import android.support.v7.widget.RecyclerView;

import cn.obvizo.library.base.IBaseView;

/**
 * 工作台设置的View接口
 */
public interface IBenchSettingView extends IBaseView {
    /**
     * 生效startDrag方法,使拖拽操作工作,使tag排序生效
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);

    /**
     * 更新界面
     */
    void notifyDataChanged();

}
