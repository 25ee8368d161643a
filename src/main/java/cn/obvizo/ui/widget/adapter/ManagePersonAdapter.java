/*
 * Shows the members, departments and companies in the presenter's edit lists as icon-and-name
 * tiles, followed by an add tile and a remove tile. The count and each tile's content are read
 * from FileShareSettingPresenter on every call, so the tiles follow the lists as they change.
 * Entries come first in the order members, departments, companies, then add, then remove. When all
 * three lists are empty, only one add tile is shown.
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

public class ManagePersonAdapter extends RecyclerAdapter {
    public ManagePersonAdapter(FileShareSettingPresenter presenter) {
        super(presenter);
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ManagePersonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_shared_person, parent, false));
    }

    @Override
    public int getItemCount() {
        FileShareSettingPresenter fileShareSettingPresenter = (FileShareSettingPresenter)
                getPresenter();
        // Entries plus two action tiles, e.g. 2 members, 1 department and 0 companies give 5:
        // positions 0 to 2 are entries, 3 is add and 4 is remove; zero entries give a single add
        // tile.
        int listSize =
                fileShareSettingPresenter.mEditMemberList.size() +
                        fileShareSettingPresenter.mEditDepartmentList.size() +
                        fileShareSettingPresenter.mEditCorpList.size();
        return listSize == 0 ? 1 : listSize + 2;
    }

    public class ManagePersonHolder extends RecyclerHolder<FileShareSettingPresenter> {
        @Bind(R.id.iv_icon)
        ImageView ivIcon;
        @Bind(R.id.tv_name)
        TextView tvName;

        public ManagePersonHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bindView(int position, FileShareSettingPresenter presenter) {
            super.bindView(position, presenter);
            // Checked before the position tests: with a count of 1, position 0 equals count minus
            // 1 and would otherwise become the remove tile.
            if (getItemCount() == 1) {//添加按钮
                ivIcon.setImageResource(R.drawable.btn_add);
                tvName.setText("添加");
                ivIcon.setOnClickListener(presenter.addMangeMemberListener());
            } else if (position == getItemCount() - 2) {//添加按钮
                ivIcon.setImageResource(R.drawable.btn_add);
                tvName.setText("添加");
                ivIcon.setOnClickListener(presenter.addMangeMemberListener());
            } else if (position == getItemCount() - 1) {//删除按钮
                ivIcon.setImageResource(R.drawable.btn_delete);
                tvName.setText("移除");
                ivIcon.setOnClickListener(presenter.deleteMangeMemberListener());
            } else {
                // An entry's index is its position minus the sizes of the lists before it, e.g.
                // with 2 members and 1 department, position 2 is department 0 and position 3 is
                // company 0.
                if (position < presenter.mEditMemberList.size()) {
                    FolderInfo.RangeUidBean uidBean = presenter.mEditMemberList.get(position);
                    LoadImageUtil.displayImage(uidBean.getAvatar(), ivIcon, R.drawable
                            .ic_avatar_default);
                    tvName.setText(uidBean.getRealname());
                } else if (position < presenter.mEditMemberList.size() + presenter
                        .mEditDepartmentList.size()) {
                    FolderInfo.RangeDepartmentBean department =
                            presenter.mEditDepartmentList.get(position - presenter
                                    .mEditMemberList.size());
                    ivIcon.setImageResource(R.drawable.department);
                    tvName.setText(department.getDeptname());
                } else if (position <= presenter.mEditMemberList.size() + presenter
                        .mEditDepartmentList.size() + presenter.mEditCorpList.size()) {
                    FolderInfo.RangeCorpBean corpInfo = presenter.mEditCorpList.get(position
                            - presenter.mEditMemberList.size() - presenter.mEditDepartmentList
                            .size());
                    ivIcon.setImageResource(R.drawable.no_company_logo);
                    tvName.setText(corpInfo.getShortname());
                }
                // Clears any add or remove listener left on a recycled holder, so entry tiles are
                // not clickable.
                ivIcon.setOnClickListener(null);
            }

        }
    }

}
