/*
 * Builds the fixed row of a single-select contact list from item_contact_single_static. It binds
 * the same five views as the multi-area variant, but bindViewHolder attaches a presenter listener
 * to the phone-contact area only. Position and item data are not used.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseContactPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactStaticSingleSelectItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {


	@Override
	public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {

		// Inflating with parent and attachToRoot false applies the RecyclerView's layout params
		// without adding the view yet.
		return new ContactStaticHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_contact_single_static, parent,false));
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter basePresenter) {
		ContactStaticHolder  staticHolder = (ContactStaticHolder)holder;
		// Only the phone-contact area gets a listener. The group chat, roster and card folder
		// views are bound but receive no click handling from this provider.
		staticHolder.vPhoneContact.setOnClickListener(basePresenter.getPhoneContactOnClickListener());
	}

	final static class ContactStaticHolder extends BindRecyclerHolder {
		@Bind(R.id.ll_group_chat)  View vGroupChat;
		@Bind(R.id.ll_roster)      View vRoster;
		@Bind(R.id.ll_phone_contact) View vPhoneContact;
		@Bind(R.id.ll_card_folder)   View vCardFolder;
		@Bind(R.id.msg_count)        TextView tvCardFolderMsgCount;

		public ContactStaticHolder(View itemView) {
			super(itemView);
		}
	}
}
