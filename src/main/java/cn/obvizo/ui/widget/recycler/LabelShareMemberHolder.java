/*
 * Row for one member a label is shared with: each bind looks that member up by adapter position in
 * the presenter's shared list and shows their avatar and their name.
 */
package cn.obvizo.ui.widget.recycler;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.mvp.BaseLabelSettingPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.LoadImageUtil;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 类  描  述：标签共享用户显示
 */

@HolderLayout(R.layout.holder_label_share_member)
public class LabelShareMemberHolder extends BindRecyclerHolder<BaseLabelSettingPresenter> {

    @Bind(R.id.button_avatar)
    RoundImageView buttonAvatar;
    @Bind(R.id.badge_delete)
    ImageView badgeDelete;
    @Bind(R.id.group_name)
    TextView groupName;

    public LabelShareMemberHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, BaseLabelSettingPresenter presenter) {
        super.bindView(position, presenter);
        // Position is used directly as the list index, so the positions of this row type must line
        // up with obtainSharedMemberList().
        Member member = presenter.obtainSharedMemberList().get(position);
        LoadImageUtil.displayImage(member.getAvatar(),buttonAvatar, R.drawable.ic_avatar_default);
        // TextUtils.isEmpty is true for null or "", so a member whose real name is null shows the
        // mobile number instead.
        if (!TextUtils.isEmpty(member.getRealname())){
            groupName.setText(member.getRealname());
        }else {
            groupName.setText(member.getMobile());
        }
    }
}
