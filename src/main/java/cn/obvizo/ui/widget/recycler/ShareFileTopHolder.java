/*
 * Header row holder that hooks the search and sort areas up to click listeners supplied by the
 * presenter. Of its five bound views, only rlSearch, rlSort and txtDesc are touched when binding,
 * and the position is not used.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseSharedToMePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_sharefile_top)
public class ShareFileTopHolder extends BindRecyclerHolder<BaseSharedToMePresenter> {
    @Bind(R.id.rl_search)
    RelativeLayout rlSearch;
    @Bind(R.id.txtDesc)
    TextView txtDesc;
    @Bind(R.id.rl_sort)
    RelativeLayout rlSort;
    @Bind(R.id.ll_laytop)
    LinearLayout llLaytop;
    @Bind(R.id.h_spilt)
    View hSpilt;

    public ShareFileTopHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, BaseSharedToMePresenter presenter) {
        rlSearch.setOnClickListener(presenter.getSearchFileOnClickListener());
        // Storing the description TextView as the sort area's tag lets the sort click listener
        // reach that text view through the clicked view alone.
        rlSort.setTag(txtDesc);
        rlSort.setOnClickListener(presenter.getSortFileOnClickListener());
    }
}
