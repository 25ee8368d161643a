/*
 * Lets a member invite colleagues to a company by sharing an invitation through the in-app share
 * screen, WeChat, QQ or SMS. onCreate reads the company from the launching Intent and prepares
 * ShareSDK, the toolbar, the presenter and a vertical list whose adapter gets the presenter. The
 * WeChat and QQ paths record the platform name and register this screen as ShareSDK's listener.
 * The completion and error callbacks store a result code and post a message to a handler, which
 * shows a toast for the platform and outcome.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.JoinUs;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.mvp.InviteWorkmatesPresenter;
import cn.obvizo.ui.mvp.view.IInviteWorkmatesView;
import cn.obvizo.ui.widget.adapter.InviteWorkMatesAdapter;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

public class InviteWorkmatesAty extends SwipeBackAty implements IInviteWorkmatesView, PlatformActionListener {
    @Bind(R.id.rv_recycler)
    RecyclerView mRv;
    private static final String KEY_CORP = "key_corp";
    private InviteWorkmatesPresenter mPresenter;
    private String mSharePlatform;
    /**
     * The company being shared; it is read from the Intent in onCreate and used by every share
     * path.
     */
    CorpInfo mcropInfo;

    /**
     * 获取一个InviteWorkmatesAty 的intent
     *
     * @param context
     * @param info
     */
    public static Intent getInviteWorkmatesIntent(Context context, CorpInfo info) {
        Intent intent = new Intent(context, InviteWorkmatesAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CORP, info);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_invite_workmates);
        ButterKnife.bind(this);
        // Must run before any ShareSDK.getPlatform call in the WeChat and QQ paths.
        ShareSDK.initSDK(this);  //初始化 ShareSDK  为使用  ShareSDK 做准备
        // getExtras() is non-null only when the Intent carries extras, as one from
        // getInviteWorkmatesIntent does; the company must also be non-null because its name is
        // read on the next line.
        mcropInfo = (CorpInfo) getIntent().getExtras().getSerializable(KEY_CORP);
        getToolbarBuilder().withTitle("邀请同事").withSubTitle(mcropInfo.getName()).show();
        mPresenter = new InviteWorkmatesPresenter();
        mPresenter.attach(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(manager);
        InviteWorkMatesAdapter adapter = new InviteWorkMatesAdapter(mPresenter);
        adapter.setData(mcropInfo);
        mRv.setAdapter(adapter);

        // The handler is created on the main thread, so its messages, and the toasts they trigger,
        // run there whatever thread the platform callbacks come from.
        initHandler();   //初始化 Handler 方法
    }


    @Override
    protected void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onIbosSharePlatformClick() {
        Tools.openToastShort(this, "分享到酷办公");
        IbosShare share = new IbosShare();
        // Packs the company's fields into a JoinUs and serializes it to JSON with fastjson as the
        // share's extra, tagged with type JoinUs. The share screen then opens with it under the
        // ibos_share_params key.
        JoinUs joinUs = new JoinUs(mcropInfo.getCorpqrcode(), mcropInfo.getName(), mcropInfo.getStatus(), mcropInfo.getCorptoken(), mcropInfo.getCorpid(), mcropInfo.getRole(), mcropInfo.getShortname());
        share.setExtra(JSONObject.toJSONString(joinUs));
        share.setType("JoinUs");
        share.setContent("我邀请你加入“" + joinUs.getName() + "”");
        Bundle bundle = new Bundle();
        bundle.putSerializable("ibos_share_params", share);
        Tools.changeActivity(this, MainShareAty.class, bundle);
    }

    @Override
    public void onWXSharePlatformClick() {
        Tools.openToastShort(this, "分享到微信");
        // Set before sharing so that responseMsg can tell which platform a callback belongs to.
        mSharePlatform = "weixin"; // 平台是微信

        Platform.ShareParams sp = new Platform.ShareParams();
        // Shared as a webpage: the title carries the full invitation text, and the link is the
        // company's QR-code URL.
        sp.setShareType(Platform.SHARE_WEBPAGE); //分享类型: 网页
        sp.setText("酷办公的邀请");  //分享文本,所有平台都需要这个字段
        sp.setTitle(getShareText());  //分享标题
        sp.setUrl(mcropInfo.getCorpqrcode());
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(this);
        // 执行分享
        platform.share(sp);
    }

    @Override
    public void onQQSharePlatformClick() {
        Tools.openToastShort(this, "分享到QQ");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(getShareText());
        sp.setTitleUrl(mcropInfo.getCorpqrcode());
        mSharePlatform = "qq";
        sp.setSite("酷办公");  //分享出来以来源显示
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.setPlatformActionListener(this);
        // 执行分享
        platform.share(sp);

    }

    @Override
    public void onShortMessageShareClick() {
        Tools.openToastShort(this, "分享到短信");
        // A VIEW intent with the mms-sms type opens the messaging app with the invitation
        // prefilled from sms_body.
        Intent intentSms = new Intent(Intent.ACTION_VIEW);
        intentSms.putExtra("sms_body", getShareText());
        intentSms.setType("vnd.android-dir/mms-sms");
        startActivity(intentSms);
    }

    /**
     * 获取分享文本
     */
    public String getShareText() {
        // Combines the current user's name, the company name, its QR-code link, a download link
        // and the presenter's invite code; IBOSApp.user and its userinfo must already be set.
        String shareText = "Hi" +
                IBOSApp.user.userinfo.userName + "邀请你加入【 " +
                mcropInfo.getName() + " 】赶快点击链接加入吧！" +

                mcropInfo.getCorpqrcode() + "下载酷办公：http://download.example  " +
                "邀请码：" + mPresenter.getInvitecode();
        return shareText;
    }


    /**
     * 监听第三方平台回调
     */
    @Override
    public void onCancel(Platform platform, int i) {
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The code is stored before posting, so the handler reads it when responseMsg runs;
        // onCancel sets and posts nothing, so a cancelled share shows no toast.
        responseCode = 1;
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        responseCode = 2;
        handler.sendEmptyMessage(1);
    }

    /**
     * Shared between the platform callbacks and responseMsg: 1 means success, 2 means error, and
     * it stays 0 until a callback arrives.
     */
    private int responseCode;

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only message 1 is handled; returning false also lets the Handler's own
                // handleMessage run.
                if (msg.what == 1) {
                    responseMsg();   //提升信息返回结果
                }
                return false;
            }
        });

    }

    /**
     * 回调后提示用户分享结果
     */
    private void responseMsg() {
        String hintMsg = "";
        // The platform name recorded by the WeChat or QQ path picks the wording; for example,
        // responseCode 2 after a QQ share gives the QQ failure message.
        if (responseCode == 1) {
            //分享成功
            if (mSharePlatform.equals("weixin")) {
                hintMsg = "分享到微信成功!";
            } else if (mSharePlatform.equals("qq")) {
                hintMsg = "分享到QQ成功";
            }
        } else if (responseCode == 2) {
            //分享失败
            if (mSharePlatform.equals("weixin")) {
                hintMsg = "分享到微信失败!";
            } else if (mSharePlatform.equals("qq")) {
                hintMsg = "分享到QQ失败";
            }
        }
        //分享失败和分享成功都需要给用户提示
        Tools.openToastShort(this, hintMsg);
    }
}
