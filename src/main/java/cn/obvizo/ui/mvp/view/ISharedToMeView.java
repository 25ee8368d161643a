package cn.obvizo.ui.mvp.view;

/**
 * 共享给我的文件模块View接口
 */
public interface ISharedToMeView extends IBaseFileCabinetView {

}
