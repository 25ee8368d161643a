/*
 * Row for the delete-member button in label sharing: it declares avatar, badge and name fields but
 * sets none of them, and only hands its clicks to the presenter.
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
 * 类  描  述：标签分享删除成员显示
 */

@HolderLayout(R.layout.holder_label_share_delete_member)
public class LabelShareMemberDeleteHolder extends BindRecyclerHolder<BaseLabelSettingPresenter> {

    /**
     * Left package-private so the binder in the same package can write them.
     */
    @Bind(R.id.button_avatar)
    RoundImageView buttonAvatar;
    @Bind(R.id.badge_delete)
    ImageView badgeDelete;
    @Bind(R.id.group_name)
    TextView groupName;

    public LabelShareMemberDeleteHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void bindView(int position, BaseLabelSettingPresenter presenter) {
        super.bindView(position, presenter);
        // Assigned on every bind, after the parent's bindView, from the presenter's delete-member
        // listener.
        itemView.setOnClickListener(presenter.obtainDeleteMemberListener());
    }
}
