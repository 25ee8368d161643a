/*
 * View callbacks that the picture presenter calls after switching folders.
 */
package cn.obvizo.library.picture;

import cn.obvizo.library.base.IBaseView;

public interface IBaseSelectPictureView extends IBaseView {
    void notifyDataSetChanged();

    void sendEmptyMessage(int id);

}
