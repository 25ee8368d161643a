/*
 * Looks up the required rdigMain view in the source, casts it and stores it on the activity for
 * ButterKnife.bind; unbind clears that field again.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class FileCabinetMainAty$$ViewBinder<T extends FileCabinetMainAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rdigMain, "field 'rdigMain'");
    target.rdigMain = finder.castView(view, R.id.rdigMain, "field 'rdigMain'");
  }

  @Override public void unbind(T target) {
    target.rdigMain = null;
  }
}
