/*
 * Drives a recycler list of annotation records: it keeps the local record set in
 * managerImageObjects, syncs it with the annotation API, and handles share and delete actions from
 * list rows. attach reads the cached set from a file. loadProject first compares the server sync
 * time with the one stored in preferences, and it downloads the full remark list only when the
 * server time is newer or the local set is empty; the download rebuilds thumbnails on disk and
 * swaps the new set in. Delete and share clicks carry the row position through a view tag, and
 * both call the API before the list changes. initOtherBaseOnProject is an empty protected hook
 * that runs whenever a record set has been put in place.
 */
package cn.obvizo.library.annotation.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.PreferenceConnector;
import cn.obvizo.library.annotation.common.AESHelper;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.datastorage.ExternalStorage;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.AnnotationModel;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.DisplayUtil;
import cn.sharesdk.framework.Platform;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

//获取基类项目记录
public class BaseAnnotationRecordsPresenter<T extends IBaseRecordsView> extends BaseRecyclerPresenter<T> {
    private static final String TAG = "BaseAnnotationRecordsPr";

    /**
     * Record set the list shows. It is null until attach finds a cached file or a sync completes,
     * which is why getItemCount and showOrHideEmptyView check for null. Row positions index into
     * its getListChooseDrawObject list.
     */
    protected ManagerImageObject managerImageObjects;
    // Records synced from the server are built here off the main thread; onCompleted hands them to
    // managerImageObjects on the main thread, where the list reads them.
    private ManagerImageObject loadedImageObjects;
    // Server sync time that is stored only once the record list has been loaded.
    private volatile long pendingSyncTime;

    public void initHead() {

    }

    @Override
    public int getItemCount() {
        // Reports zero rows while no record set is loaded, so the adapter can be bound before
        // attach or a sync.
        return managerImageObjects == null ? 0 : managerImageObjects.getListChooseDrawObject().size();
    }


    public ManagerImageObject getManagerImageObjects() {
        return managerImageObjects;
    }

