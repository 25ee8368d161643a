// Replacement for the chat kit's entry point (io.rong.imkit.RongIM), written for this project.
package io.rong.imkit;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.ImageMessageItemProvider;
import io.rong.imkit.widget.provider.InfoNotificationMsgItemProvider;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imkit.widget.provider.LocationMessageItemProvider;
import io.rong.imkit.widget.provider.TextMessageItemProvider;
import io.rong.imkit.widget.provider.UnknownMessageItemProvider;
import io.rong.imkit.widget.provider.VoiceMessageItemProvider;
import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit: message templates, input extensions, the app's providers and listeners. It turns the
 * client's message news into Event posts on io.rong.eventbus.EventBus for the open screens.
 */
public class RongIM {
    private static RongIM instance;

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType type, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String msg);
        }
    }

    public interface OnSendMessageListener {
        /** May change the message; null cancels the send. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode {
        UNKNOWN(-1),
        REJECTED_BY_BLACKLIST(405),
        NOT_IN_DISCUSSION(21406),
        NOT_IN_GROUP(22406),
        NOT_IN_CHATROOM(23406);

        private final int value;

        SentMessageErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static SentMessageErrorCode setValue(int code) {
            for (SentMessageErrorCode c : values()) {
                if (c.value == code) return c;
            }
            return UNKNOWN;
        }
    }

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    private final Map<Conversation.ConversationType, InputProvider.ExtendProvider[]> extensions = new HashMap<>();
    private final Map<String, UserInfo> userCache = new HashMap<>();
    private final Map<String, Group> groupCache = new HashMap<>();
    private final IContainerItemProvider.MessageProvider unknownTemplate = new UnknownMessageItemProvider();
    private InputProvider.MainInputProvider secondaryInput;
    private UserInfoProvider userInfoProvider;
    private boolean cacheUserInfo;
    private GroupInfoProvider groupInfoProvider;
    private ConversationBehaviorListener conversationBehaviorListener;
    private ConversationListBehaviorListener conversationListBehaviorListener;
    private LocationProvider locationProvider;
    private OnSendMessageListener sendMessageListener;
    private UserInfo currentUserInfo;

    private RongIM(Context context) {
        register(new TextMessageItemProvider());
        register(new ImageMessageItemProvider());
        register(new VoiceMessageItemProvider(context));
        register(new LocationMessageItemProvider());
        register(new InfoNotificationMsgItemProvider());
        RongIMClient.getInstance().setMessageObserver(new RongIMClient.MessageObserver() {
            @Override
            public void onStored(Message message) {
                EventBus.getDefault().post(new Event.OnMessageSendEvent(message));
            }

            @Override
            public void onReceived(Message message, int left) {
                EventBus.getDefault().post(new Event.OnReceiveMessageEvent(message, left));
            }

            @Override
            public void onSent(Message message, RongIMClient.ErrorCode error) {
                if (sendMessageListener != null) {
                    sendMessageListener.onSent(message, error == null ? null : SentMessageErrorCode.setValue(error.getValue()));
                }
                EventBus.getDefault().post(new Event.OnMessageSendEvent(message));
            }

            @Override
            public void onRecalled(Message message) {
                EventBus.getDefault().post(new Event.MessageRecallEvent(message));
            }

            @Override
            public void onChanged() {
                EventBus.getDefault().post(new Event.ConversationChangedEvent());
            }
        });
    }

    /** Once per process, as the app's singletons that set the providers expect; a later call only ends the session. */
    public static void init(Context context) {
        RongContext.init(context);
        RongIMClient.init(context);
        if (instance == null) instance = new RongIM(RongContext.getInstance());
    }

    public static RongIM getInstance() {
        return instance;
    }

    public RongIMClient getRongIMClient() {
        return RongIMClient.getInstance();
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public void disconnect() {
        RongIMClient.getInstance().disconnect();
    }

    public void logout() {
        RongIMClient.getInstance().logout();
        userCache.clear();
        currentUserInfo = null;
    }

    // ---------------------------------------------------------------- types and templates

    public static void registerMessageType(Class<? extends MessageContent> type) throws AnnotationNotFoundException {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        instance.register(provider);
    }

    private void register(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            RLog.e("RongIM", provider.getClass().getName() + " has no @ProviderTag");
            return;
        }
        templates.put(tag.messageContent(), provider);
    }

    /** The template for a message type: the registered one, else the one for unknown types. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        IContainerItemProvider.MessageProvider p = templates.get(type);
        return p != null ? p : unknownTemplate;
    }

    public static ProviderTag getProviderTag(IContainerItemProvider.MessageProvider provider) {
        return provider.getClass().getAnnotation(ProviderTag.class);
    }

    // ---------------------------------------------------------------- input extensions

    public static void resetInputExtensionProvider(Conversation.ConversationType type, InputProvider.ExtendProvider[] providers) {
        instance.extensions.put(type, providers);
    }

    public InputProvider.ExtendProvider[] getInputExtensionProviders(Conversation.ConversationType type) {
        InputProvider.ExtendProvider[] p = extensions.get(type);
        return p != null ? p : new InputProvider.ExtendProvider[0];
    }

    public static void setSecondaryInputProvider(InputProvider.MainInputProvider provider) {
        instance.secondaryInput = provider;
    }

    public InputProvider.MainInputProvider getSecondaryInputProvider() {
        return secondaryInput;
    }

    // ---------------------------------------------------------------- providers and listeners

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        instance.userInfoProvider = provider;
        instance.cacheUserInfo = isCacheUserInfo;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // The isCacheGroupInfo flag is ignored in this stub and groupCache is never filled, so
        // every getGroupInfo call goes back to the provider. In the real kit, passing true makes
        // it keep the groups the provider answers in its cache.
        instance.groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        instance.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        instance.conversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        instance.locationProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public LocationProvider getLocationProvider() {
        return locationProvider;
    }

    // ---------------------------------------------------------------- users and groups

    /** The cached user, else what the app's provider answers (it may answer later through refreshUserInfoCache). */
    public UserInfo getUserInfo(String userId) {
        if (userId == null) return null;
        UserInfo u = userCache.get(userId);
        if (u == null && userInfoProvider != null) {
            u = userInfoProvider.getUserInfo(userId);
            if (u != null && cacheUserInfo) userCache.put(userId, u);
        }
        return u;
    }

    public void refreshUserInfoCache(UserInfo info) {
        if (info == null || info.getUserId() == null) return;
        userCache.put(info.getUserId(), info);
        EventBus.getDefault().post(new Event.ConversationChangedEvent());
    }

    public Group getGroupInfo(String groupId) {
        Group g = groupCache.get(groupId);
        if (g == null && groupInfoProvider != null) g = groupInfoProvider.getGroupInfo(groupId);
        return g;
    }

    public void setCurrentUserInfo(UserInfo info) {
        currentUserInfo = info;
        if (info != null) refreshUserInfoCache(info);
    }

    public UserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /** A conversation's title: the discussion's name, the user's name, else the id. */
    public String getConversationTitle(Conversation conversation) {
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                || conversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
            UserInfo u = getUserInfo(conversation.getTargetId());
            if (u != null && u.getName() != null) return u.getName();
        } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group g = getGroupInfo(conversation.getTargetId());
            if (g != null && g.getName() != null) return g.getName();
        }
        return conversation.getConversationTitle();
    }

    public Uri getPortrait(String userId) {
        UserInfo u = getUserInfo(userId);
        return u == null ? null : u.getPortraitUri();
    }

    // ---------------------------------------------------------------- sending

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, RongIMClient.SendMessageCallback callback,
                            RongIMClient.ResultCallback<Message> resultCallback) {
        Message message = Message.obtain(targetId, type, content);
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) return;
        }
        RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback, resultCallback);
    }

    public void recallMessage(Message message) {
        RongIMClient.getInstance().recallMessage(message, null);
    }
}
