/*
 * Binds BindManagerAty's views. bind finds each required view by id and casts it onto its field,
 * then sends clicks on the bind-app text view to the activity's onClick. unbind sets both fields
 * back to null.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class BindManagerAty$$ViewBinder<T extends cn.obvizo.ui.activity.BindManagerAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_bind_app, "field 'mRvBind'");
    target.mRvBind = finder.castView(view, R.id.rv_bind_app, "field 'mRvBind'");
    view = finder.findRequiredView(source, R.id.tv_bind_app, "field 'mTvBindApp' and method 'onClick'");
    target.mTvBindApp = finder.castView(view, R.id.tv_bind_app, "field 'mTvBindApp'");
    // A DebouncingOnClickListener drops a second tap that arrives right after the first, so
    // onClick runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mRvBind = null;
    target.mTvBindApp = null;
  }
}
