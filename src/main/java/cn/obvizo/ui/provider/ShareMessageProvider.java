/*
 * Draws and handles chat rows for ShareMessage content in the Rong IM kit. newView inflates the
 * row and keeps its child views in a ViewHolder on the view's tag. bindView reads that holder
 * back, picks the bubble side from the message direction, and fills the label, icon, avatar or
 * sent time from the pairing of the type string and the entity's class. onItemClick sends card,
 * fieldword, phonebook and contact shares to their screens with extras from getTypeBundle, and a
 * long press offers to delete the message through RongIMClient. The click and long-click handlers
 * use the context captured in newView, so they rely on newView having run first.
 */
package cn.obvizo.ui.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.db.entities.BaseEntity;
import cn.obvizo.library.db.entities.Note;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.card.BusinessCardAty;
import cn.obvizo.ui.contact.ContactInfoAty;
import cn.obvizo.ui.contact.PhoneBookGroupsAty;
import cn.obvizo.ui.fieldwork.FieldworkMsg;
import cn.obvizo.ui.fieldwork.entity.FieldworkInfo;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.Tools;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * 自定义消息类
 */
@ProviderTag(messageContent = ShareMessage.class, showPortrait = true)
public class ShareMessageProvider extends IContainerItemProvider.MessageProvider<ShareMessage>
{


    /**
     * Overwritten on every newView call, so it holds the context of the most recently inflated
     * row, not of the row being clicked.
     */
    private Context context;

    /**
     * One flag for every row this provider binds, not one per message. It gates onItemClick, which
     * recomputes it for the clicked message; bindView sets it to false when a message lacks a type
     * or an entity.
     */
    private boolean isClick = true;


