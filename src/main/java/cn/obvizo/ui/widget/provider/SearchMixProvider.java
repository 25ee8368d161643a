/*
 * Fills rows of the mixed search list, whose members come from several modules. bindViewHolder
 * picks the click listener and the source line from the member's module. It shows the module's
 * header text where the module differs from the row above, and shows the unregistered marker for
 * status 0. The SearchMember itself is the row's tag for whichever presenter listener is attached.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.bo.SearchMember;
import cn.obvizo.ui.mvp.BaseMixSearchPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

import java.util.HashMap;

/**
 * 搜索混合模块的item的提供者
 *
 */
public class SearchMixProvider implements IRecyclerItemProvider<BaseMixSearchPresenter> {

    private static final String PATTERN_GROUP_NAME = "来自： %s";
    /**
     * Module keys tested in bindViewHolder; each is also a key of mModulesTranslate.
     */
    private static final String CARD_MODULE = "card";
    private static final String PHONE_BOOK_MODULE = "phonebook";
    private static final String CONTACTS_MODULE = "contacts";
    private HashMap<String, String> mModulesTranslate = new HashMap<>(5);

    public SearchMixProvider() {
        mModulesTranslate.put("contacts", "关注");
        mModulesTranslate.put("corp", "组织");
        mModulesTranslate.put("users", "用户");
        mModulesTranslate.put("phonebook", "花名册");
        mModulesTranslate.put("card", "名片");
    }

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SearchMixHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result,
                parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseMixSearchPresenter presenter) {
        SearchMixHolder searchMixHolder = (SearchMixHolder) holder;
        SearchMember member = presenter.getItem(position);

        searchMixHolder.itemView.setTag(member);

        // Phonebook and card rows get the presenter's card holder listener, and all others get its
        // item click listener. Calling equals on the constant means a null module matches nothing
        // and falls to the item click listener.
        if (PHONE_BOOK_MODULE.equals(member.getModule()) || CARD_MODULE.equals(member.getModule())) {
            searchMixHolder.itemView.setOnClickListener(presenter.obtainCardHolderViewListener());
        } else {
            searchMixHolder.itemView.setOnClickListener(presenter.getItemClickListener());
        }

        // Contacts rows hide the source, card rows show the bare group name, and every other
        // module, null included, shows the group name inside PATTERN_GROUP_NAME. Each branch sets
        // the visibility, because a reused holder may have been hidden by a contacts row.
        if(CONTACTS_MODULE.equals(member.getModule())){
            searchMixHolder.tvSource.setVisibility(View.GONE);
        }else if(CARD_MODULE.equals(member.getModule())){
            searchMixHolder.tvSource.setVisibility(View.VISIBLE);
            searchMixHolder.tvSource.setText(member.getGroupname());
        }else{
            searchMixHolder.tvSource.setVisibility(View.VISIBLE);
            searchMixHolder.tvSource.setText(String.format(PATTERN_GROUP_NAME,member.getGroupname()));
        }


        LoadImageUtil.displayImage(member.getAvatar(),searchMixHolder.ivAvatar,R.drawable.ic_avatar_default);
        searchMixHolder.tvName.setText(member.getRealname());

        // An unmapped or null module gets null from the map, and that null is passed to setText.
        searchMixHolder.tvLabel.setText(mModulesTranslate.get(member.getModule()));

        // The header shows only where the module differs from the row above. The row above may
        // have a null module.
        if (presenter.obtainFixPosition(position) > 0) {
            SearchMember before = presenter.getItem(position - 1);
            if (TextUtils.equals(before.getModule(), member.getModule())) {
                searchMixHolder.tvLabel.setVisibility(View.GONE);
            } else {
                searchMixHolder.tvLabel.setVisibility(View.VISIBLE);
            }
        }else {
            searchMixHolder.tvLabel.setVisibility(View.VISIBLE);
        }

        // Set on every bind: visible for status 0, hidden for any other status.
        searchMixHolder.tvUnRegist.setVisibility(member.getStatus() == 0 ? View.VISIBLE : View.GONE);
    }


    static final class SearchMixHolder extends BindRecyclerHolder {

        @Bind(R.id.contactAvatar)
        public ImageView ivAvatar;
        @Bind(R.id.tv_contactName)
        public TextView tvName;
        @Bind(R.id.tv_source)
        public TextView tvSource;
        @Bind(R.id.tv_letter)
        public TextView tvLabel;
        @Bind(R.id.tv_unregist)
        public TextView tvUnRegist;

        public SearchMixHolder(View itemView) {
            super(itemView);
        }
    }
}
