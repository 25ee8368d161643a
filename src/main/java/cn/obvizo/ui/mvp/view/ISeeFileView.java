/*
 * File viewing contract with one method, which shows a delete confirmation.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface ISeeFileView extends IBaseView {

    void showDeleteComfirm();
}
