/*
 * File search contract with taps on shared or cloud folders and a UI refresh; it extends IBaseView
 * directly, not IBaseFileCabinetView.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;

public interface IFileSearchView extends IBaseView {
    void onShareFolderItemClick(SharedFileInfo info);
    void onCloudFolderItemClick(CloudFileInfo info);

    void updateUI();
}
