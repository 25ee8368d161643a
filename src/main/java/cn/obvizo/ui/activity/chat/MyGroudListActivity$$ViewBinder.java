/*
 * ButterKnife binder that finds the member list by id and assigns it to mLvMember, throwing if it
 * is missing; unbind nulls the field.
 */
package cn.obvizo.ui.activity.chat;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class MyGroudListActivity$$ViewBinder<T extends MyGroudListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_group_member, "field 'mLvMember'");
    target.mLvMember = finder.castView(view, R.id.lv_group_member, "field 'mLvMember'");
  }

  @Override public void unbind(T target) {
    target.mLvMember = null;
  }
}
