package cn.obvizo.ui.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.SelectMemberAty;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IM3: a group chat started from the message tab's quick menu through the member picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ChatStartJobsTest {

    /** Msg > + > 发起群聊: two contacts ticked and confirmed make a discussion of three; both get its first message. */
    @Test
    public void startGroupChat() {
        String mobileB = Launcher.newMobile();
        Member b = ChatJobsTest.signUp(mobileB);
        Member c = ChatJobsTest.signUp(Launcher.newMobile());
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        String nameA = IBOSApp.user.userinfo.userName;
        follow(main, b);
        follow(main, c);

        Launcher.click(main, R.id.rdibMsg);
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.linearSendChat).performClick());
        Activity picker = Launcher.next(5000);
        assertTrue(String.valueOf(picker), picker instanceof SelectMemberAty);
        assertTrue(!Launcher.view(picker, R.id.btnSure).isEnabled());
        tick(picker, b.getRealname());
        tick(picker, c.getRealname());
        Launcher.click(picker, R.id.btnSure);

        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertTrue(picker.isFinishing() || picker.isDestroyed());
        String id = chat.getIntent().getBundleExtra("chatbundle").getString("targetId");
        assertEquals("discussion", chat.getIntent().getBundleExtra("chatbundle").getString("type"));
        Discussion[] got = new Discussion[1];
        RongIMClient.getInstance().getDiscussion(id, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {
                got[0] = discussion;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        assertTrue(Launcher.await(() -> got[0] != null, 5000));
        assertTrue(String.valueOf(got[0].getMemberIdList()), got[0].getMemberIdList().containsAll(
                java.util.Arrays.asList(IBOSApp.user.uid, b.getUid(), c.getUid())));
        // named after me and the two picked, in the order picked or not
        String name = got[0].getName();
        assertTrue(name, name.startsWith(nameA + "、") && name.contains(b.getRealname()) && name.contains(c.getRealname()));
        chat.onWindowFocusChanged(true);
        assertTrue(Launcher.texts(chat), Launcher.texts(chat).startsWith(name + "\n"));
        ChatJobsTest.send(chat, "开会了");
        chat.finish();
        Launcher.await(() -> true, 0);

        ChatGroupJobsTest.signOut(main);
        ChatGroupJobsTest.signIn(mobileB);
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.DISCUSSION, id, -1, 1);
            return !last.isEmpty() && "开会了".equals(((TextMessage) last.get(0).getContent()).getContent());
        }, 5000));
    }

    /** In the picker's 搜索 one person found by name and confirmed opens a private chat with him, not a group. */
    @Test
    public void searchOnePersonForPrivateChat() {
        Member b = ChatJobsTest.signUp(Launcher.newMobile());
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        follow(main, b);
        Launcher.click(main, R.id.rdibMsg);
        Launcher.click(main, R.id.tv_msg_add);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.getContentView().findViewById(R.id.linearSendChat).performClick());
        Activity picker = Launcher.next(5000);
        ChatMessageMenuJobsTest.tap(ChatMessageMenuJobsTest.waitForText(picker, "搜索"));
        Activity search = Launcher.next(5000);
        assertTrue(String.valueOf(search), search instanceof MixSearchAty);
        Launcher.type(search, R.id.et_search, b.getRealname());
        View[] row = new View[1];
        assertTrue(Launcher.texts(search), Launcher.await(() -> (row[0] = rowOf(search.getWindow().getDecorView(), b.getRealname())) != null, 5000));
        assertTrue(row[0].performClick());
        Launcher.await(() -> true, 0);
        Launcher.click(search, R.id.btnSure);

        Activity chat = Launcher.next(5000);
        assertTrue(String.valueOf(chat), chat instanceof ChatAty);
        assertEquals("private", chat.getIntent().getBundleExtra("chatbundle").getString("type"));
        assertEquals(b.getUid(), chat.getIntent().getBundleExtra("chatbundle").getString("targetId"));
        assertTrue(picker.isFinishing() || picker.isDestroyed());
        assertTrue(search.isFinishing() || search.isDestroyed());
    }

    /** Another person becomes my contact (his uid saved by 加为联系人); Contacts shows him. */
    static void follow(Activity main, Member who) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Launcher.server().baseUrl() + "/v3/contact/create").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("accesstoken=" + IBOSApp.user.account.userToken + "&contact=" + who.getUid()).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Launcher.click(main, R.id.rdibContacts);
        main.sendBroadcast(new Intent("action_save_linkman"));
        assertTrue(Launcher.texts(main), Launcher.await(() -> Launcher.texts(main).contains(who.getRealname()), 5000));
    }

    /** Ticks the picker's row of the person. */
    private static void tick(Activity picker, String name) {
        View[] row = new View[1];
        assertTrue(Launcher.texts(picker), Launcher.await(() -> (row[0] = rowOf(picker.getWindow().getDecorView(), name)) != null, 5000));
        assertTrue(row[0].findViewById(R.id.cb_select).performClick());
        Launcher.await(() -> true, 0);
    }

    private static View rowOf(View view, String name) {
        if (view.getParent() instanceof RecyclerView && view.findViewById(R.id.cb_select) != null) {
            TextView t = view.findViewById(R.id.tv_contactName);
            if (t != null && name.equals(t.getText().toString())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowOf(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
