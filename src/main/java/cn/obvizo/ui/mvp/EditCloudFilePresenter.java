/*
 * Edit-mode version of the cloud file list. It registers edit holders for the top, file and folder
 * rows, and after attach shows five action views (download, copy, move, share, delete). Tapping a
 * file or a folder selects it through setSelectCloudFile instead of opening it.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.view.ICloudFileView;
import cn.obvizo.ui.widget.recycler.EditCloudFileHolder;
import cn.obvizo.ui.widget.recycler.EditCloudFolderHolder;
import cn.obvizo.ui.widget.recycler.EditCloudTopHolder;

/**
 * 云盘编辑model
 */
public class EditCloudFilePresenter extends CloudFilePresenter {

    public EditCloudFilePresenter() {
        registViewTemplate(ITEM_TOP, EditCloudTopHolder.class);
        registViewTemplate(ITEM_FILE, EditCloudFileHolder.class);
        registViewTemplate(ITEM_FOLDER, EditCloudFolderHolder.class);
    }

    @Override
    public void attach(ICloudFileView view) {
        super.attach(view);
        // These run after super.attach because mView is only available from that point.
        mView.showViewByIds(R.id.no_download_file);
        mView.showViewByIds(R.id.no_copy_file);
        mView.showViewByIds(R.id.no_move_file);
        mView.showViewByIds(R.id.no_share_file);
        mView.showViewByIds(R.id.no_delete_file);
    }

    @Override
    public boolean isEditMode() {
        return true;
    }

    @Override
    public View.OnClickListener getFileItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                // The tag must be a CloudFileInfo; the selection state itself is kept by
                // setSelectCloudFile.
                setSelectCloudFile(cloudFileInfo);
            }
        };
    }

    @Override
    public View.OnClickListener getFolderItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                // Folders are selected in the same way; a tap does not open them.
                setSelectCloudFile(cloudFileInfo);
            }
        };
    }
}
