/*
 * ButterKnife binder for SplashAty. bind finds the img_ad and tv_kuangongUrl views by id and
 * assigns them to the activity's fields, failing with the quoted field description if either is
 * missing. unbind clears both references.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class SplashAty$$ViewBinder<T extends SplashAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView looks the id up in source and fails rather than returning null. castView
    // then types the result to the field's declared type.
    view = finder.findRequiredView(source, R.id.img_ad, "field 'imgAd'");
    target.imgAd = finder.castView(view, R.id.img_ad, "field 'imgAd'");
    view = finder.findRequiredView(source, R.id.tv_kuangongUrl, "field 'tv_kuangongUrl'");
    target.tv_kuangongUrl = finder.castView(view, R.id.tv_kuangongUrl, "field 'tv_kuangongUrl'");
  }

  @Override public void unbind(T target) {
    target.imgAd = null;
    target.tv_kuangongUrl = null;
  }
}
