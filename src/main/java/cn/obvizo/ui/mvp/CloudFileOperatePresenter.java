/*
 * Presenters behind the folder-picking screen that completes a cloud file operation. The static
 * create reads the operate type from the bundle and returns a subclass, which reads its own inputs
 * from the same bundle in its constructor. Its onOperateEnsured then sends one Retrofit request
 * whose destination is getCurrentFolderId(), so attach must run first because the view context is
 * used unchecked. Each request opens a waiting dialog, closes it in both callbacks and toasts the
 * result. On success it finishes the activity, and most paths also post a FileChangeEvent on
 * EventBus for subscribers.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.bo.BatchFileInfo;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.MoveAndCopyFileInfo;
import cn.obvizo.library.bo.MoveAndCopyFolderInfo;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.fragment.CloudFileFgt;
import cn.obvizo.ui.mvp.view.IFileOperateView;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 文件相关 操作
 *
 *
 */

public class CloudFileOperatePresenter extends BaseFileOperatePresenter {

    public CloudFileOperatePresenter(Bundle bundle) {
        super(bundle);
    }


    /**
     * Dispatches on the int stored under key_operate_type; Bundle.getInt yields 0 when the key is
     * absent. Batch copy, batch move, save and send each get their own presenter. Every other type
     * goes to OtherFileOperatePresenter.create, which returns null for anything but single copy
     * and move, so callers can receive null.
     */
    public static CloudFileOperatePresenter create(Bundle bundle) {
        CloudFileOperatePresenter presenter = null;

        int operateType = bundle.getInt("key_operate_type");
        FileOperateInfo info = FileOperateInfo.getFileOperateInfo(operateType);

        switch (info) {
            case FILE_SAVE:
                presenter = new FileSaveOperatePresenter(bundle);
                break;
            case FILE_BATCH_MOVE:
                presenter = new FileBatchMovePresenter(bundle);
                break;
            case FILE_BATCH_COPY:
                presenter = new FileBatchCopyPresenter(bundle);
                break;
            case FILE_SEND:
                presenter = new FileSendPresenter(bundle);
                break;
            default:
                presenter = OtherFileOperatePresenter.create(bundle);
                break;
        }
        return presenter;
    }

    /**
     * Calls the base attach first, then refreshes the bottom operation visibility each time a view
     * is attached.
     */
    @Override
    public void attach(IFileOperateView view) {
        super.attach(view);
        updateBottomOperationVisible();
    }


    /**
     * Copies a batch selection into the folder currently shown.
     */
    private static final class FileBatchCopyPresenter extends CloudFileOperatePresenter {

        /**
         * Batch selection read from key_FILE; its target id is overwritten on each confirm.
         */
        private BatchFileInfo mBatchFileInfo;

        private FileBatchCopyPresenter(Bundle bundle) {
            super(bundle);
            mBatchFileInfo = bundle.getParcelable("key_FILE");
        }

        @Override
        public void onOperateEnsured() {
            batchCopy(mBatchFileInfo);
        }

