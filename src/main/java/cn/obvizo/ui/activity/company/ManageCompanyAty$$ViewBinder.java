/*
 * Wires the activity's layout to its fields and its click handling. bind looks up each view in
 * source by resource id through the finder and casts it to the field's declared type before
 * storing it on target. For clickable rows it also attaches a listener that forwards to
 * target.clickEvent, which branches on the view's id. unbind clears the field references but
 * leaves the listeners attached.
 */
package cn.obvizo.ui.activity.company;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;

public class ManageCompanyAty$$ViewBinder<T extends cn.obvizo.ui.activity.company.ManageCompanyAty> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws an exception naming the description string when the id is absent
     * from source, so a layout missing any of these ids stops binding at that view.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_corpinfo, "field 'mRlCorpInfo' and method 'clickEvent'");
        target.mRlCorpInfo = finder.castView(view, R.id.rl_corpinfo, "field 'mRlCorpInfo'");
        // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
        // double tap does not open the same screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_depart, "field 'mRlDepartAndMember' and method 'clickEvent'");
        target.mRlDepartAndMember = finder.castView(view, R.id.rl_depart, "field 'mRlDepartAndMember'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_transform_permission, "field 'mTvChangePermission' and method 'clickEvent'");
        target.mTvChangePermission = finder.castView(view, R.id.tv_transform_permission, "field 'mTvChangePermission'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.cancelCorp, "field 'mLlCancelCorp' and method 'clickEvent'");
        target.mLlCancelCorp = finder.castView(view, R.id.cancelCorp, "field 'mLlCancelCorp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        // Views with no click binding are only looked up and cast; the description string is used
        // only in the error message.
        target.mRvAdmin = finder.castView(finder.findRequiredView(source, R.id.rv_admin, "field 'mRvAdmin'"), R.id.rv_admin, "field 'mRvAdmin'");
        target.mLlManageCorp = finder.castView(finder.findRequiredView(source, R.id.ll_manageCorp, "field 'mLlManageCorp'"), R.id.ll_manageCorp, "field 'mLlManageCorp'");
        view = finder.findRequiredView(source, R.id.ll_new_apply, "field 'mVNewApply' and method 'clickEvent'");
        // The field is declared as a plain View, so it is stored without castView; the same holds
        // for mSpaceThirdBinding, mVBindThirdApp and mVTransorm.
        target.mVNewApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.mTvApplyTips = finder.castView(finder.findRequiredView(source, R.id.tv_newapply_tips, "field 'mTvApplyTips'"), R.id.tv_newapply_tips, "field 'mTvApplyTips'");
        target.mTvApplyNum = finder.castView(finder.findRequiredView(source, R.id.tv_apply_num, "field 'mTvApplyNum'"), R.id.tv_apply_num, "field 'mTvApplyNum'");
        target.mSpaceThirdBinding = finder.findRequiredView(source, R.id.s_thirdbindingspace, "field 'mSpaceThirdBinding'");
        view = finder.findRequiredView(source, R.id.rl_connect_thirdbinding, "field 'mVBindThirdApp' and method 'clickEvent'");
        target.mVBindThirdApp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.mTvExitCorp = finder.castView(finder.findRequiredView(source, R.id.txtExitCorp, "field 'mTvExitCorp'"), R.id.txtExitCorp, "field 'mTvExitCorp'");
        target.mVTransorm = finder.findRequiredView(source, R.id.ll_transform, "field 'mVTransorm'");
        target.tvCertificationFlag = finder.castView(finder.findRequiredView(source, R.id.tv_certification_flag, "field 'tvCertificationFlag'"), R.id.tv_certification_flag, "field 'tvCertificationFlag'");
        // This row gets a click listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.rl_corp_certification, "method 'clickEvent'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
    }

    /**
     * Only the field references are nulled; the click listeners set in bind stay on the views and
     * still point at target.
     */
    @Override public void unbind(T target) {
        target.mRlCorpInfo = null;
        target.mRlDepartAndMember = null;
        target.mTvChangePermission = null;
        target.mLlCancelCorp = null;
        target.mRvAdmin = null;
        target.mLlManageCorp = null;
        target.mVNewApply = null;
        target.mTvApplyTips = null;
        target.mTvApplyNum = null;
        target.mSpaceThirdBinding = null;
        target.mVBindThirdApp = null;
        target.mTvExitCorp = null;
        target.mVTransorm = null;
        target.tvCertificationFlag = null;
    }
}
