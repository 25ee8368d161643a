/*
 * Transfer list contract: a more-actions sheet for a finished FileNetRecord, and a UI refresh.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.FileNetRecord;

/**
 * 传送列表界面View接口
 */
public interface ITransferListView extends IBaseView {
    void showFinishedFileMoreSheet(FileNetRecord fileNetRecord);

    void upDateUI();
}
