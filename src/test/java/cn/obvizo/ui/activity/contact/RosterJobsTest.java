package cn.obvizo.ui.activity.contact;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertTrue;

/** Roster jobs (P1-P11) from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class RosterJobsTest {

    static String card(ContactSteps.Peer p, String corp) {
        return p.call("app/card/create", "mobile", p.mobile, "realname", p.realname, "corpname", corp, "position", "职员")
                .getAsJsonObject("data").get("cardid").getAsString();
    }

    static String roster(ContactSteps.Peer p, String name, String verify) {
        return p.call("v3/phonebook/create", "name", name, "verify", verify).getAsJsonObject("data").get("pbid").getAsString();
    }

    /** Contacts > 花名册. */
    static Activity rosters(Activity main) {
        ContactSteps.contactsTab(main);
        ContactSteps.clickText(main, "花名册");
        Activity list = ContactSteps.next(5000);
        assertTrue(String.valueOf(list), list instanceof PhoneBookAty);
        return list;
    }

    /** P1: 花名册 lists the rosters I created and joined, with their members counted, and the join requests waiting. */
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
        Activity main = ContactSteps.logIn(me.mobile, "123456");
        Activity list = rosters(main);
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "校友会", 5000) && ContactSteps.shows(list, "车友群", 5000));
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "共3位群友", 5000));
        assertTrue(Launcher.texts(list), ContactSteps.shows(list, "1", 5000) && !Launcher.texts(list).contains("暂无新的申请"));
    }

    /**
     * P2: + > a name > 完成 is refused without an own card; with a card the roster is made and opens.
     * Ignored for now: under Robolectric the new screen's decor view blocks descendant focus, so
     * getCurrentFocus() is null when 完成 hides the keyboard (CreatePhonebookAty line 108).
     */
    @org.junit.Ignore("the form's window gives no field the focus under Robolectric; see the comment")
    @Test
    public void createRoster() {
        Activity main = Launcher.signUp(Launcher.newMobile(), ContactSteps.PASSWORD);
        Activity list = rosters(main);
        Launcher.click(list, R.id.txtRight);
        Activity create = ContactSteps.next(5000);
        assertTrue(String.valueOf(create), create instanceof CreatePhonebookAty);
        Launcher.type(create, R.id.create_pb_name, "读书会");
        Launcher.type(create, R.id.create_pb_introduce, "每月读一本书");
        Launcher.click(create, R.id.txtRight);
        assertTrue(Launcher.await(() -> "请先创建名片".equals(ShadowToast.getTextOfLatestToast()), 5000));
        card(ContactSteps.Peer.me(), "远山贸易");
        Launcher.click(create, R.id.txtRight);
        Activity group = ContactSteps.next(5000);
        assertTrue(String.valueOf(group), group instanceof PhoneBookGroupsAty);
        assertTrue(Launcher.texts(group), ContactSteps.shows(group, "读书会", 5000));
        assertTrue(ContactSteps.Peer.me().call("v3/phonebook/grouplist").toString().contains("每月读一本书"));
    }
}
