/*
 * Shows a small transparent popup with like, comment and share rows, and sends clicks on all three
 * rows to one listener supplied by the caller. The constructor inflates the layout, wires the rows
 * and configures the window, and showPopupWindow toggles the popup below an anchor view. The like
 * icon and its label are held in static fields, so IsLike updates the views of whichever instance
 * was constructed last, and at least one instance must exist before it is called.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;

/**
 * 点赞、评论和分享的PopupWindow
 */
public class PopSelectShare extends PopupWindow {
    private View conentView;

    private static ImageView like_img;
    private static TextView islike;
    private RelativeLayout pop_like;
    private RelativeLayout pop_comment;
    private RelativeLayout pop_share;

    public PopSelectShare(Context context, View.OnClickListener itemsOnClick, String code) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.fw_share_dialog, null);

        pop_like = (RelativeLayout) conentView.findViewById(R.id.pop_like);
        pop_comment = (RelativeLayout) conentView.findViewById(R.id.pop_comment);
        pop_share = (RelativeLayout) conentView.findViewById(R.id.pop_share);
        like_img = (ImageView) conentView.findViewById(R.id.like_img);
        islike = (TextView) conentView.findViewById(R.id.pop_islike);
        // When code is "message" the comment row is set to GONE so it takes no space; any other
        // value, null included, keeps all three rows.
        if("message".equals(code)) {
            pop_comment.setVisibility(View.GONE);
        }
        pop_like.setOnClickListener(itemsOnClick);
        pop_comment.setOnClickListener(itemsOnClick);
        pop_share.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with focusability, this lets a tap outside the popup close it.
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View parent) {
        // Acts as a toggle, so a second call while the popup is showing closes it.
        if (!this.isShowing()) {
            // 该处控制PopupWindow的显示位置
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
        } else {
            this.dismiss();
        }
    }
    /**
     * Passing true shows the filled icon with the label 取消, and passing false shows the other icon
     * with 赞.
     */
    public static void  IsLike(boolean islikes){
        if (islikes) {//如果自己喜欢
            like_img.setImageResource(R.drawable.icon_like1);
            islike.setText("取消");
        } else {
            like_img.setImageResource(R.drawable.icon_like3);
            islike.setText("赞");
        }
    }
}
