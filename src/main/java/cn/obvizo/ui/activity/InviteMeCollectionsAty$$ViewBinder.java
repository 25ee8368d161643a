/*
 * Looks up the invite list's recycler view, the layouts for the list and for the empty state, and
 * the search row by resource id, and stores them in the invitation activity's fields, failing if
 * any is missing. unbind clears the same four fields.
 */
package cn.obvizo.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class InviteMeCollectionsAty$$ViewBinder<T extends InviteMeCollectionsAty> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_recycler, "field 'mRv'");
    target.mRv = finder.castView(view, R.id.rv_recycler, "field 'mRv'");
    view = finder.findRequiredView(source, R.id.ly_have_invite, "field 'mLyHaveInvite'");
    target.mLyHaveInvite = finder.castView(view, R.id.ly_have_invite, "field 'mLyHaveInvite'");
    view = finder.findRequiredView(source, R.id.ly_no_invite, "field 'mLyNoInvite'");
    target.mLyNoInvite = finder.castView(view, R.id.ly_no_invite, "field 'mLyNoInvite'");
    view = finder.findRequiredView(source, R.id.rlSearchCorpID, "field 'rlSearchCorpID'");
    // Assigned without castView because the field is declared as a plain View, so any view type is
    // accepted.
    target.rlSearchCorpID = view;
  }

  @Override public void unbind(T target) {
    target.mRv = null;
    target.mLyHaveInvite = null;
    target.mLyNoInvite = null;
    target.rlSearchCorpID = null;
  }
}
