/*
 * Shows the presenter's breadcrumb list as one row per crumb, each a text label with the
 * department name. The last crumb is drawn in a lighter colour and every crumb but the first gets
 * a leading arrow. Row count and text are read from the presenter on each call, so the adapter has
 * to be notified when the crumb list changes.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseDepartMemeberPresenter;

public class BreadCrumbsAdapter extends RecyclerView.Adapter{

    private BaseDepartMemeberPresenter mPresenter;

    public BreadCrumbsAdapter(BaseDepartMemeberPresenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BreadCrumbsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_crumb_slice,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is a BreadCrumbsHolder, since onCreateViewHolder ignores viewType.
        BreadCrumbsHolder breadCrumbsHolder = (BreadCrumbsHolder) holder;
        breadCrumbsHolder.tvCrumbSlice.setText(mPresenter.getCrumbs().get(position).getDeptname());
        breadCrumbsHolder.tvCrumbSlice.setTag(position); // save for click
        if(mPresenter.isEnableTouch()) // clickable only when touch is enabled
            breadCrumbsHolder.tvCrumbSlice.setOnClickListener(mPresenter.obtainCrumbListener());
        Resources resources = holder.itemView.getResources();
        // 判断是否为最后一个面包屑元素
        if(position == getItemCount()-1) {
            // With 4 crumbs, only position 3 takes psw_light_gray; positions 0 to 2 take
            // c_crumb_ago.
            breadCrumbsHolder.tvCrumbSlice.setTextColor(resources.getColor(R.color.psw_light_gray));
        }else{
            breadCrumbsHolder.tvCrumbSlice.setTextColor(holder.itemView.getResources().getColor(R.color.c_crumb_ago));
        }
        Drawable drawable = resources.getDrawable(R.drawable.ic_crumbs_arrow);
        /** 这一步必须要做,否则不会显示. */
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        // 第一个元素不显示箭头
        if(position==0)
            breadCrumbsHolder.tvCrumbSlice.setCompoundDrawables(null,null,null,null);
        else
            breadCrumbsHolder.tvCrumbSlice.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public int getItemCount() {
        // Reads the size anew on each call, so adding or removing crumbs in the presenter changes
        // the count.
        return mPresenter.getCrumbs().size();
    }

    final static class BreadCrumbsHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.tv_crumb) TextView tvCrumbSlice;
        public BreadCrumbsHolder(View itemView) {
            super(itemView);
            // Binds tvCrumbSlice in the constructor so onBindViewHolder can use it straight away.
            ButterKnife.bind(this,itemView);
        }
    }

}
