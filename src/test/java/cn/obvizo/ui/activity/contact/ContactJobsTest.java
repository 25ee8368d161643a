/*
 * End-to-end tests of the contact screens, each starting from accounts set up through
 * ContactSteps.Peer, which calls the server directly to register people, follow them, and create
 * cards or rosters before the user signs in through Launcher. Each test then drives the screens
 * with clicks and typing, waits up to 5000 ms for a text or for the next activity, and checks the
 * outcome on screen, in intents captured by Robolectric's shadow application, in the chat kit's
 * client, or by asking the server again. Tests that read the address book fill AddressBook and
 * grant READ_CONTACTS before opening the screen that reads it.
 */
package cn.obvizo.ui.activity.contact;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.AddNewFriendAty;
import cn.obvizo.ui.activity.AddSearchContactAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.PhoneContactAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.activity.chat.GroupListAty;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * The Contacts tab shows the user's organisation, the people he follows, the file helper and
     * the fixed entries; a followed contact's row calls and texts him, 群聊 opens the group list.
     */
    @Test
    public void contactsHome() {
        // Peers are registered before me, since me follows them by uid through the server before
        // signing in.
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        // The corporation's short name is what the Contacts tab is expected to list as the
        // organisation entry.
        me.call("v3/corp/create", "name", "远山贸易有限公司", "shortname", "远山贸易");
        me.call("v3/contact/create", "contact", wang.uid);
        // Peers made through Launcher.register sign in with 123456 in every test here; accounts
        // made by signUp use ContactSteps.PASSWORD instead.
        Activity main = Launcher.logIn(me.mobile, "123456");
        View tab = ContactSteps.contactsTab(main);
        // shows scrolls each visible list through, so entries lower in the list are found too; the
        // failure message carries all texts on screen.
        for (String s : new String[]{"群聊", "花名册", "手机通讯录", "名片夹", "远山贸易", "王小波", "文件助手"}) {
            assertTrue(s + " in\n" + Launcher.texts(main), ContactSteps.shows(main, s, 5000));
        }
        // clickInRow climbs from the name's view up to its list row and clicks the call button
        // inside that row, failing if the button is hidden or not clickable.
        ContactSteps.clickInRow(main, "王小波", R.id.tv_call);
        // getNextStartedActivity takes the intent off the queue, so the SMS check below reads the
        // intent started after it; ACTION_CALL means the row places the call rather than opening
        // the dialer.
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + wang.mobile, call.getDataString());
        ContactSteps.clickInRow(main, "王小波", R.id.tv_send_sms);
        assertEquals("smsto:" + wang.mobile, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // Launcher.next waits up to 5000 ms for the activity the click starts.
        ContactSteps.clickText(main, "群聊");
        Activity groups = Launcher.next(5000);
        assertTrue(String.valueOf(groups), groups instanceof GroupListAty);
    }

    /** 文件助手 in Contacts opens the chat with the file helper; a note sent there stays in it. */
    @Test
    public void fileHelper() {
        // A new account follows nobody, yet the file helper is still listed in Contacts.
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "文件助手");
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains("文件助手"));
        // The chat screen hosts the chat kit's ConversationFragment under R.id.conversation; the
        // test takes the first EditText and the first Button inside it as the input and the send
        // button.
        ConversationFragment fragment = (ConversationFragment) ((FragmentActivity) chat).getSupportFragmentManager()
                .findFragmentById(R.id.conversation);
        EditText input = Launcher.first(fragment.getView(), EditText.class);
        input.requestFocus();
        input.setText("明天带上合同");
        assertTrue(Launcher.first(fragment.getView(), Button.class).performClick());
        // Polls the kit's local history of the private conversation with "filehelper", asking for
        // its newest message, until that message reports SENT; only then is the text expected on
        // screen.
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "filehelper", -1, 1);
            return !last.isEmpty() && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains("明天带上合同"));
    }

    /** Contacts + > 添加好友 > search by mobile finds the person; 关注 follows him and Contacts lists him. */
    @Test
    public void addFriendByMobile() {
        ContactSteps.Peer han = ContactSteps.Peer.register("韩梅梅");
        // The signed-in user here is a fresh account, so han is not yet among his contacts.
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        Activity add = ContactSteps.addNewFriend(main);
        Launcher.click(add, R.id.ll_search);
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof AddSearchContactAty);
        // Typing the full mobile is what the search is expected to answer with han's row.
        Launcher.type(search, R.id.et_search, han.mobile);
        assertTrue(Launcher.texts(search), ContactSteps.shows(search, "韩梅梅", 5000));
        // tv_action is the row's follow button; after the click the same screen must read 已关注.
        ContactSteps.clickInRow(search, "韩梅梅", R.id.tv_action);
        assertTrue(Launcher.texts(search), ContactSteps.shows(search, "已关注", 5000));
        // Peer.me builds a caller from the signed-in user's token, so the server's own contact
        // list confirms the follow, not only the label.
        assertTrue(ContactSteps.Peer.me().call("v3/contact/list").toString().contains(han.uid));
        // Finishing both screens returns to main, whose Contacts list must then show han.
        search.finish();
        add.finish();
        assertTrue(Launcher.texts(main), ContactSteps.shows(main, "韩梅梅", 5000));
    }

    /**
     * A followed person's profile from Contacts shows his name, mobile and e-mail; the mobile
     * offers SMS and call, 发消息 opens the chat with him, 名片 opens his card, 更多 shares him.
     */
    @Test
    public void profile() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        // wang sets his e-mail and creates his own card before me follows him, so the profile and
        // its 名片 button have data to show.
        wang.call("v3/users/update", "email", "wxb@mail.example");
        wang.call("app/card/create", "mobile", wang.mobile, "realname", "王小波", "corpname", "北方机械厂", "position", "技术员");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        me.call("v3/contact/create", "contact", wang.uid);
        Activity main = Launcher.logIn(me.mobile, "123456");
        Activity info = ContactSteps.profile(main, "王小波");
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, wang.mobile, 5000));
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains("wxb@mail.example"));
        // Tapping the mobile opens a dialog; clickDialog picks its item by text, and 拨打电话 gives
        // ACTION_DIAL, unlike the Contacts row, which gives ACTION_CALL.
        Launcher.click(info, R.id.txtCoInfoMobile);
        Launcher.clickDialog("拨打电话");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + wang.mobile, dial.getDataString());
        Launcher.click(info, R.id.txtCoInfoMobile);
        Launcher.clickDialog("发短信");
        assertEquals("smsto:" + wang.mobile, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // The e-mail opens a chooser whose wrapped EXTRA_INTENT carries the address as the first
        // entry of EXTRA_EMAIL.
        Launcher.click(info, R.id.txtCoEmail);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("wxb@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        Launcher.click(info, R.id.sendMessage);
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains("王小波"));
        // Each opened screen is finished so the next click lands on the profile again.
        chat.finish();
        Launcher.click(info, R.id.card);
        Activity card = Launcher.next(5000);
        assertTrue(String.valueOf(card), card instanceof BusinessCardAty);
        assertTrue(Launcher.texts(card), ContactSteps.shows(card, "北方机械厂", 5000));
        card.finish();
        // 更多 opens a dialog whose share item leads to MainShareAty.
        Launcher.click(info, R.id.anyMore);
        Launcher.clickDialog("把TA分享到酷办公");
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
    }

    /** 名片 on the profile of someone with no card offers to make one; 确定 on the form creates it. */
    @Test
    public void createCardFromProfile() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        me.call("v3/contact/create", "contact", wang.uid);
        Activity main = Launcher.logIn(me.mobile, "123456");
        // Here wang has no card, unlike in profile, so 名片 asks first and 确定 opens the form.
        Activity info = ContactSteps.profile(main, "王小波");
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, wang.mobile, 5000));
        Launcher.click(info, R.id.card);
        Launcher.clickDialog("确定");
        Activity create = Launcher.next(5000);
        assertTrue(String.valueOf(create), create instanceof CreateCardAty);
        Launcher.type(create, R.id.name_edt, "王小波");
        Launcher.type(create, R.id.company_edt, "北方机械厂");
        Launcher.type(create, R.id.position_edt, "技术员");
        // txtRight submits the form; the screen finishing is taken as the sign the server accepted
        // it.
        Launcher.click(create, R.id.txtRight);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
        // The card is read back through me's token by wang's mobile, proving it was stored with
        // the typed company.
        assertEquals("北方机械厂", me.call("app/card/view", "mobile", wang.mobile).getAsJsonObject("data").get("corpname").getAsString());
    }

    /** 关注 on a profile follows the person, pressed again it unfollows; Contacts follows suit. */
    @Test
    public void followAndUnfollow() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        me.call("v3/contact/create", "contact", wang.uid);
        Activity main = Launcher.logIn(me.mobile, "123456");
        Activity info = ContactSteps.profile(main, "王小波");
        // followShown gives the drawable resource the button was built from, so the icon tells the
        // state: focus when followed, no_focus when not.
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.focus, 5000));
        Launcher.click(info, R.id.imgFocus);
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.no_focus, 5000));
        // The server list is read as soon as the icon has switched, with no further wait.
        assertTrue(!me.call("v3/contact/list").toString().contains(wang.uid));
        Launcher.click(info, R.id.imgFocus);
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.focus, 5000));
        assertTrue(me.call("v3/contact/list").toString().contains(wang.uid));
        // The test ends unfollowed, so Contacts must drop wang while still listing the file
        // helper, which shows the list has reloaded.
        Launcher.click(info, R.id.imgFocus);
        assertTrue(Launcher.await(() -> ContactSteps.followShown(info) == R.drawable.no_focus, 5000));
        info.finish();
        assertTrue(Launcher.await(() -> ContactSteps.reveal(main.getWindow().getDecorView(), "文件助手") != null
                && ContactSteps.reveal(main.getWindow().getDecorView(), "王小波") == null, 5000));
    }

    /** 更多 > 加入黑名单, confirmed, puts him in the chat kit's blacklist; 移除黑名单 takes him out. */
    @Test
    public void blockAndUnblock() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        me.call("v3/contact/create", "contact", wang.uid);
        Activity main = Launcher.logIn(me.mobile, "123456");
        Activity info = ContactSteps.profile(main, "王小波");
        Launcher.click(info, R.id.anyMore);
        Launcher.clickDialog("加入黑名单");
        // 加入黑名单 asks for confirmation; 移除黑名单 below is checked without one.
        Launcher.clickDialog("确定");
        // The blacklist is read from the chat kit's client, not from the server.
        assertTrue(Launcher.await(() -> ContactSteps.blacklist().contains(wang.uid), 5000));
        // While he is blocked the profile hides the follow button; after unblocking it must show
        // again.
        assertTrue(!Launcher.view(info, R.id.imgFocus).isShown());
        // a blocked person is no longer followed
        assertTrue(Launcher.await(() -> !me.call("v3/contact/list").toString().contains(wang.uid), 5000));
        // The same 更多 dialog now offers 移除黑名单 in place of 加入黑名单.
        Launcher.click(info, R.id.anyMore);
        Launcher.clickDialog("移除黑名单");
        assertTrue(Launcher.await(() -> !ContactSteps.blacklist().contains(wang.uid), 5000));
        assertTrue(Launcher.view(info, R.id.imgFocus).isShown());
    }

    /**
     * 添加好友 > 通讯录 lists the address book with its app users on top; 关注 follows one,
     * 邀请 writes an SMS invitation to a number that has no account.
     */
    @Test
    public void addFromAddressBook() {
        ContactSteps.Peer han = ContactSteps.Peer.register("韩梅梅");
        String stranger = Launcher.newMobile();
        // han's number is stored with a "+86 " prefix and a space, so the screen must still match
        // it to his account; 张三 gets a fresh mobile that no account holds.
        AddressBook.put("韩梅梅", "HAN MEI MEI", "+86 " + han.mobile, "张三", "ZHANG SAN", stranger);
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        // Permission is granted after sign-up and before the address-book screen opens, since that
        // screen reads the provider.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity add = ContactSteps.addNewFriend(main);
        Launcher.click(add, R.id.rlAddByPhoneBook);
        Activity book = Launcher.next(5000);
        assertTrue(String.valueOf(book), book instanceof MobileContactAty);
        // The heading for app users must appear together with han, who holds an account.
        assertTrue(Launcher.texts(book), ContactSteps.shows(book, "酷办公用户", 5000) && ContactSteps.shows(book, "韩梅梅", 5000));
        assertTrue(Launcher.texts(book), ContactSteps.shows(book, "张三", 5000));
        // btn_follow follows from the list itself; the row must then show text_followed, and the
        // server list must hold han.
        ContactSteps.clickInRow(book, "韩梅梅", R.id.btn_follow);
        assertTrue(Launcher.await(() -> ContactSteps.Peer.me().call("v3/contact/list").toString().contains(han.uid), 5000));
        assertTrue(Launcher.await(() -> ContactSteps.rowView(book, "韩梅梅", R.id.text_followed).isShown(), 5000));
        ContactSteps.clickInRow(book, "张三", R.id.btn_invite);
        // The invitation is an SMS intent to the stranger's number as stored, with the text in the
        // sms_body extra.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:" + stranger, sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("邀请你使用"));
    }

    /** In 添加好友 > 通讯录, tapping an app user's row opens his profile. */
    @Test
    public void addressBookRowOpensProfile() {
        ContactSteps.Peer han = ContactSteps.Peer.register("韩梅梅");
        // One app user is enough here; waiting for the app-user heading means the lookup has
        // answered before han's row is tapped.
        AddressBook.put("韩梅梅", "HAN MEI MEI", han.mobile);
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity add = ContactSteps.addNewFriend(main);
        Launcher.click(add, R.id.rlAddByPhoneBook);
        Activity book = Launcher.next(5000);
        assertTrue(Launcher.texts(book), ContactSteps.shows(book, "酷办公用户", 5000));
        // Tapping the row itself, not a button in it, is what opens the profile.
        ContactSteps.clickText(book, "韩梅梅");
        Activity info = Launcher.next(5000);
        assertTrue(String.valueOf(info), info instanceof ContactInfoAty);
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, han.mobile, 5000));
    }

    /** Contacts > 手机通讯录 lists the address book, marks who uses the app, filters by name and opens a user's profile. */
    @Test
    public void browsePhoneContacts() {
        ContactSteps.Peer han = ContactSteps.Peer.register("韩梅梅");
        // One app user and two numbers with no account, so the imgisKu marker can be compared
        // across rows.
        AddressBook.put("韩梅梅", "HAN MEI MEI", han.mobile, "张三", "ZHANG SAN", Launcher.newMobile(),
                "李四", "LI SI", Launcher.newMobile());
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "手机通讯录");
        Activity phone = Launcher.next(5000);
        assertTrue(String.valueOf(phone), phone instanceof PhoneContactAty);
        assertTrue(Launcher.texts(phone), ContactSteps.shows(phone, "韩梅梅", 5000) && ContactSteps.shows(phone, "李四", 5000));
        assertTrue(ContactSteps.rowView(phone, "韩梅梅", R.id.imgisKu).isShown());
        assertTrue(!ContactSteps.rowView(phone, "李四", R.id.imgisKu).isShown());
        // tvSearch reveals the filter field; typing 张 must keep 张三 and drop 李四.
        Launcher.click(phone, R.id.tvSearch);
        Launcher.type(phone, R.id.etTextView, "张");
        assertTrue(Launcher.texts(phone), ContactSteps.shows(phone, "张三", 5000));
        // Launcher.find, unlike shows, neither scrolls nor waits, so it checks only the rows laid
        // out now.
        assertTrue(Launcher.texts(phone), Launcher.find(phone.getWindow().getDecorView(), "李四") == null);
        // Clearing the filter brings han back before his row is tapped.
        Launcher.type(phone, R.id.etTextView, "");
        ContactSteps.clickText(phone, "韩梅梅");
        Activity info = Launcher.next(5000);
        assertTrue(String.valueOf(info), info instanceof ContactInfoAty);
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, han.mobile, 5000));
    }

    /** 添加好友 > 微信好友 shares the app's download link with an invitation. */
    @Test
    public void inviteByShare() {
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        Activity add = ContactSteps.addNewFriend(main);
        // The screen shows the signed-in user's own mobile.
        assertTrue(Launcher.texts(add), Launcher.texts(add).contains(ContactSteps.Peer.me().mobile));
        Launcher.click(add, R.id.rlAddByWx);
        // 微信好友 starts a system chooser rather than a screen of the app, so the intent is taken
        // from the shadow application.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain AddNewFriendAty's SHARE_URL, read through its companion.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains(AddNewFriendAty.Companion.getSHARE_URL()));
    }

    /**
     * The search of Contacts finds, for one name, the followed contact (listed first) and the
     * member of a roster; an exact mobile finds any account; a hit opens the profile.
     */
    @Test
    public void globalSearch() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        ContactSteps.Peer da = ContactSteps.Peer.register("王大锤");
        ContactSteps.Peer zhao = ContactSteps.Peer.register("赵敏");
        // da's card id is kept for me's roster; da is never followed, so search can find him only
        // through the roster.
        String card = da.call("app/card/create", "mobile", da.mobile, "realname", "王大锤", "corpname", "大锤装修", "position", "老板")
                .getAsJsonObject("data").get("cardid").getAsString();
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        me.call("app/card/create", "mobile", me.mobile, "realname", "李雷", "corpname", "远山贸易", "position", "经理");
        // The roster is created by me, and its pbid is read from the server's answer.
        String pbid = me.call("v3/phonebook/create", "name", "校友会").getAsJsonObject("data").get("pbid").getAsString();
        me.call("v3/phonebook/addmember", "pbid", pbid, "cardid", card);
        me.call("v3/contact/create", "contact", wang.uid);
        Activity main = Launcher.logIn(me.mobile, "123456");
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "搜索");
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof MixSearchAty);
        Launcher.type(search, R.id.et_search, "王");
        assertTrue(Launcher.texts(search), ContactSteps.shows(search, "王大锤", 5000) && ContactSteps.shows(search, "王小波", 5000));
        String texts = Launcher.texts(search);
        // indexOf over the screen's texts compares positions: the followed wang must come before
        // the roster member da.
        assertTrue(texts, texts.indexOf("王小波") < texts.indexOf("王大锤"));
        // zhao is neither followed nor in the roster, so only his exact mobile can find him.
        Launcher.type(search, R.id.et_search, zhao.mobile);
        assertTrue(Launcher.texts(search), ContactSteps.shows(search, "赵敏", 5000));
        // Narrowing to 王小 leaves wang, and his hit opens the profile.
        Launcher.type(search, R.id.et_search, "王小");
        ContactSteps.clickText(search, "王小波");
        Activity info = Launcher.next(5000);
        assertTrue(String.valueOf(info), info instanceof ContactInfoAty);
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, wang.mobile, 5000));
    }

    /** For a mobile that no account holds, the search of Contacts keeps 手机号找人, which opens the number's profile as 未激活. */
    @Test
    public void searchUnregisteredMobile() {
        String stranger = Launcher.newMobile();
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "搜索");
        Activity search = Launcher.next(5000);
        // The number belongs to no account, since newMobile gives a fresh one and nobody
        // registered it.
        Launcher.type(search, R.id.et_search, stranger);
        // The entry joins 手机号找人 and the number with a full-width colon and a space, so the text
        // must match exactly.
        Launcher.waitForText(search, "手机号找人： " + stranger);
        // still there once the search has answered
        Launcher.touch(Launcher.waitForText(search, "手机号找人： " + stranger));
        Activity info = Launcher.next(5000);
        assertTrue(String.valueOf(info), info instanceof ContactInfoAty);
        // The profile of an unregistered number shows the number and 未激活.
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains(stranger) && Launcher.texts(info).contains("未激活"));
    }

    /** Msg + > 查找联系人 finds an account by its mobile and opens the person's profile. */
    @Test
    public void findPeople() {
        ContactSteps.Peer zhao = ContactSteps.Peer.register("赵敏");
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        // Switches to the message tab, whose + button opens a popup menu.
        Launcher.click(main, R.id.rdibMsg);
        Launcher.click(main, R.id.tv_msg_add);
        // The menu is a popup window, not an activity, so it is taken from Robolectric's latest
        // popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.linearSearchFriend).performClick());
        Activity find = Launcher.next(5000);
        assertTrue(String.valueOf(find), find instanceof SearchConnectionsActivity);
        // An incomplete number matches no account, so the screen must show not_search_hint.
        Launcher.type(find, R.id.et_search, "1390000");
        assertTrue(Launcher.texts(find), Launcher.await(() -> Launcher.view(find, R.id.not_search_hint).isShown(), 5000));
        Launcher.type(find, R.id.et_search, zhao.mobile);
        assertTrue(Launcher.texts(find), ContactSteps.shows(find, "赵敏", 5000));
        ContactSteps.clickText(find, "赵敏");
        Activity info = Launcher.next(5000);
        assertTrue(String.valueOf(info), info instanceof ContactInfoAty);
        assertTrue(Launcher.texts(info), ContactSteps.shows(info, zhao.mobile, 5000));
    }
}
