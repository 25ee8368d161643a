/*
 * Presents corporate admins sorted by the pinyin initial of their names as a recycler list.
 * Position 0 is a search row, and each later position is one admin. Tapping an admin toggles its
 * selection in the shared SelectedMemberHelper, and the view shows the resulting count. onResume
 * refreshes the rows and the count, so changes made on other screens show up.
 */
package cn.obvizo.ui.mvp;

import android.text.TextUtils;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.base.IRecyclerPresenter;
import cn.obvizo.library.bo.CorpAdmin;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.view.IRemoveAdminView;
import cn.obvizo.ui.widget.provider.AdminSearchItemProvider;
import cn.obvizo.ui.widget.provider.AdminSelectItemProvider;
import cn.obvizo.util.PinyinHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class RemoveAdminPresenter extends IRecyclerPresenter<IRemoveAdminView> {

    /** 用户搜索类型 */
    private static final int TYPE_SEARCH_ADMIN = 1;
    /** 选择联系人列表类型 */
    private static final int TYPE_SELECT_CONTACT = 2;

    /**
     * This is the caller's list, not a copy, and it is sorted in place. Adapter positions are one
     * higher than its indices.
     */
    private List<CorpAdmin> mAdminList;


    /**
     * Sorts the caller's list in place and keeps that reference. The first letter comes from the
     * pinyin of the name's first character, upper-cased. An empty or null real name gets "".
     * The sort is stable, so admins with the same letter keep their input order.
     */
    public RemoveAdminPresenter(List<CorpAdmin> corpAdminList) {
        for (CorpAdmin admin : corpAdminList) {
            String realname = admin.getRealname();
            admin.setFirstLetter(TextUtils.isEmpty(realname) ? "" : PinyinHelper.getInstance().getFirstPinyins(realname.substring(0, 1)).toUpperCase(Locale.ROOT));
        }
        Collections.sort(corpAdminList, new Comparator<CorpAdmin>() {
            @Override
            public int compare(CorpAdmin lhs, CorpAdmin rhs) {
                String lhsLetter = lhs.getFirstLetter();
                String rhsLetter = rhs.getFirstLetter();
                // String comparison puts the "" initial of unnamed admins before every letter. For
                // example, "" comes before "A", and "A" comes before "B".
                return lhsLetter.compareTo(rhsLetter);
            }
        });
        this.mAdminList = corpAdminList;
        registViewTemplate(TYPE_SEARCH_ADMIN, new AdminSearchItemProvider());
        registViewTemplate(TYPE_SELECT_CONTACT, new AdminSelectItemProvider());
    }



    public View.OnClickListener getSearchOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    public void initView() {
        // The shared helper may already hold selections from earlier screens, so the count can
        // start above zero.
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
        mView.setListenerOnSelectResult(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mView.notifyDataSetChanged();
        mView.updateSelect(SelectedMemberHelper.getInstance().obtainSelectCount());
    }

    public CorpAdmin obtainItem(int position) {
        // Position 1 maps to index 0. Position 0 is the search row, so callers must pass 1 or
        // more.
        return mAdminList.get(position-1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SEARCH_ADMIN : TYPE_SELECT_CONTACT;
    }

    @Override
    public int getItemCount() {
        // One extra row for the search header.
        return mAdminList.size() + 1;
    }


    public View.OnClickListener obtainItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view carries the admin as its default tag and its adapter position under
                // R.id.position_id.
                CorpAdmin corpAdmin=((CorpAdmin) v.getTag());
                // The toggle returns the new total selection count, and only the tapped row is
                // redrawn.
                int num = SelectedMemberHelper.getInstance().toogleSelectState(Member.obtainMember(corpAdmin));
                mView.updateSelect(num);
                mView.notifyItemChanged((Integer) v.getTag(R.id.position_id));
            }
        };
    }
}
