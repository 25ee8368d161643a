/*
 * Base presenter for picture-choosing screens: it loads every image from the media store, groups
 * the images into folders and keeps the list for the chosen folder. initPictureAndFolders fills
 * mPictureStateList through getThumb, builds mImageFolderList from it through getImageFolders,
 * then calls initCurrentFolderData, which fills mCurrentStateList and calls the
 * initCurrentFolderUI hook. The toolbar opens CameraRollAty with the folder list, and
 * onSelectedFolderResult reloads the current list for the index that comes back. Several methods
 * are empty hooks for subclasses, and the toolbar actions cast the view context to Activity.
 */
package cn.obvizo.library.picture;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.ImageFolder;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.ui.activity.CameraRollAty;
import cn.obvizo.util.ToolbarBuilder;

import com.belvolor.mvputils.BasePresenter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 说明：所有选择图片的模块应该先继承此类
 */

public abstract class BasePictureSelectPresenter<T extends IBaseSelectPictureView> extends BasePresenter<T> {
    /**
     * Request code for the folder picker opened from the toolbar's left button.
     */
    private static final int CODE_REQUEST_CHANGE_PICTURE_DIRS = 1;
    protected static final int CODE_REQUEST_PREVIEW_PICTURES = 2;
    /**
     * Message id passed to the view's sendEmptyMessage after a folder change.
     */
    private static final int EVENT_UPDATE_BOTTOM_UI = 3;

    protected List<SaveSelectState> mPictureStateList = new ArrayList<>(); //所有图片状态列表
    /**
     * mCurrentStateList holds the same SaveSelectState objects as mPictureStateList, so a
     * selection flag set through one list shows in the other.
     */
    protected List<SaveSelectState> mCurrentStateList = new ArrayList<>(); //当前文件夹中图片状态列表
    protected List<ImageFolder> mImageFolderList = new ArrayList<>();

    /**
     * Index into mImageFolderList; 0, the default, is the all-photos folder that getImageFolders
     * always puts first.
     */
    private int mSelectedImageFolder;//文件夹集合position下标
    protected boolean mIsSendOriginOnPreview; //可选 当选择了原图后，预览发送时，是否仍然为原图

