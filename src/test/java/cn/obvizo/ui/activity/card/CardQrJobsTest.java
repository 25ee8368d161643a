/*
 * Robolectric tests for QR codes and card sharing: the user's card QR screen, sending held cards
 * into a chat, and an organisation's invitation QR code. The QR tests take the bitmap from the
 * screen's ImageView and read it back with zxing through decode, then compare the text with the
 * expected card page or the organisation's corpqrcode from v3/corp/getcorplist. Saving to the
 * album is checked through toasts, the file in the app's QR directory and the media scan
 * broadcast. In the chat test, openPlugins and buttons find the chat's plugin button by clicking
 * shown image buttons until 名片 appears. The test then waits until the chat client's newest message
 * is a sent ShareMessage.
 */
package cn.obvizo.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.ui.activity.contact.ContactSteps;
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

/** My card's QR code, cards sent into a chat and an organisation's invitation QR code. */
@RunWith(RobolectricTestRunner.class)
public class CardQrJobsTest {

    /**
     * Me > my info > 名片二维码 shows a QR code of my card's page (read back with zxing), saves
     * it to the album once and shares it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCardQrCode() throws Exception {
        // The card id is kept because both the QR content and the saved file name include it.
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        String cardid = CardSteps.me().card("周明", "青松科技有限公司", "经理");
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.ll_userinfo);
        Activity info = Launcher.next(5000);
        Launcher.click(info, R.id.rl_scancard);
        Activity qr = Launcher.next(5000);
        assertTrue(String.valueOf(qr), qr instanceof QrodeAty);
        assertTrue(Launcher.texts(qr), Launcher.texts(qr).contains("周明"));
        Bitmap code = ((BitmapDrawable) Launcher.<ImageView>view(qr, R.id.qrcode_iv).getDrawable()).getBitmap();
        // The code holds the card page address with the card id, the signed-in user's uid and
        // preview=1.
        assertEquals("http://app.namecard.example/#/namecard/view?cardid=" + cardid + "&aid=" + IBOSApp.user.uid
                + "&preview=1", decode(code));

        // Opened before saving; the next test skips this and sees saving fail.
        Gallery.open();
        Launcher.click(qr, R.id.txtRight);
        Launcher.clickDialog("保存到相册");
        // (the media store decodes the picture: the native graphics mode does so on the host)
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // The file is named from the card id and kept in the app's QR directory.
        File saved = new File(FileUtils.getQrcodeDir(qr), "card_" + cardid + "_qrcard.png");
        assertTrue(saved.length() > 0);
        boolean scanned = false;
        // The save must also announce the file to the media scanner, with the exact path as the
        // broadcast's data.
        for (Intent broadcast : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(broadcast.getAction())
                    && broadcast.getData().getPath().equals(saved.getAbsolutePath());
        }
        assertTrue(scanned);
        Launcher.click(qr, R.id.txtRight);
        Launcher.clickDialog("保存到相册");
        // A second save finds the file already there and says so instead of saving again.
        assertEquals("本地已经存在该二维码", ShadowToast.getTextOfLatestToast());

        Launcher.click(qr, R.id.txtRight);
        Launcher.clickDialog("分享");
        Launcher.clickInDialog(R.id.img_weixin);
        // The WeChat share again goes through a chooser, with the send intent inside it.
        Intent send = shadowOf(qr).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("这是我的名片", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** When the album takes nothing (no media store), saving again tries again rather than calling it saved. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCardQrCodeSavedAgainAfterAlbumFailed() {
        // No Gallery.open here, so the album save fails.
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        CardSteps.me().card("周明", "青松科技有限公司", "经理");
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.ll_userinfo);
        Activity info = Launcher.next(5000);
        Launcher.click(info, R.id.rl_scancard);
        Activity qr = Launcher.next(5000);
        Launcher.click(qr, R.id.txtRight);
        Launcher.clickDialog("保存到相册");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        Launcher.click(qr, R.id.txtRight);
        Launcher.clickDialog("保存到相册");
        // The second attempt fails the same way rather than reporting the code as already saved,
        // so the failed save did not leave a file that counts as saved.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Copies the bitmap's ARGB pixels into a zxing luminance source and binarizes them, then reads
     * one QR code; zxing throws if none is found.
     */
    public static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // the app draws the code whole and upright: read as such (a general search misses some contents' finder patterns)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                java.util.Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** In a chat, "+" > 名片 opens the card holder; the cards picked there go into the chat. */
    @Test
    public void sendCardsIntoChat() {
        CardSteps.Peer lin = CardSteps.Peer.register("林涛");
        String cardid = lin.card("林涛", "远山贸易有限公司", "总监");
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        // Favouriting Lin's card puts it into my holder, which is what the chat's 名片 button opens.
        CardSteps.me().call("app/card/addfav", "cardid", cardid);
        // Waits for the chat connection before a conversation is opened.
        assertTrue(Launcher.await(() -> IBOSApp.isConnect.get(), 5000));
        Member member = new Member();
        member.setUid(lin.uid);
        member.setRealname("林涛");
        member.setMobile(lin.mobile);
        // Lin is chosen as the only member, and sendChat opens a private chat with him.
        SelectedMemberHelper.getInstance().addMember(member);
        SelectedMemberHelper.getInstance().sendChat(main, SelectType.MULTI_FOR_CHAT);
        Activity chat = Launcher.next(5000);
        // The conversation fragment's view is where the plugin button and board live.
        View conversation = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation).getView();
        openPlugins(conversation);
        Launcher.tap(Launcher.find(conversation, "名片"));
        Activity holder = Launcher.next(5000);
        assertTrue(String.valueOf(holder), holder instanceof CardHolderAty);
        ListView list = Launcher.view(holder, R.id.bcOtherlist);
        assertTrue(Launcher.await(() -> CardSteps.rows(list).toString().contains("林涛"), 5000));
        CardSteps.clickRow(list, "林涛");
        // btnSure sends the picked cards and closes the holder.
        Launcher.click(holder, R.id.btnSure);
        assertTrue(holder.isFinishing());
        assertTrue(Launcher.await(() -> {
            // Only the newest message of the private chat with Lin is fetched on each poll.
            List<Message> last = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, lin.uid, -1, 1);
            // Waits until it is a card share and has been sent, not just queued.
            return !last.isEmpty() && last.get(0).getContent() instanceof ShareMessage
                    && last.get(0).getSentStatus() == Message.SentStatus.SENT;
        }, 5000));
        ShareMessage sent = (ShareMessage) RongIMClient.getInstance()
                .getHistoryMessages(Conversation.ConversationType.PRIVATE, lin.uid, -1, 1).get(0).getContent();
        assertEquals("card", sent.getType());
        assertEquals("林涛的名片", sent.getContent());
        // The card id is carried in the message's extra.
        assertTrue(sent.getExtra(), sent.getExtra().contains(cardid));
    }

    /**
     * Contacts "+" > 邀请同事 > the organisation: its invitation page shows a QR code of the
     * organisation's invitation link.
     */
    @Test
    public void organisationInvitationQrCode() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), CardSteps.PASSWORD);
        View tab = ContactSteps.contactsTab(main);
        tab.findViewById(R.id.txtRight).performClick();
        // Creates an organisation first, so there is one to invite colleagues to.
        tab.findViewById(R.id.ll_create_company).performClick();
        Activity create = Launcher.next(5000);
        Launcher.type(create, R.id.edtCnLongName, "白桦咨询有限公司");
        Launcher.click(create, R.id.txtRight);
        Activity created = Launcher.next(5000);
        created.finish();
        // The invitation link is the corpqrcode of the first, and here only, organisation in the
        // list.
        String link = CardSteps.asMe("v3/corp/getcorplist").getAsJsonArray("data").get(0).getAsJsonObject()
                .get("corpqrcode").getAsString();

        tab = ContactSteps.contactsTab(main);
        View list = tab;
        // scrollDown always returns true, so the wait really depends on the organisation's name
        // showing.
        assertTrue(Launcher.texts(main), Launcher.await(() -> scrollDown(list) && Launcher.texts(main).contains("白桦咨询"), 5000));
        tab.findViewById(R.id.txtRight).performClick();
        tab.findViewById(R.id.ll_invite_workmate).performClick();
        Launcher.await(() -> true, 0);
        // The dialog lists organisations by full name; picking one opens its invitation page.
        Launcher.clickDialog("白桦咨询有限公司");
        Activity invite = Launcher.next(5000);
        android.support.v7.widget.RecyclerView items = Launcher.view(invite, R.id.rv_recycler);
        // The QR image is looked for only after item 3 is brought into view.
        items.scrollToPosition(3);
        assertTrue(Launcher.await(() -> qrOf(invite) != null, 5000));
        // The code must decode to exactly the server's invitation link.
        assertEquals(link, decode(qrOf(invite)));
    }

    /** Scrolls the lists in the view to their ends, as a finger does. */
    private static boolean scrollDown(View v) {
        // A RecyclerView is scrolled to its last item and its children are not searched; any other
        // group is searched child by child.
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView r = (android.support.v7.widget.RecyclerView) v;
            r.scrollToPosition(r.getAdapter().getItemCount() - 1);
            Launcher.await(() -> true, 0);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                scrollDown(((ViewGroup) v).getChildAt(i));
            }
        }
        // Always true, so it can sit inside a wait condition alongside the real check.
        return true;
    }

    /**
     * Returns null while the view is missing or its image is not yet a bitmap, so callers can poll
     * until it appears.
     */
    private static Bitmap qrOf(Activity screen) {
        ImageView qr = screen.findViewById(R.id.iv_qr);
        return qr != null && qr.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) qr.getDrawable()).getBitmap() : null;
    }

    /** The chat's "+" button: the shown button that brings up the plugin board. */
    private static void openPlugins(View conversation) {
        // Clicks the collected buttons in tree order and stops at the first one after which 名片 can
        // be found.
        for (View button : buttons(conversation, new java.util.ArrayList<>())) {
            button.performClick();
            Launcher.await(() -> true, 0);
            if (Launcher.find(conversation, "名片") != null) {
                return;
            }
        }
        // No button brought up 名片, so the test fails here.
        throw new AssertionError("no plugin board in the chat");
    }

    /**
     * Collects, depth first, the shown ImageViews that have click listeners; a hidden view's whole
     * subtree is skipped.
     */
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
