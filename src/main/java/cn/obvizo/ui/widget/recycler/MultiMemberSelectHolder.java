/*
 * Member-selection row that uses the same layout as the search row: each bind fetches this
 * position's member from the presenter, shows its name, phone, avatar and checked state, and tags
 * the row for the shared click listener.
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
public class MultiMemberSelectHolder extends BindRecyclerHolder<ScheduleRemoveSharePresenter> {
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

    public MultiMemberSelectHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindView(int position, ScheduleRemoveSharePresenter presenter) {
        super.bindView(position, presenter);
        // Both tags are rewritten on every bind, so a recycled row reports its current position
        // and member, not earlier ones.
        itemView.setTag(R.id.position_id, position);
        // Unlike the search row, only position 1 shows the letter header; position 0 and positions
        // from 2 onward hide it.
        if (position == 1) {
            tvLetter.setVisibility(View.VISIBLE);
        } else {
            tvLetter.setVisibility(View.GONE);
        }
        Member member = presenter.obtainMember(position);
        itemView.setTag(member);
        itemView.setOnClickListener(presenter.obtainMemberListener());
        tvContactName.setText(EMPTY_VALUE + member.getRealname());
        tvPhone.setText(member.getMobile());
        // The presenter decides the checked state on each bind, so no selection carries over
        // between recycled rows.
        cbSelect.setChecked(presenter.isInSelect(member));
        LoadImageUtil.displayImage(member.getAvatar(), ivAvatar, R.drawable.ic_avatar_default);
    }
}
