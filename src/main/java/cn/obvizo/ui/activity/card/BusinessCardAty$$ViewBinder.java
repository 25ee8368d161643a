/*
 * Connects the fields of BusinessCardAty to the views in its content view, and sends the clicks on
 * eleven of those views to a single handler. bind looks up each id in source through the Finder,
 * casts the view to the field's type and stores it on target. Where the view also takes clicks, it
 * attaches a debouncing listener that passes the clicked view to target.bindClick. unbind nulls
 * the same 27 fields. bind needs the layout to be in place already, which is why onCreate calls
 * ButterKnife.bind right after setContentView.
 */
package cn.obvizo.ui.activity.card;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class BusinessCardAty$$ViewBinder<T extends cn.obvizo.ui.activity.card.BusinessCardAty> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup. Every lookup is required, so a layout that
   * lacks any of these ids makes the Finder throw and binding stops at that point.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument only names the field in the exception message that is raised when the
    // view is missing.
    view = finder.findRequiredView(source, R.id.txtRight, "field 'txtRight'");
    target.txtRight = finder.castView(view, R.id.txtRight, "field 'txtRight'");
    view = finder.findRequiredView(source, R.id.linearNoIdcard, "field 'linearNoIdcard'");
    target.linearNoIdcard = finder.castView(view, R.id.linearNoIdcard, "field 'linearNoIdcard'");
    // This view fills a field and also takes clicks, so the listener goes onto the same view
    // object right after the cast.
    view = finder.findRequiredView(source, R.id.lastCollection, "field 'mLastColleTion' and method 'bindClick'");
    target.mLastColleTion = finder.castView(view, R.id.lastCollection, "field 'mLastColleTion'");
    // ButterKnife's DebouncingOnClickListener ignores a second click that arrives before the first
    // one has been handled, so a quick double tap reaches bindClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener calls the same handler, and bindClick tells the buttons apart by
          // p0.getId().
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.createCard, "field 'mCreateCard' and method 'bindClick'");
    target.mCreateCard = finder.castView(view, R.id.createCard, "field 'mCreateCard'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.givecard_btn, "field 'mGiveCardBtn' and method 'bindClick'");
    target.mGiveCardBtn = finder.castView(view, R.id.givecard_btn, "field 'mGiveCardBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cardpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.cardpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.like_iv, "field 'mLikeView'");
    target.mLikeView = finder.castView(view, R.id.like_iv, "field 'mLikeView'");
    view = finder.findRequiredView(source, R.id.point, "field 'point'");
    target.point = finder.castView(view, R.id.point, "field 'point'");
    view = finder.findRequiredView(source, R.id.buttom, "field 'buttom'");
    target.buttom = finder.castView(view, R.id.buttom, "field 'buttom'");
    // This row is shown for another person's card that is neither claimed nor favorited, and a
    // click on it leads to sharing the card.
    view = finder.findRequiredView(source, R.id.bottom_ontfav, "field 'buttom_notFav' and method 'bindClick'");
    target.buttom_notFav = finder.castView(view, R.id.bottom_ontfav, "field 'buttom_notFav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buttom_isfav, "field 'buttom_isfav'");
    target.buttom_isfav = finder.castView(view, R.id.buttom_isfav, "field 'buttom_isfav'");
    view = finder.findRequiredView(source, R.id.buttom_isclaim, "field 'buttom_isClaim'");
    target.buttom_isClaim = finder.castView(view, R.id.buttom_isclaim, "field 'buttom_isClaim'");
    view = finder.findRequiredView(source, R.id.changebtn_isclaim, "field 'mChangebtn_isClaim' and method 'bindClick'");
    target.mChangebtn_isClaim = finder.castView(view, R.id.changebtn_isclaim, "field 'mChangebtn_isClaim'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edit_btn, "field 'mEditBtn' and method 'bindClick'");
    target.mEditBtn = finder.castView(view, R.id.edit_btn, "field 'mEditBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.editbtn_isfav, "field 'mEditBtn_isFav' and method 'bindClick'");
    target.mEditBtn_isFav = finder.castView(view, R.id.editbtn_isfav, "field 'mEditBtn_isFav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sharebtn_isfav, "field 'mSharebtn_isFav' and method 'bindClick'");
    target.mSharebtn_isFav = finder.castView(view, R.id.sharebtn_isfav, "field 'mSharebtn_isFav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sharebtn_isclaim, "field 'mSharebtn_isClaim' and method 'bindClick'");
    target.mSharebtn_isClaim = finder.castView(view, R.id.sharebtn_isclaim, "field 'mSharebtn_isClaim'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sentiment_num, "field 'mSentiment_num'");
    target.mSentiment_num = finder.castView(view, R.id.sentiment_num, "field 'mSentiment_num'");
    view = finder.findRequiredView(source, R.id.favsNum, "field 'mFavsNum'");
    target.mFavsNum = finder.castView(view, R.id.favsNum, "field 'mFavsNum'");
    view = finder.findRequiredView(source, R.id.likesNum, "field 'mLikeNum'");
    target.mLikeNum = finder.castView(view, R.id.likesNum, "field 'mLikeNum'");
    view = finder.findRequiredView(source, R.id.collections, "field 'mCollection'");
    target.mCollection = finder.castView(view, R.id.collections, "field 'mCollection'");
    view = finder.findRequiredView(source, R.id.qq_tv, "field 'qq_tv'");
    target.qq_tv = finder.castView(view, R.id.qq_tv, "field 'qq_tv'");
    view = finder.findRequiredView(source, R.id.website_tv, "field 'website_tv' and method 'bindClick'");
    target.website_tv = finder.castView(view, R.id.website_tv, "field 'website_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.address_tv, "field 'address_tv'");
    target.address_tv = finder.castView(view, R.id.address_tv, "field 'address_tv'");
    view = finder.findRequiredView(source, R.id.find_tv, "field 'find_tv'");
    target.find_tv = finder.castView(view, R.id.find_tv, "field 'find_tv'");
    view = finder.findRequiredView(source, R.id.fcous_tv, "field 'fcous_tv'");
    target.fcous_tv = finder.castView(view, R.id.fcous_tv, "field 'fcous_tv'");
    view = finder.findRequiredView(source, R.id.otherManInfo, "field 'otherManInfo'");
    target.otherManInfo = finder.castView(view, R.id.otherManInfo, "field 'otherManInfo'");
    // The like view has no field, so only its click is bound and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.like, "method 'bindClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bindClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned, so the activity no longer holds references to its views.
   * Click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.txtRight = null;
    target.linearNoIdcard = null;
    target.mLastColleTion = null;
    target.mCreateCard = null;
    target.mGiveCardBtn = null;
    target.viewPager = null;
    target.mLikeView = null;
    target.point = null;
    target.buttom = null;
    target.buttom_notFav = null;
    target.buttom_isfav = null;
    target.buttom_isClaim = null;
    target.mChangebtn_isClaim = null;
    target.mEditBtn = null;
    target.mEditBtn_isFav = null;
    target.mSharebtn_isFav = null;
    target.mSharebtn_isClaim = null;
    target.mSentiment_num = null;
    target.mFavsNum = null;
    target.mLikeNum = null;
    target.mCollection = null;
    target.qq_tv = null;
    target.website_tv = null;
    target.address_tv = null;
    target.find_tv = null;
    target.fcous_tv = null;
    target.otherManInfo = null;
  }
}
