package cn.obvizo.ui.mvp;

import cn.obvizo.ui.mvp.view.ITransferListView;

import com.belvolor.mvputils.BaseRecyclerPresenter;

/**
 * 传送列表（上传、下载）的 Presenter 基类
 */
public abstract class TransferListPresenter extends BaseRecyclerPresenter<ITransferListView> {

    /**
     * Subclasses reload their records from FileDownloadManager after calling this.
     */
    public void updateRecordList() {
    }
}
