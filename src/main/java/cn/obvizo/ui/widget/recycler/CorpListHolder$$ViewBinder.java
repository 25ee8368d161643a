/*
 * Copies three views of a row (an avatar image and two text views) into a CorpListHolder, and
 * later lets go of them. bind finds each id under source through the finder and casts the view to
 * the field's type, and unbind sets the same three fields back to null.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CorpListHolder$$ViewBinder<T extends CorpListHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding if the id is missing and names the field in its error, so
    // every id here must exist in the row layout.
    view = finder.findRequiredView(source, R.id.corpAvatar, "field 'corpAvatar'");
    target.corpAvatar = finder.castView(view, R.id.corpAvatar, "field 'corpAvatar'");
    view = finder.findRequiredView(source, R.id.tv_corpName, "field 'tvCorpName'");
    target.tvCorpName = finder.castView(view, R.id.tv_corpName, "field 'tvCorpName'");
    view = finder.findRequiredView(source, R.id.tv_corpId, "field 'tcCorpId'");
    target.tcCorpId = finder.castView(view, R.id.tv_corpId, "field 'tcCorpId'");
  }

  @Override
  public void unbind(T target) {
    target.corpAvatar = null;
    target.tvCorpName = null;
    target.tcCorpId = null;
  }
}
