/*
 * Multi-select picker over the device's phone contacts. It shows the bottom bar, makes the confirm
 * button pass the shared SelectedMemberHelper selection to sendChat with this presenter's select
 * type, and makes each row click toggle that contact. isSingleSelect and isKuContact both answer
 * false to the base class.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.view.ISelectPhoneContactView;
import cn.obvizo.ui.mvp.view.ISelectView;

/**
 *  通讯录多选类型的presenter
 * Description: SelectPhoneMemberMutliPresenter
 */
public class SelectPhoneMemberMutliPresenter extends BaseSelectPhoneMemberPresenter {

    public SelectPhoneMemberMutliPresenter(SelectType type) {
        super(type);
    }

    @Override
    public void initPreferenceView() {
        super.initPreferenceView();
        // Multi-select keeps the rlyBottom bar visible; the single phone presenter hides it.
        mView.showViewByIds(R.id.rlyBottom);
    }

    @Override
    public void attach(ISelectPhoneContactView view) {
        super.attach(view);
        ((ISelectView)mView).setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮的点击事件
                ((Activity)mView.getViewContext()).overridePendingTransition(R.anim.right_in, -1);
                // Sends whatever the shared helper holds, including members chosen on other picker
                // screens.
                SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(), getSelectType());
            }

        });
        ((ISelectView)mView).setSelectManageListener();
    }

    @Override
    public boolean isSingleSelect() {
        // Tells the base presenter to run in multi-select mode.
        return false;
    }

    @Override
    public boolean isKuContact() {
        return false;
    }

    @Override
    public View.OnClickListener obtainOnItemListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //多选的时候选择成员
                MobileContacts tag = (MobileContacts) v.getTag();
                int position_id = (int) v.getTag(R.id.position_id);
                // Unlike the corp contact picker, this toggle has no isBasicSelectMember check, so
                // every phone contact can be toggled. The returned size updates the counter after
                // the row at the tagged position is redrawn.
                int size = SelectedMemberHelper.getInstance().toogleSelectState(Member.obtainMember(tag));
                ((ISelectView)mView).notifyItemChanged(position_id);
                ((ISelectView)mView).updateSelect(size);
            }

        };
    }

}
