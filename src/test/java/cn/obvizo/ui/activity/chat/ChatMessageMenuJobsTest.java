/*
 * Robolectric tests of what a chat message offers: its long-press menu, tapping locations, files
 * and shared contacts, and forwarding. Most tests reach the file helper chat through Contacts by
 * using scrollTo. send() types into the conversation fragment and waits until the newest message
 * in history is SENT and its text is shown. longPress() opens a message's menu and returns the
 * item names; choose() then clicks an item in that latest dialog, so it must follow a longPress.
 * all() flattens a view tree and is also used by ChatMediaJobsTest. Some tests put messages into
 * the chat with RongIM.sendMessage before opening the screen, then check what tapping them does.
 */
package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The long-press menu of a message, in the chat with the file helper (Con > 文件助手). */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageMenuJobsTest {

    /**
     * For your own text message the menu lists six items in a fixed order. Copy fills the
     * clipboard, delete and recall remove the message from view, and 转为任务 starts a screen whose
     * url ends with the task-create route carrying the text.
     */
    @Test
    public void copyDeleteRecallToTask() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);

        send(chat, "复制这一句");
        // The menu is compared as a whole string, so any change to the order or wording of items
        // fails here.
        assertEquals("[撤回消息, 删除, 转发, 复制, 转为任务, 存为笔记]", longPress(chat, "复制这一句").toString());
        choose("复制");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制这一句", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each choice closes its dialog, so the menu is opened again before every further item.
        longPress(chat, "复制这一句");
        choose("删除");
        // Removal shows up asynchronously, so the screen text is polled for up to 5000 ms.
        assertTrue(Launcher.texts(chat), Launcher.await(() -> !Launcher.texts(chat).contains("复制这一句"), 5000));

        send(chat, "撤回这一句");
        longPress(chat, "撤回这一句");
        choose("撤回消息");
        assertTrue(Launcher.texts(chat), Launcher.await(() -> !Launcher.texts(chat).contains("撤回这一句"), 5000));

        send(chat, "明天交报告");
        longPress(chat, "明天交报告");
        choose("转为任务");
        // Robolectric records the started task screen instead of opening it; only its url extra is
        // checked.
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(task);
        assertTrue(task.getStringExtra("url"), task.getStringExtra("url")
                .endsWith("#/task/create?content=明天交报告"));
    }

    /** A message holding an ampersand and a space becomes a task with the whole text. */
    @Test
    public void taskKeepsTheWholeText() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        // The ampersand and space test whether the text is encoded before it goes into the url.
        send(chat, "牛奶&面包 各两份");
        longPress(chat, "牛奶&面包 各两份");
        choose("转为任务");
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        // The part after '#' is parsed as a URI, so the query value is decoded. If & were left
        // raw, as in content=牛奶&面包 各两份, getQueryParameter would return only 牛奶 and the check would
        // fail.
        assertEquals(url, "牛奶&面包 各两份", Uri.parse(url.substring(url.indexOf('#') + 1)).getQueryParameter("content"));
    }

    /** Chat+ 位置 picks my place and sends it; tapping the message shows it on the map. */
    @Test
    public void sendAndViewLocation() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        // The last shown clickable ImageView in traversal order is taken as the "+" button.
        android.widget.ImageView plus = null;
        for (View v : all(fragment.getView())) {
            if (v instanceof android.widget.ImageView && v.hasOnClickListeners() && v.isShown()) {
                plus = (android.widget.ImageView) v;
            }
        }
        assertTrue(plus != null && plus.performClick());
        Launcher.await(() -> true, 0);
        Launcher.tap(Launcher.waitForText(chat, "位置"));
        Activity map = Launcher.next(5000);
        assertTrue(String.valueOf(map), map instanceof cn.obvizo.ui.activity.MapLocationAty);
        android.widget.ListView places = Launcher.view(map, R.id.lv_location_select);
        // The places list fills asynchronously; txtRight is pressed only once at least one place
        // is listed.
        assertTrue(Launcher.texts(map), Launcher.await(() -> places.getCount() > 0, 5000));
        Launcher.click(map, R.id.txtRight);
        View[] row = new View[1];
        // A one-element array holds the match, because the lambda cannot assign a local variable;
        // the sent location's text starts with [位置].
        assertTrue(Launcher.texts(chat), Launcher.await(() -> (row[0] = startingWith(chat, "[位置]")) != null, 5000));
        assertTrue(row[0].performClick());
        Activity view = Launcher.next(5000);
        assertTrue(String.valueOf(view), view instanceof cn.obvizo.ui.activity.InteriewMapLocationAty);
    }

    /** A file that reaches the file helper chat downloads when tapped; a second tap hands it on. */
    @Test
    public void receiveAndDownloadFile() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        // the PC side puts the file on the chat server and sends its message
        byte[] bytes = "季度报告".getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The file is uploaded to /im/upload on the server given by the obvizo.server system
        // property, authorised with the user's IM token; the upload URL is taken from data.url in
        // the JSON reply.
        java.net.HttpURLConnection up = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("obvizo.server") + "/im/upload").openConnection();
        up.setDoOutput(true);
        up.setRequestMethod("POST");
        up.setRequestProperty("Content-Type", "text/plain");
        up.setRequestProperty("X-IM-Token", cn.obvizo.app.IBOSApp.user.account.userImToken);
        up.getOutputStream().write(bytes);
        String url = new org.json.JSONObject(new String(up.getInputStream().readAllBytes(), "utf-8")).getJSONObject("data").getString("url");
        org.json.JSONObject json = new org.json.JSONObject();
        // A nanoTime name keeps the message and the downloaded file unique, so the text lookup and
        // the exists check match only this run.
        json.put("name", "report" + System.nanoTime() + ".txt");
        json.put("size", bytes.length);
        json.put("uri", url);
        json.put("type", "text/plain");
        json.put("extra", json.getString("name"));
        String name = json.getString("name");
        cn.obvizo.ui.widget.provider.rong.FileMessage file = new cn.obvizo.ui.widget.provider.rong.FileMessage(json.toString().getBytes("utf-8"));
        // Sent to the "filehelper" target as a private message, which is where the file helper
        // chat then shows it.
        io.rong.imkit.RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "filehelper", file, name, null, null, null);

        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        View row = Launcher.waitForText(chat, name);
        Launcher.tap(row);
        // The download is expected in the app's download directory under the message's file name.
        java.io.File local = new java.io.File(cn.obvizo.util.FileUtils.getDownLoadDir(chat), name);
        assertTrue(Launcher.await(local::exists, 5000));
        assertEquals("季度报告", new String(java.nio.file.Files.readAllBytes(local.toPath()), "utf-8"));
        // Broadcasts are cleared so that only those from the second tap are checked.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        Launcher.tap(Launcher.waitForText(chat, name));
        Intent done = null;
        // The last broadcast whose action equals the download-success string resource is kept; its
        // filepath extra must point to the local file.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (chat.getString(R.string.msg_update_downloadfile_success).equals(i.getAction())) {
                done = i;
            }
        }
        assertTrue(done != null);
        assertEquals(local.getAbsolutePath(), done.getStringExtra("filepath"));
    }

    /** A person shared into a chat opens his profile when the message is tapped. */
    @Test
    public void openSharedContact() throws Exception {
        Activity first = Launcher.signUp(Launcher.newMobile(), "secret123");
        // B's uid and name are read before signing out, while IBOSApp.user still describes B.
        String uidB = cn.obvizo.app.IBOSApp.user.uid;
        String nameB = cn.obvizo.app.IBOSApp.user.userinfo.userName;
        Launcher.signOut(first);
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        org.json.JSONObject json = new org.json.JSONObject();
        json.put("type", "contact");
        json.put("content", nameB);
        // extra holds the contact as a JSON string nested inside the share JSON, not as a nested
        // object.
        json.put("extra", new org.json.JSONObject().put("uid", uidB).put("realname", nameB).toString());
        io.rong.imkit.RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "filehelper",
                new cn.obvizo.library.message.ShareMessage(json.toString().getBytes("utf-8")), nameB, null, null, null);

        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        // The share appears with the label 联系人; tapping it must open the contact's profile.
        Launcher.tap(Launcher.waitForText(chat, "联系人"));
        Activity profile = Launcher.next(5000);
        assertTrue(String.valueOf(profile), profile instanceof cn.obvizo.ui.activity.contact.ContactInfoAty);
        assertTrue(Launcher.texts(profile), Launcher.await(() -> Launcher.texts(profile).contains(nameB), 5000));
    }

    /** A shared person still opens his profile when a share with nothing to show follows it. */
    @Test
    public void openSharedContactBeforeEmptyShare() throws Exception {
        Activity first = Launcher.signUp(Launcher.newMobile(), "secret123");
        String uidB = cn.obvizo.app.IBOSApp.user.uid;
        String nameB = cn.obvizo.app.IBOSApp.user.userinfo.userName;
        Launcher.signOut(first);
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        org.json.JSONObject contact = new org.json.JSONObject().put("type", "contact").put("content", nameB)
                .put("extra", new org.json.JSONObject().put("uid", uidB).put("realname", nameB).toString());
        // The task share carries no extra. Sent after the contact, it is the newest message, and
        // the contact must still open its profile.
        org.json.JSONObject task = new org.json.JSONObject().put("type", "task").put("content", "写周报");
        for (org.json.JSONObject json : new org.json.JSONObject[]{contact, task}) {
            io.rong.imkit.RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "filehelper",
                    new cn.obvizo.library.message.ShareMessage(json.toString().getBytes("utf-8")), nameB, null, null, null);
        }

        Launcher.click(main, R.id.rdibContacts);
        Launcher.tap(scrollTo(main, "文件助手"));
        Activity chat = Launcher.next(5000);
        Launcher.tap(Launcher.waitForText(chat, "联系人"));
        Activity profile = Launcher.next(5000);
        assertTrue(String.valueOf(profile), profile instanceof cn.obvizo.ui.activity.contact.ContactInfoAty);
    }

    /**
     * Returns the first shown TextView in traversal order whose text starts with the prefix, or
     * null if there is none.
     */
    private static View startingWith(Activity screen, String prefix) {
        for (View v : all(screen.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(prefix)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Walks depth first with the root first, including hidden views; callers filter with isShown
     * themselves.
     */
    static List<View> all(View view) {
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** 转发 on a message opens the share screen; picking a recent chat and confirming sends it there. */
    @Test
    public void forwardIntoConversation() {
        String mobileB = Launcher.newMobile();
        Activity first = Launcher.signUp(mobileB, "secret123");
        // A Member is built by hand from B's session, since SelectedMemberHelper takes Member
        // objects.
        cn.obvizo.library.db.entities.Member b = new cn.obvizo.library.db.entities.Member();
        b.setUid(cn.obvizo.app.IBOSApp.user.uid);
        b.setRealname(cn.obvizo.app.IBOSApp.user.userinfo.userName);
        b.setMobile(mobileB);
        Launcher.signOut(first);

        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> cn.obvizo.app.IBOSApp.isConnect.get(), 5000));
        cn.obvizo.ui.mvp.SelectedMemberHelper.getInstance().addMember(b);
        cn.obvizo.ui.mvp.SelectedMemberHelper.getInstance().sendChat(main, cn.obvizo.library.event.SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        send(chat, "请看这条");
        longPress(chat, "请看这条");
        choose("转发");
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof cn.obvizo.ui.activity.choice.MainShareAty);
        Launcher.tap(Launcher.waitForText(share, b.getRealname()));
        // Picking a recent chat opens a confirmation dialog, which must be showing before btn_pos
        // is clicked.
        assertTrue(Launcher.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        Launcher.clickInDialog(R.id.btn_pos);
        // Among B's 5 newest messages exactly two SENT texts must match: the original from send()
        // and the forwarded copy.
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, b.getUid(), -1, 5);
            int n = 0;
            for (Message m : last) {
                if (m.getContent() instanceof io.rong.message.TextMessage && m.getSentStatus() == Message.SentStatus.SENT
                        && "请看这条".equals(((io.rong.message.TextMessage) m.getContent()).getContent())) {
                    n++;
                }
            }
            return n == 2;
        }, 5000));
    }

    /** Long-presses the message showing the text; returns the items of the menu that opens. */
    private static List<String> longPress(Activity chat, String text) {
        // The text view is climbed until a long-clickable ancestor is reached, since that view
        // handles the message's long-press.
        View view = Launcher.waitForText(chat, text);
        while (!view.isLongClickable()) {
            view = (View) view.getParent();
        }
        assertTrue(view.performLongClick());
        Launcher.await(() -> true, 0);
        // The menu is the latest AlertDialog; its item names are read through the list adapter's
        // String.valueOf values.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ListAdapter items = dialog.getListView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.getCount(); i++) {
            names.add(String.valueOf(items.getItem(i)));
        }
        return names;
    }

    /**
     * Works on the latest AlertDialog only and fails with "no" plus the item when that item is
     * missing.
     */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (item.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                Launcher.await(() -> true, 0);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private static void send(Activity chat, String text) {
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        EditText input = Launcher.first(fragment.getView(), EditText.class);
        input.requestFocus();
        input.setText(text);
        Button send = Launcher.first(fragment.getView(), Button.class);
        assertTrue(send.isShown() && send.performClick());
        // The conversation target is read from the fragment's URI, so the same helper works for
        // the file helper and for person chats.
        String targetId = fragment.getUri().getQueryParameter("targetId");
        // Only the newest message in that private chat is checked, and it must reach SENT before
        // the text is looked up on screen.
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, -1, 1);
            return !last.isEmpty() && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        Launcher.waitForText(chat, text);
    }

    /** Scrolls the screen's lists through, as a finger does, until a row shows the text. */
    static View scrollTo(Activity screen, String text) {
        // Each pass first looks for the text directly, then steps through every position of each
        // shown RecyclerView or AbsListView with an adapter, checking after each step. The pass is
        // retried until the text is found or 5000 ms run out.
        View[] hit = new View[1];
        assertTrue(Launcher.texts(screen), Launcher.await(() -> {
            View root = screen.getWindow().getDecorView();
            if ((hit[0] = Launcher.find(root, text)) != null) {
                return true;
            }
            for (View v : all(root)) {
                if (!v.isShown()) {
                    continue;
                }
                if (v instanceof android.support.v7.widget.RecyclerView && ((android.support.v7.widget.RecyclerView) v).getAdapter() != null) {
                    android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
                    // The loop stops as soon as a step brings the text into view, so the list
                    // stays at the row that was found.
                    for (int i = 0; i < list.getAdapter().getItemCount() && hit[0] == null; i++) {
                        list.scrollToPosition(i);
                        Launcher.await(() -> true, 0);
                        hit[0] = Launcher.find(root, text);
                    }
                } else if (v instanceof AbsListView && ((AbsListView) v).getAdapter() != null) {
                    AbsListView list = (AbsListView) v;
                    for (int i = 0; i < list.getCount() && hit[0] == null; i++) {
                        list.setSelection(i);
                        Launcher.await(() -> true, 0);
                        hit[0] = Launcher.find(root, text);
                    }
                }
                if (hit[0] != null) {
                    return true;
                }
            }
            return false;
        }, 5000));
        return hit[0];
    }

}
