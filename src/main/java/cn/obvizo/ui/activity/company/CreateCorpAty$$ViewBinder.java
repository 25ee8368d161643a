/*
 * Looks up the two name inputs of the create-enterprise screen by resource id, casts them and
 * stores them in the activity's fields. unbind nulls both fields so the activity stops holding the
 * views.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CreateCorpAty$$ViewBinder<T extends CreateCorpAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtCnLongName, "field 'mEtLongName'");
    target.mEtLongName = finder.castView(view, R.id.edtCnLongName, "field 'mEtLongName'");
    view = finder.findRequiredView(source, R.id.edtCnName, "field 'mEtShortName'");
    target.mEtShortName = finder.castView(view, R.id.edtCnName, "field 'mEtShortName'");
  }

  @Override public void unbind(T target) {
    target.mEtLongName = null;
    target.mEtShortName = null;
  }
}
