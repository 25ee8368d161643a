package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.RongCloudEvent;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.activity.LoginManagerActivity;
import cn.obvizo.ui.activity.SelectMemberAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab: its quick menu, the PC login bar and an app's message stream. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuJobsTest {

    /** Msg > + > 发起群聊 opens the member picker for a chat. */
    @Test
    public void quickMenuStartsGroupChat() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibMsg);
        assertTrue(Launcher.texts(main), Launcher.texts(main).contains("暂无消息"));
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        View item = menu.getContentView().findViewById(R.id.linearSendChat);
        assertTrue(item.performClick());
        Activity picker = Launcher.next(5000);
        assertTrue(String.valueOf(picker), picker instanceof SelectMemberAty);
    }

    /**
     * The PC signs in; the app started from the launcher shows the bar, which leads to 登录管理
     * and the file helper, and 退出 there signs the PC out and the bar goes.
     */
    @Test
    public void pcLoginManagement() {
        String mobile = Launcher.newMobile();
        Launcher.post("im/pc/connect", "token", Launcher.register(mobile, "李雷").get("imtoken").getAsString());
        Activity main = Launcher.logIn(mobile, "123456");
        Launcher.click(main, R.id.rdibMsg);
        View bar = Launcher.view(main, R.id.tv_pc_login);
        assertTrue(Launcher.await(bar::isShown, 5000));
        Launcher.click(main, R.id.tv_pc_login);
        Activity manager = Launcher.next(5000);
        assertTrue(String.valueOf(manager), manager instanceof LoginManagerActivity);
        Launcher.click(manager, R.id.tvsendfile);
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertEquals(RongCloudEvent.FILE_HELPER_UID, chat.getIntent().getBundleExtra("chatbundle").getString("targetId"));
        chat.finish();
        Launcher.click(main, R.id.tv_pc_login);
        Activity again = Launcher.next(5000);
        Launcher.click(again, R.id.tv_exit_pc);
        Launcher.clickInDialog(R.id.tvExit);
        assertTrue(Launcher.await(() -> again.isFinishing() && !bar.isShown(), 5000));
    }

    /** An app's message stream shows its name, and 详情 on the title bar opens the app's detail. */
    @Test
    public void customerChatOpensModuleDetail() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Module module = new Module();
        module.setName("审批助手");
        module.setCode("approval");
        module.setDesc("审批消息提醒");
        Activity chat = Launcher.start(new Intent(main, CustomerChatAty.class).putExtra("module", module));
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).contains("审批助手"));
        Launcher.touch(Launcher.view(chat, R.id.txtTitleRight));
        Activity detail = Launcher.next(5000);
        assertTrue(String.valueOf(detail), detail instanceof CustomerChatDetailAty);
        assertTrue(Launcher.texts(detail), Launcher.texts(detail).contains("审批助手") && Launcher.texts(detail).contains("审批消息提醒"));
    }
}
