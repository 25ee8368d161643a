/*
 * Drives a list of members who can be picked for removal from a schedule share, alongside a
 * separate search result list. Row 0 of the main list is a search entry, and rows from 1 map to
 * mRemoveMembers shifted down by one. The search list maps straight onto mSearchMembers. Both
 * member click listeners toggle the same selection set, so a member picked in search stays picked
 * in the main list, and each toggle reports the new count to the view. removeScheduleShare posts
 * the picked members in an event.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.CalendarLabelDeleteShareMemberEvent;
import cn.obvizo.ui.mvp.view.IRemoveScheduleShareView;
import cn.obvizo.ui.widget.recycler.MultiMemberSearchHolder;
import cn.obvizo.ui.widget.recycler.MultiMemberSelectHolder;
import cn.obvizo.ui.widget.recycler.ScheduleShareSearchHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ScheduleRemoveSharePresenter extends BaseRecyclerPresenter<IRemoveScheduleShareView> {
    /**
     * View type ids registered in the constructor: TYPE_SEARCH and TYPE_MEMBER serve the main
     * list, TYPE_SEARCH_MEMBER the search list.
     */
    private static final int TYPE_SEARCH = 1;
    private static final int TYPE_MEMBER = 2;
    private static final int TYPE_SEARCH_MEMBER = 3;

    /**
     * Candidates shown in the main list; init replaces them wholesale, and searchMembers scans
     * them.
     */
    private ArrayList<Member> mRemoveMembers = new ArrayList<>();
    private ArrayList<Member> mSearchMembers = new ArrayList<>();
    /**
     * Picked members; as a HashSet, membership follows Member's equals and hashCode, and a second
     * click on the same member removes it.
     */
    private Set<Member> mSelectMembers = new HashSet<>();

    public ScheduleRemoveSharePresenter() {
        registViewTemplate(TYPE_SEARCH,ScheduleShareSearchHolder.class);
        registViewTemplate(TYPE_MEMBER,MultiMemberSelectHolder.class);
        registViewTemplate(TYPE_SEARCH_MEMBER,MultiMemberSearchHolder.class);
    }

    public void init(ArrayList<Member> members) {
        mRemoveMembers.clear();
        mRemoveMembers.addAll(members);
    }

    /**
     * Subtracts one because row 0 is the search entry, so position 3 returns index 2; it expects
     * position >= 1.
     */
    public Member obtainMember(int position) {
        return mRemoveMembers.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SEARCH : TYPE_MEMBER;
    }

    public int getSearchViewHolderType(int position) {
        return TYPE_SEARCH_MEMBER;
    }

    public int getSearchItemCount() {
        return mSearchMembers.size();
    }

    public Member getSearchItem(int position) {
        return mSearchMembers.get(position);
    }

    /**
     * Rebuilds the results from scratch on each call; a null query leaves them empty, and the view
     * is told to refresh either way.
     */
    public void searchMembers(CharSequence words) {
        mSearchMembers.clear();
        if(words != null) {
            //真名或者手机号包含words
            for (Member member: mRemoveMembers) {
                // A member matches when the query is a substring of its real name (checked only
                // when non-null) or of its mobile number, e.g. query "an" matches real name
                // "Jane".
                if((member.getRealname() != null && member.getRealname().contains(words))
                        || member.getMobile().contains(words)) {
                    mSearchMembers.add(member);
                }
            }
        }
        mView.notifySearchViewChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row for the search entry at position 0.
        return mRemoveMembers.size() + 1;
    }

    public View.OnClickListener obtainSearchListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.showSearchView();
            }
        };
    }

    public View.OnClickListener obtainMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view carries its Member as the default tag and its adapter position
                // under R.id.position_id; both are read here, so the holder has to set them.
                Member member = (Member) v.getTag();
                if(isInSelect(member)) {
                    mSelectMembers.remove(member);
                }  else {
                    mSelectMembers.add(member);
                }
                mView.updateSelectCount(mSelectMembers.size());
                // Only the clicked row is refreshed, using its stored position.
                mView.notifyDataChanged((int)v.getTag(R.id.position_id));
            }
        };
    }

    public View.OnClickListener obtainSearchMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Member member = (Member) v.getTag();
                if(isInSelect(member)) {
                    mSelectMembers.remove(member);
                }  else {
                    mSelectMembers.add(member);
                }
                mView.updateSelectCount(mSelectMembers.size());
                // Search rows have no stored position here, so the whole search list is refreshed.
                mView.notifySearchViewChanged();
            }
        };
    }

    public boolean isInSelect(Member member) {
        return mSelectMembers.contains(member);
    }

    public void removeScheduleShare() {
        // Posts a copy of the selection, so later toggles don't change the event's list; the
        // selection itself is not cleared.
        EventBus.getDefault().post(new CalendarLabelDeleteShareMemberEvent(new ArrayList<>(mSelectMembers)));
    }
}
