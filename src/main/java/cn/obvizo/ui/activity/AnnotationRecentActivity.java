/*
 * Lists recent annotation records in a vertical RecyclerView whose adapter is driven by a
 * presenter. The presenter is chosen at creation: a multi-select presenter when the select flag is
 * in the intent, a plain records presenter otherwise. It reloads on every resume and calls back
 * updateEmptyView and notifyDataChanged. Two floating buttons start a new drawing from a camera
 * shot or a picked picture, and either result goes to AnnotationProjectEditActivity as a file
 * path. The camera output URI is kept in saved state so it survives the activity being recreated
 * while the camera is in front.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.annotation.utils.AnnotationRecordsPresenter;
import cn.obvizo.library.annotation.utils.AnnotationSelectRecordsPresenter;
import cn.obvizo.library.annotation.utils.BaseAnnotationRecordsPresenter;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.util.FileUtils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.belvolor.recyclerutils.RecyclerAdapter;

import java.io.File;

public class AnnotationRecentActivity extends BaseAty implements AnnotationRecordsPresenter.IAnnotationRecordsView, AnnotationSelectRecordsPresenter.IAnnotationSelectRecordsView, View.OnClickListener {

	@Bind(R.id.recordRecyclerView)
	RecyclerView recordRecyclerView;
	@Bind(R.id.ll_empty)
	LinearLayout llEmpty;
	@Bind(R.id.fab_camera)
	FloatingActionButton fabCamera;
	@Bind(R.id.fab_pic)
	FloatingActionButton fabPic;
	private static final String KEY_SELECT_MULTI_ANNOTATION = "key_select_multi_annotation";
	private BaseAnnotationRecordsPresenter mPresenter;

	private static final int REQUEST_IMAGE_CAPTURE = 170;
	private static final int REQUEST_IMAGE_SELECT = 171;
	private static final String KEY_PHOTO_URI = "key_photo_uri";
	/**
	 * File URI the camera writes to; it is read back when the capture result arrives.
	 */
	Uri mPhotoUri;

	public static Intent getRecentAnnotationIntent(Context context) {
		return new Intent(context, AnnotationRecentActivity.class);
	}

	public static Intent getSelectRecentAnnotationIntent(Context context) {
		Intent intent = new Intent(context, AnnotationRecentActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean(KEY_SELECT_MULTI_ANNOTATION, true);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annotation_records);
		ButterKnife.bind(this);
		if (savedInstanceState != null) {
			mPhotoUri = savedInstanceState.getParcelable(KEY_PHOTO_URI);
		}
		boolean isSelectMultiAnnotation = getIntent().getBooleanExtra(KEY_SELECT_MULTI_ANNOTATION, false);
		if (isSelectMultiAnnotation) {
			mPresenter = new AnnotationSelectRecordsPresenter();
		} else {
			mPresenter = new AnnotationRecordsPresenter();
		}
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recordRecyclerView.setLayoutManager(manager);
		// The presenter is attached and its header set up before the adapter that reads from it is
		// created.
		mPresenter.attach(this);
		mPresenter.initHead();
		RecyclerAdapter adapter = new RecyclerAdapter(mPresenter);
		recordRecyclerView.setAdapter(adapter);
		fabCamera.setOnClickListener(this);
		fabPic.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back, so records added while another screen was in
		// front appear on return.
		mPresenter.loadProject();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(KEY_PHOTO_URI, mPhotoUri);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.fab_pic:
			startActivityForResult(SelectPictureAty.getPictureSingleSelectIntent(this),
					REQUEST_IMAGE_SELECT);
			break;
		case R.id.fab_camera:
			// If the image file cannot be created, the exception is only printed and no camera is
			// started, leaving mPhotoUri as before.
			Intent takePictureIntent = new Intent();
			try {
				File photoFile = FileUtils.createImageFile();
				mPhotoUri = Uri.fromFile(photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
				takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			} catch (Exception ex) {
				// Error occurred while creating the File
				ex.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored; a capture result uses the stored mPhotoUri path, while a
		// gallery result carries a SaveSelectState under EXTRA_RETURN_RESULT.
		if(resultCode!=RESULT_CANCELED){
			if (requestCode == REQUEST_IMAGE_CAPTURE) {
				startActivity(AnnotationProjectEditActivity.getAnnotationNewDrawIntent(this, mPhotoUri.getPath()));
			} else if (requestCode == REQUEST_IMAGE_SELECT) {
				SaveSelectState state = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
				startActivity(AnnotationProjectEditActivity.getAnnotationNewDrawIntent(this, state.getPath()));
			}
		}
	}

	@Override
	public void updateEmptyView(boolean isVisible) {
		// GONE rather than INVISIBLE, so the hidden empty view takes no space.
		llEmpty.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void notifyDataChanged() {
		recordRecyclerView.getAdapter().notifyDataSetChanged();
	}
}
