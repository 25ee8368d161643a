/*
 * Binds FeedbackAty's content field to the text input in its layout and clears it again on unbind.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import cn.obvizo.R;

public class FeedbackAty$$ViewBinder<T extends cn.obvizo.ui.activity.FeedbackAty> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here with the quoted field description instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.ed_feedback_content, "field 'ed_feedback_content'");
    target.ed_feedback_content = finder.castView(view, R.id.ed_feedback_content, "field 'ed_feedback_content'");
  }

  @Override public void unbind(T target) {
    target.ed_feedback_content = null;
  }
}
