/*
 * Wires AddressAty's region list: bind finds the required lsvAddress view in the source and casts
 * it into the target field, and unbind sets that field back to null.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class AddressAty$$ViewBinder<T extends cn.obvizo.ui.activity.AddressAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvAddress, "field 'lsvAddress'");
    target.lsvAddress = finder.castView(view, R.id.lsvAddress, "field 'lsvAddress'");
  }

  @Override public void unbind(T target) {
    target.lsvAddress = null;
  }
}
