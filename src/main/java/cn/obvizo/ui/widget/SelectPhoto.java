/*
 * Bottom popup offering take-photo, pick-photo and cancel over a translucent background. Both
 * photo options share the caller's click listener, which can tell them apart by view id; cancel
 * and a release above the menu panel dismiss the popup.
 */
package cn.obvizo.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvizo.R;

public class SelectPhoto extends PopupWindow {
    private TextView mPickPhoto;
    private TextView mTakePhoto;
    private TextView mCancel;
    private View mMenuView;

    public SelectPhoto(Activity context, View.OnClickListener onItemClick) {
        super(context);

        LayoutInflater manager = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = manager.inflate(R.layout.selectphoto, null);

        mTakePhoto = (TextView) mMenuView.findViewById(R.id.takePhoto);
        mPickPhoto = (TextView) mMenuView.findViewById(R.id.pickPhoto);
        mCancel = (TextView) mMenuView.findViewById(R.id.cancel);

        // 取消按钮
        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 销毁弹出框
                dismiss();
            }
        });

        // 设置按钮监听
        // 分别为拍照和相册的监听
        mTakePhoto.setOnClickListener(onItemClick);
        // Nothing here dismisses the popup for these two buttons; only cancel and the
        // outside-touch check do.
        mPickPhoto.setOnClickListener(onItemClick);

        // 设置MenuView
        this.setContentView(mMenuView);

        // 设置Popwindow的大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出Popwindow可以获得焦点
        this.setFocusable(true);

        // 设置Popwindow动画
        this.setAnimationStyle(R.style.AnimBottom);

        // 半透明黑色背景
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // Popwindow setBackgroundDrawable
        this.setBackgroundDrawable(dw);

        // 为Popwindow添加OnTouch监听事件
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // 获取弹出布局的顶部位置
                int height = mMenuView.findViewById(R.id.pop_layout_backgroud).getTop();
                // 获取Touch的y坐标
                int y = (int) event.getY();
                // 判断是否为离开
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 如果小于布局的顶部位置，则表示触点在它的区外
                    if (y < height)
                        // 销毁Popwindow
                        dismiss();
                }

                // Returning true keeps the rest of the gesture coming through ACTION_UP; returning
                // false on ACTION_DOWN would stop later events from reaching this listener.
                return true;
            }
        });

    }
}
