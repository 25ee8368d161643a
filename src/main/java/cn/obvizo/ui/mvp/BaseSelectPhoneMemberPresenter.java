/*
 * Backs a recycler list for picking contacts from the phone's address book. The constructor stores
 * the select type and registers PhoneContactSelectProvider under TYPE_SELECT, the only view type
 * getItemViewType returns. getMobileContact fills mobileList through MobileContactUtil's callback.
 * getItem, getItemCount and findLetterFirstPosition all read that list. create maps group, chat
 * and private-add types to the multi presenter and single-chat-add and depart-member types to the
 * single one. Any other type returns null.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.view.ISelectPhoneContactView;
import cn.obvizo.ui.mvp.view.ISelectView;
import cn.obvizo.ui.widget.provider.PhoneContactSelectProvider;
import cn.obvizo.util.MobileContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录选择人员
 */

public abstract class BaseSelectPhoneMemberPresenter extends IRecyclerPresenter<ISelectPhoneContactView> {

    private static final int TYPE_SELECT = 1;
    private SelectType mSelectType;

    /**
     * Replaced in place by getMobileContact, so positions from getItem and findLetterFirstPosition
     * are valid only until the next load.
     */
    private List<MobileContacts> mobileList = new ArrayList();
    public BaseSelectPhoneMemberPresenter(SelectType selectType) {
        mSelectType = selectType;
        registViewTemplate(TYPE_SELECT, new PhoneContactSelectProvider());
    }

    public static BaseSelectPhoneMemberPresenter create(SelectType selectType) {
        BaseSelectPhoneMemberPresenter presenter = null;
        switch (selectType) {
            case MULTI_FOR_GROUP_MEMBER:
            case MULTI_FOR_CHAT://多选
            case MULTI_FOR_PRIVATE_ADD_MEMBER:
                presenter = new SelectPhoneMemberMutliPresenter(selectType);
                break;
            case SINGLE_CHAT_ADD_MEMBER:
            case SINGLE_DEPART_MEMBER://单选
                presenter = new SelectPhoneMemberSinglePresenter(selectType);
                break;
        }
        return presenter;
    }

    /**
     * Defaults to true; subclasses override it to allow multi-select.
     */
    public boolean isSingleSelect() {
        return true;
    }

    public SelectType getSelectType() {
        return mSelectType;
    }

    public void initPreferenceView() {

    }

    /**
     * Passed to MobileContactUtil when contacts are loaded; subclasses override it to change that
     * request.
     */
    public boolean isKuContact() {
        return false;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public MobileContacts getItem(int position) {
        return mobileList.get(position);
    }

    public View.OnClickListener obtainOnItemListener() {
        return null;
    }

    public void getMobileContact() {
        new MobileContactUtil(mView.getViewContext(), true, isKuContact(), new MobileContactUtil.ContactCallBack() {
            @Override
            public void result(List<MobileContacts> list) {
                // A null or empty result shows the empty layout but leaves mobileList as it was,
                // so earlier contacts stay in the adapter.
                if (list != null && list.size() > 0) {
                    mView.showViewByIds(R.id.letter_main);
                    mView.showViewByIds(R.id.rl_have_contact);
                    mView.hideViewByIds(R.id.ly_no_contact);
                    mobileList.clear();
                    mobileList.addAll(list);
                    ((ISelectView) mView).notifyDataSetChanged();
                } else {
                    mView.hideViewByIds(R.id.rl_have_contact);
                    mView.showViewByIds(R.id.ly_no_contact);
                }
            }
        }).initMobileContacts();
    }

    /**
     * 查找同一个首字母第一个的位置
     */
    public int findLetterFirstPosition(String s) {
        // Returns -1 when no contact has the letter. s must not be null, since equals is called on
        // it.
        int position = -1;
        int size = getItemCount();
        // Linear scan that stops at the first match, e.g. letters [A, A, B] with s "B" gives 2.
        // The result is the letter's first position only if the list is grouped by letter.
        for (int i = 0; i < size; i++) {
            MobileContacts contact = mobileList.get(i);
            if (s.equals(contact.getFirstLetter())) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_SELECT;
    }

    @Override
    public int getItemCount() {
        return mobileList.size();
    }

}
