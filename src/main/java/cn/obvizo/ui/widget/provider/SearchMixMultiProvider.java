/*
 * Fills rows of a multi-select search result list. bindViewHolder turns each SearchMember into a
 * Member through Member.obtainMember. It tags both the row and its check box with that Member and
 * the position, and gives both the presenter's single item click listener. The check box state
 * comes from the SelectedMemberHelper singleton. A module header appears where the module differs
 * from the row above.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.BaseMixSearchPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

import java.util.HashMap;

/**
 * 搜索多选的结果item
 *
 */
public class SearchMixMultiProvider implements IRecyclerItemProvider<BaseMixSearchPresenter> {

    private static final String PATTERN_GROUP_NAME = "来自： %s";
    /**
     * Maps module keys to the header text. A module missing from the map makes get return null,
     * and that null is passed to tvLabel.setText.
     */
    private HashMap<String, String> mModulesTranslate = new HashMap<>(5);

    public SearchMixMultiProvider() {
        mModulesTranslate.put("contacts", "关注");
        mModulesTranslate.put("corp", "组织");
        mModulesTranslate.put("users", "用户");
        mModulesTranslate.put("phonebook", "花名册");
        mModulesTranslate.put("card", "名片");
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SearchMixHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_multi_select_result,
                parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseMixSearchPresenter presenter) {
        SearchMixHolder searchMixHolder = (SearchMixHolder) holder;
        SearchMember member = presenter.getItem(position);
        Member transforMember = Member.obtainMember(member);
        // The plain tag carries the converted Member and the R.id.position_id tag carries the
        // adapter position. The same pair is put on cbSelect below, so a click on either view
        // reaches the listener with identical tags.
        searchMixHolder.itemView.setTag(transforMember);
        searchMixHolder.itemView.setTag(R.id.position_id, position);
        searchMixHolder.itemView.setOnClickListener(presenter.getItemClickListener());

        LoadImageUtil.displayImage(member.getAvatar(), searchMixHolder.ivAvatar, R.drawable.ic_avatar_default);
        searchMixHolder.tvName.setText(member.getRealname());

        // The group name fills the %s of the pattern; String.format writes a null group name as
        // "null".
        searchMixHolder.tvSource.setText(String.format(PATTERN_GROUP_NAME, member.getGroupname()));

        searchMixHolder.tvLabel.setText(mModulesTranslate.get(member.getModule()));

        // The header shows only where the module changes from the row above. The row above may
        // have a null module.
        if (presenter.obtainFixPosition(position) > 0) {
            SearchMember before = presenter.getItem(position - 1);
            if (TextUtils.equals(before.getModule(), member.getModule())) {
                searchMixHolder.tvLabel.setVisibility(View.GONE);
            } else {
                searchMixHolder.tvLabel.setVisibility(View.VISIBLE);
            }
        } else {
            searchMixHolder.tvLabel.setVisibility(View.VISIBLE);
        }

        // Shown only when status is exactly 0; any other value hides it.
        searchMixHolder.tvUnRegist.setVisibility(member.getStatus() == 0 ? View.VISIBLE : View.GONE);

        searchMixHolder.cbSelect.setTag(transforMember);
        searchMixHolder.cbSelect.setTag(R.id.position_id, position);
        // The checked state is read again on every bind from the shared selection, so a reused
        // check box never keeps another member's state.
        searchMixHolder.cbSelect.setChecked(SelectedMemberHelper.getInstance().isSelectMember(transforMember));
        searchMixHolder.cbSelect.setOnClickListener(presenter.getItemClickListener());
    }

    static final class SearchMixHolder extends BindRecyclerHolder {

        @Bind(R.id.contactAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        TextView tvName;
        @Bind(R.id.tv_source)
        TextView tvSource;
        @Bind(R.id.tv_letter)
        TextView tvLabel;
        @Bind(R.id.tv_unregist)
        TextView tvUnRegist;
        @Bind(R.id.cb_select)
        CheckBox cbSelect;

        public SearchMixHolder(View itemView) {
            super(itemView);
        }
    }
}
