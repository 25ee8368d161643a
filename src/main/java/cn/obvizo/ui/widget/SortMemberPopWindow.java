/*
 * Shows a popup with two member sort rows, default order and by name, puts a check mark beside the
 * current one, and passes a tap on either row to a listener. The constructor inflates
 * sort_member_pop and hands it to BasePopupWindow. initViews looks up the views and picks the
 * visible mark. initEvents routes clicks from both rows, the sort container and the outside area
 * to onClick. Each click closes the popup before anything else happens.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvizo.R;

/**
 * Des:普通成员排序
 */


public class SortMemberPopWindow extends BasePopupWindow implements View.OnClickListener
{
    private static final String TAG = "SortMemberPopWindow";
    /**按序排列*/
    RelativeLayout mSortByName;
    /**默认排列*/
    RelativeLayout mSortByTime;
    LinearLayout mMissPop;
    private OnPopOnClickListener mPopOnClickListener;
    private ImageView sortMarkDefault,sortMarkName;
    private View viewOutSide;
    /**
     * True while the default-order mark is shown, false while the by-name mark is.
     */
    private boolean isDefaultSort;
    /**
     * Receiver for the two sort choices; the default choice comes from the sortbytime_rl row.
     */
    public interface OnPopOnClickListener
    {
        void onSortByDefaultOnClick();
        void onSortByNameOnClick();
    }

    /**
     * isDefaultSort decides which of the two check marks initViews shows; a choice made in the popup
     * replaces it.
     */
    public SortMemberPopWindow(Context context, int width, int height,boolean isDefaultSort)
    {
        super(LayoutInflater.from(context).inflate(R.layout.sort_member_pop, null), width, height);
        this.isDefaultSort = isDefaultSort;
        Log.e(TAG, "SortMemberPopWindow: ============isdefault sort" + isDefaultSort);
    }



    @Override
    public void initViews()
    {
        sortMarkDefault = (ImageView) findViewById(R.id.sortMarkDefault);
        sortMarkName = (ImageView) findViewById(R.id.sortMarkName);
        mSortByName = (RelativeLayout) findViewById(R.id.sortbyname_rl);
        mSortByTime = (RelativeLayout) findViewById(R.id.sortbytime_rl);
        mMissPop = (LinearLayout) findViewById(R.id.sort);
        viewOutSide = findViewById(R.id.viewOutSide);
        // Exactly one of the two marks ends up visible.
        if (isDefaultSort){
            sortMarkName.setVisibility(View.GONE);
            sortMarkDefault.setVisibility(View.VISIBLE);
        }else{
            sortMarkDefault.setVisibility(View.GONE);
            sortMarkName.setVisibility(View.VISIBLE);

        }
    }


    @Override
    public void initEvents()
    {
        mSortByName.setOnClickListener(this);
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
        // Dismissing first means taps on the container or the outside view, which match no case
        // below, still close the popup.
        dismiss();
        switch (v.getId())
        {
            case R.id.sortbytime_rl://默认排列
                // With no listener set, a row tap only closes the popup; neither the mark nor
                // isDefaultSort changes.
                if (mPopOnClickListener != null)
                {
                    mPopOnClickListener.onSortByDefaultOnClick();
                    isDefaultSort = true;
                    sortMarkDefault.setVisibility(View.VISIBLE);
                    sortMarkName.setVisibility(View.GONE);

                }
                break;
            case R.id.sortbyname_rl://按名称排列
                if (mPopOnClickListener != null)
                {
                    mPopOnClickListener.onSortByNameOnClick();
                    isDefaultSort = false;
                    sortMarkDefault.setVisibility(View.GONE);
                    sortMarkName.setVisibility(View.VISIBLE);

                }
                break;
        }
    }


    public void setOnPopOnClickListener(OnPopOnClickListener onPopOnClickListener)
    {
        mPopOnClickListener = onPopOnClickListener;
    }


}
