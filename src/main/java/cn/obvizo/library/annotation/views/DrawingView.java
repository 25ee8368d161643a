/*
 * Shows a bitmap centred on a wMainView by hMainView canvas, lets the user pan and pinch-zoom it
 * or draw annotation shapes over it, and records every edit as a step in an undo/redo history.
 * Touches go through onTouchEvent. In scale mode they pan and zoom; in edit mode they create a
 * shape through startCreate, updateCreate and finishCreate, or drag or click an existing text or
 * voice marker. Every change ends in pushShape or an undo/redo, and refreshShapes then decides
 * which records are visible and pushes the current scale and translation into each shape.
 * wMainView and hMainView must be set before setMainBitmap, because the bitmap offset is computed
 * from them.
 */
package cn.obvizo.library.annotation.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import cn.obvizo.R;
import cn.obvizo.extensions.objects.FlaotPoint;
import cn.obvizo.library.annotation.ListenerEventUpdate;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.configsapp.Configs;

import io.rong.imkit.manager.AudioPlayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 批注画板
 * <p>
 * 原图按比例居中放在 wMainView x hMainView 的画布上，图形以画布坐标保存。
 * listRootShape 依次记录每一步：新图形，或同一 _shapeId 图形的新状态（移动、改字、删除），
 * 同一图形只有最后一条可见；撤销把最后一步移到重做列表。
 */
public class DrawingView extends View {

    /** 创建模式，与批注菜单对应 */
    public static final int MODE_FREE = 0;
    public static final int MODE_ARROW = 1;
    public static final int MODE_RECTANGLE = 2;
    public static final int MODE_ELLIPSE = 3;
    public static final int MODE_MASK = 4;
    public static final int MODE_ERASER = 7;

    private static final String FLAG_MODE_DRAWING = "FLAG_MODE_DRAWING";
    private static final String FLAG_MODE_COLOR = "FLAG_MODE_COLOR";
    /** 红、橙、紫、蓝、绿、黄 */
    private static final int[] PAINT_COLORS = {0xFFFF0101, 0xFFFF9800, 0xFF9C27B0, 0xFF2196F3, 0xFF4CAF50, 0xFFFFEB3B};
    private static final float STROKE_WIDTH = 10;
    private static final float ERASER_WIDTH = 40;
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    /** 从文字编辑返回后，丢掉还没抬起的那次触摸 */
    public boolean isWaittingUp;

    private Bitmap mMainBitmap;
    /**
     * Top-left of the bitmap in canvas coordinates, set by setMainBitmap; mask shapes receive it,
     * and the export subtracts it to map canvas points onto bitmap pixels.
     */
    private float xMainBitmap;
    private float yMainBitmap;
    private int wMainView;
    private int hMainView;

    /**
     * Steps done so far, oldest first; several records can share a _shapeId, and refreshShapes
     * draws only the last one of each.
     */
    private final ArrayList<CustomerShapeView> mListRootShape = new ArrayList<>();
    /**
     * Undone steps, used as a stack whose last element is the next to redo; pushShape empties it
     * on any new step.
     */
    private final ArrayList<CustomerShapeView> mListRedoShape = new ArrayList<>();
    private ListenerEventUpdate mListener;
    private boolean isEdit = true;
    private boolean mEnableScaleMode;
    /**
     * A screen point equals the canvas point times mScaleFactor plus (mTranslateX, mTranslateY);
     * toCanvasPoint inverts this.
     */
    private float mScaleFactor = 1;
    private float mTranslateX;
    private float mTranslateY;
    private int mModeCreateObjPaint;
    /**
     * Index into PAINT_COLORS; preferences store it as index + 1.
     */
    private int mColorIndex;
    private float mStrokeLevel = 1;

