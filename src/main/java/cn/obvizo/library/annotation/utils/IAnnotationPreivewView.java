/*
 * Preview screen contract: loads its drawing object or shows an error tip.
 */
package cn.obvizo.library.annotation.utils;

import cn.obvizo.library.base.IBaseView;

public interface IAnnotationPreivewView extends IBaseView {

    void loadDrawObject();

    void onErrorTips();

}