    @Override
    public View newView(Context context, ViewGroup group)
    {
        this.context = context;
        // With a null parent, the layout_* attributes on the layout's root are not resolved
        // against group.
        View view = LayoutInflater.from(context).inflate(R.layout.view_share_msg, null);


        ViewHolder holder = new ViewHolder();
        holder.linearContent = (LinearLayout) view.findViewById(R.id.linearContent);
        holder.txtType = (TextView) view.findViewById(R.id.txtType);
        holder.imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
        holder.txtMainMsg = (TextView) view.findViewById(R.id.txtMainMsg);
        holder.txtTime = (TextView) view.findViewById(R.id.txtTime);
        holder.imgCard = (ImageView) view.findViewById(R.id.imgCard);

        // bindView casts this tag back to ViewHolder, so only views created here can be passed to
        // bindView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int i, ShareMessage shareMessage, UIMessage uiMessage)
    {
        ViewHolder holder = (ViewHolder) view.getTag();
        // SEND gets the right-hand bubble; every other direction gets the left-hand one.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND)
        {
            holder.linearContent.setBackgroundResource(R.drawable.rc_bg_dialog_right_selector);
        } else
        {
            holder.linearContent.setBackgroundResource(R.drawable.rc_bg_dialog_left_selector);
        }
        // Appending "" means a null content is shown as the text "null" instead of being passed to
        // setText as null.
        holder.txtMainMsg.setText(shareMessage.getContent() + "");

        String type = shareMessage.getType();
        BaseEntity obj = shareMessage.getEntity();
        if (type != null && obj != null)
        {
            // Rows are recycled, so the time is hidden first and only the fieldwork and note
            // branches show it again; otherwise a reused row could keep an earlier message's time.
            holder.txtTime.setVisibility(View.GONE);
            // Each branch also checks the entity's class. When type and class do not match,
            // nothing in the holder is set, and the row keeps whatever it showed before.
            if ("card".equals(type))
            {
                if (obj instanceof BusinessCardInfo)
                {
                    BusinessCardInfo entity = (BusinessCardInfo) obj;
                    holder.imgAvatar.setVisibility(View.VISIBLE);
                    holder.imgCard.setImageResource(R.drawable.ic_card);
                    LoadImageUtil.displayImage(entity.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.txtType.setText("名片");
                }
            } else if ("fieldword".equals(type))
            {
                if (obj instanceof FieldworkInfo)
                {
                    FieldworkInfo entity = (FieldworkInfo) obj;
                    // Fieldwork and note hide the avatar, and the card, phonebook and contact
                    // branches make it visible again.
                    holder.imgAvatar.setVisibility(View.GONE);
                    holder.txtTime.setVisibility(View.VISIBLE);
                    holder.imgCard.setImageResource(R.drawable.ic_share_fw);
                    // The sent time comes from the UIMessage, not from the shared entity, and
                    // DateUtil formats it.
                    holder.txtTime.setText(DateUtil.getDiffOfDayMethod(uiMessage.getSentTime()));
                    holder.txtType.setText("外勤");
                }
            } else if ("phonebook".equals(type))
            {
                if (obj instanceof PbGroups)
                {
                    PbGroups entity = (PbGroups) obj;
                    holder.imgAvatar.setVisibility(View.VISIBLE);
                    holder.imgCard.setImageResource(R.drawable.ic_share_pb);
                    LoadImageUtil.displayImage(entity.getLogo(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.txtType.setText("群友通讯录");
                }
            } else if ("note".equals(type))
            {
                if (obj instanceof Note)
                {
                    // Nothing is read from the Note, so the entity is only class-checked here and
                    // never cast.
                    holder.imgAvatar.setVisibility(View.GONE);
                    holder.txtTime.setVisibility(View.VISIBLE);
                    holder.imgCard.setImageResource(R.drawable.ic_share_note);
                    holder.txtTime.setText(DateUtil.getDiffOfDayMethod(uiMessage.getSentTime()));
                    holder.txtType.setText("便签");
                }
            } else if ("contact".equals(type))
            {
                if (obj instanceof KuContacts)
                {
                    KuContacts entity = (KuContacts) obj;
                    holder.imgAvatar.setVisibility(View.VISIBLE);
                    LoadImageUtil.displayImage(entity.getAvatar(), holder.imgAvatar, R.drawable.ic_avatar_default);
                    holder.imgCard.setImageResource(R.drawable.ic_share_contact);
                    holder.txtType.setText("联系人");
                }
            } else if ("task".equals(type))
            {

            } else if ("unknown".equals(type))
            {

            } else
            {

            }
        } else
        {
            // Only the background and main text have been set at this point; label, icon and
            // avatar keep their previous values.
            LogUtils.e(ShareMessage.class, "分享参数为空");
            isClick = false;
        }
    }

    @Override
    public Spannable getContentSummary(ShareMessage shareMessage)
    {
        // The summary is the same fixed text for every share, whatever the message's type or
        // content.
        return new SpannableString("这是一条自定义分享类消息");
    }

    @Override
    public void onItemClick(View view, int i, ShareMessage shareMessage, UIMessage uiMessage)
    {
        // Both values are tested before anything else, so type.equals below never runs on a null
        // type.
        isClick = shareMessage.getType() != null && shareMessage.getEntity() != null;
        if (isClick)
        {
            String type = shareMessage.getType();
            if (type.equals("card"))
            {
                // getTypeBundle reads the same entity and type, so the card's ids travel as
                // extras. Note, task, unknown and any other type open nothing.
                Tools.changeActivity(context, BusinessCardAty.class, getTypeBundle(shareMessage, type));
            } else if (type.equals("fieldword"))
            {
                Tools.changeActivity(context, FieldworkMsg.class, getTypeBundle(shareMessage, type));

            } else if (type.equals("phonebook"))
            {
                Tools.changeActivity(context, PhoneBookGroupsAty.class, getTypeBundle(shareMessage, type));

            } else if (type.equals("note"))
            {

            } else if (type.equals("contact"))
            {
                Tools.changeActivity(context, ContactInfoAty.class, getTypeBundle(shareMessage, type));
            } else if (type.equals("task"))
            {

            } else if (type.equals("unknown"))
            {

            } else
            {

            }

        }
    }

    @Override
    public void onItemLongClick(View view, int i, ShareMessage shareMessage, UIMessage uiMessage)
    {
        // The delete API takes an int array; it is final so the anonymous listener can capture it.
        // It holds only this message's id.
        final int[] messageids = {uiMessage.getMessageId()};
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        // There is a single item, so which == 0 is the only choice that deletes.
        String[] items = {"删除消息"};
        alertDialog.setItems(items, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                if (which == 0)
                {
                    // Deletion is asynchronous. The success callback does nothing in this class,
                    // and a failure shows a short toast using the stored context.
                    RongIMClient.getInstance().deleteMessages(messageids, new RongIMClient.ResultCallback<Boolean>()
                    {
                        @Override
                        public void onSuccess(Boolean aBoolean)
                        {
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e)
                        {
                            Tools.openToastShort(context, "消息删除失败");

                        }
                    });
                }
            }
        });
        alertDialog.show();
    }


    /**
     * Filled once in newView and reused on every bindView of the same row view.
     */
    private class ViewHolder
    {
        private LinearLayout linearContent;
        private TextView txtType;
        private RoundImageView imgAvatar;
        private TextView txtMainMsg;
        private TextView txtTime;
        private ImageView imgCard;
    }

    /**
     * Expects the entity to be the class that matches the type; for card, fieldword, phonebook and
     * contact the cast below throws ClassCastException otherwise. Any other type gets an empty
     * Bundle.
     */
    private Bundle getTypeBundle(ShareMessage shareMessage, String type)
    {
        Bundle bundle = new Bundle();
        BaseEntity obj = shareMessage.getEntity();
        if (type.equals("card"))
        {
            BusinessCardInfo entity = (BusinessCardInfo) obj;
            // A card passes four ids. Contact uses the same "uid" key but passes only that id.
            bundle.putString("cardid", entity.getCardid());
            bundle.putString("mobile", entity.getMobile());
            bundle.putString("aid", entity.getAid());
            bundle.putString("uid", entity.getUid());
        } else if (type.equals("fieldword"))
        {
            FieldworkInfo entity = (FieldworkInfo) obj;
            bundle.putString("fwid", entity.getFwid());
        } else if (type.equals("phonebook"))
        {
            PbGroups entity = (PbGroups) obj;
            bundle.putString("pbid", entity.getPbid());
        } else if (type.equals("note"))
        {

        } else if (type.equals("contact"))
        {
            KuContacts entity = (KuContacts) obj;
            bundle.putString("uid", entity.getUid());
        } else if (type.equals("task"))
        {

        } else if (type.equals("unknown"))
        {

        } else
        {

        }
        return bundle;
    }
}
