/*
 * Binds the holder's single vSearch field to the tv_contact_search view in bind and clears it in
 * unbind, and findRequiredView throws if that id is missing.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactSearchItemProvider$ContactSearchHolder$$ViewBinder<T extends ContactSearchItemProvider.ContactSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_contact_search, "field 'vSearch'");
    target.vSearch = (View) view;
  }

  @Override
  public void unbind(T target) {
    target.vSearch = null;
  }
}
