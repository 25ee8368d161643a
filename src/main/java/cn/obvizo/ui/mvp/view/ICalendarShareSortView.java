/*
 * Contract for a reorderable list; its only own method starts a drag on a RecyclerView holder.
 */
package cn.obvizo.ui.mvp.view;

import android.support.v7.widget.RecyclerView;

import cn.obvizo.library.base.IBaseView;

public interface ICalendarShareSortView extends IBaseView {

    /**
     * 开始拖拽指定的Item
     */
    void startDrag(RecyclerView.ViewHolder viewHolder);
}
