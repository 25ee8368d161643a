/*
 * Fills the single row that offers a search by phone number. The presenter's current search text
 * is put into the row's pattern. The presenter's digits listener is attached only once that text
 * reaches 11 characters.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseMixSearchPresenter;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * 搜索混合模块的数字模块item的提供者
 *
 */
public class SearchMixDigitsProvider implements IRecyclerItemProvider<BaseMixSearchPresenter> {

    private static final String PATTERN_FIND_BY_PHONE = "手机号找人： %s";

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        return new SearchDigitsHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_search_digits, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, BaseMixSearchPresenter presenter) {
        SearchDigitsHolder digitsHolder = (SearchDigitsHolder) holder;

        String searContent = presenter.obtainSearchContent();
        // The search content fills the %s unchanged, whatever its length.
        digitsHolder.tvSearchDigits.setText(String.format(PATTERN_FIND_BY_PHONE, searContent));

        // Below 11 characters the tips view shows and the row's click listener is set to null; for
        // example, "12345" (5 characters) shows the tips. At 11 or more characters the tips are
        // hidden and getDigitsListener is attached. Both branches set both views because holders
        // are reused. Otherwise a row bound earlier with a long query would keep its listener.
        if (searContent.length() < 11) {
            digitsHolder.tvTips.setVisibility(View.VISIBLE);
            digitsHolder.itemView.setOnClickListener(null);
        } else {
            digitsHolder.itemView.setOnClickListener(presenter.getDigitsListener());
            digitsHolder.tvTips.setVisibility(View.GONE);
        }
    }

    static final class SearchDigitsHolder extends BindRecyclerHolder {

        @Bind(R.id.contactAvatar)
        public ImageView ivAvatar;
        @Bind(R.id.tv_search_digits)
        public TextView tvSearchDigits;
        @Bind(R.id.tv_tips)
        public TextView tvTips;


        public SearchDigitsHolder(View itemView) {
            super(itemView);
        }
    }
}
