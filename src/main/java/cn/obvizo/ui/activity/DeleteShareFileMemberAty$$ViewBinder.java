/*
 * Wires six views of DeleteShareFileMemberAty into its fields and sends clicks on both the
 * chbSelect checkbox and the ll_selectall layout to the activity's onClick. unbind clears all six
 * fields; the click listeners stay on the views.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class DeleteShareFileMemberAty$$ViewBinder<T extends DeleteShareFileMemberAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with the quoted description if the layout lacks that id.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.rv_shareList, "field 'rvShareList'");
    target.rvShareList = finder.castView(view, R.id.rv_shareList, "field 'rvShareList'");
    view = finder.findRequiredView(source, R.id.tv_selectAll, "field 'tvSelectAll'");
    target.tvSelectAll = finder.castView(view, R.id.tv_selectAll, "field 'tvSelectAll'");
    // The description names both the field and the method because this view fills a field and also
    // carries the click handler.
    view = finder.findRequiredView(source, R.id.chbSelect, "field 'mCbSelectAll' and method 'onClick'");
    target.mCbSelectAll = finder.castView(view, R.id.chbSelect, "field 'mCbSelectAll'");
    // DebouncingOnClickListener drops further clicks until the main thread has handled the
    // previous one, so a fast double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_selectall, "field 'mLlSelectAll' and method 'onClick'");
    target.mLlSelectAll = finder.castView(view, R.id.ll_selectall, "field 'mLlSelectAll'");
    // Uses the same handler as the checkbox, so tapping the box or the whole row does the same
    // thing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtRight = null;
    target.rvShareList = null;
    target.tvSelectAll = null;
    target.mCbSelectAll = null;
    target.mLlSelectAll = null;
  }
}
