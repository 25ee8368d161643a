/*
 * Finds the add-member button and the two text views of the post-creation screen and stores them
 * in the activity's fields. A click on the button calls submitCreateCnAndSearch. unbind nulls all
 * three fields.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class InviteForCreatedAty$$ViewBinder<T extends InviteForCreatedAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnAddMember, "field 'btnAddMember' and method 'submitCreateCnAndSearch'");
    target.btnAddMember = finder.castView(view, R.id.btnAddMember, "field 'btnAddMember'");
    // The button's own view is passed to submitCreateCnAndSearch, so that method's switch on the
    // view id matches btnAddMember.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submitCreateCnAndSearch(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCorpName, "field 'txtCorpName'");
    target.txtCorpName = finder.castView(view, R.id.txtCorpName, "field 'txtCorpName'");
    view = finder.findRequiredView(source, R.id.txtCorpId, "field 'txtCorpId'");
    target.txtCorpId = finder.castView(view, R.id.txtCorpId, "field 'txtCorpId'");
  }

  @Override public void unbind(T target) {
    target.btnAddMember = null;
    target.txtCorpName = null;
    target.txtCorpId = null;
  }
}
