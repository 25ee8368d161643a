/*
 * Wires GroupMemberAty's layout views into its fields. bind looks up each required view from the
 * source and casts it where the field type is narrower than View, and it hooks the search button
 * to onClick; unbind nulls the same four fields so the activity no longer holds them.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class GroupMemberAty$$ViewBinder<T extends GroupMemberAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_memberlist, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.lv_memberlist, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.searchiv, "field 'mLlSearch' and method 'onClick'");
    target.mLlSearch = view;
    // The debouncing listener drops rapid repeat clicks before doClick forwards the tap to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_searchhint, "field 'mVSearchHint'");
    target.mVSearchHint = view;
    view = finder.findRequiredView(source, 2131624168, "field 'mEtSerach'");
    target.mEtSerach = finder.castView(view, 2131624168, "field 'mEtSerach'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLlSearch = null;
    target.mVSearchHint = null;
    target.mEtSerach = null;
  }
}
