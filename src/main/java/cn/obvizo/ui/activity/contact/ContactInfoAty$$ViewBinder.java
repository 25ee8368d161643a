/*
 * Fills the view fields of a ContactInfoAty from an already inflated source, and clears them again
 * on unbind. In bind, each field follows the same two steps: finder.findRequiredView looks the id
 * up in the source, and finder.castView assigns the result to the field's declared type. The
 * quoted "field '...'" text names the field in ButterKnife's error when an id is missing. Because
 * the lookups read the source's view tree, bind only works after the layout holding all nineteen
 * ids is in place. ContactInfoAty does that with setContentView before ButterKnife.bind(this).
 */
package cn.obvizo.ui.activity.contact;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.ui.widget.PagerSlidingTabStrip;

/**
 * The generic bound lets one binder serve ContactInfoAty and any subclass of it, since all target
 * fields are declared there.
 */
public class ContactInfoAty$$ViewBinder<T extends ContactInfoAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout that lacks any one of these ids makes binding fail
   * rather than leave a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.anyMore, "field 'anyMore'");
    target.anyMore = finder.castView(view, R.id.anyMore, "field 'anyMore'");
    // Several field names differ from their ids: ll_registe and ll_registe_no feed registe and
    // no_registe, ivSex feeds sex, and txtInvite feeds txtInvute.
    view = finder.findRequiredView(source, R.id.ll_registe, "field 'registe'");
    target.registe = finder.castView(view, R.id.ll_registe, "field 'registe'");
    view = finder.findRequiredView(source, R.id.ll_registe_no, "field 'no_registe'");
    target.no_registe = finder.castView(view, R.id.ll_registe_no, "field 'no_registe'");
    view = finder.findRequiredView(source, R.id.txtCoInfoJob, "field 'txtCoInfoJob'");
    target.txtCoInfoJob = finder.castView(view, R.id.txtCoInfoJob, "field 'txtCoInfoJob'");
    view = finder.findRequiredView(source, R.id.txtCoInfoMobile, "field 'txtCoInfoMobile'");
    target.txtCoInfoMobile = finder.castView(view, R.id.txtCoInfoMobile, "field 'txtCoInfoMobile'");
    view = finder.findRequiredView(source, R.id.txtCoEmail, "field 'txtCoEmail'");
    target.txtCoEmail = finder.castView(view, R.id.txtCoEmail, "field 'txtCoEmail'");
    view = finder.findRequiredView(source, R.id.txtCoInfoWX, "field 'txtCoInfoWX'");
    target.txtCoInfoWX = finder.castView(view, R.id.txtCoInfoWX, "field 'txtCoInfoWX'");
    view = finder.findRequiredView(source, R.id.imgCoInfoAvatar, "field 'imgCoInfoAvatar'");
    target.imgCoInfoAvatar = finder.castView(view, R.id.imgCoInfoAvatar, "field 'imgCoInfoAvatar'");
    view = finder.findRequiredView(source, R.id.txtCoInfoName, "field 'txtCoInfoName'");
    target.txtCoInfoName = finder.castView(view, R.id.txtCoInfoName, "field 'txtCoInfoName'");
    view = finder.findRequiredView(source, R.id.imgFocus, "field 'imgFocus'");
    target.imgFocus = finder.castView(view, R.id.imgFocus, "field 'imgFocus'");
    view = finder.findRequiredView(source, R.id.sendMessage, "field 'sendMessage'");
    target.sendMessage = finder.castView(view, R.id.sendMessage, "field 'sendMessage'");
    view = finder.findRequiredView(source, R.id.card, "field 'card'");
    target.card = finder.castView(view, R.id.card, "field 'card'");
    view = finder.findRequiredView(source, R.id.ivSex, "field 'sex'");
    target.sex = finder.castView(view, R.id.ivSex, "field 'sex'");
    view = finder.findRequiredView(source, R.id.txtCompany, "field 'txtCompany'");
    target.txtCompany = finder.castView(view, R.id.txtCompany, "field 'txtCompany'");
    view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
    target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");
    view = finder.findRequiredView(source, R.id.txtInvite, "field 'txtInvute'");
    target.txtInvute = finder.castView(view, R.id.txtInvite, "field 'txtInvute'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
  }

  /**
   * Nulls exactly the fields that bind set, so the target keeps no references to views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.anyMore = null;
    target.registe = null;
    target.no_registe = null;
    target.txtCoInfoJob = null;
    target.txtCoInfoMobile = null;
    target.txtCoEmail = null;
    target.txtCoInfoWX = null;
    target.imgCoInfoAvatar = null;
    target.txtCoInfoName = null;
    target.imgFocus = null;
    target.sendMessage = null;
    target.card = null;
    target.sex = null;
    target.txtCompany = null;
    target.txtEmail = null;
    target.txtInvute = null;
    target.tabs = null;
    target.viewPager = null;
  }
}
