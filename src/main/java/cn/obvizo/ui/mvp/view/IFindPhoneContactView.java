package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 通讯录界面的View接口
 */
public interface IFindPhoneContactView extends IBaseView, ISelectView {
}
