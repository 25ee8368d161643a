/*
 * Connects the message fragment's view fields to views of the inflated layout by id, and clears
 * them again on unbind. bind looks up each id as a required view, so a missing id fails with the
 * quoted field name in the message, and casts the view to the field's type. unbind sets every
 * field back to null.
 */
package cn.obvizo.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;

public class MessageFgt$$ViewBinder<T extends MessageFgt> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_msg_head, "field 'mRlHead'");
    // No cast is needed here, because the field is a plain View.
    target.mRlHead = view;
    view = finder.findRequiredView(source, R.id.tv_msg_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_msg_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_msg_add, "field 'mTvAdd'");
    target.mTvAdd = finder.castView(view, R.id.tv_msg_add, "field 'mTvAdd'");
    view = finder.findRequiredView(source, R.id.tv_msg_search, "field 'mTvSearch'");
    target.mTvSearch = finder.castView(view, R.id.tv_msg_search, "field 'mTvSearch'");
    view = finder.findRequiredView(source, R.id.tv_net_tips, "field 'mTvNetTips'");
    target.mTvNetTips = finder.castView(view, R.id.tv_net_tips, "field 'mTvNetTips'");
    view = finder.findRequiredView(source, R.id.tv_pc_login, "field 'mTvPcLogin'");
    target.mTvPcLogin = finder.castView(view, R.id.tv_pc_login, "field 'mTvPcLogin'");
    view = finder.findRequiredView(source, R.id.noneMessage, "field 'mTvNoneMessage'");
    target.mTvNoneMessage = finder.castView(view, R.id.noneMessage, "field 'mTvNoneMessage'");
  }

  @Override public void unbind(T target) {
    // Dropping these references keeps the fragment from holding on to views after its view
    // hierarchy is torn down.
    target.mRlHead = null;
    target.mTvTitle = null;
    target.mTvAdd = null;
    target.mTvSearch = null;
    target.mTvNetTips = null;
    target.mTvPcLogin = null;
    target.mTvNoneMessage = null;
  }
}
