/*
 * Tests the note screens under Robolectric: a fresh account opens NoteAty, creates notes, and
 * checks what a later visit lists and opens. Photos come from a camera answered by hand in
 * takePhoto, and voice from the recording dialog or from VoiceAty, with results read or handed
 * back through Robolectric shadows.
 */
package cn.obvizo.ui.activity.note;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.db.entities.ImageVoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native notes (便签) from the screen that starts them, logged in, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class NoteJobsTest {

    /**
     * A note with a photo and a voice recording is saved; it lists and opens again with both;
     * 更多 > 删除 and the confirm take it away.
     */
    @Test
    public void noteWithPictureAndVoice() throws Exception {
        // Makes external storage report as mounted, for the photo and voice files this test adds.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Activity notes = Launcher.start(new Intent(main, NoteAty.class));
        // A new account has no notes, so the empty view must show; tv_no_note inside it starts a
        // note.
        assertTrue(Launcher.await(() -> Launcher.view(notes, R.id.rl_no_note).isShown(), 5000));
        Launcher.click(notes, R.id.tv_no_note);
        Activity create = Launcher.next(5000);
        Launcher.type(create, R.id.et_noteTitle, "客户拜访记录");
        Launcher.type(create, R.id.et_create_note, "带了样品\n");
        takePhoto(create);
        Launcher.click(create, R.id.img_voice);
        // The result of this wait is ignored; it lets up to 500 ms pass before the latest dialog
        // is read.
        Launcher.await(() -> false, 500);
        Dialog recording = ShadowDialog.getLatestDialog();
        Launcher.touch(Launcher.withText(recording.getWindow().getDecorView(), "说完了"));
        // After 说完了 is touched, the voice list must hold exactly one recording.
        assertTrue(Launcher.await(() -> Launcher.<AdapterView<?>>view(create, R.id.listView).getCount() == 1, 5000));
        // txtLeft saves the note and closes the screen.
        Launcher.click(create, R.id.txtLeft);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));

        Activity again = Launcher.start(new Intent(main, NoteAty.class));
        AdapterView<?> list = Launcher.view(again, R.id.lv_note_list);
        assertTrue(Launcher.texts(again), Launcher.await(() -> Launcher.texts(again).contains("客户拜访记录"), 5000));
        // The first row is clicked, since it is the only note.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity note = Launcher.next(5000);
        assertTrue(Launcher.texts(note), Launcher.await(() -> Launcher.texts(note).contains("带了样品"), 5000));
        assertEquals("客户拜访记录", Launcher.<TextView>view(note, R.id.et_noteTitle).getText().toString());
        assertTrue(Launcher.await(() -> Launcher.<AdapterView<?>>view(note, R.id.listView).getCount() == 1, 5000));
        String content = Launcher.<TextView>view(note, R.id.et_create_note).getText().toString();
        // The photo stays in the content as an [image marker.
        assertTrue(content, content.contains("[image"));

        Launcher.click(note, R.id.txtRight);
        // txtRight opens the more popup, where 删除 is found by its text.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Launcher.withText(more.getContentView(), "删除").performClick());
        Launcher.clickInDialog(R.id.btn_pos);
        assertTrue(Launcher.texts(note), Launcher.await(note::isFinishing, 5000));
        Activity after = Launcher.start(new Intent(main, NoteAty.class));
        // After the delete, the list must show the empty view again.
        assertTrue(Launcher.texts(after), Launcher.await(() -> Launcher.view(after, R.id.rl_no_note).isShown(), 5000));
    }

    /** A new note of blank lines only, 完成 with no title, just closes the screen. */
    @Test
    public void blankLinesNoteCloses() {
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Activity notes = Launcher.start(new Intent(main, NoteAty.class));
        assertTrue(Launcher.await(() -> Launcher.view(notes, R.id.rl_no_note).isShown(), 5000));
        Launcher.click(notes, R.id.tv_no_note);
        Activity create = Launcher.next(5000);
        // Only blank lines and no title, so 完成 must simply close the screen.
        Launcher.type(create, R.id.et_create_note, "\n\n");
        Launcher.click(create, R.id.txtLeft);
        assertTrue(Launcher.texts(create), Launcher.await(create::isFinishing, 5000));
    }

    /** Voice to text opens listening; 说完了 hands back the recording as an ImageVoice. */
    @Test
    public void voiceScreenHandsBackRecording() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity main = Launcher.signUp(Launcher.newMobile(), "secret123");
        Activity voice = Launcher.start(new Intent(main, VoiceAty.class));
        assertTrue(Launcher.await(() -> Launcher.texts(voice).contains("请开始说话"), 5000));
        Launcher.touch(Launcher.withText(voice.getWindow().getDecorView(), "说完了"));
        assertTrue(Launcher.await(voice::isFinishing, 5000));
        // VoiceAty answers with code 100 and the recording under ImageVoice; its name must be
        // voice, then digits, then .wav, such as voice17.wav.
        assertEquals(100, shadowOf(voice).getResultCode());
        ImageVoice recorded = (ImageVoice) shadowOf(voice).getResultIntent().getSerializableExtra("ImageVoice");
        assertTrue(recorded.getFilename(), recorded.getFilename().matches("voice\\d+\\.wav"));
        // The file may be written after the screen finishes, so its existence is polled.
        assertTrue(recorded.getFilePath(), Launcher.await(() -> new File(recorded.getFilePath()).isFile(), 5000));
    }

    /** Takes a photo with the camera from 上传图片 > 拍照. */
    static void takePhoto(Activity create) throws Exception {
        Launcher.click(create, R.id.img_up);
        // 上传图片 opens a dialog, and its 拍照 item starts the camera.
        View shot = Launcher.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
        assertNotNull(shot);
        assertTrue(shot.performClick());
        Launcher.await(() -> true, 0);
        ShadowActivity.IntentForResult camera = shadowOf(create).getNextStartedActivityForResult();
        shadowOf(create.getApplication()).getNextStartedActivity();
        // The note names its target file in EXTRA_OUTPUT, and a 40 by 30 JPEG at quality 90 is
        // written there.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff33cc66);
        try (FileOutputStream file = new FileOutputStream(new File(out.getPath()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result goes back by hand with the camera intent and no data, since the photo is in
        // the file.
        shadowOf(create).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Launcher.await(() -> true, 0);
    }

}
