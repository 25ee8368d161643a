/*
 * Wires the views of a CreateCardAty screen into the activity's fields and releases them again.
 * bind looks up each view by resource id in the given source, casts it to the field's widget type
 * and assigns it. The avatar and contact-picker images also get a debouncing click listener that
 * forwards to the activity's clickEvent. unbind sets every field that bind filled back to null, so
 * bind must run before any of those fields is read.
 */
package cn.obvizo.ui.activity.card;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class CreateCardAty$$ViewBinder<T extends CreateCardAty> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the description string when an id is absent from
   * the source, so every id listed here must exist in the layout the activity inflates. castView
   * uses the same description to report a view whose type does not match the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.phoneNum, "field 'mPhoneNum'");
    target.mPhoneNum = (TextView) finder.castView(view, R.id.phoneNum, "field 'mPhoneNum'");
    view = (View) finder.findRequiredView(source, R.id.editMore, "field 'mEditMore'");
    target.mEditMore = (TextView) finder.castView(view, R.id.editMore, "field 'mEditMore'");
    view = (View) finder.findRequiredView(source, R.id.phone, "field 'mPhone'");
    target.mPhone = (EditText) finder.castView(view, R.id.phone, "field 'mPhone'");
    view = (View) finder.findRequiredView(source, R.id.name_edt, "field 'mName_edt'");
    target.mName_edt = (EditText) finder.castView(view, R.id.name_edt, "field 'mName_edt'");
    view = (View) finder.findRequiredView(source, R.id.company_edt, "field 'mCompany_edt'");
    target.mCompany_edt = (EditText) finder.castView(view, R.id.company_edt, "field 'mCompany_edt'");
    view = (View) finder.findRequiredView(source, R.id.position_edt, "field 'mPosition_edt'");
    target.mPosition_edt = (EditText) finder.castView(view, R.id.position_edt, "field 'mPosition_edt'");
    view = (View) finder.findRequiredView(source, R.id.e_mail_edt, "field 'mEmail_edt'");
    target.mEmail_edt = (EditText) finder.castView(view, R.id.e_mail_edt, "field 'mEmail_edt'");
    view = (View) finder.findRequiredView(source, R.id.qq_edt, "field 'mQQ_edt'");
    target.mQQ_edt = (EditText) finder.castView(view, R.id.qq_edt, "field 'mQQ_edt'");
    view = (View) finder.findRequiredView(source, R.id.address_edt, "field 'mAddress_edt'");
    target.mAddress_edt = (EditText) finder.castView(view, R.id.address_edt, "field 'mAddress_edt'");
    view = (View) finder.findRequiredView(source, R.id.ur_edt, "field 'mUrl_edt'");
    target.mUrl_edt = (EditText) finder.castView(view, R.id.ur_edt, "field 'mUrl_edt'");
    view = (View) finder.findRequiredView(source, R.id.focus_edt, "field 'mFocus_edt'");
    target.mFocus_edt = (EditText) finder.castView(view, R.id.focus_edt, "field 'mFocus_edt'");
    view = (View) finder.findRequiredView(source, R.id.finding_edt, "field 'mFinding_edt'");
    target.mFinding_edt = (EditText) finder.castView(view, R.id.finding_edt, "field 'mFinding_edt'");
    view = (View) finder.findRequiredView(source, R.id.card_iv, "field 'mCard_iv'");
    target.mCard_iv = (ImageView) finder.castView(view, R.id.card_iv, "field 'mCard_iv'");
    view = (View) finder.findRequiredView(source, R.id.backCard, "field 'mBackCard'");
    target.mBackCard = (ImageView) finder.castView(view, R.id.backCard, "field 'mBackCard'");
    // The avatar view is both stored and made clickable, so its description names the field and
    // the method, and a lookup failure points at both.
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'clickEvent'");
    target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // next main-thread pass, so a fast double tap reaches clickEvent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
    // The claim and created-by banners are bound as plain layouts and text views; the activity
    // only toggles their visibility and text, with no click handling.
    view = (View) finder.findRequiredView(source, R.id.haveCard, "field 'mHasCard'");
    target.mHasCard = (LinearLayout) finder.castView(view, R.id.haveCard, "field 'mHasCard'");
    view = (View) finder.findRequiredView(source, R.id.hascard_tv, "field 'mHasCardtv'");
    target.mHasCardtv = (TextView) finder.castView(view, R.id.hascard_tv, "field 'mHasCardtv'");
    view = (View) finder.findRequiredView(source, R.id.haveCardIsClaim, "field 'mHaveCardIsClaim'");
    target.mHaveCardIsClaim = (LinearLayout) finder.castView(view, R.id.haveCardIsClaim, "field 'mHaveCardIsClaim'");
    view = (View) finder.findRequiredView(source, R.id.hascardIsClaim_tv, "field 'mHascardIsClaimtv'");
    target.mHascardIsClaimtv = (TextView) finder.castView(view, R.id.hascardIsClaim_tv, "field 'mHascardIsClaimtv'");
    view = (View) finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = (LinearLayout) finder.castView(view, R.id.more, "field 'mMore'");
    view = (View) finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight'");
    target.mTvRight = (TextView) finder.castView(view, R.id.txtRight, "field 'mTvRight'");
    // Same pattern as the avatar: the contact-picker icon is stored and routed to clickEvent,
    // which tells the two views apart by id.
    view = (View) finder.findRequiredView(source, R.id.img_toContact, "field 'imgToContact' and method 'clickEvent'");
    target.imgToContact = (ImageView) finder.castView(view, R.id.img_toContact, "field 'imgToContact'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEvent(p0);
      }
    });
  }

  /**
   * Clears the same twenty-two fields that bind assigned, so the activity no longer references
   * views after unbinding; the click listeners set in bind remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.mPhoneNum = null;
    target.mEditMore = null;
    target.mPhone = null;
    target.mName_edt = null;
    target.mCompany_edt = null;
    target.mPosition_edt = null;
    target.mEmail_edt = null;
    target.mQQ_edt = null;
    target.mAddress_edt = null;
    target.mUrl_edt = null;
    target.mFocus_edt = null;
    target.mFinding_edt = null;
    target.mCard_iv = null;
    target.mBackCard = null;
    target.mAvatar = null;
    target.mHasCard = null;
    target.mHasCardtv = null;
    target.mHaveCardIsClaim = null;
    target.mHascardIsClaimtv = null;
    target.mMore = null;
    target.mTvRight = null;
    target.imgToContact = null;
  }
}
