/*
 * Finds the apply-message input of the join screen by id and stores it in the activity's
 * edApplyInfo field. unbind nulls that field.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class JoinCorpApplyAty$$ViewBinder<T extends JoinCorpApplyAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edApplyInfo, "field 'edApplyInfo'");
    target.edApplyInfo = finder.castView(view, R.id.edApplyInfo, "field 'edApplyInfo'");
  }

  @Override public void unbind(T target) {
    target.edApplyInfo = null;
  }
}
