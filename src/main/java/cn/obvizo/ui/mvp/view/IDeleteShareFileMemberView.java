/*
 * Contract for removing share members: a success callback and a UI refresh.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 删除共享人界面的View接口
 */
public interface IDeleteShareFileMemberView extends IBaseView {
    void onSucceed();

    void updateUI();
}
