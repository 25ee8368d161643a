/*
 * Adds to the file-cabinet view: empty and non-empty layouts, a return to view mode once
 * everything is deleted, and delete confirmations for a file or a folder.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.bo.CloudFileInfo;

/**
 * 我的云文件模块View接口
 */
public interface ICloudFileView extends IBaseFileCabinetView {


    /**
     * 显示空布局
     */

    void showEmptyView();

    /**
     * 显示非空布局
     */

    void showNotEmptyView();

    void transformToViewModeAfterAllDelete();


    void showDeleteComfirm(CloudFileInfo info);

    void showDeleteFolderComfirm(CloudFileInfo info);

}
