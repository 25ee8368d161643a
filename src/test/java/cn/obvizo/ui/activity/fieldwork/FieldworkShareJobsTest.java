/*
 * Tests fieldwork sharing between two accounts. The user signed up by FieldworkJobsTest.today()
 * sits at the app, while other accounts made with register are driven straight through the server
 * with call: they create records, join the demo organisation or set share lists. The screens are
 * then checked for what those calls set up. cell, clickText and named find views by the text they
 * show, and openShare opens the share settings and waits until they have loaded.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Fieldwork shared between two people: records shared with me, and whom I share mine with. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FieldworkShareJobsTest {

    /** A colleague shares his fieldwork with me; 历史 > 共享给我的 lists his record, his avatar opens his history. */
    @Test
    public void recordsSharedWithMe() {
        Activity today = FieldworkJobsTest.today();
        String[] peer = register("外勤同事");
        // The colleague creates a record over the server, then shares his fieldwork with the
        // user's uid, written as a one-element list in brackets.
        call(peer[0], "app/fieldwork/create", "content", "同事的外勤", "address", "北京市", "location", "39.9,116.4");
        call(peer[0], "v3/share/synlist", "uidlist", "[" + IBOSApp.user.uid + "]", "type", "fieldwork");

        Launcher.click(today, R.id.txtRight);
        Activity history = Launcher.next(5000);
        assertTrue(String.valueOf(history), history instanceof MyHistorysAty);
        // fw_tocolleague on the history screen opens the records shared with me.
        Launcher.click(history, R.id.fw_tocolleague);
        Activity shared = Launcher.next(5000);
        assertTrue(String.valueOf(shared), shared instanceof FieldworkOthersAty);
        assertTrue(Launcher.texts(shared), Launcher.await(() -> Launcher.texts(shared).contains("同事的外勤")
                && Launcher.texts(shared).contains("外勤同事"), 5000));

        View name = Launcher.withText(shared.getWindow().getDecorView(), "同事的外勤");
        // Climbs to the list row so that its avatar can be found.
        while (!(name.getParent() instanceof android.widget.AdapterView)) {
            name = (View) name.getParent();
        }
        assertTrue(name.findViewById(R.id.iv_user_avatar).performClick());
        Activity his = Launcher.next(5000);
        assertTrue(String.valueOf(his), his instanceof OtherHistoryAty);
        assertTrue(Launcher.texts(his), Launcher.await(() -> Launcher.texts(his).contains("同事的外勤"), 5000));
    }

    /** 共享设置 > 成员 picks a colleague of the demo organisation; the screen and a later visit show him. */
    @Test
    public void chooseWhomIShareWith() {
        Activity today = FieldworkJobsTest.today();
        // Both accounts join the demo organisation, so the colleague is listed under 体验组织 when
        // members are chosen.
        call(IBOSApp.user.account.userToken, "v3/corp/joindemo");
        String[] peer = register("共享同事");
        call(peer[0], "v3/corp/joindemo");

        Activity share = openShare(today);
        // 成员 is a cell of the share grid, and its avatar opens the member chooser.
        assertTrue(cell(share, "成员").findViewById(R.id.imgPersonAvatar).performClick());
        Activity choose = Launcher.next(5000);
        assertTrue(String.valueOf(choose), choose instanceof cn.obvizo.ui.activity.choice.ChoiceMemberAty);
        assertTrue(Launcher.texts(choose), Launcher.await(() -> Launcher.texts(choose).contains("体验组织"), 5000));
        clickText(choose, "体验组织");
        Activity depart = Launcher.next(5000);
        assertTrue(Launcher.texts(depart), Launcher.await(() -> Launcher.texts(depart).contains("共享同事"), 5000));
        clickText(depart, "共享同事");
        // btnSure confirms the choice, after which the share screen must list the colleague.
        Launcher.click(depart, R.id.btnSure);
        assertTrue(Launcher.texts(share), Launcher.await(() -> Launcher.texts(share).contains("共享同事"), 5000));

        // A fresh visit must load the saved share list again, not keep it on screen.
        Activity again = openShare(today);
        assertTrue(Launcher.texts(again), Launcher.await(() -> Launcher.texts(again).contains("共享同事"), 5000));
    }

    /** In 移除 mode a tapped colleague leaves the grid; 完成 > 确定 saves the rest, which a later visit shows. */
    @Test
    public void removeOneOfTwo() {
        Activity today = FieldworkJobsTest.today();
        String[] first = register("留下的同事");
        String[] second = register("移除的同事");
        // The user shares with both colleagues up front; uidlist is sent as [uid1, uid2].
        call(IBOSApp.user.account.userToken, "v3/share/synlist", "uidlist", "[" + first[1] + ", " + second[1] + "]", "type", "fieldwork");

        Activity share = openShare(today);
        assertTrue(Launcher.texts(share), Launcher.texts(share).contains("移除的同事"));
        // Tapping the 移除 cell switches the grid to remove mode, in which the colleague's cell
        // offers person_del.
        assertTrue(cell(share, "移除").findViewById(R.id.imgPersonAvatar).performClick());
        Launcher.await(() -> true, 0);
        assertTrue(cell(share, "移除的同事").findViewById(R.id.person_del).performClick());
        Launcher.await(() -> true, 0);
        assertFalse(Launcher.texts(share), Launcher.texts(share).contains("移除的同事"));
        Launcher.focus(share);
        Launcher.click(share, R.id.txtRight);
        // txtRight asks for confirmation, and btn_pos saves; afterwards 成员 must show again.
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(Launcher.texts(share), Launcher.await(() -> Launcher.texts(share).contains("成员"), 5000));

        Activity again = openShare(today);
        assertTrue(Launcher.texts(again), Launcher.texts(again).contains("留下的同事"));
        assertFalse(Launcher.texts(again), Launcher.texts(again).contains("移除的同事"));
    }

    static Activity openShare(Activity today) {
        Launcher.click(today, R.id.fw_toshare);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof FwShareAty);
        // Waits for the 移除 cell so the grid the tests read has loaded.
        assertTrue(Launcher.texts(share), Launcher.await(() -> Launcher.texts(share).contains("移除"), 5000));
        return share;
    }

    /** The grid cell of the share screen whose name is the text. */
    static View cell(Activity share, String name) {
        android.widget.AdapterView<?> grid = Launcher.view(share, R.id.share_to_who);
        // Only the grid's current child views are searched, so the cell must be laid out; a miss
        // fails with all the screen's texts.
        for (int i = 0; i < grid.getChildCount(); i++) {
            android.widget.TextView text = grid.getChildAt(i).findViewById(R.id.txtPersonName);
            if (name.equals(text.getText().toString())) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + Launcher.texts(share));
    }

    /** Clicks the nearest clickable view around the text, or its list row. */
    static void clickText(Activity screen, String text) {
        View view = named(screen.getWindow().getDecorView(), text);
        assertNotNull(text + " in " + Launcher.texts(screen), view);
        // Climbs from the text to the first view with a click listener; if a list row comes first,
        // that row is clicked as a list item at its own position instead.
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int at = list.getPositionForView(view);
                assertTrue(list.performItemClick(view, at, list.getItemIdAtPosition(at)));
                Launcher.await(() -> true, 0);
                return;
            }
            view = (View) view.getParent();
        }
        assertTrue(view.performClick());
        Launcher.await(() -> true, 0);
    }

    /** The shown name view (contactName or a member's name) with the text. */
    static View named(View view, String text) {
        // A hidden view is skipped together with all of its children.
        if (!view.isShown()) {
            return null;
        }
        // Matches when the text is contained; views with the ids typeName, txtDivide or
        // txtHeaderLetter never match, even when they contain the text.
        if (view instanceof android.widget.TextView && view.getId() != R.id.typeName && view.getId() != R.id.txtDivide
                && view.getId() != R.id.txtHeaderLetter && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return view;
        }
        // Searches depth-first in child order, so the first match found is returned.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View hit = named(((android.view.ViewGroup) view).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Registers a second person with the code the server sends; returns {token, uid}. */
    static String[] register(String realname) {
        String mobile = Launcher.newMobile();
        JsonObject data = Launcher.register(mobile, realname);
        // The token is at index 0 and the uid at index 1.
        return new String[]{data.get("accesstoken").getAsString(), data.get("uid").getAsString()};
    }

    static JsonObject call(String token, String path, String... params) {
        JsonObject answer = Launcher.postAs(token, path, params);
        // Every call must answer code 0; the failure message holds the path and the whole answer.
        assertEquals(path + " answered " + answer, 0, answer.get("code").getAsInt());
        return answer;
    }

}
