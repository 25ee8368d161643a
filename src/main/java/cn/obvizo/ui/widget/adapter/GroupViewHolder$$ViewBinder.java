/*
 * Fills each GroupViewHolder field from its layout id. findRequiredView looks the view up in
 * source and fails with the given field description if it is absent, and castView converts it to
 * the field's declared type. unbind sets the same six fields back to null, so the holder no longer
 * refers to the row's views.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class GroupViewHolder$$ViewBinder<T extends cn.obvizo.ui.widget.adapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_swipe_root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.item_contact_swipe_root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.item_contact_delete, "field 'mDelete'");
    target.mDelete = finder.castView(view, R.id.item_contact_delete, "field 'mDelete'");
    view = finder.findRequiredView(source, R.id.btnSelectCard, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.btnSelectCard, "field 'checkBox'");
    view = finder.findRequiredView(source, R.id.avatar_sort, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.avatar_sort, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.name_sort, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.name_sort, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.vline, "field 'vLine'");
    // vLine is declared as a plain View, so it is assigned without a cast.
    target.vLine = view;
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mDelete = null;
    target.checkBox = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.vLine = null;
  }
}
