/*
 * Drives the calendar's label and reminder screens through their UI under Robolectric, using the
 * static steps of CalendarJobsTest to open the schedule screen and find its rows. Each test taps
 * views and waits with Launcher.await for the screen or the server to catch up. It then checks
 * what the UI, the server list or the shadowed alarm and notification services show. Every test
 * opens its own schedule screen first, and the tests share no state.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

import cn.obvizo.Launcher;
import cn.obvizo.R;

import static cn.obvizo.ui.activity.CalendarJobsTest.awaitItem;
import static cn.obvizo.ui.activity.CalendarJobsTest.colourOf;
import static cn.obvizo.ui.activity.CalendarJobsTest.create;
import static cn.obvizo.ui.activity.CalendarJobsTest.mySchedule;
import static cn.obvizo.ui.activity.CalendarJobsTest.openSchedule;
import static cn.obvizo.ui.activity.CalendarJobsTest.pick;
import static cn.obvizo.ui.activity.CalendarJobsTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calendar jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CalendarLabelReminderJobsTest {
    /** A label is added with a colour from the drop menu, renamed, recoloured and deleted. */
    @Test
    public void addRenameRecolourDeleteLabel() {
        Activity schedule = openSchedule();
        View page = mySchedule(schedule);
        page.findViewById(R.id.tv_drop_menu).performClick();
        RecyclerView tags = page.findViewById(R.id.rv_drop_content);
        // Before any label is added the drop menu lists three rows: the first is 全部日程, as the
        // third test relies on, and the third, clicked next, opens the add-label screen.
        assertTrue(Launcher.await(() -> tags.getChildCount() == 3, 3000));
        tags.getChildAt(2).performClick();
        Activity add = Launcher.next(5000);
        Launcher.type(add, R.id.tv_name_label, "客户");
        RecyclerView colours = Launcher.view(add, R.id.rv_color);
        assertTrue(Launcher.await(() -> colours.getChildCount() == 10, 3000));
        // The swatch at position 4 is picked, and colourOf is then expected to read 4 for the new
        // label, so the list position and the stored colour value must agree.
        colours.getChildAt(4).performClick();
        Launcher.click(add, R.id.txtRight);
        assertTrue(Launcher.await(add::isFinishing, 5000));
        // tag gives null until a row with that name is listed, so this wait ends once 客户 shows in
        // the menu.
        assertTrue(Launcher.await(() -> tag(tags, "客户") != null, 5000));
        assertEquals(4, colourOf(schedule, "客户"));
        tag(tags, "客户").findViewById(R.id.fl_edit).performClick();
        Activity edit = Launcher.next(5000);
        Launcher.click(edit, R.id.tv_name_update);
        // The rename box is a dialog rather than an activity, so it is taken as the latest dialog
        // Robolectric recorded instead of through Launcher.next.
        Dialog rename = ShadowDialog.getLatestDialog();
        rename.<EditText>findViewById(R.id.et_edit).setText("重要客户");
        rename.findViewById(R.id.tv_ok).performClick();
        assertTrue(Launcher.await(() -> "重要客户".equals(Launcher.<TextView>view(edit, R.id.tv_name_update).getText().toString()), 5000));
        RecyclerView editColours = Launcher.view(edit, R.id.rv_color);
        assertTrue(Launcher.await(() -> editColours.getChildCount() == 10, 3000));
        editColours.getChildAt(6).performClick();
        // The condition is always false, so this call can only return when its 500 ms run out,
        // which gives the colour change time before the edit screen is closed.
        Launcher.await(() -> false, 500);
        edit.finish();
        // The menu is opened again so its rows are bound anew, and the renamed label must then
        // carry colour 6 from swatch position 6.
        page.findViewById(R.id.tv_drop_menu).performClick();
        assertTrue(Launcher.await(() -> tag(tags, "重要客户") != null, 5000));
        assertEquals(6, colourOf(schedule, "重要客户"));
        tag(tags, "重要客户").findViewById(R.id.fl_edit).performClick();
        Activity again = Launcher.next(5000);
        Launcher.click(again, R.id.tv_delete_label);
        // btn_pos confirms the delete dialog; afterwards the label must be gone and the menu back
        // to its three fixed rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertTrue(Launcher.await(again::isFinishing, 5000));
        page.findViewById(R.id.tv_drop_menu).performClick();
        assertTrue(Launcher.await(() -> tag(tags, "重要客户") == null && tags.getChildCount() == 3, 5000));
    }

    /** Each colour of a new label shows its own colour, not the one drawn last. */
    @Test
    public void newLabelColoursEachShowTheirOwn() {
        View page = mySchedule(openSchedule());
        page.findViewById(R.id.tv_drop_menu).performClick();
        RecyclerView tags = page.findViewById(R.id.rv_drop_content);
        assertTrue(Launcher.await(() -> tags.getChildCount() == 3, 3000));
        tags.getChildAt(2).performClick();
        Activity add = Launcher.next(5000);
        RecyclerView colours = Launcher.view(add, R.id.rv_color);
        assertTrue(Launcher.await(() -> colours.getChildCount() == 10, 3000));
        // Each swatch's colour goes into a set, so ten distinct colours give size 10, while
        // swatches that all showed one shared colour would collapse the set to fewer.
        Set<Integer> shown = new HashSet<>();
        for (int i = 0; i < colours.getChildCount(); i++) {
            Drawable swatch = colours.getChildAt(i).findViewById(R.id.cb_label_color).getBackground();
            // When the background is a LayerDrawable, the layer with id label_select_shape holds
            // the colour; a background that is neither kind fails the GradientDrawable cast below.
            if (swatch instanceof LayerDrawable) {
                swatch = ((LayerDrawable) swatch).findDrawableByLayerId(R.id.label_select_shape);
            }
            shown.add(((GradientDrawable) swatch).getColor().getDefaultColor());
        }
        assertEquals(10, shown.size());
    }

    /** With a label chosen in the drop menu, touching the box of 全部日程 shows all schedules again. */
    @Test
    public void allSchedulesBoxTouched() {
        View page = mySchedule(openSchedule());
        TextView drop = page.findViewById(R.id.tv_drop_menu);
        drop.performClick();
        RecyclerView tags = page.findViewById(R.id.rv_drop_content);
        assertTrue(Launcher.await(() -> tags.getChildCount() == 3, 3000));
        // The second row's name is read before it is clicked, because the drop text is expected to
        // change to that name.
        String label = tags.getChildAt(1).<TextView>findViewById(R.id.tv_name).getText().toString();
        tags.getChildAt(1).performClick();
        assertTrue(Launcher.await(() -> label.equals(drop.getText().toString()), 3000));
        drop.performClick();
        // An always-false wait again, so the menu reopened above has 500 ms to show its rows
        // before the box is touched.
        Launcher.await(() -> false, 500);
        // The touch goes to the iv_tag_select box of the first row, the 全部日程 row, not to the row
        // itself.
        Launcher.touch(tags.getChildAt(0).findViewById(R.id.iv_tag_select));
        // The message is the current drop text, so a failure shows what the menu title showed
        // instead.
        assertTrue(drop.getText().toString(), Launcher.await(() -> "全部日程".equals(drop.getText().toString()), 3000));
    }

    /** The reminder alarm fires, the notification shows the event and opens MainAty. */
    @Test
    public void reminderNotificationOpensMain() {
        Activity schedule = openSchedule();
        Activity edit = create(schedule, "交周报", 1);
        pick(edit, R.id.ll_remind, "提前15分钟");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        awaitItem(schedule, "交周报");
        // The first event in the server's getlist answer is taken as the one just created;
        // begintime is in seconds.
        long begin = Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/calendar/getlist").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("begintime").getAsLong();
        assertEquals("starts on the minute", 0, begin % 60);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) schedule.getSystemService(Context.ALARM_SERVICE));
        assertTrue(Launcher.await(() -> alarms.peekNextScheduledAlarm() != null, 5000));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger time is in milliseconds: (begin − 15 × 60) × 1000, so for example begin 7200
        // gives 6,300,000 ms.
        assertEquals("15 minutes before the start", (begin - 15 * 60) * 1000, alarm.getTriggerAtMs());
        // fireAlarm hands the scheduled alarm's pending intent over at once, which must lead to
        // the notification awaited below.
        alarms.fireAlarm(alarm);
        NotificationManager nm = (NotificationManager) schedule.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Launcher.await(() -> shadowOf(nm).getAllNotifications().size() > 0, 5000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("日程事件：交周报", String.valueOf(shadowOf(n).getContentText()));
        // The notification's content intent is read through its shadow and must target MainAty.
        assertEquals(MainAty.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
