/*
 * Drives the app end to end under Robolectric through Launcher and the CabinetSteps helpers: a
 * peer is registered, a file is uploaded to the cabinet, a chat with the peer is opened, and the
 * file is sent through the picker; the first test then logs in as the peer to save it. Each step
 * clicks a view or taps a text, takes the activity it opens with next(), and polls with
 * Launcher.await until the screen or the server shows the change. An await whose condition is
 * already true, with no wait, stands between steps after activities are finished.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.chat.ChatAty;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;

import static cn.obvizo.ui.activity.CabinetSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File cabinet jobs from the launcher: a cabinet file passes through a chat between two people. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CabinetChatJobsTest {

    /**
     * Chat + > 文件 lists my cabinet; the file ticked and 发送(1) sends it into the chat. The
     * other person long-presses it, 存到文件柜 puts it in his own cabinet; opened, 转存 does so again.
     */
    @Test
    public void sendFileIntoChatThenSaveToCabinet() throws Exception {
        // The registered peer's element 2 is his login name and element 0 his token, as used below
        // and in the other cabinet tests.
        String[] peer = CalendarShareJobsTest.register("周九");
        Activity main = withContact(peer);
        Activity cabinet = openCabinet(main);
        upload(cabinet, R.id.btn_upload_file, "合同.pdf", "合同正文".getBytes("UTF-8"));
        awaitText("合同.pdf");
        cabinet.finish();
        Launcher.await(() -> true, 0);

        Launcher.click(main, R.id.rdibContacts);
        tapText("周九");
        Activity info = next();
        Launcher.click(info, R.id.sendMessage);
        Activity chat = next();
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        plus(chat).performClick();
        tapText("文件");
        Activity pick = next();
        assertTrue(String.valueOf(pick), pick instanceof FileOperateAty);
        tapText("合同.pdf");
        awaitText("发送(1)");
        Launcher.click(pick, R.id.btnSendFile);
        // The picker finishes once the file is sent; the chat then has to show the file name
        // within 5 s, and its texts are printed if it does not.
        assertTrue(Launcher.await(pick::isFinishing, 5000));
        assertTrue(Launcher.texts(chat), Launcher.await(() -> Launcher.texts(chat).contains("合同.pdf"), 5000));
        chat.finish();
        info.finish();
        Launcher.await(() -> true, 0);
        // Signing out lets the peer log in within the same run.
        Launcher.signOut(main);

        Activity mine = Launcher.logIn(peer[2], "123456");
        Launcher.click(mine, R.id.rdibMsg);
        awaitText("孙八");
        // The row found holds the sender's name; climbing to the direct child of the AbsListView
        // gives performItemClick the row and its position.
        View row = findAnywhere("孙八");
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
        Activity received = next();
        awaitText("合同.pdf");
        View message = findAnywhere("合同.pdf");
        // The message text itself is not long-clickable, so the climb stops at the first ancestor
        // that is.
        while (!message.isLongClickable()) {
            message = (View) message.getParent();
        }
        assertTrue(message.performLongClick());
        Launcher.await(() -> true, 0);
        choose("存到文件柜");
        Activity save = next();
        assertTrue(String.valueOf(save), save instanceof FileOperateAty);
        // btnStick confirms saving the file into the peer's cabinet.
        Launcher.click(save, R.id.btnStick);
        assertTrue(Launcher.await(save::isFinishing, 5000));
        // the file opened from the chat: 转存 saves it once more
        tapText("合同.pdf");
        Activity see = next();
        assertTrue(String.valueOf(see), see instanceof SeeFileAty);
        Launcher.click(see, R.id.ll_file_upload);
        Activity again = next();
        Launcher.click(again, R.id.btnStick);
        assertTrue(Launcher.await(again::isFinishing, 5000));
        // After two saves the server lists two entries in folder 0 for the user now logged in, the
        // peer.
        assertEquals(2, Launcher.postAs(IBOSApp.user.account.userToken, "v3/netdisk/getrelatedlist", "folderid", "0")
                .getAsJsonArray("data").size());
        see.finish();
        received.finish();
        Launcher.await(() -> true, 0);
        // Reopening the cabinet checks the saved file also shows in the UI.
        openCabinet(mine);
        awaitText("合同.pdf");
    }

    /** The chat offline, 发送(1) tells 分享失败 and keeps the picker open with the file still ticked; untick it. */
    @Test
    public void sendFileWhileOfflineTellsFailure() throws Exception {
        Activity main = withContact(CalendarShareJobsTest.register("郑十"));
        Activity cabinet = openCabinet(main);
        upload(cabinet, R.id.btn_upload_file, "合同.pdf", "合同正文".getBytes("UTF-8"));
        awaitText("合同.pdf");
        cabinet.finish();
        Launcher.await(() -> true, 0);
        Launcher.click(main, R.id.rdibContacts);
        tapText("郑十");
        Launcher.click(next(), R.id.sendMessage);
        plus(next()).performClick();
        tapText("文件");
        Activity pick = next();
        tapText("合同.pdf");
        awaitText("发送(1)");
        // The chat client is disconnected only after the file is ticked, so the send itself is
        // what fails.
        RongIMClient.getInstance().disconnect();
        Launcher.click(pick, R.id.btnSendFile);
        assertTrue(Launcher.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(pick.isFinishing());
        awaitText("发送(1)");
        tapText("合同.pdf");
        // Tapping the file again unticks it, and the count drops back to 0.
        awaitText("发送(0)");
    }

    /** The chat's + button, which opens the extension panel. */
    private static ImageView plus(Activity chat) {
        // The loop keeps the last shown, clickable ImageView in the fragment's tree, in the order
        // all() lists views, and takes it as the + button.
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        ImageView plus = null;
        for (View v : all(fragment.getView())) {
            if (v instanceof ImageView && v.hasOnClickListeners() && v.isShown()) {
                plus = (ImageView) v;
            }
        }
        assertTrue("no + in the chat", plus != null);
        return plus;
    }

    private static java.util.List<View> all(View view) {
        // A depth-first walk in which each view comes before its children.
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Picks the item of the long-press menu shown. */
    private static void choose(String item) {
        // Only the most recently shown dialog is searched; each item is matched by its string
        // form, and a missing item fails the test.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no menu", dialog != null && dialog.isShowing());
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                Launcher.await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }
}
