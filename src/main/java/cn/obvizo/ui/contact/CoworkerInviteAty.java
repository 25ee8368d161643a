/*
 * Offers three ways to invite people to the company: an SMS to picked phone contacts, a WeChat
 * web-page share, or a QR code screen. All three need the company info held in corp and are gated
 * by isCanShare. That info comes either from the caller or from a fetch by company token started
 * in onCreate. onCreate reads the intent before initView sets isCanShare from corp, and
 * initHandler must create the handler before initCorpData, whose failure path posts to it. When
 * the screen resumes after the contact picker, onResume reads the stored phone numbers and opens
 * the SMS app with the invite text.
 */
package cn.obvizo.ui.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.List;

/**
 * @Description : 微办公邀请界面
 */
@ContentView(R.layout.coworker_invite)
public class CoworkerInviteAty extends BaseAty {
    /**
     * 微信邀请
     */
    @ViewInject(R.id.txtInviteWX)
    private TextView txtInviteWX;
    /**
     * 通讯录邀请
     */
    @ViewInject(R.id.txtInviteContacts)
    private TextView txtInviteContacts;
    @ViewInject(R.id.txtInviteNow)
    private TextView txtInviteNow;

    private String url = "http://www.office-app.example/";
    /**
     * Default SMS text; parseInviteDesc replaces it with the company name and link before the
     * contact picker opens.
     */
    private String inviteDesc = "快来酷办公吧";
    private String inviteType;

    private Corpinfo corp;// 企业信息
    private String corpToken;// 企业token
    /**
     * Every invite path checks this flag first and shows a toast when it is false.
     */
    private boolean isCanShare = false;// 判断是否可分享
    private String sharePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setTitleCustomer(true, false, "", "推荐微办公到", null, null);

        getIntentData();
        initView();
        initHandler();
        initCorpData();
    }

    /**
     * 获取intent中的数据
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A passed "corp" takes precedence, and the token is read only when no company object
            // is given.
            if (bundle.containsKey("type")) inviteType = bundle.getString("type");
            if (bundle.containsKey("corp")) {
                corp = (Corpinfo) bundle.getSerializable("corp");
            } else {
                if (bundle.containsKey("corpToken")) corpToken = bundle.getString("corpToken");
            }
        }
    }

    @OnClick({R.id.txtInviteContacts, R.id.txtInviteWX, R.id.txtInviteNow})
    public void bindEvent(View v) {
        switch (v.getId()) {
            // Builds the invite text before opening the picker, so the later SMS carries the
            // company link.
            case R.id.txtInviteContacts:
                if (!isCanShare) {
                    Tools.openToastShort(mContext, "未获取到企业信息");
                    return;
                }
                parseInviteDesc();
                bundle = new Bundle();
                bundle.putString("typeChoiceManyMember", "typeChoicemanyAllMember");
                Tools.changeActivity(this, ChoicePhoneContactsAty.class, bundle);
                break;
            case R.id.txtInviteWX:
                shareWX();
                break;
            case R.id.txtInviteNow:
                if (!isCanShare) {
                    Tools.openToastShort(mContext, "未获取到企业信息");
                    return;
                }
                bundle = new Bundle();
                bundle.putSerializable("corp", corp);
                Tools.changeActivity(this, CoworkerInviteQrcodeAty.class, bundle);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        // When the flag is set but sharing is not possible, the toast shows and the flag is left
        // set, so the next resume checks again.
        if (IBOSApp.isUpdate) {
            if (!isCanShare) {
                Tools.openToastShort(mContext, "未获取到企业信息");
                super.onResume();
                return;
            }
            List<String> list = Tools.getList("phoneList");
            if (list != null && !list.isEmpty()) {
                // List.toString gives "[a, b]", and cutting off the first and last characters
                // leaves "a, b" as the recipients of one message.
                String num = list.toString();
                smsTo(num.substring(1, num.length() - 1));
            }
            // Clearing the flag and the member list keeps a later resume from opening the SMS app
            // again.
            IBOSApp.isUpdate = false;
            IBOSApp.memberList = null;
        }
        super.onResume();
    }

    /**
     * 发送内容和数字数组填入系统API中
     */
    private void smsTo(String numbers) {
        // An ACTION_SENDTO intent with an smsto URI opens a messaging app with the numbers and
        // body filled in; the user still sends the message there.
        Uri smsToUri = Uri.parse("smsto:" + numbers);
        Intent intentSms = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intentSms.putExtra("sms_body", inviteDesc);
        startActivity(intentSms);
    }

    /**
     * 分享到微信
     */
    private void shareWX() {
        if (!isCanShare) {
            Tools.openToastShort(mContext, "未获取到企业信息");
            return;
        }
        String title = IBOSApp.user.userinfo.userName + "邀请你加入\"" + corp.getShortname() + "\"";
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
        // The second setShareType call overrides the first, so the share goes out as a web page.
        wechat.setShareType(1);
        wechat.setShareType(Platform.SHARE_WEBPAGE);//分享网页类型
        // title  标题
        wechat.setTitle(title);
        // text 文本
        wechat.setText("赶快点击链接完成加入吧");

        // imageUrl  图片的网络路径
        wechat.setImageUrl(corp.getLogo());
        // 分享的链接地址
        wechat.setUrl(corp.getCorpqrcode());

        // The SDK callbacks are turned into messages on the main-looper handler: 97 for error, 98
        // for cancel and 99 for complete. Only 98 produces a visible toast.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                handler.sendEmptyMessage(97);
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                handler.sendEmptyMessage(99);
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                handler.sendEmptyMessage(98);
            }
        });
        //进行分享
        platform.share(wechat);
    }


    /**
     * 初始化参数
     */
    private void initView() {
        // isCanShare starts from whether the caller passed a company, and a later fetch in
        // initCorpData can still turn it on.
        sharePath = FileUtils.getShareDir(this);
        if (corp == null) {
            isCanShare = false;
        } else {
            isCanShare = true;
        }
    }


    /**
     * 格式化描述信息
     */
    private void parseInviteDesc() {
        inviteDesc = "Hi," + IBOSApp.user.userinfo.userName + "邀请你加入" + corp.getShortname() + ",赶快点击链接加入我们吧！ " + corp.getCorpqrcode() + " 【酷办公】";
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        // Bound to the main looper, so a toast triggered from a share callback runs on the UI
        // thread. Messages 10 and 11 set and clear isCanShare.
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
                    case 98:
                        Tools.openToastShort(mContext, "分享被取消");
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 获取企业信息
     */
    private void initCorpData() {
        // Fetches only when no company object came in but a token did; otherwise isCanShare stays
        // as initView set it.
        if (corp == null && !TextUtils.isEmpty(corpToken)) {
            showOpDialog(mContext, "正在获取企业信息");

            IBOSApi.getCorpViewByToken(mContext, corpToken, new RespListener<Corpinfo>() {

                @Override
                public void onResponse(int responseCode, Corpinfo corpinfo) {
                    // The progress dialog is closed on any response, before the result is checked.
                    dismissOpDialog();
                    if (responseCode == 0) {
                        // A success code with no body is treated like a failure.
                        if (corpinfo != null) {
                            corp = corpinfo;
                            isCanShare = true;
                        } else {
                            Tools.openToastShort(mContext, "网络错误，无法获取企业信息");
                            isCanShare = false;
                        }
                    } else {

                        isCanShare = false;
                        Tools.openToastShort(mContext, "网络错误，无法获取企业信息");
                        // Message 11 clears isCanShare again, this time on the main looper.
                        handler.sendEmptyMessage(11);
                    }
                }
            });
        }
    }
}
