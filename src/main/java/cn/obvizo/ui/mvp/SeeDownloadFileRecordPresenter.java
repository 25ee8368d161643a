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
     * Drops the download record and schedules its local file for deletion at VM exit. Then
     * listeners are notified.
     */
    @Override
    public void delete() {
        FileDownloadManager.getInstance().removeDownloadRecord(mRecord);
        File file = new File(mRecord.getUrl());
        file.deleteOnExit();
        EventBus.getDefault().post(new FileDownloadEvent());
    }
}
