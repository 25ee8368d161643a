package cn.obvizo.ui.activity.annotation;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AnnotationPreviewActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.ui.activity.AnnotationRecentActivity;
import cn.obvizo.ui.activity.choice.MainShareAty;

import static cn.obvizo.ui.activity.annotation.AnnotationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture annotation jobs from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationJobsTest {

    /** A photo taken with the camera from 批注 opens on the drawing board. */
    @Test
    public void startFromTheCamera() throws Exception {
        AnnotationPicturesActivity gallery = openAnnotation();
        Launcher.click(gallery, R.id.fab_camera);
        ShadowActivity.IntentForResult camera = forResult(gallery);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()));
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Activity edit = Launcher.next(5000);
        assertTrue(String.valueOf(edit), edit instanceof AnnotationProjectEditActivity);
        // the 4:3 photo fills the board's width, centred in its height
        assertEquals("the photo is not on the board", 60f, ((DrawingView) edit.findViewById(R.id.drawingView)).getyMainBitmap(), 0.5f);
    }

    /** A rectangle, an arrow, a blur, a text and a voice note drawn on a gallery picture are saved and synced. */
    @Test
    public void drawSaveAndSync() throws Exception {
        takePhoto("IMG_20240101_120000.jpg");
        AnnotationPicturesActivity gallery = openAnnotation();
        AnnotationProjectEditActivity edit = annotateNewest(gallery);
        pen(edit, R.id.btnRectangle);
        drag(edit, 60, 200, 200, 320);
        pen(edit, R.id.btnArrow);
        drag(edit, 300, 400, 420, 520);
        pen(edit, R.id.btnMask);
        drag(edit, 100, 500, 220, 600);
        Launcher.click(edit, R.id.ll_drawtext);
        ShadowActivity.IntentForResult textIntent = forResult(edit);
        Activity text = Launcher.start(textIntent.intent);
        Launcher.type(text, R.id.et_text, "这里改一下");
        Launcher.click(text, R.id.txtRight);
        shadowOf(edit).receiveResult(textIntent.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        speak(edit, 1500);
        DrawingView board = edit.findViewById(R.id.drawingView);
        assertEquals(5, board.getListRootShape().size());
        Launcher.click(edit, R.id.txtRight);
        assertTrue("not saved", Launcher.await(edit::isFinishing, 8000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // what the server keeps at the annotation's url is what was drawn
        JSONObject kept = new JSONObject(new String(new URL(syncedUrls().get(0)).openStream().readAllBytes(), "UTF-8"));
        assertEquals(3, kept.getJSONArray("draws").length());
        assertEquals("这里改一下", kept.getJSONArray("remarks").getJSONObject(0).getString("text"));
        assertEquals(1, kept.getJSONArray("voices").length());
        assertTrue(kept.getString("imageData").length() > 0);
    }

    /** The records show what was saved here and, after a sync, what was saved on the PC; one is deleted. */
    @Test
    public void recordsSyncAndDelete() throws Exception {
        takePhoto("IMG_20240102_090000.jpg");
        AnnotationPicturesActivity gallery = openAnnotation();
        saveOne(gallery);
        AnnotationRecentActivity first = records(gallery);
        rows(first, 1);
        pcSaves(Color.RED);
        first.finish();
        AnnotationRecentActivity records = records(gallery);
        RecyclerView list = rows(records, 2);
        // the newest, the PC's, comes first; it is deleted
        Launcher.tap(list.getChildAt(0).findViewById(R.id.iv_delete));
        Launcher.clickInDialog(R.id.btn_pos);
        rows(records, 1);
        records.finish();
        AnnotationRecentActivity again = records(gallery);
        rows(again, 1);
    }

    /** An annotation saved on the PC opens in the preview with its picture. */
    @Test
    public void previewAnAnnotationFromTheServer() throws Exception {
        AnnotationPicturesActivity gallery = openAnnotation();
        pcSaves(Color.GREEN);
        AnnotationRecentActivity records = records(gallery);
        RecyclerView list = rows(records, 1);
        Launcher.tap(list.getChildAt(0).findViewById(R.id.iv_record));
        Activity preview = Launcher.next(5000);
        assertTrue(String.valueOf(preview), preview instanceof AnnotationPreviewActivity);
        DrawingView board = preview.findViewById(R.id.drawingView);
        assertTrue("the picture is not shown", Launcher.await(() -> board.getwMainView() > 0, 8000));
        assertEquals(60f, board.getyMainBitmap(), 0.5f);
    }

    /** An annotation is shared in the app: the share sheet's 星云协作 opens the share screen with it. */
    @Test
    public void shareAnAnnotation() throws Exception {
        takePhoto("IMG_20240103_100000.jpg");
        AnnotationPicturesActivity gallery = openAnnotation();
        saveOne(gallery);
        AnnotationRecentActivity records = records(gallery);
        RecyclerView list = rows(records, 1);
        Launcher.tap(list.getChildAt(0).findViewById(R.id.iv_preview));
        assertTrue("no share sheet", Launcher.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_ibos) != null, 5000));
        Launcher.clickInDialog(R.id.img_ibos);
        Activity share = Launcher.next(5000);
        assertTrue(String.valueOf(share), share instanceof MainShareAty);
        IbosShare params = (IbosShare) share.getIntent().getSerializableExtra("ibos_share_params");
        assertEquals("postil", params.getType());
        assertTrue(params.getExtra(), new JSONObject(params.getExtra()).getString("url").startsWith("http"));
    }
}
