/*
 * Lets the user pick discussion members to remove. A full copy of the members is kept in
 * mStateList, where selection flags survive letter filtering. On confirm, each selected member is
 * removed from the RongIM discussion. The remaining members, the user's own contact and any member
 * whose removal failed are then returned to the caller as a RESULT_OK intent. A pending counter
 * that starts at one holds the result back until the loop has ended and every removal callback has
 * arrived.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.ui.mvp.view.IGroupMemberView;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class RemoveMemberPresenter extends GroupMemberPresenter {

    /**
     * The full, unfiltered member list. Its selected flags are the ones the confirm action reads.
     */
    private List<KuContacts> mStateList = new ArrayList<>();

    private KuContacts mMyContacts;

    /**
     * This is non-null only while a removal batch is running. finishRemoval sets it back to null
     * after sending.
     */
    private ArrayList<KuContacts> mResultList;

    /**
     * Counts the outstanding removal callbacks, plus one for the loop in onClickRight.
     */
    private int mPendingRemovals;

    public RemoveMemberPresenter(KuContacts myContacts) {
        mMyContacts = myContacts;
    }

    @Override
    public void initData(List<KuContacts> list) {
        super.initData(list);
        // Each call appends, so calling initData again would duplicate the entries.
        mStateList.addAll(mMembersList);
    }

    @Override
    public void filterDataWithLetter(String letter) {
        super.filterDataWithLetter(letter);
        List<KuContacts> seachList = new ArrayList<>();
        int size = mStateList.size();
        String letterStr = null;
        if (!TextUtils.isEmpty(letter)) {
            // Only the first character is compared with the initials, while the name check uses
            // the whole string. An empty letter matches every name, because contains("") is true.
            letterStr = letter.substring(0, 1);
        }
        for (int i = 0; i < size; i++) {
            KuContacts contact = mStateList.get(i);
            String name = contact.getRealname();
            String firstLetter = contact.getFirstLetter();
            if (name.contains(letter) || firstLetter.equalsIgnoreCase(letterStr)) {
                seachList.add(contact);
            }
        }
        mView.notifyDataChanged(seachList);
    }

    @Override
    public void onItemClick(List<KuContacts> currentList, int position) {

        KuContacts contact = currentList.get(position);
        contact.setSelected(!contact.isSelected());
        // 同步完整列表中对应联系人的选中状态
        int actPosition = mStateList.indexOf(contact);
        KuContacts contactBake = mStateList.get(actPosition);
        contactBake.setSelected(contact.isSelected());
        mView.notifyDataChanged(null);
    }


    @Override
    public void initHead() {
        mView.getToolbarBuilder().showLeft(true).withLeft("取消").withBack(false)
                .showRight(true).withRight("确定").withTitle("移除成员").withRightClick(new ToolbarBuilder.OnClickRight() {

            @Override
            public void onClickRight() {
                // With no members there is nothing to remove, and no result is sent.
                if (mStateList == null || mStateList.size() <= 0) {
                    return;
                }
                mView.showWaitingDialog(mView.getViewContext());
                int size = mStateList.size();

                //存放待返回至主页面的数据
                ArrayList<KuContacts> contactsList = new ArrayList<>();
                mResultList = contactsList;
                // Starting at one keeps callbacks that arrive during the loop from reaching zero
                // early. For example, with two selected members the count rises to 3, the two
                // callbacks bring it to 1, and the call after the last index brings it to 0 and
                // sends the result.
                mPendingRemovals = 1;
                if (mMyContacts != null) {
                    // The user's own contact always leads the returned list when it is present.
                    contactsList.add(mMyContacts);
                }
                for (int index = 0; index < size; index++) {
                    KuContacts contact = mStateList.get(index);
                    if (contact.isSelected()) {
                        mPendingRemovals++;
                        // The loop index is passed, so deleteMember reads from mStateList, not
                        // from the filtered list.
                        deleteMember(index);
                    } else {
                        contactsList.add(contact);
                    }
                    // After the last index, the result is sent once every removal callback has
                    // arrived.
                    if(index==size-1){
                        finishRemoval();
                    }
                }

            }
        }).show();
    }

    /**
     * position indexes mStateList, not the filtered list on screen. A member whose removal fails
     * goes back into the result list.
     */
    @Override
    public void deleteMember(int position) {
        final KuContacts contacts = mStateList.get(position);
        RongIMClient.getInstance().removeMemberFromDiscussion(
                mTargetId, contacts.getUid(),
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        finishRemoval();
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (mResultList != null) {
                            mResultList.add(contacts);
                        }
                        finishRemoval();
                    }
                });
    }

    private void finishRemoval() {
        // Callbacks that arrive after the result is sent, or with no batch running, do nothing.
        if (mResultList == null || --mPendingRemovals > 0) {
            return;
        }
        mView.dismissOpDialog();
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, mResultList);
        mView.resultBack(Activity.RESULT_OK, intent);
        // Clearing the list makes sure the result is sent only once for the batch.
        mResultList = null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
