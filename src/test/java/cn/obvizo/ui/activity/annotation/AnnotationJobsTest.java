package cn.obvizo.ui.activity.annotation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;

import static cn.obvizo.ui.activity.annotation.AnnotationSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture annotation jobs N1, N2, ... from the launcher, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationJobsTest {

    /** N1: a photo taken with the camera from 批注 opens on the drawing board. */
    @Test
    public void startFromTheCamera() throws Exception {
        AnnotationPicturesActivity gallery = openAnnotation();
        Launcher.click(gallery, R.id.fab_camera);
        ShadowActivity.IntentForResult camera = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePhoto(new File(output.getPath()));
        shadowOf(gallery).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Activity edit = Launcher.next(5000);
        assertTrue(String.valueOf(edit), edit instanceof AnnotationProjectEditActivity);
        DrawingView dbg = edit.findViewById(R.id.drawingView);
        System.out.println("DBG " + output + " " + new File(output.getPath()).length() + " " + dbg.getWidth() + "x" + dbg.getHeight() + " " + dbg.getxMainBitmap() + "," + dbg.getyMainBitmap() + " " + dbg.getwMainView());
        assertEquals("the photo is not on the board", PHOTO_COLOR, centre(edit.findViewById(R.id.drawingView)));
    }

    /** N2: shapes, an arrow, a blur and a text drawn on a gallery picture are saved and synced. */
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
        ShadowActivity.IntentForResult textIntent = shadowOf(edit).getNextStartedActivityForResult();
        Activity text = Launcher.start(textIntent.intent);
        Launcher.type(text, R.id.et_text, "这里改一下");
        Launcher.click(text, R.id.txtRight);
        shadowOf(edit).receiveResult(textIntent.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        DrawingView board = edit.findViewById(R.id.drawingView);
        assertEquals(4, board.getListRootShape().size());
        Launcher.click(edit, R.id.txtRight);
        assertTrue("not saved", Launcher.await(edit::isFinishing, 8000));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
