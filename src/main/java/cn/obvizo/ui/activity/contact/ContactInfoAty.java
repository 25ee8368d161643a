/*
 * Shows one contact's profile, in one of two modes chosen by the launch intent: a phone-book entry
 * passed as "mobile_contact", or a registered user identified by "uid". In uid mode, onCreate runs
 * getIntentData, initView and then initData. initData fetches the user through IBOSApi.userInfo;
 * updateView then fills the header, and showCorps builds one pager page per company. In parallel,
 * checkBlack reads the Rong IM blacklist. The shared state newUser and isBlack drives the follow
 * toggle, the "more" sheet (share and blacklist), the business-card lookup and chat. Most clicks
 * go through onClick. The per-company phone and email views instead use MyClickListener, which
 * finds its company by the list index stored as the view's tag.
 */
package cn.obvizo.ui.activity.contact;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.widget.ActionSheetDialog;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.PagerSlidingTabStrip;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.ui.widget.adapter.CommPagerAdapter;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONObject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 联系人详情
 */
public class ContactInfoAty extends BaseAty implements View.OnClickListener {
    private ShareDialog shareDialog;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.anyMore)
    TextView anyMore;
    @Bind(R.id.ll_registe)
    LinearLayout registe;
    @Bind(R.id.ll_registe_no)
    LinearLayout no_registe;
    @Bind(R.id.txtCoInfoJob)
    TextView txtCoInfoJob;
    @Bind(R.id.txtCoInfoMobile)
    TextView txtCoInfoMobile;
    @Bind(R.id.txtCoEmail)
    TextView txtCoEmail;
    @Bind(R.id.txtCoInfoWX)
    TextView txtCoInfoWX;
    @Bind(R.id.imgCoInfoAvatar)
    CircleImageView imgCoInfoAvatar;
    @Bind(R.id.txtCoInfoName)
    TextView txtCoInfoName;
    @Bind(R.id.imgFocus)
    ImageView imgFocus;

    @Bind(R.id.sendMessage)
    RelativeLayout sendMessage;

    @Bind(R.id.card)
    RelativeLayout card;

    @Bind(R.id.ivSex)
    ImageView sex;
    @Bind(R.id.txtCompany)
    TextView txtCompany;
    @Bind(R.id.txtEmail)
    TextView txtEmail;
    @Bind(R.id.txtInvite)
    TextView txtInvute;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Company list of the last fetched user. MyClickListener reads entries by the index tags that
     * showCorps set, so this list must be the one the pages were built from.
     */
    private List<CorpInfo> corplist;
    private CommPagerAdapter adapter;
    /**
     * Holds "mobile_contact" only in phone-book mode and stays null otherwise; changeToCard and
     * sendMsg check it before touching uid.
     */
    private String type;
    /**
     * Non-null only in phone-book mode. sendLetter and the phone-book branch of sendMsg
     * dereference it without a check.
     */
    private MobileContacts contacts;
    private static final String EMPTY_STR = "";
    private List<View> viewList;
    private List<String> titleList;
    /**
     * Set only in uid mode. The uid.equals calls are reached through anyMore and imgFocus, which
     * phone-book mode hides, or after a type check.
     */
    private String uid;
    /**
     * The last successful userInfo result, null until that response arrives. Its iscontact field
     * (1 = followed) is the follow state that addAttention and removeAttention flip.
     */
    private User newUser;
    /**
     * A phone contact whose getIsKuwork equals this value gets the registered layout. Any other
     * value shows the unregistered layout with the invite action.
     */
    private static final int KU_IS_ENABLED = 2;

    /**
     * Set asynchronously by checkBlack, and changed by joinBlacklist and removeBackUser. Whenever
     * it is true, the follow icon and its label are kept hidden.
     */
    private boolean isBlack;//是否是黑名单

    /**
     * Intent for uid mode; getIntentData recognises it by the "uid" key.
     */
    public static Intent getContactInfoIntent(Context context, String uid) {
        Intent intent = new Intent(context, ContactInfoAty.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Intent for phone-book mode; the contact travels as a Serializable under "mobile_contact".
     */
    public static Intent getContactInfoIntentByMobile(Context context, MobileContacts contact) {
        Intent intent = new Intent(context, ContactInfoAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mobile_contact", contact);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_contact_msg);
        // Must run before getIntentData, because that method already touches anyMore and imgFocus.
        ButterKnife.bind(this);
        tintManager.setStatusBarTintResource(R.drawable.bg_contact_statusbar);
        // Must come before initView, which reads contacts, and before initData, which reads uid.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When both keys are present, phone-book mode wins. With no extras, neither mode is
            // set and nothing is loaded.
            if (bundle.containsKey("mobile_contact")) {
                this.type = "mobile_contact";
                contacts = (MobileContacts) bundle.getSerializable("mobile_contact");
                anyMore.setVisibility(View.GONE);
                setTitleCustomer(true, false, "", "", "", 0);
            } else if (bundle.containsKey("uid")) {
                this.uid = bundle.getString("uid");
                // On the user's own profile, the follow controls are hidden.
                if (IBOSApp.user.uid.equals(uid)) {
                    imgFocus.setVisibility(View.GONE);
                    hideViewByIds(R.id.txtFocus);
                }
                setTitleCustomer(true, true, "", "", "更多", 0);
            }
        }
    }

    private void initData() {
        // Only uid mode fetches anything; phone-book mode shows just what initView filled in.
        if (ObjectUtil.isNotEmpty(uid)) {
            getUserInfo();
        }
    }

    private void getUserInfo() {
        // On success this dialog is dismissed later, by showCorps for a null or empty company list
        // or by initTab; on failure it is dismissed here.
        showOpDialog(mContext, "获取资料中", false);
        IBOSApi.userInfo(this, IBOSApp.user.account.userToken, uid + "", new RespListener<User>() {
            @Override
            public void onResponse(int responseCode, User user) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    newUser = user;
                    updateView(user);
                } else {
                    dismissOpDialog();
                    Tools.openToastShort(mContext, R.string.connetc_error_tip);
                }
            }
        });
        // The blacklist check starts alongside the user request rather than after it, and is
        // skipped for the user's own profile.
        if (!uid.equals(IBOSApp.user.uid)) {
            checkBlack();
        }
    }

    /**
     * Fetches the whole Rong blacklist and scans it for uid. It only ever sets isBlack to true,
     * and an error leaves it false. The views are hidden here as well, because this callback may
     * arrive after updateView has already shown them.
     */
    private void checkBlack() {
//        黑名单
        RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] result) {
                if (result != null && result.length > 0) {
                    List<String> uids = Arrays.asList(result);
                    for (String u : uids) {
                        if (uid.equals(u)) {
                            isBlack = true;
                            imgFocus.setVisibility(View.GONE);
                            hideViewByIds(R.id.txtFocus);
                        }
                    }
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

    }

    /**
     * Sex and follow controls start hidden until updateView decides on them. A phone contact whose
     * getIsKuwork is not 2 gets the unregistered layout: its phone number appears as both name and
     * mobile, "暂无" stands in for an empty email or company, and the job field is relabelled as a
     * status reading "未激活".
     */
    private void initView() {
        sex.setVisibility(View.GONE);
        imgFocus.setVisibility(View.GONE);
        hideViewByIds(R.id.txtFocus);
        if (contacts != null && KU_IS_ENABLED != contacts.getIsKuwork()) {
            no_registe.setVisibility(View.VISIBLE);
            registe.setVisibility(View.GONE);
            txtCoInfoName.setText(contacts.getPhoneNumber());
            txtCoInfoMobile.setText(contacts.getPhoneNumber());
            txtEmail.setText(TextUtils.isEmpty(contacts.geteMail()) ? "暂无" : contacts.geteMail());
            this.txtCompany.setText(TextUtils.isEmpty(contacts.getCompany()) ? "暂无" : contacts.getCompany());
            imgCoInfoAvatar.setImageResource(R.drawable.ic_avatar_default);
            txtCoInfoJob.setText("未激活");
            ((TextView) findViewById(R.id.txtCoInfoJobLabel)).setText("状态");
            txtCoInfoJob.setBackgroundResource(R.drawable.bg_no_registe);
            txtInvute.setText("邀请好友使用酷办公");
        } else {
            no_registe.setVisibility(View.GONE);
            registe.setVisibility(View.VISIBLE);
        }
        imgFocus.setOnClickListener(this);
        txtCoInfoMobile.setOnClickListener(this);
        sendMessage.setOnClickListener(this);
        card.setOnClickListener(this);
        txtCoEmail.setOnClickListener(this);
        back.setOnClickListener(this);
        anyMore.setOnClickListener(this);
        txtInvute.setOnClickListener(this);
        txtEmail.setOnClickListener(this);
    }


    /**
     * The sheet's index 0 is always share. Index 1, the blacklist toggle, is added only for other
     * users, so on the user's own profile case 1 can never be chosen. The toggle's label reflects
     * isBlack at the moment the sheet opens.
     */
    private void anyMore() {
        List<String> items = new ArrayList<>();
        items.add("把TA分享到酷办公");
        if (!uid.equals(IBOSApp.user.uid)) {//只有不是自己的信息才能更改黑名单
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
                switch (which) {
                    case 0:
                        shareContact();

                        break;
                    case 1:
                        changeBackList();
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    /**
     * Does nothing until newUser has loaded. The contact is packed as JSON into the extra, and its
     * real name becomes the content.
     */
    private void shareContact() {
        if (newUser == null) {
            return;
        }
        IbosShare params = new IbosShare<>();
        KuContacts contact = new KuContacts();
        contact.setAvatar(newUser.getAvatar());
        contact.setMobile(newUser.getMobile());
        contact.setRealname(newUser.getRealname());
        contact.setUid(newUser.getUid());
        params.setType("contact");
        params.setExtra(JSONObject.toJSONString(contact));
        params.setContent("" + contact.getRealname());

        // The type is fixed and the JSON extra is never empty, so in practice this check only
        // blocks a real name of "". A null name becomes the text "null" and passes.
        if (params != null && !TextUtils.isEmpty(params.getType()) && !TextUtils.isEmpty(params.getContent()) && !TextUtils.isEmpty(params.getExtra())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("ibos_share_params", params);
            Tools.changeActivity(this, MainShareAty.class, bundle);
        }
    }


    /**
     * First caches the user through UserService.saveUserinfo, then fills the header. Gender 1
     * shows the girl icon, 0 shows the boy icon, and any other value hides it. Closing the loading
     * dialog is left to showCorps.
     */
    private void updateView(final User user) {
//        更新成功
        UserService.saveUserinfo(new UserInfoBase(user.getUid(), user.getMobile(), user.getRealname(), user.getAvatar()));
        txtCoInfoName.setText(user.getRealname());
        txtCoInfoMobile.setText(user.getMobile());
        txtCoEmail.setText(TextUtils.isEmpty(user.getEmail()) ? "暂无" : user.getEmail());
        txtCoInfoJob.setText(user.getSignature() + "");
        txtCoInfoWX.setText(TextUtils.isEmpty(user.getWechat()) ? "暂无" : user.getWechat());
        if (user.getGender() == 1) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.girl);
        } else if (user.getGender() == 0) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.drawable.boy);
        } else {
            sex.setVisibility(View.GONE);
        }

        if (uid.equals(IBOSApp.user.uid)) {
            imgFocus.setVisibility(View.GONE);
            hideViewByIds(R.id.txtFocus);
        } else {
            // An iscontact value of 1 shows the followed icon; any other value shows the
            // unfollowed one.
            if (user.getIscontact() == 1) {
                imgFocus.setImageResource(R.drawable.focus);
            } else {
                imgFocus.setImageResource(R.drawable.no_focus);
            }
            imgFocus.setVisibility(View.VISIBLE);
            showViewByIds(R.id.txtFocus);
        }

        // This check comes after the follow branch, so a blacklisted user never shows the follow
        // control, even when already followed.
        if (isBlack) {//是黑名单
            imgFocus.setVisibility(View.GONE);
            hideViewByIds(R.id.txtFocus);
        }
        LoadImageUtil.displayImage(user.getAvatar(), imgCoInfoAvatar, R.drawable.ic_avatar_default);
        showCorps(user);

    }

    private void modifyContactRelationship() {
        // Toggles on the stored state: 1 means unfollow, anything else means follow.
        if (newUser.getIscontact() == 1) {
            removeAttention();//取消关注
        } else {
            addAttention();//关注好友
        }
    }

    /**
     * On success, the contact is added to the local IBOSContext list, preferring the name
     * currently on screen over newUser's. iscontact is set to 1, so the next tap unfollows.
     */
    private void addAttention() {
        showOpDialog(mContext, "正在关注TA", false);
        IBOSApi.contactCreate(this, uid, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer people) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // action_save_linkman goes out twice: once from broadcastFollow with uid and
                    // follow=1, and once below with no extras.
                    broadcastFollow();
                    imgFocus.setImageResource(R.drawable.focus);
                    KuContacts contactsVo = new KuContacts();
                    contactsVo.setAvatar(newUser.getAvatar());
                    contactsVo.setUid(uid);
                    contactsVo.setRealname(TextUtils.isEmpty(txtCoInfoName.getText().toString()) ? newUser.getRealname() : txtCoInfoName.getText().toString());
                    newUser.setIscontact(1);
                    IBOSContext context = IBOSContext.getInstance();
                    context.addKuContact(contactsVo);
                    Intent sentAction = new Intent("action_save_linkman");
                    sendBroadcast(sentAction);
                } else {
                    Tools.openToastShort(getApplicationContext(), "收藏联系人失败");
                }
            }
        });
    }

    /**
     * When called from joinBlacklist, isBlack is already true, so the follow control stays hidden
     * after the icon changes. iscontact goes back to 0 and the contact is removed from
     * IBOSContext.
     */
    private void removeAttention() {
        showOpDialog(mContext, "正在取消关注", false);
        IBOSApi.contactDelete(this, uid, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer reSuccessCount) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    broadcastUnfollow();
                    Tools.openToastShort(mContext, "已取消关注");
                    imgFocus.setImageResource(R.drawable.no_focus);
                    if (isBlack) {
                        imgFocus.setVisibility(View.GONE);
                        hideViewByIds(R.id.txtFocus);
                    }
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

    /**
     * Announces the follow with the contact's uid and follow=1.
     */
    private void broadcastFollow() {

        Intent sentAction = new Intent("action_save_linkman");
        sentAction.putExtra("uid", uid);
        sentAction.putExtra("follow", 1);//关注好友
        sendBroadcast(sentAction);
    }

    /**
     * Announces the unfollow with the contact's uid and follow=0.
     */
    private void broadcastUnfollow() {
        Intent sentAction = new Intent("action_cancel_linkman");
        sentAction.putExtra("uid", uid);
        sentAction.putExtra("follow", 0);
        sendBroadcast(sentAction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.anyMore:
                anyMore();
                break;
            case R.id.imgFocus://关注好友
                modifyContactRelationship();
                break;
            case R.id.txtCoInfoMobile://基础信息手机
                showPhoneorSMSDialog(txtCoInfoMobile.getText().toString());
                break;
            case R.id.txtCoEmail:
                checkEmail(txtCoEmail.getText().toString());
                break;
            case R.id.txtEmail:
                checkEmail(txtEmail.getText().toString());
                break;
            // sendLetter reads contacts, which is set only in phone-book mode.
            case R.id.txtInvite:
                sendLetter();//未注册好友发送短信
                break;
            case R.id.sendMessage:
                sendMsg();
                break;
            case R.id.card:
                changeToCard();
                break;


            case R.id.txtWorkMobile://第1份工作手机
                showPhoneorSMSDialog(((TextView) findViewById(R.id.txtWorkMobile)).getText().toString());
                break;
            case R.id.txtWorkEmail:
                checkEmail(((TextView) findViewById(R.id.txtWorkEmail)).getText().toString());
                break;

        }
    }

    /**
     * The invite code comes from preferences, looked up with the current user's uid and defaulting
     * to "". The SMS app opens addressed to the contact, with the invite text (sender name plus
     * code) as the body; the user still has to send it.
     */
    private void sendLetter() {
        String invitecode = (String) SharedPreferencesUtil.getParam(this, "userInvitecode", IBOSApp.user.uid, "");
        String inviteDesc = "[" + IBOSApp.user.userinfo.userName + "] 邀请你使用IBOS·酷办公，点击链接了解如何开始酷办公！ http://invite.example  【酷办公】  邀请码：" + invitecode;
        Uri smsToUri = Uri.parse("smsto:" + contacts.getPhoneNumber());
        Intent intentSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", inviteDesc);
        startActivity(intentSms);

    }

    //调起发送短信界面
    private void sendSMS(String phoneNumber) {
        // ACTION_SENDTO with a smsto: URI opens a messaging app on a blank message to this number.
        Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
        Intent intentSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", EMPTY_STR); // 设置短消息内容
        startActivity(intentSms);
    }

    //发送邮件
    private void sendEmail(String email) {
        // The chooser lets the user pick the mail app, with only the recipient filled in.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        String[] emailReciver = new String[]{email};
        intent.putExtra(Intent.EXTRA_EMAIL, emailReciver);
        intent.putExtra(Intent.EXTRA_SUBJECT, EMPTY_STR);
        intent.putExtra(Intent.EXTRA_TEXT, EMPTY_STR);
        startActivity(Intent.createChooser(intent, "请选择邮件发送软件"));
    }

    /**
     * 转到名片信息界面
     */
    private void changeToCard() {
        // Phone-book contacts have no card lookup. In uid mode, nothing happens until newUser has
        // loaded, because the lookup uses its mobile number.
        if ("mobile_contact".equals(type)) {
            Tools.openToastShort(mContext, "他还不是酷办公用户");
        } else {
            if (newUser != null) {
                showOpDialog(mContext, "正在获取信息", false);
                IBOSApi.getUserIDCardInfo(this, newUser.getMobile(), IBOSApp.user.account.userToken, EMPTY_STR, EMPTY_STR, new RespListener<BusinessCardInfo>() {
                    @Override
                    public void onResponse(int responseCode, BusinessCardInfo bcInfo) {
                        dismissOpDialog();
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // An empty card id means the person has no card, so the dialog
                            // offering to create one is shown instead.
                            if (TextUtils.isEmpty(bcInfo.getCardid())) {
                                noCardHint();
                            } else {
                                // Assigns the inherited bundle field, which noCardHint also
                                // overwrites.
                                ContactInfoAty.this.bundle = new Bundle();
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

    }

    /**
     * 跳转到聊天页面
     */
    private void sendMsg() {
        // Phone-book contacts get the SMS or call sheet instead of chat. Messaging oneself is
        // refused. Otherwise ChatAty opens a private chat, with targetId, title and type wrapped
        // in a bundle under "chatbundle".
        if ("mobile_contact".equals(type)) {//未注册好友
            showPhoneorSMSDialog(contacts.getPhoneNumber());
        } else {
            if (uid.equals(IBOSApp.user.uid)) {
                Tools.openToastLong(this, "不能向自己发送消息");
            } else if (TextUtils.isEmpty(uid)) {
                Tools.openToastLong(this, "没找到此人信息");
            } else {
                Intent userChatintent = new Intent(getApplicationContext(), ChatAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("targetId", uid);
                // The title is empty if the profile has not loaded yet.
                bundle.putString("title", null == newUser ? "" : newUser.getRealname());
                bundle.putString("type", "private");
                userChatintent.putExtra("chatbundle", bundle);
                startActivity(userChatintent);
            }
        }
    }


    /**
     * 呼叫电话
     */
    private void callPhone(String mobile) {
        if (ObjectUtil.isNotEmpty(mobile)) {
            // ACTION_DIAL only pre-fills the dialer, so the user confirms the call and no call
            // permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Tools.openToastLong(this, "没有手机号码！");
        }
    }


    //底部dialog
    private void showPhoneorSMSDialog(final String phoneNumber) {
        String[] items = new String[]{"发短信", "拨打电话"};
        ActionSheetDialog dialog = new ActionSheetDialog(this).builder();
        // Sheet index 0 sends an SMS and index 1 dials; both use the same number captured here.
        dialog.addSheetItem(items, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                switch (which) {
                    case 0:
                        sendSMS(phoneNumber);
                        break;
                    case 1:
                        callPhone(phoneNumber);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 检查email地址是否合法
     */
    private void checkEmail(String email) {
        Pattern p = Pattern.compile("[\\w.+-]+@([\\w-]+\\.)+[a-zA-Z]{2,}");
        Matcher m = p.matcher(email);
        if (ObjectUtil.isNotEmpty(email) && m.matches()) {
            sendEmail(email);
        } else {
            Tools.openToastLong(this, "邮箱地址不合法");
        }
    }

    //黑名单
    private void changeBackList() {
        // The blacklist cannot be changed for one's own profile. isBlack decides between removing
        // and asking to add.
        if (uid.equals(IBOSApp.user.uid)) {
            Tools.openToastShort(mContext, "不能这样操作");
        } else {
            if (isBlack) {//移除黑名单
                removeBackUser();
            } else {
                joinBlacklistConfirm();
            }
        }
    }

    private void joinBlacklistConfirm() {
        // Only the positive button blacklists; cancel simply closes the dialog.
        new AlertDialog(this).builder()
                .setTitle("提示")
                .setMsg("确定将TA加入黑名单吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        joinBlacklist();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 加入黑名单
     */
    private void joinBlacklist() {
        showOpDialog(mContext, "正在加入黑名单", false);
        RongIM.getInstance().getRongIMClient().addToBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                isBlack = true;
                Tools.openToastShort(ContactInfoAty.this, "已经把TA加入黑名单");
                imgFocus.setVisibility(View.GONE);
                hideViewByIds(R.id.txtFocus);
                // If the person was followed, blacklisting also unfollows them, and
                // removeAttention's response closes the dialog; otherwise it is closed here.
                if (newUser != null && newUser.getIscontact() == 1) {
                    removeAttention();
                } else {
                    dismissOpDialog();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissOpDialog();
                Tools.openToastShort(ContactInfoAty.this, "加入黑名单失败");
            }
        });
    }

    /**
     * 移除黑名单
     */
    private void removeBackUser() {
        showOpDialog(mContext, "正在移除黑名单", false);
        RongIM.getInstance().getRongIMClient().removeFromBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // Shows the follow controls again without rechecking iscontact, so the icon stays
                // whatever it was last set to.
                dismissOpDialog();
                isBlack = false;
                imgFocus.setVisibility(View.VISIBLE);
                showViewByIds(R.id.txtFocus);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                dismissOpDialog();
                Tools.openToastShort(getApplicationContext(), "移除黑名单失败");
            }
        });
    }

    private void noCardHint() {
        // This is reached only after changeToCard has checked newUser for null. The new card is
        // pre-filled with the contact's mobile number.
        new AlertDialog(this).builder().setMsg("\nTA还没有名片，要现在创建一张？\n").setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bundle = new Bundle();
                bundle.putString("type", "CCCrad");
                bundle.putString("tel", newUser.getMobile());
                Tools.changeActivity(ContactInfoAty.this, CreateCardAty.class, bundle);
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Each company gets its own page inflated from registered_contact_msg, with its own
     * ViewHolder. "暂无" replaces any empty field, and the tab title is the company's short name.
     * With three companies, pages and titles 0 to 2 line up by index.
     */
    private void showCorps(User user) {
        corplist = user.getCorpList();
        // A null list leaves the tabs as they are; an empty list hides them. Both end the loading
        // dialog.
        if (null != corplist) {
            if (corplist.size() == 0) {
                dismissOpDialog();
                viewPager.setVisibility(View.GONE);
                tabs.setVisibility(View.GONE);
            } else {
                viewPager.setVisibility(View.VISIBLE);
                tabs.setVisibility(View.VISIBLE);
                viewList = new ArrayList<>();
                titleList = new ArrayList<>();
                for (int i = 0; i < corplist.size(); i++) {
                    ViewHolder holder = new ViewHolder();
                    View view = getLayoutInflater().inflate(R.layout.registered_contact_msg, null);
                    ButterKnife.bind(holder, view);
                    CorpInfo info = corplist.get(i);
                    holder.txtdepartment.setText(TextUtils.isEmpty(info.getDepartment()) ? "暂无" : info.getDepartment());
                    holder.txtjob.setText(TextUtils.isEmpty(info.getPosition()) ? "暂无" : info.getPosition());
                    holder.txtWorkEmail.setText(TextUtils.isEmpty(info.getCorpemail()) ? "暂无" : info.getCorpemail());
                    holder.txtWorkMobile.setText(TextUtils.isEmpty(info.getCorpphone()) ? "暂无" : info.getCorpphone());
                    titleList.add(info.getShortname());
                    // The tag stores the index rather than the text, so MyClickListener reads the
                    // raw value from corplist and never dials or mails the "暂无" placeholder.
                    // Tapping the phone on page 1 reads corplist.get(1).getCorpphone().
                    holder.txtWorkMobile.setTag(i);
                    holder.txtWorkMobile.setOnClickListener(new MyClickListener());

                    holder.txtWorkEmail.setTag(i);
                    holder.txtWorkEmail.setOnClickListener(new MyClickListener());

                    viewList.add(view);
                }
                initTab();
            }

        } else {
            dismissOpDialog();
        }

    }


    /**
     * Turns the tag back into the index. A non-empty phone is dialled. A non-empty email still
     * goes through checkEmail's format check.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            switch (v.getId()) {
                case R.id.txtWorkMobile:
                    String phone = corplist.get(position).getCorpphone();
                    if (!TextUtils.isEmpty(phone)) {
                        callPhone(phone);
                    } else {
                        Tools.openToastLong(ContactInfoAty.this, "手机号不合法");
                    }
                    break;
                case R.id.txtWorkEmail:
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

    /**
     * Holds one company page's four views. ButterKnife.bind(holder, view) fills them through
     * ContactInfoAty$ViewHolder$$ViewBinder.
     */
    static final class ViewHolder {
        @Bind(R.id.txtdepartment)
        TextView txtdepartment;
        @Bind(R.id.txtjob)
        TextView txtjob;
        @Bind(R.id.txtWorkMobile)
        TextView txtWorkMobile;
        @Bind(R.id.txtWorkEmail)
        TextView txtWorkEmail;

    }

    private void initTab() {
        // viewList and titleList were filled together in showCorps, so page i pairs with title i.
        adapter = new CommPagerAdapter(viewList, titleList);
        tabs.setIndicatorColorResource(R.color.btn_blue_df);
        tabs.setIndicatorHeight(3);
        tabs.setUnderlineHeight(1);
        tabs.setDividerColorResource(android.R.color.transparent);
        viewPager.setAdapter(adapter);
        // The strip is attached only after the pager has its adapter, since the strip builds its
        // tabs from that adapter. The loading dialog closes once the tabs exist.
        tabs.setViewPager(viewPager);
        dismissOpDialog();
    }
}
