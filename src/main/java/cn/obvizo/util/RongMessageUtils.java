/*
 * Sends chat messages through the RongCloud IM client and turns a member selection into a private
 * chat, a new discussion group or a group member update. The selection lives in lists read through
 * Tools.getList and in static IBOSApp fields, chiefly actionType, which picks the flow and is
 * reset to -1 once a flow completes. createChat runs checkMember, optionally batch-registers users
 * without uids, then calls sendChat, which opens a private chat, broadcasts a member update or
 * calls createDiscussion. addView draws the selected avatars and records memberSize, which
 * checkMember reads in mode 3, so addView must run before createChat in that mode.
 */
package cn.obvizo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.widget.provider.rong.FileMessage;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 融云自定义消息工具类
 */
public class RongMessageUtils {
    private static final String TAG = "RongMessageUtils";

    // 发送分享的消息
    public static void sendShareMessage(final Context context, final Conversation.ConversationType type, final String name, final String targetId, final MessageContent msg) {

        // Sends with a fixed push text and no push data; what happens next depends on the outcome
        // reported to the callbacks below.
        RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, msg, "您有一条新消息", null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                Log.e("RongMessageUtils", "onSuccess:===========!!!!!!!!!!!!!!!!!!!!!!!!!==================================== " + msg.toString());
                // For a ShareMessage the toast names the shared kind through hintMsg; a "postil"
                // share only closes the common activities and returns here, without opening the
                // chat.
                if (msg instanceof ShareMessage) {
                    ShareMessage shareMessage = (ShareMessage) msg;
                    hintMsg(context, shareMessage, true);
                    if ("postil".equals(((ShareMessage) msg).getType())) {
                        CommonActivityManager.getInstance().finishAllActivity();
                        return;
                    }
                } else {
                    Tools.openToastShort(context, "转发成功");
                }
                // Every other success clears the common activity stack, opens ChatAty on the
                // target with targetId, title and type packed under "chatbundle", then clears the
                // selection stack; NEW_TASK lets startActivity work when context is not an
                // Activity.
                CommonActivityManager.getInstance().finishAllActivity();
                Intent userChatintent = new Intent(context, ChatAty.class);
                Bundle bundle = new Bundle();
                bundle.putString("targetId", targetId);
                bundle.putString("title", name);
                bundle.putString("type", type.getName());
                userChatintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                userChatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                userChatintent.putExtra("chatbundle", bundle);
                context.startActivity(userChatintent);
                SelectManager.getInstance().finishAllActivity();
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                if (msg instanceof ShareMessage) {
                    ShareMessage shareMessage = (ShareMessage) msg;
                    hintMsg(context, shareMessage, false);
                } else {
                    Tools.openToastShort(context, "转发失败");
                }
                // context is cast to Activity here, so a failed send throws ClassCastException
                // unless the caller passed an Activity.
                CommonActivityManager.getInstance().popOneActivity((Activity) context);
            }
        });
    }

    public static void sendMessage(final Context context, final Conversation.ConversationType type, final String targetId, final MessageContent msg, final String pushContent, final String pushData) {

        // Both callbacks are empty, so the caller never learns whether the send succeeded.
        RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, msg, pushContent, pushData, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onSuccess(Integer integer) {
            }
        });
    }


    // 获得待发送的消息实体
    public static MessageContent getMsgInstance(IbosShare ibosShare) {
        // Forwarding reuses, unchanged, the content of the first message in ChatAty.messageList,
        // so that list must not be empty; the type checks below change nothing and only log for an
        // unlisted type. Any other share type is wrapped in a new ShareMessage carrying its
        // content, type and extra.
        MessageContent msg = null;
        // 如果是转发
        if ("forwarding".equals(ibosShare.getType())) {
            Message message = ChatAty.messageList.get(0);
            msg = message.getContent();
            if (msg instanceof TextMessage) {
            } else if (msg instanceof ImageMessage) {
            } else if (msg instanceof VoiceMessage) {
            } else if (msg instanceof RichContentMessage) {
            } else if (msg instanceof ContactNotificationMessage) {
            } else if (msg instanceof ProfileNotificationMessage) {
            } else if (msg instanceof CommandNotificationMessage) {
            } else if (msg instanceof InformationNotificationMessage) {
            } else if (msg instanceof PushMessage) {
            } else if (msg instanceof ShareMessage) {
            } else if (msg instanceof FileMessage) {
            } else {
                // 其他消息，自己来判断处理
                Log.d(RongMessageUtils.class.getName(), "onReceived-其他消息，自己来判断处理");
            }
        } else {
            ShareMessage shareMessage = new ShareMessage();
            shareMessage.setContent(ibosShare.getContent());
            shareMessage.setType(ibosShare.getType());
            shareMessage.setExtra(ibosShare.getExtra());
            msg = shareMessage;
        }

        return msg;
    }

    /**
     * Maps the share type to a display word and toasts success or failure; for example, type
     * "task" with isSuccess true gives "分享任务成功", while an unlisted type leaves the word empty and
     * gives "分享成功".
     */
    public static void hintMsg(Context context, ShareMessage shareMessage, boolean isSuccess) {
        String hintMsg = "";
        String type = shareMessage.getType();
        if ("card".equals(type)) {
            hintMsg = "名片";
        } else if ("fieldword".equals(type)) {
            hintMsg = "外勤";
        } else if ("note".equals(type)) {
            hintMsg = "笔记";
        } else if ("phonebook".equals(type)) {
            hintMsg = "花名册";
        } else if ("contact".equals(type)) {
            hintMsg = "联系人";
        } else if ("task".equals(type)) {
            hintMsg = "任务";
        } else if ("unknown".equals(type)) {
            hintMsg = "未知分享";
        } else if ("JoinUs".equals(type)) {
            hintMsg = "好友邀请";
        } else if ("Schedule".equals(type)) {
            hintMsg = "日程";
        } else if ("postil".equals(type)) {
            hintMsg = "批注";
        }
        if (isSuccess) {
            Tools.openToastShort(context, String.format("分享%s成功", hintMsg));
        } else {
            Tools.openToastShort(context, String.format("分享%s失败", hintMsg));
        }
    }

    /**
     * Number of selected members counted by the last addView call; checkMember requires it to be
     * nonzero when actionType is 3.
     */
    private static int memberSize;

    /**
     * Validates the selection. If some selected numbers have no uid ("noUidUser"), registers them
     * in one batch, appends the returned members to IBOSApp.memberList and only then builds the
     * chat. A failed registration creates nothing and shows a toast.
     */
    public static void createChat(final Context context) {
        if (!checkMember(context)) // 检查所选成员
            return;
        final List<String> numbers = Tools.getList("noUidUser");

        if (numbers != null && numbers.size() > 0) {
            // 批量注册用户
            IBOSApi.batchRegisterUser(context, numbers, "discussion", new RespListener<List<Member>>() {
                @Override
                public void onResponse(int what, List<Member> response) {
                    if (what == IBOSConst.CODE_SUCCESS) {
                        IBOSApp.memberList.addAll(response);
                        sendChat(context);

                    } else {
                        Tools.openToastLong(context, "创建失败，请稍后再试");
                    }
                }

            });
        } else {
            // 无需批量注册
            sendChat(context);
        }
    }

    /**
     * Builds a Member for the signed-in user from IBOSApp.user so the creator appears in the
     * member list.
     */
    private static Member addMyself() {
        Member member = new Member();
        member.setUid(IBOSApp.user.uid);
        member.setAvatar(IBOSApp.user.userinfo.userAvatar);
        member.setRealname(IBOSApp.user.userinfo.userName);
        member.setMobile(IBOSApp.user.userinfo.userMobile);
        return member;
    }

    /**
     * 检查所选成员是否有效
     *
     * @param context
     * @return true , false
     */
    private static boolean checkMember(Context context) {
        // Outside mode 3, the current user is put at the head of memberList when absent from
        // uidList; only memberList changes, and this happens before any validation below.
        if (!Tools.getList("uidList").contains(IBOSApp.user.uid)) {
            if (IBOSApp.actionType != 3) {
                IBOSApp.memberList.add(0, addMyself());
            }
        }
        List<String> imgList = Tools.getList("imgList");
        List<String> userNameList = Tools.getList("userNameList");
        List<String> uidList = Tools.getList("uidList");
        // A missing list fails without any toast.
        if (imgList == null || uidList == null || userNameList == null) {
            return false;
        }
        if (uidList.size() == 0 || userNameList.size() == 0) {
            Tools.openToastLong(context, "请选择成员");
            return false;
        }
        // A selection that holds only the current user counts as empty.
        if (uidList.size() == 1 && IBOSApp.user.uid.equals(uidList.get(0))) {
            Tools.openToastLong(context, "请选择成员");
            return false;
        } else if (IBOSApp.actionType == 3) {
            if (memberSize == 0) {
                Tools.openToastLong(context, "请选择成员");
                return false;
            }
        } else {
            // In other modes the first uid is compared with the second: the same uid twice means
            // messaging oneself, and an empty second uid means the person was not found.
            if (uidList.get(0).equals(uidList.get(1))) {
                Tools.openToastLong(context, "不能向自己发送消息");
                return false;
            } else if (TextUtils.isEmpty(uidList.get(1))) {
                Tools.openToastLong(context, "没找到此人信息");
                return false;
            }
        }
        return true;
    }

    // 获得讨论组名称
    public static String getDiscussionName() {
        // Joins up to three non-null names with "、": ["A","B","C","D"] gives "A、B、C" and ["A","B"]
        // gives "A、B". Null entries are skipped but still use up an index, so ["A",null,"C","D"]
        // gives "A、C". A null or empty list yields "".
        String chatName = "";
        List<String> userNameList = Tools.getList("userNameList");
        if (userNameList != null && userNameList.size() != 0) {
            StringBuilder buffer = new StringBuilder();
            if (userNameList.size() > 0) {
                for (int i = 0; i < userNameList.size(); i++) {
                    if (userNameList.get(i) != null) {
                        if (userNameList.size() > 2) { // 多于2人时取前3位
                            buffer.append(userNameList.get(i));
                            if (i == 2) {
                                break;
                            }
                            buffer.append("、");
                        } else { // 不超过2人时全部拼接
                            buffer.append(userNameList.get(i));
                            if (i == userNameList.size() - 1) {
                                break;
                            }
                            buffer.append("、");
                        }
                    }
                }
            }
            chatName = buffer.toString();
        }
        return chatName;
    }


    public static void sendChat(final Context context) {
        List<String> uidList = Tools.getList("uidList");
        List<String> userNameList = Tools.getList("userNameList");
        // Exactly two uids outside mode 3 are treated as a private chat, and the second entry is
        // taken as the chat partner.
        if (uidList.size() == 2 && IBOSApp.actionType != 3) { // 如果创建的是单聊
            CommonActivityManager.getInstance().finishAllActivity();
            String targetUid = uidList.get(1);
            String targetName = userNameList.get(1);
            // The chat opens before anything is sent. In mode 1 (sharing) the share message then
            // goes to the same partner, and afterwards the member list and actionType are reset.
            context.startActivity(ChatAty.getChatIntent(context, targetUid, targetName, Conversation.ConversationType.PRIVATE.getName()));
            SelectManager.getInstance().finishAllActivity();
            if (IBOSApp.actionType == 1) {
                sendShareMessage(context, Conversation.ConversationType.PRIVATE, targetName, targetUid, getMsgInstance(IBOSApp.ibosShare));
            }
            IBOSApp.memberList.clear();
            IBOSApp.actionType = -1;
        } else {

            // Mode 3 ends in a broadcast instead of a chat. The full memberList goes out under
            // EXTRA_RETURN_RESULT on the action named by R.string.group_member_update, so it must
            // be a Serializable list, and isUpdate is raised.
            if (IBOSApp.actionType == 3) {
                CommonActivityManager.getInstance().finishAllActivity();
                IBOSApp.actionType = -1;
                IBOSApp.isUpdate = true;
                Intent add = new Intent(context.getString(R.string.group_member_update));
                add.putExtra(Intent.EXTRA_RETURN_RESULT,
                        (Serializable) IBOSApp.memberList);
                context.sendBroadcast(add);
                SelectManager.getInstance().finishAllActivity();
            } else {
                // Any other count or mode creates a discussion group.
                createDiscussion(context);
            }
        }
    }

    /**
     * 删除指定消息
     */
    public static void removeMessage(final int[] messageids) {
        // Deletes the messages by id. Only on success does it post a MessageDeleteEvent with the
        // same ids so listening views can drop them; errors are ignored.
        RongIMClient.getInstance().deleteMessages(messageids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                EventBus.getDefault().post(new Event.MessageDeleteEvent(messageids));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }


    /**
     * create discussion
     */
    private static void createDiscussion(final Context context) {
        // The title is computed once and reused for the cache entry, the share and the chat
        // screen; the member ids come from "uidList".
        final String title = getDiscussionName();
        RongIMClient.getInstance().createDiscussion(title, Tools.getList("uidList"), new RongIMClient.CreateDiscussionCallback() {

            @Override
            public void onError(final RongIMClient.ErrorCode errorCode) {
                Tools.openToastLong(context, "创建失败");
            }

            @Override
            public void onSuccess(final String discussionId) {
                // Caches the generated name under "discussionName" plus the new id so it can be
                // looked up by discussion id.
                IBOSApp.mCache.put("discussionName" + discussionId, title);
                // actionType is copied before it is reset to -1, because the steps below still
                // branch on the original mode.
                final int type = IBOSApp.actionType;
                CommonActivityManager.getInstance().finishAllActivity();
                IBOSApp.actionType = -1;
                // Modes 1 and 2 discard the selected members, modes 4 and 5 flag an update, and
                // other modes change neither.
                switch (type) {
                    case 1:
                    case 2:
                        IBOSApp.memberList.clear();
                        break;
                    case 4:
                    case 5:
                        IBOSApp.isUpdate = true;
                        break;
                }
                // In mode 1 the share is sent, and its success callback opens a chat too. The code
                // then still falls through and opens the discussion below.
                if (type == 1) {
                    sendShareMessage(context, Conversation.ConversationType.DISCUSSION, title, discussionId, getMsgInstance(IBOSApp.ibosShare));
                } else if (type == 4) {
                    // Mode 4 only broadcasts "add_private_member_action" with the discussion's id
                    // and title in a "chatbundle" bundle, then returns without opening a chat. A
                    // null conversation or an error sends nothing.
                    RongIMClient.getInstance().getConversation(Conversation.ConversationType.DISCUSSION, discussionId, new RongIMClient.ResultCallback<Conversation>() {
                        @Override
                        public void onSuccess(Conversation conversation) {
                            if (conversation != null) {
                                Intent addPrivateIntent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("targetId", conversation.getTargetId());
                                bundle.putString("title", conversation.getConversationTitle());
                                bundle.putString("type", "discussion");
                                addPrivateIntent.putExtra("chatbundle", bundle);
                                addPrivateIntent.setAction("add_private_member_action");
                                context.sendBroadcast(addPrivateIntent);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
                    return;
                }
                // The remaining modes open the new discussion; NEW_TASK allows a non-activity
                // context.
                Intent chatIntent = ChatAty.getChatIntent(context, discussionId, title, Conversation.ConversationType.DISCUSSION.getName());
                chatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(chatIntent);
                SelectManager.getInstance().finishAllActivity();
            }
        });
    }

    /**
     * Rebuilds the avatar strip and the count on the confirm button, and does nothing when
     * linearAdd is null.
     */
    public static void addView(Context context, final HorizontalScrollView horizontalScrollView, LinearLayout linearAdd, Button btnSure) {
        if (linearAdd != null) {
            linearAdd.removeAllViews();
            memberSize = 0;
            List<String> imgList = null;
            List<Member> mList = null;
            // In mode 3 the candidates are a copy of memberList without members whose uid is in
            // departIds. i steps back after each removal so that the element sliding into slot i
            // is not skipped.
            if (IBOSApp.actionType == 3) {
                mList = new ArrayList<Member>();
                imgList = new ArrayList<String>();
                List<String> idList = IBOSApp.departIds;
                List<Member> HadmemberList = IBOSApp.memberList;
                mList.addAll(HadmemberList);
                for (int i = 0; i < mList.size(); i++) {
                    String uid = mList.get(i).getUid();
                    String imgUrl = mList.get(i).getAvatar();
                    if (!idList.contains(uid)) {
                        imgList.add(imgUrl);
                    } else {
                        mList.remove(i);
                        i--;
                    }
                }
            } else {
                imgList = Tools.getList("imgList");
            }
            // A null list leaves the strip cleared and memberSize at 0.
            if (imgList == null)
                return;
            // allCount keeps the full count before truncation. With 8 avatars, 5 images are drawn
            // followed by a ". . ." cell; with exactly 6, all 6 are drawn and there are no dots.
            int allCount = imgList.size();
            if (imgList.size() > 6) {
                imgList = imgList.subList(0, 5);
            }
            for (String imgUrl : imgList) {
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each avatar is a 35 dp square converted to pixels, with 8-pixel side margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 35), DisplayUtil.dip2px(context, 35));
                lp.setMargins(8, 0, 8, 0);
                LoadImageUtil.displayImage(imgUrl, image, R.drawable.ic_avatar_default);
                linearAdd.addView(image, lp);
            }
            if (allCount > 6) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 35), DisplayUtil.dip2px(context, 35));
                lp.setMargins(8, 0, 8, 0);
                textView.setText(". . .");
                textView.setTextSize(18);
                textView.setLayoutParams(lp);
                linearAdd.addView(textView, lp);
            }

            // Scrolls the strip to its right end.
            horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            String membCount = "";
            int mSize;
            // The count shown comes from the filtered member list in mode 3, and otherwise from
            // "imgList" read again. For example, 8 members give "确定(8)" and none gives "确定".
            if (IBOSApp.actionType == 3) {
                mSize = mList.size();
            } else {
                mSize = Tools.getList("imgList").size();
            }
            if (mSize != 0) {
                membCount = "(" + mSize + ")";
            }
            memberSize = mSize;
            btnSure.setText("确定" + membCount);
        }
    }
}
