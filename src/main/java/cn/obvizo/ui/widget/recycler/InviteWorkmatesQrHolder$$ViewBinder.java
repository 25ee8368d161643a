/*
 * Connects InviteWorkmatesQrHolder's corp name text and QR image fields to their row views, and
 * clears both on unbind.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteWorkmatesQrHolder$$ViewBinder<T extends InviteWorkmatesQrHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws, naming the field, if its id is missing or the view has the wrong type: a
    // TextView here and an ImageView below.
    view = finder.findRequiredView(source, R.id.tv_corpname, "field 'tvCorpName'");
    target.tvCorpName = finder.castView(view, R.id.tv_corpname, "field 'tvCorpName'");
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'ivQr'");
    target.ivQr = finder.castView(view, R.id.iv_qr, "field 'ivQr'");
  }

  @Override public void unbind(T target) {
    target.tvCorpName = null;
    target.ivQr = null;
  }
}
