/*
 * Builds and fills rows for the contact section of a RecyclerView whose data lives in a
 * BaseContactPresenter. newViewHolder inflates the row layout, and bindViewHolder turns the
 * adapter position into an index into the presenter's contact list. It then sets the avatar, the
 * name, an alphabetical letter header and the click handlers. Every clickable view gets the
 * contact as its tag before the presenter's listener is attached, so the listener can recover the
 * row's contact from the clicked view.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.sticky.SwipeItemLayout;
import cn.obvizo.ui.mvp.BaseContactPresenter;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactKuContactItemProvider implements IRecyclerItemProvider<BaseContactPresenter>{
    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactKuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_ku, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseContactPresenter presenter) {
        PositionFix kuPositionFix =presenter.getKuPositionFix();
        // The result of packToSelf is used directly as an index, so it must fall within
        // getKuContactList().
        int fixPosition =kuPositionFix.packToSelf(position);
        KuContacts kuContact = presenter.getKuContactList().get(fixPosition);

        ContactKuHolder kuHolder = (ContactKuHolder)holder;
        // Only the first contact in the list shows the section label.
        kuHolder.vLabel.setVisibility(fixPosition == 0 ? View.VISIBLE : View.GONE);

        LoadImageUtil.displayImage(kuContact.getAvatar(), kuHolder.ivAvatar, R.drawable.ic_avatar_default);
        if (!TextUtils.isEmpty(kuContact.getRealname())) {
            kuHolder.tvName.setText(kuContact.getRealname());
        } else {
            kuHolder.tvName.setText("");
        }
        // Visibility is reset before the check because a recycled holder may still have the letter
        // hidden from an earlier row.
        kuHolder.tvLetter.setVisibility(View.VISIBLE);
        // The letter header appears only where the first letter changes. For letters A, A, B at
        // indices 0, 1 and 2, index 1 hides its letter while 0 and 2 show theirs. Index 0 is
        // skipped because it has nothing before it to compare with.
        if(fixPosition >0) {
            KuContacts kuBefore = presenter.getKuContactList().get(fixPosition-1);
            if(kuContact.getFirstLetter().equals(kuBefore.getFirstLetter())){
                //和上一个相同，则隐藏字母
                kuHolder.tvLetter.setVisibility(View.GONE);
            }
        }
        kuHolder.tvLetter.setText(kuContact.getFirstLetter());
        kuHolder.vSwipe.setDelegate(presenter.obtainSwipeDelegate());
        kuHolder.tvSendSms.setTag(kuContact);
        kuHolder.tvSendSms.setOnClickListener(presenter.getSendSmsListener());
        kuHolder.tvCall.setTag(kuContact);
        kuHolder.tvCall.setOnClickListener(presenter.getCallListener());
        kuHolder.tvSendMsg.setTag(kuContact);
        kuHolder.tvSendMsg.setOnClickListener(presenter.getSendMsgListener());

        kuHolder.vFront.setTag(kuContact);
        kuHolder.vFront.setOnClickListener(presenter.getKuContactListener());
    }

    static class ContactKuHolder extends BindRecyclerHolder {
        @Bind(R.id.ll_label)
        View vLabel;
        @Bind(R.id.contactAvatar)
        public ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        public TextView tvName;
        @Bind(R.id.tv_letter)
        public TextView tvLetter;
        @Bind(R.id.item_contact_swipe_root)
        public SwipeItemLayout vSwipe;
        @Bind(R.id.tv_send_sms)
        public TextView tvSendSms;
        @Bind(R.id.tv_call)
        public TextView tvCall;
        @Bind(R.id.tv_send_msg)
        public TextView tvSendMsg;
        @Bind(R.id.rl_front)
        public View vFront;

        public ContactKuHolder(View itemView) {
            super(itemView);
        }
    }
}
