/*
 * Robolectric tests that feed Rong messages into RongCloudEvent.onReceived and check what comes
 * out. Outputs are read in four places: broadcast actions drained from the shadow application,
 * events caught by the Posted subscriber on the Rong EventBus, the shadow NotificationManager, and
 * activities started when PushMessageProvider and ShareMessageProvider rows are clicked. The push
 * and share helpers build message content as UTF-8 JSON with content and extra fields. deliver
 * wraps that content as a received message and returns what onReceived returns. receive wraps
 * deliver in two drainBroadcasts calls, so each check sees only the actions of its own push; the
 * shared events list is cleared before any step whose events are inspected.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.RongCloudEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.PushBindSaasSuccessEvent;
import cn.obvizo.library.event.PushCorpJoinApplyEvent;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.event.SendMessageMyselfEvent;
import cn.obvizo.library.message.PushMessage;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.note.InvitationAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.widget.provider.rong.PushMessageProvider;
import cn.obvizo.ui.widget.provider.rong.ShareMessageProvider;
import io.rong.eventbus.EventBus;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How RongCloudEvent and the chat's push and share rows route what arrives. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoutingTest {

    /** Every event that RongCloudEvent posts, in order. */
    public static class Posted {
        /**
         * Tests read this list directly and clear it between steps. eventOf returns the first
         * match, so an event left from an earlier step would be found ahead of the new one.
         */
        final List<Object> events = new ArrayList<>();

        /**
         * EventBus finds these handlers by the onEventMainThread name and the parameter type; a
         * posted type with no matching handler here is never recorded.
         */
        public void onEventMainThread(SendMessageMyselfEvent event) {
            events.add(event);
        }

        public void onEventMainThread(RongReceiveMessageEvent event) {
            events.add(event);
        }

        public void onEventMainThread(PushBindSaasSuccessEvent event) {
            events.add(event);
        }

        public void onEventMainThread(PushCorpJoinApplyEvent event) {
            events.add(event);
        }

        public void onEventMainThread(IbosEvent.PushCorpCertifyEvent event) {
            events.add(event);
        }
    }

    private final Posted posted = new Posted();

    @Before
    public void listen() {
        // EventBus.getDefault is process-wide, so registering before each test and unregistering
        // after keeps a stale Posted from collecting events in later tests.
        EventBus.getDefault().register(posted);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(posted);
    }

    /** Each push event type gives its broadcast or its event; pairs share one action. */
    @Test
    public void pushEventTypes() {
        Launcher.signUp(Launcher.newMobile(), "secret123");
        // The result is the list of kept actions as a string. Two types can share one action, as
        // corpquit and corpdeletemember both give "[action_quit_corp]".
        assertEquals("[action_quit_corp]", receive("corpquit"));
        assertEquals("[action_quit_corp]", receive("corpdeletemember"));
        assertEquals("[action_delete_corp]", receive("corpdeleteapply"));
        assertEquals("[action_card_update]", receive("cardtoclaim"));
        // Both cardtofavself and an unknown type broadcast no action_ intent at all.
        assertEquals("[]", receive("cardtofavself"));
        assertEquals("[]", receive("nosuchtype"));

        // Cleared so eventOf finds the event from this push rather than one from earlier steps.
        posted.events.clear();
        // corpbindibos broadcasts nothing and instead posts PushBindSaasSuccessEvent carrying the
        // corpid c1 from the push params.
        assertEquals("[]", receive("corpbindibos"));
        assertEquals("c1", ((PushBindSaasSuccessEvent) eventOf(PushBindSaasSuccessEvent.class)).getCorpId());

        posted.events.clear();
        // corpjoinapply both broadcasts and posts an event; corpreceiveinvite gives the same
        // broadcast.
        assertEquals("[action_joinapply_notice]", receive("corpjoinapply"));
        assertTrue(posted.events.toString(), eventOf(PushCorpJoinApplyEvent.class) != null);
        assertEquals("[action_joinapply_notice]", receive("corpreceiveinvite"));

        posted.events.clear();
        // corpcertify-fail posts PushCorpCertifyEvent without any broadcast.
        assertEquals("[]", receive("corpcertify-fail"));
        assertTrue(posted.events.toString(), eventOf(IbosEvent.PushCorpCertifyEvent.class) != null);

        // an extra that is no JSON sends nothing
        drainBroadcasts();
        // Built by hand because push always embeds a valid JSON extra.
        deliver(new PushMessage(("{\"content\":\"x\",\"extra\":\"not json\"}").getBytes(StandardCharsets.UTF_8)), "corp");
        assertEquals("[]", drainBroadcasts().toString());
    }

    /** In the foreground a message only refreshes the app; in the background the app notifies it itself. */
    @Test
    public void foregroundAndBackground() {
        // The first account signs up and then out, so its uid serves as a sender other than the
        // signed-in user.
        Activity first = Launcher.signUp(Launcher.newMobile(), "secret123");
        String other = IBOSApp.user.uid;
        Launcher.signOut(first);
        Launcher.signUp(Launcher.newMobile(), "secret123");
        // With the process marked foreground, onReceived returns false and the first posted event
        // is SendMessageMyselfEvent.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        posted.events.clear();
        assertFalse(deliver(share("card", "张三"), other));
        assertTrue(posted.events.toString(), posted.events.get(0) instanceof SendMessageMyselfEvent);

        // Marked background, onReceived returns true and posts RongReceiveMessageEvent whose
        // content adds the type's label, e.g. card with 张三 gives [名片]张三.
        importance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        posted.events.clear();
        assertTrue(deliver(share("card", "张三"), other));
        RongReceiveMessageEvent event = (RongReceiveMessageEvent) eventOf(RongReceiveMessageEvent.class);
        assertTrue(posted.events.toString(), event != null);
        assertEquals("[名片]张三", event.getContent());
        // MainAty turns it into the app's own notification
        android.app.NotificationManager nm = (android.app.NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls up to 5000 ms for notification id 0 in the shadow NotificationManager.
        assertTrue(Launcher.await(() -> shadowOf(nm).getNotification(0) != null, 5000));
        assertEquals("[名片]张三", String.valueOf(shadowOf(nm).getNotification(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));

        // a share type with no label shows its content alone
        posted.events.clear();
        // The process is still marked background here; type task has no label, so the event
        // content is 写周报 unchanged.
        deliver(share("task", "写周报"), other);
        assertEquals("写周报", ((RongReceiveMessageEvent) eventOf(RongReceiveMessageEvent.class)).getContent());

        // a message in my own conversation only refreshes
        posted.events.clear();
        // The target id is the signed-in user's own uid. onReceived still returns true and posts
        // exactly one event, SendMessageMyselfEvent, even though the process is marked background.
        Message mine = Message.obtain(IBOSApp.user.uid, Conversation.ConversationType.PRIVATE, share("card", "李四"));
        mine.setSenderUserId(other);
        assertTrue(RongCloudEvent.getInstance().onReceived(mine, 0));
        assertEquals(1, posted.events.size());
        assertTrue(posted.events.get(0) instanceof SendMessageMyselfEvent);
    }

    /** Tapping a notice opens the screen its event type names; other types open nothing. */
    @Test
    public void pushRowRoutes() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // newView runs first with the activity as context; the clicks below pass a null view and a
        // null UIMessage, so routing rests on the PushMessage content alone.
        PushMessageProvider provider = new PushMessageProvider();
        provider.newView(main, null);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // cardupdate opens BusinessCardAty with the mobile 13900000000 taken from the push params.
        provider.onItemClick(null, 0, push("cardupdate"), null);
        Intent card = app.getNextStartedActivity();
        assertEquals(BusinessCardAty.class.getName(), card.getComponent().getClassName());
        assertEquals("13900000000", card.getExtras().getString("mobile"));

        provider.onItemClick(null, 0, push("corpjoinapply"), null);
        // Matched by class-name suffix, since these screens are not imported here.
        assertTrue(app.getNextStartedActivity().getComponent().getClassName().endsWith("CompanyContactAty"));

        provider.onItemClick(null, 0, push("phonebookapplyjoin"), null);
        assertTrue(app.getNextStartedActivity().getComponent().getClassName().endsWith("PhoneBookFriendsAty"));

        // getNextStartedActivity consumes started intents one at a time, so the null below means
        // neither of these two clicks started anything.
        provider.onItemClick(null, 0, push("corpreceiveapply"), null);
        provider.onItemClick(null, 0, push("corpquit"), null);
        assertNull(app.getNextStartedActivity());
    }

    /** Tapping a shared item opens its screen; an invitation only for its receiver; others are not shown. */
    @Test
    public void shareRowRoutes() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        String me = IBOSApp.user.uid;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        // A contact share whose extra holds a uid opens ContactInfoAty.
        tap(main, share("contact", "王五", "{\"uid\":\"u9\",\"realname\":\"王五\"}"), Message.MessageDirection.RECEIVE, "u9");
        Intent contact = app.getNextStartedActivity();
        assertEquals(ContactInfoAty.class.getName(), contact.getComponent().getClassName());

        String joinUs = "{\"corpId\":\"c1\",\"name\":\"一公司\",\"token\":\"k1\"}";
        // The same JoinUs invitation starts nothing when sent by me and opens InvitationAty when
        // received from u9.
        tap(main, share("JoinUs", "加入一公司", joinUs), Message.MessageDirection.SEND, me);
        assertNull(app.getNextStartedActivity());
        tap(main, share("JoinUs", "加入一公司", joinUs), Message.MessageDirection.RECEIVE, "u9");
        assertEquals(InvitationAty.class.getName(), app.getNextStartedActivity().getComponent().getClassName());

        // a share with no readable item does nothing when tapped
        tap(main, share("card", "坏的", ""), Message.MessageDirection.RECEIVE, "u9");
        assertNull(app.getNextStartedActivity());
        // Besides starting no activity, no toast was shown during the test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a fresh provider and row for each tap in a conversation whose target is always u9. It
     * binds the message as a list would before clicking, so the click sees the direction and
     * sender set here.
     */
    private void tap(Context context, ShareMessage content, Message.MessageDirection direction, String sender) {
        ShareMessageProvider provider = new ShareMessageProvider();
        View row = provider.newView(context, null);
        Message message = Message.obtain("u9", Conversation.ConversationType.PRIVATE, content);
        message.setMessageDirection(direction);
        message.setSenderUserId(sender);
        UIMessage ui = UIMessage.obtain(message);
        provider.bindView(row, 0, content, ui);
        provider.onItemClick(row, 0, content, ui);
        Launcher.await(() -> true, 0);
    }

    /** Delivers a push of the type as RongIM hands it over; returns the actions broadcast. */
    private String receive(String eventtype) {
        // Draining before and after leaves only the actions broadcast during this delivery, e.g.
        // "[action_quit_corp]".
        drainBroadcasts();
        deliver(push(eventtype), "corp");
        return drainBroadcasts().toString();
    }

    private static boolean deliver(MessageContent content, String from) {
        // A PushMessage arrives in a SYSTEM conversation and anything else in a PRIVATE one. from
        // is used as both target and sender, and the message is always marked RECEIVE.
        Conversation.ConversationType type = content instanceof PushMessage ? Conversation.ConversationType.SYSTEM
                : Conversation.ConversationType.PRIVATE;
        Message message = Message.obtain(from, type, content);
        message.setSenderUserId(from);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        boolean own = RongCloudEvent.getInstance().onReceived(message, 0);
        Launcher.await(() -> true, 0);
        return own;
    }

    private static List<String> drainBroadcasts() {
        List<String> actions = new ArrayList<>();
        // Reads every broadcast the shadow application recorded, keeps the action_ ones except
        // action_send_message, then clears the record so the next drain starts empty.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // action_send_message comes from the sends of the app itself, not from a push
            if (intent.getAction() != null && intent.getAction().startsWith("action_")
                    && !"action_send_message".equals(intent.getAction())) {
                actions.add(intent.getAction());
            }
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        return actions;
    }

    /**
     * Linear search returning the first posted event of the given type, or null if none was
     * posted.
     */
    private Object eventOf(Class<?> type) {
        for (Object event : posted.events) {
            if (type.isInstance(event)) {
                return event;
            }
        }
        return null;
    }

    /**
     * Makes the shadow ActivityManager report a single process, named after the package, with the
     * given importance. Code that looks up this app's process then sees this value.
     */
    private static void importance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = importance;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    private static PushMessage push(String eventtype) {
        // extra is stored as a string field holding JSON text. Its params carry corpid c1,
        // corptoken k1, pbid p1 and mobile 13900000000, the values the tests above assert.
        String extra = "{\"eventtype\":\"" + eventtype + "\",\"tipcontent\":\"t\",\"url\":\"http://app.example/x\","
                + "\"params\":{\"corpid\":\"c1\",\"corptoken\":\"k1\",\"pbid\":\"p1\",\"mobile\":\"13900000000\"}}";
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("content", "通知 " + eventtype);
        json.addProperty("extra", extra);
        return new PushMessage(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static ShareMessage share(String type, String content) {
        // Uses an empty JSON object as the default extra.
        return share(type, content, "{}");
    }

    private static ShareMessage share(String type, String content, String extra) {
        com.google.gson.JsonObject json = new com.google.gson.JsonObject();
        json.addProperty("type", type);
        json.addProperty("content", content);
        json.addProperty("extra", extra);
        return new ShareMessage(json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
