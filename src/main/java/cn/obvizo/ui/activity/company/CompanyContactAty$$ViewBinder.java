/*
 * Connects CompanyContactAty's view fields to its layout through ButterKnife. bind finds each
 * required view by id in source, casts it to the field's type and stores it on target. unbind sets
 * the same eight fields back to null. The search view is the only one that also gets a click
 * handler, which forwards to target.clickEvent.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CompanyContactAty$$ViewBinder<T extends CompanyContactAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clerkList, "field 'lvClerk'");
    target.lvClerk = finder.castView(view, R.id.clerkList, "field 'lvClerk'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    // The search view is looked up once and then used twice: it is stored in the field and it gets
    // the click listener.
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'clickEvent'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    // ButterKnife's debouncing listener ignores repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sidebarQuickSideBar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebarQuickSideBar, "field 'sidebar'");
    view = finder.findRequiredView(source, R.id.headerTextView, "field 'header'");
    target.header = finder.castView(view, R.id.headerTextView, "field 'header'");
    view = finder.findRequiredView(source, R.id.txtSerachHint, "field 'txtSerachHint'");
    target.txtSerachHint = finder.castView(view, R.id.txtSerachHint, "field 'txtSerachHint'");
  }

  /**
   * Clearing the fields releases the activity's references to its views once binding ends.
   */
  @Override public void unbind(T target) {
    target.lvClerk = null;
    target.txtTitle = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.search = null;
    target.sidebar = null;
    target.header = null;
    target.txtSerachHint = null;
  }
}
