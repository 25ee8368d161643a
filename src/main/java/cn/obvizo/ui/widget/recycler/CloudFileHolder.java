/*
 * Fills one file row of a cloud file cabinet list: an icon chosen from the file name, the name, a
 * readable size and the creation day. bindView reads the item from the presenter by position and
 * attaches the presenter's listeners to both the More button and the whole row.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.BaseFileCabinetPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Date;

@HolderLayout(R.layout.item_cloud_file)
public class CloudFileHolder extends BindRecyclerHolder<BaseFileCabinetPresenter> {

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

    public CloudFileHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, BaseFileCabinetPresenter presenter) {
        CloudFileInfo fileInfo = presenter.getFileItem(position);
        imgFile.setImageResource(FileUtils.getFileIconResourceId(fileInfo.getName()));
        txtFileName.setText(fileInfo.getName());
        txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), fileInfo.getSize()));
        // The creation time is in seconds and Date takes milliseconds; 1000L keeps the product in
        // long arithmetic, since for example 1,500,000,000 s times 1000 is far above the int limit
        // of 2,147,483,647.
        txtTime.setText(DateUtil.getYearMonDay(new Date(fileInfo.getCreatetime() * 1000L)));
        // Both clickable views carry the file info as tag, so the listeners, which come from the
        // presenter and are shared across rows, can recover this row's file from the clicked view.
        imgMore.setTag(fileInfo);
        imgMore.setOnClickListener(presenter.getFileMoreOnClickListener());
        itemView.setTag(fileInfo);
        itemView.setOnClickListener(presenter.getFileItemClickListener());
    }

}
