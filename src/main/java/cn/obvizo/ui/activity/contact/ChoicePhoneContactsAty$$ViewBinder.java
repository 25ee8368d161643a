/*
 * Binds the contacts activity's view fields to views found in a layout source. bind looks up each
 * view by its id through the Finder, casts it to the field's declared type and stores it on the
 * target. unbind sets the same eleven fields back to null. bind has to run before any code reads
 * these fields, and after unbind they are null again.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ChoicePhoneContactsAty$$ViewBinder<T extends cn.obvizo.ui.activity.contact.ChoicePhoneContactsAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so a layout lacking
    // any of these views stops binding at that point; the string names the field in that failure.
    // The id passed to castView must match the one used for the lookup.
    view = finder.findRequiredView(source, 2131624234, "field 'sidebar'");
    target.sidebar = finder.castView(view, 2131624234, "field 'sidebar'");
    view = finder.findRequiredView(source, 2131624235, "field 'header'");
    target.header = finder.castView(view, 2131624235, "field 'header'");
    view = finder.findRequiredView(source, 2131624233, "field 'lvContacts'");
    target.lvContacts = finder.castView(view, 2131624233, "field 'lvContacts'");
    // Later fields use named resource ids; each pair of lines works the same way as the numeric-id
    // pairs above.
    view = finder.findRequiredView(source, R.id.search, "field 'search'");
    target.search = finder.castView(view, R.id.search, "field 'search'");
    view = finder.findRequiredView(source, R.id.hScrollViewAdd, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.hScrollViewAdd, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.btnSure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btnSure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.linearAdd, "field 'linearAdd'");
    target.linearAdd = finder.castView(view, R.id.linearAdd, "field 'linearAdd'");
    view = finder.findRequiredView(source, R.id.rlyBottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rlyBottom, "field 'rlyBottom'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
  }

  /**
   * Clearing every bound field drops the target's references to its views, so none of them may be
   * used after this call until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.sidebar = null;
    target.header = null;
    target.lvContacts = null;
    target.search = null;
    target.scrollView = null;
    target.btnSure = null;
    target.linearAdd = null;
    target.rlyBottom = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
  }
}
