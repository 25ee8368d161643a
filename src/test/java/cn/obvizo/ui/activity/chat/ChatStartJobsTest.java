/*
 * Robolectric end-to-end tests of starting chats from the message tab's + menu through
 * SelectMemberAty. Each test signs up the contacts through ChatJobsTest.signUp, signs up the
 * acting user last, waits for IBOSApp.isConnect and follows the contacts with ContactSteps before
 * opening the picker. startGroupChat ticks two people and checks the ChatAty intent bundle, the
 * discussion stored by RongIMClient, its name and title. It then signs in as one member to see the
 * first message arrive. The other test confirms one person through MixSearchAty and expects a
 * private chat.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.SelectMemberAty;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group chat started from the message tab's quick menu through the member picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatStartJobsTest {

    /** Msg > + > 发起群聊: two contacts ticked and confirmed make a discussion of three; both get its first message. */
    @Test
    public void startGroupChat() {
        // B's mobile is kept so the test can sign in as B at the end.
        String mobileB = Launcher.newMobile();
        Member b = ChatJobsTest.signUp(mobileB);
        Member c = ChatJobsTest.signUp(Launcher.newMobile());
        // The acting user signs up last, so it is the one signed in while B and C exist only as
        // other members.
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // The discussion lookup and history check below go through RongIMClient, so the test first
        // waits up to 5 s for the connection flag.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        String nameA = IBOSApp.user.userinfo.userName;
        ContactSteps.follow(main, b.getUid(), b.getRealname());
        ContactSteps.follow(main, c.getUid(), c.getRealname());

        Launcher.click(main, R.id.rdibMsg);
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.linearSendChat).performClick());
        Activity picker = Launcher.next(5000);
        assertTrue(String.valueOf(picker), picker instanceof SelectMemberAty);
        // Confirm stays disabled until someone is ticked.
        assertTrue(!Launcher.view(picker, R.id.btnSure).isEnabled());
        tick(picker, b.getRealname());
        tick(picker, c.getRealname());
        Launcher.click(picker, R.id.btnSure);

        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertTrue(picker.isFinishing() || picker.isDestroyed());
        // chatbundle holds the type and targetId; for a group chat the target is the discussion
        // id.
        String id = chat.getIntent().getBundleExtra("chatbundle").getString("targetId");
        assertEquals("discussion", chat.getIntent().getBundleExtra("chatbundle").getString("type"));
        Discussion[] got = new Discussion[1];
        // The callback stores the discussion in a one-element array so the lambda passed to await
        // can read it. Errors are ignored, leaving await to time out.
        RongIMClient.getInstance().getDiscussion(id, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                got[0] = discussion;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertTrue(Launcher.await(() -> got[0] != null, 5000));
        // containsAll rather than equality, so member order and any extra ids do not fail the
        // check.
        assertTrue(String.valueOf(got[0].getMemberIdList()), got[0].getMemberIdList().containsAll(
                java.util.Arrays.asList(IBOSApp.user.uid, b.getUid(), c.getUid())));
        // named after me and the two picked, in the order picked or not
        String name = got[0].getName();
        // With creator A, the name must begin "A、" and include both picked names anywhere after
        // it.
        assertTrue(name, name.startsWith(nameA + "、") && name.contains(b.getRealname()) && name.contains(c.getRealname()));
        // The chat screen's texts begin with 返回 and then the discussion name, so the title shows
        // that name.
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).startsWith("返回\n" + name + "\n"));
        ChatJobsTest.send(chat, "开会了");
        chat.finish();
        Launcher.await(() -> true, 0);

        Launcher.signOut(main);
        // Signed in as B, the test asks for the single latest message of the discussion; it passes
        // only once that message is the text 开会了.
        ChatGroupJobsTest.signIn(mobileB);
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.DISCUSSION, id, -1, 1);
            return !last.isEmpty() && "开会了".equals(((TextMessage) last.get(0).getContent()).getContent());
        }, 5000));
    }

    /** In the picker's 搜索 one person found by name and confirmed opens a private chat with him, not a group. */
    @Test
    public void searchOnePersonForPrivateChat() {
        Member b = ChatJobsTest.signUp(Launcher.newMobile());
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        ContactSteps.follow(main, b.getUid(), b.getRealname());
        Launcher.click(main, R.id.rdibMsg);
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.linearSendChat).performClick());
        Activity picker = Launcher.next(5000);
        // 搜索 is found by its text rather than an id, and tapping it opens MixSearchAty.
        Launcher.tap(Launcher.waitForText(picker, "搜索"));
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof MixSearchAty);
        Launcher.type(search, R.id.et_search, b.getRealname());
        View[] row = new View[1];
        assertTrue(Launcher.texts(search), Launcher.await(() -> (row[0] = ContactSteps.rowOf(search.getWindow().getDecorView(), b.getRealname())) != null, 5000));
        assertTrue(row[0].performClick());
        Launcher.await(() -> true, 0);
        // Confirming one person from search gives type private with his uid as target, and both
        // picker and search end up finishing or destroyed.
        Launcher.click(search, R.id.btnSure);

        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertEquals("private", chat.getIntent().getBundleExtra("chatbundle").getString("type"));
        assertEquals(b.getUid(), chat.getIntent().getBundleExtra("chatbundle").getString("targetId"));
        assertTrue(picker.isFinishing() || picker.isDestroyed());
        assertTrue(search.isFinishing() || search.isDestroyed());
    }

    /** Ticks the picker's row of the person. */
    private static void tick(Activity picker, String name) {
        View[] row = new View[1];
        // Retries for up to 5 s until a row with that name appears; on failure the message lists
        // the picker's texts.
        assertTrue(Launcher.texts(picker), Launcher.await(() -> (row[0] = ContactSteps.rowOf(picker.getWindow().getDecorView(), name)) != null, 5000));
        // The click goes to the row's cb_select checkbox, not to the row itself.
        assertTrue(row[0].findViewById(R.id.cb_select).performClick());
        Launcher.await(() -> true, 0);
    }
}
