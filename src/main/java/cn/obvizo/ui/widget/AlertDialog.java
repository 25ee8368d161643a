/*
 * Wraps an Android Dialog built from one inflated layout in which the title, message, text field,
 * sex radio group, both buttons and the divider all start hidden. Callers call builder() first,
 * then chain setters that record which parts to show. show() runs setLayout to turn those flags
 * into visibility and button backgrounds before displaying the dialog. The positive button can
 * hand a value back through ValueCallBackListener. In text mode that value is the text field's
 * content; in sex mode it is "1", "0" or "" from the radio buttons. Dismissing also hides the soft
 * keyboard when the text field is in use.
 */
package cn.obvizo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.util.InputWindowUtil;

public class AlertDialog
{
	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private RadioGroup radioGroup_sex;
	private RadioButton radioBtn_woman;
	private RadioButton radioBtn_man;
	private SearchEditText et_pwd;
	private Button btn_pos;
	private Button btn_neg;
	private View img_line;
	private Display display;
	/**
	 * These flags are only recorded by the chained setters and read when show() calls setLayout,
	 * so the order of setter calls does not change what is shown.
	 */
	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showEtPwd = false;
	private boolean showSex = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;
	/**
	 * When true, show() posts a delayed request that focuses the text field and opens the soft
	 * keyboard.
	 */
	private boolean showKeyboard;
	/**
	 * Receives the text or sex value from the positive button, so it must be set before that
	 * button is clicked in text or sex mode.
	 */
	private ValueCallBackListener mListener;

	//个人信息更改回调接口
	public interface ValueCallBackListener{
		public void responseValue(String value);
	}

	/**
	 * Only caches the default display. Every view field stays null until builder() runs, so
	 * setters that touch views directly must follow builder().
	 */
	public AlertDialog(Context context) {
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public AlertDialog builder() {
		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_alertdialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		// Every optional part starts GONE; setLayout later makes visible only the parts whose
		// flags were set.
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_title.setVisibility(View.GONE);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
		txt_msg.setVisibility(View.GONE);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_neg.setVisibility(View.GONE);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		btn_pos.setVisibility(View.GONE);
		img_line = view.findViewById(R.id.img_line);
		img_line.setVisibility(View.GONE);
		et_pwd = (SearchEditText) view.findViewById(R.id.et_pwd);
		et_pwd.setVisibility(View.GONE);
		radioGroup_sex = (RadioGroup) view.findViewById(R.id.radioGroup_sex);
		radioGroup_sex.setVisibility(View.GONE);
		radioBtn_woman = (RadioButton) view.findViewById(R.id.radioBtn_woman);
		radioBtn_man = (RadioButton) view.findViewById(R.id.radioBtn_man);
		// 自定义选择弹出对话框
		dialog = new Dialog(context,R.style.AlertDialogStyle);
		// After the view is attached, its background container is sized to 85% of the display
		// width with height following content. For example, a 1080 px display gives (int) 918.0 =
		// 918 px.
		dialog.setContentView(view);

		// 调整dialog背景大小
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

		return this;
	}

	public AlertDialog showPwdEditText(boolean showEtPwd) {
		this.showEtPwd = showEtPwd;
		return this;
	}

	public void selectAllEditText(boolean selectAll) {
		if (et_pwd != null) {
			et_pwd.setSelectAllOnFocus(selectAll);
		}
	}

	/**
	 * Replaces any existing input filters with a single length limit.
	 */
	public void setMaxLength(int maxLength) {
		if (et_pwd != null) {
			InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(maxLength)};
			et_pwd.setFilters(FilterArray);
		}
	}

	/**
	 * "1" checks the woman button and "0" the man button. Any other value, null included, leaves
	 * the radio group unchanged but still puts the dialog into sex mode.
	 */
	public AlertDialog showSexDialog(String showSexDialog) {
		if (showSexDialog != null && showSexDialog.equals("1")) {
			radioBtn_woman.setChecked(true);
		} else if (showSexDialog != null && showSexDialog.equals("0")) {
			radioBtn_man.setChecked(true);
		}
		this.showSex = true;
		return this;
	}

