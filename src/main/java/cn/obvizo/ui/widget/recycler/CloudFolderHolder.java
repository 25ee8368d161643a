/*
 * Fills one folder row of a cloud file cabinet list with its name and an icon. bindView reads the
 * folder from the presenter by position, lets the presenter decide from the folder's related id
 * whether it is shared, and attaches the presenter's folder listeners to the More button and the
 * row.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.BaseFileCabinetPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_cloudfolder)
public class CloudFolderHolder extends BindRecyclerHolder<BaseFileCabinetPresenter> {

    @Bind(R.id.imgFile)
    ImageView imgFile;

    @Bind(R.id.txtFileName)
    TextView txtFileName;

    @Bind(R.id.imgMore)
    ImageView imgMore;

    public CloudFolderHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseFileCabinetPresenter presenter) {
        CloudFileInfo fileInfo = presenter.getFolderItem(position);
        // A shared folder gets the share_file icon, any other the plain file icon.
        if (presenter.isSharedFolder(fileInfo.getRelatedid())) {
            imgFile.setImageResource(R.drawable.share_file);
        } else {
            imgFile.setImageResource(R.drawable.file);
        }
        txtFileName.setText(fileInfo.getName());
        // The folder info is the tag of both clickable views so the shared listeners can tell
        // which folder was clicked.
        imgMore.setTag(fileInfo);
        imgMore.setOnClickListener(presenter.getFolderMoreOnClickListener());
        itemView.setTag(fileInfo);
        itemView.setOnClickListener(presenter.getFolderItemClickListener());
    }

}
