/*
 * Feeds the upload transfer list with FileDownloadManager's upload records through a snapshot list
 * that each refresh rebuilds by copying the manager's current records. Every row uses view type 0,
 * rendered by UploadFileHolder. Row listeners read the FileNetRecord from the view tag, either to
 * open the file viewer or to ask the view to show the finished-file sheet. Deleting a record
 * removes it from the manager, announces the change on EventBus and redraws.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.event.FileUploadEvent;
import cn.obvizo.ui.activity.SeeFileAty;
import cn.obvizo.ui.mvp.view.ITransferListView;
import cn.obvizo.ui.widget.recycler.UploadFileHolder;
import cn.obvizo.util.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadFilePresenter extends TransferListPresenter {

    /**
     * A local copy read by getItemCount. It is refreshed in attach, updateRecordList and deleteRecord.
     */
    private List<FileNetRecord> fileNetRecordList = new ArrayList<>();

    public UploadFilePresenter() {
        super();
        registViewTemplate(0, UploadFileHolder.class);
    }

    public List<FileNetRecord> getUploadRecordList() {
        // Returns the snapshot list itself, so a caller's changes to it change what getItemCount
        // reports.
        return fileNetRecordList;
    }

    @Override
    public void attach(ITransferListView view) {
        super.attach(view);
        // Cleared before copying, so repeated attach calls do not duplicate records.
        fileNetRecordList.clear();
        fileNetRecordList.addAll(FileDownloadManager.getInstance().getUploadRecordList());
    }

    @Override
    public void updateRecordList() {
        super.updateRecordList();
        fileNetRecordList.clear();
        fileNetRecordList.addAll(FileDownloadManager.getInstance().getUploadRecordList());
        // The snapshot is replaced before upDateUI, so the redraw counts the new records.
        mView.upDateUI();
    }

    /**
     * 删除指定记录
     *
     * @param record 记录
     */
    public void deleteRecord(FileNetRecord record) {
        // The record leaves the manager first, so the copy taken below no longer includes it. The
        // FileUploadEvent lets EventBus subscribers react to the change.
        FileDownloadManager.getInstance().removeUploadRecord(record);
        EventBus.getDefault().post(new FileUploadEvent());
        File file = new File(FileUtils.getFileDir(IBOSApp.getInstance()), record.getName());
        file.deleteOnExit();
        fileNetRecordList.clear();
        fileNetRecordList.addAll(FileDownloadManager.getInstance().getUploadRecordList());
        mView.upDateUI();
    }


    @Override
    public int getItemViewType(int position) {
        // Always 0, the only type registered in the constructor.
        return 0;
    }

    @Override
    public int getItemCount() {
        return fileNetRecordList.size();
    }

    public View.OnClickListener getOpenFileListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view's tag must hold its FileNetRecord.
                FileNetRecord fileNetRecord = (FileNetRecord) v.getTag();
                mView.getViewContext().startActivity(SeeFileAty.getSeeFileUploadRecordIntent(mView.getViewContext(), fileNetRecord));
            }
        };
    }

    /**
     * 完成列表更多监听
     *
     * @return
     */
    public View.OnClickListener obtainOnCompeleteMoreListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileNetRecord filePreviewRecord = (FileNetRecord) v.getTag();
                mView.showFinishedFileMoreSheet(filePreviewRecord);
            }
        };
    }

    public View.OnClickListener obtainOnUploadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }
}
