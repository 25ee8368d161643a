package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.RongCloudEvent;
import cn.obvizo.ui.activity.LoginManagerActivity;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.widget.provider.rong.LoginStatusMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab: its quick menu (IM1) and the PC login bar (IM12). */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuJobsTest {

    /** IM1: Msg > + > 发起群聊 opens the member picker for a chat. */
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

    /** IM12: the PC reports it is online; the bar shows, and leads to 登录管理 and the file helper. */
    @Test
    public void pcLoginManagement() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Launcher.click(main, R.id.rdibMsg);
        View bar = Launcher.view(main, R.id.tv_pc_login);
        assertEquals(View.GONE, bar.getVisibility());

        Message online = Message.obtain(RongCloudEvent.PC_HELPER_UI, Conversation.ConversationType.PRIVATE,
                new LoginStatusMessage("{\"content\":\"pc:online\"}".getBytes(StandardCharsets.UTF_8)));
        online.setSenderUserId(RongCloudEvent.PC_HELPER_UI);
        RongCloudEvent.getInstance().onReceived(online, 0);
        Launcher.await(() -> bar.isShown(), 2000);
        Launcher.click(main, R.id.tv_pc_login);
        Activity manager = Launcher.next(5000);
        assertTrue(String.valueOf(manager), manager instanceof LoginManagerActivity);
        assertTrue(Launcher.texts(manager), Launcher.texts(manager).contains("登录管理"));
        Launcher.click(manager, R.id.tvsendfile);
        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertEquals(RongCloudEvent.FILE_HELPER_UID, chat.getIntent().getBundleExtra("chatbundle").getString("targetId"));
    }
}
