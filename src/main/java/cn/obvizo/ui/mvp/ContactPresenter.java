/*
 * Contact page presenter: sub-corp row clicks open ManageDepartAndMemberAty in view mode, and an
 * empty corp list still shows one no-corp row.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;

/**
 * 通讯录页面业务
 */
public class ContactPresenter extends BaseContactPresenter {

    @Override
    public View.OnClickListener obtainSubCorpListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentVo departmentVo = (DepartmentVo) v.getTag();
                // The department comes from the view tag, but the corp is looked up from the
                // adapter position stored under position_id.
                int realPosition = (int) v.getTag(R.id.position_id);
                CorpInfo corpInfo = getCorpByDepartPosition(realPosition);
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainViewModeDepartAndMemberIntent(mView.getViewContext(), corpInfo, Department.obtainDepartment(departmentVo)));
            }
        };
    }

    @Override
    public int getCorpItemCount() {
        // One row is reported when there are no corps; getItemViewType turns position 2 into
        // ITEM_NO_CORP when the corp label sits at position 0.
        return corpList.size() == 0 ? 1 : super.getCorpItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getCorpLabelPosition() == 0 && position == 2) {
            return ITEM_NO_CORP;
        }
        return super.getItemViewType(position);
    }
}
