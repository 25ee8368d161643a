/*
 * Holds the top row of the editable cloud file list, with four image views bound by @Bind.
 * bindView only calls the base class.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.EditCloudFilePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_edit_cloud_top)
public class EditCloudTopHolder extends com.belvolor.recyclerutils.BindRecyclerHolder<EditCloudFilePresenter> {
    public EditCloudTopHolder(View itemView) {
        super(itemView);
    }

    @Bind(R.id.folder_create)
    ImageView folderCreate;
    @Bind(R.id.file_upload)
    ImageView fileUpload;
    @Bind(R.id.file_sort)
    ImageView fileSort;
    @Bind(R.id.file_search)
    ImageView fileSearch;

    /**
     * No listener is attached to the four images here.
     */
    @Override
    public void bindView(int position, EditCloudFilePresenter presenter) {
        super.bindView(position, presenter);

    }
}
