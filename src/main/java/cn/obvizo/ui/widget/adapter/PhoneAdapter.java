/*
 * Backs a sectioned list of phone contacts, binding each contact to a row with a letter header,
 * name, number, avatar and action buttons chosen by the adapter's type. Type 1 shows invite,
 * follow or followed states. Type 2 shows a join button that hands the contact back to the calling
 * activity. Rows whose item type is not 0 are drawn as group title rows with the body hidden.
 * Following a contact calls the server, then updates the row, the shared contact store and other
 * listeners through a broadcast. getSection lets an index bar jump to the first row of a letter.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import java.util.List;

public class PhoneAdapter extends CommonSectionAdp<MobileContacts> {

    /**
     * Selects the row's action buttons: 1 gives invite/follow states, 2 gives the join button, and
     * any other value shows none of them.
     */
    private int type = 0;

    /**
     * mList and activity are inherited fields; the list is kept by reference, so later changes to
     * the caller's list appear once the adapter is refreshed.
     */
    public PhoneAdapter(Activity activity, List<MobileContacts> mList) {
        super(activity);
        this.mList = mList;
        this.activity = activity;
    }

    /**
     * Read on every getView, so a new type shows only after the rows are bound again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_contact, parent, false);
            holder.avatar = (RoundImageView) convertView.findViewById(R.id.contactavatar);
            holder.contactName = (TextView) convertView.findViewById(R.id.contactname);
            holder.phone = (TextView) convertView.findViewById(R.id.phone);
            holder.header = (TextView) convertView.findViewById(R.id.con_header);
            holder.btnJoin = (Button) convertView.findViewById(R.id.btn_join);
            holder.btnFollow = (TextView) convertView.findViewById(R.id.btn_follow);
            holder.textFollowed = (TextView) convertView.findViewById(R.id.text_followed);
            holder.btnInvite = (TextView) convertView.findViewById(R.id.btn_invite);
            holder.relItem = (RelativeLayout) convertView.findViewById(R.id.contact_layout);
            holder.line = convertView.findViewById(R.id.item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MobileContacts contacts = mList.get(position);

        // The header is shown by default and hidden below when the previous row has the same first
        // letter; for letters A, A, B the header is visible at rows 0 and 2 only.
        holder.header.setText(contacts.getFirstLetter());
        holder.header.setVisibility(View.VISIBLE);
        holder.contactName.setText(String.format("%s", contacts.getContactName()));
        holder.phone.setText(String.format("%s", contacts.getPhoneNumber()));
        LoadImageUtil.displayImage(contacts.getAvatarUrl(), holder.avatar, R.drawable.ic_avatar_default);
        if (getCount() > 1) {
            if (position > 0) {
                MobileContacts beforeContact = mList.get(position - 1);
                // A null or empty first letter never matches, so such a row keeps its header.
                if (ObjectUtil.isNotEmpty(contacts.getFirstLetter()) && contacts.getFirstLetter().equals(beforeContact.getFirstLetter())) {
                    holder.header.setVisibility(View.GONE);
                }
            }
        }
        // Reset first, because a recycled view may still show a button from the row it displayed
        // before.
        holder.btnFollow.setVisibility(View.GONE);
        holder.textFollowed.setVisibility(View.GONE);
        holder.btnInvite.setVisibility(View.GONE);

        //在添加粉丝下面分别显示不同状态
        if (type == 1) {

            // Any value other than 2 gets the invite button; with 2, iscontact decides: 0 shows
            // the follow button, 1 the followed label, and any other value neither.
            if (contacts.getIsKuwork() != 2) {
                //显示邀请按钮
                holder.btnInvite.setVisibility(View.VISIBLE);
            } else {
                if (contacts.getIscontact() == 0) {
                    //显示添加关注按钮
                    holder.btnFollow.setVisibility(View.VISIBLE);
                } else if (contacts.getIscontact() == 1) {
                    //已关注
                    holder.textFollowed.setVisibility(View.VISIBLE);
                }
            }
        } else if (type == 2) {
            //显示加入按钮
            holder.btnJoin.setVisibility(View.VISIBLE);
            // setResult only delivers the intent to the caller's onActivityResult with code 55; it
            // does not start CreateCardAty, so the intent just carries the mobile and name extras.
            holder.btnJoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭
                    Intent intent = new Intent(activity, CreateCardAty.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", contacts.getPhoneNumber());
                    bundle.putString("name", contacts.getContactName());
                    intent.putExtras(bundle);
                    activity.setResult(55, intent);
                    activity.finish();
                }
            });

        }

        //酷办公标题状态
        int itemType = contacts.getItemType();

        // This runs after the letter logic and overrides it: a normal row (0) never shows a
        // header, while any other item type becomes a header-only title row.
        if (itemType == 0) {
            //普通条目，隐藏头部
            holder.header.setVisibility(View.GONE);
            holder.relItem.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
        } else {   //分组标题
            // A title row with iscontact -1 gets a fixed label instead of its letter.
            if (contacts.getIscontact() == -1) {
                holder.header.setText("酷办公用户");
            } else {
                holder.header.setText(contacts.getFirstLetter());
            }
            holder.header.setVisibility(View.VISIBLE);
            holder.relItem.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        }

        //点击事件
        holder.btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAttention(contacts);
            }
        });
        holder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendLetter(contacts);
            }
        });

        return convertView;
    }

    /**
     * Reads the invite code stored under the current user's uid (empty if absent), builds the SMS
     * text from the user's name and that code, and opens the SMS composer for the contact's number
     * via ACTION_SENDTO; the user still has to send it.
     */
    public void sendLetter(MobileContacts contacts) {
        String invitecode = (String) SharedPreferencesUtil.getParam(activity, "userInvitecode", IBOSApp.user.uid, "");
        String inviteDesc = String.format(
                "[%s] 邀请你使用IBOS·酷办公，点击链接了解如何开始酷办公！ http://app.example  【酷办公】  邀请码：%s"
                , IBOSApp.user.userinfo.userName, invitecode);
        Uri smsToUri = Uri.parse(String.format("smsto:%s", contacts.getPhoneNumber()));
        Intent intentSms = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", inviteDesc);
        activity.startActivity(intentSms);
    }

    /**
     * 添加关注
     *
     * @param contacts
     */
    private void addAttention(final MobileContacts contacts) {
        // The blocking dialog is dismissed first thing in the callback, so it closes on both
        // success and failure.
        Tools.showOpDialog(activity, "正在关注TA", false);
        IBOSApi.contactCreate(activity, contacts.getUid(), new RespListener<Integer>() {
            @Override
            public void onResponse(int errorCode, Integer uid) {
                Tools.dismissOpDialog();
                if (errorCode == IBOSConst.CODE_SUCCESS) {
                    // With iscontact set to 1, the redraw switches a type 1 row from the follow
                    // button to the followed label.
                    contacts.setIscontact(1);
                    notifyDataSetChanged();

                    //通讯录增加
                    KuContacts contactsVo = new KuContacts();
                    contactsVo.setAvatar(contacts.getAvatarUrl());
                    contactsVo.setUid(contacts.getUid());
                    contactsVo.setRealname(contacts.getContactName());
                    contactsVo.setMobile(contacts.getPhoneNumber());
                    IBOSContext.getInstance().addKuContact(contactsVo);

                    // Tells other receivers which uid was followed; follow=1 marks it as a follow.
                    Intent sentAction = new Intent("action_save_linkman");
                    sentAction.putExtra("uid", contacts.getUid());
                    sentAction.putExtra("follow", 1);
                    activity.sendBroadcast(sentAction);

                } else {
                    Tools.openToastShort(activity, "关注联系人失败");
                }
            }
        });
    }

    /**
     * Linear scan that returns the first row whose first letter is exactly one character and
     * equals firstLetter, or -1 if none; for letters A, A, B, getSection("B") returns 2, and
     * longer labels are skipped.
     */
    public int getSection(String firstLetter) {
        for (int i = 0; i < getCount(); i++) {    //此for用于遍历SectionList，通过得到每一项对象的title——》sort中的第一个首字母，来和firstLetter字母表顺序比较
            String sortStr = mList.get(i).getFirstLetter();
            if (!TextUtils.isEmpty(sortStr) && sortStr.length() <= 1 && sortStr.equals(firstLetter)) {
                return i;
            }
        }
        return -1;
    }

    class ViewHolder {
        RelativeLayout layout;
        TextView contactName;
        TextView phone;
        RoundImageView avatar;
        TextView header;
        Button btnJoin;
        TextView btnFollow;
        TextView textFollowed;
        TextView btnInvite;
        RelativeLayout relItem;
        View line;
    }
}
