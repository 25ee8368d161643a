/*
 * Extends the base schedule binder. bind first lets the parent bind its views, then requires the
 * drop-menu view, stores it in tvDropMenu and sends its clicks to target.onClick. unbind clears
 * the parent's fields, then tvDropMenu.
 */
package cn.obvizo.ui.fragment;

import android.view.View;

public class MyScheduleFgt$$ViewBinder<T extends cn.obvizo.ui.fragment.MyScheduleFgt> extends cn.obvizo.ui.fragment.BaseScheduleFgt$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, 2131624933, "field 'tvDropMenu' and method 'onClick'");
    target.tvDropMenu = finder.castView(view, 2131624933, "field 'tvDropMenu'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvDropMenu = null;
  }
}
