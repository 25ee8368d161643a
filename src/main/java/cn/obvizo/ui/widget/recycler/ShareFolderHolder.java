/*
 * Row holder for one folder in the shared-to-me list. It reads the folder record from the
 * presenter's mSharedList, sets a role-dependent icon, the name, creator and creation time, and
 * attaches the presenter's more-button and row listeners, with the record stored as each view's
 * tag.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.ui.mvp.BaseSharedToMePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_share_folder)
public class ShareFolderHolder extends BindRecyclerHolder<BaseSharedToMePresenter> {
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

    public ShareFolderHolder(View itemView) {
        super(itemView);


    }

    @Override
    public void bindView(int position, BaseSharedToMePresenter presenter) {
        super.bindView(position, presenter);
        // Adapter positions run one ahead of list indexes here: position 3 reads mSharedList index
        // 2, so this holder must never be bound at position 0.
        SharedFileInfo sharedFileInfo = presenter.mSharedList.get(position - 1);
        //int    role    权限  二级权限：2可查看|3可编辑
        if (sharedFileInfo.getRole() == 2) {
            imgFolder.setImageResource(R.drawable.folder_see);

        } else if (sharedFileInfo.getRole() == 3) {
            imgFolder.setImageResource(R.drawable.folder_edit);
        }
        txtFolderName.setText(sharedFileInfo.getFoldername());
        txtCreator.setText(sharedFileInfo.getRealname());
        // The creation time is widened to long before being multiplied by 1000, seconds to
        // milliseconds, so large values cannot overflow int; 1500000000 becomes 1500000000000.
        txtTime.setText(DateUtil.TimeStamp2Date((long) (sharedFileInfo.getCreatetime()) * 1000));
        imgMore.setTag(sharedFileInfo);
        imgMore.setOnClickListener(presenter.getSharedFolderMoreOnClickListener());
        itemView.setTag(sharedFileInfo);
        itemView.setOnClickListener(presenter.getFolderItemClickListener());

    }
}
