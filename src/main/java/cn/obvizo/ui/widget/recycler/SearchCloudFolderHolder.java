/*
 * Shows one cloud folder in search results. bindView takes the folder entry for this position from
 * the presenter and displays its name. It stores the entry as the row's tag before attaching the
 * presenter's folder click listener, so each tap comes from a view that carries the entry it
 * shows.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.BaseFileSearchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_search_folder)
public class SearchCloudFolderHolder extends BindRecyclerHolder<BaseFileSearchPresenter> {

    @Bind(R.id.txtFileName)
    TextView txtFileName;

    public SearchCloudFolderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseFileSearchPresenter presenter) {
        super.bindView(position, presenter);
        CloudFileInfo cloudFileInfo = presenter.getCloudFolderItem(position);
        txtFileName.setText(cloudFileInfo.getName());
        itemView.setTag(cloudFileInfo);
        itemView.setOnClickListener(presenter.getCloudFolderItemClickListener());
    }
}
