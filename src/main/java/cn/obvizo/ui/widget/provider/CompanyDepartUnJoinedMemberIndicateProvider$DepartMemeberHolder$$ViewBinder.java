/*
 * Binds the header TextView and the divider of the unjoined-members header holder, and nulls both
 * on unbind. The divider field is a plain View, so it is assigned without a cast. A missing id
 * throws during bind.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CompanyDepartUnJoinedMemberIndicateProvider$DepartMemeberHolder$$ViewBinder<T extends CompanyDepartUnJoinedMemberIndicateProvider.DepartMemeberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtHead, "field 'txtHead'");
    target.txtHead = finder.castView(view, R.id.txtHead, "field 'txtHead'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  @Override public void unbind(T target) {
    target.txtHead = null;
    target.line = null;
  }
}
