/*
 * Builds a full-width popup holding a search bar; tapping the bar opens the contact search screen
 * for the id passed to the constructor. The window is built once in the constructor, and
 * setSearchText only changes the bar's text afterwards.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.ui.activity.contact.SearchPbAty;
import cn.obvizo.util.Tools;

/**
 * 标题头部下拉式搜索控件
 * 
 */

public class SearchTitlePopupWindow extends PopupWindow {

    private LinearLayout ll_search;
    private TextView tv_search;
    private View conentView;
    private Context context;
    private String id;

    public SearchTitlePopupWindow(Context context,String id) {
	super(context);
	this.context = context;
	this.id = id;
	initView();
    }
    private void initView(){
	LayoutInflater mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	conentView = mInflater.inflate(R.layout.view_search, null);
	ll_search = (LinearLayout) conentView.findViewById(R.id.ll_search);
	tv_search = (TextView) conentView.findViewById(R.id.tv_search);
	// The text set here begins with 搜索 itself.
	conentView.findViewById(R.id.tv_search_label).setVisibility(View.GONE);
	// Each tap starts the search screen with the constructor's id under "pbid" and the type
	// "Member".
	ll_search.setOnClickListener(new View.OnClickListener() {

	    @Override
	    public void onClick(View arg0) {
		Bundle bundle=new Bundle();
		bundle.putString("type", "Member");
		bundle.putString("pbid", id);
		Tools.changeActivity(context, SearchPbAty.class, bundle);
	    }
	});
	// 设置弹出窗体的View
	this.setContentView(conentView);
	// 设置弹出窗体的宽
	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	// 设置弹出窗体的高
	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
	// 设置弹出窗体不可获取焦点
	this.setFocusable(false);
	// The popup is neither focusable nor outside-touchable, so it does not take keyboard focus and
	// taps outside it do not close it.
	this.setOutsideTouchable(false);
	// 设置弹出窗体的背景
	this.setBackgroundDrawable(new BitmapDrawable());
	this.setAnimationStyle(R.style.popwin_anim_style);
	// 刷新状态
	this.update();

    }
    public void setSearchText(String text){
	tv_search.setText(text);
    }
}
