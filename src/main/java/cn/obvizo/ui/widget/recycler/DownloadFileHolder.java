/*
 * Shows one download record per row, read by position from the presenter's download list. bindView
 * first picks whether the row carries a section header, using the download manager's count of
 * active downloads. It then sets the icon, the right-hand action, the size text and the click
 * handling according to whether the record has finished. It attaches the presenter's listeners and
 * tags views with the record.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.ui.mvp.DownloadFilePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Locale;

@HolderLayout(R.layout.item_download_file)
public class DownloadFileHolder extends com.belvolor.recyclerutils.BindRecyclerHolder<DownloadFilePresenter> {
    public DownloadFileHolder(View itemView) {
        super(itemView);
    }

    @Bind(R.id.imgFile)
    RoundImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;
    @Bind(R.id.txtFileSize)
    TextView txtFileSize;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(value = R.id.tv_label)
    TextView tvLabel;

    @Override
    public void bindView(int position, DownloadFilePresenter presenter) {
        super.bindView(position, presenter);
        FileNetRecord fileNetRecord = presenter.getDownloadRecordList().get(position);
        // The headers assume that unfinished records come first in the list. With 2 downloading
        // and 5 records, an unfinished row at position 0 shows "in progress (2)", position 2 shows
        // "completed (3)", and every other row hides the label.
        int downloadingCount = FileDownloadManager.getInstance().getDownloadingCount();
        // state 4 means the download has finished
        if (position == 0 && fileNetRecord.getState() != FileNetRecord.DOWNLOAD_FINISHED) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(String.format(Locale.CHINA, "正在进行 (%d)", downloadingCount));
        } else if (position == downloadingCount) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(String.format(Locale.CHINA, "已完成 (%d)", presenter.getDownloadRecordList().size() - downloadingCount));
        } else {
            tvLabel.setVisibility(View.GONE);
        }


        // The record is set as the tag, so a listener that serves many rows can read from the
        // clicked view which record it belongs to.
        ivRight.setTag(fileNetRecord);
        if (fileNetRecord.getState() == FileNetRecord.DOWNLOAD_FINISHED) {
            ivRight.setImageResource(R.drawable.ic_do);
            ((TextView) itemView.findViewById(R.id.tv_right)).setText("更多");
            ivRight.setOnClickListener(presenter.obtainOnCompeleteMoreListener());
            txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), fileNetRecord.getSize()));
            itemView.setTag(fileNetRecord);
            itemView.setOnClickListener(presenter.getOpenFileListener());

        } else {
            ivRight.setImageResource(R.drawable.down);
            ((TextView) itemView.findViewById(R.id.tv_right)).setText("下载");
            ivRight.setTag(fileNetRecord);
            ivRight.setOnClickListener(presenter.obtainOnDownloadListener());
            // An unfinished row shows a size of zero over the full size, for example "0 B/2.0 MB",
            // since this method has no progress value to show.
            txtFileSize.setText(String.format(Locale.CHINA, "%s/%s", Formatter.formatFileSize(itemView.getContext(), 0)
                    , Formatter.formatFileSize(itemView.getContext(), fileNetRecord.getSize())));
            itemView.setTag(fileNetRecord);
            // Holders are recycled, so the row-open listener a finished record set earlier must be
            // cleared here or the unfinished row would keep it.
            itemView.setOnClickListener(null);

        }


        // The icon comes from the file name alone, so any record with a name gets an icon whatever
        // its state.
        imgFile.setImageResource(FileUtils.getFileIconResourceId(fileNetRecord.getName()));
        txtFileName.setText(fileNetRecord.getName());

    }
}
