/*
 * Shows a company list in a RecyclerView, reading each item and the count from a CorpListPresenter
 * instead of keeping its own list. Every inflated row gets this adapter as its click listener, and
 * each bind stores the row's adapter position in the view's tag; a click then passes that position
 * to the listener registered through setOnItemClickListener, or is dropped if none is set.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.CorpListPresenter;
import cn.obvizo.ui.widget.recycler.CorpListHolder;
import cn.obvizo.util.LoadImageUtil;

public class CorpListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    // 使用接口回调的方式来实现RecyclerView的单击事件
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Source for both binding and item count, so what is displayed always follows the presenter's
     * current data.
     */
    private CorpListPresenter mPresenter;

    public CorpListAdapter(CorpListPresenter presenter){
        this.mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching keeps the layout's own params while
        // letting RecyclerView attach the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_corp_list, viewGroup, false);
        CorpListHolder holder = new CorpListHolder(view);
        // 将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The row view is also tagged with i below on every bind, so a recycled view reports its
        // current position on click rather than the one it was created for.
        CorpInfo corpInfo = mPresenter.getItem(i);
        CorpListHolder holder = (CorpListHolder) viewHolder;

        LoadImageUtil.displayImage(corpInfo.getLogo(), holder.corpAvatar, R.drawable.ic_avatar_default);
        holder.tvCorpName.setText(corpInfo.getName());
        holder.tcCorpId.setText(corpInfo.getCorpid());

        // 也可以单独在外部设置类似ListView的OnItemClickListener的事件
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mPresenter.getItemCount();
    }

    /**
     * 当单击事件发生时被调用
     * */
    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    /**
     * 供用户外部调用来触发子项被单击时的回调函数
     * */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        /**
         * 当子项被单击时被调用
         * @param view 被单击的视图对象
         * @param data 视图对象在数据源中对应的键值
         * */
        void onItemClick(View view, int data);
    }
}
