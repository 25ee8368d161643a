/*
 * Single-pick over phone contacts: the bottom bar is hidden, and a row click reports the chosen
 * contact and closes the picker screens, but only in SINGLE_DEPART_MEMBER mode.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.util.SelectManager;

import io.rong.eventbus.EventBus;

/**
 * 通讯录选择对某一个联系人的点击
 *@Description：SelectPhoneMemberSinglePresenter
 */
public class SelectPhoneMemberSinglePresenter extends BaseSelectPhoneMemberPresenter {

    public SelectPhoneMemberSinglePresenter(SelectType type) {
        super(type);
    }

    @Override
    public void initPreferenceView() {
        super.initPreferenceView();
        // No confirm step is needed, so the bottom bar is hidden.
        mView.hideViewByIds(R.id.rlyBottom);
    }

    @Override
    public View.OnClickListener obtainOnItemListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //单选的时候点击事件的处理
                if(getSelectType()==SelectType.SINGLE_DEPART_MEMBER){
                    MobileContacts member=(MobileContacts) v.getTag();
                    // Posts the whole MobileContacts object, whereas the corp single-select
                    // presenter posts only a uid.
                    EventBus.getDefault().post(new IbosEvent.DepartSelectMember(member));
                    // Closes the picker screens only after the event has been posted; in every
                    // other select type the click does nothing.
                    SelectManager.getInstance().finishAllActivity();
                }
            }

        };
    }

}
