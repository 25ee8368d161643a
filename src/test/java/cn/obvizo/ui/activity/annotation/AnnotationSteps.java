package cn.obvizo.ui.activity.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.obvizo.Launcher;
import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.library.annotation.views.RecordObject;
import cn.obvizo.ui.activity.AnnotationPicturesActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.ui.activity.AnnotationRecentActivity;
import cn.obvizo.ui.activity.card.Gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps of the picture annotation jobs as a person takes them. */
final class AnnotationSteps {

    private AnnotationSteps() {
    }

    /** A photo in the camera folder, as the camera leaves it, known to the media store. */
    static File takePhoto(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        writePhoto(file);
        Gallery.add(file);
        return file;
    }

    static final int PHOTO_COLOR = Color.rgb(30, 120, 200);

    static void writePhoto(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(PHOTO_COLOR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a rectangle on the newest gallery picture and saves it; back on the gallery. */
    static void saveOne(Activity gallery) {
        AnnotationProjectEditActivity edit = annotateNewest(gallery);
        pen(edit, R.id.btnRectangle);
        drag(edit, 60, 200, 200, 320);
        Launcher.click(edit, R.id.txtRight);
        assertTrue("not saved", Launcher.await(edit::isFinishing, 8000));
    }

    /** Opens the records from the gallery's title bar. */
    static AnnotationRecentActivity records(Activity gallery) {
        Launcher.click(gallery, R.id.txtRight);
        Activity next = Launcher.next(5000);
        assertTrue(String.valueOf(next), next instanceof AnnotationRecentActivity);
        return (AnnotationRecentActivity) next;
    }

    /** Waits until the records list shows that many rows. */
    static RecyclerView rows(Activity records, int count) {
        RecyclerView list = records.findViewById(R.id.recordRecyclerView);
        assertTrue("rows: " + list.getChildCount() + ", not " + count,
                Launcher.await(() -> list.getChildCount() == count && !isLoading(), 8000));
        return list;
    }

    static boolean isLoading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /**
     * The signed-in user saves an annotation of a picture of that colour on the PC: the PC client
     * posts the same change set to the server as the app does.
     */
    static void pcSaves(int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        new Canvas(picture).drawColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String data = Base64.encodeToString(png.toByteArray(), Base64.DEFAULT);
        JSONObject content = new JSONObject().put("annotationId", "").put("annotationThumbnailData", data)
                .put("drawImageData", data).put("imageData", data).put("contentWidth", 320).put("contentHeight", 240)
                .put("density", 2).put("url", "").put("remarks", new JSONArray()).put("voices", new JSONArray())
                .put("draws", new JSONArray());
        JSONObject record = new JSONObject().put("id", "pc").put("aid", "pc").put("isdel", 0).put("content", content);
        JSONObject body = new JSONObject().put("add", new JSONArray().put(record)).put("update", new JSONArray())
                .put("delete", new JSONArray()).put("synctime", "0");
        String answer = post("/v3/sync/remark", body);
        assertTrue(answer, new JSONObject(answer).getJSONObject("data").getJSONArray("renew").length() == 1);
    }

    /** The urls of the signed-in user's annotations on the server, newest first, as the PC reads them. */
    static List<String> syncedUrls() throws Exception {
        JSONObject answer = new JSONObject(post("/v3/remark/remarklist", new JSONObject().put("limit", 9999)));
        JSONArray list = answer.getJSONArray("data");
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            urls.add(list.getJSONObject(i).getString("url"));
        }
        return urls;
    }

    static String post(String path, JSONObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(Launcher.server().baseUrl() + path + "?accesstoken="
                + IBOSApp.user.account.userToken).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        return new String(http.getInputStream().readAllBytes(), "UTF-8");
    }

    /** The screen the activity started for a result; taken off the app's list of started screens too. */
    static ShadowActivity.IntentForResult forResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("nothing started for a result", started != null);
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return started;
    }

    /** Signs up and opens 工作台 > 批注. */
    static AnnotationPicturesActivity openAnnotation() {
        return openAnnotation(Launcher.signUp(Launcher.newMobile(), "secret123"));
    }

    /** Opens 工作台 > 批注 from the main screen. */
    static AnnotationPicturesActivity openAnnotation(Activity main) {
        Launcher.click(main, R.id.rdibApply);
        assertTrue("no 批注 on the workbench", Launcher.await(() -> Launcher.find(main.getWindow().getDecorView(), "批注") != null, 5000));
        Launcher.tap(Launcher.find(main.getWindow().getDecorView(), "批注"));
        Activity next = Launcher.next(5000);
        assertTrue(String.valueOf(next), next instanceof AnnotationPicturesActivity);
        return (AnnotationPicturesActivity) next;
    }

    /** Taps the newest picture card of the gallery; returns the edit screen. */
    static AnnotationProjectEditActivity annotateNewest(Activity gallery) {
        RecyclerView cards = gallery.findViewById(R.id.photoViewpager);
        assertTrue("no picture cards", Launcher.await(() -> cards.getChildCount() > 0, 5000));
        Launcher.tap(cards.getChildAt(0).findViewById(R.id.iv_picture));
        Activity edit = Launcher.next(5000);
        assertTrue(String.valueOf(edit), edit instanceof AnnotationProjectEditActivity);
        return (AnnotationProjectEditActivity) edit;
    }

    /** Picks a tool (or a colour) from the pen menu of the edit screen. */
    static void pen(Activity edit, int button) {
        Launcher.click(edit, R.id.ll_drawshape);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("no pen menu", menu != null && menu.isShowing());
        menu.findViewById(button).performClick();
        Launcher.await(() -> true, 0);
    }

    /** Drags a finger over the drawing through the points (x, y pairs). */
    static void drag(Activity edit, float... points) {
        View view = edit.findViewById(R.id.drawingView);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            touch(view, down, action, points[i], points[i + 1]);
        }
        touch(view, down, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        Launcher.await(() -> true, 0);
    }

    /**
     * Holds 按住说话 for the time and lets go. The recorder of the test host writes no sound, so
     * what the microphone heard is put into the file the voice note points at.
     */
    static void speak(Activity edit, long millis) throws Exception {
        View talk = edit.findViewById(R.id.ll_drawtalk);
        DrawingView board = edit.findViewById(R.id.drawingView);
        int shapes = board.getListRootShape().size();
        long down = SystemClock.uptimeMillis();
        touch(talk, down, MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        touch(talk, down, MotionEvent.ACTION_UP, 10, 10);
        Launcher.await(() -> true, 0);
        assertTrue("no voice note", board.getListRootShape().size() == shapes + 1);
        RecordObject note =
                (RecordObject) board.getListRootShape().get(shapes);
        try (FileOutputStream out = new FileOutputStream(note.getAudioPath().getPath())) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            out.write(new byte[320]);
        }
    }

    static void touch(View view, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

}
