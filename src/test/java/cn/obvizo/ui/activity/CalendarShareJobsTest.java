/*
 * Runs calendar sharing between accounts: helper steps register other people and create labels and
 * events for them straight on the server through Launcher.postAs, while the signed-in user walks
 * the app UI from the workbench's 日程 entry. The tests read the 共享给我 page through shareView and
 * shown, which find the ShareScheduleFgt among the schedule activity's fragments, and compare its
 * tabs and event rows with what was shared. share needs the receiving user's uid, so that user
 * must exist first. The class runs on a screen 1600dp tall, and RecyclerView child counts cover
 * laid-out rows only.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.fragment.ShareScheduleFgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar jobs from the launcher: schedules that pass between two people. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CalendarShareJobsTest {

    /** Two people share a label with me; 共享给我 shows one tab a person with his events, and the order is changed. */
    @Test
    public void sharedWithMeAndReorderPeople() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // Signing up makes the new account the app's current user, so this uid is the one the
        // others share with.
        String me = IBOSApp.user.uid;
        // 张三 shares before 李四, and the person tabs are later expected in that order.
        share(register("张三"), "项目组", me, "张三的周会");
        share(register("李四"), "销售组", me, "李四的拜访");
        Activity schedule = openSchedule(main);
        TabLayout tabs = Launcher.view(schedule, R.id.tablayout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        // Tab 1 of the main tab layout is clicked through the parent of its custom view; the share
        // fragment may not exist yet, so shareView is checked for null before its person tabs are
        // counted.
        assertTrue(Launcher.await(() -> shareView(schedule) != null
                && shareView(schedule).<TabLayout>findViewById(R.id.tl_sharelist).getTabCount() == 2, 5000));
        TabLayout people = shareView(schedule).findViewById(R.id.tl_sharelist);
        assertEquals("张三", people.getTabAt(0).getText().toString());
        assertEquals("李四", people.getTabAt(1).getText().toString());
        // With the first person tab selected, only 张三's event is listed.
        assertTrue(Launcher.await(() -> shown(schedule).equals("张三的周会"), 5000));
        ((View) people.getTabAt(1).view).performClick();
        assertTrue(Launcher.await(() -> shown(schedule).equals("李四的拜访"), 5000));
        // 排序: 李四 is dragged to the top; the tabs follow and 李四 stays shown
        shareView(schedule).findViewById(R.id.ll_sort).performClick();
        Activity sort = Launcher.next(5000);
        RecyclerView rows = Launcher.view(sort, R.id.rv_recycler);
        assertTrue(Launcher.await(() -> rows.getChildCount() == 2, 3000));
        assertEquals("张三", rows.getChildAt(0).<TextView>findViewById(R.id.tv_name).getText().toString());
        ((CalendarShareSortAty) sort).onItemMove(1, 0);
        sort.onBackPressed();
        Launcher.await(() -> true, 0);
        // Robolectric does not hand a finished activity's result back by itself, so the sort
        // screen's result code and intent are delivered to the schedule screen here.
        shadowOf(schedule).receiveResult(sort.getIntent(), shadowOf(sort).getResultCode(), shadowOf(sort).getResultIntent());
        Launcher.await(() -> true, 0);
        // The same people TabLayout found before sorting is read again, so the new order must
        // reach that instance.
        assertEquals("李四", people.getTabAt(0).getText().toString());
        assertEquals("张三", people.getTabAt(1).getText().toString());
        assertTrue(Launcher.await(() -> shown(schedule).equals("李四的拜访"), 5000));
    }

    /** I share a label with a person picked in SelectMemberAty, then remove him in 移除共享人员. */
    @Test
    public void shareLabelAndRemoveSharer() {
        String[] peer = register("王五");
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        ContactSteps.follow(main, peer[1], "王五");
        Activity schedule = openSchedule(main);
        assertTrue(Launcher.await(() -> ((ScheduleAty) schedule).obtainLabelList() != null, 5000));
        View page = CalendarJobsTest.mySchedule(schedule);
        page.findViewById(R.id.tv_drop_menu).performClick();
        RecyclerView tags = page.findViewById(R.id.rv_drop_content);
        assertTrue(Launcher.await(() -> tags.getChildCount() == 3, 3000));
        tags.getChildAt(2).performClick();
        Activity add = Launcher.next(5000);
        Launcher.type(add, R.id.tv_name_label, "团队");
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.await(add::isFinishing, 5000));
        assertTrue(Launcher.await(() -> CalendarJobsTest.tag(tags, "团队") != null, 5000));
        CalendarJobsTest.tag(tags, "团队").findViewById(R.id.fl_edit).performClick();
        Activity setting = Launcher.next(5000);
        RecyclerView members = Launcher.view(setting, R.id.rv_share_members);
        // Before anyone is added the members row holds one cell, the + that opens the picker.
        assertTrue(Launcher.await(() -> members.getChildCount() == 1, 3000));
        // + opens the people picker; 王五 is picked and confirmed
        members.getChildAt(0).performClick();
        Activity select = Launcher.next(5000);
        assertTrue(String.valueOf(select), select instanceof SelectMemberAty);
        // A one-element array lets the lambda hand the found row out, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        assertTrue(Launcher.texts(select), Launcher.await(() -> (row[0] = ContactSteps.rowOf(select.getWindow().getDecorView(), "王五")) != null, 5000));
        row[0].findViewById(R.id.cb_select).performClick();
        Launcher.click(select, R.id.btnSure);
        // With 王五 added the row holds three cells; the third is the − that opens the removal
        // screen.
        assertTrue(Launcher.await(() -> members.getChildCount() == 3, 5000));
        assertTrue(Launcher.texts(setting), Launcher.texts(setting).contains("王五"));
        // The server is asked with 王五's own token whether 团队 now appears in his member list.
        assertTrue(Launcher.postAs(peer[0], "v3/calendar/memberlist").toString().contains("团队"));
        // - opens 移除共享人员: 王五 is ticked and removed
        members.getChildAt(2).performClick();
        Activity remove = Launcher.next(5000);
        assertTrue(String.valueOf(remove), remove instanceof ScheduleRemoveShareAty);
        RecyclerView rows = Launcher.view(remove, R.id.rv_members);
        // The message shows laid-out rows, adapter items and the screen's texts; two rows are
        // expected, and the second, ticked next, is 王五.
        assertTrue(rows.getChildCount() + " " + rows.getAdapter().getItemCount() + Launcher.texts(remove), Launcher.await(() -> rows.getChildCount() == 2, 3000));
        rows.getChildAt(1).performClick();
        // The confirm button counts the ticked people, so one tick reads 确定(1).
        assertEquals("确定(1)", Launcher.<TextView>view(remove, R.id.txtRight).getText().toString());
        Launcher.click(remove, R.id.txtRight);
        assertTrue(Launcher.await(() -> remove.isFinishing() && members.getChildCount() == 1, 5000));
        assertTrue(Launcher.texts(setting), !Launcher.texts(setting).contains("王五"));
        // Once removed, 团队 must no longer appear in 王五's member list on the server.
        assertTrue(!Launcher.postAs(peer[0], "v3/calendar/memberlist").toString().contains("团队"));
    }

    // ---- steps ----

    /** From the workbench of the signed-in main screen, 日程. */
    static Activity openSchedule(Activity main) {
        // rdibApply switches the main screen to the workbench, where the 日程 module is looked up by
        // its text until it appears.
        Launcher.click(main, R.id.rdibApply);
        assertTrue("no 日程 on the workbench", Launcher.await(() -> CalendarJobsTest.module(main.getWindow().getDecorView(), "日程") != null, 5000));
        CalendarJobsTest.module(main.getWindow().getDecorView(), "日程").performClick();
        Activity schedule = Launcher.next(5000);
        assertTrue(String.valueOf(schedule), schedule instanceof ScheduleAty);
        return schedule;
    }

    static View shareView(Activity schedule) {
        // Gives the view of the first ShareScheduleFgt in the support fragment manager, or null
        // while none is added; shown does not check for null, so callers wait for a non-null
        // result first.
        for (Fragment f : ((FragmentActivity) schedule).getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareScheduleFgt) {
                return f.getView();
            }
        }
        return null;
    }

    /** The names of the events that the shared page lists, one a line. */
    static String shown(Activity schedule) {
        // Rows without tv_schedule_name are skipped, names are joined with newlines, and a page
        // with no events gives an empty string.
        StringBuilder out = new StringBuilder();
        RecyclerView rv = shareView(schedule).findViewById(R.id.rv_calendar);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.tv_schedule_name);
            if (t != null) {
                out.append(out.length() > 0 ? "\n" : "").append(t.getText());
            }
        }
        return out.toString();
    }

    /** A second person, on another phone: registers and returns his access token, uid and mobile. */
    static String[] register(String realname) {
        String mobile = Launcher.newMobile();
        JsonObject data = Launcher.register(mobile, realname);
        // The array is {access token, uid, mobile}; peer[0] signs postAs calls and peer[1] is used
        // to follow the person.
        return new String[]{data.get("accesstoken").getAsString(), data.get("uid").getAsString(), mobile};
    }

    /** The person makes a label shared with a uid and an event under it tomorrow; returns the label id. */
    static String share(String[] peer, String label, String with, String event) {
        // The label gets colour "2" and range_uid set to the other person's uid; its id comes back
        // under data.labelid.
        String labelid = Launcher.postAs(peer[0], "v3/calendar/labelcreate", "name", label, "colour", "2", "range_uid", with)
                .getAsJsonObject("data").get("labelid").getAsString();
        // begin is in Unix seconds one day ahead and the event ends an hour later; for example now
        // = 1,000 s gives begin 87,400 and end 91,000.
        long begin = System.currentTimeMillis() / 1000 + 86400;
        Launcher.postAs(peer[0], "v3/calendar/create", "content", event, "labelid", labelid,
                "begintime", String.valueOf(begin), "endtime", String.valueOf(begin + 3600));
        return labelid;
    }

    /**
     * The server ends my session while 共享给我 shows a person's event; the label picked then
     * answers without events, and the page no longer lists the old one.
     */
    @Test
    public void sharedEventsGoWhenListFails() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        share(register("周八"), "研发组", IBOSApp.user.uid, "周八的评审");
        Activity schedule = openSchedule(main);
        TabLayout tabs = Launcher.view(schedule, R.id.tablayout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        assertTrue(Launcher.await(() -> shareView(schedule) != null && shown(schedule).equals("周八的评审"), 5000));
        // Logging out on the server ends my token while the app still holds it, so the next list
        // request made by the page gets no events.
        Launcher.postAs(IBOSApp.user.account.userToken, "v3/users/logout");
        shareView(schedule).findViewById(R.id.tv_drop_menu).performClick();
        RecyclerView tags = shareView(schedule).findViewById(R.id.rv_drop_content);
        // On the share page the drop menu lists two rows; the second is picked, and its answer
        // must leave the event list empty.
        assertTrue(Launcher.await(() -> tags.getChildCount() == 2, 3000));
        tags.getChildAt(1).performClick();
        assertTrue(shown(schedule), Launcher.await(() -> shown(schedule).isEmpty(), 5000));
    }
}
