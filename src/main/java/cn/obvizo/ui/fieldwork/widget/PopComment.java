/*
 * Shows a bottom popup where the user writes a comment on a field-work entry, inserts emoticons
 * from a paged grid and posts the comment. The constructor inflates the layout, wires the views,
 * configures the window and toggles the soft keyboard. Emoticon keys come from FaceMap: a click
 * turns the grid page and position into one index, which is used both in mKeyList and in the map's
 * values for the image resource. The send button's label doubles as its state: with empty text it
 * reads cancel and closes the popup, and with any text it reads send and posts.
 */
package cn.obvizo.ui.fieldwork.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.face.CirclePageIndicator;
import cn.obvizo.ui.face.FaceAdp;
import cn.obvizo.ui.face.FaceMap;
import cn.obvizo.ui.face.FacePageAdeapter;
import cn.obvizo.ui.face.JazzyViewPager;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PopComment extends PopupWindow {

	private View conentView;
	private EditText mEtMsg;
	private Button comment_btn;
	private LinearLayout mllFace;
	private JazzyViewPager mFaceViewPager;
	private ImageView face;
	/**
	 * Filled from FaceMap's key set; index i must name the same entry as index i of the map's
	 * values, so both must iterate in the same order.
	 */
	private List<String> mKeyList;
	private boolean isFaceShow = false;

	private String fwid;
	private String uid;

	// 保存当前焦点的页数
	private int mCurrentPage = 0;
	private Context context;

	// 最近选中的表情序号
	public static int defaultCount = 0;

	public PopComment(Context context, String fwid, String uid) {
		super();
		this.context = context;
		this.fwid = fwid;
		this.uid = uid;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.fw_comment_pop, null);
		initview();
		setting();

		// toggleSoftInput flips the keyboard, so a keyboard that is hidden at this point opens
		// together with the popup.
		Keyboard(context);
	}

	private void initview() {
		mEtMsg = (EditText) conentView.findViewById(R.id.comment_et);
		face = (ImageView) conentView.findViewById(R.id.face);
		comment_btn = (Button) conentView.findViewById(R.id.comment_btn);
		mllFace = (LinearLayout) conentView.findViewById(R.id.face_ll);
		mFaceViewPager = (JazzyViewPager) conentView
				.findViewById(R.id.face_pager);
		Set<String> keySet = FaceMap.initFaceMap().keySet();
		mKeyList = new ArrayList<String>();
		mKeyList.addAll(keySet);
		mEtMsg.setOnClickListener(new itemOnClick());
		face.setOnClickListener(new itemOnClick());
		comment_btn.setOnClickListener(new itemOnClick());
		comment_btn.setText("取消");
		initFacePage();
		mEtMsg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Checks the field's whole text rather than the changed range, so the label tracks
				// whether any text, including emoticon keys, remains.
				if (ObjectUtil.isNotEmpty(mEtMsg.getText().toString())) {
					comment_btn.setText("发送");
				} else {
					comment_btn.setText("取消");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setting() {
		setContentView(conentView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setOutsideTouchable(false);
		// Focusable so the EditText can take input; outside touches do not dismiss it, so it
		// closes through the cancel button, a successful send or a dismiss() call.
		this.setFocusable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
	}

	/**
	 * 初始化表情页面
	 */
	private void initFacePage() {
		List<View> lv = new ArrayList<View>();
		// One grid is built per page, FaceMap.PAGE_MANY pages in all, and each grid's adapter
		// receives its page number.
		for (int i = 0; i < FaceMap.PAGE_MANY; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter adapter = new FacePageAdeapter(lv, mFaceViewPager);
		mFaceViewPager.setAdapter(adapter);
		mFaceViewPager.setCurrentItem(mCurrentPage);
		CirclePageIndicator indicator = (CirclePageIndicator) conentView
				.findViewById(R.id.indicator);

		indicator.setViewPager(mFaceViewPager);
		adapter.notifyDataSetChanged();

		// Set on the indicator after setViewPager; this listener is the only place where
		// mCurrentPage changes.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 保存当前页
				mCurrentPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	// 获得每页表情的GRIDVIEW
	private GridView getGridView(int i) {
		GridView gv = new GridView(context);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.MATCH_PARENT));
		gv.setGravity(Gravity.CENTER);
		gv.setAdapter(new FaceAdp(context, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position PAGE_NUM on each page is the delete key; any other position is an
				// emoticon.
				if (position == FaceMap.PAGE_NUM) {// 删除图标
					int selection = mEtMsg.getSelectionStart();
					String rs = mEtMsg.getText().toString();
					// getSelectionStart returns -1 when there is no cursor and 0 at the start of
					// the text, and in both cases nothing is deleted.
					if (selection > 0) {
						// The character before the cursor is checked; when it is "]" and a "["
						// precedes it, everything from that "[" up to the cursor goes; otherwise
						// one character goes.
						String text = rs.substring(selection - 1, selection);
						// Example: with text "ab[x]" and the cursor at 5, the character before the
						// cursor is "]" and start is 2, so "[x]" is removed and "ab" remains.
						int start = rs.lastIndexOf("[", selection - 1);
						if ("]".equals(text) && start >= 0) {
							int end = selection;
							mEtMsg.getText().delete(start, end);
						} else {
							mEtMsg.getText().delete(selection - 1, selection);
						}
					}
				} else {// 非删除键，直接输入要显示的表情对应的字符串。
					// Page 2, position 3 gives index 2 × PAGE_NUM + 3, and that same index selects
					// the resource from the map's values and the key from mKeyList.
					int count = mCurrentPage * FaceMap.PAGE_NUM + position;
					PopComment.defaultCount = count;
					Bitmap bitmap = BitmapFactory.decodeResource(
							context.getResources(),
							(Integer) FaceMap.initFaceMap().values()
									.toArray()[count]);
					if (bitmap != null) {
						int rawHeigh = bitmap.getHeight();
						int rawWidth = bitmap.getWidth();
						int newHeight = DisplayUtil.dip2px(context, 30);
						int newWidth = DisplayUtil.dip2px(context, 30);
						// 计算缩放因子
						float heightScale = (float) newHeight / rawHeigh;
						// Each side is scaled separately to the 30 dp target, so a bitmap twice
						// the target size in both directions gets factors of 0.5.
						float widthScale = (float) newWidth / rawWidth;
						// 新建立矩阵
						Matrix matrix = new Matrix();
						matrix.postScale(widthScale, heightScale);
						// 对图片进行缩放
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0,
								rawWidth, rawHeigh, matrix, true);
						ImageSpan imageSpan = new ImageSpan(context, newBitmap);
						String emojiStr = mKeyList.get(count);
						SpannableString spannableString = new SpannableString(
								emojiStr);
						// The span covers the key from its first "[" to its first "]" inclusive,
						// so every key must contain both characters, with "[" first.
						spannableString.setSpan(imageSpan,
								emojiStr.indexOf('['),
								emojiStr.indexOf(']') + 1,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						// append adds the emoticon at the end of the text, while the fallback
						// branch below inserts the key at the cursor.
						mEtMsg.append(spannableString);
					} else {
						String ori = mEtMsg.getText().toString();
						int index = mEtMsg.getSelectionStart();
						StringBuilder stringBuilder = new StringBuilder(ori);
						stringBuilder.insert(index, mKeyList.get(count));
						mEtMsg.setText(stringBuilder.toString());
						// setText resets the cursor, so it is moved back to just after the
						// inserted key.
						mEtMsg.setSelection(index
								+ mKeyList.get(count).length());
					}
				}
			}
		});
		return gv;
	}

	/**
	 * 禁止继续滑动
	 * 
	 * @return
	 */
	private View.OnTouchListener forbidenScroll() {
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_MOVE is consumed, which blocks scrolling; down and up events still
				// reach the grid, so item clicks still work.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/*
	 * 发送评论
	 */
	private void Send() {
		Tools.showLoadingDialog(context, "发送中。。。");
		// The text is sent as getText().toString(), so emoticon images go out as their key
		// strings. On failure the popup and its text stay in place for a retry.
		IBOSApi.sendComment(context, fwid, "0", IBOSApp.user.uid, uid,
				"fieldwork", mEtMsg.getText().toString(),
				new RespListener<String>() {

					@Override
					public void onResponse(int responseCode, String t) {
						Tools.closeLoadingDialog();
						if (responseCode == 0) {
							Tools.openToastLong(context, "评论成功");
							dismiss();
						} else {
							Tools.openToastLong(context, "评论失败");
						}
					}
				});

	}

	/**
	 * dialog的监听事件
	 */
	private class itemOnClick implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.comment_btn:
				// The label set by the TextWatcher decides between closing and sending.
				if ("取消".equals(comment_btn.getText().toString())) {
					dismiss();
				} else {
					Send();
				}
				break;
			case R.id.face:
				// Each branch toggles the keyboard once, so the panel and the keyboard alternate
				// as long as the keyboard was showing while the panel was hidden.
				if (!isFaceShow) {
					Keyboard(context);
					mllFace.setVisibility(View.VISIBLE);
					isFaceShow = true;
				} else {
					mllFace.setVisibility(View.GONE);
					Keyboard(context);
					isFaceShow = false;
				}
				break;
			default:
				break;
			}
		}
	}

	private void Keyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if it is hidden and hides it if it is shown; with HIDE_NOT_ALWAYS, a
		// keyboard that was forced open with SHOW_FORCED stays on screen.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
