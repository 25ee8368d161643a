/*
 * Drives a cloud-drive file screen: it loads the open folder's entries from the server, splits
 * them into folders and files, marks which folders are shared and sorts the folder's files by
 * extension into image, document and other lists. Data flows from getFileList into setList, then,
 * at the root "0" only, into getShareFolderList and setSharedFileList, and for every folder into
 * getFileCategoryList. All of these fill the public lists that subclasses and the view read. The
 * breadcrumb in mOpenFolderList supplies the current folder id. The class also creates folders,
 * publishes files for sharing through a share dialog, and forwards sort clicks to overridable
 * hooks; most listener and item getters return null here for subclasses to replace.
 */
package cn.obvizo.ui.mvp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreateFolderInfo;
import cn.obvizo.library.bo.CreateFolderResultInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.mvp.view.IBaseFileCabinetView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;

/**
 * 网盘业务逻辑抽象类
 */

public abstract class BaseFileCabinetPresenter<T extends IBaseFileCabinetView> extends BaseRecyclerPresenter<T> {

    /**
     * Log tag for the two Log.e calls that trace extension classification in getFileCategoryList.
     */
    private static final String TAG = "BaseFileCabinetPresente";

    // 图片文件类型集合
    private List<String> mImageTypes = new ArrayList<>();

    // 共享文件集合
    public List<SharedFileInfo> mSharedFileList = new ArrayList<>();

    // 文件夹和文件集合
    public List<CloudFileInfo> mAllFileList = new ArrayList<>();

    // 文件夹集合
    public List<CloudFileInfo> mFolderList = new ArrayList<>();

    // 文件集合
    public List<CloudFileInfo> mFileList = new ArrayList<>();

    // 当前文件夹内文件和所有子文件夹内文件的集合
    public List<CloudFileInfo> mAllFilesIncludeSubsList = new ArrayList<>();

    // 图片文件集合
    public List<CloudFileInfo> mImageFileList = new ArrayList<>();

    // 文档文件集合
    public List<CloudFileInfo> mDocumentFileList = new ArrayList<>();

    // 其他文件集合
    public List<CloudFileInfo> mElseFileList = new ArrayList<>();

    // 共享文件夹ID集合
    public List<String> mSharedFolderIdList = new ArrayList<>();

    // 已经打开的文件夹集合
    public List<CloudFileInfo> mOpenFolderList = new ArrayList<>();

    // 排序弹框
    public cn.obvizo.ui.widget.SortFilePopWindow mSortFilePopWindow;

    // item类型
    public final static int ITEM_TOP = 0;  // 顶部信息
    /**
     * With ITEM_TOP, these are five distinct row-type codes, 0 to 4, for subclasses and adapters
     * to tell rows apart; none of them is read inside this class itself.
     */
    public final static int ITEM_FOLDER = 1; // 文件夹item
    public final static int ITEM_FILE = 2; // 文件item
    public final static int ITEM_BOTTOM_FILE_NUM = 3; // 包含多少文件文档
    public final static int ITEM_SHARED_FOLDER = 4; // 共享文件夹

    /**
     * Fills the image extension list once per presenter. Every entry is lowercase and keeps its
     * leading dot, which is the exact form getFileCategoryList extracts before it calls
     * isImageFile.
     */
    public BaseFileCabinetPresenter() {
        super();

        mImageTypes.add(".png");
        mImageTypes.add(".bmp");
        mImageTypes.add(".jpg");
        mImageTypes.add(".gif");
        mImageTypes.add(".jpeg");
        mImageTypes.add(".svg");
    }

    /**
     * 是否为图片类型的文件
     *
     * @param fileType 文件的后缀名
     * @return
     */
    public boolean isImageFile(String fileType) {
        // Null and empty input return false without a lookup. Matching is an exact, case-sensitive
        // list lookup, so the caller must pass a lowercase suffix with its dot: ".jpg" matches,
        // while "jpg" and ".JPG" do not.
        boolean isImage = false;
        if (!TextUtils.isEmpty(fileType)) {
            isImage = mImageTypes.contains(fileType);
        }
        return isImage;
    }

    /**
     * 底部item文本
     *
     * @return
     */
    public String getBottomTextString() {
        // This getter and the other listener and item getters below return null in the base class
        // and serve as hooks for subclasses; the only real listener supplied here is the one for
        // file item clicks.
        return null;
    }

    /**
     * 文件夹item更多操作点击事件
     *
     * @return
     */
    public View.OnClickListener getFolderMoreOnClickListener() {
        return null;
    }

