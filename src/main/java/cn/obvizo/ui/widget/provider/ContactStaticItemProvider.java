/*
 * Builds the fixed row of a contact list that holds four tappable areas, and gives each area a
 * click listener taken from the presenter. newViewHolder inflates item_contact_static into a
 * ContactStaticHolder, and bindViewHolder only attaches listeners. Neither the position nor any
 * item data affects what is shown.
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

public class ContactStaticItemProvider implements IRecyclerItemProvider<BaseContactPresenter> {


	@Override
	public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {

		// Passing parent with attachToRoot false gives the inflated root the RecyclerView's layout
		// params, while leaving the adding of the view to the RecyclerView.
		return new ContactStaticHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_contact_static, parent,false));
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter basePresenter) {
		// The cast assumes the holder was made by this provider's newViewHolder; a holder from
		// another provider would throw ClassCastException.
		ContactStaticHolder  staticHolder = (ContactStaticHolder)holder;
		staticHolder.vGroupChat.setOnClickListener(basePresenter.getGroupChatOnClickListener());
		staticHolder.vRoster.setOnClickListener(basePresenter.getRosterOnClickListener());
		staticHolder.vPhoneContact.setOnClickListener(basePresenter.getPhoneContactOnClickListener());
		staticHolder.vCardFolder.setOnClickListener(basePresenter.getCardFolderOnClickListener());
	}

	final static class ContactStaticHolder extends BindRecyclerHolder {
		@Bind(R.id.ll_group_chat)
		View vGroupChat;
		@Bind(R.id.ll_roster)
		View vRoster;
		@Bind(R.id.ll_phone_contact)
		View vPhoneContact;
		@Bind(R.id.ll_card_folder)
		View vCardFolder;
		/**
		 * This provider never writes to tvCardFolderMsgCount; it is only looked up.
		 */
		@Bind(R.id.msg_count)
		TextView tvCardFolderMsgCount;

		public ContactStaticHolder(View itemView) {
			super(itemView);
		}
	}
}
