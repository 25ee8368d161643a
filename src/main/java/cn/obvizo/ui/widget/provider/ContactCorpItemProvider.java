/*
 * Creates and fills the company rows of the contact list for screens driven by
 * BaseContactPresenter. bindViewHolder turns the adapter position into an index in the corp list
 * and loads the logo. It shows a pending clock for unjoined companies. Admin roles get a manager
 * button and a new-application badge, while other roles get an arrow. An icon and a text reflect
 * the certification state. Both the manager button and the whole row carry the CorpInfo as their
 * tag for the presenter's listeners.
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

public class ContactCorpItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactCorpItemProvider.ContactCorpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_corp, parent, false));
    }

    /**
     * These are the texts shown under the authorization icon for the uncertified and pending
     * states; the certified state hides the text instead.
     */
    private static final String LICENSING = "认证中";
    private static final String UNCERTIFICATION = "未认证";

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter mPresenter) {
        // The list of real corp positions maps the adapter position to a corp index, so with
        // getCorpRealPositionList of [2, 3, 4] an adapter position of 3 becomes corp 1 and an
        // adapter position of 2 becomes corp 0.
        position = mPresenter.getCorpRealPositionList().indexOf(position);
        ContactCorpItemProvider.ContactCorpHolder h = (ContactCorpItemProvider.ContactCorpHolder) holder;
        // Only the first corp row shows the label, so it acts as the header of the company
        // section.
        h.vLabel.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        CorpInfo corp = mPresenter.getCorpInfoList().get(position);
        if (corp != null) {
            // If the logo cannot be loaded, the default company drawable is the fallback.
            LoadImageUtil.displayImage(corp.getLogo(), h.ivAvatar, R.drawable.ic_company_default);
        } else {
            return;
        }
        if (corp.getJoinstatus() == 0) {//待加入
            // Both branches set the visibility because a recycled holder may still show the clock
            // from an earlier row.
            h.iv_clock.setVisibility(View.VISIBLE);
        } else {
            h.iv_clock.setVisibility(View.GONE);
        }
        // The CorpInfo is put on the button itself so that the manager click listener receives the
        // company directly.
        h.btnManager.setTag(corp);
        // Role values 1 and 2 both count as admin; for example, role 3 takes the else branch,
        // which hides the button and badge and shows the arrow.
        if (corp.getRole() == 1 || corp.getRole() == 2) {//管理员
            h.btnManager.setVisibility(View.VISIBLE);
            h.btnManager.setOnClickListener(mPresenter.getCorpManagerOnClickListener());//设置公司管理员点击事件
            h.vArrow.setVisibility(View.GONE);
            // A value of 0 hides the badge, and any other value, such as 1 or 5, shows it.
            if (corp.getNewapply() == 0) {//是否是有新的申请
                h.im_isNewApply.setVisibility(View.GONE);
            } else {
                h.im_isNewApply.setVisibility(View.VISIBLE);
            }
        } else {
            h.btnManager.setVisibility(View.GONE);
            h.im_isNewApply.setVisibility(View.GONE);
            h.vArrow.setVisibility(View.VISIBLE);
        }
        //是否是已经认证通过
        if (corp.isCertificationed()) {
            h.ivAuthorized.setImageResource(R.drawable.ic_corp_autherized);
            h.tvAuthorizedDes.setVisibility(View.GONE);
        } else if (corp.isCertificationedFail() || corp.isUnCertificationed()) {//是否是认证不通过
            h.ivAuthorized.setImageResource(R.drawable.ic_corp_unautherized);
            h.tvAuthorizedDes.setVisibility(View.VISIBLE);
            h.tvAuthorizedDes.setText(UNCERTIFICATION);
        } else if (corp.isLicensing()) {//是否是认证中
            h.ivAuthorized.setImageResource(R.drawable.clock_gray);
            h.tvAuthorizedDes.setVisibility(View.VISIBLE);
            h.tvAuthorizedDes.setText(LICENSING);
        }

        // The plain row tag holds the CorpInfo for getCorpItemClickListener, separate from the tag
        // on the manager button.
        h.itemView.setTag(corp);
        h.itemView.setOnClickListener(mPresenter.getCorpItemClickListener());
        h.tvName.setText(corp.getShortname());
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
        @Bind(R.id.iv_authorized)
        ImageView ivAuthorized;
        @Bind(R.id.tv_authorized_des)
        TextView tvAuthorizedDes;
        @Bind(R.id.tv_label)
        View vLabel;

        public ContactCorpHolder(View itemView) {
            super(itemView);
        }
    }
}
