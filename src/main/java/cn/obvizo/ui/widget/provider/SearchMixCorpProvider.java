/*
 * Creates and fills rows for the organisation part of the mixed search list. newViewHolder
 * inflates item_search_result, and bindViewHolder fills it from the SearchMember that the
 * presenter returns for the position. Each row shows the avatar, the real name and the member's
 * getPosition text. A letter header is taken from the pinyin of the name's first character and
 * shown only when it differs from the previous row's letter. The member is set as the row's tag,
 * and the presenter's card holder listener is attached to the row.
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
import cn.obvizo.util.PinyinHelper;

import com.belvolor.recyclerutils.BindRecyclerHolder;

import java.util.Locale;

/**
 * 搜索混合模块的组织模块的item provider
 *
 */
public class SearchMixCorpProvider implements IRecyclerItemProvider<BaseMixSearchPresenter> {
    /**
     * Header letter used whenever the uppercased pinyin initial is not exactly one Latin letter
     * from A to Z.
     */
    private static final String UNKNOW_LETTER = "#";
    private static final String PATTERN_LETTER = "[A-Z]";

    /**
     * Written into tvSource when the member's getPosition is null or empty.
     */
    private static final String PATTERN_GROUP_NAME = "职员";

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SearchMixHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result,
                parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseMixSearchPresenter presenter) {
        SearchMixHolder searchMixHolder = (SearchMixHolder) holder;
        SearchMember item = presenter.getItem(position);
        searchMixHolder.itemView.setTag(item);
        searchMixHolder.itemView.setOnClickListener(presenter.obtainCardHolderViewListener());

        LoadImageUtil.displayImage(item.getAvatar(), searchMixHolder.ivAvatar, R.drawable.ic_avatar_default);
        searchMixHolder.tvName.setText(item.getRealname());

        searchMixHolder.tvSource.setText(TextUtils.isEmpty(item.getPosition())?PATTERN_GROUP_NAME:item.getPosition());

        // Only the first character of the real name is converted. The result is uppercased with
        // Locale.ROOT so that it does not depend on the device locale. Because matches() tests the
        // whole string, a result of "W" is kept, while "ZH", "1" or an empty result becomes "#".
        String sortString = PinyinHelper.getInstance().getFirstPinyins(item.getRealname()
                .substring(0, 1)).toUpperCase(Locale.ROOT);
        if (!sortString.matches(PATTERN_LETTER)) {
            sortString = UNKNOW_LETTER;
        }

        String beforeSortString = null;
        // The previous row's letter is computed in the same way only when obtainFixPosition is
        // positive. Otherwise beforeSortString stays null and the header is shown.
        if (presenter.obtainFixPosition(position) > 0) {
            SearchMember before = presenter.getItem(position - 1);
            beforeSortString = PinyinHelper.getInstance().getFirstPinyins(
                    before.getRealname().substring(0, 1)).toUpperCase(Locale.ROOT);
            if (!beforeSortString.matches(PATTERN_LETTER)) {
                beforeSortString = UNKNOW_LETTER;
            }
        }

        // Two neighbouring rows that both fall back to "#" compare equal, so only the first of
        // them shows the header.
        if (beforeSortString != null && beforeSortString.equals(sortString)) {
            searchMixHolder.tvLabel.setVisibility(View.GONE);
        } else {
            searchMixHolder.tvLabel.setVisibility(View.VISIBLE);
            searchMixHolder.tvLabel.setText(sortString);
        }

        // Hidden on every bind, so a reused holder never shows it in this list.
        searchMixHolder.tvUnRegist.setVisibility(View.GONE);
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
