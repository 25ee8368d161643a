/*
 * Renders company rows from the presenter's corp list. bindViewHolder finds the company by looking
 * up the adapter position in getCorpRealPositionList(). It then sets the label, logo, name, a
 * review-status icon and a click handler tagged with the company.
 */
package cn.obvizo.ui.widget.provider;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.BaseContactPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactSelectCorpItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {
    /**
     * Created the first time it is needed, with its bounds already set, and then reused for every
     * row this provider binds.
     */
    private Drawable mDrawableReview;

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactCorpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_select_corp, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter presenter) {
        // indexOf searches for the boxed position, so that list holds adapter positions, and the
        // index found is the company's place in getCorpInfoList(). For example, with positions [3,
        // 4, 5], adapter position 4 gives index 1.
        int selfPosition = presenter.getCorpRealPositionList().indexOf(position);
        CorpInfo corpInfo = presenter.getCorpInfoList().get(selfPosition);

        ContactCorpHolder corpHolder = (ContactCorpHolder) holder;
        corpHolder.vLabel.setVisibility(selfPosition == 0 ? View.VISIBLE : View.GONE);
        if (corpInfo != null) {
            LoadImageUtil.displayImage(corpInfo.getLogo(), corpHolder.ivAvatar, R.drawable.ic_company_default);
        } else {
            return;
        }

        // Status 0 marks the company as under review and puts the clock icon at the end of the
        // name. Any other status clears the icon, so a recycled holder does not keep it.
        if (corpInfo.getJoinstatus() == 0) {
            // 审核中
            if (mDrawableReview == null) {
                mDrawableReview = holder.itemView.getResources().getDrawable(R.drawable.clock_gray);
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // once here to its minimum size.
                mDrawableReview.setBounds(0, 0, mDrawableReview.getMinimumWidth(), mDrawableReview.getMinimumHeight());
            }
            ((ContactCorpHolder) holder).tvName.setCompoundDrawables(null, null, mDrawableReview, null);
        } else {
            ((ContactCorpHolder) holder).tvName.setCompoundDrawables(null, null, null, null);
        }
        corpHolder.itemView.setTag(corpInfo);
        corpHolder.itemView.setOnClickListener(presenter.getCorpItemClickListener());
        corpHolder.tvName.setText(corpInfo.getShortname());
    }

    static class ContactCorpHolder extends BindRecyclerHolder {
        @Bind(R.id.tv_label)
        View vLabel;
        @Bind(R.id.contactAvatar)
        public ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        public TextView tvName;

        public ContactCorpHolder(View itemView) {
            super(itemView);
        }
    }
}
