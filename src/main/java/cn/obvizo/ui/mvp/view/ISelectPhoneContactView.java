package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 通讯录模块的View接口
 */
public interface ISelectPhoneContactView extends IBaseView{

}
