/*
 * Shows one contact's profile in one of two modes, chosen by the intent extras: a phone-book
 * contact passed as a MobileContacts object, or a registered user loaded from the server by uid.
 * onCreate reads the extras, then fills the header and binds click handlers. In uid mode it then
 * fetches the User through IBOSApi.userInfo and, at the same time, checks the RongIM blacklist.
 * Follow state is kept in newUser's iscontact flag and blacklist state in isBlack; the follow,
 * blacklist and share callbacks both read and update them. Taps on the screen go through onClick,
 * the "more" action sheet and the per-company pager pages built from the user's company list.
 */
package cn.obvizo.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CommPagerAdapter;
import cn.obvizo.ui.card.BusinessCardAty;
import cn.obvizo.ui.card.CreateCardAty;
import cn.obvizo.ui.chat.ChatAty;
import cn.obvizo.ui.share.ShareContentCallback;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.PagerSlidingTabStrip;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.LogUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@ContentView(R.layout.aty_contact_msg)
public class ContactInfoAty extends BaseAty implements View.OnClickListener {
    @ViewInject(R.id.back)
    private TextView back;//返回
    @ViewInject(R.id.imgFocus)
    private ImageView imgFocus;//关注
    @ViewInject(R.id.ll_registe)
    private LinearLayout registe;//注册
    @ViewInject(R.id.ll_registe_no) //未注册
    private LinearLayout no_registe;
    @ViewInject(R.id.txtCoInfoWX)
    private TextView txtCoInfoWX;//通信上的微信
    @ViewInject(R.id.txtCoInfoJob)
    private TextView txtCoInfoJob;
    @ViewInject(R.id.txtCoInfoMobile)
    private TextView txtCoInfoMobile;
    @ViewInject(R.id.txtCoInfoName)
    private TextView txtCoInfoName;
    @ViewInject(R.id.txtCoEmail)
    private TextView txtCoEmail;
    @ViewInject(R.id.txtEmail)
    private TextView txtEmail;
    @ViewInject(R.id.imgCoInfoAvatar)
    private CircleImageView imgCoInfoAvatar;//头像
    @ViewInject(R.id.ivSex)
    private ImageView sex;//性别
    @ViewInject(R.id.anyMore)
    private TextView anyMore;
    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.card)
    private RelativeLayout card; //查看名片
    @ViewInject(R.id.txtCompany)
    private TextView txtCompany;//公司
    @ViewInject(R.id.txtdepartment)
    private TextView txtdepartment;//部门
    @ViewInject(R.id.txtjob)
    private TextView txtjob;//工作
    @ViewInject(R.id.txtWorkMobile)
    private TextView txtWorkMobile; //工作手机
    @ViewInject(R.id.txtWorkEmail)
    private TextView txtWorkEmail;//工作邮箱

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;//切换view

    @ViewInject(R.id.sendMessage)
    private RelativeLayout sendMessage;//发送信息

    @ViewInject(R.id.smsInvite)
    private RelativeLayout smsInvite; //短信邀请

    @ViewInject(R.id.imgCoInfoMobile)
    private ImageView imgCoInfoMobile;//打电话

    private ImageView imgCorpInfoMobile;//公司手机

    @ViewInject(R.id.imgCoEmail)
    private ImageView imgCoEmail;//邮箱

    private ImageView imgWorkEmail;//工作邮箱

    private CommPagerAdapter adapter;

    /**
     * Company list of the loaded user; MyClickListener looks up entries by the page index stored
     * in each button's tag, so it must stay the list the pages were built from.
     */
    private List<Corpinfo> corplist;//子公司

    /**
     * Set only when the activity is opened with a "uid" extra; in phone-book mode it stays null
     * and initData loads nothing.
     */
    private String uid;
    /**
     * Set only in phone-book mode; initView tests it to choose between the unregistered and
     * registered layout blocks.
     */
    private MobileContacts contacts;
    /**
     * Server copy of the viewed user; null until userInfo answers with code 0, which is why the
     * card, chat and in-app share paths check it first.
     */
    private User newUser;
    private int tabGray;//灰色tab
    private int tabBlue;//篮色的tab

    private List<View> viewList;
    private List<String> titleList;
    /**
     * Holds "mobile_contact" in phone-book mode; changeToCard uses it to refuse the card lookup
     * for unregistered people.
     */
    private String type;
    private ShareDialog shareDialog;//分享dialog

    /**
     * Whether uid is on the signed-in user's RongIM blacklist; set asynchronously by checkBlack
     * and by the join/remove callbacks, it picks the menu label and keeps the follow icon hidden.
     */
    private boolean isBlack = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Steps run in this order because initView reads contacts set by getIntentData, and
        // initData starts the network load only after the views are prepared.
        super.onCreate(savedInstanceState);
        tabGray = getResources().getColor(R.color.psw_light_gray);
        tabBlue = getResources().getColor(R.color.tab_blue);
        tintManager.setStatusBarTintResource(R.drawable.bg_contact_statusbar);
        getIntentData();
        initView();
        initData();
    }

    /**
     * 获取传过来的uid或者手机联系人类
     */
    private void getIntentData() {
        // With no extras neither mode is set: uid and contacts stay null, so only the registered
        // layout block is shown and nothing is loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The phone-book key is tested first, so an intent carrying both keys is treated as a
            // phone-book contact.
            if (bundle.containsKey("mobile_contact")) {
                type = "mobile_contact";
                contacts = (MobileContacts)bundle.getSerializable("mobile_contact");
                // An unregistered contact has no account, so the card, chat and "more" entries are
                // hidden and the title bar shows no right-hand action.
                card.setVisibility(View.GONE);
                sendMessage.setVisibility(View.GONE);
                anyMore.setVisibility(View.GONE);
                setTitleCustomer(true, false, "返回", "", "", null);
            } else if (bundle.containsKey("uid")) {
                uid = bundle.getString("uid");
                // Viewing one's own profile hides the follow icon; updateView re-applies the same
                // rule once the user is loaded.
                if (IBOSApp.user.uid.equals(uid)) {
                    imgFocus.setVisibility(View.GONE);
                }
                // Registered users need no SMS invitation, so that row is hidden; the title bar
                // gets the "more" action instead.
                smsInvite.setVisibility(View.GONE);
                setTitleCustomer(true, true, "返回", "", "更多", null);
            }
        }
    }

    private void initData() {
        // Loading happens only in uid mode; phone-book mode keeps the data that initView copied
        // from the contact.
        if (ObjectUtil.isNotEmpty(uid)) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // A progress dialog is shown here and dismissed in the callback for every response code.
        showOpDialog(mContext, "获取资料中");
        IBOSApi.userInfo(this, IBOSApp.user.account.userToken, uid + "", new RespListener<User>() {
            @Override
            public void onResponse(int responseCode, User u) {
                dismissOpDialog();
                // Code 0 means success; on any other code a toast is shown and the views keep
                // their initial content.
                if (responseCode == 0) {
                    newUser = u;
                    updateView(u);
                } else {
                    Tools.openToastShort(mContext, R.string.connetc_error_tip);
                }
            }
        });
        // The blacklist check runs alongside the user fetch and either may finish first, so both
        // updateView (via isBlack) and checkBlack's success path hide the follow icon.
        if (!uid.equals(IBOSApp.user.uid)) {
            checkBlack();
        }
    }

    /**查询该用户是否在自己的黑名单中
     *
     */
    private void checkBlack() {
        // Fetches the whole blacklist and scans it for the viewed uid.
        RongIM.getInstance().getRongIMClient().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] strings) {
                // A null or empty list leaves isBlack false.
                if (strings != null && strings.length > 0) {
                    List<String> uids = Arrays.asList(strings);
                    for (String u : uids) {
                        if (uid.equals(u)) {
                            isBlack = true;
                            imgFocus.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Errors are ignored, so isBlack stays false and the menu offers to add the user to
            // the blacklist.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void initView() {
        /*性别隐藏*/
        sex.setVisibility(View.GONE);
        imgFocus.setVisibility(View.GONE);
        // Phone-book branch: fills name, number, email and company from the contact, using "暂无"
        // when email or company is empty, and labels the person as not registered.
        if (contacts != null) { //传递过来的联系人
            no_registe.setVisibility(View.VISIBLE);
            registe.setVisibility(View.GONE);
            txtCoInfoName.setText(contacts.getContactName());
            txtCoInfoMobile.setText(contacts.getPhoneNumber());
            txtEmail.setText(!TextUtils.isEmpty(contacts.geteMail()) ? contacts.geteMail() : "暂无");
            txtCompany.setText(TextUtils.isEmpty(contacts.getCompany()) ? "暂无" : contacts.getCompany());
            imgCoInfoAvatar.setImageResource(R.drawable.ic_avatar_default);
            txtCoInfoJob.setText("未注册");
            txtCoInfoJob.setBackgroundResource(R.drawable.bg_no_registe);
        } else {
            no_registe.setVisibility(View.GONE);
            registe.setVisibility(View.VISIBLE);
        }
        // Listeners are attached in both modes; views hidden by getIntentData simply receive no
        // taps.
        imgFocus.setOnClickListener(this);
        imgCoInfoMobile.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        card.setOnClickListener(this);
        smsInvite.setOnClickListener(this);
        imgCoEmail.setOnClickListener(this);
        back.setOnClickListener(this);
        anyMore.setOnClickListener(this);
    }

    /*更多：分享TA，添加到黑名单或者移除黑名单*/
    private void anyMore() {
        // Position 0 is always the share entry; position 1 exists only when viewing someone else
        // and reads "remove" or "add" depending on isBlack.
        List<String> items = new ArrayList<>();
        items.add("把TA分享到酷办公");
        if (!uid.equals(IBOSApp.user.uid)) {
            if (isBlack) {
                items.add("移除黑名单");
            } else {
                items.add("加入黑名单");
            }
        }
        String[] item = items.toArray(new String[items.size()]);
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        dialog.addSheetItem(item, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // which is the index into items, so case 1 can only be tapped when the blacklist
                // entry was added.
                switch (which) {
                    case 0:
                        shareContact();
                        break;
                    case 1:
                        changeBackList();
                        break;
                }
            }
        }).show();
    }

    private void shareContact() {
        // The dialog is shown first and the callback attached afterwards; the callback fills the
        // share parameters per target.
        shareDialog = new ShareDialog(mContext).builder().show();
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
                // External platforms get a plain-text invitation with a link instead of contact
                // data.
                params.setShareType(Platform.SHARE_TEXT);
                String text = "点击加入" + "http://www.office-suite.example";
                params.setText(text);
                super.onOtherSharePlatform(platform, params);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare params) {
                // In-app sharing needs the loaded user; it packs avatar, mobile, real name and uid
                // into a KuContacts serialized to JSON as the extra, with type "contact" and the
                // real name as content.
                if (newUser == null) {
                    Tools.openToastShort(mContext, R.string.connetc_error_tip);
                    return;
                }
                KuContacts contact = new KuContacts();
                contact.setAvatar(newUser.getAvatar());
                contact.setMobile(newUser.getMobile());
                contact.setRealname(newUser.getRealname());
                contact.setUid(newUser.getUid());
                params.setType("contact");
                params.setExtra(JSONObject.toJSONString(contact));
                params.setContent(contact.getRealname() + "");
                super.onIbosSharePlatform(context, params);
            }
        });

    }

    private void updateView(User user) {
        // Fills the header from the server user; empty email or WeChat id is shown as "暂无".
        txtCoInfoName.setText(user.getRealname());
        txtCoInfoMobile.setText(user.getMobile());
        txtCoEmail.setText(!TextUtils.isEmpty(user.getEmail()) ? user.getEmail() : "暂无");
        txtCoInfoJob.setText(user.getSignature() + "");
        txtCoInfoWX.setText(!TextUtils.isEmpty(user.getWechat()) ? user.getWechat() : "暂无");

        // Gender 1 shows the girl icon, 0 the boy icon; any other value hides the icon.
        if (user.getGender() == 1) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.girl);
        } else if (user.getGender() == 0) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.boy);
        } else {
            sex.setVisibility(View.GONE);
        }
        // Follow icon rule: hidden for oneself; otherwise iscontact 1 shows the followed image and
        // anything else the not-followed one, and it is hidden again below if the user is
        // blacklisted.
        if (uid.equals(IBOSApp.user.uid)) {
            imgFocus.setVisibility(View.GONE);
        } else {
            if (user.getIscontact() == 1) {
                imgFocus.setImageResource(R.drawable.focus);
            } else {
                imgFocus.setImageResource(R.drawable.no_focus);
            }
            imgFocus.setVisibility(View.VISIBLE);
        }
        if (isBlack) {
            imgFocus.setVisibility(View.GONE);
        }
        // Loads the avatar URL into the round view, using the default avatar as fallback.
        LoadImageUtil.displayImage(user.getAvatar(), imgCoInfoAvatar, R.drawable.ic_avatar_default);
        showCorps(user);//显示子公司信息
    }


    /**
     * 修改用户的收藏关系
     */
    private void modifyContactRelationship() {
        // Chooses the action from newUser's current iscontact, so each successful tap flips
        // between follow and unfollow.
        if (newUser.getIscontact() == 1) { //当前关注
            removeAttention();
        } else {
            addAttention();
        }
    }

    /* 加关注*/
    private void addAttention() {
        showOpDialog(mContext, "正在关注TA");
        // On success the icon turns to followed, the contact is added to IBOSContext's local list,
        // iscontact becomes 1 so the next tap unfollows, and "action_save_linkman" is broadcast
        // for any registered receiver.
        IBOSApi.contactCreate(this, uid, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, final Integer t) {
                dismissOpDialog();
                LogUtils.w(this.getClass(), t + "");
                if (responseCode == 0) {
                    imgFocus.setImageResource(R.drawable.focus);
                    KuContacts contactsVo = new KuContacts();
                    contactsVo.setAvatar(newUser.getAvatar());
                    contactsVo.setUid(uid);
                    // Prefers the name currently shown in the header and falls back to the server
                    // real name when that text is empty.
                    contactsVo.setRealname(TextUtils.isEmpty(txtCoInfoName.getText().toString()) ? newUser
                            .getRealname() : txtCoInfoName.getText().toString());
                    newUser.setIscontact(1);
                    IBOSContext.getInstance().addKuContact(contactsVo);
                    Intent sentAction = new Intent("action_save_linkman");
                    sendBroadcast(sentAction);
                } else {
                    Tools.openToastShort(getApplicationContext(), "收藏联系人失败");
                }
            }
        });
    }

    /*取消关注*/
    private void removeAttention() {
        showOpDialog(mContext, "正在取消关注TA");
        // Mirror of addAttention: on success sets iscontact to 0, removes the uid from IBOSContext
        // and broadcasts "action_cancel_linkman".
        IBOSApi.contactDelete(this, uid, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, final Integer t) {
                dismissOpDialog();
                if (responseCode == 0) {
                    Tools.openToastShort(mContext, "已取消关注");
                    imgFocus.setImageResource(R.drawable.no_focus);
                    // joinBlacklist calls this method after blacklisting a followed user; for
                    // example, iscontact 1 leads to an unfollow, and here the icon stays hidden
                    // instead of reappearing.
                    if (isBlack) {
                        imgFocus.setVisibility(View.GONE);
                    }
                    LogUtils.w(this.getClass(), t + "");
                    newUser.setIscontact(0);
                    IBOSContext.getInstance().removeKuContact(uid);
                    Intent sentAction = new Intent("action_cancel_linkman");
                    sendBroadcast(sentAction);
                } else {
                    Tools.openToastShort(getApplicationContext(), "删除联系人失败");
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Routes taps by view id; the per-company page buttons are handled by MyClickListener.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.anyMore:
                anyMore();
                break;
            case R.id.imgFocus: //改变收藏关系
                modifyContactRelationship();
                break;
            case R.id.imgCoInfoMobile: //打电话
                // Dials the number shown in the header: the phone-book number in contact mode or
                // the loaded mobile in uid mode.
                callPhone(txtCoInfoMobile.getText().toString());
                break;
            case R.id.imgCoEmail: //用邮箱
                // Uses the address in txtCoEmail, which updateView fills; checkEmail rejects the
                // "暂无" placeholder.
                checkEmail(txtCoEmail.getText().toString());
                break;
            case R.id.sendMessage:
                /**发送消息**/
                sendMsg();
                break;
            case R.id.card:
                /**查看名片**/
                changeToCard();
                break;
            case R.id.smsInvite:
                /**短信邀请**/
                sendLetter();
                break;
            case R.id.imgCorpWorkMobile://工作手机
                callPhone(txtWorkMobile.getText().toString());
                break;
            case R.id.imgWorkEmail:
                checkEmail(txtWorkEmail.getText().toString());
                break;
            default:
                break;
        }
    }

    /*短信邀请*/
    private void sendLetter() {
        // Builds an invitation naming the signed-in user, opens an smsto: URI to the contact's
        // number and pre-fills the body through the "sms_body" extra.
        String inviteDesc = "[" + IBOSApp.user.userinfo.userName + "] 邀请你使用IBOS·酷办公，点击链接了解如何开始酷办公！ http://app.office-suite.example/page/introduction/introduction.html【酷办公】";
        Uri smsToUri = Uri.parse("smsto:" + contacts.getPhoneNumber());
        Intent intentSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", inviteDesc);
        startActivity(intentSms);
    }

    /*发送邮件*/
    private void sendEmail(String email) {
        // Sends to a one-element recipient array with empty subject and body; the chooser lets the
        // user pick the mail app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        String[] emailReciver = {email};
        intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
    }

    /*查看名片*/
    private void changeToCard() {
        // Three outcomes: a phone-book contact gets a "not a user" toast, an unloaded user gets
        // the connection-error toast, otherwise the card is looked up by the user's mobile.
        if ("mobile_contact".equals(type)) {
            Tools.openToastShort(mContext, "他还不是酷办公用户");
        } else if (newUser == null) {
            Tools.openToastShort(mContext, R.string.connetc_error_tip);
        } else {
            showOpDialog(mContext, "正在获取TA的名片信息");
            IBOSApi.getUserIDCardInfo(ContactInfoAty.this, newUser.getMobile(), IBOSApp.user.account.userToken, "", "", new RespListener<BusinessCardInfo>() {
                @Override
                public void onResponse(int responseCode, BusinessCardInfo bcInfo) {
                    dismissOpDialog();
                    if (responseCode == 0) {
                        // Success with an empty card id means the user has no card, so creation is
                        // offered; otherwise the card is passed to BusinessCardAty under "bCard".
                        if (TextUtils.isEmpty(bcInfo.getCardid())) {
                            noCardHint();
                        } else {
                            bundle = new Bundle();
                            bundle.putSerializable("bCard", bcInfo);
                            Tools.changeActivity(ContactInfoAty.this, BusinessCardAty.class, bundle);
                        }
                    } else {
                        Tools.openToastShort(mContext, getString(R.string.connetc_error_tip));
                    }
                }
            });
        }
    }

    private void sendMsg() {
        // Self-chat is refused first, then a missing uid or unloaded user; otherwise ChatAty
        // receives targetId, title and type "private" nested in a "chatbundle" extra.
        if (uid.equals(IBOSApp.user.uid)) {
            Tools.openToastLong(this, "不能向自己发送消息");
        } else if (TextUtils.isEmpty(uid) || newUser == null) {
            Tools.openToastLong(this, "没找到此人信息");
        } else {
            Intent userChatintent = new Intent(getApplicationContext(), ChatAty.class);
            Bundle bundle = new Bundle();
            bundle.putString("targetId", uid);
            bundle.putString("title", newUser.getRealname());
            bundle.putString("type", "private");
            userChatintent.putExtra("chatbundle", bundle);
            startActivity(userChatintent);
        }
    }

    private void callPhone(final String mobile) {
        // An empty number only shows a toast; ACTION_DIAL opens the dialer with the number filled
        // in rather than placing the call.
        if (ObjectUtil.isNotEmpty(mobile)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Tools.openToastLong(this, "没有手机号码！");
        }
    }

    private void checkEmail(String email) {
        Pattern p = Pattern.compile("[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}"); //正则表达式
        Matcher m = p.matcher(email);
        if (ObjectUtil.isNotEmpty(email) && m.matches()) {
            sendEmail(email);
        } else {
            Tools.openToastLong(this, "邮箱地址不合法");
        }
    }

    private void changeBackList() {
        // Oneself cannot be blacklisted; an already blacklisted user is removed at once, while
        // adding asks for confirmation first.
        if (uid.equals(IBOSApp.user.uid)) {
            Tools.openToastShort(mContext, "不能这样操作");
        } else if (isBlack) {
            removeBackUser();
        } else {
            joinBlacklistConfirm(); //加入黑名单
        }
    }

    //加入黑名单前确认
    private void joinBlacklistConfirm() {
        // The positive button runs joinBlacklist; no listener is given for the negative button.
        new AlertDialog(this).builder().setTitle("提示").setMsg("确定将TA加入黑名单吗？").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinBlacklist();
            }
        }).setNegativeButton("取消", null).show();
    }


    /*加入黑名单*/
    private void joinBlacklist() {
        showOpDialog(mContext, "正在把TA加入黑名单");
        // On success isBlack becomes true, the follow icon is hidden, and a followed user is also
        // unfollowed through removeAttention.
        RongIM.getInstance().getRongIMClient().addToBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                dismissOpDialog();
                isBlack = true;
                imgFocus.setVisibility(View.GONE);
                Tools.openToastShort(ContactInfoAty.this, "加入黑名单成功");
                if (newUser.getIscontact() == 1) {
                    removeAttention();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissOpDialog();
                Tools.openToastShort(ContactInfoAty.this, "加入黑名单失败");
            }
        });
    }


    /*移除黑名单*/
    private void removeBackUser() {
        showOpDialog(mContext, "正在把TA移除黑名单");
        // On success isBlack is cleared and the follow icon is shown again with whatever image it
        // last had.
        RongIM.getInstance().getRongIMClient().removeFromBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                dismissOpDialog();
                isBlack = false;
                imgFocus.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissOpDialog();
                Tools.openToastShort(getApplicationContext(), "移除黑名单失败");
            }
        });
    }

    /**
     * Holds the views of one inflated company page; showCorps creates one per page and fills it
     * through ViewUtils.inject.
     */
    private class ViewHolder {
        @ViewInject(R.id.txtdepartment) private TextView txtdepartment;//部门
        @ViewInject(R.id.txtjob) private TextView txtjob;//工作

        @ViewInject(R.id.txtWorkMobile) private TextView txtWorkMobile;//工作手机
        @ViewInject(R.id.txtWorkEmail) private TextView txtWorkEmail;//工作邮箱

        @ViewInject(R.id.imgCorpWorkMobile) private ImageView imgCorpWorkMobile;//工作手机
        @ViewInject(R.id.imgWorkEmail) private ImageView imgWorkEmail;//工作邮箱
    }

    /**
     * 没名片的提示
     */
    private void noCardHint() {
        new AlertDialog(ContactInfoAty.this).builder().setMsg("\nTA还没有名片，要现在创建一张？\n").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                bundle = new Bundle();
                bundle.putString("type", "CCCrad");
                bundle.putString("tel", newUser.getMobile());
                Tools.changeActivity(ContactInfoAty.this, CreateCardAty.class, bundle);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 显示子公司数据
     *
     * @param user
     */
    private void showCorps(User user) {
        // A null list leaves the pager and tabs untouched; an empty list hides both.
        corplist = user.getCorpList();
        if (corplist == null) {
            return;
        } else if (corplist.size() == 0) {
            viewPager.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            return;
        }
        viewPager.setVisibility(View.VISIBLE);
        tabs.setVisibility(View.VISIBLE);
        viewList = new ArrayList<>();
        titleList = new ArrayList<>();


        // Builds one page per company, using "暂无" for empty fields, and tags the phone and email
        // buttons with the index i so MyClickListener can find the matching Corpinfo.
        for (int i = 0; i < corplist.size(); i++) {
            ViewHolder holder = new ViewHolder();
            View view = getLayoutInflater().inflate(R.layout.registered_contact_msg, null);
            ViewUtils.inject(holder, view);
            Corpinfo info = corplist.get(i);
            holder.txtdepartment.setText(TextUtils.isEmpty(info.getDepartment()) ? "暂无" : info.getDepartment());
            holder.txtjob.setText(TextUtils.isEmpty(info.getPosition()) ? "暂无" : info.getPosition());
            holder.txtWorkEmail.setText(TextUtils.isEmpty(info.getCorpemail()) ? "暂无" : info.getCorpemail());
            holder.txtWorkMobile.setText(TextUtils.isEmpty(info.getCorpphone()) ? "暂无" : info.getCorpphone());
            // viewList and titleList grow in the same order, so the tab at position i names page
            // i.
            titleList.add(info.getShortname());

            holder.imgCorpWorkMobile.setTag(i);
            holder.imgCorpWorkMobile.setOnClickListener(new MyClickListener());
            holder.imgWorkEmail.setTag(i);
            holder.imgWorkEmail.setOnClickListener(new MyClickListener());

            viewList.add(view);
        }
        initTab();
    }

    /**
     * The adapter is created only after both lists are complete, and it is set on the pager before
     * setViewPager because the tab strip takes its tabs from the pager's adapter.
     */
    private void initTab() {
        adapter = new CommPagerAdapter(viewList, titleList);
        tabs.setIndicatorColorResource(R.color.btn_blue_df);
        tabs.setIndicatorHeight(3);
        tabs.setUnderlineHeight(1);
        tabs.setDividerColorResource(android.R.color.transparent);
        viewPager.setAdapter(adapter);
        tabs.setViewPager(viewPager);
    }

    /**
     * Uses the raw Corpinfo values rather than the displayed text, so a "暂无" placeholder is never
     * dialed or mailed; phones are only checked for being non-empty, while emails also go through
     * checkEmail.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is the Integer page index set in showCorps.
            int position = (Integer)v.getTag();
            switch (v.getId()) {
                case R.id.imgCorpWorkMobile: //公司手机
                    String phone = corplist.get(position).getCorpphone();
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone(phone);
                    } else {
                        Tools.openToastLong(ContactInfoAty.this, "手机号不合法");
                    }
                    break;
                case R.id.imgWorkEmail: //邮箱
                    String email = corplist.get(position).getCorpemail();
                    if (!TextUtils.isEmpty(email)) {
                        checkEmail(email);
                    } else {
                        Tools.openToastLong(ContactInfoAty.this, "邮箱地址不合法");
                    }
                    break;
            }
        }
    }
}