    /**
     * Each row must store its Integer position under R.id.position_id, because the cast unboxes it
     * and a missing tag throws. A click only asks for confirmation; the delete itself starts from
     * the dialog.
     */
    public View.OnClickListener deleteProjectListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDeleteDialog((int) v.getTag(R.id.position_id));
            }
        };
    }

    /**
     * Returns a listener with an empty body, so tapping a row does nothing in this class.
     */
    public View.OnClickListener itemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };
    }

    /**
     * Uses the same position tag rule as the delete listener, but the share request starts at once
     * with no confirmation.
     */
    public View.OnClickListener shareClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag(R.id.position_id);
                shareAnnoation(position);
            }
        };
    }

    /**
     * Shows the share sheet for one record after the server has issued shareId. External platforms
     * receive a link built from shareId and the user's token. The in-app channel receives a JSON
     * payload that describes the annotation and carries a small thumbnail.
     */
    private void showShareDialog(final String shareId, final ImageDrawObject imageObject) {

        ShareDialog dialog = new ShareDialog(mView.getViewContext()).builder().show();
        dialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
                // This one platform gets a text share, with the app icon as its image and the link
                // placed inside the text. Every other external platform gets a webpage share whose
                // URL is the link itself.
                if ("SinaWeibo".equals(platform.getName())) {
                    params.setShareType(Platform.SHARE_TEXT);
                    params.setImageData(BitmapFactory.decodeResource(IBOSApp.getInstance().getResources(), R.drawable.ic_ibos_nomal));
                    params.setTitle(String.format("你的好友 %s 分享了一个批注，快去打开看看吧...", IBOSApp.user.userinfo.userName));
                    params.setText(String.format("我在星云协作分享了一个批注，点击查看: %s", String.format("http://app.share.example/page/remark/share.html?id=%s&accesstoken=%s", shareId, IBOSApp.user.account.userToken)));
                } else {
                    params.setShareType(Platform.SHARE_WEBPAGE);
                    params.setTitle(String.format("你的好友 %s 分享了一个批注，快去打开看看吧...", IBOSApp.user.userinfo.userName));
                    params.setUrl(String.format("http://app.share.example/page/remark/share.html?id=%s&accesstoken=%s", shareId, IBOSApp.user.account.userToken));
                }
                super.onOtherSharePlatform(platform, params);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare params) {

                // The thumbnail source is the record's locally saved edit image, whose path was
                // set when the remark list was synced.
                String editPath =imageObject.getEditImagePath();
                Bitmap bmp = BitmapFactory.decodeFile(editPath);

                JSONObject json = new JSONObject();
                try {
                    json.put("type", "postil");
                    json.put("url", imageObject.getUrl());
                    json.put("info", String.format(Locale.CHINA, "[批注]%s给你发来一条批注", IBOSApp.user.userinfo.userName));
                    json.put("annotationId", imageObject.getRemarkId());
                    // The thumbnail is scaled to 200 by 200 pixels and turned into a string, so it
                    // can travel inside the JSON extra.
                    json.put("thumbnail", BitmapAndStringUtils.convertIconToString(ThumbnailUtils.extractThumbnail(bmp, 200, 200)));

                    params.setExtra(json.toString());
                    params.setType("postil");
                    params.setContent(String.format("%s的批注", IBOSApp.user.userinfo.userName));
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Recycling in finally releases the decoded bitmap whether or not building the
                    // JSON fails; by then the payload holds only the string form.
                    if (bmp != null) bmp.recycle();
                }

                // This runs even after a JSONException, so the share goes ahead with whatever
                // fields were set before the failure.
                super.onIbosSharePlatform(context, params);
            }
        });
    }

    /**
     * Asks the server for a share id for the record at position, then opens the share dialog with
     * that id. The waiting dialog is dismissed on both the reply and an error.
     */
    public void shareAnnoation(final int position) {
        mView.showWaitingDialog(mView.getViewContext());

        JSONObject requestJson = new JSONObject();
        try {
            // position must be a valid index into the current list, because only JSONException is
            // caught around this request.
            requestJson.put("remarkid", managerImageObjects.getListChooseDrawObject().get(position).getRemarkId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());
            RxApiClient
                    .getInstance()
                    .getAnnotationApi()
                    .shareAnnotation(body)
                    .compose(SchedulersTransFormer.applyExecutorSchedulers())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            if (mView != null) {
                                mView.dismissOpDialog();
                            }
                            Toast.makeText(IBOSApp.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(Response<ResponseBody> result) {
                            if (mView != null) {
                                mView.dismissOpDialog();
                            }

                            try {
                                // The reply body is JSON whose data field holds the share id. An
                                // empty id opens nothing and shows no message.
                                JSONObject json = new JSONObject(new String(result.body().bytes()));
                                String shareId = json.getString("data");
                                if (!TextUtils.isEmpty(shareId)) {
                                    // The record is looked up by position again when the reply
                                    // arrives, so the dialog uses whatever item sits at that index
                                    // at that moment.
                                    showShareDialog(shareId, managerImageObjects.getListChooseDrawObject().get(position));
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                Toast.makeText(IBOSApp.getInstance(), "分享失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        } catch (JSONException e) {
            // This is reached only if building the request JSON fails, in which case no request
            // has been sent.
            mView.dismissOpDialog();
            e.printStackTrace();
        }
    }

    /**
     * Deletion runs only when the positive button is pressed. Tapping outside the dialog or
     * pressing the negative button closes it with no changes.
     */
    private void showConfirmDeleteDialog(final int position) {
        final AlertDialog aDialog = new AlertDialog(mView.getViewContext()).builder();
        aDialog.setTitle("提示");
        aDialog.setMsg("确定删除当前批注吗?");
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteProject(position);
            }
        });
        aDialog.setNegativeButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aDialog.dismiss();
            }
        });
        aDialog.show();
    }

    /**
     * The request body asks for up to 9999 records in a single call, and no paging is done here.
     */
    public Observable<Result<List<AnnotationModel>>> getRemarkListObeserver() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("limit", 9999);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toString());

        return RxApiClient
                .getInstance()
                .getAnnotationApi()
                .obtainRemarkList(body);
    }

    /**
     * Turns the remark list reply into a stream of single remarks while it rebuilds the local
     * record set. Local project files are deleted first and a fresh loadedImageObjects is started.
     * Remarks are then sorted oldest first by createtime and emitted one by one. Each remark
     * becomes an ImageDrawObject with a saved thumbnail and is appended to the set. A null data
     * list ends the stream with an error instead.
     */
    public Observable<AnnotationModel> getRemarkListFlatMapObserver() {
        return getRemarkListObeserver()
                .flatMap(new Func1<Result<List<AnnotationModel>>, Observable<AnnotationModel>>() {
                    @Override
                    public Observable<AnnotationModel> call(final Result<List<AnnotationModel>> listResult) {
                        return Observable.create(new Observable.OnSubscribe<AnnotationModel>() {
                            @Override
                            public void call(final Subscriber<? super AnnotationModel> subscriber) {
                                // Both stored project names are cleared before the new set is
                                // built, so downloaded records never mix with old files.
                                deleteProject("ibosannotation");
                                deleteProject("ibosannotation_tmp");
                                if (listResult.getData() != null && listResult.getData().size() >= 0) {
                                    loadedImageObjects = new ManagerImageObject();
                                    final List<AnnotationModel> remarks = listResult.getData();
                                    // Sorts ascending by createtime, so the oldest record comes
                                    // first; records with equal times keep their server order,
                                    // because Collections.sort is stable.
                                    Collections.sort(remarks, new Comparator<AnnotationModel>() {
                                        @Override
                                        public int compare(AnnotationModel o1, AnnotationModel o2) {
                                            return o1.getCreatetime() < o2.getCreatetime() ? -1 : (o1.getCreatetime() > o2.getCreatetime() ? 1 : 0);
                                        }
                                    });
                                    for (final AnnotationModel remark : remarks) {
                                        subscriber.onNext(remark);
                                    }
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onError(new Exception("empty list"));
                                }
                            }
                        })
                                .flatMap(new Func1<AnnotationModel, Observable<AnnotationModel>>() {
                                    @Override
                                    public Observable<AnnotationModel> call(AnnotationModel remark) {
                                        // Makes sure the target folder exists before each
                                        // thumbnail is written into it.
                                        Utilities.createFolderProject("ibosannotation");

                                        ImageDrawObject drawObj = new ImageDrawObject();
                                        drawObj.setRemarkId(remark.getRemarkid());
                                        drawObj.setUrl(remark.getUrl());
                                        // FIXME: 看一下这个地方是不是应该更改为 修改时间
                                        drawObj.setmDate(getDrawObjUpdateFormat(remark.getCreatetime() * 1000L));

                                        Bitmap oldBitmap = BitmapAndStringUtils.convertStringToIcon(remark.getThumbnail());

                                        // A random UUID in the file name keeps the thumbnails of
                                        // different records from overwriting each other.
                                        String mUUID_PicturePath = "thumbnail" + UUID.randomUUID().toString();
                                        String imagePathOld = Utilities.getImageDrawFileNamePath("ibosannotation", mUUID_PicturePath + "FLAG_THUMBNAIL_FILE_NAME");

                                        File filedest = new File(imagePathOld);
                                        try {
                                            if (filedest.exists()) filedest.delete();

                                            // The thumbnail is scaled to the screen width and a
                                            // 150 dp height before it is saved as a PNG.
                                            Bitmap bitMapSourceSave = Utilities.scaleToActualAspectRatio(
                                                    oldBitmap,
                                                    IBOSApp.getInstance().getDispalyMetrics().widthPixels,
                                                    DisplayUtil.dip2px(IBOSApp.getInstance(), 150));

                                            Utilities.saveToSdcardPNG(filedest, bitMapSourceSave);
                                            drawObj.setEditImagePath(filedest.getAbsolutePath());
                                            oldBitmap.recycle();
                                            bitMapSourceSave.recycle();
                                        } catch (Exception e) {
                                            // Any failure while scaling or saving is only logged.
                                            // The record is still added, but without an edit image
                                            // path.
                                            e.printStackTrace();
                                        }
                                        // Records are appended in stream order, and each inner
                                        // step returns a single just, so the set keeps the
                                        // oldest-first order.
                                        loadedImageObjects.getListChooseDrawObject().add(drawObj);
                                        return Observable.just(remark);
                                    }
                                });
                    }
                });
    }

    @Override
    public void attach(T view) {
        super.attach(view);
        // The cached set is read on attach, so the list can show records before any network call.
        // When this read returns null, the hook is skipped and the list stays empty.
        managerImageObjects = ManagerImageObject.readFromFile(IBOSApp.getInstance(), Utilities.encryptFileName("ibosannotation"));
        if (managerImageObjects != null) {
            initOtherBaseOnProject();
        }
    }

    /**
     * Runs the full sync pipeline: it checks the sync time, downloads the records only if needed,
     * then updates the view. When a view is attached, the waiting dialog is dismissed in either
     * onCompleted or onError.
     */
    public void loadProject() {
        mView.showWaitingDialog(mView.getViewContext());
        getSyncCheckObserver()
                .flatMap(new Func1<Boolean, Observable<AnnotationModel>>() {
                    @Override
                    public Observable<AnnotationModel> call(Boolean aBoolean) {
                        // An absent or empty local set forces a download even when the server time
                        // is not newer, and the local files are cleared first.
                        if (managerImageObjects == null || managerImageObjects.getListChooseDrawObject().size() == 0) {
                            deleteProject("ibosannotation");
                            deleteProject("ibosannotation_tmp");
                            aBoolean = true;
                        }
                        // When no download is needed, a single null is emitted, and onNext treats
                        // it as the signal to reload the set from the cache file.
                        return aBoolean ? getRemarkListFlatMapObserver() : Observable.just(null);
                    }
                })
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Observer<AnnotationModel>() {
                    @Override
                    public void onCompleted() {
                        // loadedImageObjects is non-null only after a download, so the cache-only
                        // path keeps the set that onNext read.
                        if (loadedImageObjects != null) {
                            managerImageObjects = loadedImageObjects;
                            loadedImageObjects = null;
                            managerImageObjects.writeToFile(IBOSApp.getInstance(), "ibosannotation");
                        }
                        // The new sync time is saved only at this point, after the downloaded
                        // records are in place.
                        if (pendingSyncTime != 0) {
                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", pendingSyncTime);
                            pendingSyncTime = 0;
                        }
                        if (mView != null) {
                            if (managerImageObjects != null) {
                                initOtherBaseOnProject();
                            }
                            mView.dismissOpDialog();
                            Log.e(TAG, "onCompleted: ==========" + managerImageObjects.getListChooseDrawObject().size());
                            mView.updateEmptyView(managerImageObjects.getListChooseDrawObject().size() == 0);
                            mView.notifyDataChanged();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(IBOSApp.getInstance(), "同步失败", Toast.LENGTH_SHORT).show();
                        // Dropping the pending time leaves the stored time unchanged, so the next
                        // loadProject sees a newer server time and downloads again.
                        pendingSyncTime = 0;
                        e.printStackTrace();
                        if (mView != null) {
                            mView.dismissOpDialog();
                            mView.updateEmptyView(true);
                        }
                    }

                    @Override
                    public void onNext(AnnotationModel model) {
                        // Only the null from the no-download path reaches this reload. Downloaded
                        // remarks are collected in loadedImageObjects instead.
                        if (model == null) {
                            managerImageObjects = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName("ibosannotation"));
                        }
                    }
                });
    }

    /**
     * Empty hook, called after attach reads a cached set and after each load that ends with a set
     * in place.
     */
    protected void initOtherBaseOnProject() {

    }

    /**
     * Formats epoch milliseconds as year-month-day in the default locale and time zone. A new
     * formatter is built on each call, so calls from different threads never share
     * SimpleDateFormat state.
     */
    public String getDrawObjUpdateFormat(long updatetime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(updatetime);
    }

    /**
     * Removes every stored copy of a project: files in the app's files directory whose name equals
     * the encrypted project name, and the matching folder under ibos_iAnnotation on external
     * storage. Every error is only logged, so a failed delete is silent.
     */
    public void deleteProject(String project) {
        try {
            // The project name is encrypted before the comparison, because the stored files carry
            // the encrypted name.
            final String storeprojectNameDelete = AESHelper.encrypt("ENCRYPT_KEY", project);
            File[] fs = Utilities.filterDataFiles(mView
                    .getViewContext()
                    .getFilesDir()
                    .listFiles());
            for (File f : fs) {
                // A failure on one file is logged and the loop moves on to the next file.
                try {
                    String projectName = Utilities.getFileName(f.getAbsoluteFile().getAbsolutePath());
                    if (storeprojectNameDelete.equals(projectName)) {
                        f.delete();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            ExternalStorage.getObj();
            ExternalStorage.isDeleteForder("ibos_iAnnotation/" + storeprojectNameDelete);

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Posts the client's sync time, built by DrawingShapeTransformer, to the sync endpoint. The
     * reply carries the server's current synctime under data.
     */
    public Observable<Response<ResponseBody>> getUpdateSyncTimeObserver() {
        RequestBody timeBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), DrawingShapeTransformer.transToSyncTime().toString());
        return RxApiClient
                .getInstance()
                .getAnnotationApi()
                .syncRemark(timeBody);
    }

    /**
     * Emits true when the server's synctime is newer than the one stored for this user, and false
     * otherwise. A newer time is held in pendingSyncTime until the download finishes; an equal or
     * older time is written to preferences at once. If the reply cannot be parsed, the result
     * stays true, so an unreadable reply leads to a full download.
     */
    public Observable<Boolean> getSyncCheckObserver() {
        return getUpdateSyncTimeObserver()
                .flatMap(new Func1<Response<ResponseBody>, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Response<ResponseBody> result) {
                        boolean shouldUpdate = true;
                        try {
                            JSONObject json = new JSONObject(new String(result.body().bytes()));

                            long time = ((JSONObject) json.get("data")).optLong("synctime");

                            long cacheTime = PreferenceConnector.readLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", 0);

                            // For example, a cached time of 100 with a server time of 120 gives
                            // true, while 120 against 120 gives false.
                            if (cacheTime < time)
                                shouldUpdate = true;
                            else
                                shouldUpdate = false;

                            if (shouldUpdate)
                                pendingSyncTime = time;
                            else
                                PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", time);

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }
                        return Observable.just(shouldUpdate);
                    }
                });
    }

    /**
     * Deletes the record at position on the server first, then locally. The server sync time is
     * fetched and stored, and then a delete sync message for that record is posted. The delete
     * reply's synctime is stored as both the sync time and the upload time.
     */
    protected void deleteProject(final int position) {
        mView.showWaitingDialog(mView.getViewContext());
        getUpdateSyncTimeObserver()
                .flatMap(new Func1<Response<ResponseBody>, Observable<Response<ResponseBody>>>() {
                    @Override
                    public Observable<Response<ResponseBody>> call(Response<ResponseBody> result) {

                        try {
                            JSONObject json = new JSONObject(new String(result.body().bytes()));

                            long time = ((JSONObject) json.get("data")).optLong("synctime");

                            // The server time is stored before the delete is sent, and onNext
                            // later overwrites it with the time from the delete reply.
                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", time);

                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                        // The record is looked up by position while the request is being built, so
                        // position must still point at the record that was clicked.
                        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), DrawingShapeTransformer.transToSyncJson(
                                managerImageObjects.getListChooseDrawObject().get(position)
                                , DrawingShapeTransformer.DELETE_ANNOTATION).toString());

                        return RxApiClient
                                .getInstance()
                                .getAnnotationApi()
                                .syncRemark(body);
                    }
                })
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.dismissOpDialog();
                            // The local list changes only after the server calls complete; an
                            // error leaves both the record and the stored file untouched.
                            managerImageObjects.getListChooseDrawObject().remove(position);
                            managerImageObjects.writeToFile(IBOSApp.getInstance(), "ibosannotation");
                            // The set is written to disk and then read back, so the in-memory set
                            // matches the file.
                            managerImageObjects = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName("ibosannotation"));
                            showOrHideEmptyView();
                            mView.notifyDataChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissOpDialog();
                        }
                    }

                    @Override
                    public void onNext(Response<ResponseBody> result) {
                        try {
                            // A parse error here is only logged, and the list is still updated in
                            // onCompleted.
                            JSONObject json = new JSONObject(new String(result.body().bytes()));

                            long time = ((JSONObject) json.get("data")).optLong("synctime");

                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", time);
                            PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_UPLOAD_ANNOTATION_TIME", time);
                        } catch (JSONException | IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Shows the empty view when no set is loaded or the set has no records.
     */
    public void showOrHideEmptyView() {
        mView.updateEmptyView(managerImageObjects == null || managerImageObjects.getListChooseDrawObject().size() == 0);
    }
}
