/*
 * Row holder for a list of shared folders. It reads the folder from the presenter's
 * mSharedFileList, shows its icon, name, creator and creation time, sends row clicks to the
 * presenter's folder listener with the record as tag, and hides the more controls.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.SharedFileOperatePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 类名称：文件夹操作
 * 类描述：移动和拷贝的共享文件夹列表
 */
@HolderLayout(R.layout.item_share_folder)
public class SharedFolderOperateHolder extends BindRecyclerHolder<SharedFileOperatePresenter> {
    @Bind(R.id.imgFolder)
    RoundImageView imgFolder;
    @Bind(R.id.txtFolderName)
    TextView txtFolderName;
    @Bind(R.id.txtCreator)
    TextView txtCreator;
    @Bind(R.id.txtTime)
    TextView txtTime;
    @Bind(R.id.imgMore)
    ImageView imgMore;

    public SharedFolderOperateHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, SharedFileOperatePresenter presenter) {
        super.bindView(position, presenter);
        // Unlike ShareFolderHolder, there is no offset here: position 0 reads the first list
        // entry.
        SharedFileInfo sharedFileInfo = presenter.mSharedFileList.get(position);
        //int    role    权限  二级权限：2可查看|3可编辑
        if (sharedFileInfo.getRole() == 3) {
            // Any role other than 3 falls to the view-only icon, so every bind sets some icon and
            // a recycled row cannot keep a stale one.
            imgFolder.setImageResource(R.drawable.folder_edit);
        } else {
            imgFolder.setImageResource(R.drawable.folder_see);
        }
        txtFolderName.setText(sharedFileInfo.getFoldername());
        txtCreator.setText(sharedFileInfo.getRealname());
        txtTime.setText(DateUtil.TimeStamp2Date((long) (sharedFileInfo.getCreatetime()) * 1000));
        itemView.setTag(sharedFileInfo);
        itemView.setOnClickListener(presenter.getFolderItemClickListener());
        // The more icon and its txt_more label are hidden on each bind; txt_more is found by id
        // because no field is bound to it.
        imgMore.setVisibility(View.GONE);
        itemView.findViewById(R.id.txt_more).setVisibility(View.GONE);
    }
}
