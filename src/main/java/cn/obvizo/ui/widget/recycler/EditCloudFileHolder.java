/*
 * Shows one cloud file per row in a selectable list, with a checkbox and the file's icon, name,
 * size and creation date. bindView takes the file from the presenter by position, tags the row
 * with it and gives the row the presenter's file click listener. The checkbox shows whatever the
 * presenter reports as the selection for that file.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.EditCloudFilePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Date;

@HolderLayout(R.layout.item_edit_cloudfile)
public class EditCloudFileHolder extends com.belvolor.recyclerutils.BindRecyclerHolder<EditCloudFilePresenter> {
    public EditCloudFileHolder(View itemView) {
        super(itemView);
    }

    @Bind(R.id.chbSelect)
    CheckBox chbSelect;
    @Bind(R.id.imgFile)
    RoundImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;
    @Bind(R.id.txtFileSize)
    TextView txtFileSize;
    @Bind(R.id.txtTime)
    TextView txtTime;

    @Override
    public void bindView(int position, EditCloudFilePresenter presenter) {
        super.bindView(position, presenter);
        final CloudFileInfo file = presenter.getFileItem(position);
        imgFile.setImageResource(FileUtils.getFileIconResourceId(file.getName()));
        txtFileName.setText(file.getName());
        txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), file.getSize()));
        // createtime is treated as seconds. The 1000L makes the product a long, so 1,500,000,000
        // seconds becomes 1,500,000,000,000 ms without int overflow.
        txtTime.setText(DateUtil.getYearMonDay(new Date(file.getCreatetime() * 1000L)));
        itemView.setTag(file);
        // The checked state is set again on every bind, so a recycled row does not keep the
        // previous file's tick.
        chbSelect.setChecked(presenter.getOptionFile(file));
        itemView.setOnClickListener(presenter.getFileItemClickListener());
    }
}
