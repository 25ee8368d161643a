/*
 * Connects the views of the fragment's inflated layout to its fields. bind looks up each id, casts
 * the view to the field's type and stores it, and wires four of the views to the fragment's single
 * clickEvent handler. unbind later drops every stored reference, so the fields are only usable
 * between the two calls.
 */
package cn.obvizo.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class MainAppFgt$$ViewBinder<T extends MainAppFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout. A removed or renamed layout id therefore shows up here at bind time, not later as a
    // null dereference.
    view = finder.findRequiredView(source, R.id.viewPager_app, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager_app, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'll_company' and method 'clickEvent'");
    target.ll_company = finder.castView(view, R.id.ll_company, "field 'll_company'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap switches pages once. All wired views share clickEvent, which tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_personal, "field 'll_personal' and method 'clickEvent'");
    target.ll_personal = finder.castView(view, R.id.ll_personal, "field 'll_personal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_company_appIcon, "field 'companyIcon'");
    target.companyIcon = finder.castView(view, R.id.img_company_appIcon, "field 'companyIcon'");
    view = finder.findRequiredView(source, R.id.img_personal_appIcon, "field 'personalIcon'");
    target.personalIcon = finder.castView(view, R.id.img_personal_appIcon, "field 'personalIcon'");
    view = finder.findRequiredView(source, R.id.tv_company_title, "field 'companyTitle'");
    target.companyTitle = finder.castView(view, R.id.tv_company_title, "field 'companyTitle'");
    view = finder.findRequiredView(source, R.id.tv_personal_title, "field 'personalTitle'");
    target.personalTitle = finder.castView(view, R.id.tv_personal_title, "field 'personalTitle'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft' and method 'clickEvent'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTitleRight, "field 'txtRight' and method 'clickEvent'");
    target.txtRight = finder.castView(view, R.id.txtTitleRight, "field 'txtRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'layout_head'");
    // The field is declared as a plain View, so it is assigned without the cast used for the typed
    // fields.
    target.layout_head = view;
    view = finder.findRequiredView(source, R.id.img_indrector, "field 'img_indrector'");
    target.img_indrector = finder.castView(view, R.id.img_indrector, "field 'img_indrector'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields keeps the destroyed fragment from holding the old view hierarchy; any
    // code touching them after this sees null.
    target.viewPager = null;
    target.ll_company = null;
    target.ll_personal = null;
    target.companyIcon = null;
    target.personalIcon = null;
    target.companyTitle = null;
    target.personalTitle = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.txtTitle = null;
    target.layout_head = null;
    target.img_indrector = null;
  }
}
