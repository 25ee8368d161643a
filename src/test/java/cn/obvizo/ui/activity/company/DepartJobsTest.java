/*
 * Robolectric tests that drive the organisation chart screens through the launcher and check both
 * what the screens show and what the server replacement holds. Each test signs up a new mobile and
 * creates one organisation through the Contacts screens. It then reaches the chart either through
 * the admin hub (manage mode) or by tapping the organisation's row in Contacts. Server state is
 * read back with the new user's token: the first organisation in getcorplist supplies the
 * corptoken for departandmember, so the tests rely on that user having only the organisation just
 * made. Other people come from Peer and, through Steps.joinedPeer, have joined before the chart
 * opens.
 */
package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.ui.activity.CurdDepartAndMemberAty;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Department and member jobs from the launcher, against the server replacement. A tall
 * phone, so that the chart shows all its rows at once.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class DepartJobsTest {

    /** Opens the org chart in manage mode from the hub's 部门 row. */
    static Activity manage(Activity main, String corp) {
        // The hub reached from Contacts goes straight to chart, so the caller gets a chart already
        // checked for its type and given time to load.
        return chart(Steps.openHub(main, corp));
    }

    /**
     * Kept apart from manage so that the department test can hold on to its hub and reopen the
     * chart from it after the first chart finishes.
     */
    private static Activity chart(Activity hub) {
        Launcher.click(hub, R.id.rl_depart);
        Activity chart = Launcher.next(5000);
        assertTrue(chart instanceof ManageDepartAndMemberAty);
        // The condition is never true, so the call serves only as a pause of its whole limit,
        // letting the chart fill its rows before callers read or click them.
        Launcher.await(() -> false, 500);
        return chart;
    }

    /** A department added in manage mode shows in the chart, is renamed, then deleted. */
    @Test
    public void addRenameDeleteDepartment() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "云杉软件有限公司").finish();
        // The hub is kept rather than going through manage, because after the rename the chart is
        // closed and must be opened again from this same hub.
        Activity hub = Steps.openHub(main, "云杉软件有限公司");
        Activity chart = chart(hub);
        Launcher.click(chart, R.id.txtAddDepart);
        Activity add = Launcher.next(5000);
        assertTrue(add instanceof CurdDepartAndMemberAty);
        Launcher.type(add, R.id.etDepartName, "研发部");
        Launcher.click(add, R.id.txtRight);
        // The form finishing is taken as the save having gone through; the chart's texts then
        // serve as the failure message if the new row never shows.
        assertTrue(Launcher.await(add::isFinishing, 5000));
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "研发部", 5000));

        // Tapping the department goes into it; the 联系人 text appearing is what the test takes as
        // having entered.
        Launcher.clickText(chart, "研发部");
        assertTrue(Launcher.await(() -> Launcher.texts(chart).contains("联系人"), 5000));
        Launcher.click(chart, R.id.txtUpdateDepart);
        Activity edit = Launcher.next(5000);
        Launcher.type(edit, R.id.etDepartName, "产品研发部");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        // Hands the edit screen's result code and data to the chart, as the system would on a
        // device, so the chart can react to the rename.
        Steps.returnResult(chart, edit);
        // Tapping 联系人 here closes the chart, as the next assertion requires, so a new chart is
        // opened from the kept hub to see the new name.
        Launcher.clickText(chart, "联系人");
        assertTrue(chart.isFinishing());
        Activity again = chart(hub);
        assertTrue(Launcher.texts(again), Launcher.shows(again, "产品研发部", 5000));
        Launcher.clickText(again, "产品研发部");
        // Another pause with a never-true condition, so the department is open before its edit
        // button is pressed.
        Launcher.await(() -> false, 500);

        Launcher.click(again, R.id.txtUpdateDepart);
        Activity delete = Launcher.next(5000);
        Launcher.click(delete, R.id.linearDeleteDepart);
        // The delete asks for confirmation, and 确定 on the dialog gives it.
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(delete::isFinishing, 5000));
        Steps.returnResult(again, delete);
        // The name may leave the chart only once the returned result is handled, so the check
        // polls for up to five seconds.
        assertTrue(Launcher.texts(again), Launcher.await(() -> !Launcher.texts(again).contains("产品研发部"), 5000));
    }

    /** A member added in manage mode by his mobile (the name comes from his account) is on the server's list with his name; his position is edited, and deleting him takes him off. */
    @Test
    public void addAndDeleteMember() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "银杏教育有限公司").finish();
        Activity chart = manage(main, "银杏教育有限公司");
        Launcher.click(chart, R.id.txtAddMember);
        Activity add = Launcher.next(5000);
        // The peer is registered before his mobile is typed, so the form can find his account and
        // fill in his name, which the next assertion waits for.
        String mobile = Peer.register("周小舟").mobile;
        Launcher.type(add, R.id.etPhone, mobile);
        assertTrue(Launcher.texts(add), Launcher.shows(add, "周小舟", 5000));
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.texts(add), Launcher.await(add::isFinishing, 5000));
        // The signed-up user's token, read from the app's global state, lets the test ask the
        // server directly instead of relying on the screen.
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        // Takes the first organisation's corptoken; this user made only one, so it is the one just
        // created.
        String corptoken = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corptoken").getAsString();
        // ismanage 1 asks for the chart as manage mode sees it; the whole answer is turned into
        // text and searched for the name.
        String chartData = Launcher.postAs(token, "v3/corp/departandmember", "corptoken", corptoken, "ismanage", "1").toString();
        assertTrue(chartData, chartData.contains("周小舟"));
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "周小舟", 5000));

        // In manage mode a member's row opens a form with a position field, used here to edit him.
        Launcher.clickText(chart, "周小舟");
        Activity edit = Launcher.next(5000);
        Launcher.type(edit, R.id.etJop, "教研组长");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        // Read again from the server, since the new position is checked there and not on the
        // chart.
        chartData = Launcher.postAs(token, "v3/corp/departandmember", "corptoken", corptoken, "ismanage", "1").toString();
        assertTrue(chartData, chartData.contains("教研组长"));

        Launcher.clickText(chart, "周小舟");
        Activity delete = Launcher.next(5000);
        Launcher.click(delete, R.id.linearDeleteMember);
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(delete::isFinishing, 5000));
        chartData = Launcher.postAs(token, "v3/corp/departandmember", "corptoken", corptoken, "ismanage", "1").toString();
        assertTrue(chartData, !chartData.contains("周小舟"));
        assertTrue(Launcher.texts(chart), Launcher.await(() -> !Launcher.texts(chart).contains("周小舟"), 5000));
    }

    /** A member opens his organisation's row in Contacts: the chart shows its departments and members, its sort pop-up marks the order chosen when reopened, a member's row opens his profile. */
    @Test
    public void browseChart() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "枫林医药有限公司").finish();
        // joinedPeer finds the organisation by this shorter search key; the user then approves the
        // application, so the peer is a member before the chart opens.
        Steps.joinedPeer("郑医生", "枫林医药");
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corptoken = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corptoken").getAsString();
        // The department is made straight on the server, so only the browsing is done on screen.
        Launcher.postAs(token, "v3/department/create", "corptoken", corptoken, "deptname", "药剂科");
        ContactSteps.contactsTab(main);
        assertTrue(Launcher.shows(main, "枫林医药有限公司", 5000));
        // Tapping the row itself, not its manage button, opens the chart outside manage mode.
        Launcher.clickText(main, "枫林医药有限公司");
        Activity chart = Launcher.next(5000);
        assertTrue(chart instanceof ManageDepartAndMemberAty);
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "药剂科", 5000) && Launcher.shows(chart, "郑医生", 5000));
        Launcher.click(chart, R.id.ll_sort);
        // The pop-up is taken from the application shadow right after it opens; the same object is
        // checked after reopening, so the chart is expected to reuse its pop-up.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Steps.clickIn(sort.getContentView(), R.id.sortbyname_rl);
        // Reopening must show the name mark and hide the default one, which proves the chosen
        // order is remembered.
        Launcher.click(chart, R.id.ll_sort);
        assertTrue(sort.isShowing() && sort.getContentView().findViewById(R.id.sortMarkName).getVisibility() == View.VISIBLE
                && sort.getContentView().findViewById(R.id.sortMarkDefault).getVisibility() == View.GONE);
        // Dismissed by hand so that it does not cover the rows clicked next.
        sort.dismiss();
        Launcher.clickText(chart, "郑医生");
        Activity profile = Launcher.next(5000);
        assertTrue(Launcher.texts(profile), Launcher.shows(profile, "郑医生", 5000));
        // The profile is finished directly and the chart used again at once.
        profile.finish();
        // The department holds no members, so entering it must drop the peer's row while 联系人
        // appears.
        Launcher.clickText(chart, "药剂科");
        assertTrue(Launcher.texts(chart), Launcher.await(() -> !Launcher.texts(chart).contains("郑医生")
                && Launcher.texts(chart).contains("联系人"), 5000));
    }

    /** The chart's search row finds a member of the organisation by part of his name. */
    @Test
    public void searchMembers() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "柳岸律师事务所").finish();
        Steps.joinedPeer("冯律师", "柳岸律师");
        ContactSteps.contactsTab(main);
        assertTrue(Launcher.shows(main, "柳岸律师事务所", 5000));
        Launcher.clickText(main, "柳岸律师事务所");
        Activity chart = Launcher.next(5000);
        // A pause with a never-true condition, so the chart is ready before its search row is
        // pressed.
        Launcher.await(() -> false, 500);
        Launcher.click(chart, R.id.vSearch);
        Activity search = Launcher.next(5000);
        // Only one character of the name is typed, so the search has to match by part.
        Launcher.type(search, R.id.et_search, "冯");
        assertTrue(Launcher.texts(search), Launcher.shows(search, "冯律师", 5000));
    }

    /** "更多" > batch operation in manage mode: a member picked and batch-deleted leaves the organisation. */
    @Test
    public void batchDelete() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "槐序印刷有限公司").finish();
        Peer han = Steps.joinedPeer("韩师傅", "槐序印刷");
        Activity chart = manage(main, "槐序印刷有限公司");
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "韩师傅", 5000));
        // The title's right-hand button opens a dialog whose tv_operator_together entry switches
        // the chart to picking rows.
        Launcher.click(chart, R.id.txtRight);
        Steps.clickDialogId(R.id.tv_operator_together);
        Launcher.clickText(chart, "韩师傅");
        Launcher.click(chart, R.id.tv_batch_delete);
        Launcher.clickDialog("确定");
        assertTrue(Launcher.texts(chart), Launcher.await(() -> !Launcher.texts(chart).contains("韩师傅"), 5000));
        // Asked as the peer: data fails the test unless the call answers code 0, and his
        // organisation list must no longer hold the name.
        String corps = han.data("v3/corp/getcorplist").toString();
        assertTrue(corps, !corps.contains("槐序印刷有限公司"));
    }
}
