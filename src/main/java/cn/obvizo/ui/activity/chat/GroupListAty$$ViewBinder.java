/*
 * Connects the list view that GroupListAty needs to its field by resource id and clears it on
 * unbind.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class GroupListAty$$ViewBinder<T extends GroupListAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvGroupList, "field 'lsvGroupList'");
    target.lsvGroupList = finder.castView(view, R.id.lsvGroupList, "field 'lsvGroupList'");
  }

  @Override public void unbind(T target) {
    target.lsvGroupList = null;
  }
}
