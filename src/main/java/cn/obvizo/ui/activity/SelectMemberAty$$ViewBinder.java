/*
 * Binds three views from the select-member layout into the package-visible fields of
 * SelectMemberAty and releases them again. bind looks up each view by id, failing with the quoted
 * field name if it is absent, and casts it into its field. unbind nulls the same three fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.QuickSideBar;

public class SelectMemberAty$$ViewBinder<T extends SelectMemberAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conSectionlistview, "field 'mSlv'");
    target.mSlv = finder.castView(view, R.id.conSectionlistview, "field 'mSlv'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'mQsbSidebar'");
    target.mQsbSidebar = finder.castView(view, R.id.sidebar, "field 'mQsbSidebar'");
    view = finder.findRequiredView(source, R.id.floatingHint, "field 'floatingHint'");
    target.floatingHint = finder.castView(view, R.id.floatingHint, "field 'floatingHint'");
  }

  /**
   * Clears the same fields bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mSlv = null;
    target.mQsbSidebar = null;
    target.floatingHint = null;
  }
}
