/*
 * Shows a single phone-contact row for one member and lets the user toggle that member in the
 * shared SelectedMemberHelper selection. The selected count is refreshed on initView, on each
 * resume and on each toggle. The result button sends a chat to the whole selection through the
 * helper, using the SelectType given at construction.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.view.IFindPhoneContactView;
import cn.obvizo.ui.widget.provider.PhoneContactItemProvider;

public class FindPhonePresenter extends IRecyclerPresenter<IFindPhoneContactView> {
    /**
     * The only view type; with getItemCount at 1, the single row always sits at position 0.
     */
    private static final int TYPE_SELECT_CONTACT = 1;
    private Member member;
    private boolean isRegisted;

    public FindPhonePresenter(Member member, boolean isRegisted, SelectType selectType) {
        this.member = member;
        this.isRegisted = isRegisted;
        mSelectType = selectType;
        registViewTemplate(TYPE_SELECT_CONTACT, new PhoneContactItemProvider());
    }

    public void initView() {
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        mView.setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectedMemberHelper.getInstance().sendChat(mView.getViewContext(), mSelectType);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is shared, so the selection may have changed while this screen was hidden;
        // both the row and the count are refreshed.
        mView.notifyDataSetChanged();
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
    }

    public Member obtainDisplayMember() {
        return member;
    }

    public boolean isRegisted() {
        return isRegisted;
    }

    private SelectType mSelectType;


    @Override
    public int getItemViewType(int position) {
        return TYPE_SELECT_CONTACT;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    public View.OnClickListener obtainItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle returns the new total count; only row 0 is redrawn, since it is the
                // only row.
                int num = SelectedMemberHelper.getInstance().toogleSelectState(member);
                mView.updateSelect(num);
                mView.notifyItemChanged(0);
            }
        };
    }
}
