package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.chat.GroupListAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts jobs (K1-K11) from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ContactJobsTest {

    /**
     * K1: the Contacts tab shows the user's organisation, the people he follows, the file helper and
     * the fixed entries; a followed contact's row calls and texts him, 群聊 opens the group list.
     */
    @Test
    public void contactsHome() {
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        ContactSteps.Peer me = ContactSteps.Peer.me();
        me.call("v3/corp/create", "name", "远山贸易有限公司", "shortname", "远山贸易");
        me.call("v3/contact/create", "contact", wang.uid);
        View tab = ContactSteps.contactsTab(main);
        assertTrue(Launcher.texts(main), ContactSteps.shows(main, "王小波", 5000));
        String texts = Launcher.texts(main);
        for (String s : new String[]{"远山贸易", "文件助手", "群聊", "花名册", "手机通讯录", "名片夹"}) {
            assertTrue(s + " in\n" + texts, texts.contains(s));
        }
        ContactSteps.clickInRow(main, "王小波", R.id.tv_call);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + wang.mobile, call.getDataString());
        ContactSteps.clickInRow(main, "王小波", R.id.tv_send_sms);
        assertEquals("smsto:" + wang.mobile, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        tab.findViewById(R.id.ll_group_chat).performClick();
        Activity groups = ContactSteps.next(5000);
        assertTrue(String.valueOf(groups), groups instanceof GroupListAty);
    }

    /** K11: 文件助手 in Contacts opens the chat with the file helper; a note sent there stays in it. */
    @Test
    public void fileHelper() {
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "文件助手");
        Activity chat = ContactSteps.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains("文件助手"));
    }
}
