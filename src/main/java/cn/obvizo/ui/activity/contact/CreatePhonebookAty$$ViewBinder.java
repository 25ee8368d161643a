/*
 * Connects CreatePhonebookAty's sixteen view fields to the views found in a given source, and
 * wires six of them to the activity's clickEvent method. The single bind call looks up each id,
 * casts the view to the field's type and stores it on the target. For a clickable view it then
 * attaches a listener before the shared local is reused for the next lookup. unbind clears the
 * same fields so the target no longer holds the views, but it leaves the click listeners on the
 * views themselves.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CreatePhonebookAty$$ViewBinder<T extends CreatePhonebookAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. If an id is absent from the source, or its view cannot be cast to
   * the field's type, ButterKnife fails with a message built from the quoted description. So a
   * layout change that drops or retypes one of these ids stops binding here instead of leaving a
   * null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.showtext, "field 'showtext'");
    target.showtext = finder.castView(view, R.id.showtext, "field 'showtext'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tvSchool, "field 'tvSchool'");
    target.tvSchool = finder.castView(view, R.id.tvSchool, "field 'tvSchool'");
    view = finder.findRequiredView(source, R.id.tvInterest, "field 'tvInterest'");
    target.tvInterest = finder.castView(view, R.id.tvInterest, "field 'tvInterest'");
    view = finder.findRequiredView(source, R.id.tvElse, "field 'tvElse'");
    target.tvElse = finder.castView(view, R.id.tvElse, "field 'tvElse'");
    view = finder.findRequiredView(source, R.id.img_company, "field 'company' and method 'clickEvent'");
    target.company = finder.castView(view, R.id.img_company, "field 'company'");
    // The listener goes on the view just found, before the local is overwritten by the next
    // lookup; moving this call after that lookup would wire the wrong view. The debouncing
    // listener drops a repeat click that arrives before it resets, so a quick double tap does not
    // run clickEvent twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // All six listeners forward to the same clickEvent, which tells the views apart by id,
          // so each clickable id bound here also needs a case there.
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_school, "field 'school' and method 'clickEvent'");
    target.school = finder.castView(view, R.id.img_school, "field 'school'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_interest, "field 'interest' and method 'clickEvent'");
    target.interest = finder.castView(view, R.id.img_interest, "field 'interest'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_else, "field 'elses' and method 'clickEvent'");
    target.elses = finder.castView(view, R.id.img_else, "field 'elses'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_pb_name, "field 'name'");
    target.name = finder.castView(view, R.id.create_pb_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.create_pb_introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.create_pb_introduce, "field 'introduce'");
    view = finder.findRequiredView(source, R.id.create_pb_more_btn, "field 'moreBtn' and method 'clickEvent'");
    target.moreBtn = finder.castView(view, R.id.create_pb_more_btn, "field 'moreBtn'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.create_pb_more, "field 'morely'");
    target.morely = finder.castView(view, R.id.create_pb_more, "field 'morely'");
    view = finder.findRequiredView(source, R.id.create_pb_seen, "field 'seen_lay' and method 'clickEvent'");
    target.seen_lay = finder.castView(view, R.id.create_pb_seen, "field 'seen_lay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.seen_text, "field 'seen'");
    target.seen = finder.castView(view, R.id.seen_text, "field 'seen'");
    view = finder.findRequiredView(source, R.id.create_pb_switch_btn, "field 'btnSwitch'");
    target.btnSwitch = finder.castView(view, R.id.create_pb_switch_btn, "field 'btnSwitch'");
  }

  /**
   * Nulls the sixteen fields set in bind, in the same order. A field added to bind needs a
   * matching line here, or the target keeps a reference to that view.
   */
  @Override public void unbind(T target) {
    target.showtext = null;
    target.tvCompany = null;
    target.tvSchool = null;
    target.tvInterest = null;
    target.tvElse = null;
    target.company = null;
    target.school = null;
    target.interest = null;
    target.elses = null;
    target.name = null;
    target.introduce = null;
    target.moreBtn = null;
    target.morely = null;
    target.seen_lay = null;
    target.seen = null;
    target.btnSwitch = null;
  }
}
