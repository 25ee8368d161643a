package cn.obvizo.ui.activity.company;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The organisation admin hub's jobs and the role rules it rests on, from the launcher. A
 * tall phone, so that Contacts and the charts show all their rows at once.
 */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class CorpAdminJobsTest {

    /**
     * Another person's application reaches the super-admin's hub (count and list); the
     * approval makes him a member. The super-admin's hub offers the transfer and dissolving.
     */
    @Test
    public void reviewApplication() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "白桦咨询有限公司").finish();
        Peer wang = Peer.register("王小明");
        // an earlier test may have left a namesake on the server: he applies to this user's organisation
        String corpid = Launcher.postAs(IBOSApp.user.account.userToken, "v3/corp/getcorplist").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("corpid").getAsString();
        wang.call("v3/corp/joinapply", "corpid", corpid, "reason", "我是王小明", "status", "0", "iscancel", "0");

        Activity hub = Steps.openHub(main, "白桦咨询有限公司");
        String texts = Launcher.texts(hub);
        assertTrue(texts, texts.contains("注销组织"));
        assertTrue(Launcher.view(hub, R.id.ll_transform).isShown());
        assertTrue(texts, Launcher.shows(hub, "1", 5000));
        assertTrue(Launcher.texts(hub), Launcher.shows(hub, "有新的加入申请待审核", 5000));
        Launcher.click(hub, R.id.ll_new_apply);
        Activity applies = Launcher.next(5000);
        assertTrue(applies instanceof CompanyApply);
        assertTrue(Launcher.texts(applies), Launcher.shows(applies, "王小明", 5000));
        Launcher.clickInRow(applies, "王小明", R.id.pass);
        assertTrue(Launcher.texts(applies), Launcher.shows(applies, "已通过", 5000));
        assertTrue(wang.data("v3/corp/getcorplist").toString().contains("白桦咨询有限公司"));
    }

    /** Role admin: an admin's hub offers quitting instead of dissolving and hides the transfer; quitting leaves the organisation. */
    @Test
    public void adminQuits() {
        Peer boss = Peer.register("赵总");
        String corptoken = boss.data("v3/corp/create", "name", "松涛物流有限公司", "shortname", "松涛物流")
                .getAsJsonObject().get("corptoken").getAsString();
        String mobile = Launcher.newMobile();
        String uid = boss.data("v3/corp/addmember", "corptoken", corptoken, "mobile", mobile, "realname", "李四")
                .getAsJsonObject().get("uid").getAsString();
        Activity main = Launcher.signUp(mobile, "secret123");
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/joinapply", "corpid",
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
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(() -> !boss.data("v3/corp/memberlist", "corptoken", corptoken).toString().contains(mobile), 5000));
    }

    /** The super-admin dissolves his organisation from the hub; it leaves his Contacts and the server. */
    @Test
    public void dissolve() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "红枫设计工作室").finish();
        Activity hub = Steps.openHub(main, "红枫设计工作室");
        Launcher.click(hub, R.id.cancelCorp);
        Launcher.clickDialog("确定");
        Launcher.await(hub::isFinishing, 5000);
        ContactSteps.contactsTab(main);
        assertTrue(Launcher.await(() -> !Launcher.texts(main).contains("红枫设计工作室"), 5000));
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/getcorplist").toString();
        assertTrue(!Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/getcorplist").toString().contains("红枫设计工作室"));
    }

    /** The super-admin adds a member as admin from the hub's "+" through the member picker, then removes him. */
    @Test
    public void addAndRemoveAdmin() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "雪松建筑有限公司").finish();
        Peer zhou = Steps.joinedPeer("周管理", "雪松建筑");
        Activity hub = Steps.openHub(main, "雪松建筑有限公司");
        Steps.clickRowOfType(hub, R.id.rv_admin, 3);
        Activity pick = Launcher.next(5000);
        assertTrue(Launcher.texts(pick), Launcher.shows(pick, "周管理", 5000));
        Launcher.clickText(pick, "周管理");
        Launcher.click(pick, R.id.btnSure);
        assertTrue(Launcher.texts(hub), Launcher.shows(hub, "周管理", 5000));
        String token = cn.obvizo.app.IBOSApp.user.account.userToken;
        String corptoken = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corptoken").getAsString();
        assertTrue(Launcher.postAs(token, "v3/corp/adminlist", "corptoken", corptoken).toString().contains(zhou.uid));

        Steps.clickRowOfType(hub, R.id.rv_admin, 4);
        Activity remove = Launcher.next(5000);
        Launcher.touch(Launcher.waitForText(remove, "周管理"));
        Launcher.click(remove, R.id.txtRight);
        assertTrue(Launcher.await(() -> !Launcher.postAs(token, "v3/corp/adminlist", "corptoken", corptoken).toString().contains(zhou.uid), 5000));
    }

    /** The super-admin hands his role to a member from the hub's transfer row; his hub then is an admin's. */
    @Test
    public void transferSuperAdmin() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "海棠餐饮有限公司").finish();
        Peer wu = Steps.joinedPeer("吴经理", "海棠餐饮");
        Activity hub = Steps.openHub(main, "海棠餐饮有限公司");
        Launcher.click(hub, R.id.tv_transform_permission);
        Activity pick = Launcher.next(5000);
        assertTrue(Launcher.texts(pick), Launcher.shows(pick, "吴经理", 5000));
        Launcher.clickText(pick, "吴经理");
        Launcher.clickDialog("确定");
        assertTrue(Launcher.await(pick::isFinishing, 5000));
        String corps = wu.data("v3/corp/getcorplist").toString();
        assertTrue(corps, corps.contains("\"role\":2") || corps.contains("\"role\":\"2\""));
        assertTrue(Launcher.texts(hub), Launcher.await(() -> Launcher.texts(hub).contains("退出组织"), 5000));
    }

    /**
     * The super-admin submits the certification from the hub (a licence photo from the camera,
     * the credit code, legal person and ID); the server checks it at once, and opened again it
     * shows what was sent.
     */
    @Test
    public void certify() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "竹韵茶业有限公司").finish();
        Activity hub = Steps.openHub(main, "竹韵茶业有限公司");
        Launcher.click(hub, R.id.rl_corp_certification);
        Activity form = Launcher.next(5000);
        Launcher.click(form, R.id.tvUpload);
        Steps.takePhoto(form);
        Launcher.type(form, R.id.etUnionCode, "91330100MA27XK1234");
        Launcher.type(form, R.id.etPresenterInLaw, "陈竹");
        Launcher.type(form, R.id.etIdCard, "33010219800101123X");
        Launcher.click(form, R.id.tvCommitCertify);
        Launcher.clickDialog("确认");
        assertTrue(Launcher.await(form::isFinishing, 5000));

        assertTrue(Launcher.texts(hub), Launcher.shows(hub, hub.getString(R.string.already_certification), 5000));
        Launcher.click(hub, R.id.rl_corp_certification);
        Activity view = Launcher.next(5000);
        EditText code = Launcher.view(view, R.id.etUnionCode);
        assertTrue(code.getText().toString(), Launcher.await(() -> "91330100MA27XK1234".equals(code.getText().toString()), 5000));
        assertEquals("陈竹", ((EditText) Launcher.view(view, R.id.etPresenterInLaw)).getText().toString());
    }

    /** Role member: a plain member's organisation row offers no admin hub, and his chart has no add bar. */
    @Test
    public void memberHasNoHub() {
        Peer boss = Peer.register("孔总");
        String corptoken = boss.data("v3/corp/create", "name", "石榴文具有限公司", "shortname", "石榴文具")
                .getAsJsonObject().get("corptoken").getAsString();
        String mobile = Launcher.newMobile();
        boss.call("v3/corp/addmember", "corptoken", corptoken, "mobile", mobile, "realname", "魏小二");
        Activity main = Launcher.signUp(mobile, "secret123");
        Launcher.postAs(cn.obvizo.app.IBOSApp.user.account.userToken, "v3/corp/joinapply", "corpid",
                boss.data("v3/corp/getcorplist").getAsJsonArray().get(0).getAsJsonObject().get("corpid").getAsString(),
                "status", "1", "iscancel", "0");
        main.finish();
        Activity again = Launcher.follow(Launcher.launch(), 5000);
        ContactSteps.contactsTab(again);
        assertTrue(Launcher.texts(again), Launcher.shows(again, "石榴文具", 5000));
        try {
            Launcher.clickInRow(again, "石榴文具", R.id.btnManagerCorp);
            throw new IllegalStateException("a member reached the admin hub");
        } catch (AssertionError expected) {
            // no 管理 button on a member's row
        }
        Launcher.clickText(again, "石榴文具");
        Activity chart = Launcher.next(5000);
        Launcher.await(() -> false, 500);
        assertTrue(!Launcher.view(chart, R.id.relAddDepartAndMember).isShown());
    }

    /**
     * The super-admin connects his organisation to its OA server from the hub's third-party
     * row, then asks for a member sync from the sync settings.
     */
    @Test
    public void connectOaAndSync() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "松果网络有限公司").finish();
        Activity hub = Steps.openHub(main, "松果网络有限公司");
        Launcher.click(hub, R.id.rl_connect_thirdbinding);
        Activity apps = Launcher.next(5000);
        Launcher.click(apps, R.id.tv_bind_app);
        Activity bind = Launcher.next(5000);
        Launcher.click(bind, R.id.relCorpIsinstall);
        Launcher.focus(bind);
        Launcher.type(bind, R.id.edtCorpUrl, "http://oa.songguo.example");
        Launcher.type(bind, R.id.edtCorpAdmin, "admin");
        Launcher.type(bind, R.id.edtCorpPwd, "oa-secret");
        Launcher.click(bind, R.id.txtRight);
        assertTrue(Launcher.texts(bind), Launcher.await(() -> Launcher.view(bind, R.id.viewUnbund).isShown(), 5000));
        assertTrue(Launcher.texts(bind), Launcher.shows(bind, "http://oa.songguo.example", 5000));
        Launcher.focus(bind);
        Launcher.click(bind, R.id.txtRight);
        Activity sync = Launcher.next(5000);
        assertTrue(Launcher.texts(bind), sync != null);
        Launcher.click(sync, R.id.tv_sync_now);
        assertTrue(Launcher.await(() -> Launcher.server().logLines().toString()
                .contains("members synchronised with http://oa.songguo.example"), 5000));
    }

    /**
     * The super-admin hands his role on from another device while his hub is open; adding an admin
     * there then fails, and the hub's "-" still offers the admin it had.
     */
    @Test
    public void addAdminRefused() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Steps.createCorp(main, "银杏教育有限公司").finish();
        Peer qian = Steps.joinedPeer("钱主任", "银杏教育");
        Steps.joinedPeer("孙老师", "银杏教育");
        String token = IBOSApp.user.account.userToken;
        String corptoken = Launcher.postAs(token, "v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corptoken").getAsString();
        Launcher.postAs(token, "v3/corp/setadmins", "corptoken", corptoken, "uids", qian.uid, "status", "1");
        Activity hub = Steps.openHub(main, "银杏教育有限公司");
        assertTrue(Launcher.texts(hub), Launcher.shows(hub, "钱主任", 5000));
        Launcher.postAs(token, "v3/corp/transferadmin", "corptoken", corptoken, "uid", qian.uid);

        Steps.clickRowOfType(hub, R.id.rv_admin, 3);
        Activity pick = Launcher.next(5000);
        assertTrue(Launcher.texts(pick), Launcher.shows(pick, "孙老师", 5000));
        Launcher.clickText(pick, "孙老师");
        Launcher.click(pick, R.id.btnSure);
        assertTrue(Launcher.await(() -> "添加失败，请重试".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
        android.support.v7.widget.RecyclerView admins = Launcher.view(hub, R.id.rv_admin);
        admins.getChildAt(admins.getChildCount() - 1).performClick();
        Activity remove = Launcher.next(5000);
        assertTrue(String.valueOf(remove), remove instanceof cn.obvizo.ui.activity.RemoveAdminAty);
        assertTrue(Launcher.texts(remove), Launcher.shows(remove, "钱主任", 5000));
    }
}
