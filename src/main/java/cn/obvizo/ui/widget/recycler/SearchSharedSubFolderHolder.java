/*
 * Shows a sub folder of a shared folder in search results. The entry comes from the presenter's
 * cloud folder list and is a CloudFileInfo, but the row gets the shared folder listener. That
 * listener therefore gets a CloudFileInfo tag from these rows rather than the SharedFileInfo the
 * shared folder rows give it.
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
public class SearchSharedSubFolderHolder extends BindRecyclerHolder<BaseFileSearchPresenter> {

    @Bind(R.id.txtFileName)
    TextView txtFileName;

    public SearchSharedSubFolderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseFileSearchPresenter presenter) {
        super.bindView(position, presenter);

        CloudFileInfo sharedFileInfo = presenter.getCloudFolderItem(position);
        txtFileName.setText(sharedFileInfo.getName());

        itemView.setTag(sharedFileInfo);
        itemView.setOnClickListener(presenter.getSharedFolderItemClickListener());

    }


}
