/*
 * Binds the cb_select view of a DepartSelectAllHolder, cast to CheckBox and required to exist, and
 * nulls that field on unbind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class DepartSelectAllItemProvider$DepartSelectAllHolder$$ViewBinder<T extends DepartSelectAllItemProvider.DepartSelectAllHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
  }

  @Override public void unbind(T target) {
    target.cbSelect = null;
  }
}
