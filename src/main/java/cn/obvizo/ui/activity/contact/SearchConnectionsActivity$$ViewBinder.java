/*
 * Connects the six view fields of SearchConnectionsActivity to views in its layout and releases
 * them again: bind looks each one up by resource id and casts it to the field's type, and unbind
 * sets the same six fields back to null so the activity stops holding the views.
 */
package cn.obvizo.ui.activity.contact;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

// Generated code from Butter Knife. Do not modify!
public class SearchConnectionsActivity$$ViewBinder<T extends cn.obvizo.ui.activity.contact.SearchConnectionsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when the id is not found, so
   * every one of these views must exist in the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624168, "field 'et_search'");
    target.et_search = finder.castView(view, 2131624168, "field 'et_search'");
    view = finder.findRequiredView(source, 2131624169, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, 2131624169, "field 'tv_cancel'");
    view = finder.findRequiredView(source, 2131624170, "field 'lv_search'");
    target.lv_search = finder.castView(view, 2131624170, "field 'lv_search'");
    view = finder.findRequiredView(source, 2131624171, "field 'll_search_hint'");
    target.ll_search_hint = finder.castView(view, 2131624171, "field 'll_search_hint'");
    view = finder.findRequiredView(source, R.id.txt_search_introduce, "field 'txt_search_introduce'");
    target.txt_search_introduce = finder.castView(view, R.id.txt_search_introduce, "field 'txt_search_introduce'");
    view = finder.findRequiredView(source, 2131624174, "field 'not_search_hint'");
    target.not_search_hint = finder.castView(view, 2131624174, "field 'not_search_hint'");
  }

  @Override public void unbind(T target) {
    target.et_search = null;
    target.tv_cancel = null;
    target.lv_search = null;
    target.ll_search_hint = null;
    target.txt_search_introduce = null;
    target.not_search_hint = null;
  }
}
