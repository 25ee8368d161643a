/*
 * Binds the views of FieldworkMainAty's layout into its fields and releases them again. bind looks
 * up each id with findRequiredView, which fails with the given description when the id is absent,
 * casts the view to the field's type and stores it. The two create views also get a click listener
 * that forwards to clickEvent. unbind clears the same five fields.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class FieldworkMainAty$$ViewBinder<T extends FieldworkMainAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fw_create, "field 'create' and method 'clickEvent'");
    target.create = finder.castView(view, R.id.fw_create, "field 'create'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap reaches clickEvent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_lay, "field 'mRefreshAndLoadMoreView'");
    target.mRefreshAndLoadMoreView = finder.castView(view, R.id.main_lay, "field 'mRefreshAndLoadMoreView'");
    view = finder.findRequiredView(source, R.id.main_list, "field 'mloadMoreListView'");
    target.mloadMoreListView = finder.castView(view, R.id.main_list, "field 'mloadMoreListView'");
    view = finder.findRequiredView(source, R.id.lay_create, "field 'lay_create' and method 'clickEvent'");
    target.lay_create = finder.castView(view, R.id.lay_create, "field 'lay_create'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lay_ufo, "field 'lay_ufo'");
    target.lay_ufo = finder.castView(view, R.id.lay_ufo, "field 'lay_ufo'");
  }

  @Override public void unbind(T target) {
    target.create = null;
    target.mRefreshAndLoadMoreView = null;
    target.mloadMoreListView = null;
    target.lay_create = null;
    target.lay_ufo = null;
  }
}