    /**
     * Shape drawn by the current gesture; onDraw paints it on top, but it joins the history only
     * if finishCreate accepts it.
     */
    private CustomerShapeView mCreatingShape;
    /**
     * Marker pressed by the current gesture; once a drag starts it is replaced by the copy that
     * was pushed, so the drag moves the new record.
     */
    private CustomerShapeView mTouchShape;
    private TextObject mCurrentTextObject;
    private boolean mMoved;
    private float mDownX;
    /**
     * Down point in screen pixels, kept for the touch-slop test; mLastX/mLastY hold canvas
     * coordinates in edit mode but screen coordinates in scale mode.
     */
    private float mDownY;
    private float mLastX;
    private float mLastY;
    private final int mTouchSlop;
    private final ScaleGestureDetector mScaleDetector;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each pinch step applies its incremental factor around the gesture focus.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        if (!isInEditMode()) {
            mModeCreateObjPaint = PreferenceConnector.readInteger(context, FLAG_MODE_DRAWING, MODE_FREE);
            // The stored value is index + 1, so the default 1 gives index 0; the clamp keeps stray
            // values in range, e.g. a stored 9 gives 8 and then 5.
            mColorIndex = Math.max(0, Math.min(PAINT_COLORS.length - 1, PreferenceConnector.readInteger(context, FLAG_MODE_COLOR, 1) - 1));
        }
    }

    public void setListener(ListenerEventUpdate listener) {
        this.mListener = listener;
    }

    public void setEdit(boolean edit) {
        this.isEdit = edit;
    }

    public void setEnableScaleMode(boolean enableScaleMode) {
        this.mEnableScaleMode = enableScaleMode;
    }

    public float getScaleFactor() {
        return mScaleFactor;
    }

    public int getwMainView() {
        return wMainView;
    }

    public void setwMainView(int wMainView) {
        this.wMainView = wMainView;
    }

    public int gethMainView() {
        return hMainView;
    }

    public void sethMainView(int hMainView) {
        this.hMainView = hMainView;
    }

    public float getxMainBitmap() {
        return xMainBitmap;
    }

    public float getyMainBitmap() {
        return yMainBitmap;
    }

    /**
     * 原图居中放在画布上
     */
    public void setMainBitmap(Bitmap bitmap) {
        this.mMainBitmap = bitmap;
        if (bitmap != null) {
            // Centres the bitmap, e.g. a 1080x1920 canvas and a 1080x810 bitmap give x = 0 and y =
            // 555; a bitmap larger than the canvas gets a negative offset.
            xMainBitmap = (wMainView - bitmap.getWidth()) / 2f;
            yMainBitmap = (hMainView - bitmap.getHeight()) / 2f;
        }
        invalidate();
    }

    public void setmModeCreateObjPaint(int mode) {
        this.mModeCreateObjPaint = mode;
        PreferenceConnector.writeInteger(getContext(), FLAG_MODE_DRAWING, mode);
    }

    /**
     * @param colorIndex 0 红，1 橙，2 紫，3 蓝，4 绿，5 黄
     * @param strokeLevel 线宽倍数
     */
    public void setCurrentPaint(int colorIndex, int strokeLevel, String text) {
        if (colorIndex >= 0 && colorIndex < PAINT_COLORS.length) {
            mColorIndex = colorIndex;
            // Out-of-range indexes are ignored, so the previous colour and its stored value stay
            // unchanged.
            PreferenceConnector.writeInteger(getContext(), FLAG_MODE_COLOR, colorIndex + 1);
        }
        if (strokeLevel > 0) {
            mStrokeLevel = strokeLevel;
        }
    }

    public ArrayList<CustomerShapeView> getListRootShape() {
        return mListRootShape;
    }

    public int get_undoRedoCurrentIndex() {
        // Number of done steps; this is the undoRedoIndex that loadListRootShape expects back with
        // the full record list.
        return mListRootShape.size();
    }

    /**
     * 载入保存过的记录，前 undoRedoIndex 条为已做的步骤，其余可重做
     */
    public void loadListRootShape(List<CustomerShapeView> listShape, int undoRedoIndex) {
        mListRootShape.clear();
        mListRedoShape.clear();
        // Clamps the index, e.g. 5 records with index 3 put records 0..2 into the history.
        int index = Math.max(0, Math.min(undoRedoIndex, listShape.size()));
        mListRootShape.addAll(listShape.subList(0, index));
        // Adds the rest in reverse, so record 3 ends up last and is the first to come back on
        // redo.
        for (int i = listShape.size() - 1; i >= index; i--) {
            mListRedoShape.add(listShape.get(i));
        }
        refreshShapes();
    }

    public void clearAllRootShape() {
        mListRootShape.clear();
        mListRedoShape.clear();
        refreshShapes();
    }

    /**
     * 图和图形都放好后，回到不缩放的位置
     */
    public void changeDrawingObjectPosition() {
        // Resets to scale 1 with no translation, then refreshShapes hands that transform to every
        // shape before the listener is told the scale.
        mScaleFactor = 1;
        mTranslateX = 0;
        mTranslateY = 0;
        refreshShapes();
        if (mListener != null) {
            mListener.onScale(mScaleFactor);
        }
    }

    public void clearFocusAllShape() {
        for (CustomerShapeView shape : mListRootShape) {
            shape.isFocus = false;
        }
        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    public void actionUndo() {
        if (!mListRootShape.isEmpty()) {
            // Moving the last step to the redo stack; refreshShapes then shows the shape's
            // previous record again, if it has one.
            mListRedoShape.add(mListRootShape.remove(mListRootShape.size() - 1));
            refreshShapes();
        }
    }

    public void actionRedo() {
        if (!mListRedoShape.isEmpty()) {
            mListRootShape.add(mListRedoShape.remove(mListRedoShape.size() - 1));
            refreshShapes();
        }
    }

    public TextObject getCurrentTextObject() {
        return mCurrentTextObject;
    }

    /**
     * 在画板上的 (x, y) 处加一段文字
     */
    public void createText(float x, float y, String text) {
        // Screen position is turned into canvas coordinates, so the text stays put under later
        // zooming.
        float[] point = toCanvasPoint(x, y);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.s_18));
        paint.setStyle(Paint.Style.FILL);
        TextObject textObject = new TextObject(getContext(), 6, text, point[0], point[1], 0f, 0f, paint, false,
                new FlaotPoint(mTranslateX, mTranslateY), wMainView, hMainView);
        addNewShape(textObject);
    }

    /**
     * 在画板上的 (x, y) 处放一个语音标记
     */
    public void createVoice(float x, float y, Uri audioPath) {
        float[] point = toCanvasPoint(x, y);
        Bitmap icon = android.graphics.BitmapFactory.decodeResource(getResources(), R.drawable.ic_anno_voice_prepare);
        // If the icon cannot be decoded, the marker falls back to a 48x48 box.
        int width = icon != null ? icon.getWidth() : 48;
        int height = icon != null ? icon.getHeight() : 48;
        RecordObject recordObject = new RecordObject(getContext(), 8, point[0], point[1], point[0] + width, point[1] + height,
                new Paint(), false, new FlaotPoint(mTranslateX, mTranslateY), wMainView, hMainView, audioPath);
        addNewShape(recordObject);
    }

    /**
     * 正在编辑的文字换成新内容
     */
    public void updateRealTextObject(String text) {
        if (mCurrentTextObject != null) {
            // The edit goes in as a new record for the same shape, so undo brings back the old
            // text; the copy is pushed while the original stays in the history unchanged.
            TextObject textObject = (TextObject) mCurrentTextObject.copy();
            textObject.setText(text);
            textObject.isFocus = false;
            mCurrentTextObject = textObject;
            pushShape(textObject);
        }
    }

    /**
     * 删除正在编辑的文字
     */
    public void deleteCurrentShape() {
        if (mCurrentTextObject != null) {
            // Deletion is a step too: the copy marked deleted hides the shape in refreshShapes,
            // and undoing it shows the earlier record again.
            CustomerShapeView deleted = mCurrentTextObject.copy();
            deleted.isDeleted = true;
            deleted.isFocus = false;
            mCurrentTextObject = null;
            pushShape(deleted);
        }
    }

    /**
     * 按原图大小生成批注后的图片（不受当前缩放影响）
     */
    public Bitmap scaleBitmapAfterZoomInOut() {
        if (mMainBitmap == null || mMainBitmap.isRecycled()) {
            return null;
        }
        // The output has the bitmap's own size, so annotations come out at canvas scale whatever
        // the current zoom.
        Bitmap result = Bitmap.createBitmap(mMainBitmap.getWidth(), mMainBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(mMainBitmap, 0, 0, null);
        // Shapes hold canvas coordinates; shifting by the bitmap offset places canvas point
        // (xMainBitmap, yMainBitmap) at pixel (0, 0).
        canvas.translate(-xMainBitmap, -yMainBitmap);
        // Shapes go into a separate layer, so eraser strokes, which paint with CLEAR, remove only
        // annotation pixels and leave the bitmap drawn below intact.
        int layer = canvas.saveLayer(xMainBitmap, yMainBitmap, xMainBitmap + result.getWidth(), yMainBitmap + result.getHeight(), null);
        for (CustomerShapeView shape : mListRootShape) {
            shape.drawOriginal(canvas);
        }
        canvas.restoreToCount(layer);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMainBitmap != null && !mMainBitmap.isRecycled()) {
            canvas.save();
            canvas.translate(mTranslateX, mTranslateY);
            // Translate then scale matches the mapping used by toCanvasPoint; shapes are not drawn
            // under this transform because syncPosition has already given them the zoom and pan.
            canvas.scale(mScaleFactor, mScaleFactor);
            canvas.drawBitmap(mMainBitmap, xMainBitmap, yMainBitmap, null);
            canvas.restore();
        }
        // Same layer reason as in the export: CLEAR strokes must not erase the bitmap.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (CustomerShapeView shape : mListRootShape) {
            shape.draw(canvas);
        }
        if (mCreatingShape != null) {
            mCreatingShape.draw(canvas);
        }
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMainBitmap == null) {
            return false;
        }
        int action = event.getActionMasked();
        // After text editing, every event up to the next UP or CANCEL is swallowed; a fresh DOWN
        // clears the flag and is handled normally.
        if (isWaittingUp) {
            if (action == MotionEvent.ACTION_DOWN) {
                isWaittingUp = false;
            } else {
                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    isWaittingUp = false;
                }
                return true;
            }
        }
        if (mEnableScaleMode) {
            // Scale mode takes every touch, even when editing is off.
            return onScaleTouch(event);
        }
        if (!isEdit) {
            // Returning false stops the view from receiving the rest of this gesture.
            return false;
        }
        float touchX = event.getX();
        float touchY = event.getY();
        float[] point = toCanvasPoint(touchX, touchY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = touchX;
                mDownY = touchY;
                mLastX = point[0];
                mLastY = point[1];
                mMoved = false;
                // The hit test gets view coordinates, while mLastX/mLastY keep canvas coordinates
                // for drag offsets.
                mTouchShape = findTouchedMarker(touchX, touchY);
                if (mTouchShape != null) {
                    mTouchShape.isFocus = true;
                } else {
                    startCreate(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchShape != null) {
                    // Dragging starts only beyond the touch slop, so a small wobble still counts
                    // as a click on UP.
                    if (!mMoved && Math.hypot(touchX - mDownX, touchY - mDownY) > mTouchSlop) {
                        // 拖动时记下一条新状态，撤销可回到原位
                        mMoved = true;
                        mTouchShape.isFocus = false;
                        // The copy is pushed as a new step for the same shape and then moved, so
                        // the earlier record keeps the old position and undo returns there.
                        mTouchShape = mTouchShape.copy();
                        mTouchShape.isFocus = true;
                        pushShape(mTouchShape);
                    }
                    if (mMoved) {
                        // The offset is in canvas units, e.g. at scale 2 a 40-pixel finger move
                        // shifts the marker by 20.
                        mTouchShape.offset(point[0] - mLastX, point[1] - mLastY);
                    }
                } else if (mCreatingShape != null) {
                    updateCreate(point[0], point[1]);
                }
                mLastX = point[0];
                mLastY = point[1];
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchShape != null) {
                    mTouchShape.isFocus = false;
                    // Without a drag, releasing counts as a click on the marker.
                    if (!mMoved) {
                        onMarkerClick(mTouchShape);
                    }
                    mTouchShape = null;
                } else if (mCreatingShape != null) {
                    finishCreate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mTouchShape != null) {
                    mTouchShape.isFocus = false;
                    mTouchShape = null;
                }
                // A cancelled creation is dropped without entering the history.
                mCreatingShape = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private boolean onScaleTouch(MotionEvent event) {
        // The detector sees every event so it can track the pinch; the switch below only handles
        // single-finger panning.
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
                // 手指数变化后重新取拖动起点
                mLastX = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !mScaleDetector.isInProgress()) {
                    // Pans only from a recorded start point, then clamps the translation and hands
                    // it to the shapes.
                    if (mLastX >= 0) {
                        mTranslateX += event.getX() - mLastX;
                        mTranslateY += event.getY() - mLastY;
                        limitTranslate();
                        refreshShapes();
                    }
                    mLastX = event.getX();
                    mLastY = event.getY();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void zoom(float factor, float focusX, float focusY) {
        // The scale stays within 1 to 4; at 4 a further zoom-in gives ratio 1 and changes nothing.
        float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScaleFactor * factor));
        float ratio = scale / mScaleFactor;
        // Keeps the canvas point under the focus fixed, e.g. scale 1, translate 0, focus 100 and
        // factor 2 give scale 2 and translate -100, and (100 + 100) / 2 is still 100.
        mTranslateX = focusX - (focusX - mTranslateX) * ratio;
        mTranslateY = focusY - (focusY - mTranslateY) * ratio;
        mScaleFactor = scale;
        limitTranslate();
        refreshShapes();
        if (mListener != null) {
            mListener.onScale(mScaleFactor);
        }
    }

    /**
     * 放大后不让画布移出屏幕
     */
    private void limitTranslate() {
        // The translation stays between w - w * scale and 0, e.g. width 1000 at scale 2 allows
        // -1000 to 0; at scale 1 it is forced to 0.
        float minX = wMainView - wMainView * mScaleFactor;
        float minY = hMainView - hMainView * mScaleFactor;
        mTranslateX = Math.max(minX, Math.min(0, mTranslateX));
        mTranslateY = Math.max(minY, Math.min(0, mTranslateY));
    }

    private float[] toCanvasPoint(float x, float y) {
        // Inverse of the onDraw mapping, e.g. translate -100 and scale 2 turn screen x 300 into
        // canvas x 200.
        return new float[]{(x - mTranslateX) / mScaleFactor, (y - mTranslateY) / mScaleFactor};
    }

    /**
     * 最上面被点中的文字或语音
     */
    private CustomerShapeView findTouchedMarker(float touchX, float touchY) {
        // Searches from the newest record, so when markers overlap the one drawn on top is picked.
        for (int i = mListRootShape.size() - 1; i >= 0; i--) {
            CustomerShapeView shape = mListRootShape.get(i);
            if (shape.isVisible && (shape instanceof TextObject || shape instanceof RecordObject) && shape.isTouched(touchX, touchY)) {
                return shape;
            }
        }
        return null;
    }

    private void onMarkerClick(CustomerShapeView shape) {
        if (shape instanceof TextObject) {
            // 编辑期间先藏起原文字，编辑结果由 updateRealTextObject 或 deleteCurrentShape 处理
            mCurrentTextObject = (TextObject) shape;
            mCurrentTextObject.isVisible = false;
            if (mListener != null) {
                mListener.clickOnEditCurrentText(mCurrentTextObject.getText());
            }
        } else if (shape instanceof RecordObject) {
            Uri audioPath = ((RecordObject) shape).getAudioPath();
            // A click on a voice marker toggles playback of its audio.
            if (AudioPlayManager.getInstance().isPlaying(audioPath)) {
                AudioPlayManager.getInstance().stopPlay();
            } else {
                AudioPlayManager.getInstance().startPlay(getContext(), audioPath, null);
            }
        }
    }

    private Paint obtainPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(PAINT_COLORS[mColorIndex]);
        // The width scales with the level, e.g. level 2 gives 20.
        paint.setStrokeWidth(STROKE_WIDTH * mStrokeLevel);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    private void startCreate(float x, float y) {
        FlaotPoint translate = new FlaotPoint(mTranslateX, mTranslateY);
        // The numbers passed to each constructor are shape type codes; any mode not listed here
        // draws freehand.
        switch (mModeCreateObjPaint) {
            case MODE_ARROW:
                mCreatingShape = new ArrowObject(getContext(), 3, x, y, x, y, obtainPaint(), translate, wMainView, hMainView);
                break;
            case MODE_RECTANGLE:
                mCreatingShape = new RectangleObject(getContext(), 1, x, y, x, y, obtainPaint(), translate, wMainView, hMainView);
                break;
            case MODE_ELLIPSE:
                mCreatingShape = new EllipseObject(getContext(), 2, x, y, x, y, obtainPaint(), translate, wMainView, hMainView);
                break;
            case MODE_MASK:
                mCreatingShape = new BlurObject(getContext(), mMainBitmap, 4, xMainBitmap, yMainBitmap, x, y, x, y, obtainPaint(),
                        translate, wMainView, hMainView);
                break;
            case MODE_ERASER: {
                Paint paint = obtainPaint();
                // The eraser uses a fixed width regardless of the stroke level.
                paint.setStrokeWidth(ERASER_WIDTH);
                EraserObject eraserObject = new EraserObject(getContext(), 7, x, y, x, y, new Path(), paint, translate, wMainView, hMainView);
                // The first point is added at once, so the path starts at the down position and a
                // single tap leaves one point.
                eraserObject.lineTo(x, y);
                mCreatingShape = eraserObject;
                break;
            }
            default: {
                FreeStyleObject freeStyleObject = new FreeStyleObject(getContext(), 5, x, y, x, y, new Path(), obtainPaint(), translate,
                        wMainView, hMainView);
                freeStyleObject.lineTo(x, y);
                mCreatingShape = freeStyleObject;
                break;
            }
        }
        // The new shape gets the current zoom and pan straight away, so it appears where the
        // finger is.
        syncPosition(mCreatingShape);
    }

    private void updateCreate(float x, float y) {
        // This branch also covers EraserObject, which extends FreeStyleObject.
        if (mCreatingShape instanceof FreeStyleObject) {
            ((FreeStyleObject) mCreatingShape).lineTo(x, y);
        } else {
            mCreatingShape.setEndPoint(x, y);
        }
    }

    private void finishCreate() {
        CustomerShapeView shape = mCreatingShape;
        mCreatingShape = null;
        // 只点了一下的不算
        if (shape instanceof FreeStyleObject) {
            // Strokes need at least two points, i.e. one move after the down point.
            if (((FreeStyleObject) shape).getPointCount() < 2) {
                return;
            }
        } else if (Math.abs(shape.w - shape.x) < 4 && Math.abs(shape.h - shape.y) < 4) {
            return;
        }
        // normalize runs before the shape is stored, so it enters the history already in final
        // form.
        shape.normalize();
        addNewShape(shape);
    }

    private void addNewShape(CustomerShapeView shape) {
        // Takes one more than the highest id in both lists, e.g. ids 0, 1, 1, 3 give 4; with
        // nothing recorded the id is 0.
        int shapeId = 0;
        for (CustomerShapeView item : mListRootShape) {
            shapeId = Math.max(shapeId, item._shapeId + 1);
        }
        for (CustomerShapeView item : mListRedoShape) {
            shapeId = Math.max(shapeId, item._shapeId + 1);
        }
        shape._shapeId = shapeId;
        shape._action = Configs.ShapeAction.AddNewShape;
        pushShape(shape);
    }

    private void pushShape(CustomerShapeView shape) {
        mListRootShape.add(shape);
        // Any new step ends the redo history.
        mListRedoShape.clear();
        refreshShapes();
    }

    /**
     * 同一图形只显示最后一条未删除的记录，并跟上当前的缩放和平移
     */
    private void refreshShapes() {
        HashMap<Integer, Integer> lastIndex = new HashMap<>();
        // Later indexes overwrite earlier ones, so the map ends up with the last record of each
        // _shapeId.
        for (int i = 0; i < mListRootShape.size(); i++) {
            lastIndex.put(mListRootShape.get(i)._shapeId, i);
        }
        for (int i = 0; i < mListRootShape.size(); i++) {
            CustomerShapeView shape = mListRootShape.get(i);
            // E.g. records [A, B, A'] with equal ids for A and A' show B and A' only; if A' is
            // marked deleted, the shape disappears entirely.
            shape.isVisible = lastIndex.get(shape._shapeId) == i && !shape.isDeleted;
            syncPosition(shape);
        }
        // Undone records are hidden until they return through redo.
        for (CustomerShapeView shape : mListRedoShape) {
            shape.isVisible = false;
        }
        if (mListener != null) {
            // Tells the listener whether undo and redo are currently possible.
            mListener.isOnOff_Undo_Redo(!mListRootShape.isEmpty(), !mListRedoShape.isEmpty());
        }
        postInvalidate();
    }

    private void syncPosition(CustomerShapeView shape) {
        // A mask shape without the bitmap gets it here, together with its canvas offset.
        if (shape instanceof BlurObject && !((BlurObject) shape).hasMainBitmap()) {
            ((BlurObject) shape).setMainBitmap(mMainBitmap, xMainBitmap, yMainBitmap);
        }
        FlaotPoint translate = new FlaotPoint(mTranslateX, mTranslateY);
        // Text markers are repositioned through their own method; every other shape uses the
        // general one.
        if (shape instanceof TextObject) {
            shape.scaleAndChangePositionForTextObject(translate, new FlaotPoint(0, 0), mScaleFactor);
        } else {
            shape.scaleAndChangePosition(translate, new FlaotPoint(0, 0), mScaleFactor);
        }
    }
}
