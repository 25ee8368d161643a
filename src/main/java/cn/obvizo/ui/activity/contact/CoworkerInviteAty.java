/*
 * Offers three ways to invite coworkers to a company: a WeChat web-page share, an SMS to numbers
 * picked from the phone contacts, and a face-to-face QR code screen. The company arrives either as
 * a serialized CorpInfo extra or as a token that initCorpData resolves through IBOSApi. isCanShare
 * gates every invite path. Picking contacts is a round trip: bindEvent opens the contacts picker,
 * and when this screen resumes with IBOSApp.isUpdate set, onResume reads the chosen numbers from
 * Tools.getList("phoneList") and opens the messaging app with them.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.List;

public class CoworkerInviteAty extends SwipeBackAty {
    @Bind(R.id.txtInviteWX)
    TextView txtInviteWX;
    @Bind(R.id.txtInviteContacts)
    TextView txtInviteContacts;
    @Bind(R.id.txtInviteNow)
    TextView txtInviteNow;
    private String inviteType;
    private CorpInfo corp;
    private String corpToken;
    /**
     * Default SMS body; parseInviteDesc replaces it with the full invite text before the contacts
     * picker opens.
     */
    private String inviteDesc = "快来酷办公吧";
    /**
     * Set by initView from whether corp arrived in the intent, by the initCorpData callback, and
     * by handler messages 10 and 11.
     */
    private boolean isCanShare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coworker_invite);
        ButterKnife.bind(this);
        // Must run before the title and initView, which both read corp.
        getIntentData();
        // corp is still null when only a corpToken was passed in
        setTitleCustomer(true, false, "", "邀请同事", corp != null ? corp.getShortname() : "", "", 0);
        initView();
        // The handler must exist before initCorpData, whose failure branch posts message 11 to it.
        initHandler();
        initCorpData();
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                inviteType = bundle.getString("type");
            }
            // A corp extra wins; the token is read only when no corp was passed.
            if (bundle.containsKey("corp")) {
                corp = (CorpInfo) bundle.getSerializable("corp");
            } else if (bundle.containsKey("corpToken")) {
                corpToken = bundle.getString("corpToken");
            }
        }
    }

    @OnClick({R.id.txtInviteContacts, R.id.txtInviteWX, R.id.txtInviteNow})
    public void bindEvent(View v) {
        switch (v.getId()) {
            case R.id.txtInviteWX:
                shareWX();
                break;
            case R.id.txtInviteContacts:
                if (!isCanShare) {
                    Tools.openToastShort(mContext, "未获取到企业信息");
                    return;
                }
                // 选择通讯录朋友
                parseInviteDesc();
                // 跳转到选择手机通讯录的界面
                bundle = new Bundle();
                // The results come back through Tools.getList("phoneList") and IBOSApp.isUpdate,
                // which onResume reads.
                bundle.putString("typeChoiceManyMember", "typeChoicemanyAllMember");
                Tools.changeActivity(CoworkerInviteAty.this, ChoicePhoneContactsAty.class, bundle);
                break;
            case R.id.txtInviteNow:
                if (!isCanShare) {
                    Tools.openToastShort(mContext, "未获取到企业信息");
                    return;
                }
                // 当面邀请，显示企业二维码
                bundle = new Bundle();
                // The QR screen reads the short name, code, logo and corpqrcode link from this
                // CorpInfo.
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(CoworkerInviteAty.this, CoworkerInviteQrcodeAty.class, bundle);
                break;
        }
    }

    @Override
    public void onResume() {
        // The flag marks a return from the contacts picker; it is cleared below so a later resume
        // does not send the SMS again.
        if (IBOSApp.isUpdate) {
            if (!isCanShare) {
                Tools.openToastShort(mContext, "未获取到企业信息");
                super.onResume();
                return;
            }
            List<String> list = Tools.getList("phoneList"); // 得到传递的值
            if (list != null && !list.isEmpty()) {
                // List.toString gives e.g. "[138001, 139002]"; cutting the first and last
                // characters leaves "138001, 139002" for the smsto URI.
                String num = list.toString();
                smsTo(num.substring(1, num.length() - 1));
            }
            IBOSApp.isUpdate = false;
            // Both shared fields are reset only after a send attempt, not in the early-return
            // branch above.
            IBOSApp.memberList = null;
        }
        super.onResume();
    }

    // 发送短信
    private void smsTo(String numbers) {
        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to these numbers, with
        // sms_body prefilled from inviteDesc.
        Uri smsToUri = Uri.parse("smsto:" + numbers);
        Intent intentSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", inviteDesc);
        startActivity(intentSms);
    }

    // 微信邀请
    private void shareWX() {
        if (!isCanShare) {
            Tools.openToastShort(mContext, "未获取到企业信息");
            return;
        }
        // In the shown code isCanShare is set true together with a non-null corp, except through
        // handler message 10.
        String title = IBOSApp.user.userinfo.userName + "邀请你加入\"" + corp.getShortname()
                + "\"";
        Wechat.ShareParams sp = new Wechat.ShareParams();
        Platform wechat = ShareSDK.getPlatform(CoworkerInviteAty.this, Wechat.NAME);
        sp.setShareType(Platform.SHARE_TEXT);
        // The later setShareType call replaces the first, so WeChat receives a web-page share with
        // title, text, logo image and link.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText("赶快点击链接完成加入吧");
        sp.setImageUrl(corp.getLogo());//网络图片 imagepath
        // The link is the company's corpqrcode URL, the same one embedded in the SMS text and
        // encoded on the QR screen.
        sp.setUrl(corp.getCorpqrcode());
        // Only a cancelled share gives feedback; error and completion are left silent.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Tools.openToastShort(mContext, "分享被取消");
            }
        });
        // 执行分享内容
        wechat.share(sp);

    }

    private void initView() {
        FileUtils.getShareDir(this);
        // When corp came with the intent, sharing is enabled at once; otherwise it waits for the
        // initCorpData response.
        isCanShare = corp != null;
    }

    private void parseInviteDesc() {
        // Builds the SMS text from the current user's name, the company short name and its
        // corpqrcode link.
        inviteDesc = "Hi," + IBOSApp.user.userinfo.userName
                + "邀请你加入" + corp.getShortname() + ",赶快点击链接加入我们吧！ "
                + corp.getCorpqrcode() + " 【酷办公】";
    }

    private void initHandler() {
        // Bound to the main looper so isCanShare is changed on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 10:
                        isCanShare = true;
                        break;
                    case 11:
                        isCanShare = false;
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * 获取企业详情
     */
    private void initCorpData() {
        // Nothing to fetch when corp came with the intent or there is no token; isCanShare then
        // keeps the value initView gave it.
        if (corp != null || TextUtils.isEmpty(corpToken)) {
            return;
        }
        showWaitingDialog(mContext);
        IBOSApi.getCorpViewByToken(mContext, corpToken, new RespListener<CorpInfo>() {
            @Override
            public void onResponse(int responseCode, CorpInfo corpInfo) {
                // The waiting dialog is dismissed first on every response, success or not.
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    // A success code with an empty body is still treated as a failure.
                    if (corpInfo != null) {
                        corp = corpInfo;
                        isCanShare = true;
                    } else {
                        Tools.openToastShort(mContext, "网络错误，无法获取企业信息");
                        isCanShare = false;
                    }
                } else {
                    isCanShare = false;
                    Tools.openToastShort(mContext, "网络错误，无法获取企业信息");
                    // Also posts message 11, which sets isCanShare false again on the main thread.
                    handler.sendEmptyMessage(11);
                }
            }
        });
    }
}
