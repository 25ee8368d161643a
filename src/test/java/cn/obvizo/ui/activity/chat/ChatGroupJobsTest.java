/*
 * Tests of group chats between users made fresh on the server. Each test signs up B and C through
 * ChatJobsTest.signUp, which leaves them signed out, then signs up A, waits for the chat service
 * to connect and builds a discussion of all three through SelectedMemberHelper.
 * listAndDeleteGroupChat then signs A out and B in through signIn. It deletes the only row of B's
 * group list and checks the empty view, both at once and after another sign-in. renameGroupChat
 * stays with A, renames the chat in its settings and reads the new name back from RongIMClient.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.SelectedMemberHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Group chats: the list of my group chats. */
@RunWith(RobolectricTestRunner.class)
public class ChatGroupJobsTest {
    private static final String PASSWORD = "secret123";

    /** A group chat another made with me is in Con > 群聊 after sign-in; I delete it there. */
    @Test
    public void listAndDeleteGroupChat() {
        String mobileB = Launcher.newMobile();
        Member b = ChatJobsTest.signUp(mobileB);
        Member c = ChatJobsTest.signUp(Launcher.newMobile());

        // A is signed up last, so A is the signed-in user when the discussion is made; B and C are
        // only Member values here.
        Activity mainA = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        // sendChat is reached only after IBOSApp.isConnect turns true, polled for up to 5000 ms.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().addMember(c);
        SelectedMemberHelper.getInstance().sendChat(mainA, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        chat.finish();
        Launcher.await(() -> true, 0);
        Launcher.signOut(mainA);

        // signIn also waits for the chat service, so the list below is read while B is connected.
        Activity mainB = signIn(mobileB);
        Launcher.click(mainB, R.id.rdibContacts);
        Launcher.click(mainB, R.id.ll_group_chat);
        Activity groups = Launcher.next(5000);
        assertTrue(String.valueOf(groups), groups instanceof GroupListAty);
        ListView list = Launcher.view(groups, R.id.lsvGroupList);
        // Exactly one row is expected because B is new and A's discussion is the only one he
        // belongs to.
        assertTrue(Launcher.texts(groups), Launcher.await(() -> list.isShown() && list.getChildCount() == 1, 3000));
        assertTrue(Launcher.texts(groups), Launcher.texts(groups).contains(b.getRealname()));

        // the row's delete button, shown by a swipe
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // The row's last child is taken as the swipe menu and its first child as the delete
        // button. performClick returns true only when a click listener is set, so this assert also
        // fails if the button has none.
        ViewGroup menu = (ViewGroup) row.getChildAt(row.getChildCount() - 1);
        assertTrue(menu.getChildAt(0).performClick());
        // The delete is judged by the latest toast's text, polled for up to 5000 ms.
        assertTrue(Launcher.await(() -> "群组删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(Launcher.texts(groups), Launcher.view(groups, R.id.ly_no_group).isShown());
        // After the delete the empty view is shown and the list itself is set to GONE, not merely
        // emptied.
        assertEquals(View.GONE, list.getVisibility());

        // it stays off my list when I sign in again
        groups.finish();
        Launcher.await(() -> true, 0);
        Launcher.signOut(mainB);
        Activity again = signIn(mobileB);
        Launcher.click(again, R.id.rdibContacts);
        Launcher.click(again, R.id.ll_group_chat);
        Activity groupsAgain = Launcher.next(5000);
        assertTrue(Launcher.texts(groupsAgain), Launcher.view(groupsAgain, R.id.ly_no_group).isShown());
    }

    /** The creator renames the group chat in its settings, reached from the chat's title bar. */
    @Test
    public void renameGroupChat() {
        Member b = ChatJobsTest.signUp(Launcher.newMobile());
        Member c = ChatJobsTest.signUp(Launcher.newMobile());
        Activity mainA = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        SelectedMemberHelper.getInstance().addMember(b);
        SelectedMemberHelper.getInstance().addMember(c);
        SelectedMemberHelper.getInstance().sendChat(mainA, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        Launcher.await(() -> true, 500);
        Launcher.click(chat, R.id.txtRight);
        Activity details = Launcher.next(5000);
        assertTrue(String.valueOf(details), details instanceof GroupDetailsAty);
        // the title holds the names at once; the settings answer once the grid holds the three members, add and remove
        android.widget.GridView grid = Launcher.view(details, R.id.gridview);
        // The rename row is clicked only after this wait; five items are needed before it.
        assertTrue(Launcher.texts(details), Launcher.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5, 5000));
        assertTrue(Launcher.texts(details), Launcher.texts(details).contains(c.getRealname()));

        Launcher.click(details, R.id.rl_group_name);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The rename dialog's text field carries the id et_pwd; the new name is typed there before
        // its positive button is pressed.
        android.widget.EditText name = (android.widget.EditText) dialog.findViewById(R.id.et_pwd);
        name.setText("项目组");
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(Launcher.await(() -> "修改成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
        assertTrue(Launcher.texts(details), Launcher.texts(details).contains("项目组"));
        // The discussion id comes from the chat screen's intent bundle "chatbundle", key
        // "targetId".
        String id = chat.getIntent().getBundleExtra("chatbundle") == null ? null
                : chat.getIntent().getBundleExtra("chatbundle").getString("targetId");
        // A one-element array lets the callback store its result where the polling lambda below
        // can read it.
        io.rong.imlib.model.Discussion[] got = new io.rong.imlib.model.Discussion[1];
        io.rong.imlib.RongIMClient.getInstance().getDiscussion(id, new io.rong.imlib.RongIMClient.ResultCallback<io.rong.imlib.model.Discussion>() {
            @Override
            public void onSuccess(io.rong.imlib.model.Discussion discussion) {
                got[0] = discussion;
            }

            // An error leaves got[0] null, so a failed lookup shows up as the 5000 ms wait below
            // running out.
            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode code) {
            }
        });
        assertTrue(Launcher.await(() -> got[0] != null, 5000));
        assertEquals("项目组", got[0].getName());
    }

    /** Signs in from the launcher; returns the MainAty reached once the chat service is connected. */
    public static Activity signIn(String mobile) {
        // Sign-in uses the PASSWORD every test in this class signs up with. The screen's texts
        // become the failure message if the chat service does not connect within 5000 ms.
        Activity main = Launcher.logIn(mobile, PASSWORD);
        assertTrue(Launcher.texts(main), Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        return main;
    }
}
