/*
 * Loads the newest images from shared external storage into a one-type recycler list for the
 * annotation feature. Tapping an item opens the drawing editor on that image's file path.
 * initPictures clears mPictures, queries MediaStore through getThumb, and appends the result
 * newest first. The waiting dialog is dismissed when the result arrives or an error occurs.
 * mPictures is the list the adapter counts and the click listener indexes into.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.annotation.views.PreviewHolder;
import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

/**
 * 涂鸦-相册
 */
public class AnnotationGalleryPresenter extends BaseRecyclerPresenter<AnnotationGalleryPresenter.IAnnotationGalleryView> {

    /** 图片列表 */
    ArrayList<SaveSelectState> mPictures = new ArrayList<>();


    public AnnotationGalleryPresenter() {
        // Registers view type 1, the only type getItemViewType returns, so every row uses
        // PreviewHolder.
        registViewTemplate(1, PreviewHolder.class);
    }

    public interface IAnnotationGalleryView extends IBaseView {

        /**
         * 数据变更
         */
        void notifyDataChanged();
    }

    public ArrayList<SaveSelectState> getPictures() {
        return mPictures;
    }

    /**
     * 获取SD卡上最新的照片列表
     */
    public void initPictures() {
        // Does nothing without an attached view, because getThumb needs the view's context to
        // reach the ContentResolver.
        if (null != mView) {
            mView.showWaitingDialog(mView.getViewContext());

            Observable.create(new Observable.OnSubscribe<List<SaveSelectState>>() {
                @Override
                public void call(Subscriber<? super List<SaveSelectState>> subscriber) {
                    // The list is cleared before the query and filled only in onNext, so a failed
                    // query leaves it empty.
                    mPictures.clear();
                    List<SaveSelectState> thumb = getThumb();
                    // 让新的图片放在前面
                    Collections.reverse(thumb);
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(thumb);
                    }
                }
            }).subscribe(new Observer<List<SaveSelectState>>() {
                @Override
                public void onCompleted() {
                    if (null != mView) {
                        mView.dismissOpDialog();
                    }
                }

                @Override
                public void onError(Throwable e) {

                    if (null != mView) {
                        mView.dismissOpDialog();
                    }
                }

                @Override
                public void onNext(List<SaveSelectState> saveSelectStates) {
                    mPictures.addAll(saveSelectStates);
                    if (null != mView) {
                        mView.dismissOpDialog();
                        mView.notifyDataChanged();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mPictures.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    public View.OnClickListener obtainItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(R.id.position_id);
                Activity activity = (Activity) mView.getViewContext();
                // The tag holds the adapter position, which indexes straight into mPictures to get
                // the file path for the editor.
                activity.startActivity(AnnotationProjectEditActivity.getAnnotationNewDrawIntent(activity, mPictures.get(position).getPath()));
            }
        };
    }

    private List<SaveSelectState> getThumb() {
        ArrayList<SaveSelectState> uris = new ArrayList<>();

        ContentResolver contentResolver = mView.getViewContext().getContentResolver();
        // Reads each image's row id and file path, sorted newest first by capture time. A null
        // cursor yields an empty list.
        Cursor cursor =
                MediaStore.Images.Media.query(
                        contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null,
                        "datetaken DESC");

        if (cursor != null) {
            try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File fileSource = new File(path);
                    //当文件不是本空间生成截屏，且文件存在且不为空
                    if (!path.contains("ibos_iAnnotation") && fileSource.exists() && fileSource.length() > 0) {
                        uris.add(new SaveSelectState(uri, false, path));
                    }
                } while (uris.size() <= 15 && cursor.moveToNext()); // 只取最新的若干张图片
            }
            } finally {
                // The cursor is closed in finally, even if reading a row throws.
                cursor.close();
            }
        }
        // Turns the newest-first cursor order into oldest first. initPictures reverses it back.
        Collections.reverse(uris);
        return uris;
    }

}
