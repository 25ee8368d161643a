/*
 * Looks up each view of a ContactsFgt by resource id in the given source, casts it and assigns it
 * to the target's matching field; findRequiredView fails when an id is missing. unbind clears the
 * same five fields, so the fragment holds no views once they are released.
 */
package cn.obvizo.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.ContactMenuView;
import cn.obvizo.ui.widget.QuickSideBar;

public class ContactsFgt$$ViewBinder<T extends ContactsFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conSectionlistview, "field 'mSlv'");
    target.mSlv = finder.castView(view, R.id.conSectionlistview, "field 'mSlv'");
    view = finder.findRequiredView(source, R.id.quickSideBar, "field 'mQsbSidebar'");
    target.mQsbSidebar = finder.castView(view, R.id.quickSideBar, "field 'mQsbSidebar'");
    view = finder.findRequiredView(source, R.id.floatingHint, "field 'floatingHint'");
    target.floatingHint = finder.castView(view, R.id.floatingHint, "field 'floatingHint'");
    view = finder.findRequiredView(source, R.id.cm_menu, "field 'mCmMenu'");
    target.mCmMenu = finder.castView(view, R.id.cm_menu, "field 'mCmMenu'");
    // mVNewTips is declared as a plain View, so the found view is assigned directly without
    // castView.
    view = finder.findRequiredView(source, R.id.v_newtips, "field 'mVNewTips'");
    target.mVNewTips = view;
  }

  @Override public void unbind(T target) {
    target.mSlv = null;
    target.mQsbSidebar = null;
    target.floatingHint = null;
    target.mCmMenu = null;
    target.mVNewTips = null;
  }
}
