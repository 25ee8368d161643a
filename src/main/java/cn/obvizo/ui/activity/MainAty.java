package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.event.ContactMenuHideEvent;
import cn.obvizo.library.event.ContactScrollToTopEvent;
import cn.obvizo.library.event.MainAtyButtomBgEvent;
import cn.obvizo.library.event.MsgScrollToTopEvent;
import cn.obvizo.library.event.PushBindSaasSuccessEvent;
import cn.obvizo.library.event.RongConnectEvent;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.message.Extra;
import cn.obvizo.library.service.RongYunService;
import cn.obvizo.library.service.UserService;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.account.LoginAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.contact.CoworkerInviteAty;
import cn.obvizo.ui.fragment.BaseFgt;
import cn.obvizo.ui.fragment.ContactsFgt;
import cn.obvizo.ui.fragment.MessageFgt;
import cn.obvizo.ui.fragment.MyFgt;
import cn.obvizo.ui.fragment.WorkBenchFgt;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.CusRadioButton;
import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.fastjson.JSON;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class MainAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "MainAty";

    @Bind(R.id.rdigMain)
    RadioGroup rdigMain;
    @Bind(R.id.rdibMsg)
    RadioButton rdibMsg;
    @Bind(R.id.rdibContacts)
    RadioButton rdibContacts;
    @Bind(R.id.rdibApply)
    RadioButton rdibApply;
    @Bind(R.id.rdibMy)
    RadioButton rdibMy;
    @Bind(R.id.msg_count)
    TextView msgCount;
    @Bind(R.id.tv_bottom_bg)
    TextView tv_bottom_bg;
    @Bind(R.id.lineBetween)
    View lineBetween;

    private FragmentManager fgtManager;
    private BaseFgt fgtMsg;
    private BaseFgt fgtContacts;
    private BaseFgt fgtApply;
    private BaseFgt fgtMy;
    private boolean isCheckMsglist;
    private boolean isCheckContacts;
    private NotificationManager notificationManager;
    private List<String> uidList = new ArrayList<>();
    private boolean fromNitification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        ButterKnife.bind(this);
        IBOSApp.getInstance().initDisplayMetric(this);
        EventBus.getDefault().register(this);
        ShareSDK.initSDK(this);
        if (IBOSApp.user != null && !TextUtils.isEmpty(IBOSApp.user.account.userToken)) {
            // 从保存的状态恢复时，跳转到splash重新启动
            if (savedInstanceState != null) {

                String key = savedInstanceState.getString("token_timeout");
                if ("yes".equals(key)) {
                    startJump(SplashAty.class);
                    finish();
                    return;
                }
            }
            FileDownloadManager.getInstance().init();
            // 处理由于程序出错自动关闭后返回主页
            String crashFlag = getIntent().getStringExtra("crashFlag");
            if (ObjectUtil.isNotEmpty(crashFlag) && crashFlag.equals("Y"))
                Tools.openToastShort(this, "程序出错，返回主页!");
            connectRY();
            initView();
            showDefault();
            // 获取保存用户邀请码
            saveUserInvitecode();

            //标注模块，清理文件
            long syncTime = PreferenceConnector.readLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", 0L);
            if (syncTime == 0) {
                IBOSApp.getInstance().deleteProject("ibosannotation");
                IBOSApp.getInstance().deleteProject("ibosannotation_tmp");
            }
            ManagerImageObject managerObject = ManagerImageObject.readFromFile(this, Utilities.encryptFileName("ibosannotation"));
            if (managerObject == null) {
                new ManagerImageObject().writeToFile(this, "ibosannotation");
            }
        } else {
            startJump(SplashAty.class);
            finish();
        }
    }

    /**
     * 保存用户邀请码
     */
    private void saveUserInvitecode() {
        String invitecode = (String) SharedPreferencesUtil.getParam(mContext, "userInvitecode", IBOSApp.user.uid, "");
        if (TextUtils.isEmpty(invitecode)) {
            IBOSApi.getInvitecode(mContext, new RespListener<String>() {
                @Override
                public void onResponse(int responseCode, String result) {
                    String invitecode = JsonTools.getString(result, "invitecode", "");
                    SharedPreferencesUtil.setParam(mContext, "userInvitecode", IBOSApp.user.uid, invitecode);
                }
            });
        }
    }

    private void updateCorpInfoAndSendMsg(String corpId) {
        final CorpInfo localCorpInfo = IBOSContext.getInstance().getCorp(corpId);

        if (localCorpInfo != null) {
            IBOSApi.getCorpViewByToken(mContext, localCorpInfo.getCorptoken(), new RespListener<CorpInfo>() {
                @Override
                public void onResponse(int responseCode, CorpInfo corpInfo) {
                    if (corpInfo != null) {
                        corpInfo.setCorptoken(localCorpInfo.getCorptoken());
                        Intent intent = new Intent("action_corpinfo_modify");
                        intent.putExtra("corp", corpInfo);
                        mContext.sendBroadcast(intent);
                    }
                }
            });
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MainAtyButtomBgEvent event) {
        if (event.isShow()) {
            tv_bottom_bg.setVisibility(View.VISIBLE);
            lineBetween.setVisibility(View.GONE);
        } else {

            tv_bottom_bg.setVisibility(View.GONE);
            lineBetween.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RongConnectEvent event) {
        switch (event.getConnectStatus()) {
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                if (!isFinishing()) {
                    new AlertDialog(this).builder()
                            .setTitle("提示")
                            .setMsg("账号已在另外一台设备登录，如非本人操作，请修改密码。")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UserService.logout();
                                    Intent intent = new Intent(mContext, LoginAty.class);
                                    intent.addFlags(
                                            Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }).show();
                }

                break;
            case DISCONNECTED:
                if (!isFinishing())
                    Log.e(MainAty.class.getName(), "融云服务器连接失败");
                break;
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(PushBindSaasSuccessEvent event) {
        updateCorpInfoAndSendMsg(event.getCorpId());

    }


    @SuppressWarnings("unused")
    public void onEventMainThread(RongReceiveMessageEvent event) {
        Log.e(TAG, "onEventMainThread: ===========RongReceiveMessageEvent============");
        refreshMsgCount();

        Message message = event.getMessage();
        Conversation.ConversationType type = message.getConversationType();
        if (Conversation.ConversationType.DISCUSSION == type) {
            discussionNotification(type.getName(), message.getTargetId(), event.getContent(), message.getSenderUserId());
        } else if (Conversation.ConversationType.SYSTEM == type) {
            getUserInfoAndSetNotification(type.getName(), message.getTargetId(), null, null, event.getContent(), event.getExtra());
        } else {
            getUserInfoAndSetNotification(type.getName(), message.getTargetId(), null, null, event.getContent(), event.getExtra());
        }
    }

    /**
     * 讨论组名称先从缓存里取，缓存里没有再向融云获取并缓存
     *
     * @param type
     * @param targetId
     * @param msgContent
     * @param senderUserId
     */
    private void discussionNotification(final String type, final String targetId, final String msgContent, final String senderUserId) {
        String discussionName = IBOSApp.mCache.getAsString("discussionName" + targetId);
        if (TextUtils.isEmpty(discussionName)) {
            RongIMClient.getInstance().getDiscussion(targetId, new RongIMClient.ResultCallback<Discussion>() {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }

                @Override
                public void onSuccess(Discussion discussion) {
                    IBOSApp.mCache.put("discussionName" + discussion.getId(), discussion.getName());
                    getUserInfoAndSetNotification(type, senderUserId, discussion.getId(), discussion.getName(), msgContent, null);
                }
            });
        } else {
            getUserInfoAndSetNotification(type, senderUserId, targetId, discussionName, msgContent, null);
        }
    }

    private void getUserInfoAndSetNotification(final String type, final String targetId, final String discussionId, final String msgTitle, final String msgContent, final String extra) {
        Log.e(TAG, "getUserInfoAndSetNotification() called with: " +
                "type = [" + type + "], targetId = [" + targetId + "], discussionId = [" + discussionId +
                "], msgTitle = [" + msgTitle + "], msgContent = [" + msgContent + "], extra = [" + extra + "]");
        IBOSContext.getInstance().getUserInfoById(targetId, new IBOSContext.OnResultUserInfo() {
            @Override
            public void onResult(String userid, UserInfo info) {
                if (userid.equals(targetId) && info != null) {
                    if (uidList.contains(type + targetId)) {
                        if (uidList.size() == 1) {
                            if ("discussion".equals(type)) {
                                Bitmap bitmap = IBOSApp.mCache.getAsBitmap("discussion" + discussionId);
                                setNotification(type, bitmap, discussionId, msgTitle, info.getName() + ": " + msgContent);
                            } else if ("system".equals(type)) {
                                systemPushNotification(targetId, msgContent, extra);
                            } else {
                                Bitmap bitmap = IBOSApp.mCache.getAsBitmap("private" + targetId);
                                setNotification(type, bitmap, targetId, info.getName(), msgContent);
                            }
                        } else {
                            int msgCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
                            setNotification(type, null, targetId, "酷办公", uidList.size() + "个联系人发来了" + msgCount + "条信息");
                        }
                    } else {
                        uidList.add(type + targetId);
                        if (uidList.size() > 1) {
                            int msgCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
                            setNotification(type, null, targetId, "酷办公", uidList.size() + "个联系人发来了" + msgCount + "条信息");
                        } else {
                            if ("discussion".equals(type)) {
                                Bitmap bitmap = IBOSApp.mCache.getAsBitmap("discussion" + discussionId);
                                setNotification(type, bitmap, discussionId, msgTitle, info.getName() + ": " + msgContent);
                            } else if ("system".equals(type)) {
                                systemPushNotification(targetId, msgContent, extra);
                            } else {
                                Bitmap bitmap = IBOSApp.mCache.getAsBitmap("private" + targetId);
                                setNotification(type, bitmap, targetId, info.getName(), msgContent);
                            }
                        }
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void setNotification(String type, Bitmap avatarBitmap, String targetid, String msgTitle, String msgContent) {
        if (avatarBitmap == null) {
            avatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
        }

        fromNitification = false;
        Intent notifyintent;
        Bundle bundle = new Bundle();
        // 只有一个联系人时直接打开聊天页
        if (uidList.size() == 1) {
            notifyintent = new Intent(this, ChatAty.class);
            bundle.putString("from", "notification");
            bundle.putString("targetId", targetid);
            bundle.putString("title", msgTitle);
            bundle.putString("type", type);
            notifyintent.putExtra("chatbundle", bundle);
        } else {
            fromNitification = true;
            notifyintent = new Intent(this, MainAty.class);
        }

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, notifyintent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        Notification notification = new NotificationCompat.Builder(this)
                .setLargeIcon(avatarBitmap)
                .setSmallIcon(R.drawable.ic_small_logo)
                .setTicker(msgContent)
                .setContentTitle(msgTitle)
                .setContentText(msgContent)
                .setAutoCancel(true)
                .setContentIntent(pIntent)
                .setDefaults(Notification.DEFAULT_SOUND)
                .build();
        notificationManager.notify(0, notification);
    }

    private void initView() {
        fgtManager = getSupportFragmentManager();
        rdigMain.setOnCheckedChangeListener(this);
        rdibContacts.setOnTouchListener(new onDoubleClick());
        rdibMsg.setOnTouchListener(new onDoubleClick());
    }

    private void showDefault() {
        bundle = getIntent().getExtras();
        if (bundle != null) {// 推送过来的bundle
            String type = getIntent().getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {// 判断邀请推送
                if ("corp_invite".equals(type)) {
                    startJump(CoworkerInviteAty.class);
                }
            }
        }
        rdibMsg.setChecked(true);
    }

    public void hideFragments(FragmentTransaction ft) {
        if (fgtContacts != null) ft.hide(fgtContacts);
        if (fgtMsg != null) ft.hide(fgtMsg);
        if (fgtApply != null) ft.hide(fgtApply);
        if (fgtMy != null) ft.hide(fgtMy);
    }

    @OnClick({R.id.tv_bottom_bg})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_bottom_bg:
                EventBus.getDefault().post(new ContactMenuHideEvent());
                tv_bottom_bg.setVisibility(View.GONE);
                lineBetween.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void selectMsgFgt() {
        FragmentTransaction ft = fgtManager.beginTransaction();
        // 隐藏所有fragment
        this.hideFragments(ft);
        isCheckMsglist = true;
        if (fgtMsg != null) {
            ft.show(fgtMsg);
        } else {
            fgtMsg = new MessageFgt();
            ft.add(R.id.tabContent, fgtMsg);
        }
        tintManager.setStatusBarTintResource(R.color.title_bg);
        ft.commit();
        fgtManager.executePendingTransactions();
        CusRadioButton rbtn = (CusRadioButton) rdigMain.getChildAt(0);
        rbtn.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = fgtManager.beginTransaction();
        // 隐藏所有fragment
        this.hideFragments(ft);
        isCheckContacts = false;
        isCheckMsglist = false;
        switch (checkedId) {
            case R.id.rdibMsg:
                isCheckMsglist = true;
                if (fgtMsg != null) {
                    ft.show(fgtMsg);
                } else {
                    fgtMsg = new MessageFgt();
                    ft.add(R.id.tabContent, fgtMsg);
                }
                tintManager.setStatusBarTintResource(R.color.title_bg);
                break;
            case R.id.rdibContacts:
                isCheckContacts = true;
                if (fgtContacts != null) {
                    ft.show(fgtContacts);
                } else {
                    fgtContacts = new ContactsFgt();
                    ft.add(R.id.tabContent, fgtContacts);
                }
                tintManager.setStatusBarTintResource(R.color.title_bg);
                break;
            case R.id.rdibApply:
                if (fgtApply != null) {
                    ft.show(fgtApply);
                } else {
                    fgtApply = new WorkBenchFgt();
                    ft.add(R.id.tabContent, fgtApply);
                }
                tintManager.setStatusBarTintResource(R.color.title_bg);
                break;
            case R.id.rdibMy:
                if (fgtMy != null) {
                    ft.show(fgtMy);
                } else {
                    fgtMy = new MyFgt();
                    ft.add(R.id.tabContent, fgtMy);
                }
                tintManager.setStatusBarTintResource(R.color.title_bg);
                break;

        }
        ft.commit();
        fgtManager.executePendingTransactions();// 强制刷新ui
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("token_timeout", "yes");
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            if (IBOSApp.user == null || TextUtils.isEmpty(IBOSApp.user.account.userToken)) {
                startJump(SplashAty.class);
                finish();
            }
            if (fgtMsg == null) {
                startJump(SplashAty.class);
                finish();
            }

            String key = savedInstanceState.getString("token_timeout");
            if ("yes".equals(key)) {
                startJump(SplashAty.class);
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (IBOSApp.user != null && !TextUtils.isEmpty(IBOSApp.user.account.userToken)) {

            if (fgtMsg == null) {
                startJump(SplashAty.class);
                finish();
            } else {
                bundle = getIntent().getExtras();
                if (bundle != null) {// 推送过来的bundle
                    String type = bundle.getString("type");
                    if (!TextUtils.isEmpty(type)) {// 判断邀请推送
                        if ("corp_invite".equals(type)) {
                            startJump(CoworkerInviteAty.class);
                        }
                    }
                }

            }
        } else {
            startJump(SplashAty.class);
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        RongIM.getInstance().logout();
        LoadImageUtil.imageLoader.clearMemoryCache();
        LoadImageUtil.imageLoader.stop();
        LoadImageUtil.imageLoader.destroy();
    }

    @SuppressLint("HandlerLeak")
    private void connectRY() {
        if (TextUtils.isEmpty(IBOSApp.user.account.userImToken)) {
            Tools.changeActivity(this, LoginAty.class, bundle);
        } else {
            RongYunService.connectRY(IBOSApp.user.account.userImToken, new Handler() {

                @Override
                public void handleMessage(android.os.Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 0: {
                        /* * 融云连接成功  */
                            IBOSApp.isConnect.set(true);
                            Log.e("MainAty", "IM服务器连接成功", null);
                            RongIM.getInstance().setCurrentUserInfo(new UserInfo(
                                    IBOSApp.user.uid, IBOSApp.user.userinfo.userName, Uri
                                    .parse("" + IBOSApp.user.userinfo.userAvatar)));
                                RongIM.getInstance().sendMessage(
                                        Conversation.ConversationType.PRIVATE, // 会话类型
                                        "pchelper", // 会话目标
                                        LoginStatusMessage.getCheckPcOnlineMsg(), // 消息内容
                                        "你有一条消息", // 通知
                                        null, // push
                                        null, null
                                );
                            break;
                        }
                        case -1: {
                        /* * 融云连接失败  */
                            IBOSApp.isConnect.set(false);
                            break;
                        }
                    }
                }
            });
        }
    }



    public void refreshMsgCount() {
        app.getIMClient().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {

            @Override
            public void onSuccess(Integer count) {
                if (count > 0) {
                    if (count < 100) {
                        msgCount.setText(String.valueOf(count));
                    } else
                        msgCount.setText("99" + "+");
                    msgCount.setVisibility(View.VISIBLE);
                } else {
                    msgCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                msgCount.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        String fromChat = (String) SharedPreferencesUtil.getParam(this, "commData", "fromChat", "");
        if (fromNitification) {
            fromNitification = false;
            selectMsgFgt();
        } else if (!TextUtils.isEmpty(fromChat)) {
            SharedPreferencesUtil.setParam(this, "commData", "fromChat", "");
            selectMsgFgt();
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        uidList.clear();
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    protected void systemPushNotification(String targetId, String msgContent, String extraJson) {
        Log.e(TAG, "systemPushNotification() called with: " +
                "targetId = [" + targetId + "], msgContent = [" + msgContent + "], extraJson = [" + extraJson + "]");
        if (extraJson != null) {
            Bitmap avatarBitmap = null;

            Extra extra = JSON.parseObject(extraJson, Extra.class);
            int resId = 0;
            String title = "";

            if (extra != null) {
                String type = extra.getEventtype();

                if (type.contains("corp")) {
                    resId = R.drawable.ic_company_default;
                    title = "组织";
                } else if (type.contains("phonebook")) {
                    resId = R.drawable.ic_wechat_friend;
                    title = "花名册";
                } else if (type.contains("card")) {
                    resId = R.drawable.ic_card_def;
                    title = "名片";
                } else if (type.contains("fieldwork")) {
                    resId = R.drawable.ic_fw_def;
                    title = "外勤";
                } else if (type.contains("task")) {
                    resId = R.drawable.ic_task_def;
                    title = "任务";
                }

                if (resId != 0) {
                    avatarBitmap = BitmapFactory.decodeResource(getResources(), resId);
                }

                setNotification("system", avatarBitmap, targetId, title, msgContent);
            }
        }
    }

    private class onDoubleClick implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isCheckContacts && v.getId() == R.id.rdibContacts) {
                    EventBus.getDefault().post(new ContactScrollToTopEvent());
                } else if (isCheckMsglist && v.getId() == R.id.rdibMsg) {
                    EventBus.getDefault().post(new MsgScrollToTopEvent());
                }
            }
            return false;
        }
    }
}
