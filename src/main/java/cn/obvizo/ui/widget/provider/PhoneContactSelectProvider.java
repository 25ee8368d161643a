/*
 * Binds the rows of a phone-contact picker that is grouped under first-letter headers.
 * newViewHolder inflates item_select_contact. bindViewHolder reads the contact at the position
 * from the presenter and compares its first letter with the previous item to decide whether to
 * show a header. It takes the checkbox state from SelectedMemberHelper and tags the content area
 * with the contact and its position. One presenter listener then serves every row.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.BaseSelectPhoneMemberPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class PhoneContactSelectProvider implements IRecyclerItemProvider<BaseSelectPhoneMemberPresenter> {

	@Override
	public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
		return new Holder( LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_contact, parent, false));
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseSelectPhoneMemberPresenter basePresenter) {
		Holder  selectHolder = (Holder)holder;
		// In single-select mode the checkbox is hidden, and the row's click listener alone handles
		// the choice.
		selectHolder.cbSelect.setVisibility(basePresenter.isSingleSelect()?View.GONE:View.VISIBLE);
		MobileContacts contacts = basePresenter.getItem(position);
		LoadImageUtil.displayImage(contacts.getAvatarUrl(), selectHolder.ivAvatar, R.drawable.ic_avatar_default);
		// A header appears at position 0 and wherever the letter changes. For letters A, A, B:
		// position 0 shows "A", position 1 hides its header, and position 2 shows "B". Both
		// branches set visibility explicitly because a recycled holder keeps the visibility from
		// its last bind.
		if (position > 0
				&& contacts.getFirstLetter().equals(basePresenter.getItem(position - 1).getFirstLetter())) {
			selectHolder.llHead.setVisibility(View.GONE);
		} else {
			selectHolder.llHead.setVisibility(View.VISIBLE);
			selectHolder.tvHeader.setText(contacts.getFirstLetter());
		}
		// The contact is converted with Member.obtainMember so it can be checked against the
		// selected members held by SelectedMemberHelper.
		selectHolder.cbSelect.setChecked(SelectedMemberHelper.getInstance().isSelectMember(Member.obtainMember(contacts)));
		// getIsKuwork() equal to 2 shows the ivKucontact icon; any other value hides it.
		selectHolder.ivKucontact.setVisibility(contacts.getIsKuwork() == 2 ? View.VISIBLE : View.GONE);
		selectHolder.tvName.setText(contacts.getContactName());
		selectHolder.tvMobile.setText(contacts.getPhoneNumber());
		// The contact goes in the view's default tag slot and the position under the
		// R.id.position_id key. The keyed setTag does not overwrite the default tag, so a listener
		// can read both from the clicked view.
		selectHolder.rlContent.setTag(contacts);
		selectHolder.rlContent.setTag(R.id.position_id, position);
		selectHolder.rlContent.setOnClickListener(basePresenter.obtainOnItemListener());
	}

/**
 * vLine and vLine2 are bound here but left untouched by bindViewHolder.
 */
final static class Holder extends BindRecyclerHolder{
	@Bind(R.id.ll_head)  LinearLayout llHead;
	@Bind(R.id.buttomline) View vLine;
	@Bind(R.id.buttomline2) View vLine2;
	@Bind(R.id.headerletter) TextView tvHeader;
	@Bind(R.id.imgAvatar) ImageView ivAvatar;
	@Bind(R.id.boxSelect) CheckBox   cbSelect;
	@Bind(R.id.relContent) RelativeLayout  rlContent;
	@Bind(R.id.name) TextView tvName;
	@Bind(R.id.mobile) TextView   tvMobile;
	@Bind(R.id.imgisKu) ImageView ivKucontact;

	public Holder(View itemView) {
		super(itemView);
	}
}
}
