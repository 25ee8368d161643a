/*
 * Connects JoinCompanyActivity's four view fields to views in its layout: bind finds each required
 * view by id, casts it to the field's type and stores it on the target, and unbind sets the same
 * fields back to null.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.SearchEditText;

public class JoinCompanyActivity$$ViewBinder<T extends cn.obvizo.ui.activity.JoinCompanyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the target field for the finder's error messages; note that the
   * tvHintMsg view goes into the txtEmptyView field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lsvCnList, "field 'lsvCnList'");
    target.lsvCnList = (ListView) finder.castView(view, R.id.lsvCnList, "field 'lsvCnList'");
    view = finder.findRequiredView(source, R.id.tvHintMsg, "field 'txtEmptyView'");
    target.txtEmptyView = (TextView) finder.castView(view, R.id.tvHintMsg, "field 'txtEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_cancel = (TextView) finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.edt_page_search, "field 'edtPageSearch'");
    target.edtPageSearch = (SearchEditText) finder.castView(view, R.id.edt_page_search, "field 'edtPageSearch'");
  }

  /**
   * Clears exactly the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.lsvCnList = null;
    target.txtEmptyView = null;
    target.tv_cancel = null;
    target.edtPageSearch = null;
  }
}
