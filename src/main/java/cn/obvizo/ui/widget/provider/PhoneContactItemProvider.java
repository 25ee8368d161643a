/*
 * Shows one phone-contact result row whose data comes from presenter state, not from the position.
 * bindViewHolder asks FindPhonePresenter for the member to display and picks the name and avatar
 * depending on whether that member has a uid. It shows the unregistered label unless the presenter
 * reports the contact as registered, and sets the select button's selected flag from the shared
 * SelectedMemberHelper.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.FindPhonePresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class PhoneContactItemProvider implements IRecyclerItemProvider<FindPhonePresenter> {
	@Override
	public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return new SearchMixHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_findphone_select, parent, false));
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, FindPhonePresenter basePresenter) {
		// position is ignored; whichever member the presenter returns at bind time is the one the
		// row shows.
		Member member = basePresenter.obtainDisplayMember();
		SearchMixHolder searchMixHolder = (SearchMixHolder) holder;
		// TextUtils.isEmpty is true for both null and "". Without a uid, the mobile number takes
		// the name slot and the default avatar is set directly, with no image load.
		if (TextUtils.isEmpty(member.getUid())) {
			searchMixHolder.tvName.setText(member.getMobile());
			searchMixHolder.ivAvatar.setImageResource(R.drawable.ic_avatar_default);
		}else {
			// With a uid, the real name is shown and the avatar URL is handed to LoadImageUtil
			// together with ic_avatar_default.
			searchMixHolder.tvName.setText(member.getRealname());
			LoadImageUtil.displayImage(member.getAvatar(), searchMixHolder.ivAvatar, R.drawable.ic_avatar_default);
		}
		// GONE, not INVISIBLE, so a registered contact's row also gives up the label's space.
		searchMixHolder.tvUnRegist.setVisibility(basePresenter.isRegisted()? View.GONE:View.VISIBLE);
		searchMixHolder.itemView.setOnClickListener(basePresenter.obtainItemClickListener());
		// Selection is looked up in the SelectedMemberHelper singleton rather than kept in the
		// holder. It drives the button's selected flag, not a check state.
		searchMixHolder.btnSelect.setSelected( SelectedMemberHelper.getInstance().isSelectMember(member));
	}

	final static class SearchMixHolder extends BindRecyclerHolder{
		@Bind(R.id.contactAvatar)  ImageView ivAvatar;
		@Bind(R.id.tv_contactName)  TextView tvName;
		@Bind(R.id.tv_unregist)   TextView tvUnRegist;
		@Bind(R.id.btn_select)	 Button  btnSelect;
		public SearchMixHolder(View itemView) {
			super(itemView);
		}
	}
}
