/*
 * A dropdown popup with like, comment and share rows, each sending its clicks to one listener that
 * dispatches on view id. The like icon and label live in static fields, so IsLike changes the
 * views of the most recently constructed instance and needs such an instance to exist first. In
 * "message" mode the comment row is hidden.
 */
package cn.obvizo.ui.fieldwork.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;

public class PopSelectShare extends PopupWindow {

	private View conentView;
	private RelativeLayout pop_like;
	private RelativeLayout pop_comment;
	private RelativeLayout pop_share;
	private static ImageView like_img;
	private static TextView islike;

	public PopSelectShare(Context context, View.OnClickListener itemsOnClick,
			String type) {
		super();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.fw_share_dialog, null);

		pop_like = (RelativeLayout) conentView.findViewById(R.id.pop_like);
		pop_comment = (RelativeLayout) conentView
				.findViewById(R.id.pop_comment);
		pop_share = (RelativeLayout) conentView.findViewById(R.id.pop_share);
		like_img = (ImageView) conentView.findViewById(R.id.like_img);
		islike = (TextView) conentView.findViewById(R.id.pop_islike);

		if ("message".equals(type)) {
			pop_comment.setVisibility(View.GONE);
		}

		// 设置按钮监听
		pop_like.setOnClickListener(itemsOnClick);
		pop_comment.setOnClickListener(itemsOnClick);
		pop_share.setOnClickListener(itemsOnClick);

		// 设置弹窗的View
		this.setContentView(conentView);
		// 设置弹窗的宽
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹窗的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹窗可点击
		this.setFocusable(true);
		// Focusable and dismissed by outside touches; the transparent background set below gives
		// the window a background, which PopupWindow needs on older Android versions to react to
		// outside touches.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹窗的背景
		this.setBackgroundDrawable(dw);

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
		} else {
			this.dismiss();
		}
	}

	public static void IsLike(boolean like) {
		if (like) {
			like_img.setImageResource(R.drawable.icon_like1);
			islike.setText("取消");
		} else {
			like_img.setImageResource(R.drawable.icon_like3);
			islike.setText("赞");
		}

	}
}
