/*
 * Connects MyInfoAty to its layout: bind looks up each required view in source by id, casts it and
 * stores it in the matching field, then attaches click listeners to six rows that all forward to
 * bindEvent, which tells them apart by view id. bind has to run before any of those fields are
 * read. unbind clears only the field references and leaves the listeners on the views.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

/**
 * The type parameter T lets the same binder serve subclasses of MyInfoAty, since every field is
 * reached through target.
 */
public class MyInfoAty$$ViewBinder<T extends cn.obvizo.ui.activity.MyInfoAty> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from source, so
    // every bound id must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.imgInfoAvatar, "field 'imgInfoAvatar'");
    target.imgInfoAvatar = finder.castView(view, R.id.imgInfoAvatar, "field 'imgInfoAvatar'");
    view = finder.findRequiredView(source, R.id.txtInfoName, "field 'txtInfoName'");
    target.txtInfoName = finder.castView(view, R.id.txtInfoName, "field 'txtInfoName'");
    view = finder.findRequiredView(source, R.id.txtInfoBirthday, "field 'txtInfoBirthday'");
    target.txtInfoBirthday = finder.castView(view, R.id.txtInfoBirthday, "field 'txtInfoBirthday'");
    view = finder.findRequiredView(source, R.id.txtInfoDesc, "field 'txtInfoDesc'");
    target.txtInfoDesc = finder.castView(view, R.id.txtInfoDesc, "field 'txtInfoDesc'");
    view = finder.findRequiredView(source, R.id.txtInfoMobile, "field 'txtInfoMobile'");
    target.txtInfoMobile = finder.castView(view, R.id.txtInfoMobile, "field 'txtInfoMobile'");
    view = finder.findRequiredView(source, R.id.txtInfoEmail, "field 'txtInfoEmail'");
    target.txtInfoEmail = finder.castView(view, R.id.txtInfoEmail, "field 'txtInfoEmail'");
    view = finder.findRequiredView(source, R.id.txtInfoWX, "field 'txtInfoWX'");
    target.txtInfoWX = finder.castView(view, R.id.txtInfoWX, "field 'txtInfoWX'");
    view = finder.findRequiredView(source, R.id.txtInfoSex, "field 'txtInfoSex'");
    target.txtInfoSex = finder.castView(view, R.id.txtInfoSex, "field 'txtInfoSex'");
    view = finder.findRequiredView(source, R.id.txtLeft, "field 'txtLeft'");
    target.txtLeft = finder.castView(view, R.id.txtLeft, "field 'txtLeft'");
    // Only the six rel rows get listeners; the mobile, WX and txtLeft views are filled in but
    // never clicked through this binder.
    view = finder.findRequiredView(source, R.id.relInfoAvatar, "method 'bindEvent'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // dispatched, which guards against a double tap opening two editors.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relInfoName, "method 'bindEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relInfoBirthday, "method 'bindEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relInfoDesc, "method 'bindEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relInfoEmail, "method 'bindEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.relInfoSex, "method 'bindEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.bindEvent(p0);
        }
      });
  }

  /**
   * Setting the fields to null drops the activity's references to the views; the listeners
   * attached in bind stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.imgInfoAvatar = null;
    target.txtInfoName = null;
    target.txtInfoBirthday = null;
    target.txtInfoDesc = null;
    target.txtInfoMobile = null;
    target.txtInfoEmail = null;
    target.txtInfoWX = null;
    target.txtInfoSex = null;
    target.txtLeft = null;
  }
}
