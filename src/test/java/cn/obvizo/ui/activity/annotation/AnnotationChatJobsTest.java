/*
 * Tests that carry an annotation card through private chats. sendAnnotationTo signs A up and saves
 * an annotation with AnnotationSteps. It opens a chat with member b through SelectedMemberHelper,
 * picks the record through + 批注 and waits until a ShareMessage is sent. The second test then signs
 * in as B, opens that card, annotates it further and sends it back, and checks the card's extra
 * JSON. The screens opened along the way go into the static OPEN list, which leave finishes and
 * clears after logout, so one user's screens are closed before the next user signs in.
 */
package cn.obvizo.ui.activity.annotation;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.chat.ChatGroupJobsTest;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.library.service.UserService;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AnnotationPreviewActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.ui.activity.AnnotationRecentActivity;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static cn.obvizo.ui.activity.annotation.AnnotationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture annotation jobs in a chat. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationChatJobsTest {
    /**
     * Used for every account these tests create.
     */
    private static final String PASSWORD = "secret123";

    /** In a chat, + 批注 lists the records; the one picked is sent as an annotation card. */
    @Test
    public void sendAnAnnotationIntoAChat() throws Exception {
        // b is signed up and signed out first; only its uid, name and mobile are kept, as the
        // member to chat with.
        Member b = signUpAndLeave(Launcher.newMobile());
        sendAnnotationTo(b);
    }

    /** The annotation received in a chat opens, is annotated further and goes back to its sender. */
    @Test
    public void editAnAnnotationFromAChatAndSendItBack() throws Exception {
        String mobileB = Launcher.newMobile();
        Member b = signUpAndLeave(mobileB);
        // fromA is A's uid, which is also the targetId of B's private conversation with A.
        String fromA = sendAnnotationTo(b);
        // Read before leave, because openConversation finds B's conversation row by A's name.
        String nameA = IBOSApp.user.userinfo.userName;
        leave();

        Activity mainB = ChatGroupJobsTest.signIn(mobileB);
        assertTrue("B got nothing", Launcher.await(() -> last(Conversation.ConversationType.PRIVATE, fromA) != null, 5000));
        Activity chat = openConversation(mainB, nameA);
        // An exact match, so only the card's own label counts and not a longer text that contains
        // it.
        View card = withText(fragment(chat).getView(), "批注", true);
        Launcher.tap(card);
        Activity preview = Launcher.next(5000);
        assertTrue(String.valueOf(preview), preview instanceof AnnotationPreviewActivity);
        // A scale reading of 100% is taken as the sign that the picture has loaded.
        assertTrue("not loaded", Launcher.await(() -> "100%".equals(((TextView) preview.findViewById(R.id.tv_scale)).getText().toString()), 8000));
        Launcher.click(preview, R.id.txtRight);
        Activity edit = Launcher.next(5000);
        assertTrue(String.valueOf(edit), edit instanceof AnnotationProjectEditActivity);
        assertEquals("发送", ((TextView) edit.findViewById(R.id.txtRight)).getText().toString());
        pen(edit, R.id.btnCircle);
        drag(edit, 100, 150, 220, 260);
        Launcher.click(edit, R.id.txtRight);
        // The edit screen finishing marks the send; the checks below then read the newest message
        // of the conversation.
        assertTrue("not sent", Launcher.await(edit::isFinishing, 8000));
        Message back = last(Conversation.ConversationType.PRIVATE, fromA);
        assertEquals(IBOSApp.user.uid, back.getSenderUserId());
        JSONObject extra = new JSONObject(((ShareMessage) back.getContent()).getExtra());
        assertEquals("postil", extra.getString("type"));
        assertTrue(extra.toString(), extra.getString("url").startsWith("http"));
    }

    /** A signs up, saves an annotation and sends it to b in a chat; returns A's uid. */
    private static String sendAnnotationTo(Member b) throws Exception {
        takePhoto("IMG_20240104_080000.jpg");
        Activity mainA = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        OPEN.add(mainA);
        // Waits for IBOSApp.isConnect before any chat step, because the send further down needs
        // the connection.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        AnnotationPicturesActivity gallery = openAnnotation(mainA);
        saveOne(gallery);
        gallery.finish();
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().sendChat(mainA, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        OPEN.add(chat);
        ConversationFragment fragment = fragment(chat);
        // The + button is found as the sibling right after the first Button (send) in the input
        // bar. This depends on the bar's child order.
        Button send = Launcher.first(fragment.getView(), Button.class);
        ViewGroup bar = (ViewGroup) send.getParent();
        Launcher.tap(bar.getChildAt(bar.indexOfChild(send) + 1));
        Launcher.tap(withText(fragment.getView(), "批注", false));
        // forResult also takes the intent off the app's list of started screens, so later
        // Launcher.next calls don't pick it up again; the screen is started by hand with that
        // intent instead.
        ShadowActivity.IntentForResult pick = forResult(chat);
        Activity records = Launcher.start(pick.intent);
        assertTrue(String.valueOf(records), records instanceof AnnotationRecentActivity);
        RecyclerView list = rows(records, 1);
        Launcher.tap(list.getChildAt(0));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_select).getVisibility());
        Launcher.click(records, R.id.txtRight);
        assertTrue(records.isFinishing());
        // Hands the records screen's result code and intent to the chat by hand, as the activity
        // result of the pick.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(records).getResultCode(), shadowOf(records).getResultIntent());
        String targetId = fragment.getUri().getQueryParameter("targetId");
        // Only a ShareMessage whose status is SENT counts, so a message that is still being sent
        // doesn't pass.
        assertTrue("not sent", Launcher.await(() -> {
            Message m = last(Conversation.ConversationType.PRIVATE, targetId);
            return m != null && m.getContent() instanceof ShareMessage && m.getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        assertTrue(Launcher.texts(chat), Launcher.await(() -> withText(fragment.getView(), "批注", true) != null, 5000));
        return IBOSApp.user.uid;
    }

    /**
     * Asks the history for a single message, passing -1 as the starting id; an empty history gives
     * null.
     */
    private static Message last(Conversation.ConversationType type, String targetId) {
        List<Message> last = RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 1);
        return last.isEmpty() ? null : last.get(0);
    }

    private static ConversationFragment fragment(Activity chat) {
        // The conversation fragment sits in the R.id.conversation container of the chat screen.
        return (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    /** Signs a user up, then signs out and leaves the app. */
    private static Member signUpAndLeave(String mobile) {
        // The user's fields are read while the user is still signed in, before leave runs
        // UserService.logout.
        OPEN.add(Launcher.signUp(mobile, PASSWORD));
        Member member = new Member();
        member.setUid(IBOSApp.user.uid);
        member.setRealname(IBOSApp.user.userinfo.userName);
        member.setMobile(mobile);
        leave();
        return member;
    }

    /** Signs out and closes the screens left open, as leaving the app does. */
    private static void leave() {
        // The logout comes first, and then the screens are finished; clearing the list means each
        // call only closes what was opened since the last call.
        UserService.logout();
        for (Activity a : OPEN) {
            a.finish();
        }
        OPEN.clear();
        // A zero-length await on a condition that is already true, the same settle step used after
        // pen and drag.
        Launcher.await(() -> true, 0);
    }

    /**
     * Static, so it is shared by every test in the class; leave empties it between users.
     */
    private static final List<Activity> OPEN = new ArrayList<>();

    /** Clicks the conversation showing the text in the message list; returns the screen opened. */
    private static Activity openConversation(Activity main, String text) {
        Launcher.click(main, R.id.rdibMsg);
        // A one-element array, so the lambda can hand the matched view out to the code below.
        View[] row = new View[1];
        assertTrue(Launcher.texts(main), Launcher.await(() -> (row[0] = withText(main.getWindow().getDecorView(), text, false)) != null, 5000));
        View item = row[0];
        // Climbs from the matched text up to the row that is a direct child of the list, since
        // performItemClick needs that row and its position.
        while (!(item.getParent() instanceof AbsListView)) {
            item = (View) item.getParent();
        }
        AbsListView list = (AbsListView) item.getParent();
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, list.getItemIdAtPosition(position));
        return Launcher.next(5000);
    }

    /** The last shown text view holding the text (the whole text when exact). */
    private static View withText(View view, String text, boolean exact) {
        // Hidden views and their whole subtree are skipped, so text on screens or tabs that are
        // not shown never matches.
        if (!view.isShown()) {
            return null;
        }
        View hit = null;
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                hit = view;
            }
        }
        // Children are searched in order, and each later match replaces an earlier one. For two
        // rows that both contain the text, the second row's view is returned.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text, exact);
                if (found != null) {
                    hit = found;
                }
            }
        }
        return hit;
    }

}
