/*
 * Shows one shared folder in search results, using the same folder layout as the cloud folder
 * rows. bindView reads the shared entry for this position and displays its folder name. It then
 * tags the row with that entry and attaches the presenter's shared folder listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.BaseFileSearchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_search_folder)
public class SearchSharedFolderHolder extends BindRecyclerHolder<BaseFileSearchPresenter> {

    @Bind(R.id.txtFileName)
    TextView txtFileName;

    public SearchSharedFolderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseFileSearchPresenter presenter) {
        super.bindView(position, presenter);

        SharedFileInfo sharedFileInfo = presenter.getSharedFolderItem(position);
        txtFileName.setText(sharedFileInfo.getFoldername());

        itemView.setTag(sharedFileInfo);
        itemView.setOnClickListener(presenter.getSharedFolderItemClickListener());

    }


}
