/*
 * Connects the app to the RongIM chat SDK through one singleton that acts as user and group info
 * provider and as listener for message receive/send, clicks, location, mentions and connection
 * changes. Creating the singleton registers the info providers and click listeners.
 * setOtherListener is a separate call that adds the receive, send, connection and mention
 * listeners and the input panels, and it reads RongContext.getInstance() and RongIM.getInstance().
 * Incoming messages get a short preview text. The app then either raises its own notification
 * event or leaves the message to the SDK. Push messages are routed by their JSON event type to
 * local broadcasts or EventBus events, and a long press opens an action menu built for the
 * message's content type.
 */
package cn.obvizo.app;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.obvizo.library.base.WebViewRoutingFactory;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.event.CorpInviteChangedEvent;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.LoginStatusEvent;
import cn.obvizo.library.event.PushBindSaasSuccessEvent;
import cn.obvizo.library.event.PushCorpJoinApplyEvent;
import cn.obvizo.library.event.RongConnectEvent;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.event.SendMessageMyselfEvent;
import cn.obvizo.library.message.Extra;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.service.UserService;
import cn.obvizo.ui.activity.FileOperateAty;
import cn.obvizo.ui.activity.InteriewMapLocationAty;
import cn.obvizo.ui.activity.MapLocationAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.chat.MyGroudListActivity;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.mvp.MsgLongClickPresneter;
import cn.obvizo.ui.widget.provider.rong.AnnotationProvider;
import cn.obvizo.ui.widget.provider.rong.CardProvider;
import cn.obvizo.ui.widget.provider.rong.FileMessage;
import cn.obvizo.ui.widget.provider.rong.ImageInputCusProvider;
import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage;
import cn.obvizo.ui.widget.provider.rong.SendFileProvider;
import cn.obvizo.ui.widget.provider.rong.VoiceInputCusProvider;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSON;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.CameraInputProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationInputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Implements eight SDK callback interfaces, so RongIM calls one object for most chat events and
 * every callback shares mContext.
 */
