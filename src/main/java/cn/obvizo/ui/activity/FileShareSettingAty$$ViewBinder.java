/*
 * Binds FileShareSettingAty's views for its share-settings screen. It stores the shared-people
 * grid, the manager grid and the empty-state layout in fields. It also routes clicks on the add
 * and cancel-share views to the target's single onClick. unbind clears only the three stored
 * fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class FileShareSettingAty$$ViewBinder<T extends FileShareSettingAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_sharePerson, "field 'mRvSharePerson'");
    target.mRvSharePerson = (RecyclerView) finder.castView(view, R.id.rv_sharePerson, "field 'mRvSharePerson'");
    view = finder.findRequiredView(source, R.id.ll_notSharePerson, "field 'mllNotSharePerson'");
    target.mllNotSharePerson = (LinearLayout) finder.castView(view, R.id.ll_notSharePerson, "field 'mllNotSharePerson'");
    view = finder.findRequiredView(source, R.id.rv_managePeople, "field 'mRvManagePeople'");
    target.mRvManagePeople = (RecyclerView) finder.castView(view, R.id.rv_managePeople, "field 'mRvManagePeople'");
    // No field is kept for the add and cancel-share views; only their click listeners are set, and
    // both call the same onClick, which switches on the view id.
    view = finder.findRequiredView(source, R.id.iv_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cancelShare, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * The click listeners stay on their views; only the field references are dropped here.
   */
  @Override public void unbind(T target) {
    target.mRvSharePerson = null;
    target.mllNotSharePerson = null;
    target.mRvManagePeople = null;
  }
}
