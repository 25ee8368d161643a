/*
 * Shows a group's members as a list with letter section headers, optional selection checkboxes and
 * a swipe-to-reveal delete button. The presenter supplies the members and the selection and admin
 * flags, and it handles row clicks and deletions. The list is held both in mList, which binding
 * reads, and in the base adapter's own storage, which header ids read, so setList refreshes both.
 * Open swipe rows are tracked in mOpenedSil, so opening one row closes the others and all of them
 * can be closed before a delete.
 */
package cn.obvizo.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.sticky.BaseAdapter;
import cn.obvizo.library.sticky.StickyRecyclerHeadersAdapter;
import cn.obvizo.library.sticky.SwipeItemLayout;
import cn.obvizo.library.sticky.TouchableRecyclerView;
import cn.obvizo.ui.mvp.GroupMemberPresenter;
import cn.obvizo.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends BaseAdapter<GroupViewHolder,KuContacts>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder>, TouchableRecyclerView.SwipeItemLayoutListener {
    private GroupMemberPresenter mPresenter;
    private List<KuContacts> mList;
    /**
     * Swipe rows that are currently open. The delegate's open callback adds to it, and the close
     * callback or closeOpenedSwipeItemLayout removes from it.
     */
    private List<SwipeItemLayout> mOpenedSil = new ArrayList<>();

    /**
     * Reads the members from the presenter once, so the presenter must already hold them here.
     * Later changes must go through setList.
     */
    public GroupMemberAdapter(GroupMemberPresenter presenter){
        mPresenter=presenter;
        mList=mPresenter.getMembers();
        addAll(mList);
    }

    /**
     * Passes the presenter the whole list and the holder's current adapter position, which
     * RecyclerView reports as NO_POSITION (-1) while the row is being removed.
     */
    public void onItemClick(RecyclerView.ViewHolder holder) {
        mPresenter.onItemClick(mList,holder.getAdapterPosition());
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_new, parent, false);
        return new GroupViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(GroupViewHolder holder, int position) {
        KuContacts contacts = mList.get(position);
        holder.tvName.setText(contacts.getRealname());
        LoadImageUtil.displayImage(contacts.getAvatar(), holder.ivAvatar, R.drawable.ic_avatar_default);

        // Selection mode and swiping exclude each other. In selection mode the checkbox and
        // divider are shown and swiping is off. Otherwise swiping is on only for an admin, and
        // never on the signed-in user's own row.
        boolean isSelectable=mPresenter.isSelectable();
        holder.checkBox.setVisibility(isSelectable?View.VISIBLE:View.GONE);
        holder.vLine.setVisibility(isSelectable?View.VISIBLE:View.GONE);
        holder.mRoot.setSwipeAble(!isSelectable&&!IBOSApp.user.uid.equals(contacts.getUid())&&mPresenter.isAdmin());
        if(isSelectable) {
            holder.checkBox.setChecked(contacts.isSelected());
        }

        holder.mRoot.setDelegate(swipeDelegate);
        // The position is stored in the button's tag at bind time and read back on click, so the
        // presenter gets the index this row had when it was last bound.
        holder.mDelete.setTag(position);
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open rows are closed before the presenter acts on the deletion.
                closeOpenedSwipeItemLayout();
                mPresenter.deleteMember(mList,(int) v.getTag());
            }
        });
    }

    /**
     * Starting or finishing an open closes every tracked row. The newly opened row is then
     * recorded so a later call can close it.
     */
    private SwipeItemLayout.SwipeItemLayoutDelegate swipeDelegate = new SwipeItemLayout.SwipeItemLayoutDelegate() {

        @Override
        public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
            closeOpenedSwipeItemLayout();
            mOpenedSil.add(swipeItemLayout);
        }

        @Override
        public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
            mOpenedSil.remove(swipeItemLayout);
        }

        @Override
        public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
            closeOpenedSwipeItemLayout();
        }
    };

    /**
     * Replaces both the list used for binding and the base adapter's copy, then redraws every row.
     */
    public void setList(List<KuContacts> list) {
        mList = list;
        clear();
        addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the first letter, e.g. "A" gives 65, so neighbouring
        // members with the same initial share one header. getFirstLetter must return a non-empty
        // string, or charAt(0) throws.
        return getItem(position).getFirstLetter().charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // The header layout's root must be a TextView, because onBindHeaderViewHolder casts
        // itemView to one.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_head, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        KuContacts contacts = mList.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(contacts.getFirstLetter());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Through SwipeItemLayoutListener the recycler view can call this too. It closes each tracked
     * row with animation and then forgets them all.
     */
    @Override
    public void closeOpenedSwipeItemLayout() {
        for (SwipeItemLayout sil : mOpenedSil) {
            sil.closeWithAnim();
        }
        mOpenedSil.clear();
    }
}
