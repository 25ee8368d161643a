/*
 * Forwards a share into a RongIM conversation. sendShareMessage turns an IbosShare into one or
 * more message contents and sends each one through RongIMClient. When the last send succeeds it
 * shows a toast, closes the activity stack and opens ChatAty on the target conversation. A failure
 * shows an error toast and pops the calling activity. The single instance, reached through
 * getInstance, holds a pending-send counter and a share field that every call uses.
 */
package cn.obvizo.library.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.ShareChatInfo;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 负责消息转发等活动
 */
public class MessageManager {
    private MessageManager() {

    }

    /**
     * Counts the sends still waiting in the running share, so the success steps run once, after
     * the last one. For example, a list of 3 files sets it to 3, and only the third success brings
     * it to 0.
     */
    int count;

    public IbosShare<ShareFile> getIbosShare() {
        return mIbosShare;
    }

    public void setIbosShare(IbosShare<ShareFile> ibosShare) {
        mIbosShare = ibosShare;
    }

    /**
     * Exposed through the getter and setter. sendShareMessage reads its parameter instead, and
     * only clears this field, after each successful send and on failure.
     */
    private IbosShare<ShareFile> mIbosShare;

    /**
     * 在自己的消息中部分类型添加转发消息的监听
     * <p/>
     * 添加文本、单个文件、多个文件的转发
     *
     * @param ibosShare
     */
    public void sendShareMessage(final Context context, final ShareChatInfo shareChatInfo, final IbosShare ibosShare) {
        // Each branch sets count before emitting, because the subscriber decrements it on every
        // success. A file list becomes one netdisk share per file, with the file as JSON in extra
        // and its filename as content. A text share becomes a plain TextMessage, and any other
        // type is converted whole by RongMessageUtils.
        Observable.create(new Observable.OnSubscribe<MessageContent>() {

            @Override
            public void call(Subscriber<? super MessageContent> subscriber) {
                List<MessageContent> messageContentList = new ArrayList<>();
                if ("ibos_share_file_list".equals(ibosShare.getType())) {
                    List<ShareFile> shareFiles = (List<ShareFile>) ibosShare.getShareList();
                    count = shareFiles.size();
                    for (ShareFile shareFile : shareFiles) {
                        IbosShare<ShareFile> ibosShareFile = new IbosShare<>();
                        ibosShareFile.setExtra(JSONObject.toJSONString(shareFile));
                        ibosShareFile.setType("netdisk");
                        ibosShareFile.setContent(shareFile.getFilename());

                        MessageContent msg = RongMessageUtils.getMsgInstance(ibosShareFile);
                        messageContentList.add(msg);
                        subscriber.onNext(msg);
                    }
                } else if ("ibos_share_text".equals(ibosShare.getType())) {
                    TextMessage textMessage = TextMessage.obtain(ibosShare.getContent());
                    count = 1;
                    subscriber.onNext(textMessage);
                } else {
                    MessageContent msg = RongMessageUtils.getMsgInstance(ibosShare);
                    messageContentList.add(msg);
                    count = 1;
                    subscriber.onNext(msg);
                }
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<MessageContent, Observable<MessageContent>>() {
            @Override
            public Observable<MessageContent> call(final MessageContent messageContent) {

                return Observable.create(new Observable.OnSubscribe<MessageContent>() {

                    // Sends to the conversation type and target id from shareChatInfo, with a
                    // fixed push text and no push data.
                    @Override
                    public void call(final Subscriber<? super MessageContent> subscriber) {
                        //发送消息会话
                        RongIMClient.getInstance().sendMessage(shareChatInfo.getType(), shareChatInfo.getTargetId(), messageContent, "您有一条新消息", null, new RongIMClient.SendMessageCallback() {

                            @Override
                            public void onSuccess(Integer integer) {
                                // Emits the sent message so the outer subscriber can count it,
                                // then completes this inner stream.
                                subscriber.onNext(messageContent);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                // The error text is only the share's type label, used to fill the
                                // failure toast. Content that is not a ShareMessage, such as text,
                                // gives an empty label.
                                String hint = messageContent instanceof ShareMessage ? hintMsg((ShareMessage) messageContent) : "";
                                subscriber.onError(new Throwable("" + hint));
                            }
                        });
                    }
                });
            }
        }).compose(SchedulersTransFormer.<MessageContent>applyExecutorSchedulers())
                .subscribe(new Subscriber<MessageContent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The cast requires context to be an Activity, which is closed after the
                        // failure toast.
                        mIbosShare = null;
                        Tools.openToastShort(context, String.format(Locale.CHINA, "分享%s失败", e.getMessage()));
                        CommonActivityManager.getInstance().popOneActivity((Activity) context);
                    }

                    @Override
                    public void onNext(MessageContent messageContent) {
                        // The steps below run only when the last expected message is sent.
                        count--;
                        if (count == 0) {
                            if ("ibos_share_file_list".equals(ibosShare.getType())) {

                                Tools.openToastShort(IBOSApp.getInstance(), "分享文件成功");

                            } else {
                                // Rebuilds a message from the original share only to read its type
                                // for the toast label. Content that is not a ShareMessage gets a
                                // generic forwarding toast.
                                MessageContent msg = RongMessageUtils.getMsgInstance(ibosShare);
                                if (msg instanceof ShareMessage) {
                                    ShareMessage shareMessage = (ShareMessage) msg;
                                    Tools.openToastShort(IBOSApp.getInstance(), String.format(Locale.CHINA, "分享%s成功", hintMsg(shareMessage)));
                                } else {
                                    Tools.openToastShort(IBOSApp.getInstance(), "转发成功");
                                }
                            }

                            // Clears the activity stack first, then opens the chat with the target
                            // id, name and conversation type name in the chatbundle extra.
                            CommonActivityManager.getInstance().finishAllActivity();
                            Intent userChatintent = new Intent(context, ChatAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("targetId", shareChatInfo.getTargetId());
                            bundle.putString("title", shareChatInfo.getTargetName());
                            bundle.putString("type", shareChatInfo.getType().getName());
                            // Android requires this flag when the starting context is not an
                            // Activity.
                            userChatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            userChatintent.putExtra("chatbundle", bundle);
                            context.startActivity(userChatintent);
                        }
                        mIbosShare = null;
                    }
                });
    }


    /**
     * Maps a share message type to its toast label; for example, task gives 任务, so the success
     * toast reads 分享任务成功. An unmatched or null type gives an empty string.
     */
    private String hintMsg(ShareMessage msg) {
        String type = msg.getType();
        String hintMsg = "";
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
        } else if ("ibos_share_file_list".equals(type)) {
            hintMsg = "文件";
        } else if ("postil".equals(type)) {
            hintMsg = "批注";
        }

        return hintMsg;
    }

    /**
     * Holder is loaded only when getInstance first runs, so the JVM's class initialization creates
     * the instance lazily and exactly once.
     */
    private static final class Holder {
        final static MessageManager INSTANCE = new MessageManager();
    }

    public static MessageManager getInstance() {
        return Holder.INSTANCE;
    }
}
