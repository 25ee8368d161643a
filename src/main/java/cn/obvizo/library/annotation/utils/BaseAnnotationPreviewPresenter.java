/*
 * Base presenter for the annotation preview screen: it downloads a saved annotation as a JSON
 * file, rebuilds the picture and its shapes from it, and hands the result to the view. create
 * picks the concrete presenter from the launch bundle. In downloadJsonFile, the flatMap streams
 * the response into a file, onNext parses that file into the draw object at mImageDrawObjectIndex
 * of mManagerObject, and onCompleted then persists the manager under getProjectName, sets isReady
 * and asks the view to load the draw object. Subclasses need mManagerObject and a valid
 * mImageDrawObjectIndex in place before a download, because the callbacks dereference both
 * directly.
 */
package cn.obvizo.library.annotation.utils;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.views.CustomerShapeView;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.DisplayUtil;

import com.belvolor.mvputils.BasePresenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseAnnotationPreviewPresenter<T extends IAnnotationPreivewView> extends BasePresenter<T> {

    private static final String TAG = "BaseAnnotationPreviewPr";
    /**
     * Holds the list of chosen draw objects; the download fills one entry of it and then writes
     * the whole manager to storage.
     */
    protected ManagerImageObject mManagerObject;
    /**
     * Becomes true only in onCompleted, after the manager was written and while a view is still
     * attached.
     */
    protected boolean isReady;
    /**
     * Position in getListChooseDrawObject that every step of the download reads and writes; it
     * must be in range or the list get throws.
     */
    protected int mImageDrawObjectIndex;

    /**
     * The bundle is not read here; create hands the same bundle to the chosen subclass.
     */
    public BaseAnnotationPreviewPresenter(Bundle bundleParams) {
    }


    /**
     * 工厂创建
     */
    public static BaseAnnotationPreviewPresenter create(Bundle bundleParams) {
        BaseAnnotationPreviewPresenter presenter = null;
        // Only the presence of the key decides; its value is never read, so even a key mapped to
        // false selects the share presenter.
        if (bundleParams.containsKey("KEY_SHARE_ANNOTATION")) {
            presenter = new AnnotationPreviewSharePresenter(bundleParams);
        } else {
            presenter = new AnnotationPreviewPresenter(bundleParams);
        }
        return presenter;
    }

    /**
     * Used as the folder for the copied picture and as the name under which the manager object is
     * written; the generated picture name has its own literal prefix, so overriding this does not
     * change that prefix.
     */
    public String getProjectName() {
        return "ibosannotation";
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void initProject() {
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    public void navigateToDrawing(int drawobjectPosition) {
    }

    public ManagerImageObject getManagerObject() {
        return mManagerObject;
    }

    public int getDrawObjectIndex() {
        return mImageDrawObjectIndex;
    }

    protected void downloadJsonFile(ImageDrawObject imageDrawObj) {
        // TextUtils.isEmpty is true for both null and "", so a draw object without a URL goes
        // straight to onErrorTips and no waiting dialog is shown.
        if (!TextUtils.isEmpty(imageDrawObj.getUrl())) {
            mView.showWaitingDialog(mView.getViewContext());
            // The API emits the raw Response, which flatMap turns into a local File before
            // anything reaches the observer.
            RxApiClient.getInstance().getAnnotationApi().downloadFile(imageDrawObj.getUrl())
                    .flatMap(new Func1<Response<ResponseBody>, Observable<File>>() {
                        @Override
                        public Observable<File> call(final Response<ResponseBody> responseBodyResponse) {
                            return Observable.create(new Observable.OnSubscribe<File>() {
                                @Override
                                public void call(Subscriber<? super File> subscriber) {
                                    try {
                                        // The file is named after the remark id in the public
                                        // Downloads folder, so loading the same remark again
                                        // reuses that name and the sink overwrites the old
                                        // contents.
                                        File file = new File(Environment.getExternalStoragePublicDirectory(
                                                Environment.DIRECTORY_DOWNLOADS).getAbsoluteFile(), imageDrawObj.getRemarkId() + ".json");
                                        BufferedSink sink = Okio.buffer(Okio.sink(file));
                                        // The nested finally blocks close the sink first and then
                                        // the response body, so the body is still released when
                                        // writing or closing the sink throws.
                                        try {
                                            sink.writeAll(responseBodyResponse.body().source());
                                        } finally {
                                            try {
                                                sink.close();
                                            } finally {
                                                responseBodyResponse.body().close();
                                            }
                                        }
                                        // The file is emitted only after the whole body has been
                                        // written and both streams are closed.
                                        subscriber.onNext(file);
                                        subscriber.onCompleted();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        subscriber.onError(e);
                                    }
                                }
                            });
                        }
                    })
                    .compose(SchedulersTransFormer.<File>applyExecutorSchedulers())
                    .subscribe(new Observer<File>() {
                        @Override
                        public void onCompleted() {
                            Log.e(TAG, "onCompleted: ==========================");
                            mManagerObject.writeToFile(IBOSApp.getInstance(), getProjectName());
                            if (mView != null) {
                                isReady = true;
                                mView.dismissOpDialog();
                                mView.loadDrawObject();
                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissOpDialog();
                                onErrorTips();
                            }
                            Log.e(TAG, "onError: ===============" + e.getMessage());
                        }

                        @Override
                        public void onNext(File file) {
                            try {
                                // The whole file is read into one buffer sized by available before
                                // decoding it as UTF-8.
                                FileInputStream is = new FileInputStream(file);
                                int length = is.available();
                                byte[] buffer = new byte[length];
                                is.read(buffer);
                                is.close();

                                String draws = new String(buffer, "UTF-8");
                                JSONObject annotationJson = new JSONObject(draws);
                                JSONArray drawsArray = annotationJson.optJSONArray("draws");
                                JSONArray voicesArray = annotationJson.optJSONArray("voices");
                                JSONArray textArray = annotationJson.optJSONArray("remarks");
                                // optInt yields 0 when a key is missing; the content width and
                                // height are the source canvas size the transformer scales shapes
                                // from.
                                int sWidth = annotationJson.optInt("contentWidth");
                                int sHeight = annotationJson.optInt("contentHeight");
                                // The density is read as a decimal, so a fractional value such as
                                // 2.75 is kept. A missing or zero value falls back to 2.0.
                                float density = (float) annotationJson.optDouble("density", 0);
                                if (density == 0)
                                    density = 2.0f;
                                // The picture travels inside the JSON as a string and is turned
                                // back into a Bitmap here.
                                Bitmap bitMapSource = BitmapAndStringUtils.convertStringToIcon(annotationJson.optString("imageData"));

                                /**
                                 * 生成原图，编辑图
                                 */
                                String mUUID_PicturePath = String.format("ibosannotation%s", UUID
                                        .randomUUID().toString());
                                // A fresh random name is made on every load, so each download
                                // stores the picture under a new gallery path.
                                mManagerObject
                                        .getListChooseDrawObject().get(mImageDrawObjectIndex)
                                        .setOriginalImageGalleryPath(mUUID_PicturePath);

                                /**
                                 * 将复制原图到绘画目录上
                                 */
                                Utilities.createFolderProject(getProjectName());
                                // The original copy gets the generated name plus a fixed suffix
                                // inside the project folder created just above.
                                String imagePathSDCard = Utilities
                                        .getImageDrawFileNamePath(
                                                getProjectName(),
                                                mUUID_PicturePath
                                                        + "FLAG_ORIGINAL_FILE_NAME");
                                // 生成SD卡上的文件名
                                File filedest = new File(imagePathSDCard);
                                try {
                                    // Removes a stale file at the same path before the new picture
                                    // is saved.
                                    if (filedest.exists())
                                        filedest.delete();
                                    // Fits the picture to the screen width and to the screen
                                    // height minus 110 dp converted to pixels.
                                    Bitmap bitMapSourceSave = Utilities.scaleToActualAspectRatio(bitMapSource, IBOSApp.getInstance().getDispalyMetrics().widthPixels, IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                                    Utilities.saveToSdcardPNG(filedest,
                                            bitMapSourceSave);
                                    // Both bitmaps are recycled once the scaled copy is on disk;
                                    // neither is used afterwards.
                                    bitMapSource.recycle();
                                    bitMapSourceSave.recycle();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                // The stored original path is set whether or not the save above
                                // threw, since that exception is caught there.
                                mManagerObject
                                        .getListChooseDrawObject().get(mImageDrawObjectIndex)
                                        .setOriginalImagePath(filedest.getAbsolutePath());
                                // 计算编辑路径
                                if (TextUtils
                                        .isEmpty(
                                                mManagerObject
                                                        .getListChooseDrawObject().get(mImageDrawObjectIndex).getEditImagePath()))
                                    mManagerObject
                                            .getListChooseDrawObject().get(mImageDrawObjectIndex).setEditImagePath(
                                                    mManagerObject
                                                            .getListChooseDrawObject().get(mImageDrawObjectIndex).getOriginalImagePath());
                                /**
                                 *  绘画JSON列表
                                 */
                                ArrayList<CustomerShapeView> shapeList = mManagerObject
                                        .getListChooseDrawObject().get(mImageDrawObjectIndex).getListRootShape();
                                // Draw shapes take their array index as id, so a null entry from
                                // the transformer leaves a gap; these ids start at 0 even if the
                                // list already had shapes.
                                if (drawsArray != null && drawsArray.length() > 0) {
                                    int size = drawsArray.length();
                                    for (int i = 0; i < size; i++) {
                                        JSONObject shapeJson = drawsArray.optJSONObject(i);
                                        CustomerShapeView shapeView = DrawingShapeTransformer.transJsonToShapeView(shapeJson, sWidth, sHeight, density);
                                        if (shapeView != null) {
                                            // Ids here come only from the array position.
                                            shapeView._shapeId = i;
                                            shapeList.add(shapeView);
                                        }
                                    }
                                }
                                /**
                                 *  语音列表
                                 */
                                if (voicesArray != null && voicesArray.length() > 0) {
                                    int size = voicesArray.length();
                                    // The next free id is taken once before the loop, so voice ids
                                    // continue after the highest id already in the list. With ids
                                    // 0 to 2 present, voice i gets id 3 + i.
                                    int alreadySize = nextShapeId(shapeList);
                                    for (int i = 0; i < size; i++) {
                                        JSONObject voiceJson = voicesArray.optJSONObject(i);
                                        CustomerShapeView shapeView = DrawingShapeTransformer.transJsonToVoiceView(voiceJson, sWidth, sHeight, density);
                                        if (shapeView != null) {
                                            shapeView._shapeId = i + alreadySize;
                                            shapeList.add(shapeView);
                                        }
                                    }
                                }
                                /**
                                 *  文字列表
                                 */
                                if (textArray != null && textArray.length() > 0) {
                                    int size = textArray.length();
                                    // Text ids start after every draw and voice id; for a list of
                                    // size 2 holding ids 0 and 5, this is max(2, 6) = 6.
                                    int alreadySize = nextShapeId(shapeList);
                                    for (int i = 0; i < size; i++) {
                                        JSONObject textJson = textArray.optJSONObject(i);
                                        CustomerShapeView textView = DrawingShapeTransformer.transJsonToTextView(textJson, sWidth, sHeight, density);
                                        if (textView != null) {
                                            textView._shapeId = i + alreadySize;
                                            shapeList.add(textView);
                                        }
                                    }
                                }
                                // The same object is written back, with the remark id and URL
                                // copied from the draw object that was downloaded.
                                ImageDrawObject imageDrawObject = mManagerObject.getListChooseDrawObject().get(mImageDrawObjectIndex);
                                imageDrawObject.setListRootShape(shapeList);
                                imageDrawObject.setRemarkId(imageDrawObj.getRemarkId());
                                imageDrawObject.setUrl(imageDrawObj.getUrl());
                                mManagerObject.getListChooseDrawObject().set(mImageDrawObjectIndex, imageDrawObject);
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                throw new RuntimeException(e);
                            }


                        }
                    });
        } else
            onErrorTips();
    }

    /**
     * Calls the view without a null check, unlike the stream callbacks.
     */
    public void onErrorTips() {
        mView.onErrorTips();
    }

    /**
     * Returns the smallest id above both the list size and every existing id, so new ids never
     * collide; an empty list gives 0, and ids 0, 1, 2 give 3.
     */
    private static int nextShapeId(ArrayList<CustomerShapeView> shapeList) {
        int next = shapeList.size();
        for (CustomerShapeView shape : shapeList) {
            next = Math.max(next, shape._shapeId + 1);
        }
        return next;
    }


}
