/*
 * Share screen contract that adds nothing beyond IBaseView.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

public interface IShareView extends IBaseView {

}
