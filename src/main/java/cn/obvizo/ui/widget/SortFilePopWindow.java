/*
 * Offers a popup for sorting files by time or by name, with a check mark beside the current
 * choice. It builds on BasePopupWindow and fills in its view-lookup and event-wiring hooks. Every
 * click closes the popup, and clicks on the sort rows also notify the OnPopOnClickListener and
 * move the mark.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvizo.R;

/**
 * File sort pop-up window
 */
public class SortFilePopWindow extends BasePopupWindow implements View.OnClickListener {

    private ImageView sortMarkTime;
    private ImageView sortMarkName;
    RelativeLayout mSortByName;
    RelativeLayout mSortByTime;
    LinearLayout mMissPop;
    /**
     * Outer layout
     */
    private View viewOutSide;

    /**
     * 点击事件接口实例
     */
    private OnPopOnClickListener mPopOnClickListener;

    public void setOnPopOnClickListener(OnPopOnClickListener popOnClickListener) {
	mPopOnClickListener = popOnClickListener;
    }

    public SortFilePopWindow(Context context, int width, int height) {
	// The layout is inflated without a parent and passed to the base class together with the
	// requested size.
	super(LayoutInflater.from(context).inflate(R.layout.sort_file_pop, null), width, height);
    }

    @Override
    public void init() {
    }

    @Override
    public void initViews() {
	sortMarkTime = (ImageView) findViewById(R.id.sortMarkTime);
	sortMarkName = (ImageView) findViewById(R.id.sortMarkName);
	mSortByName = (RelativeLayout) findViewById(R.id.sortbyname_rl);
	mSortByTime = (RelativeLayout) findViewById(R.id.sortbytime_rl);
	mMissPop = (LinearLayout) findViewById(R.id.sort);
	viewOutSide = findViewById(R.id.viewOutSide);
	//按时间排序
	sortMarkTime.setVisibility(View.VISIBLE);
    }

    @Override
    public void initEvents() {
	mSortByName.setOnClickListener(this);
	mSortByTime.setOnClickListener(this);
	mMissPop.setOnClickListener(this);
	// The sort panel and the outer area both fall to the default case in onClick, so tapping
	// either one only closes the popup.
	viewOutSide.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	dismiss();
	switch (v.getId()) {
	case R.id.sortbytime_rl:// Sort by time
	    // The mark moves only when a listener is set; without one, the shown choice stays as it
	    // was.
	    if (mPopOnClickListener != null) {
		mPopOnClickListener.onSortByTimeOnClick();
		sortMarkTime.setVisibility(View.VISIBLE);
		sortMarkName.setVisibility(View.GONE);
	    }
	    break;
	case R.id.sortbyname_rl:// Sort by name
	    if (mPopOnClickListener != null) {
		mPopOnClickListener.onSortByNameOnClick();
		sortMarkTime.setVisibility(View.GONE);
		sortMarkName.setVisibility(View.VISIBLE);
	    }
	    break;
	default:
	    break;
	}
    }

    /**
     * 点击事件回调接口
     * 
     */
    public interface OnPopOnClickListener {

	public void onSortByTimeOnClick();

	public void onSortByNameOnClick();
    }

}
