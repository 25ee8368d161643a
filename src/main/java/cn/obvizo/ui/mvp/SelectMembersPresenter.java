/*
 * Lists the selected departments and then the selected members, both taken from
 * SelectedMemberHelper, with a delete button on each row. Rows below the helper's department count
 * are departments at the same index. Later rows are members, whose indices come from
 * mMemberPositionFix, which is initialised with the department count. Deleting a row removes the
 * item from the helper and from the local list, then refreshes the whole view.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.view.ISelectMembersView;
import cn.obvizo.ui.mvp.view.PositionFix;
import cn.obvizo.ui.widget.provider.SelectDepartItemProvider;
import cn.obvizo.ui.widget.provider.SelectMemberItemProvider;

import java.util.List;

public class SelectMembersPresenter extends IRecyclerPresenter<ISelectMembersView> {
    private static final int TYPE_DEPART = 1;
    private static final int TYPE_MEMBER = 2;
    /**
     * Maps adapter positions to member indices, using the number of department rows set through
     * initFixOffset.
     */
    private PositionFix mMemberPositionFix = new PositionFix();

    private List<Department> mSelectedDepartList;
    private List<Member> mSelectedMemberList;

    public SelectMembersPresenter() {
        mSelectedDepartList = SelectedMemberHelper.getInstance().obtainSelectDepartList();
        mSelectedMemberList = SelectedMemberHelper.getInstance().obtainSelectMemberList();
        mMemberPositionFix.initFixOffset(SelectedMemberHelper.getInstance().obtainDepartmentCount());
        registViewTemplate(TYPE_DEPART, new SelectDepartItemProvider());
        registViewTemplate(TYPE_MEMBER, new SelectMemberItemProvider());
    }

    public Department obtainDepartment(int position) {
        return mSelectedDepartList.get(position);
    }

    public Member obtainMember(int position) {
        return mSelectedMemberList.get(mMemberPositionFix.packToSelf(position));
    }

    /**
     * True for the first member row, the one right after the departments.
     */
    public boolean isFirstMember(int position) {
        return mMemberPositionFix.packToSelf(position) == 0;
    }

    public int getDepartmentSize() {
        return mSelectedDepartList.size();
    }

    /**
     * 点击事件监听
     */
    public View.OnClickListener obtainDepartDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the department's index, which is also its adapter position.
                int position = (Integer) v.getTag();
                Department department = mSelectedDepartList.get(position);
                SelectedMemberHelper.getInstance().removeDepartment(department);
                mSelectedDepartList.remove(position);
                // Resets the member offset, since one fewer department row now comes before the
                // members.
                mMemberPositionFix.initFixOffset(mSelectedDepartList.size());
                mView.notifyDataChanged();

            }
        };
    }
    public View.OnClickListener obtainMemberDeleteListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Member member = mSelectedMemberList.get(mMemberPositionFix.packToSelf(position));
                SelectedMemberHelper.getInstance().removeMember(member);
                // The converted index is an int, so remove(int) runs rather than remove(Object).
                mSelectedMemberList.remove(mMemberPositionFix.packToSelf(position));
                mView.notifyDataChanged();
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are split by the helper's department count rather than the local list's size.
        return position < SelectedMemberHelper.getInstance().obtainDepartmentCount() ? TYPE_DEPART : TYPE_MEMBER;
    }

    @Override
    public int getItemCount() {
        // Departments and members share one list, with the departments first.
        return (mSelectedDepartList.size()+mSelectedMemberList.size());
    }
}
