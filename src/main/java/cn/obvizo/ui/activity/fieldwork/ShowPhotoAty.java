/*
 * Displays fieldwork images full-screen, one at a time, in an ImageSwitcher that is paged by
 * horizontal swipes. The image list, starting index and draft flag come from the launching intent.
 * Each image is shown from the download directory when its file exists there; otherwise it is
 * fetched from its src URL into that file. currentPosition is the shared cursor read by the title,
 * display, download and delete code. In draft mode the toolbar offers delete, and once anything
 * has been deleted, both back paths return the shortened list as result 101 instead of just
 * closing.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.ImageTape;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 外勤图片显示
 */
public class ShowPhotoAty extends BaseAty implements ViewSwitcher.ViewFactory, View.OnTouchListener {

    private ImageSwitcher mImageSwitcher;

    private float downX;
    /**
     * Set on the first deletion. It switches both back paths to reBack so the caller receives the
     * modified list.
     */
    private boolean DELETE = false;

    private String imagepath;

    private List<ImageTape> imglist;
    /**
     * List size cached by the last SetPhoto call, used by onTouch for the swipe bounds.
     */
    private int photolenght;
    private String type;
    private int currentPosition;

    @Bind(R.id.txtTitle)
    TextView mTvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_big_img);
        ButterKnife.bind(this);
        initTitle();
        init();
        SetPhoto(currentPosition);
    }

    private void initTitle() {

        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            imglist = (List<ImageTape>) bundle.getSerializable("Imagelist");
            currentPosition = bundle.getInt("imgId");
            type = bundle.getString("draft");
        }

        // The title is the 1-based position over the count, so index 0 of 3 images shows 1/3. Only
        // draft mode gets the delete action.
        if ("draft".equals(type)) {
            setTitleCustomer(true, true, "", (currentPosition + 1) + "/" + imglist.size(), "删除", 0);
            setOnClickRight(new ToolbarBuilder.OnClickRight() {
                @Override
                public void onClickRight() {
                    deletePhoto(currentPosition);
                }
            });
        } else {
            setTitleCustomer(true, false, null, (currentPosition + 1) + "/" + imglist.size(), null, 0);
        }

        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                if (DELETE) {
                    reBack();
                } else {
                    onBackPressed();
                }
            }
        });

    }


    private void init() {
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.imageSwitcher);
        mImageSwitcher.setFactory(this);
        mImageSwitcher.setOnTouchListener(this);
        // Base path for all local image files; each image's filename is appended to it.
        imagepath = FileUtils.getDownLoadDir(this) + "/";
    }

    private void SetPhoto(int position) {
        // The existence check and the download use currentPosition, not the argument, so callers
        // pass currentPosition.
        photolenght = imglist.size();

        if (imageFile()) {

            mImageSwitcher.setImageURI(Uri.parse(imagepath + imglist.get(position).getFilename()));
            if (ObjectUtil.isNotEmpty(mTvTitle)) {
                mTvTitle.setText((currentPosition + 1) + "/" + imglist.size());
            }
        } else {
            download();
        }
    }

    private void deletePhoto(int del) {
        File deletefile = new File(imagepath + imglist.get(del).getFilename());
        // The local file is removed before the list entry, because its filename is read from that
        // entry.
        deletefile.delete();
        imglist.remove(del);

        DELETE = true;

        // Three outcomes follow the removal. If the last image was deleted, step back one (3
        // images at index 2 → size 2, index 1). If none remain, return to the caller. Otherwise
        // the same index now holds the following image.
        if (currentPosition == imglist.size() && imglist.size() != 0) {
            currentPosition--;
            SetPhoto(currentPosition);
        } else if (imglist.size() == 0) {
            reBack();
        } else {
            SetPhoto(currentPosition);
        }
    }


    @Override
    public View makeView() {
        ImageView image = new ImageView(this);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                float lastX = event.getX();
                // The finger moved right, so go back one image with a left-in/right-out animation;
                // at index 0 only a toast is shown. Equal X positions, as in a tap, change
                // nothing.
                if (lastX > downX) {
                    if (currentPosition > 0) {
                        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                                getApplication(), R.anim.left_in));
                        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                                getApplication(), R.anim.right_out));
                        currentPosition--;
                        // currentPosition is already within 0..photolenght-1 here, so the modulo
                        // leaves it unchanged.
                        SetPhoto(currentPosition % photolenght);
                    } else {
                        Toast.makeText(getApplication(), "已经是第一张", Toast.LENGTH_SHORT).show();
                    }
                }

                // The finger moved left, so advance one image unless the last index is already
                // shown.
                if (lastX < downX) {
                    if (currentPosition < photolenght - 1) {
                        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(
                                getApplication(), R.anim.right_in));
                        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
                                getApplication(), R.anim.lift_out));
                        currentPosition++;
                        SetPhoto(currentPosition);
                    } else {
                        Toast.makeText(getApplication(), "到了最后一张", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            default:
                break;
        }

        // Returning true consumes ACTION_DOWN, which is needed for the matching ACTION_UP to reach
        // this listener.
        return true;
    }

    /**
     * 判断图片是否存在
     */
    private boolean imageFile() {
        File file = new File(imagepath + imglist.get(currentPosition).getFilename());

        return file.exists();
    }

    /**
     * 下载图片
     */
    public void download() {

        String url = imglist.get(currentPosition).getSrc();
        // An empty src leaves nothing to fetch, so only a toast is shown and the switcher keeps
        // its current image.
        if (!ObjectUtil.isNotEmpty(url)) {
            Tools.openToastShort(mContext, "图片不存在");
        } else {
            String fileName = imglist.get(currentPosition).getFilename();
            showOpDialog(this, "读取图片中...", false);

            RequestParams params = new RequestParams(url);
            // Saves to the exact path that imageFile checks, without renaming, so the next visit
            // to this image loads from disk.
            params.setAutoRename(false);
            params.setSaveFilePath(imagepath + fileName);
            x.http().get(params, new Callback.CommonCallback<File>() {
                @Override
                public void onSuccess(File result) {
                    dismissOpDialog();
                    // Shows the saved file and updates the title in the same way as the local-file
                    // branch of SetPhoto.
                    mImageSwitcher.setImageURI(Uri.parse(imagepath + imglist.get(currentPosition).getFilename()));
                    if (ObjectUtil.isNotEmpty(mTvTitle)) {
                        mTvTitle.setText((currentPosition + 1) + "/" + imglist.size());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Tools.openToastShort(getApplication(), "读取失败");
                    dismissOpDialog();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same rule as the toolbar back button.
        if (DELETE) {
            reBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 内容返回到草稿箱
     */
    private void reBack() {

        // The intent only carries result data back through setResult; it does not start
        // FieldworkDraftAty.
        Intent intent = new Intent(mContext, FieldworkDraftAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ImageList", (Serializable) imglist);
        intent.putExtras(bundle);
        // Result code 101, with the remaining list stored under ImageList.
        setResult(101, intent);
        finish();
    }

}