    /**
     * 通过position获取文件夹item
     *
     * @param position
     * @return
     */
    public CloudFileInfo getFolderItem(int position) {
        // The base returns null for every position, so a caller that uses the result must cope
        // with null unless a subclass overrides this.
        return null;
    }

    /**
     * 通过position获取文件item
     *
     * @param position
     * @return
     */
    public CloudFileInfo getFileItem(int position) {
        return null;
    }

    @Override
    public int getItemCount() {
        // Counts two positions beyond the entries of mAllFileList, so 3 files and folders give 5
        // rows, and an empty folder still gives 2.
        return mAllFileList.size() + 2;
    }

    /**
     * 排序点击事件
     *
     * @return
     */
    public View.OnClickListener getSortFileOnClickListener() {
        return null;
    }

    /**
     * 搜索点击事件
     *
     * @return
     */
    public View.OnClickListener getSearchFileOnClickListener() {
        return null;
    }

    /**
     * 共享文件夹更多操作点击事件
     *
     * @return
     */
    public View.OnClickListener getSharedFolderMoreOnClickListener() {
        return null;
    }

    /**
     * 文件夹item点击事件
     *
     * @return
     */
    public View.OnClickListener getFolderItemClickListener() {
        return null;
    }

    /**
     * 文件item更多操作点击事件
     *
     * @return
     */
    public View.OnClickListener getFileMoreOnClickListener() {
        return null;
    }

