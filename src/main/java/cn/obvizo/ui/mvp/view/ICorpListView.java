/*
 * Company list contract whose only own method refreshes the data.
 */
package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 公司模块界面的UI接口
 */
public interface ICorpListView extends IBaseView{

    void notifyDataChange();
}
