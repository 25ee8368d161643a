/*
 * Drives the multi-select contact picker: the constructor registers select-style row providers,
 * and attach wires the confirm button and shows the bottom bar. Each listener either opens another
 * picker screen with the current select mode, or toggles one contact in the selection held by
 * SelectedMemberHelper.getInstance(). Every screen shares that selection, so onResume redraws the
 * list and the count from it when the user comes back. The static IBOSApp.memberList is cleared on
 * attach and refilled from the selection only just before the roster picker opens.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.SelectPhoneContactsAty;
import cn.obvizo.ui.activity.card.CardHolderAty;
import cn.obvizo.ui.activity.chat.GroupListAty;
import cn.obvizo.ui.activity.choice.ChoicePhoneBookAty;
import cn.obvizo.ui.mvp.view.IContactView;
import cn.obvizo.ui.mvp.view.ISelectView;
import cn.obvizo.ui.widget.provider.ContactSelectCorpItemProvider;
import cn.obvizo.ui.widget.provider.ContactSelectKuContactItemProvider;
import cn.obvizo.util.Tools;

/**
 * 通讯录多选类型的presenter
 * Description: SelectMultiMemberPresenter
 */
public class SelectMultiMemberPresenter extends BaseSelectMemberPresenter {

    public SelectMultiMemberPresenter(Bundle dataBundle) {
        super(dataBundle);
        // Corp and contact rows use select-style providers; the single-select presenter registers
        // a different provider for ITEM_CORP.
        registViewTemplate(ITEM_CORP, new ContactSelectCorpItemProvider());
        registViewTemplate(ITEM_KU_CONTACT, new ContactSelectKuContactItemProvider());
    }

    @Override
    public void attach(final IContactView view) {
        super.attach(view);
        // Empties the static list on every attach, so a copy made for an earlier roster visit is
        // not carried into this picker.
        IBOSApp.memberList.clear();
        ((ISelectView)mView).setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mView.getViewContext()).overridePendingTransition(R.anim.right_in, -1);
                sendChat();
            }

        });
        ((ISelectView)mView).setSelectManageListener();
        // Shows the rlyBottom bar for multi-select; the single-select presenters hide the same id.
        mView.showViewByIds(R.id.rlyBottom);
    }

    @Override
    public void onResume() {
        // The list and the counter are refreshed here because the listeners below open other
        // screens that can change the shared selection while this one is paused.
        super.onResume();
        ((ISelectView)mView).notifyDataSetChanged();
        ((ISelectView)mView).updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
    }

    @Override
    public View.OnClickListener getPhoneContactOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current select mode on, so the phone-contact picker runs in the same
                // mode.
                mView.getViewContext().startActivity(SelectPhoneContactsAty.obtainSelectIntent(mView.getViewContext(), getSelectMode()));
            }

        };
    }

    @Override
    public View.OnClickListener getRosterOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记住该标识可以记录选择状态
                if(SelectedMemberHelper.getInstance().obtainMembersCount()>0){
                    // The list is replaced rather than appended to, so repeated roster visits add
                    // no duplicates; the copy happens only when obtainMembersCount() is above
                    // zero, and otherwise the list keeps its earlier contents.
                    IBOSApp.memberList.clear();
                    IBOSApp.memberList.addAll(SelectedMemberHelper.getInstance().obtainSelectMemberList());
                }
                mView.getViewContext().startActivity(ChoicePhoneBookAty.obtainMultiSelectMember(mView.getViewContext()));
            }

        };
    }

    @Override
    public View.OnClickListener getCardFolderOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card folder opens only in MULTI_FOR_CHAT; in any other mode this click does
                // nothing.
                if (getSelectMode() == SelectType.MULTI_FOR_CHAT) {
                    mView.getViewContext().startActivity(CardHolderAty.obtainMultiSelectIntent(mView.getViewContext(), getSelectMode(), null));
                }
            }

        };
    }

    @Override
    public View.OnClickListener getGroupChatOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two extras tell the group list that it was opened to choose a group from
                // the chat selection.
                Bundle bd = new Bundle();
                bd.putString("type", "choose_group_name");
                bd.putBoolean("isfromchatselect", true);
                Tools.changeActivity(mView.getViewContext(), GroupListAty.class, bd);
            }

        };
    }

    @Override
    public View.OnClickListener getCorpItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag must be a CorpInfo or the cast throws; null is passed for the
                // department.
                CorpInfo corp=(CorpInfo) v.getTag();
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(mView.getViewContext(), corp, null, getSelectMode()));
            }

        };
    }

    @Override
    public View.OnClickListener obtainSubCorpListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentVo departmentVo = (DepartmentVo) v.getTag();
                // The DepartmentVo tag carries no corp, so the corp is looked up from the row's
                // adapter position; if the position tag is missing, unboxing it throws a
                // NullPointerException.
                int position_id = (int) v.getTag(R.id.position_id);
                CorpInfo corp = getCorpByDepartPosition(position_id);
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(mView.getViewContext(), corp, Department.obtainDepartment(departmentVo), getSelectMode()));
            }

        };
    }

    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.getViewContext().startActivity(MixSearchAty.obtainMultiChatIntent(mView.getViewContext(), getSelectMode()));
                ((Activity)mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        };
    }

    @Override
    public View.OnClickListener getKuContactListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KuContacts tag = (KuContacts) v.getTag();
                //这里的位置包含了corp，部门，如果出现了计算给定位置的item，那么这里不在需要给子控件设置position了，而是得到在这里计算正确的数据位置
                int position_id = (int) v.getTag(R.id.position_id);
                // Members for which isBasicSelectMember is true are locked, and clicks on them are
                // ignored.
                Member member = Member.obtainMember(tag);
                if (!SelectedMemberHelper.getInstance().isBasicSelectMember(member)) {
                    // toogleSelectState returns the new selection size, which feeds the counter;
                    // only the clicked row is redrawn.
                    int size = SelectedMemberHelper.getInstance().toogleSelectState(member);
                    ((ISelectView)mView).notifyItemChanged(position_id);
                    ((ISelectView)mView).updateSelect(size);
                }

            }

        };
    }

}
