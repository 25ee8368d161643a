/*
 * Creates and fills RecyclerView rows for members who have not joined, for screens driven by
 * DepartMemberManagePresenter. newViewHolder inflates the manage-member row into a
 * DepartMemeberHolder. bindViewHolder converts the adapter position into an index in the
 * presenter's member list and draws that member. The count and checkbox views are always hidden
 * and the not-joined marker is always shown. The presenter's flags decide whether the row is
 * clickable and whether the edit icon appears.
 */
package cn.obvizo.ui.widget.provider;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.DepartMemberManagePresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;

public class CompanyUnJoinedMemberProvider implements IRecyclerItemProvider<DepartMemberManagePresenter> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false leaves adding the row to the RecyclerView itself, which a
        // view holder item requires.
        return new DepartMemeberHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_manage_member, parent, false));
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, DepartMemberManagePresenter mPresenter) {
        DepartMemeberHolder h = (DepartMemeberHolder) holder;
        h.txtDepartNum.setVisibility(View.GONE);
        h.boxSelect.setVisibility(View.GONE);
        // packToSelf turns the adapter position into an offset within the unjoined rows, and
        // adding getMemberSize() reads past the first getMemberSize() entries of the shared list,
        // so with getMemberSize() of 5 and an offset of 0 the row shows list entry 5.
        int firstPosition = mPresenter.getmUnJoinedPositionFix().packToSelf(position);
        Member member = mPresenter.getmMemberList().get(mPresenter.getMemberSize() + firstPosition);

        //成员列表设置item的点击事件
        if (mPresenter.isEnableTouch()) {
            // The member is stored as the row tag so that the single shared listener from
            // getMemberListener can tell which member was tapped.
            h.itemView.setTag(member);
            h.itemView.setOnClickListener(mPresenter.getMemberListener());
        }
        h.imgNotjoin.setVisibility(View.VISIBLE);
        //不是管理员，没有编辑权限
        h.imgEnter.setImageResource(R.drawable.edit_member);
        // The icon is reset to the edit drawable on every bind and shown only when the presenter
        // reports members as editable.
        h.imgEnter.setVisibility(mPresenter.isMemberEditable() ? View.VISIBLE : View.GONE);
        h.txtDepartNum.setVisibility(View.GONE);
        // If the avatar cannot be shown, the default avatar drawable is the fallback passed to the
        // image loader.
        LoadImageUtil.displayImage(member.getAvatar(), h.imgAvatar, R.drawable.ic_avatar_default);
        h.txtDepartName.setText(member.getRealname());
    }

    /**
     * The fields are package-visible so that the ViewBinder in the same package can assign them;
     * the provider reads them directly.
     */
    final static class DepartMemeberHolder extends BindRecyclerHolder {
        @Bind(R.id.imgAvatar)
        RoundImageView imgAvatar;
        @Bind(R.id.txtDepartName)
        TextView txtDepartName;
        @Bind(R.id.txtDepartNum)
        TextView txtDepartNum;
        @Bind(R.id.imgEnter)
        ImageView imgEnter;
        @Bind(R.id.boxSelect)
        CheckBox boxSelect;
        @Bind(R.id.relDepart)
        RelativeLayout relDepart;
        @Bind(R.id.imgNotjoin)
        ImageView imgNotjoin;

        public DepartMemeberHolder(View itemView) {
            super(itemView);
        }
    }

}
