/*
 * These tests cover further organisation flows: joining through an invitation card sent over IM,
 * searching by ID, opening the member list from a notice, editing the logo and area, and sharing
 * the invitation. Each test mixes UI steps with direct server calls made through Peer or
 * Launcher.postAs. Robolectric shadows capture the intents the screens start and feed activity
 * results back where no real camera, crop or region screen would return one. Tests that send or
 * read IM messages first wait for IBOSApp.isConnect, so that a message sent by the Peer is not
 * missed.
 */
package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.note.InvitationAty;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * More organisation jobs from the launcher, against
 * the server replacement. A tall phone, so that lists show all their rows at once.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CorpMoreJobsTest {

    /**
     * An admin sends his organisation's invitation card into a chat; the user taps it, the
     * invitation screen offers to join, and the application reaches the admin.
     */
    @Test
    public void joinFromInvitationCard() {
        Peer boss = Peer.register("沈总");
        JsonObject corp = boss.data("v3/corp/create", "name", "白鹭航运有限公司", "shortname", "白鹭航运").getAsJsonObject();
        // The boss's organisation list supplies the corpqrcode and corpid that the card carries;
        // create itself is read only for its corptoken.
        JsonObject info = boss.data("v3/corp/getcorplist").getAsJsonArray().get(0).getAsJsonObject();
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        // The user's IM connection is awaited before the boss sends, so the card reaches this
        // client.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // The card's extra is itself a JSON string nested inside the card. Its keys are camelCase
        // (corpQRCode, corpId, token), unlike the lower-case fields the server returns.
        JsonObject joinUs = new JsonObject();
        joinUs.addProperty("corpQRCode", info.get("corpqrcode").getAsString());
        joinUs.addProperty("name", "白鹭航运有限公司");
        joinUs.addProperty("corpId", info.get("corpid").getAsString());
        joinUs.addProperty("token", corp.get("corptoken").getAsString());
        joinUs.addProperty("shortname", "白鹭航运");
        JsonObject card = new JsonObject();
        card.addProperty("content", "我邀请你加入“白鹭航运有限公司”");
        card.addProperty("type", "JoinUs");
        card.addProperty("extra", joinUs.toString());
        // The card goes to the new user's uid as an "IBOS:ShareMsg" message, which the chat shows
        // by its content text.
        boss.sendIm(IBOSApp.user.uid, "IBOS:ShareMsg", card.toString());
        // One message is requested from the private conversation with the boss; a non-empty list
        // means the card has been stored locally.
        assertTrue("no card came", Launcher.await(() -> !RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, boss.uid, -1, 1).isEmpty(), 5000));

        Launcher.click(main, R.id.rdibMsg);
        // On the messages tab, the conversation is found by the text "分享" in its row.
        Steps.clickItem(main, "分享");
        Activity chat = Launcher.next(5000);
        assertTrue(Launcher.texts(chat), Launcher.shows(chat, "我邀请你加入“白鹭航运有限公司”", 5000));
        Launcher.clickText(chat, "我邀请你加入“白鹭航运有限公司”");
        Activity invitation = Launcher.next(5000);
        assertTrue(String.valueOf(invitation), invitation instanceof InvitationAty);
        assertTrue(Launcher.texts(invitation), Launcher.shows(invitation, "立即加入", 5000));
        Launcher.click(invitation, R.id.btn_join_now);
        Activity apply = Launcher.next(5000);
        assertTrue(String.valueOf(apply), apply instanceof JoinCorpApplyAty);
        Launcher.type(apply, R.id.edApplyInfo, "Hi,我是航运新人");
        Launcher.click(apply, R.id.txtRight);
        Launcher.clickDialog("确定");
        // The pending list must hold a single application carrying exactly the reason typed on the
        // apply screen.
        JsonArray applies = boss.data("v3/corp/getjoinapplys", "corptoken", corp.get("corptoken").getAsString(), "status", "0")
                .getAsJsonObject().getAsJsonArray("lists");
        assertEquals(applies.toString(), 1, applies.size());
        assertEquals("Hi,我是航运新人", applies.get(0).getAsJsonObject().get("reason").getAsString());
        // On return, the invitation screen swaps its join offer for the waiting-for-review state.
        assertTrue(Launcher.texts(invitation), Launcher.shows(invitation, "等待审核", 5000));
    }

    /** By code: the six-digit organisation ID typed into the join search finds the organisation at once, without the search key. */
    @Test
    public void searchByCode() {
        Peer boss = Peer.register("顾总");
        boss.call("v3/corp/create", "name", "金桂置业有限公司", "shortname", "金桂置业");
        String corpid = boss.data("v3/corp/getcorplist").getAsJsonArray().get(0).getAsJsonObject().get("corpid").getAsString();
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        android.view.View tab = ContactSteps.contactsTab(main);
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_join_company);
        Activity invites = Launcher.next(5000);
        Launcher.click(invites, R.id.rlSearchCorpID);
        Activity join = Launcher.next(5000);
        // Only the ID is typed, with no search key pressed, unlike Steps.search; the match must
        // show up from the typing alone.
        Launcher.type(join, R.id.edt_page_search, corpid);
        assertTrue(Launcher.texts(join), Launcher.shows(join, "金桂置业有限公司", 5000));
    }

    /**
     * An admin taps the notice of a new application; the older member list opens with the
     * application tip and the members, its search finds a member and its 部门 row lists the departments.
     */
    @Test
    public void memberListFromNotice() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "松风茶社有限公司").finish();
        Steps.joinedPeer("蒋茶师", "松风茶社");
        String token = IBOSApp.user.account.userToken;
        JsonObject corp = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject();
        // A department is created on the server so that the 部门 row later has something to list.
        Launcher.postAs(token, "v3/department/create", "corptoken", corp.get("corptoken").getAsString(), "deptname", "采购部");
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        // A third person applies with an empty reason and status "0", which makes a pending
        // application and the notice that the admin taps.
        Peer.register("杨申请").call("v3/corp/joinapply", "corpid", corp.get("corpid").getAsString(), "reason", "",
                "status", "0", "iscancel", "0");

        Launcher.click(main, R.id.rdibMsg);
        Steps.clickItem(main, "杨申请申请加入");
        Activity notices = Launcher.next(5000);
        Launcher.clickText(notices, "杨申请申请加入松风茶社有限公司");
        Activity members = Launcher.next(5000);
        assertTrue(String.valueOf(members), members instanceof CompanyContactAty);
        // The member list must show both the joined member and the tip about the new application.
        assertTrue(Launcher.texts(members), Launcher.shows(members, "蒋茶师", 5000) && Launcher.shows(members, "你有新的新成员加入申请", 5000));

        Launcher.click(members, R.id.search);
        Activity search = Launcher.next(5000);
        Steps.search(search, R.id.et_search, "蒋");
        assertTrue(Launcher.texts(search), Launcher.shows(search, "蒋茶师", 5000));
        // The search screen is closed so the member list is on top again for the 部门 click.
        search.finish();
        Launcher.clickText(members, "部门");
        Activity departs = Launcher.next(5000);
        assertTrue(String.valueOf(departs), departs instanceof cn.obvizo.ui.activity.DepartmentAty);
        assertTrue(Launcher.texts(departs), Launcher.shows(departs, "采购部", 5000));
    }

    /** Logo: the hub's info row > logo > 拍照; the cropped photo goes up as the organisation's logo. */
    @Test
    public void changeLogo() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "云雀影像有限公司").finish();
        Activity hub = Steps.openHub(main, "云雀影像有限公司");
        Launcher.click(hub, R.id.rl_corpinfo);
        Activity info = Launcher.next(5000);
        Launcher.click(info, R.id.ly_logo);
        Launcher.clickDialog("拍照");
        Steps.takePhoto(info);
        // After the photo, the info screen starts the system crop action; its intent is captured
        // from the application shadow instead of running.
        Intent crop = Shadows.shadowOf(info.getApplication()).getNextStartedActivity();
        assertEquals(String.valueOf(crop), "com.android.camera.action.CROP", crop.getAction());
        // A 140x140 bitmap stands in for the crop screen's output, sent back as the "data" extra
        // of a RESULT_OK result, which starts the logo upload.
        Bitmap cropped = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        Shadows.shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        String token = IBOSApp.user.account.userToken;
        // The server's logo field is polled until it is non-empty, because the upload finishes
        // after the result is handled.
        assertTrue(Launcher.await(() -> !Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("logo").getAsString().isEmpty(), 5000));
    }

    /** Area: the hub's info row > 地区 lists the regions; a province, then a city, sets the organisation's area. */
    @Test
    public void chooseArea() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "白沙酿酒有限公司").finish();
        Activity hub = Steps.openHub(main, "白沙酿酒有限公司");
        Launcher.click(hub, R.id.rl_corpinfo);
        Activity info = Launcher.next(5000);
        Launcher.click(info, R.id.ly_corp_address);
        Activity regions = Launcher.next(5000);
        Steps.clickItem(regions, "浙江");
        Activity cities = Launcher.next(5000);
        Steps.clickItem(cities, "杭州");
        assertTrue(Launcher.await(cities::isFinishing, 5000));
        // The city screen's result goes to the region screen, which must then finish as well,
        // passing the choice on.
        Steps.returnResult(regions, cities);
        assertTrue(regions.isFinishing());
        // both region screens are AddressAty: the system hands the result back under the info screen's own request code
        Shadows.shadowOf(info).callOnActivityResult(1002, Shadows.shadowOf(regions).getResultCode(),
                Shadows.shadowOf(regions).getResultIntent());
        // The info screen shows province and city joined by a space, while the server stores only
        // the city as the area.
        assertTrue(Launcher.texts(info), Launcher.shows(info, "浙江 杭州", 5000));
        String corps = Launcher.postAs(IBOSApp.user.account.userToken, "v3/corp/getcorplist").toString();
        assertTrue(corps, corps.contains("\"area\":\"杭州\""));
    }

    /** Area: a tap on the location row, beside its two buttons, leaves the region list working. */
    @Test
    public void areaLocationRowTap() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "石泉茶业有限公司").finish();
        Activity hub = Steps.openHub(main, "石泉茶业有限公司");
        Launcher.click(hub, R.id.rl_corpinfo);
        Activity info = Launcher.next(5000);
        Launcher.click(info, R.id.ly_corp_address);
        Activity regions = Launcher.next(5000);
        assertTrue(Launcher.texts(regions), Launcher.shows(regions, "浙江", 5000));
        // The first list child is the location row. It is tapped on its body, off its two buttons,
        // and a province click must still open the next AddressAty.
        Launcher.tap(((android.widget.ListView) Launcher.view(regions, R.id.lsvAddress)).getChildAt(0));
        Steps.clickItem(regions, "浙江");
        assertTrue(Launcher.next(5000) instanceof cn.obvizo.ui.activity.AddressAty);
    }

    /**
     * The invitation page shares the organisation's link to WeChat (the share sheet), by SMS
     * with the user's invitation code, and into the app's own share screen as an invitation card.
     */
    @Test
    public void shareInvitation() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "芦苇文化传播有限公司").finish();
        android.view.View tab = ContactSteps.contactsTab(main);
        assertTrue(Launcher.shows(main, "芦苇文化传播有限公司", 5000));
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_invite_workmate);
        Launcher.clickDialog("芦苇文化传播有限公司");
        Activity invite = Launcher.next(5000);
        JsonObject corp = Launcher.postAs(IBOSApp.user.account.userToken, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject();
        String link = corp.get("corpqrcode").getAsString();
        ShadowApplication app = Shadows.shadowOf(invite.getApplication());

        // The roster row starts a chooser whose wrapped intent must carry the link. The Bundle's
        // string form lists the extras, so the link is found in it.
        Launcher.click(invite, R.id.ll_roster);
        Intent chooser = app.getNextStartedActivity();
        assertEquals(String.valueOf(chooser), Intent.ACTION_CHOOSER, chooser.getAction());
        String text = String.valueOf(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getExtras());
        assertTrue(text, text.contains(link));

        Launcher.click(invite, R.id.ll_card_folder);
        Intent sms = app.getNextStartedActivity();
        // The SMS body must name the organisation, hold the link, and carry "邀请码：" followed by at
        // least one non-space character.
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("芦苇文化传播有限公司") && body.contains(link) && body.matches("(?s).*邀请码：\\S+.*"));

        Launcher.click(invite, R.id.ll_group_chat);
        Activity share = Launcher.next(5000);
        // The group-chat row opens the app's share screen with an IbosShare under
        // "ibos_share_params", typed JoinUs, whose extra holds the corpid.
        IbosShare params = (IbosShare) share.getIntent().getSerializableExtra("ibos_share_params");
        assertEquals("JoinUs", params.getType());
        assertTrue(params.getExtra(), params.getExtra().contains(corp.get("corpid").getAsString()));
    }
}
