/*
 * Checks the @mention flow in a three-person discussion. A signs up after B and C and opens the
 * discussion. Typing "@" into the conversation's input must start MyGroudListActivity. Picking C
 * there must close it and leave "@C's name " in the input. The appended text is then sent, and
 * RongIMClient's history is polled until its newest discussion message is sent with exactly that
 * content.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat's input in a group chat: @mention of a member. */
@RunWith(RobolectricTestRunner.class)
public class ChatInputJobsTest {
    private static final String PASSWORD = "secret123";

    /** Typing "@" opens the member list; the member picked is written into the message sent. */
    @Test
    public void mentionMember() {
        Member b = ChatJobsTest.signUp(Launcher.newMobile());
        Member c = ChatJobsTest.signUp(Launcher.newMobile());
        Activity main = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().addMember(c);
        SelectedMemberHelper.getInstance().sendChat(main, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        // The conversation fragment sits at R.id.conversation; its first EditText is taken as the
        // input and its first Button as send.
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        EditText input = Launcher.first(fragment.getView(), EditText.class);
        input.requestFocus();
        // The "@" is appended as a typed character would be; the next activity started must be the
        // member list.
        input.append("@");
        Activity members = Launcher.next(5000);
        assertTrue(String.valueOf(members), members instanceof MyGroudListActivity);
        View[] row = new View[1];
        // The lambda stores the view showing C's name into row[0] as it polls, so the view found
        // is kept for use after the wait.
        assertTrue(Launcher.texts(members), Launcher.await(() -> (row[0] = Launcher.find(members.getWindow().getDecorView(), c.getRealname())) != null, 5000));
        View item = row[0];
        // Climbs from the name's text view to the list's direct child, the row view that
        // getPositionForView and performItemClick need.
        while (!(item.getParent() instanceof AbsListView)) {
            item = (View) item.getParent();
        }
        AbsListView list = (AbsListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        Launcher.await(() -> true, 0);
        assertTrue(members.isFinishing() || members.isDestroyed());
        // The picked name is followed by one space, so text appended next is kept apart from it.
        assertEquals("@" + c.getRealname() + " ", input.getText().toString());

        input.append("请看");
        Button send = Launcher.first(fragment.getView(), Button.class);
        assertTrue(send.performClick());
        String targetId = fragment.getUri().getQueryParameter("targetId");
        assertTrue(Launcher.await(() -> {
            // Oldest id -1 with a count of 1 asks for the single newest message of the discussion.
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.DISCUSSION, targetId, -1, 1);
            return !last.isEmpty() && last.get(0).getSentStatus() == Message.SentStatus.SENT
                    && ("@" + c.getRealname() + " 请看").equals(((TextMessage) last.get(0).getContent()).getContent());
        }, 5000));
    }
}