    /**
     * 文件item点击事件
     *
     * @return
     */
    public View.OnClickListener getFileItemClickListener() {
        // Each click reads the row's CloudFileInfo from the view tag, so whoever binds the row
        // must set that tag on the clicked view. Any other tag type throws ClassCastException, and
        // a null tag reaches seeFile as null.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seeFile((CloudFileInfo) v.getTag());
            }
        };
    }

    /**
     * 查看文件
     *
     * @param cloudFileInfo
     */
    public void seeFile(CloudFileInfo cloudFileInfo) {

    }

    /**
     * 添加文件夹面包屑List
     *
     * @param cloudFileInfo
     */
    public void addOpenFolderList(CloudFileInfo cloudFileInfo) {
        // Pushes one level onto the breadcrumb; the last entry is what getCurrentFolderId reports.
        mOpenFolderList.add(cloudFileInfo);
    }

    /**
     * 设置文件夹面包屑List
     *
     * @param folderList
     */
    public void setOpenFolderList(List<CloudFileInfo> folderList) {
        // Keeps the caller's list object rather than a copy. Later addOpenFolderList calls
        // therefore change the caller's list too, and changes the caller makes show up here.
        mOpenFolderList = folderList;
    }

    /**
     * 获取当前文件夹id
     *
     * @return 当没有面包屑时为"0"
     */
    public String getCurrentFolderId() {
        // The breadcrumb's last entry is the open folder. With no entries the id is "0", which
        // getFileList treats as the root and answers by also fetching the shared folders.
        return mOpenFolderList.size() == 0 ? "0" : mOpenFolderList.get(mOpenFolderList.size() - 1).getRelatedid();
    }

    /**
     * 共享文件夹列表
     *
     * @param fetchmy 列表类型
     */
    public void getShareFolderList(String fetchmy) {
        // Opens a waiting dialog that both callbacks dismiss first, so it closes whether the
        // request succeeds, returns an error code or fails outright.
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result<List<SharedFileInfo>>> call = fileCabinetApi.getFolderList(fetchmy);
        call.enqueue(new Callback<Result<List<SharedFileInfo>>>() {
            @Override
            public void onResponse(Call<Result<List<SharedFileInfo>>> call, Response<Result<List<SharedFileInfo>>> response) {
                Tools.dismissOpDialog();
                if (mView != null) {
                    // Only a body carrying the success code replaces mSharedFileList. The shared
                    // id list is then rebuilt against the current mFolderList, so setList must
                    // already have filled the folders for any mark to appear, and the view redraws
                    // last.
                    if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                        mSharedFileList.clear();
                        mSharedFileList.addAll(response.body().getData());
                        setSharedFileList(mSharedFileList);
                        mView.updateUI();
                    } else {
                        Tools.openToastShort(IBOSApp.getInstance(), "获取列表失败");
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<List<SharedFileInfo>>> call, Throwable t) {
                // Uses the application instance for the toast, so it can show even after the view
                // has been detached.
                Tools.dismissOpDialog();
                Tools.openToastShort(IBOSApp.getInstance(), "获取列表失败");
            }
        });
    }

    /**
     * 是否为共享文件夹
     *
     * @param folderId 文件夹ID
     * @return
     */
    public boolean isSharedFolder(String folderId) {
        // Looks the id up in the list built by setSharedFileList; before any shared list has
        // loaded, every id returns false.
        return mSharedFolderIdList.contains(folderId);
    }

    /**
     * 共享文件List
     *
     * @param sharedFileList
     */
    public void setSharedFileList(List<SharedFileInfo> sharedFileList) {
        // Rebuilds the id list from scratch on each call. An id is kept only when a shared entry's
        // folder id equals the related id of a folder in mFolderList, so shared folders outside
        // the open folder are dropped, and if either list is empty the result stays empty. Two
        // shared entries for one folder add its id twice, which contains still handles.
        mSharedFolderIdList.clear();
        if (sharedFileList.size() > 0 && mFolderList.size() > 0) {
            for (SharedFileInfo sharedFileInfo : sharedFileList) {
                for (CloudFileInfo cloudFileInfo : mFolderList) {
                    if (cloudFileInfo.getRelatedid().equals(sharedFileInfo.getFolderid())) {
                        mSharedFolderIdList.add(sharedFileInfo.getFolderid());
                    }
                }
            }
        }
    }

    /**
     * 设置文件和文件夹列表集合
     *
     * @param fileList 当前文件夹内所有文件和文件夹数据
     */
    public void setList(List<CloudFileInfo> fileList) {
        // Clears the two split lists but takes fileList itself as mAllFileList, so the caller's
        // list backs getItemCount. A related type of 0 means a file and any other value counts as
        // a folder: types [1, 0, 0] give one folder and two files.
        mFileList.clear();
        mFolderList.clear();
        mAllFileList = fileList;
        for (CloudFileInfo cloudFileInfo : fileList) {
            int relatedtype = cloudFileInfo.getRelatedtype();
            if (relatedtype == 0) {
                mFileList.add(cloudFileInfo);
            } else {
                mFolderList.add(cloudFileInfo);
            }
        }
        // When the view is detached the redraw is skipped, but the lists are still updated.
        if (mView != null) {
            mView.updateUI();
        }
    }

    /**
     * 文件和文件夹列表
     *
     * @param folderid 文件夹id
     */
    public void getFileList(final String folderid) {
        Tools.showWaitingDialog(mView.getViewContext());
        // getRelatedList is called here with "0" and by getFileCategoryList with "1" for the same
        // folder id.
        RxApiClient.getInstance().getFileApi().getRelatedList(folderid, "0")
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<CloudFileInfo>>>() {
                    // Nothing to do on completion; the dialog is closed in onNext or onError
                    // instead.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Tools.dismissOpDialog();
                        if (mView != null) {
                            Tools.openToastShort(mView.getViewContext(), "获取文件列表失败");
                        }
                    }

                    @Override
                    public void onNext(Result<List<CloudFileInfo>> listResult) {
                        // The dialog is closed before the code is checked, so it also closes when
                        // the server returns an error code.
                        Tools.dismissOpDialog();
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            List<CloudFileInfo> allFileList = listResult.getData();
                            if (mView != null) {
                                // The follow-up loads run only while the view is attached. setList
                                // fills mFolderList synchronously before getShareFolderList needs
                                // it, shared folders are fetched only for the root "0", and the
                                // category lists are refreshed for every folder.
                                setList(allFileList);

                                if (folderid.equals("0")) {
                                    getShareFolderList("0");
                                }
                                getFileCategoryList(folderid);
                            }

                        } else {
                            Tools.openToastShort(IBOSApp.getInstance(), "获取文件列表失败");
                        }
                    }
                });
    }

    /**
     * 文件分类列表
     *
     * @param folderid 文件夹id
     */
    public void getFileCategoryList(final String folderid) {
        // Shows no waiting dialog, so it runs quietly after getFileList has already closed its
        // own.
        RxApiClient.getInstance().getFileApi().getRelatedList(folderid, "1")
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<CloudFileInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The toast is shown only while the view is still attached.
                        if (mView != null) {
                            Tools.openToastShort(mView.getViewContext(), "获取文件列表失败");
                        }
                    }

                    @Override
                    public void onNext(Result<List<CloudFileInfo>> listResult) {
                        // On an error code nothing is cleared, and the previous category lists
                        // stay as they were.
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            List<CloudFileInfo> allFileList = listResult.getData();
                            // The full list and the three category lists are emptied before
                            // refilling, so each response replaces the previous folder's data
                            // rather than adding to it.
                            mAllFilesIncludeSubsList.clear();
                            mAllFilesIncludeSubsList.addAll(allFileList);
                            mImageFileList.clear();
                            mDocumentFileList.clear();
                            mElseFileList.clear();
                            for (CloudFileInfo cloudFileInfo : allFileList) {
                                // Only entries with related type 0 are sorted into categories.
                                // Folders stay out of all three lists but remain in
                                // mAllFilesIncludeSubsList.
                                int relatedtype = cloudFileInfo.getRelatedtype();
                                if (relatedtype == 0) {
                                    String fileName = cloudFileInfo.getName();
                                    if (fileName != null && fileName.contains(".")) {
                                        // The suffix starts at the last dot and is lowercased.
                                        // "Plan.v2.DOCX" gives ".docx" and goes to documents,
                                        // "IMG.PNG" gives ".png" and goes to images, and "notes."
                                        // gives "." and falls to the else list.
                                        int endIndex = cloudFileInfo.getName().lastIndexOf(".");
                                        String fileType = cloudFileInfo.getName().substring(endIndex).toLowerCase();
                                        Log.e(TAG, "onNext: ============" + fileName + "--------" + fileType);
                                        if (isImageFile(fileType)) {
                                            mImageFileList.add(cloudFileInfo);
                                        } else if (fileType.equals(".word") || fileType.equals(".docx") || fileType.equals(".doc")) {
                                            mDocumentFileList.add(cloudFileInfo);
                                        } else {
                                            Log.e(TAG, "onNext: @@@@@@@@@@@@@@@@@@@@@elese:" + fileName);
                                            mElseFileList.add(cloudFileInfo);
                                        }
                                    } else {
                                        // Names that are null or have no dot have no suffix to
                                        // test, so they go to the else list.
                                        mElseFileList.add(cloudFileInfo);
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 展示新建文件夹对话框
     */
    public void showCreateFolderDialog(final String folderId) {
        // The dialog opens with its text field and the keyboard shown, and it cannot be dismissed
        // by a touch outside it.
        final AlertDialog dialog = new AlertDialog(mView.getViewContext()).builder();
        dialog.setTitle("新建文件夹").showPwdEditText(true)
                .setEditTextHint("请输入名件夹名称").setCanceledOnTouchOutside(false).showKeyboard(true);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel handler itself only hides the soft keyboard for the clicked view.
                InputWindowUtil.forceHideInputWindow(mView.getViewContext(), v);
            }
        });
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name arrives through the value callback registered on confirm.
                // Duplicates are found by an exact, case-sensitive match against folder names in
                // mFolderList only, so a file with the same name does not block it. An empty or
                // duplicate name shows a toast and leaves the dialog open; only a valid name
                // dismisses it and starts createFolder under folderId.
                dialog.setValueCallBackListener(new AlertDialog.ValueCallBackListener() {
                    @Override
                    public void responseValue(String editContent) {
                        if (!TextUtils.isEmpty(editContent)) {
                            for (CloudFileInfo cloudFileInfo : mFolderList) {
                                if (editContent.equals(cloudFileInfo.getName())) {
                                    Tools.openToastShort(mView.getViewContext(), "此文件名已存在");
                                    return;
                                }
                            }
                            dialog.dismiss();
                            createFolder(editContent, folderId);
                        } else {
                            Tools.openToastShort(mView.getViewContext(), "文件夹名称不能为空");
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * 展示文件分享对话框
     *
     * @param cloudFileInfo
     */
    public void showShareFileDialog(final CloudFileInfo cloudFileInfo) {
        // Publishes a single FilesBean built from the file's related id and getCurrentFolderId(),
        // the open breadcrumb folder.
        final CreatePublishInfo createPublish = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> files = new ArrayList<>();
        CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(cloudFileInfo.getRelatedid(), getCurrentFolderId(), "3600");
        files.add(filesBean);
        createPublish.setFiles(files);
        // The share dialog is shown before the publish request is sent; its content callback is
        // attached only once a successful result arrives.
        final ShareDialog shareDialog = new ShareDialog(mView.getViewContext()).builder().show();
        // The request body is the Gson JSON of createPublish, sent with a UTF-8 JSON media type.
        RxApiClient.getInstance().getFileApi().createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublish)))
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            Tools.openToastShort(mView.getViewContext(), "获取分享信息失败");
                        }
                    }

                    @Override
                    public void onNext(Result<List<CreatePublishResultInfo>> listResult) {
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            List<CreatePublishResultInfo> data = listResult.getData();
                            if (data != null) {
                                // Each pass replaces the dialog's callback, so only the last
                                // result's share url and file id are used when the user picks a
                                // platform.
                                for (final CreatePublishResultInfo createPublishResultInfo : data) {
                                    shareDialog.setShareContentCallback(new ShareContentCallback() {
                                        @Override
                                        public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
                                            params.setShareType(Platform.SHARE_TEXT);
                                            params.setShareType(Platform.SHARE_WEBPAGE);
                                            // Other platforms get a title with the file name, a
                                            // fixed text, and the published share url as the link.
                                            params.setTitle("文件：" + cloudFileInfo.getName());
                                            params.setText("点击下载文件吧！");
                                            params.setUrl(createPublishResultInfo.getShareurl());
                                            super.onOtherSharePlatform(platform, params);
                                        }

                                        @Override
                                        public void onIbosSharePlatform(Context context, IbosShare ibosShare) {
                                            // The in-app share wraps one ShareFile, serialized to
                                            // a JSON string with fastjson, as the extra of an
                                            // IbosShare of type "netdisk". It then opens
                                            // MainShareAty with that IbosShare in the bundle under
                                            // "ibos_share_params". The raw byte count is kept as
                                            // length and a readable form such as "1.5 MB" as size.
                                            IbosShare<ShareFile> shareFileIbosShare = new IbosShare<>();
                                            ShareFile ibosShareFile = new ShareFile();
                                            ibosShareFile.setUrl(createPublishResultInfo.getShareurl());
                                            ibosShareFile.setFilename(cloudFileInfo.getName());
                                            ibosShareFile.setRelatedid(createPublishResultInfo.getFileid());
                                            ibosShareFile.setLength(cloudFileInfo.getSize());
                                            ibosShareFile.setSize(Formatter.formatFileSize(mView.getViewContext(), cloudFileInfo.getSize()));

                                            shareFileIbosShare.setExtra(JSONObject.toJSONString(ibosShareFile));
                                            shareFileIbosShare.setType("netdisk");
                                            shareFileIbosShare.setContent(cloudFileInfo.getName());
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("ibos_share_params", shareFileIbosShare);
                                            Tools.changeActivity(mView.getViewContext(), MainShareAty.class, bundle);
                                        }
                                    });
                                }
                            }
                        } else {
                            Tools.openToastShort(mView.getViewContext(), "获取分享信息失败");
                        }
                    }
                });

    }

    /**
     * 展示文件列表分享对话框
     *
     * @param cloudFileInfoList
     */
    public void showShareFileDialog(final List<CloudFileInfo> cloudFileInfoList) {
        final CreatePublishInfo createPublish = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> files = new ArrayList<>();
        for (CloudFileInfo cloudFileInfo : cloudFileInfoList) {
            // Each file is published with its own parent id instead of the breadcrumb folder, so
            // files chosen from different folders each keep their own parent.
            CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(cloudFileInfo.getRelatedid(), cloudFileInfo.getParentid(), "311040000.000000");
            files.add(filesBean);
        }
        createPublish.setFiles(files);
        final ShareDialog shareDialog = new ShareDialog(mView.getViewContext()).builder().show();
        RxApiClient.getInstance().getFileApi().createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublish)))
                .compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            Tools.openToastShort(mView.getViewContext(), "获取分享信息失败");
                        }
                    }

                    @Override
                    public void onNext(Result<List<CreatePublishResultInfo>> listResult) {
                        if (listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            final List<CreatePublishResultInfo> data = listResult.getData();
                            if (data != null) {
                                // The callback captures the final data list, so the index pairing
                                // below reads the same results whenever the user picks a platform.
                                shareDialog.setShareContentCallback(new ShareContentCallback() {
                                    @Override
                                    public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
                                        // Other platforms share only the first selected file: its
                                        // name and a page link built from its id go into the
                                        // title, and the link is the first result's share url.
                                        // This needs at least one file and one result.
                                        params.setShareType(Platform.SHARE_WEBPAGE);
                                        String shareAllUrl = String.format(Locale.CHINA, "http://share.example/page/netdisk/share.html?id=%s", cloudFileInfoList.get(0).getRelatedid());
                                        params.setTitle(String.format(Locale.CHINA, "分享文件：\"%s\":%s", cloudFileInfoList.get(0).getName(), shareAllUrl));
                                        params.setText("点击下载文件吧！");
                                        params.setUrl(data.get(0).getShareurl());
                                        super.onOtherSharePlatform(platform, params);
                                    }

                                    @Override
                                    public void onIbosSharePlatform(Context context, IbosShare ibosShare) {
                                        // The in-app share sends every result as a ShareFile list
                                        // with type "ibos_share_file_list" and empty content,
                                        // instead of the single-file JSON extra of type "netdisk".
                                        IbosShare<ShareFile> shareFileIbosShare = new IbosShare<>();
                                        int size = data.size();
                                        final List<ShareFile> sharedFiles = new ArrayList<>(size);
                                        // Results are paired with the selected files by index, so
                                        // the server must return them in request order and no more
                                        // entries than files were sent; each ShareFile takes its
                                        // url and file id from the result and its name and size
                                        // from the file.
                                        for (int i = 0; i < size; i++) {
                                            CreatePublishResultInfo createPublishResultInfo = data.get(i);
                                            CloudFileInfo cloudFileInfo = cloudFileInfoList.get(i);
                                            ShareFile ibosShareFile = new ShareFile();
                                            ibosShareFile.setUrl(createPublishResultInfo.getShareurl());
                                            ibosShareFile.setFilename(cloudFileInfo.getName());
                                            ibosShareFile.setRelatedid(createPublishResultInfo.getFileid());
                                            ibosShareFile.setLength(cloudFileInfo.getSize());
                                            ibosShareFile.setSize(Formatter.formatFileSize(mView.getViewContext(), cloudFileInfo.getSize()));
                                            sharedFiles.add(ibosShareFile);
                                        }
                                        // The list is attached to the IbosShare, which then
                                        // travels as a Serializable under the same
                                        // "ibos_share_params" key that the single-file share uses.
                                        shareFileIbosShare.setShareList(sharedFiles);
                                        shareFileIbosShare.setType("ibos_share_file_list");
                                        shareFileIbosShare.setContent("");
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("ibos_share_params", shareFileIbosShare);
                                        Tools.changeActivity(mView.getViewContext(), MainShareAty.class, bundle);
                                    }
                                });

                            }
                        } else {
                            Tools.openToastShort(mView.getViewContext(), "获取分享信息失败");
                        }
                    }
                });

    }

    /**
     * 创建文件夹
     *
     * @param folderName 文件夹名称
     * @param futerId    父文件夹ID
     */
    public void createFolder(final String folderName, final String futerId) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result<CreateFolderResultInfo>> call = fileCabinetApi.createFolder(new CreateFolderInfo(folderName, futerId));
        call.enqueue(new Callback<Result<CreateFolderResultInfo>>() {

            @Override
            public void onResponse(Call<Result<CreateFolderResultInfo>> call, Response<Result<CreateFolderResultInfo>> response) {
                Tools.dismissOpDialog();
                Result<CreateFolderResultInfo> result = response.body();
                // A response with no body goes to the else branch.
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    Tools.openToastShort(IBOSApp.getInstance(), "创建成功");
                    // On success the parent folder is reloaded through getFileList. That reload
                    // refreshes the split lists, the shared marks at the root and the categories
                    // from whatever the server now returns.
                    getFileList(futerId);
                } else {
                    Tools.openToastShort(IBOSApp.getInstance(), "创建失败");
                }
            }

            @Override
            public void onFailure(Call<Result<CreateFolderResultInfo>> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(IBOSApp.getInstance(), "创建失败");
            }
        });
    }

    /**
     * 设置排序弹框
     *
     * @param context
     */
    public void setSortFilePopWindow(Context context) {
        // Each call builds a new popup and replaces any earlier one. Name and time clicks are
        // forwarded to sortFileByName and sortFileByTime, which do nothing in this class, so
        // sorting happens only once a subclass overrides them.
        mSortFilePopWindow = new cn.obvizo.ui.widget.SortFilePopWindow(context, -1, -1);
        mSortFilePopWindow.setOnPopOnClickListener(new cn.obvizo.ui.widget.SortFilePopWindow.OnPopOnClickListener() {
            @Override
            public void onSortByNameOnClick() {
                sortFileByName();
            }

            @Override
            public void onSortByTimeOnClick() {
                sortFileByTime();
            }
        });
    }

    /**
     * 按名称排序
     */
    public void sortFileByName(){};

    /**
     * 按时间排序
     */
    public void sortFileByTime(){};

}