public final class RongCloudEvent implements RongIMClient.OnReceiveMessageListener, RongIM.OnSendMessageListener, RongIM.GroupInfoProvider
        , RongIM.ConversationBehaviorListener, RongIMClient.ConnectionStatusListener, RongIM.LocationProvider,
        RongIM.ConversationListBehaviorListener, IMentionedInputListener {
    private static final String TAG = RongCloudEvent.class.getSimpleName();
    /**
     * Target id of the personal file cabinet conversation; onReceived handles messages in it as
     * incoming even when the current user sent them.
     */
    public static final String FILE_HELPER_UID = "filehelper";//个人文件柜
    /**
     * Target id of the web-login helper conversation; it is exempt from the own-message check in
     * onReceived in the same way.
     */
    public static final String PC_HELPER_UI = "pchelper";//网页版登陆

    //获取单例
    private static class Holder {
        /**
         * Lazy holder idiom: the JVM initialises Holder once, on the first getInstance call, so
         * construction and listener registration happen exactly once and without explicit locking.
         * The application object is the context, so no activity is held.
         */
        static RongCloudEvent INSTANCE = new RongCloudEvent(IBOSApp.getInstance());
    }

    /**
     * Application context used for background detection, toasts and every broadcast this class
     * sends.
     */
    private Context mContext;

    private RongCloudEvent(Context context) {
        this.mContext = context;
        // Registration happens in the constructor, so the first getInstance call already installs
        // the providers and behaviour listeners.
        initDefaultListener();
    }


    /**
     * 初始化默认的融云监听
     */
    private void initDefaultListener() {
        // A fresh inner provider resolves user names and portraits; the second argument asks the
        // SDK to cache what it returns.
        RongIM.setUserInfoProvider(new UserinfoProvider(), true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
        RongIM.setLocationProvider(this);
        RongIM.setConversationListBehaviorListener(this);
    }

    /**
     * 设置其余的融云监听及输入扩展
     */
    public void setOtherListener() {
        // These registrations are kept out of the constructor, so the receive, send, connection
        // and mention listeners are active only after this method has been called.
        RongMentionManager.getInstance().setMentionedInputListener(this);
        RongIM.setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
        RongIM.setConnectionStatusListener(this);

        // 设置自定义 (拍照图片发送)
        InputProvider.ExtendProvider[] provider = {
                new ImageInputCusProvider(RongContext.getInstance()),
                new CameraInputProvider(RongContext.getInstance()),
                new AnnotationProvider(RongContext.getInstance()),
                new SendFileProvider(RongContext.getInstance()),
                new CardProvider(RongContext.getInstance()),
                new LocationInputProvider(RongContext.getInstance()),
        };

        // 单聊
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.PRIVATE, provider);
        // 讨论组
        RongIM.resetInputExtensionProvider(Conversation.ConversationType.DISCUSSION, provider);
        // 设置语音默认发送按钮
        RongIM.setSecondaryInputProvider(new VoiceInputCusProvider(RongContext.getInstance()));
    }

    /**
     * 获取RongCloudEvent 单例。
     *
     * @return RongCloudEvent单例。
     */
    public static RongCloudEvent getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public boolean onReceived(Message message, int i) {//收到消息
        // Return value for the SDK: true means the app handles notification itself and false lets
        // the SDK notify. It starts true, so the own-message path below also suppresses the SDK
        // notification.
        boolean isBg = true;
        Intent in = new Intent();
        MessageContent messageContent = message.getContent();
        Log.e(TAG, "onReceived: =========" + messageContent.toString());
        Log.e(TAG, "onReceived: ===========" + message.getTargetId());
        // A message counts as someone else's unless the current uid is its target or its sender.
        // The helper conversations always count. Example: with uid 42, a private message from user
        // 7 has target 7 and sender 7, so it takes this branch; a message 42 sent to 7 and synced
        // back goes to the else branch.
        if (PC_HELPER_UI.equals(message.getTargetId()) || FILE_HELPER_UID.equals(message.getTargetId()) ||
                !(message.getTargetId().equals(IBOSApp.user.uid) || message.getSenderUserId().equals(IBOSApp.user.uid))) {
            String _content = null;//格式化
            String extra = null;
            // Login status messages produce no preview. They are forwarded as a LoginStatusEvent
            // and the method returns false at once, skipping the background check.
            if (messageContent instanceof LoginStatusMessage) {
                LoginStatusMessage loginStatusMessage = (LoginStatusMessage) messageContent;
                EventBus.getDefault().post(new LoginStatusEvent(loginStatusMessage));
                return false;
            } else if (messageContent instanceof TextMessage) {//文本消息
                TextMessage _TextMessage = (TextMessage) messageContent;
                _content = _TextMessage.getContent();
                extra = _TextMessage.getExtra();
            } else if (messageContent instanceof ImageMessage) {//图片消息
                _content = "[图片]";
            } else if (messageContent instanceof VoiceMessage) {//语音消息
                _content = "[语音]";
            } else if (messageContent instanceof RichContentMessage) {//图文消息
                _content = "[图文消息]";
            } else if (messageContent instanceof ContactNotificationMessage) {//好友通知消息
                _content = "[通知消息]";
            } else if (messageContent instanceof ProfileNotificationMessage) {//用户名片
                _content = "[通知消息]";
            } else if (messageContent instanceof CommandNotificationMessage) {//指定消息处理信息
                _content = "[通知消息]";
            } else if (messageContent instanceof InformationNotificationMessage) {//信息通知消息
                _content = "[通知消息]";
            } else if (messageContent instanceof ShareMessage) {//分享
                ShareMessage shareMessage = (ShareMessage) messageContent;
                // An unknown share type leaves the prefix empty, so the preview is the bare
                // content. Matching is case-sensitive: "Schedule" gets the schedule tag but
                // "schedule" does not. Example: type "note" with content "Plan" gives the note tag
                // followed by "Plan".
                String prefix = "";
                if ("note".equals(shareMessage.getType())) {
                    prefix = "[笔记]";
                } else if ("card".equals(shareMessage.getType())) {
                    prefix = "[名片]";
                } else if ("Schedule".equals(shareMessage.getType())) {
                    prefix = "[日程]";
                } else if ("fieldword".equals(shareMessage.getType())) {
                    prefix = "[外勤]";
                } else if ("phonebook".equals(shareMessage.getType())) {
                    prefix = "[花名册]";
                } else if ("netdisk".equals(shareMessage.getType())) {
                    prefix = "[文件]";
                }
                _content = prefix + shareMessage.getContent();
            } else if (messageContent instanceof PushMessage) {//接收到自定义消息
                // Push messages also go through receivedMsgAndSendLocalBroadCast before the
                // background check, so their broadcasts and events fire whether the app is in
                // front or not.
                PushMessage pushMessage = (PushMessage) messageContent;
                _content = pushMessage.getContent();
                extra = pushMessage.getExtra();
                Log.e(TAG, "onReceived: extra" + extra, null);

                in.putExtra("msgContent", _content);
                in.putExtra("extra", "" + extra);
                receivedMsgAndSendLocalBroadCast(pushMessage);
            } else if (messageContent instanceof FileMessage) {
                FileMessage fileMessage = (FileMessage) messageContent;
                // The file message's extra serves as the file name inside the preview, formatted
                // in the next line.
                _content = fileMessage.getExtra();
                _content = String.format("[分享了文件:%s]", _content);
            } else {
                _content = "[其它消息]";
                Log.d(TAG, "onReceived-其他消息，自己来判断处理");
            }


            //后台消息处理
            if (Tools.isBackground(mContext)) {
                Log.d(TAG, "后台消息，自定义通知");
                isBg = true;
                // 通知自定义
                EventBus.getDefault().post(new RongReceiveMessageEvent(_content, message, extra));
            } else {
                // In the foreground the SDK notifies, since false is returned, and the app only
                // asks its message lists to refresh.
                Log.d(TAG, "前台消息，默认走融云");
                isBg = false;
                // 刷新自己应用内消息
                EventBus.getDefault().post(new SendMessageMyselfEvent());
            }
        } else {
            //自己的消息，刷新应用内消息
            EventBus.getDefault().post(new SendMessageMyselfEvent());
        }

        return isBg;//true自定义、false融云通知，
    }

    /**
     * 收到推送的消息，发送通知出去
     * @param pushMessage 推送过来的消息（包含提示、扩展内容等）
     */
    private void receivedMsgAndSendLocalBroadCast(PushMessage pushMessage) {
        // Dispatches a push message by the eventtype field of its JSON extra. Each known type maps
        // to one local broadcast, one EventBus event, or both, and an unknown type does nothing.
        if(null==pushMessage){
            return;
        }
        Extra extra = null;
        try {
            // A malformed extra is logged and leaves extra null, so the message triggers no
            // broadcast or event.
            extra = JSON.parseObject(pushMessage.getExtra(), Extra.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != extra) {
            String eventtype = extra.getEventtype();
            // Reads the corp id from the params object inside the extra and hands it to the
            // bind-success event.
            if ("corpbindibos".equals(eventtype)) {//绑定组织成功
                EventBus.getDefault().post(new PushBindSaasSuccessEvent(extra.getParams().getCorpid()));
            } else if ("corpjoindemo".equals(eventtype)) {//组织加入成功
                sendBroadCast("action_create_corp");
            } else if ("corpquit".equals(eventtype)) {//组成退出成功
                sendBroadCast("action_quit_corp");
            } else if ("corpdeletemember".equals(eventtype)) {//组织踢出成员
                sendBroadCast("action_quit_corp");
            } else if ("corpdelete".equals(eventtype)) {//组织解散
                sendBroadCast("action_delete_corp");
            } else if ("corpapplyrefuse".equals(eventtype)) {//拒绝用户加入申请
                sendBroadCast("action_rejected_join_corp");
            } else if ("corpapplyagree".equals(eventtype)) {//同意用户加入申请
                sendBroadCast("action_approved_join_corp");
            } else if ("corpinvite".equals(eventtype)) {//邀请反馈（指组织邀请用户）
                EventBus.getDefault().post(new CorpInviteChangedEvent());
            } else if ("corpreceiveinvite".equals(eventtype)) {//用户收到邀请消息（指组织邀请用户）
                sendBroadCast("action_joinapply_notice");
            } else if ("corpreceivejoin".equals(eventtype)) {//被加入组织
                sendBroadCast("action_be_invite_corp");
            } else if ("corpjoinapply".equals(eventtype)) {//申请加入组织（待验证）
                sendBroadCast("action_joinapply_notice");
                // A join application raises both the shared notice broadcast and an event carrying
                // the corp id and token.
                EventBus.getDefault().post(new PushCorpJoinApplyEvent(extra.getParams().getCorpid(), extra.getParams().getCorptoken()));
            } else if ("corpreceiveapply".equals(eventtype)) {//组织收到用户申请（待验证）
                sendBroadCast("action_corp_receive_apply");
            } else if ("corpdeleteapply".equals(eventtype)) {//组织成员被OA删除
                sendBroadCast("action_delete_corp");
            } else if ("corpremoveadmin".equals(eventtype)) {//组织移除管理员
                sendBroadCast("action_corp_remove_admin");
            } else if ("corpsetadmin".equals(eventtype)) {//组织设置管理员
                sendBroadCast("action_corp_add_admins");
            } else if ("corptransferadmin".equals(eventtype)) {//组织管理员转让
                sendBroadCast("action_transfer_admin");
            } else if ("phonebookdelete".equals(eventtype)) {//部落解散成功
                sendBroadCast("action_delete_phonebook");
            } else if ("phonebookquit".equals(eventtype)) {//部落退出成功
                sendBroadCast("action_quit_phonebook");
            } else if ("phonebookremovemember".equals(eventtype)) {//部落踢出成员
                sendBroadCast("action_remove_member_phonebook");
            } else if ("phonebookapplyjoin".equals(eventtype)) {//申请加入部落
                sendBroadCast("action_apply_join_phonebook");
            } else if ("phonebookapplyrefuse".equals(eventtype)) {//部落成员拒绝加入部落
                sendBroadCast("action_apply_refuse_phonebook");
            } else if ("phonebookapplyagree".equals(eventtype)) {//部落成员同意加入部落
                sendBroadCast("action_apply_agree_phonebook");
            } else if ("phonebookcreatorjoin".equals(eventtype)) {//创建者加入部落成功
                sendBroadCast("action_creator_join_phonebook");
            } else if ("phonebookuserjoin".equals(eventtype)) {//用户加入部落成功
                sendBroadCast("action_user_join_phonebook");
            } else if ("cardcreateother".equals(eventtype)) {//非本人创建的名片
                sendBroadCast("action_card_create_other");
            } else if ("cardtofavself".equals(eventtype)) {//本人被人收藏的名片
            } else if ("cardtoclaim".equals(eventtype)) {//认领后的名片
                sendBroadCast("action_card_update");
            } else if ("cardupdate".equals(eventtype)) {//名片更新
                sendBroadCast("action_card_update");
            } else if ("cardtolikeself".equals(eventtype)) {//被人赞本人名片
            } else if ("cardtolikeother".equals(eventtype)) {//名片被赞
            } else if ("fieldworkshareto".equals(eventtype)) {//外勤分享至
                sendBroadCast("action_fieldwork_share_to");
            } else if ("fieldworkcreate".equals(eventtype)) {//外勤建立成功
                sendBroadCast("action_fieldwork_create");
            } else if ("fieldworkcomment".equals(eventtype)) {//外勤评论成功
                sendBroadCast("action_fieldwork_comment");
            } else if ("fieldworkreply".equals(eventtype)) {//外勤回复成功
                sendBroadCast("action_fieldwork_reply");
            } else if ("fieldworkreplycreator".equals(eventtype)) {//外勤创建者回复
                sendBroadCast("action_fieldwork_reply_creator");
            } else if ("corpcertify-succeed".equals(eventtype)) {//组织认证消息
                // The two certification results post the same event type and differ only in the
                // boolean success flag.
                EventBus.getDefault().post(new IbosEvent.PushCorpCertifyEvent(true,extra.getParams().getCorpid()));
            } else if ("corpcertify-fail".equals(eventtype)) {//组织认证消息
                EventBus.getDefault().post(new IbosEvent.PushCorpCertifyEvent(false,extra.getParams().getCorpid()));
            }
        }

    }

    /**
     * The broadcast carries only the action string and no extras, so receivers learn the kind of
     * change but get no payload.
     */
    private void sendBroadCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {//发送消息后回调
        Log.e(TAG, "onSent------------->" );
        // Only four failure codes get a toast; any other failure code, and every successful send,
        // shows nothing.
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM) {
                Tools.openToastShort(mContext, "不在聊天室中");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION) {
                Tools.openToastShort(mContext, "不在讨论组中");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP) {
                Tools.openToastShort(mContext, "不在群组中");
            } else if (sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST) {
                Tools.openToastShort(mContext, "你在对方的黑名单中");
            }
        }

        //刷新自己应用内消息
        Intent in = new Intent();
        // This broadcast goes out after every send, successful or failed, so in-app message lists
        // refresh either way.
        in.setAction("action_send_message");
        mContext.sendBroadcast(in);
        // False leaves the SDK's own post-send handling unchanged.
        return false;
    }

    /**
     * Resolves a user id in four steps. Fixed module ids map to built-in names and icons. Other
     * ids try the user service, then the string cache, then an asynchronous fetch whose result
     * reaches the SDK through refreshUserInfoCache.
     */
    private class UserinfoProvider implements RongIM.UserInfoProvider {

        /**
         * Holds the last user delivered by the asynchronous fetch, shared across all ids. It is
         * volatile so a write from the callback thread is visible to the next getUserInfo call.
         */
        volatile UserInfo user = null;

        @Override
        public UserInfo getUserInfo(final String userId) {
            UserInfo userinfo = null;
            if (userId.equals("corp")) {
                userinfo = new UserInfo(userId, "组织", Uri.parse("http://img.teamsuite.example/icons/corp.png"));
            } else if (userId.equals("phonebook")) {
                userinfo = new UserInfo(userId, "花名册", Uri.parse("http://img.teamsuite.example/icons/phonebooks.png"));
            } else if (userId.equals("card")) {
                userinfo = new UserInfo(userId, "名片", Uri.parse("http://img.teamsuite.example/icons/namecard.png"));
            } else if (userId.equals("note")) {
                userinfo = new UserInfo(userId, "笔记", Uri.parse("http://img.teamsuite.example/icons/note.png"));
            } else if (userId.equals("task")) {
                userinfo = new UserInfo(userId, "任务", Uri.parse("http://img.teamsuite.example/icons/task.png"));
            } else if (userId.equals("fieldwork")) {
                userinfo = new UserInfo(userId, "外勤", Uri.parse("http://img.teamsuite.example/icons/fieldwork.png"));
            } else if (userId.equals("netdisk")) {
                userinfo = new UserInfo(userId, "文件柜", Uri.parse("http://img.teamsuite.example/icons/netdisk.png"));
            } else if (userId.equals("cocalendar")) {
                userinfo = new UserInfo(userId, "日程", Uri.parse("http://img.teamsuite.example/icons/calendar.png"));
            } else if (userId.equals("system")) {
                // The system sender gets a name but no portrait.
                userinfo = new UserInfo(userId, "system", null);
            } else {
                UserInfoBase userBase = null;
                try {
                    // Any exception from the lookup or the cache parse is only printed, and the
                    // method then falls through to the asynchronous fetch.
                    userBase = UserService.queryUserinfo(userId);
                    if (userBase == null) {//用户未获取，则从缓存获取一次
                        // Cache entries are stored as JSON under "UserInfoBase" followed by the
                        // id, for example "UserInfoBase42" for user 42.
                        String cache = IBOSApp.mCache.getAsString("UserInfoBase" + userId);
                        if (!TextUtils.isEmpty(cache)) {
                            userBase = JSON.parseObject(cache, UserInfoBase.class);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (userBase != null) {
                    // The avatar is routed through getLowAvatar; an empty or default icon becomes
                    // an empty string and thus an empty portrait Uri.
                    userinfo = new UserInfo(userBase.getUid(), userBase.getRealname(), Uri.parse(getLowAvatar(userBase.getAvatar())));
                } else {
                    IBOSContext.getInstance().getUserInfoById(userId, new IBOSContext.OnResultUserInfo() {
                        @Override
                        public void onResult(String userid, UserInfo info) {
                            // Replies for a different id are ignored. The info is pushed to the
                            // SDK cache, its portrait is rewritten to the low-resolution form, and
                            // it is pushed again, so the last cached copy carries the rewritten
                            // portrait.
                            if (userid.equals(userId)) {
                                if (info != null) {
                                    RongIM.getInstance().refreshUserInfoCache(info);
                                    Uri portraitUri = info.getPortraitUri();
                                    if (portraitUri != null) {
                                        String avataer = portraitUri.toString();
                                        info.setPortraitUri(Uri.parse(getLowAvatar(avataer)));
                                    }
                                    user = info;
                                    RongIM.getInstance().refreshUserInfoCache(info);
                                }
                            }
                        }
                    });
                    // Returns the field only when it already holds this id. The fetched info
                    // reaches RongIM through refreshUserInfoCache instead.
                    UserInfo last = user;
                    userinfo = last != null && userId.equals(last.getUserId()) ? last : null;
                }
            }
            return userinfo;
        }
    }

    @Override
    public Group getGroupInfo(String s) {//本地是否缓存这个广播相关的群信息
        // Looks the target id up in the app's group map; a missing map or missing entry both give
        // null.
        return IBOSContext.getInstance().getGroupMap() == null ? null : IBOSContext.getInstance().getGroupMap().get(s);
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {//用户头像的点击事件
        // Portraits in system conversations open nothing. The method returns true in every case,
        // so the SDK's own portrait handling never runs.
        if (conversationType != Conversation.ConversationType.SYSTEM) {//如果不是系统消息
            Bundle bundle = new Bundle();
            bundle.putString("uid", user.getUserId());
            Tools.changeActivity(context, ContactInfoAty.class, bundle);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user) {
        return false;
    }

    /**
     * 当点击消息时执行
     *
     * @param context 上下文
     * @param view    触发点击的 View
     * @param message 被点击的消息的实体信息
     * @return 是否处理消息，若处理消息，则 SDK 不作处理；若不处理消息，则 SDK 进行处理。
     */
    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        MessageContent content = message.getContent();
        // Location messages open the app's map screen with the whole Message as the extra, and
        // true keeps the SDK from opening its own map.
        if (content instanceof LocationMessage) {
            Intent intent = new Intent(context, InteriewMapLocationAty.class);
            intent.putExtra("location", message);
            context.startActivity(intent);
            return true;
        } else if (content instanceof RichContentMessage) {
            // Rich content clicks are consumed with no action. Images and all other types return
            // false, so the SDK opens them itself.
            return true;
        } else if (content instanceof ImageMessage) {
        } else {
            Log.d("Begavior", message.getObjectName() + ":" + message.getMessageId());
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }


    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {//融云连接情况
        // Every connection state change is forwarded unchanged as an EventBus event.
        EventBus.getDefault().post(new RongConnectEvent(connectionStatus));
    }

    @Override
    public void onStartLocation(Context context, LocationCallback locationCallback) {//查看地图
        // The callback is parked on the app context before the map screen starts, because the
        // intent carries no reference to it.
        IBOSContext.getInstance().setLastLocationCallback(locationCallback);
        context.startActivity(MapLocationAty.getIntentOnChat(context));
    }

    @Override
    public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed outside an
        // activity. The conversation type travels as its int value, and true stops the SDK's own
        // mention picker.
        Intent intent = new Intent(mContext, MyGroudListActivity.class);
        intent.putExtra("conversationType", conversationType.getValue());
        intent.putExtra("targetId", targetId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RongContext.getInstance().startActivity(intent);
        return true;
    }

    @Override
    public Message onSend(Message message) {
        // Returning the message unchanged lets every outgoing message go out as built.
        return message;
    }

    /**
     * Null, empty and default module icon URLs map to an empty string. Any other URL gets the
     * avatar suffix appended, for example "a.png" becomes "a.png@!avatar-ll".
     */
    public static String getLowAvatar(String url) {
        if (TextUtils.isEmpty(url) || url.contains("http://app.teamsuite.example/img/modicon")) {
            return "";
        } else
            return url + "@!avatar-ll";
    }


    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // 好友通知消息由应用自行处理
        MessageContent messageContent = uiConversation.getMessageContent();
        // Contact notification conversations are consumed here, so tapping them opens nothing;
        // every other conversation returns false and opens normally.
        if (messageContent instanceof ContactNotificationMessage) {
            return true;

        }
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }


    public enum LongClickType {
        /**
         * Each constant carries the label shown as a menu item in the long-press dialog.
         */
        DELETE("删除"), FORWARD("转发"), COPY("复制"), SAVE_DISK("存到文件柜"), SAVE_TASK("转为任务"), SAVE_NOTE("存为笔记"), SAVE_SCHEDULE("转为日程"), RECALL("撤回消息");
        private String name;

        LongClickType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * 消息长按回调
     *
     * @param context 上下文
     * @param view    触发点击的View
     * @param message 被长按的消息实体类
     * @return 是否处理长按事件，false为采用融云事件弹出
     */
    @Override
    public boolean onMessageLongClick(final Context context, View v, final Message message) {//长按消息
        final MessageContent content = message.getContent();
        // The id is wrapped in a one-element array because removeMessage takes an int array; as a
        // final local it can also be captured by the click listener.
        final int[] messageids = new int[1];
        messageids[0] = message.getMessageId();
        // The presenter is told whether the current user sent the message.
        final MsgLongClickPresneter presneter = new MsgLongClickPresneter(message.getSenderUserId().equals(IBOSApp.user.uid));
        // Menu items depend on content type: text offers the most actions, and voice only recall
        // and delete. Any type not listed gets recall, delete, forward and copy.
        if (content instanceof TextMessage) {//文本 撤回，删除，转发，复制，转为任务，存为笔记
            presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD, LongClickType.COPY, LongClickType.SAVE_TASK, LongClickType.SAVE_NOTE);
        } else if (content instanceof ImageMessage) {//图片 ，删除，转发
            presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD);
        } else if (content instanceof PushMessage) {//系统推送 消息 ，删除 ,转发?  转任务
            PushMessage pushMessage = (PushMessage) content;
            Extra extra = JSON.parseObject(pushMessage.getExtra(), Extra.class);
            // A push message whose extra has a non-empty tip logo gets only recall and delete.
            // Otherwise forward and task conversion are added.
            if (extra != null && !TextUtils.isEmpty(extra.getTiplogo())) {
                presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE);
            } else {
                presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD, LongClickType.SAVE_TASK);
            }
        } else if (content instanceof ShareMessage) {//分享消息 ,删除，转发 存到文件柜
            ShareMessage shareMessage = (ShareMessage) content;
            // Only shared files of type "netdisk" offer saving to the file cabinet. This is the
            // only path that registers SAVE_DISK, which makes the cast in that case hold.
            if (shareMessage.getType().equals("netdisk")) {
                presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD, LongClickType.SAVE_DISK);
            } else {
                presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD);
            }
        } else if (content instanceof FileMessage) {
            presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD);
        } else if (content instanceof VoiceMessage) {//语音： 撤回、删除
            presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE);
        } else {
            presneter.registWithType(LongClickType.RECALL, LongClickType.DELETE, LongClickType.FORWARD, LongClickType.COPY);
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(presneter.getNameList(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The tapped row index is mapped back to its action through the presenter, so row
                // order comes from registration order.
                switch (presneter.getItemType(which)) {
                    case DELETE:
                        RongMessageUtils.removeMessage(messageids);
                        break;
                    case FORWARD:
                        IbosShare params = new IbosShare();
                        params.setContent("");
                        params.setExtra("");
                        params.setType("forwarding");
                        // The forwarded message travels through the static list, not the bundle.
                        // The list is reset to this one message before all activities finish and
                        // the share screen starts, and the bundle only carries the "forwarding"
                        // type with empty content.
                        ChatAty.messageList.clear();
                        ChatAty.messageList.add(message);
                        CommonActivityManager.getInstance().finishAllActivity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ibos_share_params", params);
                        Tools.changeActivity(context, MainShareAty.class, bundle);
                        break;
                    case COPY:
                        // Only text content is copied. For any other type that offers copy, an
                        // empty string is put on the clipboard.
                        String copyMessage = "";
                        if (content instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) content;
                            copyMessage = textMessage.getContent();
                        }
                        // 获取剪贴板管理器：
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("text", copyMessage);
                        // 将ClipData内容放到系统剪贴板里。
                        cm.setPrimaryClip(mClipData);
                        break;
                    case SAVE_DISK:
                        String url = null;
                        if (content instanceof ShareMessage) {
                            ShareMessage shareMessage = (ShareMessage) content;
                            // The share entity is cast to ShareFile and its URL is handed to the
                            // file screen as the save source.
                            ShareFile shareFile = (ShareFile) shareMessage.getEntity();
                            url = shareFile.getUrl();
                        }
                        context.startActivity(FileOperateAty.getFileOperateSaveIntent(context, FileOperateInfo.FILE_SAVE, url));
                        break;
                    case SAVE_TASK:
                        if (content instanceof TextMessage) {
                            // Text and push messages both turn their content into a new task;
                            // other types do nothing here.
                            createTask(context, ((TextMessage) content).getContent());
                        } else if (content instanceof PushMessage) {
                            PushMessage pushMessage = (PushMessage) content;
                            createTask(context, pushMessage.getContent());
                        }
                        break;
                    case SAVE_NOTE:
                        if (content instanceof TextMessage) {
                            // The note text is escaped with encodeContent and placed in the query
                            // of the note creation route, then opened in the web view.
                            context.startActivity(WebViewRoutingFactory.getWebIntent(context, "笔记", null, String.format("http://app.teamsuite.example/?td_channelid=co#/note/create?content=%s", encodeContent(((TextMessage) content).getContent()))));
                        }
                        break;
                    case SAVE_SCHEDULE:
                        Tools.openToastShort(context, "日程还未开发");
                        break;
                    case RECALL:
                        //撤回消息
                        RongIM.getInstance().recallMessage(message);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.show();
        return true;
    }

    private void createTask(Context context, String content) {
        // Opens the task creation page in the web view with the escaped text as the content
        // parameter.
        context.startActivity(WebViewRoutingFactory.getWebIntent(context, "任务", null, String.format("http://app.teamsuite.example/#/task/create?content=%s", encodeContent(content))));
    }

    // Escapes the characters that would end or split the content parameter; other text stays as it is.
    private static String encodeContent(String content) {
        // Percent is replaced first, so the percent signs added by the later replacements are not
        // escaped again. Example: "a b&c%" becomes "a b&c%25", then "a b%26c%25", then
        // "a%20b%26c%25". Null stays null, which String.format then prints as "null".
        return content == null ? null : content.replace("%", "%25").replace("&", "%26").replace("#", "%23")
                .replace("?", "%3F").replace("+", "%2B").replace(" ", "%20");
    }
}
