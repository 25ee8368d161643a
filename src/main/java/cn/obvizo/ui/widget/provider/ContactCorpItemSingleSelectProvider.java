/*
 * Creates and fills the company rows of a single-select contact picker for screens driven by
 * BaseContactPresenter. The row uses the same position mapping, section label, logo and pending
 * clock as the regular corp rows. Manager controls are always hidden and the arrow is always
 * shown, whatever the role. A null CorpInfo is tolerated: the logo is skipped, the clock is hidden
 * and the name is cleared.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.BaseContactPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactCorpItemSingleSelectProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactCorpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_selectmember_corp, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter mPresenter) {
        // The adapter position is swapped for its index in getCorpRealPositionList; for example,
        // with [1, 2] an adapter position of 1 becomes corp 0 and shows the label.
        position = mPresenter.getCorpRealPositionList().indexOf(position);
        ContactCorpHolder h = (ContactCorpHolder) holder;
        h.vLabel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        CorpInfo corp = mPresenter.getCorpInfoList().get(position);
        if (corp != null) {
            LoadImageUtil.displayImage(corp.getLogo(), h.ivAvatar, R.drawable.ic_company_default);
        }
        // The null check is repeated here because the logo branch above does not return on null.
        if (corp != null && corp.getJoinstatus() == 0) {//待加入
            h.iv_clock.setVisibility(View.VISIBLE);
        } else {
            h.iv_clock.setVisibility(View.GONE);
        }
        h.btnManager.setTag(corp);
        // These three are set on every bind so the row looks the same for every role, even when
        // the holder is recycled.
        h.btnManager.setVisibility(View.GONE);
        h.im_isNewApply.setVisibility(View.GONE);
        h.vArrow.setVisibility(View.VISIBLE);

        h.itemView.setTag(corp);
        h.itemView.setOnClickListener(mPresenter.getCorpItemClickListener());
        // Setting null text clears the name for a null entry instead of leaving the previous row's
        // text.
        h.tvName.setText(corp != null ? corp.getShortname() : null);
    }

    static class ContactCorpHolder extends BindRecyclerHolder {
        @Bind(R.id.contactAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        TextView tvName;
        @Bind(R.id.btnManagerCorp)
        Button btnManager;
        @Bind(R.id.tv_arrow)
        View vArrow;
        @Bind(R.id.im_isNewApply)
        ImageView im_isNewApply;
        @Bind(R.id.iv_clock)
        ImageView iv_clock;
        @Bind(R.id.tv_label)
        View vLabel;

        public ContactCorpHolder(View itemView) {
            super(itemView);
        }
    }
}
