/*
 * Row for the add-member button in label sharing: it carries avatar, badge and name fields but
 * fills none of them, and only routes its clicks to the presenter.
 */
package cn.obvizo.ui.widget.recycler;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.obvizo.R;
import cn.obvizo.ui.mvp.BaseLabelSettingPresenter;
import cn.obvizo.ui.widget.RoundImageView;

import com.belvolor.recyclerutils.BindRecyclerHolder;
import com.belvolor.recyclerutils.HolderLayout;

/**
 * 类  描  述：标签分享添加成员显示
 */

@HolderLayout(R.layout.holder_label_share_add_member)
public class LabelShareMemberAddHolder extends BindRecyclerHolder<BaseLabelSettingPresenter> {

    /**
     * Package-private so that the view binder in this package can assign them.
     */
    @Bind(R.id.button_avatar)
    RoundImageView buttonAvatar;
    @Bind(R.id.badge_delete)
    ImageView badgeDelete;
    @Bind(R.id.group_name)
    TextView groupName;

    public LabelShareMemberAddHolder(View itemView) {
        super(itemView);


    }

    @Override
    public void bindView(int position, BaseLabelSettingPresenter presenter) {
        super.bindView(position, presenter);
        // Set on each bind after the parent call; the presenter supplies the add-member listener.
        itemView.setOnClickListener(presenter.obtainAddMemberListener());
    }
}
