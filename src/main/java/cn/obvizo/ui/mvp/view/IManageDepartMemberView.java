/*
 * Department member management contract: it pairs the base view with ISelectView's selection
 * callbacks and adds a batch-operation bar toggle, member taps, drag reordering, department
 * editing and an adapter reset.
 */
package cn.obvizo.ui.mvp.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import cn.obvizo.library.base.IBaseView;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;

public interface IManageDepartMemberView extends IBaseView,ISelectView {
    void notifyDataChanged();

    void showBatchOperationBottomBar(boolean status);

    void onMemberClick(CorpInfo mCorpInfo, Member member);

    /**
     * Reports a move from one adapter position to another; it pairs with startDrag for drag
     * reordering.
     */
    void notifyItemMoved(int fromPosition, int toPosition);

    void startDrag(RecyclerView.ViewHolder holder);

    /**
     * Also passes a request code along with the department and company.
     */
    void navigateToEditDepartment(Department mDepartment, CorpInfo mCorpInfo, int requestCode);

    void resetAdapter();

    void showOpDialog(Context context, String msg, boolean cancel);
}
