/*
 * Wires the six view fields of CoworkerNewAdp.ViewHolder to their layout ids through ButterKnife's
 * Finder, and clears them again in unbind. findRequiredView fails when an id is absent from the
 * source view, and castView converts each found view to its field's declared type.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CoworkerNewAdp$ViewHolder$$ViewBinder<T extends CoworkerNewAdp.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed to ButterKnife.bind in the holder's constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgCoNewAvatar, "field 'imgCoNewAvatar'");
    target.imgCoNewAvatar = finder.castView(view, R.id.imgCoNewAvatar, "field 'imgCoNewAvatar'");
    view = finder.findRequiredView(source, R.id.txtCoNewStatus, "field 'txtCoNewStatus'");
    target.txtCoNewStatus = finder.castView(view, R.id.txtCoNewStatus, "field 'txtCoNewStatus'");
    view = finder.findRequiredView(source, R.id.btnCoNewAgree, "field 'btnCoNewAgree'");
    target.btnCoNewAgree = finder.castView(view, R.id.btnCoNewAgree, "field 'btnCoNewAgree'");
    view = finder.findRequiredView(source, R.id.btnCoNewReject, "field 'btnCoNewReject'");
    target.btnCoNewReject = finder.castView(view, R.id.btnCoNewReject, "field 'btnCoNewReject'");
    view = finder.findRequiredView(source, R.id.txtCoNewName, "field 'txtCoNewName'");
    target.txtCoNewName = finder.castView(view, R.id.txtCoNewName, "field 'txtCoNewName'");
    view = finder.findRequiredView(source, R.id.txtCoNewDesc, "field 'txtCoNewDesc'");
    target.txtCoNewDesc = finder.castView(view, R.id.txtCoNewDesc, "field 'txtCoNewDesc'");
  }

  /**
   * Nulls every field bound above so the holder no longer holds the row's views.
   */
  @Override public void unbind(final T target) {
    target.imgCoNewAvatar = null;
    target.txtCoNewStatus = null;
    target.btnCoNewAgree = null;
    target.btnCoNewReject = null;
    target.txtCoNewName = null;
    target.txtCoNewDesc = null;
  }
}
