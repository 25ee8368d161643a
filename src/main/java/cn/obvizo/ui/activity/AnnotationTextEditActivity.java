/*
 * Edits one piece of annotation text. The caller may pass existing text, which is placed in the
 * field with the cursor at the end. The toolbar's right action returns the field's text under
 * EXTRA_RETURN_RESULT with RESULT_OK. Pressing back returns RESULT_CANCELED with no data.
 */
package cn.obvizo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.util.ToolbarBuilder;

public class AnnotationTextEditActivity extends BaseAty {

	@Bind(R.id.et_text)
	EditText etText;
	@Bind(R.id.ll_text)
	LinearLayout llText;
	private static final String KEY_EXIST_STR = "key_exist_str";

	public static Intent getTextEditIntent(Context context, String existStr) {
		Intent intent = new Intent(context, AnnotationTextEditActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(KEY_EXIST_STR, existStr);
		intent.putExtras(bundle);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annotation_text_edit);
		ButterKnife.bind(this);
		getToolbarBuilder().showLeft(true).withLeft("取消").withBack(false).showRight(false).withRight("完成").withRightClick(new ToolbarBuilder.OnClickRight() {
			@Override
			public void onClickRight() {
				String str = etText.getText().toString();
				Intent intent = new Intent();
				intent.putExtra(Intent.EXTRA_RETURN_RESULT, str);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}).show();
		// A null extra leaves the field empty; setSelection puts the cursor after the last
		// character.
		String existStr = getIntent().getStringExtra(KEY_EXIST_STR);
		if (existStr != null) {
			etText.setText(existStr);
			etText.setSelection(etText.getText().length());
		}
	}

	@Override
	public void onBackPressed() {
		// The result is set before the default back handling finishes the activity.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}
}
