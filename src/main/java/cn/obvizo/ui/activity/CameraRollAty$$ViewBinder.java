/*
 * Connects CameraRollAty's mLvAlbums field to the listView view when bind runs, and clears it in
 * unbind.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class CameraRollAty$$ViewBinder<T extends CameraRollAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only labels the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.listView, "field 'mLvAlbums'");
    target.mLvAlbums = finder.castView(view, R.id.listView, "field 'mLvAlbums'");
  }

  @Override public void unbind(T target) {
    target.mLvAlbums = null;
  }
}
