/*
 * Holds open, the shared path that logs a user in and opens one roster from 花名册, and the tests of
 * viewing a roster, searching its members, auditing join requests and quitting. Each test builds
 * users, cards, a roster and join requests on the server first, then works the screens and checks
 * the server where membership changes.
 */
package cn.obvizo.ui.activity.contact;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertTrue;

/** More roster jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RosterMoreJobsTest {

    /** Logs in and opens the roster from 花名册. */
    static Activity open(ContactSteps.Peer me, String name) {
        // Logs in with the password every registered peer gets, then goes through the 花名册 list.
        Activity list = RosterJobsTest.rosters(Launcher.logIn(me.mobile, "123456"));
        ContactSteps.clickText(list, name);
        Activity roster = Launcher.next(5000);
        // Fails here unless the row opened PhoneBookGroupsAty.
        assertTrue(String.valueOf(roster), roster instanceof PhoneBookGroupsAty);
        return roster;
    }

    /** A row of 花名册 opens the roster with its name and its members' cards. */
    @Test
    public void viewRoster() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        RosterJobsTest.card(wang, "北方机械厂");
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        // The roster has verify "0", so 王小波 is a member without approval.
        wang.call("v3/phonebook/joinapply", "pbid", pbid);
        Activity roster = open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "王小波", 5000));
        // A member row shows the company from his card as well as his name.
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "北方机械厂", 5000));
    }

    /** The roster's search finds the members whose name matches, and only them. */
    @Test
    public void searchMembers() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        String pbid = RosterJobsTest.roster(me, "车友群", "0");
        for (String name : new String[] {"王小波", "赵敏"}) {
            ContactSteps.Peer p = ContactSteps.Peer.register(name);
            RosterJobsTest.card(p, "北方机械厂");
            p.call("v3/phonebook/joinapply", "pbid", pbid);
        }
        Activity roster = open(me, "车友群");
        // The search field on the roster opens a separate SearchPbAty screen.
        Launcher.tap(roster.findViewById(R.id.view_search));
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof SearchPbAty);
        ((EditText) search.findViewById(R.id.et_search)).setText("王");
        // The text is set directly, and tapping tv_cancel then runs the search on "王".
        Launcher.tap(search.findViewById(R.id.tv_cancel));
        assertTrue(Launcher.texts(search), ContactSteps.shows(search, "王小波", 5000));
        // 赵敏 is also a member, so her absence shows the search filtered the list.
        assertTrue(Launcher.texts(search), !Launcher.texts(search).contains("赵敏"));
    }

    /** 新的群友 lists the join requests; one approved joins the roster, one refused does not. */
    @Test
    public void auditRequests() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        // Verify "1" keeps both requests waiting for the creator.
        String pbid = RosterJobsTest.roster(me, "校友会", "1");
        for (String name : new String[] {"王小波", "赵敏"}) {
            ContactSteps.Peer p = ContactSteps.Peer.register(name);
            RosterJobsTest.card(p, "北方机械厂");
            p.call("v3/phonebook/joinapply", "pbid", pbid);
        }
        Activity list = RosterJobsTest.rosters(Launcher.logIn(me.mobile, "123456"));
        // Requests are reached from the roster list, not from a roster.
        ContactSteps.clickText(list, "新的群友");
        Activity requests = Launcher.next(5000);
        assertTrue(String.valueOf(requests), requests instanceof PhoneBookFriendsAty);
        assertTrue(Launcher.texts(requests), ContactSteps.shows(requests, "王小波", 5000));
        // Approving and refusing act on the row found by the applicant's name.
        ContactSteps.clickInRow(requests, "赵敏", R.id.pass);
        assertTrue(Launcher.texts(requests), ContactSteps.shows(requests, "已通过", 5000));
        ContactSteps.clickInRow(requests, "王小波", R.id.refuse);
        assertTrue(Launcher.texts(requests), ContactSteps.shows(requests, "已拒绝", 5000));
        // Only the approved applicant is a member on the server.
        String members = me.call("v3/phonebook/memberlist", "pbid", pbid).toString();
        assertTrue(members, members.contains("赵敏") && !members.contains("王小波"));
    }

    /** A member quits a roster through 更多 > 退出花名册 and is no longer among its members. */
    @Test
    public void quitRoster() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        RosterJobsTest.card(wang, "北方机械厂");
        String pbid = RosterJobsTest.roster(wang, "车友群", "0");
        me.call("v3/phonebook/joinapply", "pbid", pbid);
        Activity roster = open(me, "车友群");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "王小波", 5000));
        Launcher.focus(roster); // the window has its focus back once the loading dialog is gone
        ContactSteps.clickText(roster, "更多");
        // Quitting needs both the menu item and a confirm dialog.
        Launcher.clickDialog("退出花名册");
        Launcher.clickDialog("确定");
        String[] members = new String[1];
        // Polls the member list as the creator until 李雷 is gone; the array keeps the last reply
        // for the failure message.
        assertTrue(members[0], Launcher.await(() -> !(members[0] = wang.call("v3/phonebook/memberlist", "pbid", pbid).toString()).contains("李雷"), 5000));
        // The creator stays a member after someone else quits.
        assertTrue(members[0], members[0].contains("王小波"));
    }
}
