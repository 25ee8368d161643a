/*
 * Selection contract without IBaseView, so views combine it with the base: full or single-item
 * refresh, selected count, cancel, and result listener.
 */
package cn.obvizo.ui.mvp.view;

import android.view.View;

public interface ISelectView {


    void notifyDataSetChanged();

    void updateSelect(int count);

    void setSelectManageListener();

    void onSelectCancel();

    void setListenerOnSelectResult(View.OnClickListener listener);

    void notifyItemChanged(int position);
}
