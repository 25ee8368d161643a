/*
 * Member search with multiple selection. Selections live in the SelectedMemberHelper singleton, so
 * other screens share them and they outlast this one. A row tap toggles a member and updates the
 * count, onResume re-reads the count and redraws, and the bottom bar's button sends the selection
 * on with the select mode. The digits listener handles a typed phone number, looking it up in the
 * current results before building a new member.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.FindPhoneContactAty;
import cn.obvizo.ui.widget.provider.SearchMixMultiProvider;
import cn.obvizo.util.Tools;
import cn.obvizo.util.VerifyUtil;

public class MixSearchMultiSelectPresenter extends BaseMixSearchPresenter {

    private SelectType mSelectType;
    public MixSearchMultiSelectPresenter(SelectType selectType) {
        // Rows are drawn by SearchMixMultiProvider.
        registViewTemplate(TYPE_ITEM_SEARCH_MEMBER, new SearchMixMultiProvider());
        mSelectType = selectType;
    }
    public SelectType getSelectMode(){
        return mSelectType;
    }
    @Override
    public void initView() {
        super.initView();
        mView.showViewByIds(R.id.rlyBottom);
        mView.setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(),getSelectMode());
            }
        });
        mView.setSelectManageListener();
    }

    @Override
    public void onResume() {
        // The selection may have changed on another screen while this one was paused, so the count
        // and the rows are re-read from the helper.
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        mView.notifyDataSetChanged();
    }

    @Override
    public View.OnClickListener getDigitsListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only 11-character input is treated as a phone number. For example, 10 characters
                // goes straight to the invalid-number toast.
                if (mSearchContent.length() == 11) {
                    Member member = null;
                    boolean isRegisted = false;
                    // The first result whose mobile equals the input is used, and status 1 marks
                    // it as registered.
                    for (SearchMember searchMember : mSearchMemberList) {
                        if (!searchMember.getMobile().equals(mSearchContent)) {
                            continue;
                        }
                        member = Member.obtainMember(searchMember);
                        if (searchMember.getStatus() == 1) {
                            isRegisted = true;
                        } else {
                            isRegisted = false;
                        }
                        break;
                    }
                    if (member == null) {
                        // With no match, a new member is built from the input if it passes the
                        // phone check, and it takes its name from getContactName.
                        if (VerifyUtil.checkPhone(mSearchContent)) {
                            member = new Member();
                            member.setRealname("" + getContactName(mSearchContent));
                            member.setMobile(mSearchContent);
                        } else {
                            Tools.openToastShort(mView.getViewContext(), "无效的电话号码");
                            return;
                        }
                    }
                    mView.getViewContext().startActivity(FindPhoneContactAty.obtainFindPhoneContactIntent(mView.getViewContext(), member, isRegisted,getSelectMode()));
                } else {
                    Tools.openToastShort(mView.getViewContext(), "无效的电话号码");
                }
            }
        };
    }
    @Override
    public View.OnClickListener getItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row carries its index under position_id and its Member as the default tag.
                // Only that row is redrawn, using the count returned by the toggle.
                int position = (int) v.getTag(R.id.position_id);
                Member member = (Member)v.getTag();
                mView.updateSelect(SelectedMemberHelper.getInstance().toogleSelectState(member));
                mView.notifyItemChanged(position);
            }
        };
    }


}
