/*
 * Fills the three view fields of ScheduleRemoveShareAty: the member RecyclerView, the toolbar's
 * right TextView and the search view. bind finds each one by id as a required view and casts it
 * into its field. unbind nulls the same three fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.IbosSearchView;

public class ScheduleRemoveShareAty$$ViewBinder<T extends ScheduleRemoveShareAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_members, "field 'rvMembers'");
    target.rvMembers = finder.castView(view, R.id.rv_members, "field 'rvMembers'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.txtRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.isv_searchview, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.isv_searchview, "field 'mSearchView'");
  }

  @Override public void unbind(T target) {
    target.rvMembers = null;
    target.mTvRight = null;
    target.mSearchView = null;
  }
}
