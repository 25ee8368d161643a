/*
 * Connects an EnterpriseAty instance to its layout. bind looks up each view by id through the
 * ButterKnife finder, casts it to the field's type where needed and stores it on the target. Seven
 * of those views also get a debouncing click listener that forwards to the activity's single
 * handler, submitCreateCnAndSearch. unbind clears the same twenty-four fields. bind must run after
 * the activity's content view is set, because every lookup is a required one.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

/**
 * T is bounded to EnterpriseAty so that the binder can assign the activity's package-private
 * fields and call its public click handler directly.
 */
public class EnterpriseAty$$ViewBinder<T extends cn.obvizo.ui.activity.company.EnterpriseAty> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted description when the id is
   * absent from source. A layout without any of these ids therefore stops binding at the first
   * missing view instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View are assigned directly; castView is used only where the field
    // has a narrower type such as ScrollView or Button.
    view = finder.findRequiredView(source, R.id.lyCnHead, "field 'lyCnHead'");
    target.lyCnHead = view;
    view = finder.findRequiredView(source, R.id.svMain, "field 'svMain'");
    target.svMain = finder.castView(view, R.id.svMain, "field 'svMain'");
    view = finder.findRequiredView(source, R.id.view_guide_enterprise, "field 'viewGuideEnterprise'");
    target.viewGuideEnterprise = view;
    // The description names both the field and the method because this one view supplies the field
    // and also triggers the click handler.
    view = finder.findRequiredView(source, R.id.btnEnterpriseJoinDemo, "field 'btnEnterpriseJoinDemo' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseJoinDemo = finder.castView(view, R.id.btnEnterpriseJoinDemo, "field 'btnEnterpriseJoinDemo'");
    // DebouncingOnClickListener drops a click that arrives in quick succession after another, so a
    // double tap does not start the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Every listener forwards to the same method, which tells the sources apart by the
          // clicked view's id. Adding a clickable id therefore also needs a case there.
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnEnterpriseJoin, "field 'btnEnterpriseJoin' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseJoin = finder.castView(view, R.id.btnEnterpriseJoin, "field 'btnEnterpriseJoin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnEnterpriseCreate, "field 'btnEnterpriseCreate' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseCreate = finder.castView(view, R.id.btnEnterpriseCreate, "field 'btnEnterpriseCreate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.viewCreateTwo, "field 'viewCreateTwo'");
    target.viewCreateTwo = view;
    // The whole row container is clickable rather than only its check image, so a tap anywhere on
    // the row selects the option.
    view = finder.findRequiredView(source, R.id.relCorpIsinstall, "field 'relCorpIsinstall' and method 'submitCreateCnAndSearch'");
    target.relCorpIsinstall = finder.castView(view, R.id.relCorpIsinstall, "field 'relCorpIsinstall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgCorpIsinstall, "field 'imgCorpIsinstall'");
    target.imgCorpIsinstall = finder.castView(view, R.id.imgCorpIsinstall, "field 'imgCorpIsinstall'");
    view = finder.findRequiredView(source, R.id.relCorpIsnew, "field 'relCorpIsnew' and method 'submitCreateCnAndSearch'");
    target.relCorpIsnew = finder.castView(view, R.id.relCorpIsnew, "field 'relCorpIsnew'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgCorpIsnew, "field 'imgCorpIsnew'");
    target.imgCorpIsnew = finder.castView(view, R.id.imgCorpIsnew, "field 'imgCorpIsnew'");
    view = finder.findRequiredView(source, R.id.edtCorpUrl, "field 'edtCorpUrl'");
    target.edtCorpUrl = finder.castView(view, R.id.edtCorpUrl, "field 'edtCorpUrl'");
    view = finder.findRequiredView(source, R.id.edtCorpAdmin, "field 'edtCorpAdmin'");
    target.edtCorpAdmin = finder.castView(view, R.id.edtCorpAdmin, "field 'edtCorpAdmin'");
    view = finder.findRequiredView(source, R.id.edtCorpPwd, "field 'edtCorpPwd'");
    target.edtCorpPwd = finder.castView(view, R.id.edtCorpPwd, "field 'edtCorpPwd'");
    view = finder.findRequiredView(source, R.id.linearPrompt, "field 'linearPrompt'");
    target.linearPrompt = finder.castView(view, R.id.linearPrompt, "field 'linearPrompt'");
    view = finder.findRequiredView(source, R.id.linearCorp, "field 'linearCorp'");
    target.linearCorp = finder.castView(view, R.id.linearCorp, "field 'linearCorp'");
    view = finder.findRequiredView(source, R.id.viewJoinCn, "field 'viewJoinCn'");
    target.viewJoinCn = view;
    view = finder.findRequiredView(source, R.id.lsvCnList, "field 'lsvCnList'");
    target.lsvCnList = finder.castView(view, R.id.lsvCnList, "field 'lsvCnList'");
    view = finder.findRequiredView(source, R.id.txtEmptyView, "field 'txtEmptyView'");
    target.txtEmptyView = finder.castView(view, R.id.txtEmptyView, "field 'txtEmptyView'");
    // The search icon shares the handler with the buttons; the handler's imgPageSearch case runs
    // the search.
    view = finder.findRequiredView(source, R.id.imgPageSearch, "field 'imgPageSearch' and method 'submitCreateCnAndSearch'");
    target.imgPageSearch = finder.castView(view, R.id.imgPageSearch, "field 'imgPageSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edtPageSearch, "field 'edtPageSearch'");
    target.edtPageSearch = finder.castView(view, R.id.edtPageSearch, "field 'edtPageSearch'");
    view = finder.findRequiredView(source, R.id.viewUnbund, "field 'viewUnbund'");
    target.viewUnbund = view;
    view = finder.findRequiredView(source, R.id.txtBindNet, "field 'txtBindNet'");
    target.txtBindNet = finder.castView(view, R.id.txtBindNet, "field 'txtBindNet'");
    // The unbind button uses the same handler, whose btnUnbund case opens the confirmation dialog.
    view = finder.findRequiredView(source, R.id.btnUnbund, "field 'btnUnbund' and method 'submitCreateCnAndSearch'");
    target.btnUnbund = finder.castView(view, R.id.btnUnbund, "field 'btnUnbund'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.submitCreateCnAndSearch(p0);
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set in bind stay attached to the
   * views and still point at the target.
   */
  @Override public void unbind(T target) {
    target.lyCnHead = null;
    target.svMain = null;
    target.viewGuideEnterprise = null;
    target.btnEnterpriseJoinDemo = null;
    target.btnEnterpriseJoin = null;
    target.btnEnterpriseCreate = null;
    target.viewCreateTwo = null;
    target.relCorpIsinstall = null;
    target.imgCorpIsinstall = null;
    target.relCorpIsnew = null;
    target.imgCorpIsnew = null;
    target.edtCorpUrl = null;
    target.edtCorpAdmin = null;
    target.edtCorpPwd = null;
    target.linearPrompt = null;
    target.linearCorp = null;
    target.viewJoinCn = null;
    target.lsvCnList = null;
    target.txtEmptyView = null;
    target.imgPageSearch = null;
    target.edtPageSearch = null;
    target.viewUnbund = null;
    target.txtBindNet = null;
    target.btnUnbund = null;
  }
}
