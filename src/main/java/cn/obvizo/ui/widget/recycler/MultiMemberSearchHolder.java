/*
 * Search-result row for picking members: each bind reads this position's member from the
 * presenter, shows its name, phone, avatar and checked state, and tags the row for the presenter's
 * shared click listener.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.ScheduleRemoveSharePresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

@HolderLayout(R.layout.holder_select_member)
public class MultiMemberSearchHolder extends BindRecyclerHolder<ScheduleRemoveSharePresenter> {
    private final static String EMPTY_VALUE = "";
    @Bind(R.id.tv_letter)
    TextView tvLetter;
    @Bind(R.id.cb_select)
    CheckBox cbSelect;
    @Bind(R.id.tv_contactName)
    TextView tvContactName;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.contactAvatar)
    ImageView ivAvatar;

    public MultiMemberSearchHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, ScheduleRemoveSharePresenter presenter) {
        super.bindView(position, presenter);
        // Both tags are reset on each bind; otherwise a recycled row would report its previous
        // position and member when clicked.
        itemView.setTag(R.id.position_id, position);
        // Only position 0 shows the letter header; other positions hide it, which also resets a
        // recycled row that last held position 0.
        if (position == 0) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        Member member = presenter.getSearchItem(position);
        itemView.setTag(member);
        itemView.setOnClickListener(presenter.obtainSearchMemberListener());
        tvContactName.setText(EMPTY_VALUE + member.getRealname());
        tvPhone.setText(member.getMobile());
        // Read from the presenter on each bind, so a recycled row never keeps another member's
        // check.
        cbSelect.setChecked(presenter.isInSelect(member));
        LoadImageUtil.displayImage(member.getAvatar(), ivAvatar, R.drawable.ic_avatar_default);
    }
}
