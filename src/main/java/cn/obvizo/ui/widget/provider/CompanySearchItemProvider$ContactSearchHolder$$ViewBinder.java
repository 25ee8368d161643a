/*
 * Binds the search holder's single view by id without a cast, because the field is a plain View,
 * and clears it on unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanySearchItemProvider$ContactSearchHolder$$ViewBinder<T extends CompanySearchItemProvider.ContactSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vSearch, "field 'vSearch'");
    target.vSearch = view;
  }

  @Override public void unbind(T target) {
    target.vSearch = null;
  }
}
