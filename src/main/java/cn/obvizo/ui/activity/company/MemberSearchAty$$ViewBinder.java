/*
 * Connects the member search screen's fields to its layout views. bind finds each of the six views
 * in source, casts it to its field's type and stores it on the target. unbind sets the same six
 * fields back to null, so the screen stops referencing its views.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.SearchEditText;

public class MemberSearchAty$$ViewBinder<T extends MemberSearchAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so ButterKnife raises an error naming the field when a view is
   * absent, and no later field is set after that.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624168, "field 'et_search'");
    target.et_search = finder.castView(view, 2131624168, "field 'et_search'");
    view = finder.findRequiredView(source, 2131624169, "field 'tv_cancel'");
    target.tv_cancel = finder.castView(view, 2131624169, "field 'tv_cancel'");
    view = finder.findRequiredView(source, R.id.txt_search_introduce, "field 'introduce'");
    target.introduce = finder.castView(view, R.id.txt_search_introduce, "field 'introduce'");
    view = finder.findRequiredView(source, 2131624170, "field 'lv_search'");
    target.lv_search = finder.castView(view, 2131624170, "field 'lv_search'");
    view = finder.findRequiredView(source, 2131624171, "field 'll_search_hint'");
    target.ll_search_hint = finder.castView(view, 2131624171, "field 'll_search_hint'");
    view = finder.findRequiredView(source, 2131624174, "field 'not_search_hint'");
    target.not_search_hint = finder.castView(view, 2131624174, "field 'not_search_hint'");
  }

  /**
   * Once this runs, any later access to these fields sees null, so the screen must be done with
   * its views first.
   */
  @Override public void unbind(T target) {
    target.et_search = null;
    target.tv_cancel = null;
    target.introduce = null;
    target.lv_search = null;
    target.ll_search_hint = null;
    target.not_search_hint = null;
  }
}
