/*
 * Robolectric tests for further chart jobs: adding a member whose mobile has no account, moving
 * and deleting members in batch, reordering rows by dragging, and choosing members or admins
 * through pickers. Setup that a test is not about, such as departments, contacts, unjoined members
 * and department moves, is done with direct server calls using the signed-up user's token. Results
 * are checked on screen and, where order or membership matters, in the departandmember answer that
 * chartData fetches. Both corptoken and chartData ask the server afresh on every call and take the
 * first organisation listed, the only one each test's new user has. The drag helpers send raw
 * touch events to the chart's list so that sort mode sees a finger on a row's handle.
 */
package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static org.junit.Assert.assertTrue;

/**
 * More department and member jobs (a mobile without an account, batch move, drag
 * sort, pickers) from the launcher, against the server replacement. A tall phone, so that the
 * chart shows all its rows at once.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class DepartMoreJobsTest {

    /**
     * Every call asks the server twice, once for the corptoken and once for the chart, so polling
     * assertions below always see the latest state.
     */
    private static String chartData() {
        return Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/departandmember", "corptoken", corptoken(),
                "ismanage", "1").toString();
    }

    /** A mobile that has no account leaves the name open; the member is added under the name typed. */
    @Test
    public void addMemberWithoutAccount() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "蓝鲸物流有限公司").finish();
        Activity chart = DepartJobsTest.manage(main, "蓝鲸物流有限公司");
        Launcher.click(chart, R.id.txtAddMember);
        Activity add = Launcher.next(5000);
        // The new mobile has no account, so the form finds no name to fill in.
        Launcher.type(add, R.id.etPhone, Launcher.newMobile());
        // The phone field being enabled again is taken as the account lookup having ended; the
        // short pause after it lets the name field settle before it is checked.
        assertTrue(Launcher.await(() -> Launcher.view(add, R.id.etPhone).isEnabled(), 5000));
        Launcher.await(() -> false, 300);
        // The message is shown only on failure, when the name field is still disabled; with no
        // account the name has to be typed.
        assertTrue("the name is locked", Launcher.view(add, R.id.etMemberName).isEnabled());
        Launcher.type(add, R.id.etMemberName, "陆新人");
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.texts(add), Launcher.await(add::isFinishing, 5000));
        String data = chartData();
        assertTrue(data, data.contains("陆新人"));
    }

    /** "更多" > batch operation: a member picked and moved through the department picker lands in that department. */
    @Test
    public void batchMove() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "麦田烘焙有限公司").finish();
        // The target department is made on the server before the peer joins and before the chart
        // opens.
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/department/create", "corptoken", corptoken(), "deptname", "裱花间");
        Steps.joinedPeer("钱师傅", "麦田烘焙");
        Activity chart = DepartJobsTest.manage(main, "麦田烘焙有限公司");
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "钱师傅", 5000));
        Launcher.click(chart, R.id.txtRight);
        Steps.clickDialogId(R.id.tv_operator_together);
        Launcher.clickText(chart, "钱师傅");
        Launcher.click(chart, R.id.tv_batch_move);
        Activity picker = Launcher.next(5000);
        assertTrue(Launcher.texts(picker), Launcher.shows(picker, "麦田烘焙有限公司", 5000));
        // The picker first lists the organisation itself; its branch icon, not its name, opens the
        // level below as a new screen.
        Launcher.clickInRow(picker, "麦田烘焙有限公司", R.id.imgBranch);
        Activity top = Launcher.next(5000);
        assertTrue(Launcher.texts(top), Launcher.shows(top, "裱花间", 5000));
        Launcher.clickText(top, "裱花间");
        // btnSure confirms the move; the peer's row must then leave the top level and show up
        // inside 裱花间.
        Launcher.click(top, R.id.btnSure);
        assertTrue(Launcher.texts(chart), Launcher.await(() -> !Launcher.texts(chart).contains("钱师傅"), 5000));
        Launcher.clickText(chart, "裱花间");
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "钱师傅", 5000));
    }

    /** After a batch delete the 未加入 header still counts only the members not yet joined. */
    @Test
    public void batchDeleteKeepsUnjoinedCount() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "松涛茶行有限公司").finish();
        Steps.joinedPeer("孙师傅", "松涛茶行");
        // A new mobile added by addmember has no account, so that person stays unjoined and gives
        // the 未加入(1) header.
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/addmember", "corptoken", corptoken(),
                "mobile", Launcher.newMobile(), "realname", "邵新人");
        Activity chart = DepartJobsTest.manage(main, "松涛茶行有限公司");
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "未加入(1)", 5000));
        Launcher.click(chart, R.id.txtRight);
        Steps.clickDialogId(R.id.tv_operator_together);
        Launcher.clickText(chart, "孙师傅");
        Launcher.click(chart, R.id.tv_batch_delete);
        Launcher.clickDialog("确定");
        assertTrue(Launcher.texts(chart), Launcher.await(() -> !Launcher.texts(chart).contains("孙师傅"), 5000));
        // The deleted peer had joined, so the unjoined count of one must stay as it was.
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "未加入(1)", 5000));
    }

    /**
     * "更多" > 部门排序 / 成员排序: a row dragged by its handle above another, then "完成",
     * keeps its new place on the server.
     */
    @Test
    public void sortByDrag() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "青柠餐饮有限公司").finish();
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        Launcher.postAs(token, "v3/department/create", "corptoken", corptoken(), "deptname", "前厅部");
        Launcher.postAs(token, "v3/department/create", "corptoken", corptoken(), "deptname", "后厨部");
        Steps.joinedPeer("钟师傅", "青柠餐饮");
        // The user's own name as the app holds it, since the creator also has a member row to
        // compare.
        String me = cn.obvizo.app.IBOSApp.user.userinfo.userName;
        Activity chart = DepartJobsTest.manage(main, "青柠餐饮有限公司");
        assertTrue(Launcher.texts(chart), Launcher.shows(chart, "钟师傅", 5000));
        String texts = Launcher.texts(chart);
        // Checks the starting order by where each name first appears in the chart's texts: 前厅部
        // before 后厨部 and the user before the peer, so each drag below reverses a known order.
        assertTrue(texts, texts.indexOf("前厅部") < texts.indexOf("后厨部") && texts.indexOf(me) < texts.indexOf("钟师傅"));

        Launcher.click(chart, R.id.txtRight);
        // tv_depart_sort from the same dialog turns on department sorting, whose rows carry drag
        // handles.
        Steps.clickDialogId(R.id.tv_depart_sort);
        drag(chart, "后厨部", "前厅部");
        // The title's right-hand button pressed again saves the new order.
        Launcher.click(chart, R.id.txtRight);
        // Polls until the server gives 前厅部, now dragged below, a larger sort than 后厨部.
        assertTrue(chartData(), Launcher.await(() -> sortOf("前厅部") > sortOf("后厨部"), 5000));

        Launcher.click(chart, R.id.txtRight);
        Steps.clickDialogId(R.id.tv_member_sort);
        drag(chart, "钟师傅", me);
        Launcher.click(chart, R.id.txtRight);
        // For members the order is read from where each name first shows in the server's answer
        // text.
        assertTrue(chartData(), Launcher.await(() -> chartData().indexOf("钟师傅") < chartData().indexOf(me), 5000));
    }

    /**
     * In the add-member form, 选择人员 opens the people picker; its search finds a followed
     * contact, and the one tapped fills the form and is added.
     */
    @Test
    public void pickMemberFromSearch() {
        Peer wei = Peer.register("魏小宝");
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // The peer is made a contact before the organisation exists, so the people picker's search
        // can find him.
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/contact/create", "contact", wei.uid);
        Steps.createCorp(main, "竹林书院有限公司").finish();
        Activity chart = DepartJobsTest.manage(main, "竹林书院有限公司");
        Launcher.click(chart, R.id.txtAddMember);
        Activity add = Launcher.next(5000);
        // imgAddMember opens the people picker, and 搜索 in it opens a search screen.
        Launcher.click(add, R.id.imgAddMember);
        Activity pick = Launcher.next(5000);
        Launcher.clickText(pick, "搜索");
        Activity search = Launcher.next(5000);
        Launcher.type(search, R.id.et_search, "魏小");
        assertTrue(Launcher.texts(search), Launcher.shows(search, "魏小宝", 5000));
        Launcher.clickText(search, "魏小宝");
        // The tapped contact must fill the add form's phone field; matching his mobile shows the
        // right person was chosen.
        assertTrue(Launcher.texts(add), Launcher.await(() -> wei.mobile.equals(
                ((android.widget.TextView) Launcher.view(add, R.id.etPhone)).getText().toString()), 5000));
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.texts(add), Launcher.await(add::isFinishing, 5000));
        assertTrue(chartData(), chartData().contains("魏小宝"));
    }

    /** In the admin picker of the hub, a whole department ticked makes each of its members an admin. */
    @Test
    public void departmentAsAdmins() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "石桥检测有限公司").finish();
        Peer tang = Steps.joinedPeer("唐检测", "石桥检测");
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        // Keeps the new department's deptid from the create answer so the peer can be moved into
        // it.
        String deptid = Launcher.postAs(token, "v3/department/create", "corptoken", corptoken(), "deptname", "质检部")
                .getAsJsonObject("data").get("deptid").getAsString();
        Launcher.postAs(token, "v3/corp/batchmovemember", "corptoken", corptoken(), "members", tang.uid, "deptid", deptid);
        Activity hub = Steps.openHub(main, "石桥检测有限公司");
        // Clicks the row whose view type is 3 in the hub's admin list; the screen it opens is used
        // as the admin picker.
        Steps.clickRowOfType(hub, R.id.rv_admin, 3);
        Activity pick = Launcher.next(5000);
        assertTrue(Launcher.texts(pick), Launcher.shows(pick, "质检部", 5000));
        // Ticking the department, not the peer himself, must make its members admins.
        Launcher.clickText(pick, "质检部");
        Launcher.click(pick, R.id.btnSure);
        assertTrue(Launcher.await(() -> Launcher.postAs(token, "v3/corp/adminlist", "corptoken", corptoken()).toString()
                .contains(tang.uid), 5000));
    }

    /**
     * Takes the corptoken of the first organisation listed; with no organisation, get(0) fails the
     * test.
     */
    private static String corptoken() {
        return Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/getcorplist").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("corptoken").getAsString();
    }

    /**
     * Walks departlist in a fresh chart answer for the named department and returns its sort; if
     * none matches, fails with another copy of the chart answer.
     */
    private static int sortOf(String deptname) {
        for (com.google.gson.JsonElement d : com.google.gson.JsonParser.parseString(chartData()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("departlist")) {
            if (deptname.equals(d.getAsJsonObject().get("deptname").getAsString())) {
                return d.getAsJsonObject().get("sort").getAsInt();
            }
        }
        throw new AssertionError("no " + deptname + " in " + chartData());
    }

    /** A finger presses the drag handle of one row of the chart and moves it above another row, then lifts. */
    private static void drag(Activity chart, String from, String to) {
        android.support.v7.widget.RecyclerView list = Launcher.view(chart, R.id.listView_department);
        // The row is found by its text in the window, so the name must be on screen before
        // dragging.
        View row = rowOf(list, chart, from);
        View handle = row.findViewById(R.id.tv_sort);
        assertTrue("no handle on " + from, handle != null && handle.isShown());
        android.graphics.Rect r = new android.graphics.Rect();
        handle.getDrawingRect(r);
        // The handle's bounds are moved from its own coordinates into the list's, because the
        // events below go to the list.
        list.offsetDescendantRectToMyCoords(handle, r);
        float x = r.exactCenterX();
        float y = r.exactCenterY();
        // The dragged row's top ends a quarter of its height above the target's top. Example: row
        // top 300 and height 80, target top 100, give dy = 100 − 300 − 20 = −220.
        float dy = rowOf(list, chart, to).getTop() - row.getTop() - row.getHeight() / 4f;
        // All events share one down time, which marks them as one gesture.
        long t = android.os.SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, x, y);
        // Six moves cover 1/4, 2/4, 3/4 of dy and then three at full dy; with dy −220 the finger
        // rises 55, 110, 165, then 220 and holds there before lifting.
        for (int i = 1; i <= 6; i++) {
            touch(list, t, MotionEvent.ACTION_MOVE, x, y + dy * Math.min(i, 4) / 4);
        }
        touch(list, t, MotionEvent.ACTION_UP, x, y + dy);
    }

    /**
     * Finds the text anywhere in the window, then climbs parents up to the view directly inside
     * the list, which is the row; the assertion fails first when the text is absent.
     */
    private static View rowOf(android.support.v7.widget.RecyclerView list, Activity chart, String text) {
        View v = Launcher.find(chart.getWindow().getDecorView(), text);
        assertTrue(Launcher.texts(chart), v != null);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Builds the event at the given point in list coordinates and recycles it after dispatch,
        // since obtain draws events from a shared pool.
        MotionEvent e = MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        // A condition already true with no wait, called after each event as the other helpers are
        // called after each action.
        Launcher.await(() -> true, 0);
    }
}
