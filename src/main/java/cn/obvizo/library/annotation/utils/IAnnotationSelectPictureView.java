/*
 * Picture selection view type that adds nothing beyond IBaseView.
 */
package cn.obvizo.library.annotation.utils;

import cn.obvizo.library.base.IBaseView;

public interface IAnnotationSelectPictureView extends IBaseView {

}
