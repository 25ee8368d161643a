/*
 * Presents a cloud drive file for preview, download, open, save to album, share, forward and
 * delete. The file arrives either as a CloudFileInfo or as a ShareFile. A ShareFile already
 * carries a share URL, so mPublishResultInfo is built locally and no request is made.
 * initPreferenceView hides action rows by view type and calls getShareFileInfo. Otherwise that
 * method asks the server to create a publish link, and on success it calls updatePreferenceView to
 * show either an image preview or a file icon and size. downloadFile does nothing, and
 * showShareDialog shows a toast, until mPublishResultInfo is set.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.FileOperateAty;
import cn.obvizo.ui.activity.choice.MainShareAty;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

public class SeeFilePresenter extends BaseSeeFilePresenter {
    /**
     * Bundle key for an int that is passed back in the FileChangeEvent posted on delete.
     */
    public static final String FGT_TYPE = "fgtType";

    private int mFgtType;
    /**
     * File being shown: taken from the fileInfo argument, or rebuilt from a ShareFile's name and
     * length when one is given.
     */
    private CloudFileInfo mInfo;
    private ShareFile mShareFile;
    /**
     * Server publish result holding the share URL, file suffix, share id and file id; it stays
     * null until fetched unless a ShareFile was passed.
     */
    private CreatePublishResultInfo mPublishResultInfo;

    public SeeFilePresenter(Bundle arguments) {
        super(arguments);
        mFgtType = arguments.getInt(FGT_TYPE);
        mInfo = arguments.getParcelable("fileInfo");
        mShareFile =  (ShareFile) arguments.getSerializable("sharefile");
        // A ShareFile replaces any fileInfo argument, and only its name and length are copied into
        // the new CloudFileInfo.
        if(mShareFile != null) {
            mInfo = new CloudFileInfo();
            mInfo.setName(mShareFile.getFilename());
            mInfo.setSize(mShareFile.getLength());
            mPublishResultInfo = new CreatePublishResultInfo();
            mPublishResultInfo.setShareid(mShareFile.getShareid());
            mPublishResultInfo.setFileid(mShareFile.getRelatedid());
            mPublishResultInfo.setShareurl(mShareFile.getUrl());
        }
    }

    public CloudFileInfo getCloudFileInfo() {
        return mInfo;
    }

    @Override
    public void updatePreferenceView() {
        super.updatePreferenceView();
        // Reads mPublishResultInfo directly, so it is only called once getShareFileInfo has a
        // result; the toolbar title becomes the file name.
        mView.getToolbarBuilder().withTitle(mInfo.getName()).show();
        String url = mPublishResultInfo.getShareurl();
        // The preview type comes from the server-reported suffix, lower-cased so that JPG and jpg
        // match.
        String suffix = mPublishResultInfo.getFileSuffix().toLowerCase();
        Activity activity = (Activity) mView.getViewContext();
        TextView tvFileName = (TextView) ButterKnife.findById(activity, R.id.tv_fileName);
        tvFileName.setText(mInfo.getName());

        // Image suffixes get an inline preview loaded from the share URL, with a placeholder
        // drawable; any other type shows its type icon and a size formatted by
        // Formatter.formatFileSize.
        if (suffix.equals("png") || suffix.equals("bmp")
                || suffix.equals("jpg") || suffix.equals("gif")
                || suffix.equals("jpeg") || suffix.equals("svg")) {
            mView.showViewByIds(R.id.iv_fileStyle);
            mView.hideViewByIds(R.id.rl_file_notSee);
            ImageView ivFileStyle = (ImageView) ButterKnife.findById(activity, R.id.iv_fileStyle);
            LoadImageUtil.imageLoader.displayImage(
                    url,
                    ivFileStyle,
                    LoadImageUtil.optionDefault(R.drawable.pictures_no));

        } else {
            mView.hideViewByIds(R.id.iv_fileStyle);
            mView.showViewByIds(R.id.rl_file_notSee);

            ImageView ivFileIcon = (ImageView) ButterKnife.findById(activity, R.id.iv_fileIcon);
            ivFileIcon.setImageResource(FileUtils.getFileIconResourceId(mInfo.getName()));

            TextView tvFileSize = (TextView) ButterKnife.findById(activity, R.id.tv_fileSize);
            tvFileSize.setText(Formatter.formatFileSize(mView.getViewContext(), mInfo.getSize()));
        }
    }

    @Override
    public void initPreferenceView() {
        super.initPreferenceView();
        mView.getToolbarBuilder().withTitle("查看文件").show();
        // Each source type hides the action rows that don't apply to it; a type not listed here
        // keeps every row.
        switch (mSeeFileType) {
            case TYPE_MESSAGE:
                mView.hideViewByIds(R.id.ll_file_delete);
                break;
            case TYPE_EDIT:
                mView.hideViewByIds(R.id.ll_file_upload);
                break;
            case TYPE_SEE:
                mView.hideViewByIds(R.id.ll_file_delete);
                mView.hideViewByIds(R.id.ll_file_upload);
                break;
            case TYPE_DOWNLOAD:
                mView.hideViewByIds(R.id.ll_file_upload);
                mView.hideViewByIds(R.id.ll_file_open);
                mView.hideViewByIds(R.id.ll_file_download);
                break;
            case TYPE_SHARE_FILE:
                mView.hideViewByIds(R.id.ll_file_delete);
                break;
        }
        // Called last, so updatePreferenceView replaces the generic title set above with the file
        // name once share info is known.
        getShareFileInfo();
    }

    public void getShareFileInfo() {
        // When share info is already known (a ShareFile, or an earlier success), the view is
        // filled at once with no request.
        if(mPublishResultInfo != null) {
            updatePreferenceView();
            return;
        }
        // The waiting dialog is dismissed in onError and onNext alike; onCompleted does nothing.
        Tools.showWaitingDialog(mView.getViewContext());
        CreatePublishInfo createPublishInfo = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> filesBeanList = new ArrayList<>();
        // One FilesBean built from this file's related id and parent id; the third argument is
        // passed as given.
        CreatePublishInfo.FilesBean filesBean = new CreatePublishInfo.FilesBean(mInfo.getRelatedid(),mInfo.getParentid(),"311040000.000000");
        filesBeanList.add(filesBean);
        createPublishInfo.setFiles(filesBeanList);
        // The body is the Gson JSON of createPublishInfo, sent with a UTF-8 JSON media type.
        RxApiClient.getInstance().getFileApi()
                .createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),new Gson().toJson(createPublishInfo)))
                .compose(SchedulersTransFormer.<Result<List<CreatePublishResultInfo>>>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<CreatePublishResultInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Tools.dismissOpDialog();
                        Tools.openToastShort(IBOSApp.getInstance(),"获取文件信息失败");
                    }

                    @Override
                    public void onNext(Result<List<CreatePublishResultInfo>> listResult) {
                        Tools.dismissOpDialog();
                        if(listResult.getCode() == IBOSConst.CODE_SUCCESS) {
                            // Only the first entry is used, matching the single file in the
                            // request.
                            mPublishResultInfo = listResult.getData().get(0);
                            // Hides the no-data placeholder before filling the view.
                            mView.hideViewByIds(R.id.ll_not_file_data);
                            updatePreferenceView();
                        } else {
                            Tools.openToastShort(IBOSApp.getInstance(),"获取文件信息失败");
                        }
                    }
                });
    }

    @Override
    public void dumpFile() {
        // Forwarding to save needs a ShareFile's URL; without a ShareFile the call does nothing.
        if(mShareFile != null) {
            mView.getViewContext().startActivity(FileOperateAty.getFileOperateSaveIntent(mView.getViewContext(), FileOperateInfo.FILE_SAVE, mShareFile.getUrl()));
        }
    }

    @Override
    public void downloadFile() {
        if(mPublishResultInfo != null) {
            // Builds a DOWNLOADING record with the share URL, name, size and related id and hands
            // it to FileDownloadManager; it does nothing before the share URL is known.
            FileNetRecord fileNetRecord = new FileNetRecord();
            fileNetRecord.setState(FileNetRecord.DOWNLOADING);
            fileNetRecord.setUrl(mPublishResultInfo.getShareurl());
            fileNetRecord.setName(mInfo.getName());
            fileNetRecord.setSize(mInfo.getSize());
            fileNetRecord.setFileid(mInfo.getRelatedid());
            FileDownloadManager.getInstance().downloadFile(fileNetRecord);
        }
    }

    @Override
    public void saveAlbum() {
        // Expects the file under FileUtils.getFileDir with its display name; if it is absent, the
        // user is asked to download it first.
        File file = new File(FileUtils.getFileDir(IBOSApp.getInstance()), mInfo.getName());
        if (!file.exists()) {
            Tools.openToastShort(mView.getViewContext(), "请先下载该文件");
            return;
        }
        String fileName = file.getName();
        // The suffix is the text after the last dot, lower-cased, so Photo.JPG gives jpg; a name
        // with no dot yields the whole name, which then fails the image check.
        String suffix = fileName.substring(fileName.lastIndexOf(".")+1).toLowerCase();
        if (suffix.equals("png") || suffix.equals("bmp")
                || suffix.equals("jpg") || suffix.equals("gif")
                || suffix.equals("jpeg") || suffix.equals("svg")) {
            // 扫描单个文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            // Broadcasting a media scan for the file lets the gallery index it where it already
            // is; nothing is copied.
            mView.getViewContext().sendBroadcast(intent);
            Tools.openToastShort(mView.getViewContext(), "保存成功");
        } else {
            Tools.openToastShort(mView.getViewContext(), "非图片类型，无法保存");
        }
    }

    @Override
    public void openFile() {
        File file = new File(FileUtils.getFileDir(IBOSApp.getInstance()), mInfo.getName());
        if (!file.exists()) {
            Tools.openToastShort(mView.getViewContext(), "请先下载该文件");
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets the view context start the external viewer even when that context is not
        // an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置intent的Action属性
        intent.setAction(Intent.ACTION_VIEW);
        //获取文件file的MIME类型
        String type = FileUtils.getMimeType(mPublishResultInfo != null ? mPublishResultInfo.getShareurl() : file.getName());
        //设置intent的data和Type属性。
        intent.setDataAndType(Uri.fromFile(file), type);
        // Starting only when some installed app resolves the intent avoids
        // ActivityNotFoundException; otherwise a toast suggests installing one.
        if (intent.resolveActivity(mView.getViewContext().getPackageManager()) != null ) {
            mView.getViewContext().startActivity(intent);
        } else {
            Tools.openToastShort(mView.getViewContext(), "请安装第三方应用进行预览");
        }
    }

    @Override
    public void showShareDialog() {
        // Sharing needs the share URL, so it is refused with a toast until getShareFileInfo has
        // succeeded.
        if (mPublishResultInfo == null) {
            Tools.openToastShort(mView.getViewContext(), "获取文件信息失败");
            return;
        }
        ShareDialog shareDialog = new ShareDialog(mView.getViewContext()).builder().show();
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams params) {
                params.setShareType(Platform.SHARE_TEXT);
                params.setShareType(Platform.SHARE_WEBPAGE);
                // External platforms get a webpage share titled with the file name and pointing at
                // the share URL.
                params.setTitle(String.format(Locale.CHINA, "文件：%s", mInfo.getName()));
                params.setText("点击下载文件吧！");
                params.setUrl(mPublishResultInfo.getShareurl());
                super.onOtherSharePlatform(platform, params);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare ibosShare) {
                // In-app sharing packs the file into a ShareFile serialised to JSON with fastjson,
                // marks it as type netdisk, and opens MainShareAty with it under the
                // ibos_share_params key.
                IbosShare fileIbosShare = new IbosShare<>();
                ShareFile file = new ShareFile();
                file.setUrl(mPublishResultInfo.getShareurl());
                file.setFilename(mInfo.getName());
                file.setLength(mInfo.getSize());
                file.setSize(Formatter.formatFileSize(mView.getViewContext(), mInfo.getSize()));
                file.setRelatedid(mPublishResultInfo.getFileid());
                fileIbosShare.setExtra(JSONObject.toJSONString(file));
                fileIbosShare.setType("netdisk");
                fileIbosShare.setContent(mInfo.getName());
                Bundle extras = new Bundle();
                extras.putSerializable("ibos_share_params", fileIbosShare);
                Tools.changeActivity(mView.getViewContext(), MainShareAty.class, extras);
            }
        });
    }

    @Override
    public void delete() {
        // After the base delete, a FileChangeEvent carries the file and the fgtType argument to
        // listeners.
        super.delete();
        EventBus.getDefault().post(new IbosEvent.FileChangeEvent(mInfo, mFgtType));
    }
}
