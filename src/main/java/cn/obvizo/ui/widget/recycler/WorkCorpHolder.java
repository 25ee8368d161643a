/*
 * Renders one corporation row of the workbench list from the presenter's item at the row position,
 * showing its short name and checked state and choosing which binding-status areas are visible.
 * Visibility depends on whether the item is checked, its role, its opencloud value and the
 * presenter's complete-binding check.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.mvp.WorkBenchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.item_bench_corp)
public class WorkCorpHolder extends BindRecyclerHolder<WorkBenchPresenter> {
    /**
     * Message set for a non-PM role with opencloud 0; SBINDING is set when opencloud is 2.
     */
    private static final String SADMIN_IS_NO_BINDING = "管理员还未连接第三方应用哦";
    private static final String SBINDING = "正在开通中...";
    @Bind(R.id.iv_openindicate)
    ToggleButton tbCheck;
    @Bind(R.id.tv_corpname)
    TextView tvName;
    @Bind(R.id.tv_manager)
    TextView tvManager;
    @Bind(R.id.ll_corp)
    View vCorpContainer;
    @Bind(R.id.ll_nobind)
    View vNoBinding;
    @Bind(R.id.ll_bindcontainer)
    View vBinding;
    @Bind(R.id.ll_isbinding_or_nopm)
    View vIsBindingOrNoPm;
    @Bind(R.id.ll_notbinded)
    View vNotBindingOrNoPmContainer;
    @Bind(R.id.tv_isbinding_or_nopm)
    TextView tvIsBindingOrNoPm;

    public WorkCorpHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void bindView(int position, WorkBenchPresenter presenter) {
        // The row position is stored as the tag of vCorpContainer, vNoBinding, tvManager and
        // vBinding. The listeners attached to those views come from the presenter.
        vCorpContainer.setTag(position);
        vCorpContainer.setOnClickListener(presenter.getOnCorpClickListener());
        CorpInfo corpInfo = presenter.getItem(position);
        tvName.setText(corpInfo.getShortname());
        tbCheck.setChecked(corpInfo.isChecked());
        vNoBinding.setTag(position);
        tvManager.setTag(position);
        // Roles 1 and 2 count as PM, and this decides whether vNoBinding or the message area can
        // show.
        boolean bIsPM = corpInfo.getRole() == 1 || corpInfo.getRole() == 2;
        tvManager.setVisibility(View.GONE);
        if (corpInfo.isChecked()) {
            boolean bCompleteBinded = presenter.isCompleBinded(corpInfo);
            vBinding.setTag(position);
            vBinding.setVisibility(bCompleteBinded ? View.VISIBLE : View.GONE);
            vBinding.setOnClickListener(presenter.getThirdBindingListener());
            vNoBinding.setVisibility((bIsPM && !bCompleteBinded && (corpInfo.getOpencloud() == 0)) ? View.VISIBLE : View.GONE);
            vNoBinding.setOnClickListener(presenter.getBindingListener());
            boolean bBinding = (corpInfo.getOpencloud() == 2);
            if (bBinding) {
                tvIsBindingOrNoPm.setText(SBINDING);
            } else if (!bIsPM && corpInfo.getOpencloud() == 0) {
                tvIsBindingOrNoPm.setText(SADMIN_IS_NO_BINDING);
            }
            // Example: checked, role 3, opencloud 0, not completely bound gives the following:
            // vBinding and vNoBinding are hidden, the admin message is set, and this area and
            // vNotBindingOrNoPmContainer are visible.
            vIsBindingOrNoPm.setVisibility((bBinding || (!bIsPM && corpInfo.getOpencloud() == 0)) ? View.VISIBLE : View.GONE);
            vNotBindingOrNoPmContainer.setVisibility(bCompleteBinded ? View.GONE : View.VISIBLE);
        } else {
            vNotBindingOrNoPmContainer.setVisibility(View.GONE);
            vBinding.setVisibility(View.GONE);
        }
    }
}
