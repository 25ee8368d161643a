/*
 * File share settings contract: refresh the UI and start adding a share member.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 文件分享设置
 */
public interface IFileShareSettingView extends IBaseView {
    void upDateUI();

    void addShareMember();

}
