/*
 * Connects ChoiceMemberAty's seven @Bind fields to the views in source by ID, and sends btnSure
 * taps to clickEvent. bind looks up each view with findRequiredView, passing a description string
 * for its error message. It then casts the view with castView and stores it in the target field.
 * unbind sets the same seven fields back to null.
 */
package cn.obvizo.ui.activity.choice;

import android.view.View;

import cn.obvizo.R;

public class ChoiceMemberAty$$ViewBinder<T extends cn.obvizo.ui.activity.choice.ChoiceMemberAty> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conSectionlistview, "field 'conSectionlistview'");
    target.conSectionlistview = finder.castView(view, R.id.conSectionlistview, "field 'conSectionlistview'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.floatingHint, "field 'floatingHint'");
    target.floatingHint = finder.castView(view, R.id.floatingHint, "field 'floatingHint'");
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure' and method 'clickEvent'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    // The DebouncingOnClickListener hands each accepted tap to doClick. doClick forwards the
    // tapped view to clickEvent, whose btnSure case starts the chat.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
  }

  /**
   * After this runs, every bound view field is null, so target code that reaches those views must
   * not run afterwards.
   */
  @Override public void unbind(T target) {
    target.conSectionlistview = null;
    target.sidebar = null;
    target.floatingHint = null;
    target.scrollView = null;
    target.btnSure = null;
    target.linearAdd = null;
    target.rlyBottom = null;
  }
}
