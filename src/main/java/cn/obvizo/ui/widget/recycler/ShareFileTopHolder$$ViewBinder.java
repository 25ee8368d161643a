/*
 * Looks up the search area, sort area, description text, top container and divider in a header
 * row's item view and assigns them to ShareFileTopHolder's fields; unbind clears all five
 * references.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import cn.obvizo.R;

public class ShareFileTopHolder$$ViewBinder<T extends ShareFileTopHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    // Each lookup fails at once if its id is missing from the layout, so the layout must contain
    // all five ids with matching view types.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rlSearch'");
    target.rlSearch = finder.castView(view, R.id.rl_search, "field 'rlSearch'");
    view = finder.findRequiredView(source, R.id.txtDesc, "field 'txtDesc'");
    target.txtDesc = finder.castView(view, R.id.txtDesc, "field 'txtDesc'");
    view = finder.findRequiredView(source, R.id.rl_sort, "field 'rlSort'");
    target.rlSort = finder.castView(view, R.id.rl_sort, "field 'rlSort'");
    view = finder.findRequiredView(source, R.id.ll_laytop, "field 'llLaytop'");
    target.llLaytop = finder.castView(view, R.id.ll_laytop, "field 'llLaytop'");
    // The divider field is declared as a plain View, so the found view is assigned directly
    // without a cast.
    view = finder.findRequiredView(source, R.id.h_spilt, "field 'hSpilt'");
    target.hSpilt = view;
  }

  @Override public void unbind(T target) {
    target.rlSearch = null;
    target.txtDesc = null;
    target.rlSort = null;
    target.llLaytop = null;
    target.hSpilt = null;
  }
}
