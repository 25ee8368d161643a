/*
 * Row holder for the upload record list. It takes the record at the position from the presenter
 * and the uploading count from the FileDownloadManager singleton to decide which row opens each
 * section. It then sets the action icon, caption, size text and listeners by whether the upload
 * has finished.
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
import cn.obvizo.ui.mvp.UploadFilePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.FileUtils;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

import java.util.Locale;

@HolderLayout(R.layout.item_download_file)
public class UploadFileHolder extends BindRecyclerHolder<UploadFilePresenter> {
    @Bind(R.id.imgFile)
    RoundImageView imgFile;
    @Bind(R.id.txtFileName)
    TextView txtFileName;
    @Bind(R.id.txtFileSize)
    TextView txtFileSize;
    @Bind(R.id.ivRight)
    ImageView ivRight;
    @Bind(R.id.tv_label)
    TextView tvLabel;

    public UploadFileHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, UploadFilePresenter presenter) {
        super.bindView(position, presenter);
        FileNetRecord uploadFileRecord = presenter.getUploadRecordList().get(position);
        // The section labels below assume the uploading records come first, as many as this count.
        // With 5 records and a count of 2, position 0 shows 正在进行 (2), position 2 shows 已完成 (3),
        // and positions 1, 3 and 4 hide the label. With a count of 0 and a finished first record,
        // position 0 shows 已完成 (5).
        int mUploadingCount = FileDownloadManager.getInstance().getUploadingCount();

        // 正在进行
        if (position == 0 && uploadFileRecord.getState() != FileNetRecord.UPLOAD_FINISHED) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(String.format(Locale.CHINA, "正在进行 (%d)",
                    mUploadingCount));
        } else if (position == mUploadingCount) {
            tvLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(String.format(Locale.CHINA, "已完成 (%d)",
                    presenter.getUploadRecordList().size() - mUploadingCount));
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        // Tagging ivRight before the branch gives both the more listener and the upload listener
        // the record they act on.
        ivRight.setTag(uploadFileRecord);
        // 上传完毕
        if (uploadFileRecord.getState() == FileNetRecord.UPLOAD_FINISHED) {
            ivRight.setImageResource(R.drawable.ic_do);
            ((TextView) itemView.findViewById(R.id.tv_right)).setText("更多");
            ivRight.setOnClickListener(presenter.obtainOnCompeleteMoreListener());
            txtFileSize.setText(Formatter.formatFileSize(itemView.getContext(), uploadFileRecord.getSize()));
            itemView.setTag(uploadFileRecord);
            // Only finished rows get the open-file listener; the other branch clears it, so a
            // recycled row never opens a record that has not finished uploading.
            itemView.setOnClickListener(presenter.getOpenFileListener());
        }
        else {
            // 进行上传
            ivRight.setImageResource(R.drawable.down);
            ((TextView) itemView.findViewById(R.id.tv_right)).setText("上传");
            ivRight.setOnClickListener(presenter.obtainOnUploadListener());
            // Unfinished rows show zero transferred against the record's total size, both
            // formatted with Android's Formatter.
            txtFileSize.setText(String.format(Locale.CHINA, "%s/%s",
                    Formatter.formatFileSize(itemView.getContext(), 0),
                    Formatter.formatFileSize(itemView.getContext(), uploadFileRecord.getSize())));
            // 防止操作重用
            itemView.setOnClickListener(null);
        }
        // The icon is chosen from the file name alone, whatever the upload state.
        imgFile.setImageResource(FileUtils.getFileIconResourceId(uploadFileRecord.getName()));
        txtFileName.setText(uploadFileRecord.getName());
    }
}
