/*
 * Fills the ten view fields of a PhoneContactSelectProvider.Holder from a row view and clears them
 * on unbind. Each lookup goes through findRequiredView, which throws when its id is absent. Every
 * field typed as a widget or layout class passes through castView for that type. The two divider
 * fields stay plain View and need no cast.
 */
package cn.obvizo.ui.widget.provider;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class PhoneContactSelectProvider$Holder$$ViewBinder<T extends PhoneContactSelectProvider.Holder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.headerletter, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.headerletter, "field 'tvHeader'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.imgAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.boxSelect, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.boxSelect, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.relContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.relContent, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'tvMobile'");
    target.tvMobile = finder.castView(view, R.id.mobile, "field 'tvMobile'");
    // buttomline and buttomline2 are assigned without castView because vLine and vLine2 are
    // declared as View.
    view = finder.findRequiredView(source, R.id.buttomline, "field 'vLine'");
    target.vLine = view;
    view = finder.findRequiredView(source, R.id.buttomline2, "field 'vLine2'");
    target.vLine2 = view;
    view = finder.findRequiredView(source, R.id.imgisKu, "field 'ivKucontact'");
    target.ivKucontact = finder.castView(view, R.id.imgisKu, "field 'ivKucontact'");
  }

  /**
   * Every bound field is set back to null, in the same set that bind filled, so the holder keeps
   * no view references.
   */
  @Override public void unbind(T target) {
    target.llHead = null;
    target.tvHeader = null;
    target.ivAvatar = null;
    target.cbSelect = null;
    target.rlContent = null;
    target.tvName = null;
    target.tvMobile = null;
    target.vLine = null;
    target.vLine2 = null;
    target.ivKucontact = null;
  }
}
