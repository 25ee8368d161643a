/*
 * Each test drives an organisation flow from the launcher under Robolectric and checks both the
 * screens and the server. It signs up a new mobile and walks the Contacts tab and organisation
 * screens through the Launcher and Steps helpers. A Peer registered as another person creates
 * organisations and reads back applications or members, so each change made in the app is
 * confirmed from the other side. The tests share no state in this file, and each one creates an
 * organisation under its own name.
 */
package cn.obvizo.ui.activity.company;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.ui.activity.InviteMeCollectionsAty;
import cn.obvizo.ui.activity.JoinCompanyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Organisation jobs (the demo organisation in WorkBenchJobsTest) from the launcher, against the
 * server replacement. A tall phone, so that Contacts and the charts show all their rows at once.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CorpJobsTest {
    /** An organisation created from Contacts "+" shows its name and id on the created screen. */
    @Test
    public void createCorp() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Activity created = Steps.createCorp(main, "青松科技有限公司");
        String texts = Launcher.texts(created);
        assertTrue(texts, created instanceof InviteForCreatedAty);
        assertTrue(texts, texts.contains("青松科技有限公司"));
        // The (?s) flag lets the dot match line breaks, so the check still holds if the collected
        // text spans several lines. The pattern needs at least one digit right after the label:
        // "企业ID:123456" matches, but a bare "企业ID:" does not.
        assertTrue(texts, texts.matches("(?s).*企业ID:\\d+.*"));
    }

    /**
     * Another person's organisation is found by name from Contacts "+" > join > search, the
     * application reaches its admin; cancelling it from the pending row takes it back.
     */
    @Test
    public void searchApplyAndCancel() {
        // The organisation is created directly on the server by the other person, and its
        // corptoken is kept so that the pending applications can be queried before and after the
        // cancel.
        Peer boss = Peer.register("老板");
        JsonObject corp = boss.data("v3/corp/create", "name", "远山贸易有限公司", "shortname", "远山贸易").getAsJsonObject();
        String corptoken = corp.get("corptoken").getAsString();
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        android.view.View tab = ContactSteps.contactsTab(main);
        // The Contacts tab's "+" opens a menu, and its join entry leads to the invitations screen,
        // which holds the search-by-ID row.
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_join_company);
        Activity invites = Launcher.next(5000);
        assertTrue(invites instanceof InviteMeCollectionsAty);
        Launcher.click(invites, R.id.rlSearchCorpID);
        Activity join = Launcher.next(5000);
        assertTrue(join instanceof JoinCompanyActivity);
        // Only part of the name is searched, yet the row must show the full organisation name, and
        // its join button is then clicked within that row.
        Steps.search(join, R.id.edt_page_search, "远山");
        assertTrue(Launcher.texts(join), Launcher.shows(join, "远山贸易有限公司", 5000));
        Launcher.clickInRow(join, "远山贸易有限公司", R.id.btnJoin);
        Activity apply = Launcher.next(5000);
        assertTrue(apply instanceof JoinCorpApplyAty);
        Launcher.click(apply, R.id.txtRight);
        Launcher.clickDialog("确定");
        // Status "0" asks for pending applications; exactly one is expected, the one just
        // confirmed in the dialog.
        JsonArray applies = boss.data("v3/corp/getjoinapplys", "corptoken", corptoken, "status", "0")
                .getAsJsonObject().getAsJsonArray("lists");
        assertEquals(applies.toString(), 1, applies.size());

        // The join and invitations screens are closed so that the test works on the main screen's
        // Contacts tab again, where the pending organisation now shows under its short name.
        join.finish();
        invites.finish();
        ContactSteps.contactsTab(main);
        assertTrue(Launcher.texts(main), Launcher.shows(main, "远山贸易", 5000));
        Launcher.clickText(main, "远山贸易");
        Activity view = Launcher.next(5000);
        assertTrue(view instanceof CompanyMessage);
        // The pending row opens the organisation's message screen, whose cancel entry withdraws
        // the application after a confirmation; the same pending query must then come back empty.
        Launcher.click(view, R.id.ly_cancel);
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(view::isFinishing, 5000));
        applies = boss.data("v3/corp/getjoinapplys", "corptoken", corptoken, "status", "0")
                .getAsJsonObject().getAsJsonArray("lists");
        assertEquals(applies.toString(), 0, applies.size());
    }

    /** An invitation from another organisation's admin is accepted from Contacts "+" > join, and makes a member. */
    @Test
    public void acceptInvitation() {
        Peer boss = Peer.register("钱总");
        String corptoken = boss.data("v3/corp/create", "name", "青禾农业有限公司", "shortname", "青禾农业")
                .getAsJsonObject().get("corptoken").getAsString();
        String mobile = Launcher.newMobile();
        // The member is added by mobile before that mobile signs up, so the invitation is already
        // waiting when the new user first opens Contacts.
        boss.call("v3/corp/addmember", "corptoken", corptoken, "mobile", mobile, "realname", "孙小红");
        Activity main = Launcher.signUp(mobile, "secret123");
        android.view.View tab = ContactSteps.contactsTab(main);
        // The dot on the Contacts tab is polled for up to five seconds, because it appears only
        // after the invitations are loaded.
        assertTrue("no invitation dot", Launcher.await(() -> tab.findViewById(R.id.v_newtips).getVisibility() == android.view.View.VISIBLE, 5000));
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_join_company);
        Activity invites = Launcher.next(5000);
        assertTrue(Launcher.texts(invites), Launcher.shows(invites, "青禾农业", 5000));
        // The invitation row names the inviting person, taken from the name the Peer registered
        // with.
        assertTrue(Launcher.texts(invites), Launcher.shows(invites, "来自钱总的加入邀请", 5000));
        Launcher.clickText(invites, "青禾农业");
        Activity invite = Launcher.next(5000);
        Launcher.click(invite, R.id.tv_join);
        Launcher.clickDialog("确定");
        String members = boss.data("v3/corp/memberlist", "corptoken", corptoken).toString();
        assertTrue(members, members.contains(mobile));
    }

    /** The hub's info row shows the organisation; its short name and exclusive domain are edited there. */
    @Test
    public void viewAndEditInfo() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "星河传媒有限公司").finish();
        Activity hub = Steps.openHub(main, "星河传媒有限公司");
        Launcher.click(hub, R.id.rl_corpinfo);
        Activity info = Launcher.next(5000);
        assertTrue(info instanceof CompanyMessage);
        // The corpid read from the server must appear somewhere in the info screen's text.
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corpid = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corpid").getAsString();
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains(corpid));

        Launcher.click(info, R.id.ly_corp_short);
        Activity edit = Launcher.next(5000);
        Launcher.type(edit, R.id.editCorp, "星河传媒");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        // The edit screen's result is handed back to the info screen by the helper, and only then
        // is the new short name expected on the info screen.
        Steps.returnResult(info, edit);
        assertTrue(Launcher.texts(info), Launcher.shows(info, "星河传媒", 2000));

        Launcher.click(info, R.id.ly_corp_code);
        Activity code = Launcher.next(5000);
        Launcher.type(code, R.id.editCorp, "xinghe");
        Launcher.click(code, R.id.txtRight);
        // Unlike the short name, saving the exclusive domain goes through a confirmation dialog
        // before the screen finishes.
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(code::isFinishing, 5000));
        Steps.returnResult(info, code);
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains("xinghe"));
        String corps = Launcher.postAs(token, "v3/corp/getcorplist").toString();
        // The short name is matched as an exact JSON field, while the domain only has to appear
        // somewhere in the organisation list.
        assertTrue(corps, corps.contains("\"shortname\":\"星河传媒\"") && corps.contains("xinghe"));
    }

    /** Contacts "+" > invite colleagues, the organisation picked, shows its invitation with the organisation's id. */
    @Test
    public void inviteWorkmates() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "紫藤花艺工作室").finish();
        android.view.View tab = ContactSteps.contactsTab(main);
        assertTrue(Launcher.shows(main, "紫藤花艺工作室", 5000));
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_invite_workmate);
        // The dialog lists the user's organisations, and it is answered by the organisation's name
        // to pick which one to invite to.
        Launcher.clickDialog("紫藤花艺工作室");
        Activity invite = Launcher.next(5000);
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corpid = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corpid").getAsString();
        // The corpid is awaited rather than read at once, since the invitation page may fill it in
        // after it opens.
        assertTrue(Launcher.texts(invite), Launcher.await(() -> Launcher.texts(invite).contains(corpid), 5000));
    }
}
