/*
 * Shows one folder in a list driven by CloudFileOperatePresenter. bindView reads the folder
 * straight from the presenter's mFolderList by position, so position must be a valid index into
 * that list, then shows the folder name and attaches the presenter's folder click listener to the
 * row.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.CloudFileOperatePresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_cloudfolder_operate)
public class CloudFolderOperateHolder extends BindRecyclerHolder<CloudFileOperatePresenter> {

    @Bind(R.id.imgFolder)
    ImageView imgFolder;

    @Bind(R.id.txtFolderName)
    TextView txtFolderName;

    public CloudFolderOperateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CloudFileOperatePresenter presenter) {
        super.bindView(position, presenter);
        CloudFileInfo fileInfo = presenter.mFolderList.get(position);
        txtFolderName.setText(fileInfo.getName());
        // The row's tag holds the folder so the shared listener can tell which one was picked.
        itemView.setTag(fileInfo);
        itemView.setOnClickListener(presenter.getFolderItemClickListener());
    }

}
