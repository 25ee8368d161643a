/*
 * Shows one selectable file per row for FileSendPresenter, reusing the item_edit_cloudfile layout.
 * bindView takes the file by position and fills the icon, name, formatted size and creation date.
 * It then sets the checkbox from the presenter's selection, tags the row with the file and
 * attaches the presenter's file click listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.ui.mvp.FileSendPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Date;

@HolderLayout(R.layout.item_edit_cloudfile)
public class FileOperateSelectHolder extends BindRecyclerHolder<FileSendPresenter> {
    public FileOperateSelectHolder(View itemView) {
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
    public void bindView(int position, FileSendPresenter presenter) {
        super.bindView(position, presenter);
        // The position indexes the presenter's file list, so it must lie inside the range of that
        // list.
        final CloudFileInfo file = presenter.getFileItem(position);
        imgFile.setImageResource(FileUtils.getFileIconResourceId(file.getName()));
        txtFileName.setText(file.getName());
        txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), file.getSize()));
        // The 1000L turns the seconds value into a long millisecond count, so 1,600,000,000
        // seconds becomes 1,600,000,000,000 ms.
        txtTime.setText(DateUtil.getYearMonDay(new Date(file.getCreatetime() * 1000L)));
        itemView.setTag(file);
        // The checked state is set again on each bind, because recycled rows would otherwise keep
        // the previous file's tick.
        chbSelect.setChecked(presenter.getOptionFile(file));
        itemView.setOnClickListener(presenter.getFileItemClickListener());
    }
}
