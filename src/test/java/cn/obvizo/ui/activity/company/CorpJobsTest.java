package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.BindCompanyAty;
import cn.obvizo.ui.activity.InviteMeCollectionsAty;
import cn.obvizo.ui.activity.JoinCompanyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Organisation jobs (C1-C17) from the launcher, against the server replacement. */
/** A tall phone, so that Contacts and the charts show all their rows at once. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CorpJobsTest {

    /** C1: an organisation created from Contacts "+" shows its name and id on the created screen. */
    @Test
    public void createCorp() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Activity created = Steps.createCorp(main, "青松科技有限公司");
        String texts = Launcher.texts(created);
        assertTrue(texts, created instanceof InviteForCreatedAty);
        assertTrue(texts, texts.contains("青松科技有限公司"));
        assertTrue(texts, texts.matches("(?s).*企业ID:\\d+.*"));
    }

    /** C2: the workbench's empty organisation row leads to the guide, whose demo button joins the demo organisation. */
    @Test
    public void joinDemo() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibApply);
        Steps.clickText(main, main.getString(R.string.organization_join_or_create));
        Activity guide = Steps.next(5000);
        assertTrue(guide instanceof BindCompanyAty);
        Launcher.click(guide, R.id.btnEnterpriseJoinDemo);
        assertTrue(Launcher.await(guide::isFinishing, 5000));
        Steps.contactsTab(main);
        assertTrue(Launcher.texts(main), Steps.shows(main, "体验组织", 5000));
    }

    /**
     * C3: another person's organisation is found by name from Contacts "+" > join > search, the
     * application reaches its admin; cancelling it from the pending row takes it back.
     */
    @Test
    public void searchApplyAndCancel() {
        Peer boss = Peer.register("老板");
        JsonObject corp = boss.data("v3/corp/create", "name", "远山贸易有限公司", "shortname", "远山贸易").getAsJsonObject();
        String corptoken = corp.get("corptoken").getAsString();
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        android.view.View tab = Steps.contactsTab(main);
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_join_company);
        Activity invites = Steps.next(5000);
        assertTrue(invites instanceof InviteMeCollectionsAty);
        Launcher.click(invites, R.id.rlSearchCorpID);
        Activity join = Steps.next(5000);
        assertTrue(join instanceof JoinCompanyActivity);
        Steps.search(join, R.id.edt_page_search, "远山");
        assertTrue(Launcher.texts(join), Steps.shows(join, "远山贸易有限公司", 5000));
        Steps.clickInRow(join, "远山贸易有限公司", R.id.btnJoin);
        Activity apply = Steps.next(5000);
        assertTrue(apply instanceof JoinCorpApplyAty);
        Launcher.click(apply, R.id.txtRight);
        Steps.clickDialog("确定");
        JsonArray applies = boss.data("v3/corp/getjoinapplys", "corptoken", corptoken, "status", "0")
                .getAsJsonObject().getAsJsonArray("lists");
        assertEquals(applies.toString(), 1, applies.size());

        join.finish();
        invites.finish();
        Steps.contactsTab(main);
        assertTrue(Launcher.texts(main), Steps.shows(main, "远山贸易", 5000));
        Steps.clickText(main, "远山贸易");
        Activity view = Steps.next(5000);
        assertTrue(view instanceof CompanyMessage);
        Launcher.click(view, R.id.ly_cancel);
        Steps.clickDialog("确定");
        assertTrue(Launcher.await(view::isFinishing, 5000));
        applies = boss.data("v3/corp/getjoinapplys", "corptoken", corptoken, "status", "0")
                .getAsJsonObject().getAsJsonArray("lists");
        assertEquals(applies.toString(), 0, applies.size());
    }

    /**
     * C8, C11: another person's application reaches the super-admin's hub (count and list); the
     * approval makes him a member. The super-admin's hub offers the transfer and dissolving.
     */
    @Test
    public void reviewApplication() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "白桦咨询有限公司").finish();
        Peer wang = Peer.register("王小明");
        String corpid = wang.data("v3/corp/searchcorp", "key", "白桦咨询").getAsJsonArray().get(0)
                .getAsJsonObject().get("corpid").getAsString();
        wang.call("v3/corp/joinapply", "corpid", corpid, "reason", "我是王小明", "status", "0", "iscancel", "0");

        Activity hub = Steps.openHub(main, "白桦咨询有限公司");
        String texts = Launcher.texts(hub);
        assertTrue(texts, texts.contains("注销组织"));
        assertTrue(Launcher.view(hub, R.id.ll_transform).isShown());
        assertTrue(texts, Steps.shows(hub, "1", 5000));
        Launcher.click(hub, R.id.ll_new_apply);
        Activity applies = Steps.next(5000);
        assertTrue(applies instanceof CompanyApply);
        assertTrue(Launcher.texts(applies), Steps.shows(applies, "王小明", 5000));
        Steps.clickInRow(applies, "王小明", R.id.pass);
        assertTrue(Launcher.texts(applies), Steps.shows(applies, "已通过", 5000));
        assertTrue(wang.data("v3/corp/getcorplist").toString().contains("白桦咨询有限公司"));
    }

    /** C4: an invitation from another organisation's admin is accepted from Contacts "+" > join, and makes a member. */
    @Test
    public void acceptInvitation() {
        Peer boss = Peer.register("钱总");
        String corptoken = boss.data("v3/corp/create", "name", "青禾农业有限公司", "shortname", "青禾农业")
                .getAsJsonObject().get("corptoken").getAsString();
        String mobile = Launcher.newMobile();
        boss.call("v3/corp/addmember", "corptoken", corptoken, "mobile", mobile, "realname", "孙小红");
        Activity main = Launcher.signUp(mobile, "secret123");
        android.view.View tab = Steps.contactsTab(main);
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_join_company);
        Activity invites = Steps.next(5000);
        assertTrue(Launcher.texts(invites), Steps.shows(invites, "青禾农业", 5000));
        Steps.clickText(invites, "青禾农业");
        Activity invite = Steps.next(5000);
        Launcher.click(invite, R.id.tv_join);
        Steps.clickDialog("确定");
        String members = boss.data("v3/corp/memberlist", "corptoken", corptoken).toString();
        assertTrue(members, members.contains(mobile));
    }

    /** C12, role admin: an admin's hub offers quitting instead of dissolving and hides the transfer; quitting leaves the organisation. */
    @Test
    public void adminQuits() {
        Peer boss = Peer.register("赵总");
        String corptoken = boss.data("v3/corp/create", "name", "松涛物流有限公司", "shortname", "松涛物流")
                .getAsJsonObject().get("corptoken").getAsString();
        String mobile = Launcher.newMobile();
        String uid = boss.data("v3/corp/addmember", "corptoken", corptoken, "mobile", mobile, "realname", "李四")
                .getAsJsonObject().get("uid").getAsString();
        Activity main = Launcher.signUp(mobile, "secret123");
        Peer.post(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/joinapply", "corpid",
                boss.data("v3/corp/getcorplist").getAsJsonArray().get(0).getAsJsonObject().get("corpid").getAsString(),
                "status", "1", "iscancel", "0");
        boss.call("v3/corp/setadmins", "corptoken", corptoken, "uids", uid, "status", "1");
        main.finish();
        main = Launcher.follow(Launcher.launch(), 5000);

        Activity hub = Steps.openHub(main, "松涛物流");
        String texts = Launcher.texts(hub);
        assertTrue(texts, texts.contains("退出组织"));
        assertTrue(!Launcher.view(hub, R.id.ll_transform).isShown());
        Launcher.click(hub, R.id.cancelCorp);
        Steps.clickDialog("确定");
        String members = boss.data("v3/corp/memberlist", "corptoken", corptoken).toString();
        assertTrue(members, !members.contains(mobile));
    }

    /** C13: the super-admin dissolves his organisation from the hub; it leaves his Contacts and the server. */
    @Test
    public void dissolve() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "红枫设计工作室").finish();
        Activity hub = Steps.openHub(main, "红枫设计工作室");
        Launcher.click(hub, R.id.cancelCorp);
        Steps.clickDialog("确定");
        Launcher.await(hub::isFinishing, 5000);
        Steps.contactsTab(main);
        assertTrue(Launcher.await(() -> !Launcher.texts(main).contains("红枫设计工作室"), 5000));
        Peer.post(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/getcorplist").toString();
        assertTrue(!Peer.post(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/getcorplist").toString().contains("红枫设计工作室"));
    }

    /** C6, C7: the hub's info row shows the organisation; its short name and exclusive domain are edited there. */
    @Test
    public void viewAndEditInfo() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "星河传媒有限公司").finish();
        Activity hub = Steps.openHub(main, "星河传媒有限公司");
        Launcher.click(hub, R.id.rl_corpinfo);
        Activity info = Steps.next(5000);
        assertTrue(info instanceof CompanyMessage);
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corpid = Peer.post(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corpid").getAsString();
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains(corpid));

        Launcher.click(info, R.id.ly_corp_short);
        Activity edit = Steps.next(5000);
        Launcher.type(edit, R.id.editCorp, "星河传媒");
        Launcher.click(edit, R.id.txtRight);
        assertTrue(Launcher.await(edit::isFinishing, 5000));
        Steps.returnResult(info, edit);
        assertTrue(Launcher.texts(info), Steps.shows(info, "星河传媒", 2000));

        Launcher.click(info, R.id.ly_corp_code);
        Activity code = Steps.next(5000);
        Launcher.type(code, R.id.editCorp, "xinghe");
        Launcher.click(code, R.id.txtRight);
        Steps.clickDialog("确定");
        assertTrue(Launcher.await(code::isFinishing, 5000));
        Steps.returnResult(info, code);
        assertTrue(Launcher.texts(info), Launcher.texts(info).contains("xinghe"));
        String corps = Peer.post(token, "v3/corp/getcorplist").toString();
        assertTrue(corps, corps.contains("\"shortname\":\"星河传媒\"") && corps.contains("xinghe"));
    }

    /** C9: the super-admin adds a member as admin from the hub's "+" through the member picker, then removes him. */
    @Test
    public void addAndRemoveAdmin() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "雪松建筑有限公司").finish();
        Peer zhou = Steps.joinedPeer("周管理", "雪松建筑");
        Activity hub = Steps.openHub(main, "雪松建筑有限公司");
        Steps.clickRowOfType(hub, R.id.rv_admin, 3);
        Activity pick = Steps.next(5000);
        assertTrue(Launcher.texts(pick), Steps.shows(pick, "周管理", 5000));
        Steps.clickText(pick, "周管理");
        Launcher.click(pick, R.id.btnSure);
        assertTrue(Launcher.texts(hub), Steps.shows(hub, "周管理", 5000));
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corptoken = Peer.post(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corptoken").getAsString();
        assertTrue(Peer.post(token, "v3/corp/adminlist", "corptoken", corptoken).toString().contains(zhou.uid));

        Steps.clickRowOfType(hub, R.id.rv_admin, 4);
        Activity remove = Steps.next(5000);
        Steps.clickText(remove, "周管理");
        Launcher.click(remove, R.id.txtRight);
        assertTrue(Launcher.await(() -> !Peer.post(token, "v3/corp/adminlist", "corptoken", corptoken).toString().contains(zhou.uid), 5000));
    }

    /** C10: the super-admin hands his role to a member from the hub's transfer row; his hub then is an admin's. */
    @Test
    public void transferSuperAdmin() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "海棠餐饮有限公司").finish();
        Peer wu = Steps.joinedPeer("吴经理", "海棠餐饮");
        Activity hub = Steps.openHub(main, "海棠餐饮有限公司");
        Launcher.click(hub, R.id.tv_transform_permission);
        Activity pick = Steps.next(5000);
        assertTrue(Launcher.texts(pick), Steps.shows(pick, "吴经理", 5000));
        Steps.clickText(pick, "吴经理");
        Steps.clickDialog("确定");
        assertTrue(Launcher.await(pick::isFinishing, 5000));
        String corps = wu.data("v3/corp/getcorplist").toString();
        assertTrue(corps, corps.contains("\"role\":2") || corps.contains("\"role\":\"2\""));
        assertTrue(Launcher.texts(hub), Launcher.await(() -> Launcher.texts(hub).contains("退出组织"), 5000));
    }

    /**
     * C14: the super-admin submits the certification from the hub (a licence photo from the camera,
     * the credit code, legal person and ID); the server checks it at once, and opened again it
     * shows what was sent.
     */
    @Test
    public void certify() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "竹韵茶业有限公司").finish();
        Activity hub = Steps.openHub(main, "竹韵茶业有限公司");
        Launcher.click(hub, R.id.rl_corp_certification);
        Activity form = Steps.next(5000);
        Launcher.click(form, R.id.tvUpload);
        Steps.takePhoto(form);
        Launcher.type(form, R.id.etUnionCode, "91330100MA27XK1234");
        Launcher.type(form, R.id.etPresenterInLaw, "陈竹");
        Launcher.type(form, R.id.etIdCard, "33010219800101123X");
        Launcher.click(form, R.id.tvCommitCertify);
        Steps.clickDialog("确认");
        assertTrue(Launcher.await(form::isFinishing, 5000));

        assertTrue(Launcher.texts(hub), Steps.shows(hub, hub.getString(R.string.already_certification), 5000));
        Launcher.click(hub, R.id.rl_corp_certification);
        Activity view = Steps.next(5000);
        Launcher.await(() -> false, 1000);
        EditText code = Launcher.view(view, R.id.etUnionCode);
        assertEquals("91330100MA27XK1234", code.getText().toString());
        assertEquals("陈竹", ((EditText) Launcher.view(view, R.id.etPresenterInLaw)).getText().toString());
    }

    /** C15: Contacts "+" > invite colleagues, the organisation picked, shows its invitation with the organisation's id. */
    @Test
    public void inviteWorkmates() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "紫藤花艺工作室").finish();
        android.view.View tab = Steps.contactsTab(main);
        assertTrue(Steps.shows(main, "紫藤花艺工作室", 5000));
        Steps.clickIn(tab, R.id.txtRight);
        Steps.clickIn(tab, R.id.ll_invite_workmate);
        Steps.clickDialog("紫藤花艺工作室");
        Activity invite = Steps.next(5000);
        Launcher.await(() -> false, 1000);
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corpid = Peer.post(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corpid").getAsString();
        System.out.println("DBG invite\n" + Launcher.texts(invite));
        assertTrue(Launcher.texts(invite), Launcher.texts(invite).contains(corpid));
    }
}
