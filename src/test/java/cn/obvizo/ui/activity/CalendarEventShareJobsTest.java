/*
 * Registers two people through CalendarShareJobsTest.register, with 王五 among 赵六's contacts. As 赵六
 * it creates an event, shares it into a chat through MainShareAty and ChoiceMemberAty, and checks
 * the sent RongIM message. It then signs out, logs in as 王五, opens the card from his conversation
 * and adds the event to his own schedule. The tall h1600dp screen qualifier applies to the whole
 * class. Each register array gives a token at index 0 for postAs, an id at 1 for contacts and
 * messages, and a login at 2.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.RosterShareJobsTest;
import cn.obvizo.R;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.choice.ChoiceMemberAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import io.rong.imlib.model.Message;

import static cn.obvizo.ui.activity.CalendarJobsTest.awaitItem;
import static cn.obvizo.ui.activity.CalendarJobsTest.create;
import static cn.obvizo.ui.activity.CalendarJobsTest.openSchedule;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calendar job from the launcher: an event shared into a chat and added to the receiver's schedule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CalendarEventShareJobsTest {

    /**
     * 分享 > 同事 > 发起聊天 picks a followed person; the event goes to him as a 日程 card, which
     * opens on his side with 添加到我的日程 and lands in his own schedule.
     */
    @Test
    public void shareEventIntoChatAndAddItToMySchedule() {
        String[] wang = CalendarShareJobsTest.register("王五");
        String[] zhao = CalendarShareJobsTest.register("赵六");
        // Without this contact 王五 would not be offered on ChoiceMemberAty.
        Launcher.postAs(zhao[0], "v3/contact/create", "contact", wang[1]);
        Activity main = Launcher.logIn(zhao[2], "123456");
        Activity schedule = openSchedule(main);
        Activity edit = create(schedule, "季度复盘", 1);
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        awaitItem(schedule, "季度复盘").performClick();
        Activity event = Launcher.next(5000);
        Launcher.click(event, R.id.ll_event_share);
        Launcher.clickInDialog(R.id.img_ibos);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
        Launcher.click(share, R.id.linearSendChat);
        Activity members = Launcher.next(5000);
        assertTrue(String.valueOf(members), members instanceof ChoiceMemberAty);
        CabinetSteps.awaitText("王五");
        TextView name = CabinetSteps.findAnywhere("王五");
        Launcher.tap(name);
        // The check box is looked up in the same row as the tapped name, so it proves this person
        // was picked.
        assertTrue(((CheckBox) ((View) name.getParent()).findViewById(R.id.boxSelect)).isChecked());
        Launcher.click(members, R.id.btnSure);
        List<Activity> above = new ArrayList<>(Arrays.asList(schedule, event));
        // Collects each screen started after confirming, waiting 5 seconds for the first and 1
        // second for each later one, until none comes; the last must be the chat.
        for (Activity chat = Launcher.next(5000); chat != null; chat = Launcher.next(1000)) {
            above.add(chat);
        }
        assertTrue(String.valueOf(above), above.get(above.size() - 1) instanceof ChatAty);
        // The last message to 王五 must be a ShareMessage that has reached SENT.
        assertTrue(Launcher.await(() -> {
            Message m = RosterShareJobsTest.last(wang[1]);
            return m != null && m.getContent() instanceof ShareMessage && m.getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        ShareMessage sent = (ShareMessage) RosterShareJobsTest.last(wang[1]).getContent();
        // The share's JSON extra carries the event name under "content".
        assertEquals("季度复盘", JSONObject.parseObject(sent.getExtra()).getString("content"));
        // the sender's own card opens his event for editing
        CabinetSteps.tapText("赵六的日程");
        Activity mineAgain = Launcher.next(5000);
        above.add(mineAgain);
        assertEquals("编辑", Launcher.<TextView>view(mineAgain, R.id.txtRight).getText().toString());

        // back to the main screen, then 退出登录
        for (int i = above.size() - 1; i >= 0; i--) {
            above.get(i).onBackPressed();
            Launcher.await(() -> true, 0);
        }
        Launcher.signOut(main);
        Activity mainWang = Launcher.logIn(wang[2], "123456");
        Launcher.click(mainWang, R.id.rdibMsg);
        CabinetSteps.awaitText("赵六");
        Activity chat = openConversation(CabinetSteps.findAnywhere("赵六"));
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        CabinetSteps.tapText("赵六的日程");
        Activity shared = Launcher.next(5000);
        assertTrue(String.valueOf(shared), shared instanceof CalendarEventEditAty);
        assertEquals("季度复盘", Launcher.<TextView>view(shared, R.id.et_name).getText().toString());
        assertEquals("添加到我的日程", Launcher.<TextView>view(shared, R.id.tv_delete_create).getText().toString());
        // On this screen ll_event_delete is the add button, whose label was checked above; the
        // screen finishing marks the add as done.
        Launcher.click(shared, R.id.ll_event_delete);
        assertTrue(Launcher.await(shared::isFinishing, 5000));
        chat.onBackPressed();
        Launcher.await(() -> true, 0);
        // The schedule is opened anew from 王五's main screen, so the row comes from his own list,
        // and it opens with 编辑 as his event.
        Activity mine = openSchedule(mainWang);
        awaitItem(mine, "季度复盘").performClick();
        Activity own = Launcher.next(5000);
        assertEquals("编辑", Launcher.<TextView>view(own, R.id.txtRight).getText().toString());
    }

    /** Taps the row of the conversation list that holds the view; returns the chat opened. */
    private static Activity openConversation(View hit) {
        // Climbs from the tapped text to the direct child of an AbsListView; the view must lie
        // inside such a list.
        View row = hit;
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        // performItemClick with the row's position and id runs the list's item click listener as a
        // real tap would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return Launcher.next(5000);
    }
}
