/*
 * Lists the image folders passed in the Intent and lets the user pick one. Picking a row ends the
 * activity with result code position + 1. The toolbar's right button ends it with RESULT_CANCELED.
 * PictureFolderAdapter draws each folder with its cover image, its upper-cased name and its image
 * count.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.ImageFolder;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.widget.adapter.CommonAdp;
import cn.obvizo.util.ToolbarBuilder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CameraRollAty extends SwipeBackAty {
	@Bind(R.id.listView) ListView mLvAlbums;
	private List<ImageFolder> mImageFolders;
	private PictureFolderAdapter mAdapter;

	@Override protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_cameraroll);
		ButterKnife.bind(CameraRollAty.this);
		// Tints the status bar to the title colour.
		tintManager.setTintColor(R.color.title_bg);
		tintManager.setStatusBarTintResource(R.color.title_bg);
		setTitleCustomer(false, true, "", "相册", "取消", true);
		setOnClickRight(new ToolbarBuilder.OnClickRight() {
			
			@Override
			public void onClickRight() {
				// RESULT_CANCELED tells the caller that no folder was picked.
				CameraRollAty.this.setResult(RESULT_CANCELED);	
		        CameraRollAty.this.finish();
			}
		});
		// Expects a Serializable list of ImageFolder under the extra "folders"; the cast is
		// unchecked.
		mImageFolders = (List<ImageFolder>) getIntent().getSerializableExtra("folders");
		mAdapter = new PictureFolderAdapter(this);
		mLvAlbums.setAdapter(mAdapter);
		mAdapter.setList(mImageFolders);
		mLvAlbums.setOnItemClickListener(mOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The result code is the row position plus one, so the first row (0) returns 1 rather
			// than 0, which is RESULT_CANCELED. The third row returns 3.
			CameraRollAty.this.setResult(position+1);	
	        CameraRollAty.this.finish(); 
	        // Called after finish to replace the default exit animation with a slide.
	        CameraRollAty.this.overridePendingTransition(R.anim.right_in, R.anim.lift_out);
		}
	};
	private static final class PictureFolderAdapter extends CommonAdp<ImageFolder> {
		public PictureFolderAdapter(Context context) {
			super(context);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Child views are inflated and looked up only for a new row; a recycled convertView
			// reuses the ViewHolder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_camera_roll, parent, false);
				holder.ivAblum = (ImageView) convertView.findViewById(R.id.iv_default);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageFolder bean = mList.get(position);
			ImageLoader.getInstance().displayImage("file://" + bean.getAblumPath(), holder.ivAblum);
			holder.tvName.setText(bean.getFolderName().toUpperCase());
			// String.valueOf is needed because setText(int) would treat the count as a string
			// resource id.
			holder.tvCount.setText(String.valueOf(bean.getImageCounts()));

			return convertView;
		}

		/**
		 * Caches a row's three child views so findViewById runs only once for each inflated row.
		 */
		private static final class ViewHolder {
			ImageView ivAblum;
			TextView tvName;
			TextView tvCount;
		}
	}
}
