/*
 * Builds a DrawingView on a Robolectric activity, draws four shapes with synthetic touch drags and
 * places one text object, then sends every root shape through DrawingShapeTransformer's JSON
 * writer and reader and compares the copy with the original. Shapes of type 6 (text) go through
 * the text pair of methods, every other shape through the shape pair. The writer gets the view's
 * bitmap margins, and the reader gets the same canvas width, picture height and density the view
 * was set up with, so both sides share one geometry and positions must match exactly.
 */
package cn.obvizo.library.annotation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.FlaotPoint;
import cn.obvizo.library.annotation.views.ArrowObject;
import cn.obvizo.library.annotation.views.CustomerShapeView;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.library.annotation.views.FreeStyleObject;
import cn.obvizo.library.annotation.views.TextObject;
import cn.obvizo.util.DisplayUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shapes drawn on the annotation board, written to the sync JSON and read back, are the shapes
 * that were drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawingShapeTransformerTest {

    @Test
    public void drawnShapesComeBackFromTheirJson() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DisplayMetrics metrics = IBOSApp.getInstance().getDisplayMetrics(activity);
        int canvasWidth = metrics.widthPixels;
        // The canvas is the screen height less 110 dp. The picture height below keeps the middle
        // half of it; for a 1000 px canvas, 1000 - 2 * 250 = 500.
        int canvasHeight = metrics.heightPixels - DisplayUtil.dip2px(activity, 110);
        // The picture fills the width and leaves an even margin above and below.
        int pictureHeight = canvasHeight - 2 * (canvasHeight / 4);

        // Size and main bitmap are set before any touch so the drags land on a prepared board; the
        // bitmap has the same picture height that the reader is later given.
        DrawingView view = new DrawingView(activity);
        view.setwMainView(canvasWidth);
        view.sethMainView(canvasHeight);
        view.setMainBitmap(Bitmap.createBitmap(canvasWidth, pictureHeight, Bitmap.Config.ARGB_8888));
        view.setCurrentPaint(3, 1, "");
        // Each create mode is set before its drag so that drag makes that kind of shape.
        view.setmModeCreateObjPaint(2);
        drag(view, 40, 60, 200, 150);
        view.setmModeCreateObjPaint(3);
        drag(view, 250, 300, 120, 180);
        view.setmModeCreateObjPaint(1);
        drag(view, 30, 40, 210, 260);
        view.setmModeCreateObjPaint(0);
        drag(view, 20, 30, 60, 90, 140, 70, 180, 120);
        // The text is placed directly rather than dragged; with the four drags this gives the five
        // root shapes asserted below.
        view.createText(90, 110, "批注");

        // The margins are read after drawing, and the same pair is passed to every writer call.
        float xMargin = view.getxMainBitmap();
        float yMargin = view.getyMainBitmap();
        assertEquals(5, view.getListRootShape().size());
        for (CustomerShapeView drawn : view.getListRootShape()) {
            CustomerShapeView read;
            if (drawn.mType == 6) {
                JSONObject json = DrawingShapeTransformer.transTextViewJson(drawn, xMargin, yMargin);
                // Writing to a string and parsing it again checks what survives the text form, not
                // only the in-memory JSON object.
                read = DrawingShapeTransformer.transJsonToTextView(new JSONObject(json.toString()), canvasWidth, pictureHeight, metrics.density);
                assertEquals(((TextObject) drawn).getText(), ((TextObject) read).getText());
            } else {
                JSONObject json = DrawingShapeTransformer.transShapeViewJson(drawn, xMargin, yMargin);
                read = DrawingShapeTransformer.transJsonToShapeView(new JSONObject(json.toString()), canvasWidth, pictureHeight, metrics.density);
                // A null result would mean the reader did not rebuild this type; the message names
                // the type so the failure shows which one.
                assertNotNull("shape type " + drawn.mType, read);
                assertEquals(drawn.mPaint.getColor(), read.mPaint.getColor());
            }
            assertEquals(drawn.mType, read.mType);
            // Arrows compare tail and tip, free-style shapes every point, the rest their position;
            // a tolerance of 0 demands exact equality after the round trip.
            if (drawn instanceof ArrowObject) {
                ArrowObject arrow = (ArrowObject) drawn;
                ArrowObject readArrow = (ArrowObject) read;
                assertEquals(arrow.getTailX(), readArrow.getTailX(), 0f);
                assertEquals(arrow.getTailY(), readArrow.getTailY(), 0f);
                assertEquals(arrow.getTipX(), readArrow.getTipX(), 0f);
                assertEquals(arrow.getTipY(), readArrow.getTipY(), 0f);
            } else if (drawn instanceof FreeStyleObject) {
                FlaotPoint[] points = ((FreeStyleObject) drawn).getListPoints();
                FlaotPoint[] readPoints = ((FreeStyleObject) read).getListPoints();
                assertEquals(points.length, readPoints.length);
                for (int i = 0; i < points.length; i++) {
                    assertEquals(points[i].getX(), readPoints[i].getX(), 0f);
                    assertEquals(points[i].getY(), readPoints[i].getY(), 0f);
                }
            } else {
                assertEquals(drawn.x, read.x, 0f);
                assertEquals(drawn.y, read.y, 0f);
                // Text objects are compared by position only, not by width and height.
                if (drawn.mType != 6) {
                    assertEquals(drawn.w, read.w, 0f);
                    assertEquals(drawn.h, read.h, 0f);
                }
            }
        }
    }

    /**
     * Presses at the first point, moves through the others and lifts at the last.
     */
    private static void drag(DrawingView view, float... points) {
        // Each pair of values is one x, y point. For drag(view, 40, 60, 200, 150): i = 0 sends
        // DOWN at (40, 60); i = 2 equals length - 2, so a MOVE and then an UP are both sent at
        // (200, 150). Event times rise with i from the shared down time.
        long downTime = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The final point is sent as a move before the lift, so the view sees the end position
            // as a move as well as in the UP event.
            if (action == MotionEvent.ACTION_UP) {
                MotionEvent move = MotionEvent.obtain(downTime, downTime + i, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0);
                view.onTouchEvent(move);
                move.recycle();
            }
            MotionEvent event = MotionEvent.obtain(downTime, downTime + i, action, points[i], points[i + 1], 0);
            view.onTouchEvent(event);
            // Each obtained event is recycled after the view has handled it.
            event.recycle();
        }
    }
}
