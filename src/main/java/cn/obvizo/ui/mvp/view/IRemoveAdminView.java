package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 移除管理员界面的View接口
 */
public interface IRemoveAdminView extends IBaseView,ISelectView {
}