    /**
     * 获取选择图片相关数据
     */
    public void initPictureAndFolders() {
        // Both onCompleted and onError dismiss this dialog.
        mView.showWaitingDialog(mView.getViewContext());
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {
                    mPictureStateList.clear();
                    // Order matters: getImageFolders reads mPictureStateList and sets each
                    // picture's folder path, so the pictures must be loaded first. The list is
                    // reversed only afterwards, so folder covers come from the earliest rows of
                    // the DATE_TAKEN-ordered query, while the displayed list runs the other way.
                    mPictureStateList.addAll(getThumb());
                    mImageFolderList.clear();
                    mImageFolderList.addAll(getImageFolders());
                    Collections.reverse(mPictureStateList);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(1);
                        subscriber.onCompleted();
                    }
                } catch (Exception e) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(new Exception("error happened on fetch galleries"));
                    }
                }
            }
        })
                .compose(SchedulersTransFormer.<Integer>applyIoSchedulers())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onCompleted() {
                        // mView may be null when the load finishes; the lists are still filled,
                        // but nothing is shown.
                        if (mView != null) {
                            mView.dismissOpDialog();
                            initCurrentFolderData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            mView.dismissOpDialog();
                            // A failure after mImageFolderList is cleared leaves it empty, and
                            // initCurrentFolderData would then throw on get; a failure before that
                            // point keeps the previous folders.
                            if (!mImageFolderList.isEmpty()) {
                                initCurrentFolderData();
                            }
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });
    }

    /**
     * 初始化表头布局和点击事件
     */
    public void initHead() {
        mView.getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        Intent data = new Intent(mView.getViewContext(), CameraRollAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("folders", (Serializable) getImageFolderList());
                        data.putExtras(bundle);
                        ((Activity) mView.getViewContext()).startActivityForResult(data, CODE_REQUEST_CHANGE_PICTURE_DIRS);
                        ((Activity) mView.getViewContext()).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                })
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        ((Activity) mView.getViewContext()).setResult(Activity.RESULT_CANCELED);
                        ((Activity) mView.getViewContext()).finish();
                    }
                })
                .show();
    }


    /**
     * 更新底部处理按钮ui
     */
    public void initBottomUI() {
    }

    public void setSendOriginOnPreview(boolean isSendOriginOnPreview) {
        mIsSendOriginOnPreview = isSendOriginOnPreview;
    }

    public boolean isSendOriginOnPreview() {
        return mIsSendOriginOnPreview;
    }

    public void updateSelectedImageFolder(int selectedImageFolderIndex) {
        this.mSelectedImageFolder = selectedImageFolderIndex;
    }

    public int getSelectedImageFolderIndex() {
        return mSelectedImageFolder;
    }

    /**
     * 初始化当前图片文件夹布局相关
     */
    public void initCurrentFolderData() {
        if (mCurrentStateList != null) {
            mCurrentStateList.clear();
        }
        // Throws if the index is outside mImageFolderList, so this must run only after the folders
        // are loaded.
        ImageFolder folder = mImageFolderList.get(mSelectedImageFolder);
        String folderPath = folder.getTopImagePath();
        if (mSelectedImageFolder == 0) {
            mCurrentStateList = new ArrayList<>();
            mCurrentStateList.addAll(mPictureStateList);
        } else {
            for (SaveSelectState saveSelectState : mPictureStateList) {
                // Switching to a specific folder clears the selection flag on every picture, not
                // only on those in that folder; the all-photos branch keeps the existing flags.
                saveSelectState.setIsSelect(false);
                // Example: with folders [all, /a, /b], index 1 keeps the pictures whose folder
                // path is /a.
                if (folderPath.equals(saveSelectState.getFolderPath())) {
                    mCurrentStateList.add(saveSelectState);
                }
            }
        }
        initCurrentFolderUI();
    }

    public void caculateSelectCount() {
    }

    /**
     * resultCode carries the folder index plus one, e.g. 3 selects index 2. Only 1 to size is
     * accepted, so 0 and negative codes change nothing. Reselecting the current folder does not
     * reload.
     */
    public void onSelectedFolderResult(int resultCode) {
        if (resultCode <= getImageFolderList().size() && resultCode > 0 &&
                getSelectedImageFolderIndex() != resultCode - 1) {
            updateSelectedImageFolder(resultCode - 1);
            initCurrentFolderData();
            mView.notifyDataSetChanged();
            mView.sendEmptyMessage(EVENT_UPDATE_BOTTOM_UI);
        }
    }

    public ImageFolder getCurrentFolder() {
        return mImageFolderList.get(mSelectedImageFolder);
    }

    public void initCurrentFolderUI() {

    }

    public void onPictureClick(int position) {

    }


    public List<SaveSelectState> getCurrentStateList() {
        return mCurrentStateList;
    }

    public void setCurrentStateList(List<SaveSelectState> currentStateList) {
        this.mCurrentStateList = currentStateList;
    }

    public List<ImageFolder> getImageFolderList() {
        return mImageFolderList;
    }


    /**
     * 获取缩略图
     */
    public List<SaveSelectState> getThumb() {
        ArrayList<SaveSelectState> uris = new ArrayList<>();
        // Fetches only the row id and the file path of external images, ordered by DATE_TAKEN
        // ascending, which is the SQL default when no direction is given.
        Cursor cursor = MediaStore.Images.Media.query(mView.getViewContext().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, MediaStore.Images.Media.DATE_TAKEN);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Column 0 is _ID, the first projection column; appending it to
                    // EXTERNAL_CONTENT_URI gives the image's content Uri, while DATA gives its
                    // file path.
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    uris.add(new SaveSelectState(uri, false, path));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return uris;
    }

    /**
     * 获取图片文件夹
     */
    public List<ImageFolder> getImageFolders() {
        List<ImageFolder> imageFolders = new ArrayList<>();
        // 所有图片
        ImageFolder allImageFolder = new ImageFolder();
        // Index 0 always holds this all-photos entry, counting every picture and using the first
        // picture in the list as its cover.
        allImageFolder.setFolderName("所有照片");
        int count = mPictureStateList.size();
        allImageFolder.setImageCounts(count);
        if (count > 0)
            allImageFolder.setAblumPath(mPictureStateList.get(0).getPath());
        imageFolders.add(allImageFolder);
        ImageFolder folder = null;
        Map<String, ImageFolder> folderMap = new HashMap<>();

        for (SaveSelectState info : mPictureStateList) {
            File newFile = new File(info.getPath());
            File file = newFile.getParentFile();
            // for example /storage/emulated/0/DCIM/Camera imageFolderPath=/storage/emulated/0/DCIM/Camera
            if (file == null || !file.exists()) {
                // Pictures with no existing parent directory are left out of every named folder
                // and get no folder path here.
                continue;
            }
            String parentName = file.getName();

            String folderPath = file.getAbsolutePath();
            // initCurrentFolderData matches this path against each folder's top image path.
            info.setFolderPath(folderPath);
            // Pictures are grouped by full directory path, wherever they appear in the list.
            folder = folderMap.get(folderPath);
            if (folder == null) {
                folder = new ImageFolder();
                folder.setTopImagePath(folderPath);
                folder.setFolderName(parentName);
                // The first picture met in a directory becomes its cover. Example: /a/x.jpg,
                // /b/y.jpg, /a/z.jpg give [all (3), a (2, cover x.jpg), b (1)], with folders in
                // the order their first picture appears.
                folder.setAblumPath(info.getPath());
                folderMap.put(folderPath, folder);
                imageFolders.add(folder);
            }
            // The count is the number of pictures found in that directory so far.
            folder.setImageCounts(folder.getImageCounts() + 1);
        }

        return imageFolders;
    }

    public void sendSelectImages(boolean sendOrigin) {

    }

    public void clickOnAnnotation() {

    }
}
