/*
 * Displays one annotation drawing, taking either a drawing index or a shared annotation with its
 * conversation from the launching intent; a presenter built from those extras loads the project on
 * every resume and calls back loadDrawObject or onErrorTips. loadDrawObject decodes the original
 * image scaled to the screen minus a 110 dp band and hands it to the DrawingView with any saved
 * shapes. Half a second later it shows the zoom percentage, which the scale listener then keeps
 * current. The shared Handler carries that delayed step and is emptied on destroy before the
 * presenter is detached.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.library.annotation.ListenerEventUpdate;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.annotation.utils.AnnotationPreviewSharePresenter;
import cn.obvizo.library.annotation.utils.BaseAnnotationPreviewPresenter;
import cn.obvizo.library.annotation.views.DrawingView;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.db.entities.ShareAnnotation;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.Tools;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;

public class AnnotationPreviewActivity extends BaseAty implements
		AnnotationPreviewSharePresenter.IAnnotationPreivewShareView {

	public static final String KEY_SHARE_ANNOTATION = "KEY_SHARE_ANNOTATION";
	public static final String KEY_SHARE_BY_SELF = "KEY_SHARE_SELF";
	public static final String KEY_SHARE_CONVERSATION = "KEY_SHARE_CONVERSATION";
	@Bind(R.id.drawingView)
	DrawingView drawingView;
	@Bind(R.id.drawingContent)
	RelativeLayout drawingContent;
	@Bind(R.id.tv_scale)
	TextView tvScale;
	@Bind(R.id.ll_center)
	View llCenter;
	public static final String KEY_PROJECT_DRAW_INDEX = "KEY_REMARK_ID";
	private BaseAnnotationPreviewPresenter mPresenter;
	private Handler mHandler = new Handler();

	/**
	 * Request code for a send screen; any non-cancelled result for it closes this preview.
	 */
	public static final int REQUEST_SEND = 130;

	public static Intent getAnnotationPreviewIntent(Context context, int index) {
		Intent intent = new Intent(context, AnnotationPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_PROJECT_DRAW_INDEX, index);
		intent.putExtras(bundle);
		return intent;
	}

	public static Intent getAnnotationPreviewIntentByShare(Context context, Conversation conversation, ShareAnnotation shareAnnotation,
			boolean isSendSelf) {
		Intent intent = new Intent(context, AnnotationPreviewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_SHARE_ANNOTATION, shareAnnotation);
		bundle.putBoolean(KEY_SHARE_BY_SELF, isSendSelf);
		bundle.putParcelable(KEY_SHARE_CONVERSATION, conversation);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annotation_preview);
		ButterKnife.bind(this);
		// The presenter reads the extras set by one of the two factory methods, and attach then
		// gives it this activity as its view.
		mPresenter = BaseAnnotationPreviewPresenter.create(getIntent().getExtras());
		mPresenter.attach(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the drawing is reloaded each time the activity returns to the
		// front.
		mPresenter.initProject();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending scale-label runnable so it cannot touch views after the activity is
		// gone.
		mHandler.removeCallbacksAndMessages(null);
		mPresenter.detach();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode!=Activity.RESULT_CANCELED){
			if(requestCode == REQUEST_SEND){
				finish();
			}
		}
	}

	@Override
	public void loadDrawObject() {
		if (drawingContent != null) {
			ArrayList<ImageDrawObject> mListChooseDrawObject = mPresenter.getManagerObject()
					.getListChooseDrawObject();
			String mImageEditPath = mListChooseDrawObject.get(mPresenter.getDrawObjectIndex())
					.getEditImagePath();
			String mImageDisplayPath = mListChooseDrawObject.get(mPresenter.getDrawObjectIndex())
					.getOriginalImagePath();
			// Saved shapes are loaded when the edit image path is non-empty or the root shape list
			// has entries. Because && binds tighter than ||, a null edit path with two shapes
			// still sets the flag, while a null path with no shapes clears the canvas instead.
			boolean flagLoadListRootShape = false;
			if (mImageEditPath != null
					&& mImageEditPath.length() > 0
					|| mListChooseDrawObject.get(mPresenter.getDrawObjectIndex()).getListRootShape().size() > 0) {
				flagLoadListRootShape = true;
			}

			File file = new File(mImageDisplayPath);
			// If the original image file is missing, the canvas setup is skipped, but the
			// invalidate and the delayed scale label below still run.
			if(file.exists()){
				// The target box is the full screen width by the screen height minus 110 dp, the
				// same box given to the DrawingView below; if dip2px maps 110 dp to 330 pixels, a
				// 1080 by 1920 screen gives 1080 by 1590.
				Bitmap scaledBitmap = Utilities.scaleToActualAspectRatio(
						BitmapFactory.decodeFile(mImageDisplayPath),
						IBOSApp.getInstance().getDisplayMetrics(this).widthPixels,
						IBOSApp.getInstance().getDisplayMetrics(this).heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
				drawingView.setEdit(true);
				drawingView.setListener(updateListener);
				drawingView.setwMainView(IBOSApp.getInstance().getDisplayMetrics(this).widthPixels);
				drawingView.sethMainView(IBOSApp.getInstance().getDisplayMetrics(this).heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
				drawingView.setMainBitmap(scaledBitmap);
				if (flagLoadListRootShape) {
					drawingView.loadListRootShape(mListChooseDrawObject.get(mPresenter.getDrawObjectIndex()).getListRootShape(), mListChooseDrawObject.get(mPresenter.getDrawObjectIndex()).getListRootShape().size());
				} else
					drawingView.clearAllRootShape();

				drawingView.changeDrawingObjectPosition();
			}
			drawingView.postInvalidate();
			// After 500 ms the zoom label appears and scaling is enabled; the int cast truncates,
			// so a factor of 1.257 shows as 125%.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tvScale.setVisibility(View.VISIBLE);
					String scale = (int) (+(drawingView.getScaleFactor() * 100)) + "%";
					tvScale.setText(scale);
					drawingView.setEnableScaleMode(true);
				}
			}, 500);
		}
	}

	@Override
	public void onErrorTips() {
		// No toast is shown once the activity is finishing.
		if(!isFinishing()){
			Tools.openToastShort(this, "加载失败");
		}
	}

	/**
	 * Keeps the zoom label in step with pinch scaling, in the same truncated percent format;
	 * undo/redo and text-edit events are ignored here.
	 */
	private ListenerEventUpdate updateListener = new ListenerEventUpdate() {
		@Override
		public void onScale(float mScaleFactor) {
			String scale = (int) (+(mScaleFactor * 100)) + "%";
			tvScale.setText(scale);
		}

		@Override
		public void isOnOff_Undo_Redo(boolean isImageStatusTemp_Up, boolean isImageStatusTemp_Down) {

		}

		@Override
		public void clickOnEditCurrentText(String strCurrentText) {

		}

	};
}
