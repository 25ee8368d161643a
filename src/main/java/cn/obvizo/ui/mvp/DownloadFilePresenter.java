/*
 * Backs the downloaded-files tab of the transfer list. It keeps its own copy of
 * FileDownloadManager's download records; attach and updateRecordList refill that copy, and the
 * item count is read from it. There is one row type, drawn by DownloadFileHolder. The click
 * handlers read a FileNetRecord from the view tag to start a download, show the more sheet, or
 * open a preview. Opening in another app and deleting both find the local file by the record's
 * name inside the app file directory.
 */
package cn.obvizo.ui.mvp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.event.FileDownloadEvent;
import cn.obvizo.ui.activity.SeeFileAty;
import cn.obvizo.ui.mvp.view.ITransferListView;
import cn.obvizo.ui.widget.recycler.DownloadFileHolder;
import cn.obvizo.util.FileUtils;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFilePresenter extends TransferListPresenter {
    private static final String TAG = "DownloadFilePresenter";
    /**
     * A copy of the manager's list; the same file can appear more than once.
     */
    public List<FileNetRecord> mDownloadRecordList = new ArrayList<>();//下载过的，内容可能重复

    public DownloadFilePresenter() {
        registViewTemplate(0, DownloadFileHolder.class);
    }


    @Override
    public void updateRecordList() {
        super.updateRecordList();
        mDownloadRecordList.clear();
        // The records are copied rather than referenced, so later changes in the manager appear
        // only after the next refresh.
        mDownloadRecordList.addAll(FileDownloadManager.getInstance().getFileNetDownloadRecordList());
        mView.upDateUI();
    }

    @Override
    public void attach(ITransferListView view) {
        super.attach(view);
        mDownloadRecordList.clear();
        // Fills the copy when attaching; unlike updateRecordList, it does not call upDateUI.
        mDownloadRecordList.addAll(FileDownloadManager.getInstance().getFileNetDownloadRecordList());
    }

    public View.OnClickListener obtainOnDownloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileNetRecord record = (FileNetRecord) v.getTag();
                FileDownloadManager.getInstance().downloadFile(record);
            }
        };
    }

    public View.OnClickListener obtainOnCompeleteMoreListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showFinishedFileMoreSheet((FileNetRecord) v.getTag());
            }
        };
    }


    public List<FileNetRecord> getDownloadRecordList() {
        return mDownloadRecordList;
    }

    public void findDownWinFileInfoList() {
        mView.upDateUI();
    }

    @Override
    public int getItemCount() {
        // The count comes from the local copy, not from the manager's live list.
        return mDownloadRecordList.size();
    }


    public void deleteRecord(FileNetRecord record) {
        // The record is removed in the manager and FileDownloadEvent is posted before the local
        // file is deleted.
        FileDownloadManager.getInstance().removeDownloadRecord(record);
        EventBus.getDefault().post(new FileDownloadEvent());
        //删除本地文件
        File file = new File(FileUtils.getFileDir(IBOSApp.getInstance()), record.getName());
        // The local file is deleted right away. If it is missing, nothing happens.
        file.delete();
        mView.upDateUI();
    }

    public void openFileOnOtherApp(FileNetRecord record) {
        File file = new File(FileUtils.getFileDir(IBOSApp.getInstance()), record.getName());
        // If the file does not exist, nothing happens and no message is shown.
        if (file.exists()) {
            Intent intent = new Intent();
            // NEW_TASK is added so the intent can be started from a context that may not be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //设置intent的Action属性
            intent.setAction(Intent.ACTION_VIEW);
            //获取文件file的MIME类型
            String type = FileUtils.getMimeType(record.getUrl());
            //设置intent的data和Type属性。
            intent.setDataAndType(Uri.fromFile(file), type);
            //跳转
            if (intent.resolveActivity(mView.getViewContext().getPackageManager()) != null) {
                mView.getViewContext().startActivity(intent);
            } else {
                Toast.makeText(IBOSApp.getInstance(), "没有安装能打开该应用的软件", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Always 0, matching the single template registered in the constructor.
        return 0;
    }

    public View.OnClickListener getOpenFileListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FileNetRecord record = (FileNetRecord) v.getTag();
                mView.getViewContext().startActivity(SeeFileAty.getSeeDownlaodFileRecordIntent(mView.getViewContext(), record));
            }
        };
    }
}
