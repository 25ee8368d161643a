/*
 * Shows a file from a download or upload record, a FileNetRecord read from the Bundle under
 * "download_record". create picks the download or upload subclass and returns null for any other
 * type. initPreferenceView sets up the toolbar and action buttons, checks the record URL's
 * extension to decide whether the file is an image, and stores the answer in mIsImage. saveAlbum
 * reads that flag, so initPreferenceView must run first, or every file counts as a non-image.
 * saveAlbum and openFile both treat the record URL as a local path and show a toast when no file
 * exists there.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.event.SeeFileType;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.Tools;

import java.io.File;

/**
 * 记录文件查看
 */

public abstract class BaseSeeRecordFilePresenter extends BaseSeeFilePresenter {

    private static final String TAG = "BaseSeeRecordFilePresen";
    protected FileNetRecord mRecord;

    /**
     * Set only by initPreferenceView and false until then.
     */
    protected boolean mIsImage;


    public BaseSeeRecordFilePresenter(Bundle bundle) {
        super(bundle);
        // The record is the only source of name, URL and size, so a Bundle without
        // "download_record" leaves mRecord null and initPreferenceView fails on it.
        mRecord = (FileNetRecord) bundle.getSerializable("download_record");

    }

    public static BaseSeeRecordFilePresenter create(Bundle bundle) {
        BaseSeeRecordFilePresenter presenter = null;
        int seeType = bundle.getInt(FILE_TYPE, 1);
        SeeFileType seeFileType = SeeFileType.getType(seeType);
        if (seeFileType == SeeFileType.TYPE_DOWNLAOD_RECORD) {
            presenter = new SeeDownloadFileRecordPresenter(bundle);
        } else if (seeFileType == SeeFileType.TYPE_UPLOAD_RECORD) {
            presenter = new SeeUploadFileRecordPresenter(bundle);
        }
        return presenter;
    }


    @Override
    public void initPreferenceView() {
        super.initPreferenceView();
        mView.getToolbarBuilder()
                .showLeft(false)
                .withBack(true)
                .showRight(false)
                .withTitle(mRecord.getName())
                .show();
        // Only the open button stays visible; upload, download and share are hidden for records.
        mView.hideViewByIds(R.id.ll_file_upload);
        mView.showViewByIds(R.id.ll_file_open);
        mView.hideViewByIds(R.id.ll_file_download);
        mView.hideViewByIds(R.id.ll_file_share);

        // The cast requires the view's context to be an Activity, because ButterKnife.findById
        // looks up views inside that Activity.
        Activity activity = (Activity) mView.getViewContext();
        // Starts in the non-preview state; the branch below switches to the image view when the
        // extension matches.
        mView.hideViewByIds(R.id.iv_fileStyle);
        mView.showViewByIds(R.id.rl_file_notSee);

        // Takes the text after the last dot and lowercases it, e.g. "/sdcard/a/Photo.JPG" gives
        // "jpg". With no dot, lastIndexOf gives -1, so the whole URL is taken and normally matches
        // no image type.
        String suffix = mRecord.getUrl().substring(mRecord.getUrl().lastIndexOf(".") + 1).toLowerCase();
        if (suffix.equals("png") ||
                suffix.equals("bmp") ||
                suffix.equals("jpg") ||
                suffix.equals("gif") ||
                suffix.equals("jpeg") ||
                suffix.equals("svg")) {
            //图片
            mIsImage = true;
            mView.showViewByIds(R.id.iv_fileStyle);
            mView.hideViewByIds(R.id.rl_file_notSee);

            ImageView ivFileStyle = (ImageView) ButterKnife.findById(activity, R.id.iv_fileStyle);
            File file = new File(mRecord.getUrl());
            // File existence is only logged here; the image URI is set either way.
            if (file.exists()) {
                Log.e(TAG, "initPreferenceView: =================" + file.getAbsolutePath());
            } else {
                Log.e(TAG, "initPreferenceView: ======not exist======" + mRecord.getUrl());
            }
            // Loads the preview straight from the local file path held in the URL.
            ivFileStyle.setImageURI(Uri.fromFile(file));
        } else {
            mIsImage = false;
            mView.hideViewByIds(R.id.iv_fileStyle);
            mView.showViewByIds(R.id.rl_file_notSee);
            //根据文件名获取文件图标
            ImageView ivFileIcon = (ImageView) ButterKnife.findById(activity, R.id.iv_fileIcon);
            // The icon is chosen from the record name, while the image check above uses the URL.
            ivFileIcon.setImageResource(FileUtils.getFileIconResourceId(mRecord.getName()));
            //获取文件大小
            TextView tvFileSize = (TextView) ButterKnife.findById(activity, R.id.tv_fileSize);
            // Turns the record's byte count into a readable size string for the current context.
            tvFileSize.setText(Formatter.formatFileSize(mView.getViewContext(), mRecord.getSize()));
        }
    }

    @Override
    public void updatePreferenceView() {
        super.updatePreferenceView();
    }

    @Override
    public void saveAlbum() {
        // The record URL is used as a local file path, the same as in initPreferenceView.
        File file = new File(mRecord.getUrl());

        if (!file.exists()) {
            Tools.openToastShort(mView.getViewContext(), "该文件已丢失");
        } else {
            if (mIsImage) {
                // The media scanner broadcast adds the existing file to the media store so
                // galleries list it; no copy is made.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                mView.getViewContext().sendBroadcast(intent);
                Tools.openToastShort(mView.getViewContext(), "保存成功");
            } else {
                Tools.openToastShort(mView.getViewContext(), "非图片类型，无法保存");
            }
        }
    }

    @Override
    public void openFile() {
        File file = new File(mRecord.getUrl());
        if (!file.exists()) {
            Tools.openToastShort(mView.getViewContext(), "该文件已丢失");
        } else {
            Intent intent = new Intent();
            // NEW_TASK lets the viewer start even when the view's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type comes from the URL, so the matching viewer app depends on the
            // extension.
            String type = FileUtils.getMimeType(mRecord.getUrl());
            intent.setDataAndType(Uri.fromFile(file), type);

            // resolveActivity checks that some app can open this type before starting it, so
            // startActivity never gets an intent no app handles.
            if (intent.resolveActivity(mView.getViewContext().getPackageManager()) != null) {
                mView.getViewContext().startActivity(intent);
            } else {
                Tools.openToastShort(mView.getViewContext(), "请安装第三方应用进行预览");
            }
        }
    }
}
