/*
 * Row holder whose only job is to put the presenter's bottom text string into its single TextView;
 * it keeps no state of its own and sets no listeners.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseSharedToMePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_cloudfile_bottom)
public class ShareFileBottomNumHolder extends BindRecyclerHolder<BaseSharedToMePresenter> {
    @Bind(R.id.tv_file_num)
    TextView tvFileNum;

    public ShareFileBottomNumHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, BaseSharedToMePresenter presenter) {
        super.bindView(position, presenter);
        // The text is fetched from the presenter on every bind, so a change there shows up the
        // next time this row is bound.
        tvFileNum.setText(presenter.getBottomTextString());
    }
}
