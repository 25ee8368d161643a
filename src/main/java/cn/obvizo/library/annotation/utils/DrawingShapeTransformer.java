/*
 * Converts annotation drawings between on-screen shape objects and the JSON change-set format sent
 * to and received from the server. Outgoing, transToSyncJson wraps transShapeToJson, which encodes
 * the edited and original images and passes each visible shape to the text, voice or draw encoder;
 * each coordinate has the original image's margin on the canvas subtracted. Incoming, the
 * transJsonTo* methods rebuild shapes by scaling stored coordinates to the current canvas (screen
 * height less 110 dp) and adding the margins back. The nested VoiceMessageHandler turns audio
 * files into Base64 strings and back, writing decoded audio under the app's files directory.
 */
package cn.obvizo.library.annotation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Base64;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.FlaotPoint;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.configsapp.Configs;
import cn.obvizo.library.annotation.views.ArrowObject;
import cn.obvizo.library.annotation.views.BlurObject;
import cn.obvizo.library.annotation.views.CustomerShapeView;
import cn.obvizo.library.annotation.views.EllipseObject;
import cn.obvizo.library.annotation.views.EraserObject;
import cn.obvizo.library.annotation.views.FreeStyleObject;
import cn.obvizo.library.annotation.views.RecordObject;
import cn.obvizo.library.annotation.views.RectangleObject;
import cn.obvizo.library.annotation.views.TextObject;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.DisplayUtil;

import io.rong.common.FileUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作服务器数据格式转换类
 */

public class DrawingShapeTransformer {

    /**
     * Operation codes that transToSyncJson uses to pick which of the add, update and delete slots
     * gets the shape; any other value fills none of them and leaves only synctime.
     */
    public static final int ADD_ANNOTATION = 1;
    public static final int UPDATE_ANNOTATION = 2;
    public static final int DELETE_ANNOTATION = 3;

