/*
 * Presenter for a group chat's member list; the member list itself is held by
 * GroupMemberPresenter. The toolbar title shows the current member count, and the add button
 * preselects every current member before opening the multi-select screen. Selected contacts come
 * back through updateAddContact, which appends only new uids and rebuilds the list and title.
 * Letter filtering and deletion work on the displayed, possibly filtered, list, and deletion maps
 * the row back to its index in the full member list.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.text.TextUtils;

import cn.obvizo.R;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.util.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class AllMemberPresenter extends GroupMemberPresenter {


    @Override
    public void initHead() {
        // The title reads mMembersList.size() when it is built, so initHead must be called again
        // after the list changes, as updateAddContact does.
        mView.getToolbarBuilder()
                .showLeft(false)
                .showRight(true)
                .withRightImg(R.drawable.ic_add)
                .withTitle(String.format("群聊成员(%s)", mMembersList.size()))
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        addMemberToDiscussion();
                    }
                }).show();
    }

    @Override
    public void onItemClick(List<KuContacts> currentList, int position) {
        super.onItemClick(currentList, position);
        KuContacts contact = currentList.get(position);
        // The parent's handling runs first, then the contact detail screen opens for the tapped
        // contact's uid.
        mView.getViewContext().startActivity(ContactInfoAty.getContactInfoIntent(mView.getViewContext(), contact.getUid()));
    }

    @Override
    public void deleteMember(List<KuContacts> currentList, int position) {
        super.deleteMember(currentList, position);
        mView.showWaitingDialog(mView.getViewContext());
        KuContacts contact = currentList.get(position);
        // The position refers to currentList, which may be a filtered subset, so the contact is
        // looked up in mMembersList and its index there is passed to the index-based deleteMember
        // overload.
        deleteMember(mMembersList.indexOf(contact));
    }

    @Override
    public void updateAddContact(List<Member> list) {
        // Works on a copy so the caller's list is untouched while matches are removed. Example:
        // members A, B and a selection of B, C leave only C to append.
        List<Member> addList = new ArrayList<>(list.size());
        addList.addAll(list);
        for (KuContacts contacts : mMembersList) {
            String uid = contacts.getUid();
            for (Member member : list) {
                if (uid.equals(member.getUid())) {
                    addList.remove(member);
                }
            }
        }
        for (Member member : addList) {
            mMembersList.add(KuContacts.getKuContactsFromMember(member));
        }
        // The full list is rebuilt and the search is cleared, so the view shows every member,
        // including the new ones, rather than an old filtered result.
        initData(mMembersList);
        mView.clearSearch();

        mView.notifyDataChanged(mMembersList);
        //更新标题
        initHead();
    }

    @Override
    public void filterDataWithLetter(String letter) {
        super.filterDataWithLetter(letter);
        List<KuContacts> seachList = new ArrayList<>();
        for (int i = 0, size = mMembersList.size(); i < size; i++) {
            KuContacts contact = mMembersList.get(i);
            String name = contact.getRealname();
            String firstLetter = contact.getFirstLetter();
            // An empty letter compares firstLetter against null, which is false, but
            // name.contains("") is true, so every contact matches and the full list is shown. With
            // "zh", a contact matches if the name contains "zh" or its first letter equals "z",
            // ignoring case.
            if (name.contains(letter) || firstLetter.equalsIgnoreCase(TextUtils.isEmpty(letter) ? null : letter.substring(0, 1))) {
                seachList.add(contact);
            }
        }
        mView.notifyDataChanged(seachList);
    }

    private void addMemberToDiscussion() {
        // Clears the shared group-member holder and the selection helper so selections from an
        // earlier session do not carry over.
        IBOSContext.getInstance().getGroupChatMembers().clear();
        int size = mMembersList.size();
        List<Object> selectMemberList = new ArrayList<>(size);
        for (KuContacts contacts : mMembersList) {
            selectMemberList.add(Member.obtainMember(contacts));
        }

        cn.obvizo.ui.mvp.SelectedMemberHelper.getInstance().clear();
        // Current members are added as preselected entries before the picker opens in
        // MULTI_FOR_GROUP_MEMBER mode.
        cn.obvizo.ui.mvp.SelectedMemberHelper.getInstance().addDeparOrMember(selectMemberList, true);
        ((Activity) mView).startActivity((SelectMemberAty.obtainSelectIntent(mView.getViewContext(), SelectType.MULTI_FOR_GROUP_MEMBER)));
    }
}
