/*
 * Single-select corp contact picker. It registers single-select providers for static and corp
 * rows, hides the bottom bar, and reports isSingleChoice as true. Picking a contact posts a
 * DepartSelectMember event with its uid and finishes the picker activities. Corp and department
 * rows open ManageDepartAndMemberAty in the current mode, and the roster and group-chat entries
 * get listeners that do nothing.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.ManageDepartAndMemberAty;
import cn.obvizo.ui.activity.MixSearchAty;
import cn.obvizo.ui.activity.SelectPhoneContactsAty;
import cn.obvizo.ui.mvp.view.IContactView;
import cn.obvizo.ui.widget.provider.ContactCorpItemSingleSelectProvider;
import cn.obvizo.ui.widget.provider.ContactStaticSingleSelectItemProvider;
import cn.obvizo.util.SelectManager;

import io.rong.eventbus.EventBus;

/**
 * 通讯录单选类型的presenter
 * Description: SelectSingleMemberPresenter
 */
public class SelectSingleMemberPresenter extends BaseSelectMemberPresenter {


    public SelectSingleMemberPresenter(Bundle dataBundle) {
        super(dataBundle);
        // Overrides the templates for ITEM_STATIC and ITEM_CORP with single-select variants;
        // ITEM_KU_CONTACT is left as the base class registers it.
        registViewTemplate(ITEM_STATIC, new ContactStaticSingleSelectItemProvider());
        registViewTemplate(ITEM_CORP, new ContactCorpItemSingleSelectProvider());
    }

    @Override
    public void attach(IContactView view) {
        super.attach(view);
        // Hides the rlyBottom bar, since a contact is picked by clicking its row.
        mView.hideViewByIds(R.id.rlyBottom);
    }
    @Override
    public boolean isSingleChoice() {
        // Reports single-choice mode to the base presenter.
        return true;
    }

    @Override
    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the department-member search rather than the multi-chat search, and passes
                // no select mode.
                mView.getViewContext().startActivity(MixSearchAty.getContactSelectDepartmemberSearchIntent(mView.getViewContext()));
                ((Activity)mView.getViewContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        };
    }

    @Override
    public View.OnClickListener obtainSubCorpListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepartmentVo departmentVo = (DepartmentVo) v.getTag();
                int position_id = (int) v.getTag(R.id.position_id);
                // Looks the corp up from the adapter position, because the department tag does not
                // carry it.
                CorpInfo corp = getCorpByDepartPosition(position_id);
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(mView.getViewContext(), corp, Department.obtainDepartment(departmentVo), getSelectMode()));
            }

        };
    }

    @Override
    public View.OnClickListener getRosterOnClickListener() {
        // Returns a listener that does nothing, so a roster click is ignored in single-select
        // mode.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        };
    }

    @Override
    public View.OnClickListener getPhoneContactOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current select mode on, so the phone picker can run in
                // SINGLE_DEPART_MEMBER mode and report its pick the same way.
                mView.getViewContext().startActivity(SelectPhoneContactsAty.obtainSelectIntent(mView.getViewContext(), getSelectMode()));
            }

        };
    }

    @Override
    public View.OnClickListener getGroupChatOnClickListener() {
        // Returns a listener that does nothing, so group chat cannot be picked here.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }

        };
    }

    @Override
    public View.OnClickListener getKuContactListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KuContacts contacts = (KuContacts) v.getTag();
                // Only the contact's uid is posted; a null tag would throw here, before anything
                // is posted.
                EventBus.getDefault().post(new IbosEvent.DepartSelectMember(contacts.getUid()));
                // Closes every picker screen once the choice is posted, which returns the user to
                // the caller.
                SelectManager.getInstance().finishAllActivity();
            }

        };
    }

    @Override
    public View.OnClickListener getCorpItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorpInfo corp = (CorpInfo) v.getTag();
                // Opens the corp with null as the department, in the current select mode.
                mView.getViewContext().startActivity(ManageDepartAndMemberAty.obtainDepartAndMemberSelectIntent(mView.getViewContext(), corp, null, getSelectMode()));
            }
        };
    }

}
