/*
 * Binds the four views of a member row into a SelectMemberItemProvider.MemberHolder by resource
 * id, and clears them again on unbind. Each lookup is required, so a layout missing any of these
 * ids fails when bind runs instead of leaving a null field.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SelectMemberItemProvider$MemberHolder$$ViewBinder<T extends SelectMemberItemProvider.MemberHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
    target.ivAvatar = (ImageView) finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tv_departname, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_departname, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'vDelete'");
    // vDelete and vSpace are declared as plain View, so no cast step is needed for them.
    target.vDelete = view;
    view = finder.findRequiredView(source, R.id.v_space, "field 'vSpace'");
    target.vSpace = view;
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.tvName = null;
    target.vDelete = null;
    target.vSpace = null;
  }
}
