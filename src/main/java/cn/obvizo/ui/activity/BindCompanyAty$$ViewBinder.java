/*
 * Binds the views of the company-binding screen into fields of a BindCompanyAty instance and sends
 * clicks on nine of those views to one method of that activity. ButterKnife calls bind once, and
 * the activity calls ButterKnife.bind right after setContentView. It passes a Finder that resolves
 * each id against the source. Every view is looked up as required, so a layout missing any of
 * these ids fails during bind instead of leaving a null field. unbind later clears all 35 fields
 * that bind filled, and the field and click lists match the @Bind and @OnClick annotations on the
 * activity.
 */
package cn.obvizo.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class BindCompanyAty$$ViewBinder<T extends cn.obvizo.ui.activity.BindCompanyAty> implements ButterKnife.ViewBinder<T> {
  /**
   * The one local `view` is reused for every lookup. Each id is passed with a description naming
   * the field (and method) it feeds, and ButterKnife puts that text in the error it raises when a
   * view is missing or has the wrong type. Plain View fields take the found view directly, while
   * typed fields go through castView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // lyCnHead, viewGuideEnterprise, viewCreateTwo, viewJoinCn and viewUnbund are plain View
    // fields with no cast, because the activity only changes their background or visibility.
    view = finder.findRequiredView(source, R.id.lyCnHead, "field 'lyCnHead'");
    target.lyCnHead = view;
    view = finder.findRequiredView(source, R.id.txtRight, "field 'mTvRight'");
    target.mTvRight = finder.castView(view, R.id.txtRight, "field 'mTvRight'");
    view = finder.findRequiredView(source, R.id.svMain, "field 'svMain'");
    target.svMain = finder.castView(view, R.id.svMain, "field 'svMain'");
    view = finder.findRequiredView(source, R.id.view_guide_enterprise, "field 'viewGuideEnterprise'");
    target.viewGuideEnterprise = view;
    // For each clickable id the description names both the field and submitCreateCnAndSearch,
    // since one view feeds both. The listener goes onto the same view that was just assigned to
    // the field.
    view = finder.findRequiredView(source, R.id.btnEnterpriseJoinDemo, "field 'btnEnterpriseJoinDemo' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseJoinDemo = finder.castView(view, R.id.btnEnterpriseJoinDemo, "field 'btnEnterpriseJoinDemo'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // Every clickable view calls the one activity method with the clicked view, and that
        // method switches on the view's id. DebouncingOnClickListener keeps one enabled flag
        // shared by all such listeners, so a click that comes before the previous click's
        // re-enable has run on the main thread is dropped.
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnEnterpriseJoin, "field 'btnEnterpriseJoin' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseJoin = finder.castView(view, R.id.btnEnterpriseJoin, "field 'btnEnterpriseJoin'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnEnterpriseCreate, "field 'btnEnterpriseCreate' and method 'submitCreateCnAndSearch'");
    target.btnEnterpriseCreate = finder.castView(view, R.id.btnEnterpriseCreate, "field 'btnEnterpriseCreate'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_create_remind, "field 'tv_create_remind'");
    target.tv_create_remind = finder.castView(view, R.id.tv_create_remind, "field 'tv_create_remind'");
    view = finder.findRequiredView(source, R.id.viewCreateTwo, "field 'viewCreateTwo'");
    target.viewCreateTwo = view;
    // relCorpIsinstall and relCorpIsnew form a two-way choice in the activity. Only the rows get
    // listeners; imgCorpIsinstall and imgCorpIsnew are bound as plain image fields, and their
    // visibility marks the current choice.
    view = finder.findRequiredView(source, R.id.relCorpIsinstall, "field 'relCorpIsinstall' and method 'submitCreateCnAndSearch'");
    target.relCorpIsinstall = finder.castView(view, R.id.relCorpIsinstall, "field 'relCorpIsinstall'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imgCorpIsinstall, "field 'imgCorpIsinstall'");
    target.imgCorpIsinstall = finder.castView(view, R.id.imgCorpIsinstall, "field 'imgCorpIsinstall'");
    view = finder.findRequiredView(source, R.id.relCorpIsnew, "field 'relCorpIsnew' and method 'submitCreateCnAndSearch'");
    target.relCorpIsnew = finder.castView(view, R.id.relCorpIsnew, "field 'relCorpIsnew'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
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
    view = finder.findRequiredView(source, R.id.ll_open_ibos_cloud, "field 'mLlIbosCloud' and method 'submitCreateCnAndSearch'");
    target.mLlIbosCloud = finder.castView(view, R.id.ll_open_ibos_cloud, "field 'mLlIbosCloud'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    // Unlike ll_open_ibos_cloud just above, ll_open_ibos_saas gets no listener. The activity only
    // shows or hides it, depending on whether the cloud row is selected and whether the company
    // already has a code.
    view = finder.findRequiredView(source, R.id.ll_open_ibos_saas, "field 'mLlSaasSite'");
    target.mLlSaasSite = finder.castView(view, R.id.ll_open_ibos_saas, "field 'mLlSaasSite'");
    view = finder.findRequiredView(source, R.id.linearCorp, "field 'linearCorp'");
    target.linearCorp = finder.castView(view, R.id.linearCorp, "field 'linearCorp'");
    view = finder.findRequiredView(source, R.id.viewJoinCn, "field 'viewJoinCn'");
    target.viewJoinCn = view;
    view = finder.findRequiredView(source, R.id.lsvCnList, "field 'lsvCnList'");
    target.lsvCnList = finder.castView(view, R.id.lsvCnList, "field 'lsvCnList'");
    view = finder.findRequiredView(source, R.id.txtEmptyView, "field 'txtEmptyView'");
    target.txtEmptyView = finder.castView(view, R.id.txtEmptyView, "field 'txtEmptyView'");
    view = finder.findRequiredView(source, R.id.imgPageSearch, "field 'imgPageSearch' and method 'submitCreateCnAndSearch'");
    target.imgPageSearch = finder.castView(view, R.id.imgPageSearch, "field 'imgPageSearch'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.edtPageSearch, "field 'edtPageSearch'");
    target.edtPageSearch = finder.castView(view, R.id.edtPageSearch, "field 'edtPageSearch'");
    view = finder.findRequiredView(source, R.id.viewUnbund, "field 'viewUnbund'");
    target.viewUnbund = view;
    view = finder.findRequiredView(source, R.id.txtBindNet, "field 'txtBindNet'");
    target.txtBindNet = finder.castView(view, R.id.txtBindNet, "field 'txtBindNet'");
    view = finder.findRequiredView(source, R.id.btnUnbund, "field 'btnUnbund' and method 'submitCreateCnAndSearch'");
    target.btnUnbund = finder.castView(view, R.id.btnUnbund, "field 'btnUnbund'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btnSyncMember, "field 'btnSyncMember' and method 'submitCreateCnAndSearch'");
    target.btnSyncMember = finder.castView(view, R.id.btnSyncMember, "field 'btnSyncMember'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.submitCreateCnAndSearch(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_connect, "field 'imgConnect'");
    target.imgConnect = finder.castView(view, R.id.img_connect, "field 'imgConnect'");
    view = finder.findRequiredView(source, R.id.img_corp_logo, "field 'imgCorpLogo'");
    target.imgCorpLogo = finder.castView(view, R.id.img_corp_logo, "field 'imgCorpLogo'");
    view = finder.findRequiredView(source, R.id.tv_corp_man_num, "field 'tvCorpManNum'");
    target.tvCorpManNum = finder.castView(view, R.id.tv_corp_man_num, "field 'tvCorpManNum'");
    view = finder.findRequiredView(source, R.id.img_company_appIcon, "field 'imgCompanyAppIcon'");
    target.imgCompanyAppIcon = finder.castView(view, R.id.img_company_appIcon, "field 'imgCompanyAppIcon'");
    view = finder.findRequiredView(source, R.id.tv_app_man_num, "field 'tvAppManNum'");
    target.tvAppManNum = finder.castView(view, R.id.tv_app_man_num, "field 'tvAppManNum'");
    view = finder.findRequiredView(source, R.id.tv_connected, "field 'tvConnected'");
    target.tvConnected = finder.castView(view, R.id.tv_connected, "field 'tvConnected'");
    // et_corp_code is bound last, although the activity declares mEtCorpCode before the image
    // fields. Order does not matter here because each lookup stands alone.
    view = finder.findRequiredView(source, R.id.et_corp_code, "field 'mEtCorpCode'");
    target.mEtCorpCode = finder.castView(view, R.id.et_corp_code, "field 'mEtCorpCode'");
  }

  /**
   * Sets every field that bind filled back to null, so the activity no longer refers to the views.
   * The click listeners set in bind are not removed here and stay on the views.
   */
  @Override public void unbind(T target) {
    target.lyCnHead = null;
    target.mTvRight = null;
    target.svMain = null;
    target.viewGuideEnterprise = null;
    target.btnEnterpriseJoinDemo = null;
    target.btnEnterpriseJoin = null;
    target.btnEnterpriseCreate = null;
    target.tv_create_remind = null;
    target.viewCreateTwo = null;
    target.relCorpIsinstall = null;
    target.imgCorpIsinstall = null;
    target.relCorpIsnew = null;
    target.imgCorpIsnew = null;
    target.edtCorpUrl = null;
    target.edtCorpAdmin = null;
    target.edtCorpPwd = null;
    target.mLlIbosCloud = null;
    target.mLlSaasSite = null;
    target.linearCorp = null;
    target.viewJoinCn = null;
    target.lsvCnList = null;
    target.txtEmptyView = null;
    target.imgPageSearch = null;
    target.edtPageSearch = null;
    target.viewUnbund = null;
    target.txtBindNet = null;
    target.btnUnbund = null;
    target.btnSyncMember = null;
    target.imgConnect = null;
    target.imgCorpLogo = null;
    target.tvCorpManNum = null;
    target.imgCompanyAppIcon = null;
    target.tvAppManNum = null;
    target.tvConnected = null;
    target.mEtCorpCode = null;
  }
}
