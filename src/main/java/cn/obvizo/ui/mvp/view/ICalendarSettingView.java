package cn.obvizo.ui.mvp.view;

import cn.obvizo.library.base.IBaseView;

/**
 * 日程设置的View接口
 */
public interface ICalendarSettingView extends IBaseView {
}
