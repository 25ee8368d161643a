package cn.obvizo.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.fragment.MyScheduleFgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar jobs from the launcher, against the server replacement; the steps are shared with CalendarLabelReminderJobsTest. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /** 日程 shows this month, holidays marked 休, and folds into the week view. */
    @Test
    public void myScheduleByMonthAndWeekWithHolidays() {
        Activity schedule = openSchedule();
        View page = mySchedule(schedule);
        TextView month = page.findViewById(R.id.tv_current_date);
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(Calendar.getInstance().getTime()), month.getText().toString());
        // swipe back to the last October: 1 October is a day off. The calendar goes back to the
        // chosen day's month when the events or the holidays come in, so swipe again as a person would.
        ViewPager months = page.findViewById(R.id.calendar_viewpager);
        boolean october = Launcher.await(() -> {
            if (!month.getText().toString().endsWith("年10月")) {
                months.setCurrentItem(months.getCurrentItem() - 1, false);
                return false;
            }
            return "休".equals(cellOf(months, 1).<TextView>findViewById(R.id.tv_holiday).getText().toString())
                    && cellOf(months, 1).findViewById(R.id.tv_holiday).getVisibility() == View.VISIBLE;
        }, 5000);
        assertTrue(month.getText().toString(), october);
        // the handle folds the month into the week view
        page.findViewById(R.id.handmove).performClick();
        assertEquals(View.GONE, months.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.calendar_viewpager_week).getVisibility());
    }

    /** On today, the label menu opened and closed again leaves no button to go to today. */
    @Test
    public void labelMenuClosedOnTodayShowsNoGoToday() {
        Activity schedule = openSchedule();
        View page = mySchedule(schedule);
        Launcher.tap(page.findViewById(R.id.tv_drop_menu));
        Launcher.tap(page.findViewById(R.id.tv_drop_menu));
        assertEquals(View.GONE, page.findViewById(R.id.ll_gotoday).getVisibility());
    }

    /** + creates an all-day event with a label, weekly repeat and a reminder a day before. */
    @Test
    public void createEventWithLabelRepeatReminderAllDay() {
        Activity schedule = openSchedule();
        Launcher.click(schedule, R.id.fab);
        Activity edit = Launcher.next(5000);
        Launcher.type(edit, R.id.et_name, "项目周会");
        pickDayInSheet(1);
        Launcher.click(edit, R.id.cb_showgate);
        pick(edit, R.id.ll_show_repeat, "每周");
        pick(edit, R.id.ll_remind, "提前1天");
        pick(edit, R.id.ll_tag, "我的日程");
        assertEquals("每周", Launcher.<TextView>view(edit, R.id.tv_repeat_value).getText().toString());
        assertEquals("提前1天", Launcher.<TextView>view(edit, R.id.tv_remind_value).getText().toString());
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        View item = awaitItem(schedule, "项目周会");
        assertEquals("全天", item.<TextView>findViewById(R.id.tv_hour).getText().toString());
        // open it again: the screen reads back what was saved
        item.performClick();
        Activity view = Launcher.next(5000);
        String texts = Launcher.texts(view);
        assertTrue(texts, texts.contains("每周") && texts.contains("提前1天") && texts.contains("我的日程"));
    }

    /** A remark cleared with its arrow and added again starts empty, as the event now holds it. */
    @Test
    public void remarkClearedThenAddedAgain() {
        Activity edit = create(openSchedule(), "周会", 1);
        Launcher.click(edit, R.id.ll_show_remark);
        Launcher.type(edit, R.id.et_remark, "带电脑");
        Launcher.click(edit, R.id.iv_remark_arrow);
        Launcher.click(edit, R.id.ll_show_remark);
        assertEquals("", Launcher.<TextView>view(edit, R.id.et_remark).getText().toString());
    }

    /** An event is edited (its start hour moved), saved, then deleted. */
    @Test
    public void editMoveAndDeleteEvent() {
        Activity schedule = openSchedule();
        Activity edit = create(schedule, "客户拜访", 2);
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        awaitItem(schedule, "客户拜访").performClick();
        Activity event = Launcher.next(5000);
        assertEquals("编辑", Launcher.<TextView>view(event, R.id.txtRight).getText().toString());
        Launcher.click(event, R.id.txtRight);
        // the event starts and ends at this hour two days ahead; 23 is past its end at any hour but 23
        tapInSheet(R.id.rv_hours, "23");
        Launcher.type(event, R.id.et_name, "客户拜访改期");
        Launcher.click(event, R.id.txtRight);
        assertTrue(Launcher.await(() -> "编辑".equals(Launcher.<TextView>view(event, R.id.txtRight).getText().toString()), 5000));
        assertEquals("23:00", Launcher.<TextView>view(event, R.id.tv_start_hour).getText().toString());
        assertEquals("the end follows a start moved past it", "23:00", Launcher.<TextView>view(event, R.id.tv_end_hour).getText().toString());
        assertEquals("23:00", awaitItem(schedule, "客户拜访改期").<TextView>findViewById(R.id.tv_hour).getText().toString());
        Launcher.click(event, R.id.ll_event_delete);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.tv_event_delete).performClick();
        assertTrue(Launcher.await(event::isFinishing, 5000));
        assertTrue(Launcher.await(() -> myScheduleFgtView(schedule).findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE, 5000));
    }

    /** The server ends my session while 日程 marks today's event; the label picked then answers without events, and the mark goes. */
    @Test
    public void eventMarkGoesWhenListFails() {
        Activity schedule = openSchedule();
        Activity edit = create(schedule, "周报", 0);
        Launcher.click(edit, R.id.txtRight);
        awaitItem(schedule, "周报");
        ViewPager months = mySchedule(schedule).findViewById(R.id.calendar_viewpager);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertTrue(Launcher.await(() -> cellOf(months, today).findViewById(R.id.imv_point).getVisibility() == View.VISIBLE, 5000));
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/users/logout");
        Launcher.tap(mySchedule(schedule).findViewById(R.id.tv_drop_menu));
        RecyclerView tags = mySchedule(schedule).findViewById(R.id.rv_drop_content);
        assertTrue(Launcher.await(() -> tags.getChildCount() > 1, 3000));
        tags.getChildAt(1).performClick();
        assertTrue(Launcher.await(() -> cellOf(months, today).findViewById(R.id.imv_point).getVisibility() != View.VISIBLE, 5000));
    }



    /** The colour of the label as the schedule screen holds it from the server's label list. */
    static int colourOf(Activity schedule, String name) {
        for (cn.obvizo.library.bo.ScheduleLabel l : ((ScheduleAty) schedule).obtainLabelList()) {
            if (name.equals(l.getName())) {
                return l.getColour();
            }
        }
        return -1;
    }

    static View tag(RecyclerView tags, String name) {
        for (int i = 0; i < tags.getChildCount(); i++) {
            TextView t = tags.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && name.equals(t.getText().toString())) {
                return tags.getChildAt(i);
            }
        }
        return null;
    }

    // ---- steps ----

    static Activity openSchedule() {
        return openSchedule(Launcher.signUp(Launcher.newMobile(), "secret123"));
    }

    /** From the workbench of the signed-in main screen, 日程, once its labels and list are loaded. */
    static Activity openSchedule(Activity main) {
        Launcher.click(main, R.id.rdibApply);
        assertTrue("no 日程 on the workbench", Launcher.await(() -> module(main.getWindow().getDecorView(), "日程") != null, 5000));
        module(main.getWindow().getDecorView(), "日程").performClick();
        Activity schedule = Launcher.next(5000);
        assertTrue(String.valueOf(schedule), schedule instanceof ScheduleAty);
        assertTrue("labels not loaded", Launcher.await(() -> ((ScheduleAty) schedule).obtainLabelList() != null
                && myScheduleFgtView(schedule) != null
                && myScheduleFgtView(schedule).<RecyclerView>findViewById(R.id.rv_calendar).getAdapter() != null, 5000));
        return schedule;
    }

    static View myScheduleFgtView(Activity schedule) {
        for (Fragment f : ((FragmentActivity) schedule).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyScheduleFgt) {
                return f.getView();
            }
        }
        return null;
    }

    static View mySchedule(Activity schedule) {
        return myScheduleFgtView(schedule);
    }

    /** Starts a new event on the + button: its name and a day some days ahead, on the default hour. */
    static Activity create(Activity schedule, String name, int daysAhead) {
        Launcher.click(schedule, R.id.fab);
        Activity edit = Launcher.next(5000);
        Launcher.type(edit, R.id.et_name, name);
        pickDayInSheet(daysAhead);
        return edit;
    }

    /** In the date-time sheet that is open, taps the day some days from today, then closes it. */
    static void pickDayInSheet(int daysAhead) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no date sheet", sheet != null && sheet.isShowing());
        ViewPager pager = sheet.getWindow().getDecorView().findViewById(R.id.calendar_viewpager);
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        first.add(Calendar.DATE, -(first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, daysAhead);
        int index = 0;
        while (first.get(Calendar.YEAR) != day.get(Calendar.YEAR) || first.get(Calendar.DAY_OF_YEAR) != day.get(Calendar.DAY_OF_YEAR)) {
            first.add(Calendar.DATE, 1);
            index++;
        }
        LinearLayout page = (LinearLayout) shownPage(pager);
        ((ViewGroup) page.getChildAt(index / 7)).getChildAt(index % 7).performClick();
        Launcher.await(() -> true, 0);
        sheet.dismiss();
        Launcher.await(() -> true, 0);
    }

    /** In the date-time sheet that is open, taps the cell of the grid that shows the text, then closes it. */
    static void tapInSheet(int grid, String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("no date sheet", sheet != null && sheet.isShowing());
        RecyclerView rv = sheet.getWindow().getDecorView().findViewById(grid);
        View cell = null;
        for (int i = 0; i < rv.getChildCount() && cell == null; i++) {
            View c = rv.getChildAt(i);
            TextView t = c.findViewById(R.id.tv_time);
            if (t != null && text.equals(t.getText().toString().replaceFirst("^0", ""))
                    || t != null && text.equals(t.getText().toString())) {
                cell = c.findViewById(R.id.ll_item) != null ? c.findViewById(R.id.ll_item) : c;
            }
        }
        assertTrue("no " + text + " in the sheet", cell != null);
        cell.performClick();
        Launcher.await(() -> true, 0);
        sheet.dismiss();
        Launcher.await(() -> true, 0);
    }

    static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object p = pager.getChildAt(i).getTag(R.id.tag_calendar);
            if (p instanceof Integer && (Integer) p == pager.getCurrentItem()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no calendar page shown");
    }

    /** The cell of the shown month page for the given day of that month. */
    static View cellOf(ViewPager months, int dayOfMonth) {
        LinearLayout page = (LinearLayout) shownPage(months);
        boolean inMonth = false;
        for (int r = 0; r < page.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) page.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                String day = row.getChildAt(c).<TextView>findViewById(R.id.gongli).getText().toString();
                if ("1".equals(day)) {
                    inMonth = !inMonth || r == 0;
                    if (inMonth && dayOfMonth == 1) {
                        return row.getChildAt(c);
                    }
                } else if (inMonth && String.valueOf(dayOfMonth).equals(day)) {
                    return row.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no day " + dayOfMonth);
    }

    /** Opens a selector screen from a row of the screen, taps the entry with the text and brings its answer back. */
    static void pick(Activity screen, int row, String entry) {
        if (row == R.id.ll_show_repeat) {
            // 添加重复 is touched as a finger does, where the screen shows it
            Launcher.touch(Launcher.view(screen, row));
        } else {
            Launcher.click(screen, row);
        }
        Activity selector = Launcher.next(5000);
        RecyclerView rv = Launcher.view(selector, R.id.rv);
        assertTrue(Launcher.await(() -> rv.getChildCount() > 0, 3000));
        View chosen = null;
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && entry.equals(name.getText().toString())) {
                chosen = rv.getChildAt(i);
            }
        }
        assertTrue("no " + entry + " on " + selector.getClass().getSimpleName() + ":\n" + Launcher.texts(selector), chosen != null);
        chosen.performClick();
        Launcher.await(() -> true, 0);
        assertTrue(selector.isFinishing());
        shadowOf(screen).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        Launcher.await(() -> true, 0);
    }

    /** Waits for the event to show in my schedule's list and returns its row. */
    static View awaitItem(Activity schedule, String name) {
        View[] found = new View[1];
        boolean shown = Launcher.await(() -> {
            RecyclerView rv = myScheduleFgtView(schedule).findViewById(R.id.rv_calendar);
            for (int i = 0; i < rv.getChildCount(); i++) {
                TextView t = rv.getChildAt(i).findViewById(R.id.tv_schedule_name);
                if (t != null && name.equals(t.getText().toString())) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        }, 5000);
        assertTrue("no " + name + " in my schedule:\n" + Launcher.texts(schedule), shown);
        return found[0];
    }

    static View module(View view, String name) {
        if (view.getTag() instanceof Module && name.equals(((Module) view.getTag()).getName())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = module(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
