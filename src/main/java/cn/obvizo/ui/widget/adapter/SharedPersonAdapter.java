/*
 * Shows who a file or folder is shared with as icon-and-name items, followed by an add item and a
 * remove item. All data lives in three lists on FileShareSettingPresenter. getItemCount sizes the
 * list from those lists. SharedPersonHolder.bindView maps each position to a member, a department
 * or an organization, or to one of the two action items wired to the presenter's listeners.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.ui.mvp.FileShareSettingPresenter;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.RecyclerAdapter;
import com.belvolor.recyclerutils.RecyclerHolder;

/**
 * 共享人物列表适配器
 */
public class SharedPersonAdapter extends RecyclerAdapter<FileShareSettingPresenter> {
    /**
     * Total size of the three presenter lists, recomputed on every getItemCount call.
     */
    public int mListSize;

    public SharedPersonAdapter(FileShareSettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SharedPersonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shared_person, parent, false));
    }

    @Override
    public int getItemCount() {
        FileShareSettingPresenter presenter = getPresenter();
        mListSize = presenter.mSeeCorpList.size() +
                presenter.mSeeMemberList.size() +
                presenter.mSeeDepartmentList.size();
        // Two extra positions hold the add and remove items, and neither is shown when nothing is
        // shared. Example: 2 members, 1 department and 1 organization give 6 items: members at 0
        // and 1, the department at 2, the organization at 3, add at 4 and remove at 5.
        return mListSize == 0 ? 0 : mListSize + 2;
    }

    public class SharedPersonHolder extends RecyclerHolder<FileShareSettingPresenter> {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;

        public SharedPersonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(int position, FileShareSettingPresenter presenter) {
            super.bindView(position, presenter);
            // The last two positions are the action items; they are checked first, so they take
            // precedence over the data ranges.
            if (position == getItemCount() - 2) {
                ivIcon.setImageResource(R.drawable.btn_add);
                tvName.setText("添加");
                ivIcon.setOnClickListener(presenter.addShareMemberListener());
            } else if (position == getItemCount() - 1) {
                ivIcon.setImageResource(R.drawable.btn_delete);
                tvName.setText("移除");
                ivIcon.setOnClickListener(presenter.deleteShareMemberListener());
            } else {
                // Data positions run in order: members, then departments, then organizations. Each
                // list index is the position minus the sizes of the lists before it.
                if (position < presenter.mSeeMemberList.size()) {
                    FolderInfo.RangeUidBean uidBean = presenter.mSeeMemberList.get(position);
                    LoadImageUtil.displayImage(uidBean.getAvatar(), ivIcon, R.drawable.ic_avatar_default);
                    tvName.setText(uidBean.getRealname());
                } else if (position < presenter.mSeeMemberList.size() + presenter.mSeeDepartmentList.size()) {
                    FolderInfo.RangeDepartmentBean department = presenter.mSeeDepartmentList.get(position - presenter.mSeeMemberList.size());
                    ivIcon.setImageResource(R.drawable.department);
                    tvName.setText(department.getDeptname());
                } else if (position <= presenter.mSeeMemberList.size() + presenter.mSeeDepartmentList.size() + presenter.mSeeCorpList.size()) {
                    FolderInfo.RangeCorpBean corpInfo = presenter.mSeeCorpList.get(position -
                            presenter.mSeeMemberList.size() -
                            presenter.mSeeDepartmentList.size());
                    ivIcon.setImageResource(R.drawable.no_company_logo);
                    tvName.setText(corpInfo.getShortname());
                }
                // Clears any add or remove listener that a recycled holder kept from an action
                // item.
                ivIcon.setOnClickListener(null);
            }
        }
    }
}