        private void batchCopy(BatchFileInfo batchFile) {

            // Requires an attached view: getViewContext is called here without the null check the
            // callbacks use.
            Tools.showWaitingDialog(mView.getViewContext());
            // Writes the current folder into the parcelled object itself, so confirming again
            // after browsing sends the newer folder.
            batchFile.setTargetid(getCurrentFolderId());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            // enqueue runs the call off the caller's thread; on Android, Retrofit delivers the
            // callbacks on the main thread, where the dialog and toast calls run.
            Call<Result> responseCall = fileCabinetApi.batchCopy(batchFile);
            responseCall.enqueue(
                    new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {

                            Tools.dismissOpDialog();
                            // Success needs both a parsed body and the success code; an HTTP error
                            // (null body) or any other code gets the failure toast, and the screen
                            // stays open.
                            if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                                // The refresh event names the base folder rather than a fragment
                                // type.
                                EventBus.getDefault().post(new IbosEvent.FileChangeEvent(CloudFileFgt.BASE_FOLDER));
                                Tools.openToastShort(IBOSApp.getInstance(), "复制成功");
                                // The view may have been detached while the request was in flight;
                                // here its context, not the view itself, is cast to Activity.
                                if (mView != null)
                                    ((Activity) mView.getViewContext()).finish();
                            } else {
                                Tools.openToastShort(IBOSApp.getInstance(), "复制失败");
                            }
                        }

                        // Network or conversion failures land here: the dialog closes and a toast
                        // shows, with no event and no finish.
                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {

                            Tools.dismissOpDialog();
                            Tools.openToastShort(IBOSApp.getInstance(), "复制失败");
                        }
                    }
            );

        }

    }

    /**
     * Moves a batch selection into the folder currently shown, following the batch copy flow with
     * the move endpoint.
     */
    private static final class FileBatchMovePresenter extends CloudFileOperatePresenter {

        private BatchFileInfo mBatchFileInfo;

        private FileBatchMovePresenter(Bundle bundle) {
            super(bundle);
            mBatchFileInfo = bundle.getParcelable("key_FILE");
        }

        @Override
        public void onOperateEnsured() {

            batchMove(mBatchFileInfo);
        }


        private void batchMove(BatchFileInfo batchFileInfo) {

            Tools.showWaitingDialog(mView.getViewContext());
            // An alias, not a copy, so setting the target also changes mBatchFileInfo.
            BatchFileInfo batchFile = batchFileInfo;
            batchFile.setTargetid(getCurrentFolderId());

            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall = fileCabinetApi.batchMove(batchFile);
            responseCall.enqueue(
                    new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {

                            Tools.dismissOpDialog();
                            if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                                EventBus.getDefault().post(new IbosEvent.FileChangeEvent(CloudFileFgt.BASE_FOLDER));
                                // Success uses the success toast, while failure below uses the
                                // plain short toast.
                                Tools.showSuccessToast(IBOSApp.getInstance(), "移动成功");
                                if (mView != null)
                                    ((Activity) mView.getViewContext()).finish();
                            } else {
                                Tools.openToastShort(IBOSApp.getInstance(), "移动失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            Tools.dismissOpDialog();
                            Tools.openToastShort(IBOSApp.getInstance(), "移动失败");
                        }
                    }
            );
        }
    }

    /**
     * Base for single-item copy and move. It holds the item, its folder id and the fragment type
     * from the bundle, and supplies request helpers that the subclasses override or bypass with
     * overloads.
     */
    private abstract static class OtherFileOperatePresenter extends CloudFileOperatePresenter {

        /**
         * Fragment type read from fgtType and sent back in FileChangeEvent on success.
         */
        protected int mFgtType;
        /**
         * Item to operate on; its relatedtype picks the file or folder route, and its relatedid is
         * sent in every request.
         */
        protected CloudFileInfo mCloudFileInfo;
        /**
         * Folder id from key_folder_id; only the file requests send it, as the last field of
         * MoveAndCopyFileInfo.
         */
        protected String mFolderId;

        private OtherFileOperatePresenter(Bundle bundle) {
            super(bundle);
            mFgtType = bundle.getInt("fgtType");
            mFolderId = bundle.getString("key_folder_id");
            mCloudFileInfo = bundle.getParcelable("key_FILE");
        }

        /**
         * Second-level dispatch on the same key; any type other than FILE_COPY or FILE_MOVE leaves
         * presenter null, and null is returned.
         */
        public static CloudFileOperatePresenter create(Bundle bundle) {
            CloudFileOperatePresenter presenter = null;
            int operateType = bundle.getInt("key_operate_type");
            FileOperateInfo info = FileOperateInfo.getFileOperateInfo(operateType);

            switch (info) {
                case FILE_COPY:
                    presenter = new CopyFilePresenter(bundle);
                    break;

                case FILE_MOVE:
                    presenter = new MoveFilePresenter(bundle);
                    break;

                default:
                    break;

            }
            return presenter;
        }

        /**
         * isMoveFile only chooses moveFolder or copyFolder; both send the item's relatedid with
         * the current folder as destination.
         */
        protected void moveAndCopyFolder(CloudFileInfo cloudFileInfo, final boolean isMoveFile) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;
            if (isMoveFile)
                responseCall = fileCabinetApi.moveFolder(new MoveAndCopyFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId()));
            else
                responseCall = fileCabinetApi.copyFolder(new MoveAndCopyFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId()));

            responseCall.enqueue(new Callback<Result>() {


                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    Tools.dismissOpDialog();
                    if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                        String successMsg = isMoveFile ? "移动成功" : "复制成功";
                        Tools.showSuccessToast(IBOSApp.getInstance(), successMsg);

                        // Posted before finishing and tagged with the fragment type. The view
                        // itself, not its context, is then cast to Activity, so the attached view
                        // must be an Activity.
                        EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mFgtType));
                        //回到原界面，并刷新
                        if (mView != null)
                            ((Activity) mView).finish();
                    } else {
                        Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                    Tools.dismissOpDialog();
                    Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                }
            });
        }

        /**
         * A move sends the item's sid, while a copy sends null in that slot. Both add the current
         * folder and then folderId. Unlike the folder helper, success here posts no
         * FileChangeEvent.
         */
        protected void moveAndCopyFile(CloudFileInfo cloudFileInfo, String folderId, final boolean isMoveFile) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;
            if (isMoveFile) {
                responseCall = fileCabinetApi.moveFile(new MoveAndCopyFileInfo(cloudFileInfo.getRelatedid(), cloudFileInfo.getSid(), getCurrentFolderId(), folderId));
            } else {
                responseCall = fileCabinetApi.copyFile(new MoveAndCopyFileInfo(cloudFileInfo.getRelatedid(), null, getCurrentFolderId(), folderId));
            }

            responseCall.enqueue(
                    new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {

                            Tools.dismissOpDialog();
                            // The message is picked before the body check but is shown only on
                            // success.
                            String successMsg = isMoveFile ? "移动成功" : "复制成功";
                            if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                                Tools.showSuccessToast(IBOSApp.getInstance(), successMsg);
                                //回到原界面
                                if (mView != null)
                                    ((Activity) mView).finish();
                            } else {
                                Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {
                            Tools.dismissOpDialog();
                            Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                        }
                    }
            );
        }
    }

    /**
     * Copies one file or folder into the folder currently shown.
     */
    private final static class CopyFilePresenter extends OtherFileOperatePresenter {

        public CopyFilePresenter(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void onOperateEnsured() {

            // A relatedtype of 0 takes the file route with mFolderId, and any other value takes
            // the folder route. Both pass false, so only the copy endpoints are called.
            if (mCloudFileInfo.getRelatedtype() == 0)
                moveAndCopyFile(mCloudFileInfo, mFolderId, false);
            else
                moveAndCopyFolder(mCloudFileInfo, false);
        }

        /**
         * Same requests, event and outcome as the inherited folder helper.
         */
        @Override
        protected void moveAndCopyFolder(CloudFileInfo cloudFileInfo, final boolean isMoveFile) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;
            if (isMoveFile)
                responseCall = fileCabinetApi.moveFolder(new MoveAndCopyFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId()));
            else
                responseCall = fileCabinetApi.copyFolder(new MoveAndCopyFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId()));

            responseCall.enqueue(new Callback<Result>() {


                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    Tools.dismissOpDialog();
                    if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                        String successMsg = isMoveFile ? "移动成功" : "复制成功";
                        Tools.showSuccessToast(IBOSApp.getInstance(), successMsg);

                        EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mFgtType));
                        //回到原界面，并刷新
                        if (mView != null)
                            ((Activity) mView).finish();
                    } else {
                        Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                    Tools.dismissOpDialog();
                    Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                }
            });
        }

        /**
         * Overrides the inherited file helper so that a FileChangeEvent is posted as well.
         */
        @Override
        protected void moveAndCopyFile(CloudFileInfo cloudFileInfo, String folderId, final boolean isMoveFile) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;
            if (isMoveFile) {
                responseCall = fileCabinetApi.moveFile(new MoveAndCopyFileInfo(cloudFileInfo.getRelatedid(), cloudFileInfo.getSid(), getCurrentFolderId(), folderId));
            } else {
                responseCall = fileCabinetApi.copyFile(new MoveAndCopyFileInfo(cloudFileInfo.getRelatedid(), null, getCurrentFolderId(), folderId));
            }

            responseCall.enqueue(
                    new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {

                            Tools.dismissOpDialog();
                            //发送文件变化的通知
                            String successMsg = isMoveFile ? "移动成功" : "复制成功";
                            // Posted before the body is checked, so subscribers also hear of a
                            // reply that failed; onFailure posts nothing.
                            EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mFgtType));
                            if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                                Tools.showSuccessToast(IBOSApp.getInstance(), successMsg);
                                if (mView != null)
                                    ((Activity) mView).finish();
                            } else {
                                Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {

                            Tools.dismissOpDialog();
                            Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                        }
                    }
            );
        }
    }

    /**
     * Moves one file or folder into the folder currently shown.
     */
    private final static class MoveFilePresenter extends OtherFileOperatePresenter {

        public MoveFilePresenter(Bundle bundle) {
            super(bundle);
        }

        @Override
        public void onOperateEnsured() {

            // A relatedtype of 0 takes the file route, and anything else the folder route. Both
            // call the shorter overloads declared below, which only move.
            if (mCloudFileInfo.getRelatedtype() == 0)
                moveAndCopyFile(mCloudFileInfo, mFolderId);
            else
                moveAndCopyFolder(mCloudFileInfo);
        }

        /**
         * An overload, not an override: it always calls moveFile and sends the item's sid.
         */
        protected void moveAndCopyFile(CloudFileInfo cloudFileInfo, String folderId) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;

            responseCall = fileCabinetApi.moveFile(new MoveAndCopyFileInfo(cloudFileInfo.getRelatedid(), cloudFileInfo.getSid(), getCurrentFolderId(), folderId));


            responseCall.enqueue(
                    new Callback<Result>() {
                        @Override
                        public void onResponse(Call<Result> call, Response<Result> response) {

                            Tools.dismissOpDialog();
                            if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                                // Only a success reply shows this toast, posts FileChangeEvent
                                // with mFgtType and finishes the view.
                                Tools.showSuccessToast(IBOSApp.getInstance(), "移动成功");
                                //发送文件变化的通知
                                EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mFgtType));
                                if (mView != null)
                                    ((Activity) mView).finish();
                            } else {
                                Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                            }
                        }

                        @Override
                        public void onFailure(Call<Result> call, Throwable t) {

                            Tools.dismissOpDialog();
                            Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                        }
                    }
            );
        }

        /**
         * An overload that always calls moveFolder; its outcome matches the inherited folder
         * helper.
         */
        protected void moveAndCopyFolder(CloudFileInfo cloudFileInfo) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            Call<Result> responseCall;

            responseCall = fileCabinetApi.moveFolder(new MoveAndCopyFolderInfo(cloudFileInfo.getRelatedid(), getCurrentFolderId()));

            responseCall.enqueue(new Callback<Result>() {


                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    Tools.dismissOpDialog();
                    if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                        String successMsg = "移动成功";
                        Tools.showSuccessToast(IBOSApp.getInstance(), successMsg);

                        EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mFgtType));
                        //回到原界面，并刷新
                        if (mView != null)
                            ((Activity) mView).finish();
                    } else {
                        Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                    Tools.dismissOpDialog();
                    Tools.openToastShort(IBOSApp.getInstance(), "操作失败");
                }
            });
        }
    }

    /**
     * Saves a file from a share link into the folder currently shown.
     */
    private final static class FileSaveOperatePresenter extends CloudFileOperatePresenter {

        /**
         * Share link from key_share_url; null if the key was absent.
         */
        private String mShareUrl;

        private FileSaveOperatePresenter(Bundle bundle) {
            super(bundle);
            mShareUrl = bundle.getString("key_share_url");
        }

        @Override
        public void onOperateEnsured() {
            dumpFile(mShareUrl);
        }

        private void dumpFile(String shareUrl) {

            Tools.showWaitingDialog(mView.getViewContext());
            FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
            // Uses the two-argument MoveAndCopyFileInfo, holding the share link and the
            // destination folder.
            Call<Result> responseCall = fileCabinetApi.dumpFile(new MoveAndCopyFileInfo(shareUrl, getCurrentFolderId()));
            responseCall.enqueue(new Callback<Result>() {


                @Override
                public void onResponse(Call<Result> call, Response<Result> response) {

                    Tools.dismissOpDialog();
                    if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                        Tools.showSuccessToast(IBOSApp.getInstance(), "保存成功");
                        // Unlike the other operations, this event carries no folder or fragment
                        // type.
                        EventBus.getDefault().post(new IbosEvent.FileChangeEvent());
                        if (mView != null)
                            ((Activity) mView).finish();
                    } else {
                        Tools.openToastShort(IBOSApp.getInstance(), "保存失败");
                    }
                }

                @Override
                public void onFailure(Call<Result> call, Throwable t) {

                    Tools.dismissOpDialog();
                    Tools.openToastShort(IBOSApp.getInstance(), "保存失败");
                }
            });
        }
    }
}
