/*
 * Holds the server set-up helpers that all the roster test classes share, plus two tests of the
 * 花名册 list and of creating a roster. card and roster talk to the server directly and return the
 * new ids. rosters walks from the main screen to the roster list, and the tests then check that
 * screen and the server's grouplist.
 */
package cn.obvizo.ui.activity.contact;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;

/** Roster jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {

    /**
     * Makes a card under the peer's own mobile and real name, so rows show his name; returns the
     * new cardid from the reply's data object.
     */
    static String card(ContactSteps.Peer p, String corp) {
        return p.call("app/card/create", "mobile", p.mobile, "realname", p.realname, "corpname", corp, "position", "职员")
                .getAsJsonObject("data").get("cardid").getAsString();
    }

    /**
     * verify is passed as given: with "0" a joinapply makes the applicant a member at once, with
     * "1" it waits for the creator. Returns the new pbid.
     */
    static String roster(ContactSteps.Peer p, String name, String verify) {
        return p.call("v3/phonebook/create", "name", name, "verify", verify).getAsJsonObject("data").get("pbid").getAsString();
    }

    /** Contacts > 花名册. */
    static Activity rosters(Activity main) {
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "花名册");
        Activity list = Launcher.next(5000);
        // The 花名册 entry must open PhoneBookAty; the test fails here otherwise.
        assertTrue(String.valueOf(list), list instanceof PhoneBookAty);
        return list;
    }

    /** 花名册 lists the rosters I created and joined, with their members counted, and the join requests waiting. */
    @Test
    public void listRosters() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        card(me, "远山贸易");
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        card(wang, "北方机械厂");
        ContactSteps.Peer zhao = ContactSteps.Peer.register("赵敏");
        card(zhao, "赵家庄");
        String mine = roster(me, "校友会", "1");
        String theirs = roster(wang, "车友群", "0");
        me.call("v3/phonebook/joinapply", "pbid", theirs);
        zhao.call("v3/phonebook/joinapply", "pbid", mine);
        Activity main = Launcher.logIn(me.mobile, "123456");
        Activity list = rosters(main);
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "校友会", 5000) && ContactSteps.shows(list, "车友群", 5000));
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "共3位群友", 5000));
        // The waiting request is counted as "1", and the 暂无新的申请 placeholder must be absent.
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "1", 5000) && !Launcher.texts(list).contains("暂无新的申请"));
    }

    /**
     * 花名册 > + > 发布花名册 refuses a user without his own card; once he has one, 完成 creates
     * the roster with the name, introduction and join check given and opens it.
     */
    @Test
    @Config(qualifiers = "h1200dp") // a screen that the whole form fits on
    public void createRoster() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        // The user has no card yet.
        Activity list = rosters(Launcher.logIn(me.mobile, "123456"));
        Launcher.click(list, R.id.txtRight);
        Activity create = Launcher.next(5000);
        assertTrue(String.valueOf(create), create instanceof CreatePhonebookAty);
        ContactSteps.type(create, R.id.create_pb_name, "校友会");
        Launcher.click(create, R.id.txtRight);
        // Without his own card, 完成 is refused with a toast and the form stays open.
        assertTrue(Launcher.await(() -> "请先创建名片".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The card is made on the server while the form is still open, so the next 完成 passes.
        card(me, "远山贸易");
        // The img_school choice is what the type "1" check below expects.
        Launcher.click(create, R.id.img_school);
        ContactSteps.type(create, R.id.create_pb_introduce, "九八届同学");
        // The switch turns on the join check, saved as verify "1".
        Launcher.click(create, R.id.create_pb_switch_btn);
        Launcher.click(create, R.id.txtRight);
        Activity roster = Launcher.next(5000);
        // A successful 完成 opens the new roster itself.
        assertTrue(String.valueOf(roster), roster instanceof PhoneBookGroupsAty);
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "校友会", 5000) && ContactSteps.shows(roster, "李雷", 5000));
        // grouplist must return every field entered on the form.
        String mine = me.call("v3/phonebook/grouplist").toString();
        assertTrue(mine, mine.contains("\"name\":\"校友会\"") && mine.contains("\"introduction\":\"九八届同学\"")
                && mine.contains("\"type\":\"1\"") && mine.contains("\"verify\":\"1\""));
    }
}
