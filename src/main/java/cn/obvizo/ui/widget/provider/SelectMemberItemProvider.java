/*
 * Supplies the rows of a member-selection list. newViewHolder inflates the member row into a
 * MemberHolder, and bindViewHolder fills it from the SelectMembersPresenter. The presenter holds
 * the member data, decides which row shows the leading spacer and hands out one shared delete
 * listener. The delete view carries its row position as a tag so that listener can tell which
 * member was tapped.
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
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.SelectMembersPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

/**
 * 选择联系人的item provider
 */
public class SelectMemberItemProvider implements IRecyclerItemProvider<SelectMembersPresenter> {
    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent's layout params still apply.
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectmembers_member, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, SelectMembersPresenter presenter) {
        MemberHolder memberHolder = (MemberHolder) holder;
        // 第一个成员显示间隔
        if(presenter.isFirstMember(position)){
            memberHolder.vSpace.setVisibility(View.VISIBLE);
        }else{
            memberHolder.vSpace.setVisibility(View.GONE);
        }
        // 删除按钮绑定监听器
        memberHolder.vDelete.setTag(position);
        memberHolder.vDelete.setOnClickListener(presenter.obtainMemberDeleteListener());
        Member member=presenter.obtainMember(position);
        LoadImageUtil.displayImage(member.getAvatar(), memberHolder.ivAvatar, R.drawable.ic_avatar_default);
        // Falls back to the mobile number when the real name is null or empty, so a member without
        // a name still shows a label.
        if(TextUtils.isEmpty(member.getRealname())){
            memberHolder.tvName.setText(member.getMobile());
        }else {
            memberHolder.tvName.setText(member.getRealname());
        }
    }

    static final class MemberHolder extends BindRecyclerHolder {
        @Bind(R.id.iv_avatar)
        ImageView ivAvatar;
        @Bind(R.id.tv_departname)
        TextView tvName;
        @Bind(R.id.tv_delete)
        View vDelete;
        @Bind(R.id.v_space)
        View vSpace;

        public MemberHolder(View itemView) {
            super(itemView);
        }
    }
}
