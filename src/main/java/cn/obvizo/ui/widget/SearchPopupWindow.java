/*
 * Shows a full-screen search popup over an Activity, hiding an optional header view and dimming
 * the Activity window while it is open. show() builds a fresh view on each call, so setAdapter may
 * only be used after show(), and notifyDataSetChanged only after setAdapter. Typed text and
 * list-item clicks go to the PopSearchCallBack, which must be set before the user types or taps a
 * row. dismiss() shows the header again and restores full window opacity.
 */
package cn.obvizo.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.util.ObjectUtil;

public class SearchPopupWindow extends PopupWindow implements View.OnClickListener{

    private View mMenuView;
    private  TextView tv_cancel;
    private Context context;
    private ListView listView;
    private SearchEditText et_search;
    private BaseAdapter adapter;
    private PopSearchCallBack mListener;
    private String searchContent;
    private View head;
    private LinearLayout ll_search;
    private boolean isDismiss;
    private Window mWindow;

    public SearchPopupWindow(Context context,View head) {
	super(context);
	this.context = context;
	this.head = head;
	// The context must be an Activity, because its window is kept for dimming.
	mWindow = ((Activity)context).getWindow();
    }

    private void initView(){
	// Starts as true because the field is empty, so a tap on the search bar area closes the popup
	// until text is entered.
	isDismiss = true;
	if(ObjectUtil.isNotEmpty(head)){
	    head.setVisibility(View.GONE);
	}
	mMenuView = LayoutInflater.from(context).inflate(R.layout.aty_search_msg, null);
	tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
	listView = (ListView) mMenuView.findViewById(R.id.ls_search);
	et_search = (SearchEditText) mMenuView.findViewById(R.id.et_search);
	ll_search = (LinearLayout) mMenuView.findViewById(R.id.ll_search);
	tv_cancel.setOnClickListener(this);
	ll_search.setOnClickListener(this);
	//设置弹出窗体的View    
	this.setContentView(mMenuView);    
	//设置弹出窗体的宽    
	this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);    
	//设置弹出窗体的高    
	this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);    
	//设置弹出窗体可点击
	this.setFocusable(true);   
	//设置弹出窗体动画效果    
	this.setAnimationStyle(R.style.SearchPopwin_anim_style);    
	//背景窗口变暗
	WindowManager.LayoutParams params=mWindow.getAttributes();  
	// Dims the Activity window to 70% opacity; dismiss() sets it back to 1.
	params.alpha=0.7f;  
	((Activity)context).getWindow().setAttributes(params); 
	//设置弹出窗体的背景    
	this.setBackgroundDrawable(new BitmapDrawable());
	this.showAtLocation(tv_cancel, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	InputMethodManager inm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	// Toggles the soft keyboard, so it opens if it was hidden.
	inm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {
	    @SuppressLint("NewApi")
	    @Override
	    public void searchContent(String content) {
		searchContent = content;
		// Non-empty text gives the bar a white background and stops taps on it from closing the
		// popup. Empty text restores the label 取消, clears the background and lets a tap close the
		// popup again.
		if(content.length() >0){
		    ll_search.setBackgroundColor(Color.WHITE);
		    isDismiss = false;
		}else{
		    tv_cancel.setText("取消");
		    ll_search.setBackground(null);
		    isDismiss = true;
		}
		// Every text change is forwarded, including a change to empty text.
		mListener.searchContent(searchContent);
	    }
	});

	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		mListener.clickItem(position);
	    }
	});
    }
    public void setPopSearchListener(PopSearchCallBack callBack){
	this.mListener = callBack;
    }
    public void show(){
	initView();
    }
    public void setAdapter(BaseAdapter adapter){
	this.adapter = adapter;
	listView.setAdapter(adapter);
    }
    public void notifyDataSetChanged(){
	adapter.notifyDataSetChanged();
    }

    /**
     * Overridden so the header and the window opacity are restored before the popup closes.
     */
    @Override
    public void dismiss() {
	if(ObjectUtil.isNotEmpty(head)){
	    head.setVisibility(View.VISIBLE);
	}
	WindowManager.LayoutParams params=((Activity)context).getWindow().getAttributes();  
	params.alpha=1f;  
	((Activity)context).getWindow().setAttributes(params); 
	super.dismiss();
    }

    public interface PopSearchCallBack{
	public void searchContent(String text);
	public void clickItem(int position);
    }
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_cancel:
	    dismiss();
	    if(searchContent!=null && searchContent.length() > 0){
	    }
	    break;
	case R.id.ll_search:
	    // Closes the popup only while the search field is empty.
	    if(isDismiss){
	     dismiss();
	    }
	    break;
	default:
	    break;
	}
	
    }
}
