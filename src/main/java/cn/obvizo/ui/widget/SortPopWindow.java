/*
 * Shows a popup with three sort rows (by name, by the row with id sortbyfavs_rl, and by time),
 * marks the chosen one and reports a tap to a listener. The constructor inflates the sort layout
 * for BasePopupWindow, and initViews looks up the marks and rows. initEvents sends clicks from the
 * rows, the container and the outside view to onClick, which always dismisses first.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvizo.R;

public class SortPopWindow extends BasePopupWindow implements View.OnClickListener
{
    RelativeLayout mSortByName;
    RelativeLayout mSortByCompany;
    RelativeLayout mSortByTime;
    LinearLayout mMissPop;
    private OnPopOnClickListener mPopOnClickListener;
    /**
     * sortMarkCorp is the image with id sortMarkCrop and goes with the sortbyfavs_rl row.
     */
    private ImageView sortMarkName,sortMarkCorp,sortMarkTime;
    private View viewOutSide;
    /**
     * One callback per row; onSortByFavsOnClick fires for the row held in mSortByCompany.
     */
    public interface OnPopOnClickListener
    {
        void onSortByNameOnClick();

        void onSortByFavsOnClick();

        void onSortByTimeOnClick();
    }

    public SortPopWindow(Context context, int width, int height)
    {
        super(LayoutInflater.from(context).inflate(R.layout.sort, null), width, height);
    }



    @Override
    public void initViews()
    {
        sortMarkTime = (ImageView) findViewById(R.id.sortMarkTime);
        sortMarkCorp = (ImageView) findViewById(R.id.sortMarkCrop);
        sortMarkName = (ImageView) findViewById(R.id.sortMarkName);
        mSortByName = (RelativeLayout) findViewById(R.id.sortbyname_rl);
        mSortByCompany = (RelativeLayout) findViewById(R.id.sortbyfavs_rl);
        mSortByTime = (RelativeLayout) findViewById(R.id.sortbytime_rl);
        mMissPop = (LinearLayout) findViewById(R.id.sort);
        viewOutSide = findViewById(R.id.viewOutSide);
        // Only the name mark is set here; the time and sortMarkCrop marks keep whatever visibility
        // the layout gives them.
        sortMarkName.setVisibility(View.VISIBLE);
    }


    @Override
    public void initEvents()
    {
        mSortByName.setOnClickListener(this);
        mSortByCompany.setOnClickListener(this);
        mSortByTime.setOnClickListener(this);
        mMissPop.setOnClickListener(this);
        viewOutSide.setOnClickListener(this);
    }

    @Override
    public void init()
    {

    }



    @Override
    public void onClick(View v)
    {
        // Taps on mMissPop or viewOutSide match no case, so they only close the popup.
        dismiss();
        switch (v.getId())
        {
            case R.id.sortbytime_rl://按时间排列
                // Each case calls the listener first, then leaves only its own mark visible;
                // without a listener nothing but the dismiss happens.
                if (mPopOnClickListener != null)
                {
                    mPopOnClickListener.onSortByTimeOnClick();
                    sortMarkTime.setVisibility(View.VISIBLE);
                    sortMarkCorp.setVisibility(View.GONE);
                    sortMarkName.setVisibility(View.GONE);

                }
                break;
            case R.id.sortbyname_rl://按名称排列
                if (mPopOnClickListener != null)
                {
                    mPopOnClickListener.onSortByNameOnClick();
                    sortMarkTime.setVisibility(View.GONE);
                    sortMarkCorp.setVisibility(View.GONE);
                    sortMarkName.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.sortbyfavs_rl://按公司名称排列
                if (mPopOnClickListener != null)
                {
                    mPopOnClickListener.onSortByFavsOnClick();
                    sortMarkTime.setVisibility(View.GONE);
                    sortMarkCorp.setVisibility(View.VISIBLE);
                    sortMarkName.setVisibility(View.GONE);

                }
                break;
        }
    }


    public void setOnPopOnClickListener(OnPopOnClickListener onPopOnClickListener)
    {
        mPopOnClickListener = onPopOnClickListener;
    }


}
