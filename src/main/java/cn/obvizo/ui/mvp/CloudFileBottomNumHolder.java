/*
 * Footer row of the cloud file list, inflated from item_cloudfile_bottom; each bind copies the
 * presenter's bottom text into the count label injected through the Bind annotation.
 */
package cn.obvizo.ui.mvp;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 底部视图holder
 */

@HolderLayout(R.layout.item_cloudfile_bottom)
public class CloudFileBottomNumHolder extends BindRecyclerHolder<CloudFilePresenter> {

   @Bind(R.id.tv_file_num)
    TextView tvFileNum;

    public CloudFileBottomNumHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CloudFilePresenter presenter) {
        tvFileNum.setText(presenter.getBottomTextString());

    }
}
