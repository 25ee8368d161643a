/*
 * Drives the roster screen as its creator through Robolectric. Each test first sets up users,
 * cards and a roster by direct server calls, with the card always made before the roster. It then
 * opens the roster through login and 花名册 with RosterMoreJobsTest.open and works the screens by
 * touch. Last, it checks both what the screen shows and what the server's memberlist or view
 * returns. The helper more is shared by the tests that reach the creator's 更多 menu.
 */
package cn.obvizo.ui.activity.contact;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.card.CardHolderAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator's roster jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen that the whole form and the member rows fit on
public class RosterAdminJobsTest {

    /** Opens the creator's 更多 menu of the roster and picks the item. */
    static void more(Activity roster, String item) {
        // Callers first wait for a member's name to show, so the roster has finished loading
        // before the menu is opened.
        Launcher.focus(roster); // the window has its focus back once the loading dialog is gone
        ContactSteps.clickText(roster, "更多");
        Launcher.clickDialog(item);
    }

    /** 更多 > 录入名片 offers the cards of my card holder; the one picked joins the roster, the others not. */
    @Test
    public void addCardsFromHolder() {
        // Verify "0" makes a roster that anyone may join without the creator's approval.
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        // Both cards belong to fresh mobiles, not registered users, and addfav only puts them in
        // my card holder; neither is in the roster yet.
        for (String name : new String[] {"王小波", "赵敏"}) {
            String cardid = me.call("app/card/create", "mobile", Launcher.newMobile(), "realname", name, "corpname", "北方机械厂",
                    "position", "职员").getAsJsonObject("data").get("cardid").getAsString();
            me.call("app/card/addfav", "cardid", cardid);
        }
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        // The creator's own row showing means the roster has loaded.
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "李雷", 5000));
        more(roster, "录入名片");
        Activity holder = Launcher.next(5000);
        assertTrue(String.valueOf(holder), holder instanceof CardHolderAty);
        assertTrue(Launcher.texts(holder), ContactSteps.shows(holder, "赵敏", 5000));
        // Only 王小波 is selected; 赵敏 stays unpicked to prove that the choice, not the whole holder,
        // decides what joins.
        Launcher.touch(ContactSteps.reveal(holder.getWindow().getDecorView(), "王小波"));
        Launcher.click(holder, R.id.btnSure);
        // Confirming finishes the holder; returnTo then brings the roster back to the front so it
        // can refresh.
        assertTrue(Launcher.await(holder::isFinishing, 5000));
        Launcher.returnTo(roster, holder);
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "王小波", 5000));
        // The server must list the picked card and not the other one.
        String members = me.call("v3/phonebook/memberlist", "pbid", pbid).toString();
        assertTrue(members, members.contains("王小波") && !members.contains("赵敏"));
    }

    /** The creator swipes a member's row and 移除 takes him out of the roster; his own row stays. */
    @Test
    public void removeMember() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        RosterJobsTest.card(wang, "北方机械厂");
        // The roster was created with verify "0", so this request makes 王小波 a member straight
        // away.
        wang.call("v3/phonebook/joinapply", "pbid", pbid);
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "王小波", 5000));
        View own = ContactSteps.row(roster, "李雷");
        // Dragging left by 60% of the row's width, for example -600 px on a 1000 px row, swipes it
        // open and shows the 移除 button.
        ContactSteps.drag(roster, own, -own.getWidth() * 0.6f);
        ContactSteps.drag(roster, Launcher.find(own, "移除"), 0);
        // The creator's own row refuses removal with a toast and stays in the list.
        assertEquals("不能移除发起人", ShadowToast.getTextOfLatestToast());
        View row = ContactSteps.row(roster, "王小波");
        ContactSteps.drag(roster, row, -row.getWidth() * 0.6f);
        ContactSteps.drag(roster, Launcher.find(row, "移除"), 0);
        // Waits until no view with the removed member's name can be found.
        assertTrue(Launcher.texts(roster), Launcher.await(() -> ContactSteps.reveal(roster.getWindow().getDecorView(), "王小波") == null, 5000));
        // The member count drops to one, and the creator is still listed.
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "搜索共1位成员", 5000) && ContactSteps.shows(roster, "李雷", 5000));
        String members = me.call("v3/phonebook/memberlist", "pbid", pbid).toString();
        assertTrue(members, !members.contains("王小波") && members.contains("李雷"));
    }

    /** With a member's row swiped open, a tap on another row only closes it; the next tap opens that card. */
    @Test
    public void tapOnOtherRowClosesSwipedRow() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        ContactSteps.Peer wang = ContactSteps.Peer.register("王小波");
        RosterJobsTest.card(wang, "北方机械厂");
        wang.call("v3/phonebook/joinapply", "pbid", pbid);
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "王小波", 5000));
        View row = ContactSteps.row(roster, "王小波");
        // Opens the swipe on 王小波's row only.
        ContactSteps.drag(roster, row, -row.getWidth() * 0.6f);
        Launcher.touch(ContactSteps.row(roster, "李雷"));
        // The first tap only closes the open row, so no new screen starts within 500.
        assertNull(Launcher.next(500));
        // With no row open, the same tap now opens the creator's card.
        Launcher.touch(ContactSteps.row(roster, "李雷"));
        Activity card = Launcher.next(5000);
        assertTrue(String.valueOf(card), card instanceof BusinessCardAty);
    }

    /** 更多 > 设置, only renamed, keeps the roster's card privacy as it was. */
    @Test
    public void renameKeepsPrivacy() {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        // Created directly rather than through RosterJobsTest.roster, because that helper sends no
        // visible value and this test needs visible "2".
        String pbid = me.call("v3/phonebook/create", "name", "校友会", "verify", "0", "visible", "2")
                .getAsJsonObject("data").get("pbid").getAsString();
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "李雷", 5000));
        more(roster, "设置");
        Activity settings = Launcher.next(5000);
        // Only the name is changed; privacy is left alone.
        ContactSteps.type(settings, R.id.set_pb_name, "九八届校友会");
        Launcher.click(settings, R.id.txtRight);
        assertTrue(Launcher.await(settings::isFinishing, 5000));
        String view = me.call("v3/phonebook/view", "pbid", pbid).toString();
        // visible must still be "2" after the save.
        assertTrue(view, view.contains("\"name\":\"九八届校友会\"") && view.contains("\"visible\":\"2\""));
    }

    /**
     * 更多 > 设置 changes the roster's name, card privacy and join check, and its logo from the
     * gallery; the roster shows the new name and the server holds it all.
     */
    @Test
    public void changeSettingsAndLogo() throws Exception {
        ContactSteps.Peer me = ContactSteps.Peer.register("李雷");
        RosterJobsTest.card(me, "远山贸易");
        String pbid = RosterJobsTest.roster(me, "校友会", "0");
        Activity roster = RosterMoreJobsTest.open(me, "校友会");
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "李雷", 5000));
        more(roster, "设置");
        Activity settings = Launcher.next(5000);
        assertTrue(String.valueOf(settings), settings instanceof SetPhoneBookAty);
        Launcher.click(settings, R.id.set_group_avatar);
        // Choosing the gallery starts an activity for a result rather than a chooser screen.
        Launcher.clickDialog("从相册选择");
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        // nanoTime keeps the temp file name unique between runs.
        File photo = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + "-logo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300x300 solid-colour JPEG is enough for the picker result; only its URI is handed
            // back.
            Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The gallery's answer is fed back as RESULT_OK with the photo's file URI, which makes the
        // settings screen start the crop step next.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the cropped image as a Bitmap extra named "data", here 140x140.
        Bitmap logo = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        logo.eraseColor(0xff3366cc);
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", logo));
        // The array keeps the last server reply so a failed await can print it; the logo is
        // uploaded at once, before 完成, and its URL starts with the server's base URL.
        String[] view = new String[1];
        assertTrue(view[0], Launcher.await(() -> (view[0] = me.call("v3/phonebook/view", "pbid", pbid).toString())
                .contains("\"logo\":\"" + Launcher.server().baseUrl()), 5000));
        ContactSteps.type(settings, R.id.set_pb_name, "九八届校友会");
        // Presumably brings up the further settings; set_pb_seen and the switch are clicked only
        // after it.
        Launcher.click(settings, R.id.pb_more_btn);
        Launcher.click(settings, R.id.set_pb_seen);
        // 加入后可见 is saved as visible "1".
        Launcher.clickDialog("加入后可见");
        // The roster was created with verify "0"; toggling the switch makes it "1".
        Launcher.click(settings, R.id.set_pb_switch_btn);
        Launcher.click(settings, R.id.txtRight);
        assertTrue(Launcher.await(settings::isFinishing, 5000));
        // Back on the roster, the title must show the new name.
        Launcher.returnTo(roster, settings);
        assertTrue(Launcher.texts(roster), ContactSteps.shows(roster, "九八届校友会", 5000));
        // A fresh view confirms that name, privacy and join check were all saved by 完成.
        view[0] = me.call("v3/phonebook/view", "pbid", pbid).toString();
        assertTrue(view[0], view[0].contains("\"name\":\"九八届校友会\"") && view[0].contains("\"visible\":\"1\"")
                && view[0].contains("\"verify\":\"1\""));
    }
}
