/*
 * Sets up the top bar of a cloud file list with four actions: create a folder, upload a file, sort
 * and search. bindView shows no data and ignores position; it only attaches one listener from the
 * presenter to each of the four areas.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.CloudFilePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_couldfile_top)
public class CloudFileTopHolder extends BindRecyclerHolder<CloudFilePresenter> {

    @Bind(R.id.rl_folder_create)
    View vFolderCreate;

    @Bind(R.id.rl_file_upload)
    View vFileUpload;

    @Bind(R.id.rl_file_sort)
    View vFileSort;

    @Bind(R.id.rl_file_search)
    View vFileSearch;

    @Bind(R.id.file_sort)
    ImageView fileSort;

    @Bind(R.id.h_spilt)
    View hSpilt;

    public CloudFileTopHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CloudFilePresenter presenter) {
        vFolderCreate.setOnClickListener(presenter.getCreateFolderOnClickListener());
        vFileUpload.setOnClickListener(presenter.getUploadFileOnClickListener());
        // The sort area carries the sort icon as its tag, giving the sort listener a way to reach
        // that icon from the clicked area.
        vFileSort.setTag(fileSort);
        vFileSort.setOnClickListener(presenter.getSortFileOnClickListener());
        vFileSearch.setOnClickListener(presenter.getSearchFileOnClickListener());
    }
}
