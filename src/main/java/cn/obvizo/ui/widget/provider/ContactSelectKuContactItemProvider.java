/*
 * Fills rows of a member-selection list from a BaseSelectMemberPresenter. It uses the same
 * position mapping, label, letter header and swipe-action wiring as the plain contact row
 * provider. In addition, it records the adapter position on the clickable views and drives a
 * checkbox whose enabled and checked states come from the SelectedMemberHelper singleton. The row
 * front and the checkbox share the presenter's contact listener, and each carries both the contact
 * and the adapter position as tags.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.sticky.SwipeItemLayout;
import cn.obvizo.ui.mvp.BaseSelectMemberPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class ContactSelectKuContactItemProvider implements IRecyclerItemProvider<BaseSelectMemberPresenter> {
    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new ContactKuHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_select_ku, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseSelectMemberPresenter presenter) {
        PositionFix kuPositionFix = presenter.getKuPositionFix();
        int fixPosition = kuPositionFix.packToSelf(position);
        KuContacts kuContact = presenter.getKuContactList().get(fixPosition);

        ContactKuHolder kuHolder = (ContactKuHolder) holder;
        kuHolder.vLabel.setVisibility(fixPosition == 0 ? View.VISIBLE : View.GONE);

        LoadImageUtil.displayImage(kuContact.getAvatar(), kuHolder.ivAvatar, R.drawable.ic_avatar_default);
        if (!TextUtils.isEmpty(kuContact.getRealname())) {
            kuHolder.tvName.setText(kuContact.getRealname());
        } else {
            // setText(null) shows an empty name, which clears any text left over from a recycled
            // row.
            kuHolder.tvName.setText(null);
        }

        kuHolder.tvLetter.setVisibility(View.VISIBLE);
        // For letters A, A, B at indices 0 to 2, only index 1 hides its letter. Index 0 has
        // nothing before it to compare with.
        if (fixPosition > 0) {
            KuContacts kuBefore = presenter.getKuContactList().get(fixPosition - 1);
            if (kuContact.getFirstLetter().equals(kuBefore.getFirstLetter())) {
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
        // The keyed tag stores the adapter position next to the default tag holding the contact,
        // so the listener can read both from the view.
        kuHolder.vFront.setTag(R.id.position_id, position);
        kuHolder.vFront.setOnClickListener(presenter.getKuContactListener());

        // A Member is derived from the contact so that it can be looked up in the selection
        // helper.
        Member member = Member.obtainMember(kuContact);
        // The enabled and checked states are recomputed on every bind because a recycled holder
        // may still show another contact's state. A disabled checkbox ignores taps, so a member
        // for which isBasicSelectMember is true cannot be toggled here.
        kuHolder.cbSelect.setEnabled(!SelectedMemberHelper.getInstance().isBasicSelectMember(member));
        kuHolder.cbSelect.setChecked(SelectedMemberHelper.getInstance().isSelectMember(member));
        kuHolder.cbSelect.setTag(kuContact);
        kuHolder.cbSelect.setTag(R.id.position_id, position);
        // The checkbox uses the same listener as the row front and carries the same contact and
        // position tags.
        kuHolder.cbSelect.setOnClickListener(presenter.getKuContactListener());
    }

    static final class ContactKuHolder extends BindRecyclerHolder {
        @Bind(R.id.ll_label)
        View vLabel;
        @Bind(R.id.contactAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        TextView tvName;
        @Bind(R.id.tv_letter)
        TextView tvLetter;
        @Bind(R.id.item_contact_swipe_root)
        SwipeItemLayout vSwipe;
        @Bind(R.id.tv_send_sms)
        TextView tvSendSms;
        @Bind(R.id.tv_call)
        TextView tvCall;
        @Bind(R.id.tv_send_msg)
        TextView tvSendMsg;
        @Bind(R.id.rl_front)
        View vFront;
        @Bind(R.id.cb_select)
        CheckBox cbSelect;

        public ContactKuHolder(View itemView) {
            super(itemView);
        }
    }
}
