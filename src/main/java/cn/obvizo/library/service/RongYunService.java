/*
 * Connects the RongCloud IM client and reports the result to an optional Handler: message 0 on
 * success, and -1 on a connect error, on an exception from connect, or when the token is empty. On
 * success it sets the shared connection flag, overwrites IBOSApp.user.uid with the IM user id and
 * installs the message listeners through RongCloudEvent. getGroups lists the discussion
 * conversations held by the IM client as KuDiscussion objects carrying their id and title.
 */
package cn.obvizo.library.service;

import android.os.Handler;
import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.RongCloudEvent;
import cn.obvizo.library.bo.KuDiscussion;
import cn.obvizo.util.ObjectUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class RongYunService {


    /**
     * 连接到融云服务器
     *
     * @param imtoken rongyun token
     */
    public static void connectRY(String imtoken, final Handler handler) {
        // A null or empty token skips connect and reports -1 straight away.
        if (!TextUtils.isEmpty(imtoken)) {
            try {
                RongIM.connect(imtoken, new RongIMClient.ConnectCallback() {
                    // A rejected token sends no handler message and leaves the connection flag
                    // unchanged.
                    @Override
                    public void onTokenIncorrect() {

                    }

                    @Override
                    public void onSuccess(String userId) {
                        // The flag is set before the handler is told, so a receiver of message 0
                        // sees isConnect as true.
                        IBOSApp.isConnect.set(true);
                        //设置用户的id
                        IBOSApp.user.uid = userId;
                        //设置接收消息的监听器
                        RongCloudEvent.getInstance().setOtherListener();
                        // The handler is optional; without it the connection still completes
                        // silently.
                        if (ObjectUtil.isNotEmpty(handler)) {
                            handler.obtainMessage(0).sendToTarget();
                        }
                    }


                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Errors clear the flag so that other code reads the client as
                        // disconnected.
                        IBOSApp.isConnect.set(false);
                        if (ObjectUtil.isNotEmpty(handler)) {
                            handler.obtainMessage(-1).sendToTarget();
                        }
                    }
                });
            } catch (Exception ex) {
                // An exception thrown while starting connect is reported as -1, like a connect
                // error.
                ex.printStackTrace();
                if (ObjectUtil.isNotEmpty(handler)) {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        } else {
            if (ObjectUtil.isNotEmpty(handler)) {
                handler.obtainMessage(-1).sendToTarget();
            }
        }
    }

    /**
     * 获取群组列表
     *
     * @return kudiscussion list
     */
    public static List<KuDiscussion> getGroups() {
        List<KuDiscussion> groupList = new ArrayList<KuDiscussion>();
        // With no RongIM instance the method returns an empty list; it never returns null.
        if (RongIM.getInstance() != null) {
            // Only conversations of type DISCUSSION are read, and each becomes a KuDiscussion
            // holding its target id and title.
            List<io.rong.imlib.model.Conversation> list = IBOSApp.getInstance().getIMClient().getConversationList(Conversation.ConversationType.DISCUSSION);
            if (list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    io.rong.imlib.model.Conversation c = list.get(i);
                    KuDiscussion group = new KuDiscussion();
                    group.setDiscussionid(c.getTargetId());
                    group.setName(c.getConversationTitle());
                    groupList.add(group);
                }
            }
        }
        return groupList;
    }
}
