/*
 * Declares the callbacks a file-cabinet screen implements on top of IBaseView: taps on cloud
 * files, shared folders and cloud folders, plus search, folder creation, file picking and UI
 * refresh.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;

/**
 * 云文件、共享给我视图基础接口
 */
public interface IBaseFileCabinetView extends IBaseView {

    /**
     * item点击事件
     * @param info
     */
    void onCloudFileItemClick(CloudFileInfo info);

    /**
     * 共享文件夹点击
     * @param info
     */
    void onSharedFolderItemClick(SharedFileInfo info);

    /**
     * 文件夹item点击
     * @param info
     */
    void onFolderItemClick(CloudFileInfo info);


    /**
     * 搜索逻辑
     */
    void onSearchClick();

    /**
     * 创建文件夹click
     */
    void onCreateFolderClick();

    /**
     * 添加文件click
     */
    void showFileChooser();

    /**
     * 更新界面
     */
    void updateUI();

    void moveSucceed();
}