	public AlertDialog setTitle(String title) {
		showTitle = true;
		// An empty string gets a placeholder title instead of a blank line.
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	public AlertDialog hideTitle() {
		showTitle = false;
		return this;
	}

	public AlertDialog hideNegButton() {
		showNegBtn = false;
		return this;
	}

	public AlertDialog setBackGround(int resId) {
		lLayout_bg.setBackgroundResource(resId);
		return this;
	}

	public AlertDialog setMsg(String msg) {
		showMsg = true;
		if ("".equals(msg)) {
			txt_msg.setText("内容");
		} else {
			txt_msg.setText(msg);
		}
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text,
			final View.OnClickListener listener) {
		showPosBtn = true;
		if ("".equals(text)) {
			btn_pos.setText("确定");
		} else {
			btn_pos.setText(text);
		}
		btn_pos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				// The caller's listener always runs first. In text mode the dialog stays open
				// after reporting the text, leaving dismissal to the caller. In sex mode it
				// reports the choice and closes. Otherwise it just closes.
				if (showEtPwd) {
					mListener.responseValue(et_pwd.getText()+"");
				}else if(showSex){
					mListener.responseValue(getSexValue());
					dismiss();
				} else {
					dismiss();
				}
			}
		});
		return this;
	}

	/**
	 * Forces plain text input. When focuse is true a fixed hint is added; when it is false the
	 * field cannot take focus.
	 */
	public AlertDialog setEditTextValue(boolean focuse, String value){
		if(et_pwd != null){
			// Plain text input.
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
			et_pwd.setText(value);
			et_pwd.setFocusable(focuse);
			if(focuse){
				et_pwd.setHint("请输入群聊名称");
			}
		}
		return this;
	}

	public AlertDialog setFileEditText(String value, String hintName){
		if(et_pwd != null){
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
			et_pwd.setText(value);
			et_pwd.setFocusable(true);
			et_pwd.setHint(hintName);
			// Puts the cursor after the preset text; value must not be null, since its length is
			// read.
			et_pwd.setSelection(value.length());
		}
		return this;
	}

	public AlertDialog setEditTextHint(String hint){
		if(et_pwd != null){
			et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
			et_pwd.setFocusable(true);
			et_pwd.setHint(hint);
		}
		return this;
	}

	/**
	 * Returns "1" for woman, "0" for man, and an empty string when neither button is checked.
	 */
	private String getSexValue() {
		String sex = "";
		if (radioBtn_woman.isChecked()) {
			sex = "1";
		} else if (radioBtn_man.isChecked()) {
			sex = "0";
		}
		return sex;
	}

	public AlertDialog setNegativeButton(String text,
			final View.OnClickListener listener) {
		showNegBtn = true;
		if ("".equals(text)) {
			btn_neg.setText("取消");
		} else {
			btn_neg.setText(text);
		}
		btn_neg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
		return this;
	}

	private void setLayout() {
		// With neither a title nor a message set, a default title is shown so the dialog never
		// appears empty.
		if (!showTitle && !showMsg) {
			txt_title.setText("提示");
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}

		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// The text field and the sex group each take the message's place. Sex mode also hides the
		// text field, so it wins when both modes are set.
		if (showEtPwd) {
			txt_msg.setVisibility(View.GONE);
			et_pwd.setVisibility(View.VISIBLE);
		}

		if (showSex) {
			txt_msg.setVisibility(View.GONE);
			et_pwd.setVisibility(View.GONE);
			radioGroup_sex.setVisibility(View.VISIBLE);
		}

		// With no button configured, a default confirm button is shown that only dismisses the
		// dialog.
		if (!showPosBtn && !showNegBtn) {
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		}

		// The divider line appears only when both buttons are shown.
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.actionsheet_middle_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.actionsheet_middle_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.actionsheet_middle_selector);
		}
	}

	public void setValueCallBackListener(
			ValueCallBackListener responseValueListener) {
		this.mListener = responseValueListener;
	}

	public AlertDialog showKeyboard(boolean showKeyboard) {
		this.showKeyboard = showKeyboard;
		return this;
	}

	public void show() {
		// Does nothing if builder() has not yet created the dialog.
		if(dialog != null){
			setLayout();
			dialog.show();
			if (showKeyboard) {
				showKeyboard();
			}
		}
	}

	public void dismiss() {
		// Dismissing a dialog that is not showing does nothing. The keyboard is hidden only in
		// text mode.
		if (null != dialog && dialog.isShowing()) {
			if (showEtPwd) {
				InputWindowUtil.forceHideInputWindow(context, et_pwd);
			}
			dialog.dismiss();
		}
	}

	/**
	 * 拦截返回键，返回键不会关闭对话框
	 */
	public AlertDialog setBackOnclickListener(){
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {  //键盘监听
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes every back key event, both down and up, so back never closes the
				// dialog; all other keys fall through to the default handling.
				return (keyCode==KeyEvent.KEYCODE_BACK);
			}
		});
		return this;
	}


	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		// This runs on the main thread 200 ms after show() returns.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				// Focusability is switched back on first because setEditTextValue with focuse
				// false turns it off, and requestFocus has no effect on a view that cannot take
				// focus.
				if (et_pwd != null) {
					et_pwd.setFocusable(true);
					et_pwd.setFocusableInTouchMode(true);
					et_pwd.requestFocus();
					InputMethodManager inputManager = (InputMethodManager)et_pwd.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(et_pwd, 0);
				}
			}
		}, 200);
	}
}