    /**
     * Marks int parameters that take one of the three operation codes; with SOURCE retention it is
     * dropped at compile time and does not check values by itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnnotaionOperateType {
    }

    /**
     * Builds a change set with no changes and synctime "0"; unlike transToSyncJson, "add" here is
     * an empty object rather than an empty array.
     */
    public static JSONObject transToSyncTime() {
        JSONObject changeJson = new JSONObject();
        try {
            changeJson.put("add", new JSONObject());
            changeJson.put("update", new JSONArray());
            changeJson.put("delete", new JSONArray());
            changeJson.put("synctime", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return changeJson;
    }

    /**
     * Builds the change set for one annotation: only the slot chosen by type holds data, the other
     * two are empty arrays, and synctime is the last upload time stored for the current user. A
     * JSONException is printed and the partly filled object is still returned.
     */
    public static JSONObject transToSyncJson(ImageDrawObject imageObject, @AnnotaionOperateType int type) {
        JSONObject changeJson = new JSONObject();
        try {
            if (type == ADD_ANNOTATION) {
                // Clearing the remark id sends transShapeToJson down its new-record branch, so the
                // record goes out with "ibosannotation" as both id and aid; the caller's own
                // object is changed.
                imageObject.setRemarkId("");
                changeJson.put("add", transShapeToJson("ibosannotation", imageObject));
                changeJson.put("update", new JSONArray());
                changeJson.put("delete", new JSONArray());
            } else if (type == UPDATE_ANNOTATION) {
                // An empty tmpId is passed, so an object with a remark id is sent under remarkid
                // with an updatetime; one without a remark id would go out with empty id and aid.
                changeJson.put("add", new JSONArray());
                changeJson.put("delete", new JSONArray());
                changeJson.put("update", transShapeToJson("", imageObject));
            } else if (type == DELETE_ANNOTATION) {
                // A delete sends only the remark id and the deletion time, not the drawing
                // content.
                changeJson.put("add", new JSONArray());
                changeJson.put("update", new JSONArray());
                JSONArray sysncChangedArray = new JSONArray();
                JSONObject annotationJson = new JSONObject();
                annotationJson.put("remarkid", imageObject.getRemarkId());
                // This is the current time in seconds, with a fraction, from milliseconds divided
                // by 1000d.
                annotationJson.put("updatetime", new Date().getTime() / 1000d);
                sysncChangedArray.put(annotationJson);
                changeJson.put("delete", sysncChangedArray);
            }
            // The upload time is stored per user by prefixing the uid to the key, falls back to 0
            // when nothing is stored, and is sent as a string, e.g. 42 becomes "42".
            changeJson.put("synctime", String.valueOf(PreferenceConnector.readLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_UPLOAD_ANNOTATION_TIME", 0)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return changeJson;
    }

    /**
     * Serializes one annotation into a one-element array. New records (empty remark id) carry
     * time, id, aid and isdel 0; existing ones carry remarkid and updatetime. The content object
     * holds a 200x200 thumbnail and the full edited image, the screen density, the original image
     * fitted to the canvas with its size, the url, and the visible shapes split into remarks,
     * voices and draws. On a JSONException the array comes back empty.
     */
    public static JSONArray transShapeToJson(String tmpId, ImageDrawObject managerImageObject) {
        JSONArray sysncChangedArray = new JSONArray();
        try {
            JSONObject annotationJson = new JSONObject();
            if (TextUtils.isEmpty(managerImageObject.getRemarkId())) {
                annotationJson.put("time", new Date().getTime() / 1000d);
                annotationJson.put("id", tmpId);
                annotationJson.put("isdel", 0);
                annotationJson.put("aid", tmpId);
            } else {
                annotationJson.put("remarkid", managerImageObject.getRemarkId());
                annotationJson.put("updatetime", new Date().getTime() / 1000d);
            }
            JSONObject contentJson = new JSONObject();
            contentJson.put("annotationId", managerImageObject.getRemarkId());
            //编辑后图片数据（缩略图）
            String editPath = managerImageObject.getEditImagePath();
            // The edited image is decoded once and reused for the thumbnail and the full-size
            // string; it is recycled only after both encodings, because a recycled bitmap can no
            // longer be read.
            Bitmap bmp = BitmapFactory.decodeFile(editPath);
            contentJson.put("annotationThumbnailData", BitmapAndStringUtils.convertIconToString(ThumbnailUtils.extractThumbnail(bmp, 200, 200)));
            //屏幕密度
            contentJson.put("density", IBOSApp.getInstance().getResources().getDisplayMetrics().density);
            contentJson.put("time", "");
            //编辑后图片数据（对应编辑的画布大小）
            contentJson.put("drawImageData", BitmapAndStringUtils.convertIconToString(bmp));
            // decodeFile returns null when the file cannot be decoded, so the recycle is guarded.
            if (bmp != null) bmp.recycle();

            //原始批注图片对象
            float xMargin = 0;
            // Both margins stay 0 when the original image file is missing, and shape coordinates
            // are then sent unchanged.
            float yMargin = 0;
            String mImageDisplayPath = managerImageObject.getOriginalImagePath();
            if (new File(mImageDisplayPath).exists()) {
                // The original image is fitted to the same canvas the incoming builders use,
                // screen width by screen height less 110 dp.
                Bitmap currentLoadingBitmap = Utilities.scaleToActualAspectRatio(BitmapFactory.decodeFile
                        (mImageDisplayPath), IBOSApp.getInstance().getDispalyMetrics().widthPixels, IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));

                contentJson.put("imageData", BitmapAndStringUtils.convertIconToString(currentLoadingBitmap));

                // contentWidth and contentHeight record the fitted size, not the file's size; the
                // transJsonTo* methods divide the canvas by these to get their scale.
                contentJson.put("contentHeight", currentLoadingBitmap.getHeight());
                contentJson.put("contentWidth", currentLoadingBitmap.getWidth());

                //计算图片在画布中的偏移量
                int canvasWidth = IBOSApp.getInstance().getDispalyMetrics().widthPixels;
                int canvasHeight = IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110);


                // If the canvas-to-image height ratio is at least the width ratio, the image fills
                // the width and leaves space above and below. Example: canvas 1080x1700 and image
                // 1080x800 give 2.125 >= 1.0, so yMargin = (1700 - 800) / 2 = 450 and xMargin =
                // (1080 - 1080) / 2 = 0.
                boolean isWidthEnough = canvasHeight / (float) currentLoadingBitmap.getHeight() >= canvasWidth / (float) currentLoadingBitmap.getWidth() ? true : false;

                // yMargin is set only when the width is filled and otherwise stays 0, while
                // xMargin is computed in both cases.
                if (isWidthEnough) {
                    //满足宽度，计算上下边距
                    yMargin = (canvasHeight - currentLoadingBitmap.getHeight()) / 2f;
                }

                //计算左右边界
                xMargin = (canvasWidth - currentLoadingBitmap.getWidth()) / 2f;
            }
            //原始批注图片URL
            contentJson.put("url", managerImageObject.getUrl());

            JSONArray remarksJson = new JSONArray();
            JSONArray voicesJson = new JSONArray();
            JSONArray drawsJson = new JSONArray();

            // Shapes whose isVisible is false are left out of all three lists.
            for (CustomerShapeView customerShapeView : managerImageObject.getListRootShape()) {
                if (!customerShapeView.isVisible) {
                    continue;
                }

                //文本批注
                if (customerShapeView.mType == 6) {
                    // Type 6 shapes go to remarks, type 8 to voices, and every other type to
                    // draws; the casts inside each encoder depend on this routing.
                    remarksJson.put(transTextViewJson(customerShapeView, xMargin, yMargin));
                } else if (customerShapeView.mType == 8) {
                    //语音批注
                    voicesJson.put(transVoicesViewJson(customerShapeView, xMargin, yMargin));
                } else {
                    //画笔批注
                    drawsJson.put(transShapeViewJson(customerShapeView, xMargin, yMargin));
                }
            }

            // The three arrays are always present, empty when no shape of that kind is visible.
            contentJson.put("remarks", remarksJson);
            contentJson.put("voices", voicesJson);
            contentJson.put("draws", drawsJson);

            annotationJson.put("content", contentJson);

            sysncChangedArray.put(annotationJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sysncChangedArray;
    }

    /**
     * Writes the voice marker's position, less the margins, and its audio file as a Base64 string
     * from VoiceMessageHandler.encodeMessage.
     */
    public static JSONObject transVoicesViewJson(CustomerShapeView shapeView, float xMargin, float yMargin) throws JSONException {
        RecordObject recordObject = (RecordObject) shapeView;
        Uri uri = recordObject.getAudioPath();

        JSONObject voiceJson = new JSONObject();

        voiceJson.put("pointX", getFixedAnnotationPx(recordObject.x, xMargin));
        voiceJson.put("pointY", getFixedAnnotationPx(recordObject.y, yMargin));
        voiceJson.put("voiceData", new VoiceMessageHandler().encodeMessage(uri));

        return voiceJson;
    }

    /**
     * Encodes one drawn shape as a server shapeType plus a pointList (margin subtracted, not
     * scaled), followed by the canvas size, paint color as hex and a fixed paintSize of 4. The
     * mapping is local type 5 to 1, 3 to 5, 1 to 4, 7 to 6, 2 to 3 and 4 to 7.
     */
    public static JSONObject transShapeViewJson(CustomerShapeView shapeView, float xMargin, float yMargin) throws JSONException {
        JSONObject annoDrawsJson = new JSONObject();

        JSONArray pointListArray = new JSONArray();

        // Any other local type matches no case, so the result has no shapeType and an empty
        // pointList but still carries size and color.
        switch (shapeView.mType) {
            case 5: {
                annoDrawsJson.put("shapeType", 1);

                FreeStyleObject freeStyleObject = (FreeStyleObject) shapeView;

                // Freehand strokes send every stored point in order, so the list length follows
                // the stroke.
                FlaotPoint[] points = freeStyleObject.getListPoints();
                for (FlaotPoint point : points) {
                    JSONObject pointObject = new JSONObject();

                    pointObject.put("x", getFixedAnnotationPx(point.getX(), xMargin));
                    pointObject.put("y", getFixedAnnotationPx(point.getY(), yMargin));

                    pointListArray.put(pointObject);
                }
                break;
            }
            // The arrow is sent tail first and tip second; transJsonToShapeView reads the first
            // and last entries back in that order.
            case 3: {
                annoDrawsJson.put("shapeType", 5);

                ArrowObject arrowObject = (ArrowObject) shapeView;

                JSONObject pointTail = new JSONObject();

                pointTail.put("x", getFixedAnnotationPx(arrowObject.getTailX(), xMargin));
                pointTail.put("y", getFixedAnnotationPx(arrowObject.getTailY(), yMargin));

                JSONObject pointTip = new JSONObject();

                pointTip.put("x", getFixedAnnotationPx(arrowObject.getTipX(), xMargin));
                pointTip.put("y", getFixedAnnotationPx(arrowObject.getTipY(), yMargin));

                pointListArray.put(pointTail);
                pointListArray.put(pointTip);

                break;
            }
            case 1: {
                annoDrawsJson.put("shapeType", 4);

                RectangleObject rectangleObject = (RectangleObject) shapeView;

                JSONObject pointObjectLeft = new JSONObject();

                // x and y give one corner of the rectangle.
                pointObjectLeft.put("x", getFixedAnnotationPx(rectangleObject.x, xMargin));
                pointObjectLeft.put("y", getFixedAnnotationPx(rectangleObject.y, yMargin));

                JSONObject pointObjectRight = new JSONObject();

                // w and h go through the same margin subtraction as x and y, so they are handled
                // as the opposite corner's coordinates rather than sizes; the reverse builder
                // likewise passes right and bottom in these places.
                pointObjectRight.put("x", getFixedAnnotationPx(rectangleObject.w, xMargin));
                pointObjectRight.put("y", getFixedAnnotationPx(rectangleObject.h, yMargin));

                pointListArray.put(pointObjectLeft);
                pointListArray.put(pointObjectRight);

                break;
            }
            case 7: {
                annoDrawsJson.put("shapeType", 6);

                EraserObject mEraserShape = (EraserObject) shapeView;

                FlaotPoint[] epoints = mEraserShape.getListPoints();
                for (FlaotPoint point : epoints) {
                    JSONObject pointObject = new JSONObject();

                    pointObject.put("x", getFixedAnnotationPx(point.getX(), xMargin));
                    pointObject.put("y", getFixedAnnotationPx(point.getY(), yMargin));

                    pointListArray.put(pointObject);
                }

                break;
            }
            // The ellipse is sent as its two bounding corners, the same way as the rectangle.
            case 2: {
                annoDrawsJson.put("shapeType", 3);

                EllipseObject ellipseObject = (EllipseObject) shapeView;

                JSONObject pointLeft = new JSONObject();

                pointLeft.put("x", getFixedAnnotationPx(ellipseObject.x, xMargin));
                pointLeft.put("y", getFixedAnnotationPx(ellipseObject.y, yMargin));

                JSONObject pointRight = new JSONObject();

                pointRight.put("x", getFixedAnnotationPx(ellipseObject.w, xMargin));
                pointRight.put("y", getFixedAnnotationPx(ellipseObject.h, yMargin));

                pointListArray.put(pointLeft);
                pointListArray.put(pointRight);

                break;
            }
            // A blur region is sent as points sampled along a zigzag that covers its rectangle,
            // not as the rectangle itself.
            case 4: {
                annoDrawsJson.put("shapeType", 7);

                BlurObject blurObject = (BlurObject) shapeView;

                Path srcPath = new Path();

                // The path runs along the top edge from x to w, then each pass moves 2 px down and
                // crosses to the other side; with y 10 and h 16 it adds rows 12 and 14 and stops
                // before 16.
                srcPath.moveTo(blurObject.x, blurObject.y);
                srcPath.lineTo(blurObject.w, blurObject.y);

                float x = blurObject.x;
                float y = 0;

                for (y = blurObject.y + 2; y < blurObject.h; y += 2) {
                    srcPath.lineTo(x, y);

                    // Toggling x between the left and right edges makes consecutive rows run in
                    // opposite directions.
                    if (x == blurObject.x) {
                        x = blurObject.w;
                    } else {
                        x = blurObject.x;
                    }

                    srcPath.lineTo(x, y);
                }

                // forceClosed is false, so the length is measured along the open zigzag only.
                PathMeasure pm = new PathMeasure(srcPath, false);
                float length = pm.getLength();

                //取 length 点
                FlaotPoint[] pointArray = new FlaotPoint[(int) length];
                // One point is taken per whole unit of length, evenly spaced: a length of 10.5
                // gives 10 points at a step of 1.05 (0, 1.05, ..., 9.45). A path shorter than 1
                // gives an empty array and so an empty pointList.
                float speed = length / (int) length;
                float counter = 0;
                float[] aCoordinates = new float[]{0f, 0f};

                // getPosTan writes the position at distance counter into aCoordinates; null skips
                // the tangent, which is not needed.
                for (int i = 0; counter < length && i < (int) length; i++) {
                    pm.getPosTan(counter, aCoordinates, null);
                    FlaotPoint blurPoint = new FlaotPoint(aCoordinates[0], aCoordinates[1]);

                    pointArray[i] = blurPoint;

                    counter += speed;
                }

                for (FlaotPoint point : pointArray) {
                    JSONObject pointObject = new JSONObject();

                    pointObject.put("x", getFixedAnnotationPx(point.getX(), xMargin));
                    pointObject.put("y", getFixedAnnotationPx(point.getY(), yMargin));

                    pointListArray.put(pointObject);
                }

                break;
            }
        }

        // pointList is written for every shape, including an empty one.
        annoDrawsJson.put("pointList", pointListArray);

        // The canvas size at encode time is sent under "hight" and "width", computed the same way
        // as the canvas used for the margins.
        annoDrawsJson.put("hight", IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
        annoDrawsJson.put("width", IBOSApp.getInstance().getDispalyMetrics().widthPixels);
        // Integer.toHexString writes the ARGB int without '#' or leading zeros, e.g. opaque red
        // 0xFFFF0000 becomes "ffff0000"; transJsonToShapeView adds '#' before parsing.
        annoDrawsJson.put("paintColor", Integer.toHexString(shapeView.mPaint.getColor()));
        annoDrawsJson.put("paintSize", 4);

        return annoDrawsJson;
    }

    /**
     * Text annotations carry only a position less the margins and the raw text.
     */
    public static JSONObject transTextViewJson(CustomerShapeView shapeView, float xMargin, float yMargin) throws JSONException {
        JSONObject textjson = new JSONObject();

        TextObject textObject = (TextObject) shapeView;

        textjson.put("pointX", getFixedAnnotationPx(textObject.x, xMargin));
        textjson.put("pointY", getFixedAnnotationPx(textObject.y, yMargin));
        textjson.put("text", textObject.getText());

        return textjson;
    }

    /**
     * Rebuilds a text annotation: the stored point is scaled from the stored content size to the
     * current canvas and shifted by the margin, then placed in a TextObject with a white paint at
     * the s_18 text size.
     */
    public static CustomerShapeView transJsonToTextView(JSONObject json, int contentWidth, int contentHeight, float density) {
        int canvasWidth = IBOSApp.getInstance().getDispalyMetrics().widthPixels;
        int canvasHeight = IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110);

        // Scale is the smaller of the two fit ratios, so the content fits inside the canvas.
        // Example: canvas 1080x1700 and content 540x1000 give ratios 1.7 and 2.0, so scale is 1.7.
        float scale = Math.min(canvasHeight / (float) contentHeight, canvasWidth / (float) contentWidth);

        // Exactly one flag is true, so at most one margin is nonzero. In the example 1.7 >= 2.0 is
        // false, isHeightEnough holds, xMargin = (1080 - 540 * 1.7) / 2 = 81 and yMargin stays 0.
        boolean isWidthEnough = canvasHeight / (float) contentHeight >= canvasWidth / (float) contentWidth ? true : false;
        boolean isHeightEnough = !isWidthEnough ? true : false;

        float xMargin = 0;
        float yMargin = 0;

        if (isHeightEnough) {
            //满足高度，计算左右边界
            xMargin = (canvasWidth - contentWidth * scale) / 2f;
        }

        if (isWidthEnough) {
            //满足宽度，计算上下边距
            yMargin = (canvasHeight - contentHeight * scale) / 2f;
        }

        // optString gives "" when text is missing.
        String text = json.optString("text");
        // optLong returns 0 for a missing key and keeps only the whole part of a fractional
        // number, so a missing pointX lands at xMargin.
        float x = getFixedPx(json.optLong("pointX"), scale, xMargin);
        float y = getFixedPx(json.optLong("pointY"), scale, yMargin);

        // Rebuilt text always uses this fixed white paint; no color or size is read from the JSON.
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(ResourcesCompat.getColor(IBOSApp.getInstance().getResources(), R.color.white, null));
        mPaint.setTextSize(IBOSApp.getInstance().getResources().getDimensionPixelSize(R.dimen.s_18));
        mPaint.setStyle(Paint.Style.FILL);

        CustomerShapeView shapeView = new TextObject(IBOSApp.getInstance(), 6, text, x, y, 0f, 0f, mPaint, false, new FlaotPoint(0, 0), contentWidth, contentHeight);
        shapeView.scaleAndChangePositionForTextObject(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);

        // Every rebuilt shape in this class gets the same three settings: _action AddNewShape, not
        // focused, visible.
        shapeView._action = Configs.ShapeAction.AddNewShape;
        shapeView.isFocus = false;
        shapeView.isVisible = true;

        return shapeView;
    }

    /**
     * Rebuilds a voice marker with the same scale and margins as transJsonToTextView; its box
     * spans the voice icon's size from the placed point, and its audio is decoded to a new file.
     */
    public static RecordObject transJsonToVoiceView(JSONObject json, int contentWidth, int contentHeight, float density) {
        int canvasWidth = IBOSApp.getInstance().getDispalyMetrics().widthPixels;
        int canvasHeight = IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110);

        float scale = Math.min(canvasHeight / (float) contentHeight, canvasWidth / (float) contentWidth);

        boolean isWidthEnough = canvasHeight / (float) contentHeight >= canvasWidth / (float) contentWidth ? true : false;
        boolean isHeightEnough = !isWidthEnough ? true : false;

        float xMargin = 0;
        float yMargin = 0;

        if (isHeightEnough) {
            //满足高度，计算左右边界
            xMargin = (canvasWidth - contentWidth * scale) / 2f;
        }

        if (isWidthEnough) {
            //满足宽度，计算上下边距
            yMargin = (canvasHeight - contentHeight * scale) / 2f;
        }

        float x = getFixedPx(json.optLong("pointX"), scale, xMargin);
        float y = getFixedPx(json.optLong("pointY"), scale, yMargin);

        // The icon is decoded only to read its size: a 64x64 icon at (100, 200) gives a box
        // reaching (164, 264).
        Bitmap mBitmapVoicePrepare = BitmapFactory.decodeResource(IBOSApp.getInstance().getResources(), R.drawable.ic_anno_voice_prepare);
        int width = mBitmapVoicePrepare.getWidth();
        int height = mBitmapVoicePrepare.getHeight();

        // optString gives "" when voiceData is missing, and that string is what gets decoded.
        Uri audioPath = new VoiceMessageHandler().decodeMessage(json.optString("voiceData"));

        RecordObject recordObj = new RecordObject(IBOSApp.getInstance(), 8, x, y, width + x, height + y, new Paint(), false, new FlaotPoint(0, 0), contentWidth, contentHeight, audioPath);
        recordObj.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);

        recordObj._action = Configs.ShapeAction.AddNewShape;
        recordObj.isFocus = false;
        recordObj.isVisible = true;

        return recordObj;
    }

    /**
     * Maps a stored coordinate onto the current canvas: 100 with scale 2 and margin 40 gives 240.
     */
    public static float getFixedPx(long targetValue, float scale, float margin) {
        return targetValue * scale + margin;
    }

    /**
     * Used when encoding: removes the margin only, e.g. 240 - 40 = 200; no scale is applied, so
     * sent coordinates stay in canvas pixels.
     */
    public static float getFixedAnnotationPx(float targetValue, float margin) {
        return targetValue - margin;
    }

    /**
     * Rebuilds one drawn shape: shapeType picks the class (1 freehand, 3 ellipse, 4 rectangle, 5
     * arrow, 6 eraser, 7 blur) and each point is mapped with getFixedPx using the same scale and
     * margins as the text and voice builders. Returns null for shapeType 0, an unknown type, a
     * missing or empty pointList, or a JSONException such as a missing coordinate.
     */
    public static CustomerShapeView transJsonToShapeView(JSONObject json, int contentWidth, int contentHeight, float density) {
        CustomerShapeView shapeView = null;
        try {
            // getInt throws when shapeType is missing, and the catch then returns null.
            int shapeType = json.getInt("shapeType");

            if (shapeType == 0) {
                return shapeView;
            }

            int canvasWidth = IBOSApp.getInstance().getDispalyMetrics().widthPixels;
            int canvasHeight = IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110);

            float scale = Math.min(canvasHeight / (float) contentHeight, canvasWidth / (float) contentWidth);

            boolean isWidthEnough = canvasHeight / (float) contentHeight >= canvasWidth / (float) contentWidth ? true : false;
            boolean isHeightEnough = !isWidthEnough ? true : false;

            float xMargin = 0;
            float yMargin = 0;

            if (isHeightEnough) {
                //满足高度，计算左右边界
                xMargin = (canvasWidth - contentWidth * scale) / 2f;
            }

            if (isWidthEnough) {
                //满足宽度，计算上下边距
                yMargin = (canvasHeight - contentHeight * scale) / 2f;
            }

            // A missing paintColor falls back to "ffff0101"; each case prefixes '#', so
            // Color.parseColor needs 6 or 8 hex digits here.
            String paintColor = json.optString("paintColor", "ffff0101");

            switch (shapeType) {
                // Freehand points are joined into one path in order, and the path's bounds give
                // the shape's left, top, right and bottom.
                case 1: {
                    RectF rectF = new RectF();
                    Path path = new Path();

                    JSONArray pointListArray = json.optJSONArray("pointList");

                    if (pointListArray != null && pointListArray.length() > 0) {
                        int size = pointListArray.length();

                        for (int i = 0; i < size; i++) {
                            JSONObject point = pointListArray.getJSONObject(i);

                            if (i == 0) {
                                path.moveTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            } else {
                                path.lineTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            }
                        }

                        // computeBounds with exact true measures the path's real extent.
                        path.computeBounds(rectF, true);

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setColor(Color.parseColor(String.format("#%s", paintColor)));
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        // Shapes built in this method get the current canvas size, not the stored
                        // content size.
                        shapeView = new FreeStyleObject(IBOSApp.getInstance(), 5, rectF.left, rectF.top, rectF.right, rectF.bottom, path, paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);
                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
                // Ellipse and rectangle read only the first two entries; later ones are ignored,
                // and with a single entry the second corner keeps whatever new FlaotPoint() set.
                case 3: {
                    JSONArray pointListArray = json.optJSONArray("pointList");

                    if (pointListArray != null && pointListArray.length() > 0) {
                        int size = pointListArray.length();
                        FlaotPoint p = new FlaotPoint();
                        FlaotPoint p1 = new FlaotPoint();

                        for (int i = 0; i < size; i++) {
                            JSONObject point = pointListArray.getJSONObject(i);

                            if (i == 0) {
                                p.setX(getFixedPx(point.getLong("x"), scale, xMargin));
                                p.setY(getFixedPx(point.getLong("y"), scale, yMargin));
                            } else if (i == 1) {
                                p1.setX(getFixedPx(point.getLong("x"), scale, xMargin));
                                p1.setY(getFixedPx(point.getLong("y"), scale, yMargin));
                            }
                        }

                        RectF r;

                        // Only x decides which point is taken as left; each corner keeps its own
                        // y.
                        if (p.getX() < p1.getX()) {
                            r = new RectF(p.getX(), p.getY(), p1.getX(), p1.getY());
                        } else {
                            r = new RectF(p1.getX(), p1.getY(), p.getX(), p.getY());
                        }

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setColor(Color.parseColor(String.format("#%s", paintColor)));
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        shapeView = new EllipseObject(IBOSApp.getInstance(), 2, r.left, r.top, r.right, r.bottom, paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);
                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
                // Rectangles are built exactly like ellipses apart from the class and local type.
                case 4: {
                    JSONArray pointListArray = json.optJSONArray("pointList");

                    if (pointListArray != null && pointListArray.length() > 0) {
                        int size = pointListArray.length();
                        FlaotPoint p = new FlaotPoint();
                        FlaotPoint p1 = new FlaotPoint();

                        for (int i = 0; i < size; i++) {
                            JSONObject point = pointListArray.getJSONObject(i);

                            if (i == 0) {
                                p.setX(getFixedPx(point.getLong("x"), scale, xMargin));
                                p.setY(getFixedPx(point.getLong("y"), scale, yMargin));
                            } else if (i == 1) {
                                p1.setX(getFixedPx(point.getLong("x"), scale, xMargin));
                                p1.setY(getFixedPx(point.getLong("y"), scale, yMargin));
                            }
                        }

                        RectF r;

                        if (p.getX() < p1.getX()) {
                            r = new RectF(p.getX(), p.getY(), p1.getX(), p1.getY());
                        } else {
                            r = new RectF(p1.getX(), p1.getY(), p.getX(), p.getY());
                        }

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setColor(Color.parseColor(String.format("#%s", paintColor)));
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        shapeView = new RectangleObject(IBOSApp.getInstance(), 1, r.left, r.top, r.right, r.bottom, paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);
                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
                // The arrow takes the first entry as tail and the last as tip, matching the
                // encoder's order; middle entries are skipped.
                case 5: {
                    JSONArray pointListArray = json.optJSONArray("pointList");

                    if (pointListArray != null && pointListArray.length() > 0) {
                        FlaotPoint p = new FlaotPoint();
                        FlaotPoint p1 = new FlaotPoint();

                        JSONObject pointJsonStart = pointListArray.getJSONObject(0);

                        p.setX(getFixedPx(pointJsonStart.getLong("x"), scale, xMargin));
                        p.setY(getFixedPx(pointJsonStart.getLong("y"), scale, yMargin));

                        JSONObject pointJsonEnd = pointListArray.getJSONObject(pointListArray.length() - 1);

                        p1.setX(getFixedPx(pointJsonEnd.getLong("x"), scale, xMargin));
                        p1.setY(getFixedPx(pointJsonEnd.getLong("y"), scale, yMargin));

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setColor(Color.parseColor(String.format("#%s", paintColor)));
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        shapeView = new ArrowObject(IBOSApp.getInstance(), 3, p.getX(), p.getY(), p1.getX(), p1.getY(), paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);
                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
                // The eraser is built like freehand from the whole point list.
                case 6: {
                    RectF erectF = new RectF();
                    Path epath = new Path();

                    JSONArray epointListArray = json.optJSONArray("pointList");

                    if (epointListArray != null && epointListArray.length() > 0) {
                        int esize = epointListArray.length();

                        for (int i = 0; i < esize; i++) {
                            JSONObject point = epointListArray.getJSONObject(i);

                            if (i == 0) {
                                epath.moveTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            } else {
                                epath.lineTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            }
                        }

                        epath.computeBounds(erectF, true);

                        // This paint is given no color, unlike the other drawn shapes.
                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        shapeView = new EraserObject(IBOSApp.getInstance(), 7, erectF.left, erectF.top, erectF.right, erectF.bottom, epath, paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);

                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
                // Blur sample points are joined into a path only to find their bounding box; the
                // BlurObject is built from that box and the sampled points are not kept.
                case 7: {
                    JSONArray pointListArray = json.optJSONArray("pointList");

                    if (pointListArray != null && pointListArray.length() > 0) {
                        RectF r = new RectF();
                        Path p = new Path();

                        int size = pointListArray.length();

                        for (int i = 0; i < size; i++) {
                            JSONObject point = pointListArray.getJSONObject(i);

                            if (i == 0) {
                                p.moveTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            } else {
                                p.lineTo(getFixedPx(point.getLong("x"), scale, xMargin), getFixedPx(point.getLong("y"), scale, yMargin));
                            }
                        }

                        p.computeBounds(r, true);

                        Paint paint = new Paint();
                        paint.setAntiAlias(true);
                        paint.setDither(true);
                        // Blur always gets the red resource color, whatever paintColor says.
                        paint.setColor(IBOSApp.getInstance().getResources().getColor(R.color.red));
                        paint.setStrokeWidth(10);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeJoin(Paint.Join.ROUND);

                        p.computeBounds(r, true);

                        shapeView = new BlurObject(IBOSApp.getInstance(), null, 4, 0, 0, r.left, r.top, r.right, r.bottom, paint, new FlaotPoint(0, 0), canvasWidth, canvasHeight);
                        shapeView.scaleAndChangePosition(new FlaotPoint(0, 0), new FlaotPoint(0, 0), 1);
                        shapeView._action = Configs.ShapeAction.AddNewShape;
                        shapeView.isFocus = false;
                        shapeView.isVisible = true;
                    }

                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // shapeView is assigned only after a shape is fully built, so any early exit or exception
        // leaves null.
        return shapeView;
    }


    /**
     * Helper with no fields that turns voice audio into Base64 strings and writes decoded strings
     * back to files.
     */
    public static class VoiceMessageHandler {
        /**
         * Decodes Base64 audio into a new .amr file under filesDir/ibos_anno/voice/ and returns a
         * file Uri for it; the name is the current millisecond time, an underscore and a random
         * UUID.
         */
        public Uri decodeMessage(String data) {
            File f = null;

            Uri uri = obtainVoiceUri(IBOSApp.getInstance());
            // A random suffix keeps names distinct for decodes in the same millisecond.
            String fileName = new Date().getTime() + "_" + UUID.randomUUID().toString() + ".amr";

            // The existence check uses the directory string joined straight to the name, while
            // saveFile writes under the voice subfolder.
            f = new File(uri.toString() + fileName);

            if (!f.exists()) {
                try {
                    byte[] b = Base64.decode(data, Base64.NO_WRAP);
                    // On malformed Base64 or a write failure the exception is printed and f keeps
                    // the path built above, which is then returned as the Uri.
                    f = saveFile(b, uri.toString() + "/voice/", fileName);
                } catch (IllegalArgumentException | IOException e) {
                    e.printStackTrace();
                }
            }

            return Uri.fromFile(f);
        }

        /**
         * Reads the whole file behind the Uri into memory and encodes it with NO_WRAP, so the
         * string has no line breaks; returns null if encoding throws IllegalArgumentException.
         */
        public String encodeMessage(Uri uri) {
            byte[] target = FileUtils.getByteFromUri(uri);

            String base64Code = null;

            try {
                base64Code = Base64.encodeToString(target, Base64.NO_WRAP);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            return base64Code;
        }

        /**
         * Base64转成保存录音文件
         *
         * @param filePath 录音文件路径
         */
        private File saveFile(byte[] filebyte, String filePath, String fileName) throws IOException {
            // mkdirs creates the voice directory and any missing parents.
            File dir = new File(filePath);
            if (!dir.exists()) {
                dir.mkdirs();
            } // 判断文件目录是否存在
            // filePath must end with a separator, as decodeMessage's "/voice/" does, because the
            // name is appended directly.
            File file = new File(filePath + fileName);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            // finally closes the stream even when the write or flush fails, and the exception
            // still reaches decodeMessage; FileOutputStream overwrites any existing file.
            try {
                bos.write(filebyte);
                bos.flush();
            } finally {
                bos.close();
            }
            return file;
        }

        /**
         * 获得存储录音文件的路径
         *
         * @return 目录
         */
        private Uri obtainVoiceUri(Context context) {
            // The directory is built from the app's private files directory, so no storage
            // permission is involved.
            File file = context.getFilesDir();
            String filePath = file.getAbsolutePath();
            String file_path = "ibos_anno";
            // The string is a plain path with no scheme, so toString gives it back unchanged, and
            // decodeMessage builds file paths from that string.
            return Uri.parse(filePath + File.separator + file_path);
        }
    }
}
