package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.choice.ChoiceMemberAty;
import cn.obvizo.ui.activity.choice.CommonSearchAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.util.TaskExecutor;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Roster invitations and joining through one, from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen that the roster's share bar fits on
public class RosterShareJobsTest {

    /**
     * The roster's share bar > 酷办公 > 发起聊天, the followed person picked: the invitation goes to
     * him; returns the last screen reached (his chat).
     */
    static Activity shareInApp(Activity roster, String name) {
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "你可以分享给朋友一起来换名片哦!", 5000));
        Launcher.click(roster, R.id.hasjoin_share);
        Launcher.clickInDialog(R.id.img_ibos);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
        Launcher.click(share, R.id.linearSendChat);
        Activity members = Launcher.next(5000);
        assertTrue(String.valueOf(members), members instanceof ChoiceMemberAty);
        loads(members);
        ContactSteps.clickText(members, name);
        Launcher.click(members, R.id.btnSure);
        Activity chat = Launcher.follow(members, 5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        return chat;
    }

    /**
     * The picker fills its list while a person may scroll it: before each step of the main thread,
     * once the app's background tasks end, the list holds just the rows it was told of, until the
     * followed contacts are counted.
     */
    static void loads(Activity picker) {
        ListView list = Launcher.view(picker, R.id.conSectionlistview);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        TextView count = (TextView) rows.getView(rows.getCount() - 1, null, list).findViewById(R.id.contactNums);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) TaskExecutor.getExecutor();
        long end = System.currentTimeMillis() + 5000;
        while (!count.getText().toString().endsWith("位关注联系人") && System.currentTimeMillis() < end) {
            while (tasks.getActiveCount() > 0) {
                Thread.yield();
            }
            assertEquals("rows the list was told of", list.getCount(), rows.getCount());
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(count.getText().toString(), count.getText().toString().endsWith("位关注联系人"));
    }

    /** The last message of my chat with the user, null if none. */
    public static Message last(String uid) {
        List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, uid, -1, 1);
        return last.isEmpty() ? null : last.get(0);
    }

    /**
     * A member shares the roster into a chat with a followed person as a 花名册 invitation that
     * carries it; to 微信好友 it goes as the roster's share page.
     */
    @Test
    public void shareInvitation() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        me.call("v3/contact/create", "contact", wang.uid);
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "你可以分享给朋友一起来换名片哦!", 5000));
        Launcher.click(roster, R.id.hasjoin_share);
        Launcher.clickInDialog(R.id.img_weixin);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("phonebooks/share.html?id=" + pbid));
        shareInApp(roster, "王小波");
        assertTrue(Launcher.await(() -> last(wang.uid) != null && last(wang.uid).getSentStatus() == Message.SentStatus.SENT, 5000));
        ShareMessage invitation = (ShareMessage) last(wang.uid).getContent();
        assertEquals("phonebook", invitation.getType());
        assertTrue(invitation.getExtra(), invitation.getExtra().contains(pbid) && invitation.getContent().contains("校友会"));
    }

    /** The picker's 搜索 finds the followed person by name on a phone with no contacts. */
    @Test
    public void searchInPicker() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        me.call("v3/contact/create", "contact", wang.uid);
        RosterJobsTest.roster(me, "校友会", "0");
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "你可以分享给朋友一起来换名片哦!", 5000));
        Launcher.click(roster, R.id.hasjoin_share);
        Launcher.clickInDialog(R.id.img_ibos);
        Launcher.click(Launcher.next(5000), R.id.linearSendChat);
        Activity members = Launcher.next(5000);
        loads(members);
        Launcher.clickText(members, "搜索");
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof CommonSearchAty);
        Launcher.type(search, R.id.etSearch, "王小波");
        ListView found = Launcher.view(search, R.id.lv_search);
        assertTrue(Launcher.texts(search), Launcher.await(() -> Launcher.texts(found).contains("王小波"), 5000));
    }

    /**
     * The invitation that the creator shared opens the roster for the person invited; 申请加入
     * sends his request, which waits for the creator (the roster checks who joins).
     */
    @Test
    public void applyThroughInvitation() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        RosterJobsTest.card(wang, "北方机械厂");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        me.call("v3/contact/create", "contact", wang.uid);
        String pbid = RosterJobsTest.roster(me, "车友群", "1");
        Activity roster = RosterMoreJobsTest.open(me, "车友群");
        shareInApp(roster, "王小波");
        assertTrue(Launcher.await(() -> last(wang.uid) != null && last(wang.uid).getSentStatus() == Message.SentStatus.SENT, 5000));
        // he reads it on his own phone: the app starts again, I sign out and he signs in
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Launcher.signOut(Launcher.follow(Launcher.launch(), 5000));
        Activity main = Launcher.logIn(wang.mobile, "123456");
        Launcher.click(main, R.id.rdibMsg);
        ContactSteps.clickText(main, "李雷");
        Activity his = Launcher.next(5000);
        assertTrue(String.valueOf(his), his instanceof ChatAty);
        ContactSteps.clickText(his, "花名册");
        Activity invited = Launcher.next(5000);
        assertTrue(String.valueOf(invited), invited instanceof PhoneBookGroupsAty);
        assertTrue(Launcher.texts(invited), ContactSteps.shows(invited, "赶快加入，分享朋友一起来换名片!", 5000));
        Launcher.click(invited, R.id.not_join);
        assertTrue(Launcher.await(() -> "申请成功，请等待群主审批".equals(ShadowToast.getTextOfLatestToast()), 5000));
        String requests = me.call("v3/phonebook/joinapplylist", "pbid", pbid).toString();
        assertTrue(requests, requests.contains("王小波") && requests.contains("\"status\":\"0\""));
        String members = me.call("v3/phonebook/memberlist", "pbid", pbid).toString();
        assertTrue(members, !members.contains("王小波"));
    }
}
