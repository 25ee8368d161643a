/*
 * Drives the fieldwork screens end to end under Robolectric by clicking views and reading their
 * texts. Each test signs up a fresh account through today(), opens the check-in screen with
 * compose(), and then publishes, saves, opens, likes, comments on, deletes, shares or lists
 * records. The static steps at the bottom chain together: publish builds on compose, and open
 * climbs from a shown text to its list row, so a test can find a record by the words typed into
 * it. Screens the app starts for a result, such as the camera and the recorder, are answered by
 * hand through Robolectric shadows. The share tests reuse today(), and shareRecord reuses their
 * register and call.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.activity.note.RecordingAty;
import cn.obvizo.ui.face.FaceMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fieldwork jobs from the screen that starts them (今日外勤), logged in, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class FieldworkJobsTest {
    /**
     * Every account made by today() uses this password; each signs up with a new mobile number, so
     * no two tests share a user.
     */
    private static final String PASSWORD = "secret123";

    /** Check in with the location, an emoji, a photo and a voice note, publish; today's list shows it. */
    @Test
    public void checkInWithPhotoVoiceAndEmoji() throws Exception {
        // Makes Environment report external storage as mounted before the draft opens, for the
        // photo and voice files this test adds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity today = today();
        Activity draft = compose(today);
        // The texts string is the failure message, so a timeout prints everything on screen; 39.9
        // must show within 3 seconds before the content is typed.
        assertTrue(Launcher.texts(draft), Launcher.await(() -> Launcher.texts(draft).contains("39.9"), 3000));
        Launcher.type(draft, R.id.et_content, "拜访客户");
        Launcher.click(draft, R.id.img_face);
        // The face pager holds one grid per page; child 0 is the first page, and item 0 of that
        // grid is its first face.
        AdapterView<?> faces = (AdapterView<?>) ((ViewGroup) Launcher.view(draft, R.id.face_dpager)).getChildAt(0);
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        String typed = Launcher.<TextView>view(draft, R.id.et_content).getText().toString();
        // Picking a face appends a bracketed code, so the content must start with the typed words
        // followed by [ and must end with ].
        assertTrue(typed, typed.startsWith("拜访客户[") && typed.endsWith("]"));
        takePhoto(draft);
        record(draft);
        // After record() hands the recording back, the draft must show rl_tape.
        assertTrue(Launcher.texts(draft), Launcher.view(draft, R.id.rl_tape).isShown());
        Launcher.click(draft, R.id.txtRight);
        // Publishing finishes the draft, and only then is today's list checked for [录音], the
        // marker expected in the row of a record with a voice note.
        assertTrue(Launcher.await(draft::isFinishing, 5000));
        assertTrue(Launcher.texts(today), Launcher.await(() -> Launcher.texts(today).contains("[录音]"), 5000));
        Activity record = open(today, "[录音]");
        // The reopened record's msg_gridview must hold exactly one item, for the one photo taken
        // above.
        assertTrue(Launcher.await(() -> ((AdapterView<?>) Launcher.view(record, R.id.msg_gridview)).getCount() == 1, 5000));
    }

    /** The emoji panel's delete key after a "]" with no "[" before it removes that one character. */
    @Test
    public void emojiDeleteAfterLoneBracket() {
        Activity draft = compose(today());
        // The text ends in ] but has no [ anywhere, so the delete key cannot match it as the end
        // of a face code.
        Launcher.type(draft, R.id.et_content, "客户)]");
        EditText text = Launcher.view(draft, R.id.et_content);
        // Moves the cursor to the end so that the delete acts on the last character.
        text.setSelection(text.length());
        Launcher.click(draft, R.id.img_face);
        AdapterView<?> faces = (AdapterView<?>) ((ViewGroup) Launcher.view(draft, R.id.face_dpager)).getChildAt(0);
        // Clicks item FaceMap.PAGE_NUM of the first page as the delete key; 客户)] then becomes 客户),
        // exactly one character shorter.
        faces.performItemClick(faces.getChildAt(FaceMap.PAGE_NUM), FaceMap.PAGE_NUM, 0);
        assertEquals("客户)", text.getText().toString());
    }

    /** A draft is saved, shows as 已保存草稿, opens again with its text, and publishes from there. */
    @Test
    public void saveDraftThenPublishIt() {
        Activity today = today();
        Activity draft = compose(today);
        Launcher.type(draft, R.id.et_content, "草稿内容");
        // draft_save ends the draft without publishing it.
        Launcher.click(draft, R.id.draft_save);
        assertTrue(Launcher.await(draft::isFinishing, 5000));
        assertTrue(Launcher.texts(today), Launcher.await(() -> Launcher.texts(today).contains("已保存草稿"), 5000));
        // Opening the saved row must bring back the text exactly as it was typed.
        Activity again = open(today, "已保存草稿");
        assertEquals("草稿内容", Launcher.<TextView>view(again, R.id.et_content).getText().toString());
        // This wait is not asserted, so the test goes on after 3 seconds whether or not 39.9 has
        // shown.
        Launcher.await(() -> Launcher.texts(again).contains("39.9"), 3000);
        Launcher.click(again, R.id.txtRight);
        // Once published from the reopened draft, the list must show its text and no longer show
        // 已保存草稿, so the draft row is replaced rather than kept alongside.
        assertTrue(Launcher.await(again::isFinishing, 5000));
        assertTrue(Launcher.texts(today), Launcher.await(() -> Launcher.texts(today).contains("草稿内容")
                && !Launcher.texts(today).contains("已保存草稿"), 5000));
    }

    /** A record opens with its text, place and likes; like, comment, reply to the comment, unlike. */
    @Test
    public void viewLikeCommentReply() {
        Activity today = today();
        publish(today, "客户现场");
        Activity record = open(today, "客户现场");
        // Waiting for 暂无评论 makes sure the page shows its empty comment list before the text and
        // the like count are read.
        assertTrue(Launcher.texts(record), Launcher.await(() -> Launcher.texts(record).contains("暂无评论"), 5000));
        assertTrue(Launcher.texts(record), Launcher.texts(record).contains("客户现场"));
        TextView likes = Launcher.view(record, R.id.txtLikes);
        // A newly published record starts at 0 likes.
        assertTrue(likes.getText().toString(), Launcher.await(() -> "0".equals(likes.getText().toString()), 5000));

        // img_more opens the more popup; clickInPopup then acts on the latest popup window.
        Launcher.click(record, R.id.img_more);
        clickInPopup(R.id.pop_like);
        // The like label flips from 赞 to 取消; likeLabel reads it from the latest popup.
        assertTrue(Launcher.await(() -> "取消".equals(likeLabel()), 5000));
        // Opening the menu again must still show 取消, so the liked state outlasts the popup that
        // set it.
        Launcher.click(record, R.id.img_more);
        assertEquals("取消", likeLabel());
        popup().dismiss();

        Launcher.type(record, R.id.comment_et, "辛苦了");
        Launcher.click(record, R.id.comment_btn);
        AdapterView<?> comments = Launcher.view(record, R.id.lv_comment);
        // Polls until a view with the comment text appears somewhere inside lv_comment.
        assertTrue(Launcher.await(() -> Launcher.withText(comments, "辛苦了") != null, 5000));
        View comment = Launcher.withText(comments, "辛苦了");
        View row = comment;
        // Climbs from the text view to the row that is a direct child of the comment list, because
        // lay_comment is looked up inside that row.
        while (row.getParent() != comments) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.lay_comment).performClick());
        // Tapping a comment turns the box into a reply, and its hint then starts with 回复@.
        assertTrue(Launcher.<TextView>view(record, R.id.comment_et).getHint().toString().startsWith("回复@"));
        Launcher.type(record, R.id.comment_et, "谢谢");
        Launcher.click(record, R.id.comment_btn);
        assertTrue(Launcher.texts(record), Launcher.await(() -> Launcher.withText(comments, "谢谢") != null, 5000));

        // reopened, the record shows the like and both comments
        Activity again = open(today, "客户现场");
        // The page is opened anew, so the like count of 1 and both comments must come back from
        // the server.
        assertTrue(Launcher.texts(again), Launcher.await(() -> "1".equals(Launcher.<TextView>view(again, R.id.txtLikes).getText().toString())
                && Launcher.texts(again).contains("谢谢") && Launcher.texts(again).contains("辛苦了"), 5000));
        Launcher.click(again, R.id.img_more);
        clickInPopup(R.id.pop_like);
        // A second tap unlikes, and the label goes back to 赞.
        assertTrue(Launcher.await(() -> "赞".equals(likeLabel()), 5000));
        Launcher.click(again, R.id.img_more);
        assertEquals("赞", likeLabel());
    }

    /** The owner deletes a record from its page; today's list drops it. */
    @Test
    public void deleteRecord() {
        Activity today = today();
        // Two records are published so the test can check that the one not deleted stays in the
        // list.
        publish(today, "要删除的外勤");
        publish(today, "留下的外勤");
        Activity record = open(today, "要删除的外勤");
        // The owner's record page must show tvDelete before it is clicked.
        assertTrue(Launcher.await(() -> Launcher.view(record, R.id.tvDelete).isShown(), 5000));
        Launcher.click(record, R.id.tvDelete);
        // btn_pos confirms in the dialog that the delete opens.
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(Launcher.await(record::isFinishing, 5000));
        assertTrue(Launcher.await(() -> !Launcher.texts(today).contains("要删除的外勤"), 5000));
        assertTrue(Launcher.texts(today).contains("留下的外勤"));
    }

    /**
     * 更多 > 分享 > in the app opens the share screen with the record as a fieldwork card, which
     * someone the record is not shared with can open.
     */
    @Test
    public void shareRecord() {
        Activity today = today();
        publish(today, "分享的外勤");
        Activity record = open(today, "分享的外勤");
        assertTrue(Launcher.texts(record), Launcher.await(() -> Launcher.texts(record).contains("暂无评论"), 5000));
        Launcher.click(record, R.id.img_more);
        clickInPopup(R.id.pop_share);
        // img_ibos in the share dialog picks sharing inside the app, which must start
        // MainShareAty.
        Launcher.clickInDialog(R.id.img_ibos);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
        // The share screen receives the record as an IbosShare under ibos_share_params, whose type
        // must be fieldword.
        cn.obvizo.library.bo.IbosShare params = (cn.obvizo.library.bo.IbosShare) share.getIntent().getExtras()
                .getSerializable("ibos_share_params");
        assertEquals("fieldword", params.getType());
        // the card shows the check-in time in milliseconds, and anyone who gets it in a chat may open it
        cn.obvizo.library.db.entities.FieldworkInfo fw = com.alibaba.fastjson.JSON.parseObject(params.getExtra(),
                cn.obvizo.library.db.entities.FieldworkInfo.class);
        // The extra is the record as JSON. createtime is in seconds and addresstime in
        // milliseconds, so with a createtime of 1,000 the addresstime must lie within 60,000 of
        // 1,000,000, from 940,000 to 1,060,000.
        assertEquals(fw.getCreatetime() * 1000.0, fw.getAddresstime(), 60000);
        // A newly registered person the record was never shared with views it by fwid; call fails
        // the test unless the answer code is 0.
        FieldworkShareJobsTest.call(FieldworkShareJobsTest.register("收到卡片的人")[0], "app/fieldwork/view", "fwid", fw.getFwid());
    }

    /** 历史 lists my earlier records with the shared-with-me entry. */
    @Test
    public void history() {
        Activity today = today();
        publish(today, "第一条外勤");
        publish(today, "第二条外勤");
        // txtRight on today's screen opens the history.
        Launcher.click(today, R.id.txtRight);
        Activity history = Launcher.next(5000);
        assertTrue(history instanceof MyHistorysAty);
        assertTrue(Launcher.texts(history), Launcher.await(() -> Launcher.texts(history).contains("第一条外勤")
                && Launcher.texts(history).contains("第二条外勤"), 5000));
        String texts = Launcher.texts(history);
        // The later record must come first, so the history lists newest first.
        assertTrue(texts, texts.indexOf("第二条外勤") < texts.indexOf("第一条外勤"));
    }

    // ---- steps

    /** Signs up and opens 今日外勤 as the apps grid does. */
    static Activity today() {
        // signUp returns the main screen of a new account, and 今日外勤 is started from it directly.
        Activity main = Launcher.signUp(Launcher.newMobile(), PASSWORD);
        Activity today = Launcher.start(new Intent(main, FieldworkMainAty.class));
        // The list counts as ready once it shows either its end text 只有这么多啦 or the empty view
        // lay_ufo.
        assertTrue(Launcher.await(() -> Launcher.texts(today).contains("只有这么多啦")
                || Launcher.view(today, R.id.lay_ufo).isShown(), 5000));
        return today;
    }

    /** The check-in screen, from the button that shows. */
    static Activity compose(Activity today) {
        // Clicks fw_create when it is shown and lay_create otherwise.
        Launcher.click(today, Launcher.view(today, R.id.fw_create).isShown() ? R.id.fw_create : R.id.lay_create);
        Activity draft = Launcher.next(5000);
        assertTrue(String.valueOf(draft), draft instanceof FieldworkDraftAty);
        return draft;
    }

    /** Checks in with a text and publishes it; today's list shows it. */
    static void publish(Activity today, String text) {
        Activity draft = compose(today);
        // As in saveDraftThenPublishIt, this wait is not asserted, so publish goes on after at
        // most 3 seconds.
        Launcher.await(() -> Launcher.texts(draft).contains("39.9"), 3000);
        Launcher.type(draft, R.id.et_content, text);
        Launcher.click(draft, R.id.txtRight);
        assertTrue(Launcher.await(draft::isFinishing, 5000));
        // publish returns only after the text shows in today's list, so the caller can open that
        // row next.
        assertTrue(Launcher.texts(today), Launcher.await(() -> Launcher.texts(today).contains(text), 5000));
    }

    /** Opens the row of the list that shows the text. */
    static Activity open(Activity list, String text) {
        // Searches the whole window for a view with the text; if it is missing, the texts string
        // explains the failure.
        View view = Launcher.withText(list.getWindow().getDecorView(), text);
        assertNotNull(Launcher.texts(list), view);
        // Climbs to the view whose parent is the list, because lyfieldwork is found inside that
        // row; the text must therefore sit inside an AdapterView.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        assertTrue(view.findViewById(R.id.lyfieldwork).performClick());
        return Launcher.next(5000);
    }

    /** The camera takes a photo into the file that the screen asks for. */
    static void takePhoto(Activity draft) throws Exception {
        AdapterView<?> grid = Launcher.view(draft, R.id.nGridView);
        // The last cell of the photo grid holds the add_img button.
        View add = grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.add_img);
        assertTrue(add.performClick());
        ShadowActivity.IntentForResult camera = shadowOf(draft).getNextStartedActivityForResult();
        shadowOf(draft.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The draft names its target file in EXTRA_OUTPUT, and the test writes a 40 by 30 PNG
        // there in the camera's place.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The result is handed to the draft by hand with the camera's own intent and no data
        // intent, since the photo is already in the output file.
        shadowOf(draft).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Launcher.await(() -> true, 0);
        // The grid's adapter must then count 2; the latest toast text serves as the failure
        // message.
        assertEquals(ShadowToast.getTextOfLatestToast(), 2, grid.getAdapter().getCount());
    }

    /** Records a voice note in RecordingAty and brings it back. */
    static void record(Activity draft) {
        Launcher.click(draft, R.id.img_voice);
        // The request is kept so that its intent can be sent back with the result.
        ShadowActivity.IntentForResult asked = shadowOf(draft).getNextStartedActivityForResult();
        Activity recording = Launcher.next(5000);
        assertTrue(String.valueOf(recording), recording instanceof RecordingAty);
        // The result of this wait is ignored; it only lets up to 500 ms pass before 说完了 is
        // touched.
        Launcher.await(() -> false, 500);
        Launcher.touch(Launcher.withText(recording.getWindow().getDecorView(), "说完了"));
        assertTrue(Launcher.await(recording::isFinishing, 5000));
        ShadowActivity shadow = shadowOf(recording);
        // Robolectric does not deliver activity results by itself, so the recorder's result code
        // and intent are passed to the draft here.
        shadowOf(draft).receiveResult(asked.intent, shadow.getResultCode(), shadow.getResultIntent());
        Launcher.await(() -> true, 0);
    }

    /**
     * Returns the latest popup window the application has shown; clickInPopup checks it for null
     * and for being shown.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The like item's label in the record's more menu: 赞, or 取消 once liked. */
    private static String likeLabel() {
        return ((TextView) popup().getContentView().findViewById(R.id.pop_islike)).getText().toString();
    }

    /**
     * Clicks the view with the given id inside the latest popup, which must be showing, then runs
     * a zero-time await.
     */
    static void clickInPopup(int id) {
        PopupWindow popup = popup();
        assertTrue(popup != null && popup.isShowing());
        assertTrue(popup.getContentView().findViewById(id).performClick());
        Launcher.await(() -> true, 0);
    }

    /** A photo deleted in the draft's preview, left with the system back key, goes back to the draft as deleted. */
    @Test
    public void previewDeleteThenSystemBack() {
        Activity draft = compose(today());
        java.util.ArrayList<cn.obvizo.library.db.entities.ImageTape> photos = new java.util.ArrayList<>();
        // Two photos with only their file names set are handed to the preview as its list.
        for (String name : new String[] {"first.jpg", "second.jpg"}) {
            cn.obvizo.library.db.entities.ImageTape photo = new cn.obvizo.library.db.entities.ImageTape();
            photo.setFilename(name);
            photos.add(photo);
        }
        // The preview gets the list under Imagelist, index 0 under imgId, and the draft extra.
        Activity preview = Launcher.start(new Intent(draft, ShowPhotoAty.class).putExtra("Imagelist", photos)
                .putExtra("imgId", 0).putExtra("draft", "draft"));
        // txtRight deletes the photo the preview shows.
        Launcher.click(preview, R.id.txtRight);
        preview.onBackPressed();
        assertTrue(Launcher.await(preview::isFinishing, 5000));
        // Leaving with back must still return code 101, and ImageList must hold 1 of the 2 photos.
        assertEquals(101, shadowOf(preview).getResultCode());
        assertEquals(1, ((java.util.List<?>) shadowOf(preview).getResultIntent().getSerializableExtra("ImageList")).size());
    }

}
