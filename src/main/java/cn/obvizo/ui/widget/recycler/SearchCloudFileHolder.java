/*
 * Shows one cloud file in search results. bindView reads the file entry for the position from the
 * presenter and fills in the icon, name, readable size and creation day. It hides the more
 * controls and gives the row the presenter's folder item listener, with the entry as the row's
 * tag.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.CloudFileSearchPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Date;

@HolderLayout(R.layout.item_cloud_file)
public class SearchCloudFileHolder extends BindRecyclerHolder<CloudFileSearchPresenter> {

    @Bind(R.id.imgFile)
    RoundImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;
    @Bind(R.id.txtFileSize)
    TextView txtFileSize;
    @Bind(R.id.txtTime)
    TextView txtTime;
    @Bind(R.id.imgMore)
    ImageView imgMore;

    public SearchCloudFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, CloudFileSearchPresenter presenter) {
        super.bindView(position, presenter);

        CloudFileInfo cloudFileInfo = presenter.getCloudFileItem(position);
        // txt_more is not a bound field, so it is found by id on each bind; both it and imgMore
        // are hidden for search rows.
        imgMore.setVisibility(View.GONE);
        itemView.findViewById(R.id.txt_more).setVisibility(View.GONE);
        imgFile.setImageResource(FileUtils.getFileIconResourceId(cloudFileInfo.getName()));
        txtFileName.setText(cloudFileInfo.getName());
        txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), cloudFileInfo.getSize()));
        // Creation time is in seconds; times 1000L gives milliseconds in long arithmetic, so
        // 1500000000 becomes 1500000000000 before it reaches Date.
        txtTime.setText(DateUtil.getYearMonDay(new Date(cloudFileInfo.getCreatetime() * 1000L)));

        itemView.setTag(cloudFileInfo);
        itemView.setOnClickListener(presenter.getCloudFolderItemClickListener());

    }
}
