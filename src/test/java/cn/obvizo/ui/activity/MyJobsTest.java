/*
 * Robolectric tests that drive the 我 tab as a user would: profile fields, avatar, card QR code,
 * recommending the app, settings, the about pages and feedback. Each test signs up a fresh mobile
 * with Launcher.signUp, moves between screens by clicking view ids, and checks toasts through
 * AccountSteps, intents recorded by the Robolectric shadows, the static IBOSApp.user, or the
 * server's log. The profile tests chain two helpers: profile opens MyWqInfoAty from the main
 * screen, and edit opens MyInfoEditAty from it. edit then hands the editor's result back by hand,
 * because the shadows record started-for-result requests without delivering their results.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.ui.activity.account.AccountSteps;
import cn.obvizo.ui.activity.account.MyInfoEditAty;
import cn.obvizo.ui.activity.card.CreateCardAty;
import cn.obvizo.ui.qrcode.QrodeAty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs from the 我 tab, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /** 我 > the header: the profile screen. */
    private static Activity profile(Activity main) {
        // The 我 tab must be selected first, or the header row is not on screen to be clicked.
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.ll_userinfo);
        Activity info = Launcher.next(5000);
        // String.valueOf as the message names a null or unexpected screen in the failure instead
        // of only failing.
        assertTrue(String.valueOf(info), info instanceof MyWqInfoAty);
        return info;
    }

    /** Opens a field of the profile, types the new text and saves it; back on the profile. */
    private static void edit(Activity info, int row, int field, int save, String text) {
        Launcher.click(info, row);
        Activity edit = Launcher.next(5000);
        assertTrue(String.valueOf(edit), edit instanceof MyInfoEditAty);
        Launcher.type(edit, field, text);
        Launcher.click(edit, save);
        // The editor closes itself only when the save is accepted; the last toast is the message,
        // so a refusal shows its reason.
        assertTrue(AccountSteps.toastText(), Launcher.await(edit::isFinishing, 5000));
        // The request the row click left on the profile is paired with the code and intent the
        // editor set and passed to the profile's onActivityResult; without this the profile never
        // learns the new value.
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The condition is already true and the wait is zero, so the result is ignored and the
        // call is made only for what Launcher.await does along the way.
        Launcher.await(() -> true, 0);
    }

    /** Name, e-mail (a bad one refused), signature, gender and birthday are saved and shown again after a restart. */
    @Test
    public void editProfileAndSeeItAfterRestart() {
        Activity info = profile(Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD));
        // A fresh account has no birthday, shown as 未选择.
        assertEquals("未选择", Launcher.<TextView>view(info, R.id.txtInfoBirthday).getText().toString());
        edit(info, R.id.relInfoName, R.id.editMyInfo, R.id.btnFinish, "林晓雨");

        Launcher.click(info, R.id.relInfoEmail);
        Activity mail = Launcher.next(5000);
        Launcher.type(mail, R.id.editMyInfo, "not-a-mail");
        Launcher.click(mail, R.id.btnFinish);
        // A refused e-mail gives this toast and keeps the editor open, so the test closes it
        // itself next.
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("邮箱格式错误", 5000));
        assertFalse(mail.isFinishing());
        mail.finish();
        Launcher.await(() -> true, 0);
        // The for-result request from the refused e-mail is still queued on the profile; popping
        // it here keeps the next edit from pairing its result with this stale request.
        shadowOf(info).getNextStartedActivityForResult();
        edit(info, R.id.relInfoEmail, R.id.editMyInfo, R.id.btnFinish, "lin@mail.example");
        edit(info, R.id.relInfoDesc, R.id.editMySign, R.id.btnFinish, "每天进步一点");

        Launcher.click(info, R.id.relInfoSex);
        // Picks 女 in the choice dialog; the change is sent only after the dialog's btn_pos.
        Launcher.clickDialog("女");
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(AccountSteps.toast("性别修改成功", 5000));

        Launcher.click(info, R.id.relInfoBirthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1990, 4, 12) is 12 May 1990, which the profile
        // later shows as 1990-05-12.
        picker.getDatePicker().updateDate(1990, 4, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AccountSteps.toast("生日修改成功", 5000));

        // the app closes; what it held in memory is gone when it starts again
        info.finish();
        // Emptying the name held in the static user means the name seen after the relaunch cannot
        // come from this leftover value.
        IBOSApp.user.userinfo.userName = "";
        // The account stays signed in, so the launch is followed through the start screens to
        // MainAty, waiting at most 10 s.
        Activity main = Launcher.follow(Launcher.launch(), 10000);
        assertTrue(String.valueOf(main), main instanceof MainAty);
        Activity again = profile(main);
        // All texts of the reopened profile are collected once, and each of the five saved values
        // must occur among them; the message prints them all.
        String texts = Launcher.texts(again);
        for (String shown : new String[]{"林晓雨", "lin@mail.example", "每天进步一点", "女", "1990-05-12"}) {
            assertTrue(texts, texts.contains(shown));
        }
    }

    /** 我 > the avatar > 相册: the picked and cropped picture is uploaded and becomes the avatar. */
    @Test
    public void changeAvatar() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.imgMyAvatar);
        Launcher.clickDialog("相册");
        // The gallery choice starts a GET_CONTENT request for a result; Robolectric only records
        // it, so the test plays the picker.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.intent.action.GET_CONTENT", picker.intent.getAction());
        // A nanoTime prefix gives each run its own file in the temp directory.
        File photo = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + "-face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 300×300 solid-colour JPEG gives the app a real, readable image behind the file
            // URI.
            Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xff3366cc);
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returning RESULT_OK with the file URI must make the app start a crop request next.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries the bitmap itself in the "data" extra, here 140×140.
        Bitmap face = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xff3366cc);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", face));
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("头像更换成功!", 10000));
        // After the upload, the avatar stored on the static user must be an address on the test
        // server.
        assertTrue(IBOSApp.user.userinfo.userAvatar, IBOSApp.user.userinfo.userAvatar.startsWith(Launcher.server().baseUrl()));
    }

    /** 我 > the avatar > 拍照, then the camera cancelled: no crop starts. */
    @Test
    public void cancelAvatarPhoto() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.imgMyAvatar);
        Launcher.clickDialog("拍照");
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled camera returns RESULT_CANCELED with no intent.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        // Drains every activity start recorded on the main screen and fails on any crop request
        // among them.
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next), "com.android.camera.action.CROP".equals(next.getAction()));
        }
    }

    /** 名片二维码 without a card offers to create one; with a card it shows a QR code of the card's page. */
    @Test
    public void cardQrCodeOrOfferToCreate() throws Exception {
        String mobile = Launcher.newMobile();
        Activity info = profile(Launcher.signUp(mobile, AccountSteps.PASSWORD));
        // Without a card, the row offers a dialog, and 确定 leads to CreateCardAty.
        Launcher.click(info, R.id.rl_scancard);
        Launcher.clickDialog("确定");
        Activity create = Launcher.next(5000);
        assertTrue(String.valueOf(create), create instanceof CreateCardAty);
        create.finish();
        // The result is ignored; the call is made only to let the closed screen settle before the
        // next click.
        Launcher.await(() -> true, 0);

        // The card is made directly through the server API with the user's token, and data.cardid
        // of the reply is kept for the QR check.
        String cardid = Launcher.post("app/card/create", "accesstoken", IBOSApp.user.account.userToken, "mobile", mobile,
                "realname", "周明", "corpname", "晨光文具有限公司", "position", "销售经理").getAsJsonObject("data").get("cardid").getAsString();
        // With a card, the same row now opens QrodeAty instead of the dialog.
        Launcher.click(info, R.id.rl_scancard);
        Activity qr = Launcher.next(5000);
        assertTrue(String.valueOf(qr), qr instanceof QrodeAty);
        assertTrue(Launcher.texts(qr), Launcher.texts(qr).contains("周明"));
        // The cast expects the QR image to be held as a BitmapDrawable.
        Bitmap code = ((BitmapDrawable) Launcher.<ImageView>view(qr, R.id.qrcode_iv).getDrawable()).getBitmap();
        String text = cn.obvizo.ui.activity.card.CardQrJobsTest.decode(code);
        // The decoded QR text must carry the new card's id as cardid=<id>.
        assertTrue(text, text.contains("cardid=" + cardid));
    }

    /** 推荐 > 微信 hands the download link to the phone's share sheet and says it was shared. */
    @Test
    public void recommendTheApp() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearRecommend);
        // img_weixin sits in the dialog that the recommend row opens.
        Launcher.clickInDialog(R.id.img_weixin);
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("分享到微信成功!", 5000));
        // The chooser is read from the application's shadow, not the main screen's, because that
        // is where the test expects the start to be recorded.
        Intent chooser = shadowOf(IBOSApp.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped inside the chooser's EXTRA_INTENT, and its text must hold
        // the download path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("/Web/Index/download"));
    }

    /** 设置: the download switch is kept when the screen opens again; 清除缓存 empties the cache. */
    @Test
    public void settingsDownloadSwitchAndClearCache() throws Exception {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        // 40 KB written into the cache directory makes the shown cache size differ from the
        // zero_cache text.
        File cached = new File(main.getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[40 * 1024]);
        }
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.ll_setting);
        Activity setting = Launcher.next(5000);
        // A new account starts with the download switch off; a click on its row turns it on.
        assertFalse(Launcher.<CheckBox>view(setting, R.id.cb_filedown).isChecked());
        Launcher.click(setting, R.id.ll_filesetting);
        TextView size = Launcher.view(setting, R.id.tv_cachesize);
        assertFalse(size.getText().toString(), setting.getString(R.string.zero_cache).equals(size.getText().toString()));
        Launcher.click(setting, R.id.ll_cachesetting);
        Launcher.clickInDialog(R.id.btn_pos);
        // After the confirm dialog, the label reads zero_cache and the file written earlier is
        // deleted.
        assertEquals(setting.getString(R.string.zero_cache), size.getText().toString());
        assertFalse(cached.exists());
        setting.finish();

        // The switch is read on a new instance of the settings screen, so a checked box means the
        // choice was stored, not just held by the closed screen.
        Launcher.click(main, R.id.ll_setting);
        Activity again = Launcher.next(5000);
        assertTrue(Launcher.<CheckBox>view(again, R.id.cb_filedown).isChecked());
    }

    /** 关于 opens its intro, help and licence pages in the app's web screen. */
    @Test
    public void aboutPagesOpenInWebScreen() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearAboutWe);
        Activity about = Launcher.next(5000);
        // pages[i] is the file that the link links[i] must load; the two arrays are read by the
        // same index.
        String[] pages = {"introduction.html", "faq.html", "licence.html"};
        int[] links = {R.id.txtAboutFuntion, R.id.txtAboutUsinghelp, R.id.txtAboutProtocol};
        for (int i = 0; i < links.length; i++) {
            // The link's label is read before the click because the web screen must show the same
            // text.
            String label = Launcher.<TextView>view(about, links[i]).getText().toString();
            Launcher.click(about, links[i]);
            Activity web = Launcher.next(5000);
            assertTrue(String.valueOf(web), web instanceof CommonWebAty);
            String texts = Launcher.texts(web);
            assertTrue(texts, texts.contains(label));
            // The WebView has no id used here, so it is found by walking the web screen's view
            // tree.
            android.webkit.WebView view = findWebView(web.getWindow().getDecorView());
            // Robolectric's shadow records the last URL given to the WebView, and it must end with
            // the page name.
            assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().endsWith(pages[i]));
            web.finish();
            Launcher.await(() -> true, 0);
        }
    }

    /**
     * Depth-first search that returns the first WebView met in child order, or null when the tree
     * has none.
     */
    private static android.webkit.WebView findWebView(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** 意见反馈: an empty text is refused; a text is sent to the server and the field emptied after 确定. */
    @Test
    public void sendFeedback() {
        Activity main = Launcher.signUp(Launcher.newMobile(), AccountSteps.PASSWORD);
        Launcher.click(main, R.id.rdibMy);
        Launcher.click(main, R.id.linearAboutWe);
        Activity about = Launcher.next(5000);
        Launcher.click(about, R.id.txtAboutFeedback);
        Activity feedback = Launcher.next(5000);
        // Blanks only count as empty and give the 你还没有输入内容 toast.
        Launcher.type(feedback, R.id.ed_feedback_content, "   ");
        Launcher.click(feedback, R.id.txtRight);
        assertTrue(AccountSteps.toast("你还没有输入内容", 5000));

        Launcher.type(feedback, R.id.ed_feedback_content, "通讯录加载有点慢");
        Launcher.click(feedback, R.id.txtRight);
        assertTrue(AccountSteps.toastText(), AccountSteps.toast("提交反馈成功", 5000));
        // The server log must record the text behind the 建议： prefix, so the feedback reached the
        // server.
        assertTrue(Launcher.server().logLines().toString().contains("建议：通讯录加载有点慢"));
        Launcher.clickInDialog(R.id.btn_pos);
        // Only after 确定 in the success dialog is the text field emptied.
        assertEquals("", Launcher.<TextView>view(feedback, R.id.ed_feedback_content).getText().toString());
    }
}
