/*
 * Connects the seven view fields of the single-select corp row holder to views in its layout and
 * nulls them on unbind. The two plain View fields, vLabel and vArrow, are stored without a cast.
 * This binder has no authorization views, so that layout does not need them.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class ContactCorpItemSingleSelectProvider$ContactCorpHolder$$ViewBinder<T extends ContactCorpItemSingleSelectProvider.ContactCorpHolder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.tv_label, "field 'vLabel'");
    // Because vLabel is declared as View, any view with this id is accepted.
    target.vLabel = view;
    view = finder.findRequiredView(source, R.id.contactAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.contactAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_contactName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_contactName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btnManagerCorp, "field 'btnManager'");
    target.btnManager = finder.castView(view, R.id.btnManagerCorp, "field 'btnManager'");
    view = finder.findRequiredView(source, R.id.tv_arrow, "field 'vArrow'");
    target.vArrow = view;
    view = finder.findRequiredView(source, R.id.im_isNewApply, "field 'im_isNewApply'");
    target.im_isNewApply = finder.castView(view, R.id.im_isNewApply, "field 'im_isNewApply'");
    view = finder.findRequiredView(source, R.id.iv_clock, "field 'iv_clock'");
    target.iv_clock = finder.castView(view, R.id.iv_clock, "field 'iv_clock'");
  }

  /**
   * After unbind the holder fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.vLabel = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.btnManager = null;
    target.vArrow = null;
    target.im_isNewApply = null;
    target.iv_clock = null;
  }
}
