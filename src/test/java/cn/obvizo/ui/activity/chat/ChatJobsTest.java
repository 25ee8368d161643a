/*
 * Chat between users across sign-out and sign-in, checked both on screen and through the events
 * RongCloudEvent posts. A Received subscriber is on Rong's default EventBus for each test. It
 * counts both own-sent and received message events in one counter. Each test zeroes that counter
 * after the sender signs out, or before the triggering click, so that only later events satisfy
 * its wait. The static helpers signUp, send and openConversation are shared with the other chat
 * tests.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.RongReceiveMessageEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.event.SendMessageMyselfEvent;
import cn.obvizo.ui.activity.BindCompanyAty;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import io.rong.eventbus.EventBus;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertTrue;

/** Chat: text between users in ChatAty, and the server's notices reaching RongCloudEvent. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String PASSWORD = "secret123";

    /** What RongCloudEvent's receive listener posts for each message that reaches it. */
    public static class Received {
        /**
         * Written by the bus handlers and zeroed by the tests; since both handlers add to it, any
         * count above zero means either event arrived.
         */
        int count;

        /**
         * The handlers are found by their onEventMainThread names, the naming this EventBus
         * dispatches by.
         */
        public void onEventMainThread(SendMessageMyselfEvent event) {
            count++;
        }

        public void onEventMainThread(RongReceiveMessageEvent event) {
            count++;
        }
    }

    private final Received received = new Received();

    @Before
    public void listen() {
        // The subscriber is registered per test instance.
        EventBus.getDefault().register(received);
    }

    @After
    public void stop() {
        // Unregistering in @After also runs when a test fails, so no counter stays on the default
        // bus for later tests.
        EventBus.getDefault().unregister(received);
    }

    /** One user writes to another in ChatAty; the other signs in, gets it and reads it there. */
    @Test
    public void privateText() {
        String mobileB = Launcher.newMobile();
        Member b = signUp(mobileB);
        Activity mainA = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().sendChat(mainA, SelectType.MULTI_FOR_CHAT);
        Activity chatA = Launcher.next(5000);
        send(chatA, "你好，我是A");
        chatA.finish();
        Launcher.await(() -> true, 0);

        Launcher.signOut(mainA);
        // Zeroed after A has gone, so A's own send events cannot satisfy B's wait below.
        received.count = 0;
        Activity mainB = ChatGroupJobsTest.signIn(mobileB);
        assertTrue(Launcher.await(() -> received.count > 0, 5000));
        Activity chat = openConversation(mainB, "你好，我是A");
        assertTrue(Launcher.texts(chat), chat instanceof ChatAty);
        assertTrue(Launcher.texts(chat), Launcher.await(() -> Launcher.texts(chat).contains("你好，我是A"), 5000));
    }

    /** A discussion of three made from the member picker's choice receives a message for all. */
    @Test
    public void discussionText() {
        String mobileB = Launcher.newMobile();
        Member b = signUp(mobileB);
        Member c = signUp(Launcher.newMobile());
        Activity mainA = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // IBOSApp.user is read while A is still signed in, before sign-out changes it.
        String nameA = IBOSApp.user.userinfo.userName;
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().addMember(c);
        SelectedMemberHelper.getInstance().sendChat(mainA, SelectType.MULTI_FOR_CHAT);
        Activity chatA = Launcher.next(5000);
        send(chatA, "大家好");
        chatA.finish();
        Launcher.await(() -> true, 0);

        Launcher.signOut(mainA);
        received.count = 0;
        Activity mainB = ChatGroupJobsTest.signIn(mobileB);
        assertTrue(Launcher.await(() -> received.count > 0, 5000));
        Activity chat = openConversation(mainB, "大家好");
        assertTrue(Launcher.texts(chat), Launcher.await(() -> Launcher.texts(chat).contains("大家好"), 5000));
        // in a discussion each received message shows who wrote it
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains(nameA));
    }

    /** The server's notice on joining the demo organisation reaches RongCloudEvent and the message list. */
    @Test
    public void pushNotice() {
        Activity main = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        Activity bind = Launcher.start(new Intent(main, BindCompanyAty.class));
        // Zeroed just before joining, so only events caused by the join are counted.
        received.count = 0;
        Launcher.click(bind, R.id.btnEnterpriseJoinDemo);
        assertTrue(Launcher.await(() -> received.count > 0, 5000));
        Launcher.click(main, R.id.rdibMsg);
        assertTrue(Launcher.texts(main), Launcher.await(() -> Launcher.texts(main).contains("你已加入"), 5000));
    }

    /** Signs a new user up and out again; returns him as the member picker holds him. */
    public static Member signUp(String mobile) {
        Activity main = Launcher.signUp(mobile, PASSWORD);
        // The fields are read from IBOSApp.user before signOut, while this user is still signed
        // in.
        Member member = new Member();
        member.setUid(IBOSApp.user.uid);
        member.setRealname(IBOSApp.user.userinfo.userName);
        member.setMobile(mobile);
        Launcher.signOut(main);
        return member;
    }

    /** Types the text into the chat's input and sends it; waits until the server has it. */
    static void send(Activity chat, String text) {
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        EditText input = Launcher.first(fragment.getView(), EditText.class);
        input.requestFocus();
        input.setText(text);
        Button send = Launcher.first(fragment.getView(), Button.class);
        // The send button has to be visible as well as clickable.
        assertTrue(send.isShown() && send.performClick());
        Conversation.ConversationType type = Conversation.ConversationType.PRIVATE;
        String targetId = fragment.getUri().getQueryParameter("targetId");
        // A URI path ending in "discussion" selects DISCUSSION; any other path is treated as
        // PRIVATE.
        if (fragment.getUri().getPath().endsWith("discussion")) {
            type = Conversation.ConversationType.DISCUSSION;
        }
        // An effectively final copy of the type, needed by the lambda below.
        Conversation.ConversationType t = type;
        // Waits until the newest stored message of this conversation reports SENT, for up to 5000
        // ms.
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(t, targetId, -1, 1);
            return !last.isEmpty() && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        // Checked after the send is confirmed, so the text must be on the chat screen, not only in
        // the store.
        assertTrue(Launcher.texts(chat).contains(text));
    }

    /** Clicks the conversation showing the text in the message list; returns the screen opened. */
    static Activity openConversation(Activity main, String text) {
        Launcher.click(main, R.id.rdibMsg);
        View[] row = new View[1];
        // The conversation row is polled for up to 5000 ms, because the list fills only after the
        // messages arrive.
        assertTrue(Launcher.texts(main), Launcher.await(() -> (row[0] = Launcher.withText(main.getWindow().getDecorView(), text)) != null, 5000));
        View item = row[0];
        // Walks up to the row view that is the list's direct child, which getPositionForView and
        // performItemClick need.
        while (!(item.getParent() instanceof AbsListView)) {
            item = (View) item.getParent();
        }
        AbsListView list = (AbsListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        return Launcher.next(5000);
    }

}
