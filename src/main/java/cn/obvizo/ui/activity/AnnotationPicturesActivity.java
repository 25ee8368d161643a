/*
 * Shows the device's pictures as a horizontal row of scaled cards and starts annotation of a new
 * image. AnnotationGalleryPresenter supplies the rows to the RecyclerAdapter and reloads them
 * whenever the media store's external images change, through a ContentObserver registered in
 * onCreate and unregistered in onDestroy. The camera button captures into a fresh file and the
 * gallery button picks one picture through SelectPictureAty; either result opens
 * AnnotationProjectEditActivity with the image path. The toolbar's right button opens recent
 * annotations.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.annotation.utils.IAnnotationSelectPictureView;
import cn.obvizo.library.annotation.views.CardAdapterHelper;
import cn.obvizo.library.annotation.views.CardScaleHelper;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.ui.mvp.AnnotationGalleryPresenter;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ToolbarBuilder;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.belvolor.recyclerutils.RecyclerAdapter;
import com.belvolor.recyclerutils.RecyclerHolder;

import java.io.File;

public class AnnotationPicturesActivity extends BaseAty implements View.OnClickListener,
        IAnnotationSelectPictureView, AnnotationGalleryPresenter.IAnnotationGalleryView {

    /**
     * Request codes that onActivityResult uses to tell a capture from a gallery pick.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 170;
    private static final int REQUEST_IMAGE_SELECT = 171;
    private static final String KEY_PHOTO_URI = "photo_uri";
    @Bind(R.id.photoViewpager)
    RecyclerView photoViewpager;
    @Bind(R.id.fab_camera)
    FloatingActionButton fabCamera;
    @Bind(R.id.fab_pic)
    FloatingActionButton fabPic;


    /**
     * Target file of the pending capture; it is saved in onSaveInstanceState and restored in
     * onCreate because the activity can be recreated while the camera app is in front, and
     * onActivityResult needs the path.
     */
    Uri mPhotoUri;

    AnnotationGalleryPresenter mPresenter;

    /**
     * Its Handler binds to the thread that builds the activity, so onChange runs there and can
     * reload the presenter directly.
     */
    private ContentObserver observer=new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mPresenter.initPictures();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
        }


        setContentView(R.layout.activity_annotation);
        ButterKnife.bind(this);
        getToolbarBuilder().showLeft(false)
        .withBack(true)
        .withTitle("批注")
        .showRight(true).withRightImg(R.drawable.ic_recent_annotation).withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                startActivity(AnnotationRecentActivity.getRecentAnnotationIntent(AnnotationPicturesActivity.this));
            }
        })
        .show();
        fabCamera.setOnClickListener(this);
        fabPic.setOnClickListener(this);

        // The presenter is attached before the adapter receives it and before initPictures runs,
        // so its view callbacks have a target.
        mPresenter = new AnnotationGalleryPresenter();
        mPresenter.attach(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        photoViewpager.setLayoutManager(linearLayoutManager);
        // CardScaleHelper is attached to the list, while each item view passes through
        // mAdapterHelper on creation and again on bind, the latter with the position and total
        // count before the base bind runs.
        CardScaleHelper cardScaleHelper = new CardScaleHelper();
        cardScaleHelper.attachToRecyclerView(photoViewpager);
        photoViewpager.setAdapter(new RecyclerAdapter(mPresenter) {

            @Override
            public RecyclerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                RecyclerHolder holder = super.onCreateViewHolder(viewGroup, viewType);
                mAdapterHelper.onCreateViewHolder(viewGroup, holder.itemView);
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerHolder holder, int position) {
                mAdapterHelper.onBindViewHolder(holder.itemView, position, getPresenter().getItemCount());
                super.onBindViewHolder(holder, position);
            }
        });

        mPresenter.initPictures();

        // The true flag also covers descendant URIs, so adding or deleting any external image
        // triggers a reload.
        getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,true,observer);

    }

    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_PHOTO_URI, mPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            // A capture result is read from mPhotoUri, the file passed as EXTRA_OUTPUT; a pick
            // result carries a SaveSelectState under EXTRA_RETURN_RESULT.
            if (requestCode==REQUEST_IMAGE_CAPTURE){
                startActivity(AnnotationProjectEditActivity.getAnnotationNewDrawIntent(this,mPhotoUri.getPath()));
            }else if (requestCode==REQUEST_IMAGE_SELECT){
                SaveSelectState selectState=data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
                startActivity(AnnotationProjectEditActivity.getAnnotationNewDrawIntent(this,selectState.getPath()));
            }
        }
    }

    /**
     * Field initializers run before onCreate, so this helper exists when the adapter first uses it
     * even though it is declared here.
     */
    private CardAdapterHelper mAdapterHelper = new CardAdapterHelper();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_pic:
                startActivityForResult(SelectPictureAty.getPictureSingleSelectIntent(this), REQUEST_IMAGE_SELECT);
                break;
            case R.id.fab_camera:
                // If the image file cannot be created, the exception is printed and no camera is
                // launched.
                Intent cameraIntent =new Intent();
                try {
                    File photoFile = FileUtils.createImageFile();
                    mPhotoUri = Uri.fromFile(photoFile);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,mPhotoUri );
                    cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(cameraIntent, REQUEST_IMAGE_CAPTURE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void notifyDataChanged() {
        // Refreshes the whole list rather than single items.
        photoViewpager.getAdapter().notifyDataSetChanged();
    }
}
