/*
 * Shows one cloud folder per row with a checkbox, an icon and a name, reading the folder from the
 * presenter by position. bindView uses the folder's related id to choose a shared or plain folder
 * icon. It restores the checkbox from the presenter's selection, tags the row with the folder and
 * attaches the presenter's folder click listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.EditCloudFilePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_edit_cloudfolder)
public class EditCloudFolderHolder extends com.belvolor.recyclerutils.BindRecyclerHolder<EditCloudFilePresenter> {
    public EditCloudFolderHolder(View itemView) {
        super(itemView);
    }

    @Bind(R.id.chbSelect)
    CheckBox chbSelect;
    @Bind(R.id.imgFile)
    ImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;

    @Override
    public void bindView(int position, EditCloudFilePresenter presenter) {
        super.bindView(position, presenter);
        final CloudFileInfo file = presenter.getFolderItem(position);
        // Both branches set an image, so a recycled row never keeps the icon of the folder it
        // showed before.
        if (presenter.isSharedFolder(file.getRelatedid())) {
            imgFile.setImageResource(R.drawable.share_file);
        } else {
            imgFile.setImageResource(R.drawable.file);
        }
        txtFileName.setText(file.getName());

        // The selection comes from the same presenter method that file rows use, so a folder and a
        // file share one selection check.
        chbSelect.setChecked(presenter.getOptionFile(file));
        itemView.setTag(file);
        itemView.setOnClickListener(presenter.getFolderItemClickListener());

    }
}
