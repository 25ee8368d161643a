package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.qrcode.QrodeAty;
import cn.obvizo.util.FileUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My card's QR code (QR1) and cards sent into a chat (B7). */
@RunWith(RobolectricTestRunner.class)
public class CardQrJobsTest {

    /** QR1: Me > my info > 名片二维码 shows a QR code of my card's page, saves it to the album and shares it. */
    @Test
    public void myCardQrCode() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        String cardid = CardSteps.me().card("周明", "青松科技有限公司", "经理");
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.ll_userinfo);
        Activity info = CardSteps.next(5000);
        Launcher.click(info, R.id.rl_scancard);
        Activity qr = CardSteps.next(5000);
        assertTrue(String.valueOf(qr), qr instanceof QrodeAty);
        assertTrue(Launcher.texts(qr), Launcher.texts(qr).contains("周明"));
        Bitmap code = ((BitmapDrawable) Launcher.<ImageView>view(qr, R.id.qrcode_iv).getDrawable()).getBitmap();
        assertEquals("http://app.namecard.example/#/namecard/view?cardid=" + cardid + "&aid=" + IBOSApp.user.uid
                + "&preview=1", decode(code));

        Launcher.click(qr, R.id.txtRight);
        CardSteps.clickDialog("保存到相册");
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(FileUtils.getQrcodeDir(qr), "card_" + cardid + "_qrcard.png").length() > 0);
        Launcher.click(qr, R.id.txtRight);
        CardSteps.clickDialog("保存到相册");
        assertEquals("本地已经存在该二维码", ShadowToast.getTextOfLatestToast());

        Launcher.click(qr, R.id.txtRight);
        CardSteps.clickDialog("分享");
        Launcher.clickInDialog(R.id.img_weixin);
        Intent send = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("这是我的名片", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /** B7: in a chat, "+" > 名片 opens the card holder; the cards picked there go into the chat. */
    @Test
    public void sendCardsIntoChat() {
        CardSteps.Peer lin = CardSteps.Peer.register("林涛");
        String cardid = lin.card("林涛", "远山贸易有限公司", "总监");
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        CardSteps.me().call("app/card/addfav", "cardid", cardid);
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        Member member = new Member();
        member.setUid(lin.uid);
        member.setRealname("林涛");
        member.setMobile(lin.mobile);
        SelectedMemberHelper.getInstance().addMember(member);
        SelectedMemberHelper.getInstance().sendChat(main, SelectType.MULTI_FOR_CHAT);
        Activity chat = CardSteps.next(5000);
        View conversation = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        openPlugins(conversation);
        CardSteps.tap(CardSteps.find(conversation, "名片"));
        Activity holder = CardSteps.next(5000);
        assertTrue(String.valueOf(holder), holder instanceof CardHolderAty);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.await(() -> CardSteps.rows(list).toString().contains("林涛"), 5000));
        CardSteps.clickRow(list, "林涛");
        Launcher.click(holder, R.id.btnSure);
        assertTrue(holder.isFinishing());
        assertTrue(Launcher.await(() -> {
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, lin.uid, -1, 1);
            return !last.isEmpty() && last.get(0).getContent() instanceof ShareMessage
                    && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        ShareMessage sent = (ShareMessage) RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, lin.uid, -1, 1).get(0).getContent();
        assertEquals("card", sent.getType());
        assertEquals("林涛的名片", sent.getContent());
        assertTrue(sent.getExtra(), sent.getExtra().contains(cardid));
    }

    /** The chat's "+" button: the shown button that brings up the plugin board. */
    private static void openPlugins(View conversation) {
        for (View button : buttons(conversation, new java.util.ArrayList<>())) {
            button.performClick();
            Launcher.await(() -> true, 0);
            if (CardSteps.find(conversation, "名片") != null) {
                return;
            }
        }
        throw new AssertionError("no plugin board in the chat");
    }

    private static List<View> buttons(View view, List<View> out) {
        if (!view.isShown()) {
            return out;
        }
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
