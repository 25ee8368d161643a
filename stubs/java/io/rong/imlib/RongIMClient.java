// Replacement for the chat kit's client (io.rong.imlib.RongIMClient), written for this project: talks to the server replacement's chat (im/*, described in stubs/server/cn/obvizo/server/Chat.java).
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.ProfileNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The chat client: connects with the IM token, sends through the server and polls it for the
 * user's inbox, which it keeps as the local message store. Callbacks and listeners run on the
 * main thread.
 */
public class RongIMClient {
    private static final String TAG = "RongIMClient";
    private static final String RECALL = "RC:RcCmd";
    /**
     * New messages reach this client only through an HTTP poll repeated on this one-second delay,
     * whereas the library's client has them pushed over a long-lived connection.
     */
    private static final long POLL_MS = 1000;

    /**
     * Only these ten codes exist here, and any other number the server returns becomes UNKNOWN
     * through valueOf, whereas the library's enum lists many more.
     */
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"),
        REJECTED_BY_BLACKLIST(405, "rejected by blacklist"),
        NOT_IN_DISCUSSION(21406, "not in discussion"),
        NOT_IN_GROUP(22406, "not in group"),
        NOT_IN_CHATROOM(23406, "not in chatroom"),
        RC_NET_UNAVAILABLE(30002, "network unavailable"),
        RC_CONN_USER_OR_PASSWD_ERROR(31004, "token incorrect"),
        RC_CONN_OTHER_DEVICE_LOGIN(31010, "logged in on another device"),
        PARAMETER_ERROR(33001, "bad request"),
        CLIENT_NOT_CONNECTED(33002, "not connected");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }

        public static ErrorCode valueOf(int code) {
            for (ErrorCode c : values()) {
                if (c.code == code) return c;
            }
            return UNKNOWN;
        }
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendMessageCallback {
        public abstract void onSuccess(Integer messageId);

        public abstract void onError(Integer messageId, ErrorCode errorCode);
    }

    public abstract static class CreateDiscussionCallback extends ResultCallback<String> {
    }

    public abstract static class GetBlacklistCallback extends ResultCallback<String[]> {
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** @param left how many messages of the same batch follow this one */
        boolean onReceived(Message message, int left);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1),
            CONNECTED(0),
            CONNECTING(1),
            DISCONNECTED(2),
            KICKED_OFFLINE_BY_OTHER_CLIENT(3),
            TOKEN_INCORRECT(4),
            SERVER_INVALID(5);

            private final int value;

            ConnectionStatus(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    /** What the kit (imkit) is told about stored and changed messages. */
    public interface MessageObserver {
        void onStored(Message message);

        void onReceived(Message message, int left);

        void onSent(Message message, ErrorCode error);

        void onRecalled(Message message);

        void onChanged();
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    /** The token of the session a worker task was queued for. */
    private static final ThreadLocal<String> SESSION_TOKEN = new ThreadLocal<>();
    /** The server's number for this device's connection; a later login elsewhere makes it stale. */
    private volatile String session;

    private final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    /**
     * The whole message store is this in-memory map, which stopSession empties on every connect,
     * disconnect or kick, whereas the library keeps history in an on-device database that outlives
     * the session.
     */
    private final Map<Integer, Message> store = new LinkedHashMap<>();
    private final Map<String, Integer> idByUid = new HashMap<>();
    private final Map<String, String> discussionNames = new HashMap<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notifyStatus = new HashMap<>();
    private int nextId = 1;

    private Context context;
    private ExecutorService worker;
    private ScheduledExecutorService ticker;
    private volatile String token;
    private volatile String userId;
    private long syncMark;
    private volatile long lastSeq;
    private boolean pollQueued;
    private volatile int generation;
    private OnReceiveMessageListener receiveListener;
    private ConnectionStatusListener statusListener;
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private MessageObserver observer;

    private RongIMClient() {
        registerBuiltIn(TextMessage.class);
        registerBuiltIn(ImageMessage.class);
        registerBuiltIn(VoiceMessage.class);
        registerBuiltIn(LocationMessage.class);
        registerBuiltIn(RichContentMessage.class);
        registerBuiltIn(InformationNotificationMessage.class);
        registerBuiltIn(CommandNotificationMessage.class);
        registerBuiltIn(ContactNotificationMessage.class);
        registerBuiltIn(ProfileNotificationMessage.class);
    }

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** Called by RongIM.init: drops any earlier session. */
    public static void init(Context context) {
        INSTANCE.stopSession();
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---------------------------------------------------------------- message types

    private void registerBuiltIn(Class<? extends MessageContent> type) {
        types.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new AnnotationNotFoundException();
        synchronized (INSTANCE.types) {
            INSTANCE.types.put(tag.value(), type);
        }
    }

    private static int flagOf(Class<?> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED : tag.flag();
    }

    private static boolean persisted(MessageContent content) {
        return (flagOf(content.getClass()) & MessageTag.ISPERSISTED) != 0;
    }

    private static boolean counted(MessageContent content) {
        return (flagOf(content.getClass()) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED;
    }

    private MessageContent decode(String objectName, String content) {
        Class<? extends MessageContent> type;
        synchronized (types) {
            type = types.get(objectName);
        }
        if (type == null) return null;
        try {
            byte[] data = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
            return type.getConstructor(byte[].class).newInstance((Object) data);
        } catch (Exception e) {
            RLog.e(TAG, "can't read " + objectName + ": " + e);
            return null;
        }
    }

    // ---------------------------------------------------------------- listeners

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        INSTANCE.statusListener = listener;
    }

    public void setMessageObserver(MessageObserver observer) {
        this.observer = observer;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public String getCurrentUserId() {
        return userId;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus s) {
        status = s;
        if (statusListener != null) statusListener.onChanged(s);
    }

    // ---------------------------------------------------------------- connection

    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        INSTANCE.doConnect(token, callback);
        return INSTANCE;
    }

    private synchronized void doConnect(final String token, final ConnectCallback callback) {
        stopSession();
        final int gen = generation;
        this.token = token;
        worker = Executors.newSingleThreadExecutor(daemon("rong-worker"));
        main(new Runnable() {
            @Override
            public void run() {
                setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
            }
        });
        submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("token", token);
                    final JSONObject data = call("connect", body);
                    main(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) return;
                            userId = data.optString("userId");
                            session = data.optString("session");
                            syncMark = data.optLong("lastSeq");
                            setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                            if (callback != null) callback.onSuccess(userId);
                        }
                    });
                    pollNow(gen);
                    startTicker(gen);
                } catch (final ImException e) {
                    main(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) return;
                            if (e.code == ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR) {
                                setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                                if (callback != null) callback.onTokenIncorrect();
                            } else {
                                setStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE);
                                if (callback != null) callback.onError(e.code);
                            }
                        }
                    });
                } catch (JSONException e) {
                    RLog.e(TAG, e.getMessage());
                }
            }
        });
    }

    /** Another device logged in with this account: the session ends and the app is told. */
    private void kicked(final int gen) {
        synchronized (this) {
            if (gen != generation) return;
            stopSession();
        }
        main(new Runnable() {
            @Override
            public void run() {
                setStatus(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
            }
        });
    }

    private void startTicker(final int gen) {
        synchronized (this) {
            if (gen != generation) return;
            ticker = Executors.newSingleThreadScheduledExecutor(daemon("rong-poll"));
            ticker.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    schedulePoll(gen);
                }
            }, POLL_MS, POLL_MS, TimeUnit.MILLISECONDS);
        }
    }

    /** Ends the session: no more polls, the store is dropped. */
    private synchronized void stopSession() {
        generation++;
        if (ticker != null) ticker.shutdownNow();
        if (worker != null) worker.shutdownNow();
        ticker = null;
        worker = null;
        token = null;
        userId = null;
        session = null;
        pollQueued = false;
        lastSeq = 0;
        synchronized (store) {
            store.clear();
            idByUid.clear();
        }
        discussionNames.clear();
    }

    public void disconnect() {
        boolean was = token != null;
        stopSession();
        if (was) {
            main(new Runnable() {
                @Override
                public void run() {
                    setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
                }
            });
        }
    }

    public void logout() {
        // Here logout does exactly what disconnect does; in the library, logout also stops push
        // notifications, which disconnect leaves on.
        disconnect();
    }

    // ---------------------------------------------------------------- receiving

    private synchronized void schedulePoll(final int gen) {
        if (gen != generation || worker == null || pollQueued) return;
        pollQueued = true;
        submit(new Runnable() {
            @Override
            public void run() {
                synchronized (RongIMClient.this) {
                    pollQueued = false;
                }
                pollNow(gen);
            }
        });
    }

    private void pollNow(final int gen) {
        if (gen != generation) return;
        try {
            JSONObject body = new JSONObject();
            body.put("after", lastSeq);
            final JSONObject data = call("poll", body);
            final JSONArray list = data.optJSONArray("messages");
            if (list == null || list.length() == 0) return;
            long top = lastSeq;
            for (int i = 0; i < list.length(); i++) {
                top = Math.max(top, list.getJSONObject(i).optLong("seq"));
            }
            lastSeq = top;
            main(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation) apply(list);
                }
            });
        } catch (ImException e) {
            RLog.w(TAG, "poll: " + e.code);
            if (e.code == ErrorCode.RC_CONN_OTHER_DEVICE_LOGIN) {
                kicked(gen);
            }
        } catch (JSONException e) {
            RLog.e(TAG, e.getMessage());
        }
    }

    /** Takes a poll's entries into the store; the new ones that others sent go to the listener. */
    private void apply(JSONArray list) {
        List<Message> fresh = new ArrayList<>();
        boolean changed = false;
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.optJSONObject(i);
            if (e == null) continue;
            String uid = e.optString("uid");
            String objectName = e.optString("objectName");
            if (RECALL.equals(objectName)) {
                recalled(decodeUid(e.optString("content")));
                continue;
            }
            synchronized (store) {
                if (idByUid.containsKey(uid)) continue;
            }
            MessageContent content = decode(objectName, e.optString("content", null));
            if (content == null) continue;
            Message m = new Message();
            m.setUId(uid);
            m.setObjectName(objectName);
            m.setContent(content);
            m.setConversationType(typeOf(e.optString("type")));
            m.setTargetId(e.optString("targetId"));
            m.setSenderUserId(e.optString("senderUserId"));
            boolean received = "receive".equals(e.optString("direction"));
            m.setMessageDirection(received ? Message.MessageDirection.RECEIVE : Message.MessageDirection.SEND);
            m.setSentStatus(received ? Message.SentStatus.RECEIVED : Message.SentStatus.SENT);
            m.setSentTime(e.optLong("sentTime"));
            m.setReceivedTime(System.currentTimeMillis());
            m.setRead(e.optBoolean("read") || !received);
            if (persisted(content)) {
                keep(m);
                changed = true;
            }
            if (m.getConversationType() == Conversation.ConversationType.DISCUSSION) {
                learnDiscussion(m.getTargetId());
            }
            if (received && e.optLong("seq") > syncMark) fresh.add(m);
        }
        for (int i = 0; i < fresh.size(); i++) {
            Message m = fresh.get(i);
            int left = fresh.size() - 1 - i;
            if (receiveListener != null) {
                try {
                    receiveListener.onReceived(m, left);
                } catch (RuntimeException ex) {
                    RLog.e(TAG, "receive listener failed", ex);
                }
            }
            if (observer != null) observer.onReceived(m, left);
        }
        if (changed && fresh.isEmpty() && observer != null) observer.onChanged();
    }

    private static String decodeUid(String content) {
        try {
            return new JSONObject(content).optString("messageUId");
        } catch (JSONException e) {
            return null;
        }
    }

    private void recalled(String uid) {
        Message m;
        synchronized (store) {
            Integer id = idByUid.get(uid);
            m = id == null ? null : store.get(id);
        }
        if (m == null) return;
        m.setContent(InformationNotificationMessage.obtain(
                m.getMessageDirection() == Message.MessageDirection.SEND ? "你撤回了一条消息" : "对方撤回了一条消息"));
        m.setObjectName(Message.objectNameOf(m.getContent()));
        m.setRead(true);
        if (observer != null) observer.onRecalled(m);
    }

    private void keep(Message m) {
        synchronized (store) {
            if (m.getMessageId() == 0) m.setMessageId(nextId++);
            store.put(m.getMessageId(), m);
            if (m.getUId() != null) idByUid.put(m.getUId(), m.getMessageId());
        }
    }

    private static Conversation.ConversationType typeOf(String name) {
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.getName().equals(name)) return t;
        }
        return Conversation.ConversationType.PRIVATE;
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, SendMessageCallback callback) {
        sendMessage(Message.obtain(targetId, type, content), pushContent, pushData, callback, null);
    }

    /**
     * Stores the message (SENDING), hands it to storedCallback, sends it and reports to
     * callback. Returns the stored message.
     */
    public Message sendMessage(final Message message, final String pushContent, final String pushData,
                               final SendMessageCallback callback, final ResultCallback<Message> storedCallback) {
        final MessageContent content = message.getContent();
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(userId);
        message.setSentStatus(Message.SentStatus.SENDING);
        message.setSentTime(System.currentTimeMillis());
        message.setObjectName(Message.objectNameOf(content));
        message.setRead(true);
        if (content != null && persisted(content)) {
            keep(message);
            if (observer != null) observer.onStored(message);
        }
        if (storedCallback != null) storedCallback.onSuccess(message);
        final int gen = generation;
        if (content == null || token == null || worker == null) {
            failed(message, callback, content == null ? ErrorCode.PARAMETER_ERROR : ErrorCode.CLIENT_NOT_CONNECTED);
            return message;
        }
        boolean queued = submit(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("type", message.getConversationType().getName());
                    body.put("targetId", message.getTargetId());
                    body.put("objectName", message.getObjectName());
                    byte[] bytes = content.encode();
                    body.put("content", bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8));
                    body.putOpt("pushContent", pushContent);
                    body.putOpt("pushData", pushData);
                    final JSONObject data = call("send", body);
                    main(new Runnable() {
                        @Override
                        public void run() {
                            if (gen != generation) return;
                            message.setUId(data.optString("uid"));
                            message.setSentTime(data.optLong("sentTime", message.getSentTime()));
                            message.setSentStatus(Message.SentStatus.SENT);
                            if (message.getMessageId() != 0) keep(message);
                            if (callback != null) callback.onSuccess(message.getMessageId());
                            if (observer != null) observer.onSent(message, null);
                        }
                    });
                    pollNow(gen);
                } catch (final ImException e) {
                    main(new Runnable() {
                        @Override
                        public void run() {
                            failed(message, callback, e.code);
                        }
                    });
                } catch (JSONException e) {
                    RLog.e(TAG, e.getMessage());
                }
            }
        });
        if (!queued) failed(message, callback, ErrorCode.CLIENT_NOT_CONNECTED);
        return message;
    }

    /** Queues work on the session's worker; false when there is no session. */
    private boolean submit(final Runnable r) {
        final String tok = token;
        ExecutorService w = worker;
        if (w == null) return false;
        try {
            w.execute(new Runnable() {
                @Override
                public void run() {
                    SESSION_TOKEN.set(tok);
                    try {
                        r.run();
                    } finally {
                        SESSION_TOKEN.remove();
                    }
                }
            });
            return true;
        } catch (java.util.concurrent.RejectedExecutionException e) {
            return false;
        }
    }

    private void failed(Message message, SendMessageCallback callback, ErrorCode code) {
        message.setSentStatus(Message.SentStatus.FAILED);
        if (callback != null) callback.onError(message.getMessageId(), code);
        if (observer != null) observer.onSent(message, code);
    }

    /** Uploads a file's bytes; the answer is the URL the server keeps them under. */
    public void uploadFile(final byte[] data, final String contentType, final ResultCallback<String> callback) {
        async(new Call<String>() {
            @Override
            String run() throws Exception {
                return upload(data, contentType).optString("url");
            }
        }, callback);
    }

    public void recallMessage(final Message message, final ResultCallback<Boolean> callback) {
        async(new Call<Boolean>() {
            @Override
            Boolean run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("uid", message.getUId());
                call("recall", body);
                return true;
            }
        }, wrap(callback, new Runnable() {
            @Override
            public void run() {
                recalled(message.getUId());
            }
        }));
    }

    // ---------------------------------------------------------------- local store

    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count) {
        List<Message> out = new ArrayList<>();
        synchronized (store) {
            List<Message> all = new ArrayList<>(store.values());
            for (int i = all.size() - 1; i >= 0 && out.size() < count; i--) {
                Message m = all.get(i);
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)
                        && (oldestMessageId <= 0 || m.getMessageId() < oldestMessageId)) {
                    out.add(m);
                }
            }
        }
        return out;
    }

    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        callback.onSuccess(getHistoryMessages(type, targetId, oldestMessageId, count));
    }

    public Message getMessage(int messageId) {
        synchronized (store) {
            return store.get(messageId);
        }
    }

    public List<Conversation> getConversationList() {
        return getConversationList(new Conversation.ConversationType[0]);
    }

    public List<Conversation> getConversationList(Conversation.ConversationType... types) {
        Map<String, Conversation> map = new LinkedHashMap<>();
        synchronized (store) {
            for (Message m : store.values()) {
                if (types.length > 0 && !contains(types, m.getConversationType())) continue;
                String key = m.getConversationType().getName() + "/" + m.getTargetId();
                Conversation c = map.get(key);
                if (c == null) {
                    c = Conversation.obtain(m.getConversationType(), m.getTargetId(), titleOf(m.getConversationType(), m.getTargetId()));
                    c.setNotificationStatus(notificationStatus(key));
                    map.put(key, c);
                }
                c.setLatestMessage(m.getContent());
                c.setLatestMessageId(m.getMessageId());
                c.setSenderUserId(m.getSenderUserId());
                c.setSentTime(m.getSentTime());
                c.setReceivedTime(m.getReceivedTime());
                if (unread(m)) c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            }
        }
        List<Conversation> list = new ArrayList<>(map.values());
        Collections.sort(list, new java.util.Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        return list;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback) {
        callback.onSuccess(getConversationList());
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation found = null;
        for (Conversation c : getConversationList(type)) {
            if (c.getTargetId().equals(targetId)) found = c;
        }
        callback.onSuccess(found);
    }

    private static boolean contains(Conversation.ConversationType[] types, Conversation.ConversationType t) {
        for (Conversation.ConversationType x : types) {
            if (x == t) return true;
        }
        return false;
    }

    private String titleOf(Conversation.ConversationType type, String targetId) {
        if (type == Conversation.ConversationType.DISCUSSION) {
            String name = discussionNames.get(targetId);
            return name != null ? name : targetId;
        }
        return targetId;
    }

    private static boolean unread(Message m) {
        return m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.isRead()
                && m.getContent() != null && counted(m.getContent());
    }

    public int getTotalUnreadCount() {
        int n = 0;
        synchronized (store) {
            for (Message m : store.values()) {
                if (unread(m)) n++;
            }
        }
        return n;
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        callback.onSuccess(getTotalUnreadCount());
    }

    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int n = 0;
        synchronized (store) {
            for (Message m : store.values()) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId) && unread(m)) n++;
            }
        }
        return n;
    }

    /** Marks a conversation read here and on the server. */
    public void clearMessagesUnreadStatus(final Conversation.ConversationType type, final String targetId) {
        boolean any = false;
        synchronized (store) {
            for (Message m : store.values()) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId) && !m.isRead()) {
                    m.setRead(true);
                    any = true;
                }
            }
        }
        if (!any) return;
        if (observer != null) observer.onChanged();
        async(new Call<Boolean>() {
            @Override
            Boolean run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("type", type.getName());
                body.put("targetId", targetId);
                call("read", body);
                return true;
            }
        }, null);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        final JSONArray uids = new JSONArray();
        synchronized (store) {
            for (int id : messageIds) {
                Message m = store.remove(id);
                if (m != null && m.getUId() != null) {
                    uids.put(m.getUId());
                    idByUid.remove(m.getUId());
                }
            }
        }
        if (observer != null) observer.onChanged();
        async(new Call<Boolean>() {
            @Override
            Boolean run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("uids", uids);
                call("delete", body);
                return true;
            }
        }, callback);
    }

    public void clearMessages(final Conversation.ConversationType type, final String targetId, ResultCallback<Boolean> callback) {
        synchronized (store) {
            List<Integer> gone = new ArrayList<>();
            for (Message m : store.values()) {
                if (m.getConversationType() == type && m.getTargetId().equals(targetId)) gone.add(m.getMessageId());
            }
            for (Integer id : gone) {
                Message m = store.remove(id);
                if (m.getUId() != null) idByUid.remove(m.getUId());
            }
        }
        if (observer != null) observer.onChanged();
        async(new Call<Boolean>() {
            @Override
            Boolean run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("type", type.getName());
                body.put("targetId", targetId);
                call("clear", body);
                return true;
            }
        }, callback);
    }

    private Conversation.ConversationNotificationStatus notificationStatus(String key) {
        Conversation.ConversationNotificationStatus s = notifyStatus.get(key);
        return s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s;
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        callback.onSuccess(notificationStatus(type.getName() + "/" + targetId));
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        notifyStatus.put(type.getName() + "/" + targetId, status);
        if (callback != null) callback.onSuccess(status);
    }

    // ---------------------------------------------------------------- discussions

    public void createDiscussion(final String name, final List<String> userIds, CreateDiscussionCallback callback) {
        async(new Call<String>() {
            @Override
            String run() throws Exception {
                JSONObject body = new JSONObject();
                body.put("name", name);
                body.put("userIds", new JSONArray(userIds));
                String id = call("discussion/create", body).optString("id");
                discussionNames.put(id, name);
                return id;
            }
        }, callback);
    }

    public void getDiscussion(final String discussionId, ResultCallback<Discussion> callback) {
        async(new Call<Discussion>() {
            @Override
            Discussion run() throws Exception {
                return fetchDiscussion(discussionId);
            }
        }, callback);
    }

    private Discussion fetchDiscussion(String discussionId) throws JSONException, ImException {
        JSONObject body = new JSONObject();
        body.put("id", discussionId);
        JSONObject d = call("discussion/get", body);
        List<String> members = new ArrayList<>();
        JSONArray a = d.optJSONArray("memberIdList");
        for (int i = 0; a != null && i < a.length(); i++) members.add(a.getString(i));
        Discussion discussion = new Discussion(d.optString("id"), d.optString("name"), d.optString("creatorId"), members);
        discussionNames.put(discussion.getId(), discussion.getName());
        return discussion;
    }

    /** Fetches a discussion's name the first time one of its messages arrives. */
    private void learnDiscussion(final String id) {
        if (discussionNames.containsKey(id) || worker == null) return;
        discussionNames.put(id, id);
        async(new Call<Discussion>() {
            @Override
            Discussion run() throws Exception {
                return fetchDiscussion(id);
            }
        }, new ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                if (observer != null) observer.onChanged();
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
    }

    public void addMemberToDiscussion(final String discussionId, final List<String> userIds, OperationCallback callback) {
        operation("discussion/add", callback, "id", discussionId, "userIds", new JSONArray(userIds));
    }

    public void removeMemberFromDiscussion(String discussionId, String userId, OperationCallback callback) {
        operation("discussion/remove", callback, "id", discussionId, "userId", userId);
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        operation("discussion/quit", callback, "id", discussionId);
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        discussionNames.put(discussionId, name);
        operation("discussion/rename", callback, "id", discussionId, "name", name);
    }

    // ---------------------------------------------------------------- blacklist

    public void getBlacklist(GetBlacklistCallback callback) {
        async(new Call<String[]>() {
            @Override
            String[] run() throws Exception {
                JSONArray a = call("blacklist/get", new JSONObject()).optJSONArray("userIds");
                String[] ids = new String[a == null ? 0 : a.length()];
                for (int i = 0; i < ids.length; i++) ids[i] = a.getString(i);
                return ids;
            }
        }, callback);
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        operation("blacklist/add", callback, "userId", userId);
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        operation("blacklist/remove", callback, "userId", userId);
    }

    // ---------------------------------------------------------------- plumbing

    private abstract static class Call<T> {
        abstract T run() throws Exception;
    }

    private static class ImException extends Exception {
        final ErrorCode code;

        ImException(ErrorCode code) {
            super(code.getMessage());
            this.code = code;
        }
    }

    private void operation(final String path, final OperationCallback callback, final Object... pairs) {
        async(new Call<Boolean>() {
            @Override
            Boolean run() throws Exception {
                JSONObject body = new JSONObject();
                for (int i = 0; i < pairs.length; i += 2) body.put((String) pairs[i], pairs[i + 1]);
                call(path, body);
                return true;
            }
        }, callback == null ? null : new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean ok) {
                callback.onSuccess();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    private static <T> ResultCallback<T> wrap(final ResultCallback<T> callback, final Runnable first) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T t) {
                first.run();
                if (callback != null) callback.onSuccess(t);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                if (callback != null) callback.onError(errorCode);
            }
        };
    }

    /** Runs a call on the worker; the answer goes to the callback on the main thread. */
    private <T> void async(final Call<T> call, final ResultCallback<T> callback) {
        final int gen = generation;
        boolean queued = submit(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = call.run();
                    if (callback != null) {
                        main(new Runnable() {
                            @Override
                            public void run() {
                                if (gen == generation) callback.onSuccess(result);
                            }
                        });
                    }
                } catch (Exception e) {
                    final ErrorCode code = e instanceof ImException ? ((ImException) e).code : ErrorCode.UNKNOWN;
                    if (!(e instanceof ImException)) RLog.e(TAG, "call failed", e);
                    if (callback != null) {
                        main(new Runnable() {
                            @Override
                            public void run() {
                                if (gen == generation) callback.onError(code);
                            }
                        });
                    }
                }
            }
        });
        if (!queued && callback != null) {
            main(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.CLIENT_NOT_CONNECTED);
                }
            });
        }
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static ThreadFactory daemon(final String name) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, name);
                t.setDaemon(true);
                return t;
            }
        };
    }

    /** The server's base URL: the setting obvizo.server, else the placeholder host. */
    public static String baseUrl() {
        String s = System.getProperty("obvizo.server");
        if (s == null || s.isEmpty()) s = "http://im.ibos.example";
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** The setting applied to any URL: a *.example host goes to obvizo.server when that is set. */
    public static String resolve(String url) {
        String s = System.getProperty("obvizo.server");
        if (s == null || s.isEmpty() || url == null) return url;
        try {
            URL u = new URL(url);
            if (!u.getHost().endsWith(".example")) return url;
            String rest = url.substring(url.indexOf(u.getHost()) + u.getHost().length());
            if (u.getPort() != -1) rest = rest.substring((":" + u.getPort()).length());
            return (s.endsWith("/") ? s.substring(0, s.length() - 1) : s) + rest;
        } catch (java.net.MalformedURLException e) {
            return url;
        }
    }

    private JSONObject call(String path, JSONObject body) throws ImException {
        return exchange(path, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject upload(byte[] data, String contentType) throws ImException {
        return exchange("upload", contentType == null ? "application/octet-stream" : contentType, data);
    }

    private JSONObject exchange(String path, String contentType, byte[] payload) throws ImException {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(baseUrl() + "/im/" + path).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(15000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            String t = SESSION_TOKEN.get();
            if (t != null) c.setRequestProperty("X-IM-Token", t);
            String s = session;
            if (s != null && !s.isEmpty() && !"connect".equals(path)) c.setRequestProperty("X-IM-Session", s);
            OutputStream out = c.getOutputStream();
            out.write(payload);
            out.close();
            InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while (in != null && (n = in.read(b)) > 0) buf.write(b, 0, n);
            if (in != null) in.close();
            JSONObject answer = new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
            int code = answer.optInt("code", -1);
            if (code != 0) throw new ImException(ErrorCode.valueOf(code));
            JSONObject data = answer.optJSONObject("data");
            return data == null ? new JSONObject() : data;
        } catch (IOException | JSONException e) {
            RLog.w(TAG, path + ": " + e);
            throw new ImException(ErrorCode.RC_NET_UNAVAILABLE);
        } finally {
            if (c != null) c.disconnect();
        }
    }
}
