/*
 * Presenter for a download record that overrides only delete and keeps the rest of the base record
 * presenter.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.event.FileDownloadEvent;

import io.rong.eventbus.EventBus;

import java.io.File;

public class SeeDownloadFileRecordPresenter extends BaseSeeRecordFilePresenter {
    public SeeDownloadFileRecordPresenter(Bundle arguments) {
        super(arguments);
    }

    /**
     * Drops the download record and deletes its local file. Then listeners are notified.
     */
    @Override
    public void delete() {
        FileDownloadManager.getInstance().removeDownloadRecord(mRecord);
        // The record's URL is treated as a local file path here.
        File file = new File(mRecord.getUrl());
        file.delete();
        EventBus.getDefault().post(new FileDownloadEvent());
    }
}
