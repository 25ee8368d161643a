/*
 * Looks up each view of a CompanyMessage layout by resource id, stores it in the matching field of
 * the target, and sends clicks on the six row containers to the target's clickEvent method. bind
 * reads every view from the source passed in, so it has to run after the target has set its
 * layout. unbind later clears the same fields so the target no longer holds the views.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.RoundImageView;

public class CompanyMessage$$ViewBinder<T extends CompanyMessage> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from the layout. Every
   * id here except ly_exit and ly_cancel must therefore exist in whichever layout the target has
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ly_logo, "field 'ly_logo' and method 'clickEvent'");
    target.ly_logo = finder.castView(view, R.id.ly_logo, "field 'ly_logo'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap on a row opens one screen, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_corp_logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.img_corp_logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.ly_corp_id, "field 'ly_corpId' and method 'clickEvent'");
    target.ly_corpId = finder.castView(view, R.id.ly_corp_id, "field 'ly_corpId'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_corp_id, "field 'tvId'");
    target.tvId = finder.castView(view, R.id.tv_corp_id, "field 'tvId'");
    view = finder.findRequiredView(source, R.id.ly_corp_short, "field 'ly_shortName' and method 'clickEvent'");
    target.ly_shortName = finder.castView(view, R.id.ly_corp_short, "field 'ly_shortName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_corp_short, "field 'tvShort'");
    target.tvShort = finder.castView(view, R.id.tv_corp_short, "field 'tvShort'");
    view = finder.findRequiredView(source, R.id.ly_corp_long, "field 'ly_longName' and method 'clickEvent'");
    target.ly_longName = finder.castView(view, R.id.ly_corp_long, "field 'ly_longName'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_corp_long, "field 'tvLong'");
    target.tvLong = finder.castView(view, R.id.tv_corp_long, "field 'tvLong'");
    view = finder.findRequiredView(source, R.id.tv_corp_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_corp_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.ly_corp_address, "field 'ly_address' and method 'clickEvent'");
    target.ly_address = finder.castView(view, R.id.ly_corp_address, "field 'ly_address'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_corp_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_corp_address, "field 'tvAddress'");
    // Optional lookups give null instead of failing, and the cast passes that null through, so
    // ly_exit and ly_cancel may stay null when the layout lacks them.
    view = finder.findOptionalView(source, R.id.ly_exit, null);
    target.ly_exit = finder.castView(view, R.id.ly_exit, "field 'ly_exit'");
    view = finder.findOptionalView(source, R.id.ly_cancel, null);
    target.ly_cancel = finder.castView(view, R.id.ly_cancel, "field 'ly_cancel'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The divider is stored as a plain View, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.subTitle, "field 'mTvSubTitle'");
    target.mTvSubTitle = finder.castView(view, R.id.subTitle, "field 'mTvSubTitle'");
    // ly_corp_code gets only a listener and no field; clickEvent tells it apart from the other
    // rows by its view id.
    view = finder.findRequiredView(source, R.id.ly_corp_code, "method 'clickEvent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.clickEvent(p0);
        }
      });
  }

  /**
   * Clears exactly the fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.ly_logo = null;
    target.imgLogo = null;
    target.ly_corpId = null;
    target.tvId = null;
    target.ly_shortName = null;
    target.tvShort = null;
    target.ly_longName = null;
    target.tvLong = null;
    target.tvCode = null;
    target.ly_address = null;
    target.tvAddress = null;
    target.ly_exit = null;
    target.ly_cancel = null;
    target.line = null;
    target.mTvSubTitle = null;
  }
}
