/*
 * Handles deleting an upload record: the record is removed from FileDownloadManager's upload list,
 * its local file is marked for deletion when the JVM exits, and a FileUploadEvent is posted.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.event.FileUploadEvent;

import io.rong.eventbus.EventBus;

import java.io.File;

public class SeeUploadFileRecordPresenter extends BaseSeeRecordFilePresenter {
    public SeeUploadFileRecordPresenter(Bundle arguments) {
        super(arguments);
    }

    @Override
    public void delete() {
        FileDownloadManager.getInstance().removeUploadRecord(mRecord);
        File file = new File(mRecord.getUrl());
        file.deleteOnExit();
        EventBus.getDefault().post(new FileUploadEvent());
    }
}
