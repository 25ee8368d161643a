/*
 * Holds the views of one group member row. The constructor fills the @Bind fields from itemView by
 * id. GroupMemberAdapter, which is in the same package, reads even the package-private fields
 * directly when binding.
 */
package cn.obvizo.ui.widget.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.sticky.SwipeItemLayout;

import com.belvolor.recyclerutils.RecyclerHolder;

public class GroupViewHolder extends RecyclerHolder {
    @Bind(R.id.avatar_sort)
    ImageView ivAvatar;
    @Bind(R.id.name_sort)
    TextView tvName;


    @Bind(R.id.vline)
    View vLine;
    @Bind(R.id.btnSelectCard)
    CheckBox checkBox;

    @Bind(R.id.item_contact_swipe_root)
    public SwipeItemLayout mRoot;
    @Bind(R.id.item_contact_delete)
    public TextView mDelete;

    public GroupViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
