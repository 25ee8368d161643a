/*
 * Shows a group's members in a searchable list with sticky headers, in one of two modes chosen by
 * the launching intent: viewing all members or removing members. The static intent builders pack
 * the target id, the mode and the member list into extras. onCreate reads them to build the
 * matching GroupMemberPresenter, which owns the data, and then a GroupMemberAdapter over that
 * presenter. Typing in the search box filters through the presenter, which calls back through
 * notifyDataChanged, resultBack and clearSearch. While alive, the activity is registered on
 * EventBus to receive added members.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.KuContacts;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.DiscussionAddMemberEvent;
import cn.obvizo.library.sticky.DividerDecoration;
import cn.obvizo.library.sticky.OnRecyclerItemListener;
import cn.obvizo.library.sticky.StickyRecyclerHeadersDecoration;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.ui.mvp.AllMemberPresenter;
import cn.obvizo.ui.mvp.GroupMemberPresenter;
import cn.obvizo.ui.mvp.RemoveMemberPresenter;
import cn.obvizo.ui.mvp.view.IGroupMemberView;
import cn.obvizo.ui.widget.adapter.GroupMemberAdapter;

import io.rong.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMemberAty extends SwipeBackAty implements IGroupMemberView{

    /**
     * These extra keys and mode values are shared by the intent builders and parserIntent, so the
     * two must stay in step.
     */
    private static final String KEY_GROUP_TARGET_ID = "target_id";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MEMBER_LIST = "member_list";
    private static final String KEY_MY_KUCONTACTS = "my_contacts";
    private static final String TYPE_ALL_MEMBER = "all_member";
    private static final String TYPE_REMOVE_MEMBERS = "remove_members";


    @Bind(R.id.lv_memberlist) RecyclerView mRecyclerView;
    @Bind(R.id.searchiv) View mLlSearch;
    @Bind(R.id.tv_searchhint) View mVSearchHint;
    @Bind(R.id.et_serach) EditText mEtSerach;

    private GroupMemberPresenter mPresenter;
    private GroupMemberAdapter mAdapter;


    /**
     * The list is cast to Serializable, so the caller must pass a List that implements it, such as
     * ArrayList, or the cast throws.
     */
    public  static Intent getAllMemberIntent(Context context,List<KuContacts> memberList,String target_id){
        Intent intent=new Intent();
        intent.setClass(context,GroupMemberAty.class);
        Bundle bundle=new Bundle();
        bundle.putString(KEY_GROUP_TARGET_ID, target_id);
        bundle.putSerializable(KEY_TYPE, TYPE_ALL_MEMBER);
        bundle.putSerializable(KEY_MEMBER_LIST, (Serializable) memberList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The list is copied so the caller's list is untouched. The current user's entry, matched by
     * uid, is moved out of the copy into its own extra, so the user is not listed among removable
     * members. If no entry matches, that extra is absent.
     */
    public static Intent getRemoveMemberIntent(Context context,List<KuContacts> memberList,String target_id){
        Intent intent=new Intent();
        intent.setClass(context,GroupMemberAty.class);
        Bundle bundle=new Bundle();
        ArrayList<KuContacts> tmpList=new ArrayList(memberList.size());
        tmpList.addAll(memberList);
        for (KuContacts kuContacts:tmpList){
            if (IBOSApp.user.uid.equals(kuContacts.getUid())){
                bundle.putSerializable(KEY_MY_KUCONTACTS,kuContacts);
                tmpList.remove(kuContacts);
                // Stopping right after the remove keeps the for-each from going on over a list it
                // just changed, which would throw ConcurrentModificationException.
                break;
            }
        }
        bundle.putString(KEY_GROUP_TARGET_ID, target_id);
        bundle.putSerializable(KEY_TYPE, TYPE_REMOVE_MEMBERS);
        bundle.putSerializable(KEY_MEMBER_LIST, tmpList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_group_member);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        getWindow().getDecorView().setBackgroundDrawable(null);


        // The order matters: parserIntent creates the presenter, initData builds the adapter from
        // it, and initView attaches that adapter to the list.
        parserIntent();
        initData();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Outside selection mode, back returns the presenter's current member list to the caller
        // as RESULT_OK.
        if (!mPresenter.isSelectable()) {
            Intent intent=new Intent();
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, (Serializable) mPresenter.getMembers());
            setResult(RESULT_OK, intent);
            finish();
        }
        super.onBackPressed();
    }

    @OnClick(R.id.searchiv)
    public void onClick(View v){
        switch (v.getId()){
            case R.id.searchiv:
                mVSearchHint.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * On every change the whole field text is read and refiltered through the presenter, so
     * clearing the field passes an empty string.
     */
    private TextWatcher mFilterWatcher = new IbosTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = mEtSerach.getText().toString();
            mPresenter.filterDataWithLetter(input);
        }
    };

    /**
     * The mode extra picks the presenter, and remove mode also gets the current user's entry split
     * off by getRemoveMemberIntent. attach runs first so the later setup calls can reach this
     * view; then the target id, the member list and the headers are set in that order.
     */
    private void parserIntent() {
        Bundle b=getIntent().getExtras();
        String type=b.getString(KEY_TYPE);
        if (TYPE_ALL_MEMBER.equals(type)){
            mPresenter=new AllMemberPresenter();
        }else if (TYPE_REMOVE_MEMBERS.equals(type)){
            mPresenter=new RemoveMemberPresenter((KuContacts)b.getSerializable(KEY_MY_KUCONTACTS));
        }
        mPresenter.attach(this);
        mPresenter.setTargetId(b.getString(KEY_GROUP_TARGET_ID));
        mPresenter.initData(((List<KuContacts>) b.getSerializable(KEY_MEMBER_LIST)));
        mPresenter.initHead();
    }
    private void initData() {
        mAdapter=new GroupMemberAdapter(mPresenter);
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        // Item taps go to the adapter, which handles them against the presenter.
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemListener(mRecyclerView){
            @Override
            protected void onItemClick(RecyclerView.ViewHolder holder) {
                mAdapter.onItemClick(holder);
            }
        });
        // On each full data change the sticky headers are invalidated so they are worked out again
        // for the new list.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // Focusing the field hides the hint, the same as tapping the search icon.
        mEtSerach.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mVSearchHint.setVisibility(View.GONE);
                }
            }
        });
        mEtSerach.addTextChangedListener(mFilterWatcher);
    }

    //刷新数据
    @Override
    public void notifyDataChanged(List<KuContacts> list) {
        // A null list means only a redraw of the adapter's current data; otherwise the adapter
        // takes the new list.
        if (list==null){
            mAdapter.notifyDataSetChanged();
        }else {
            mAdapter.setList(list);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread for each DiscussionAddMemberEvent posted while the
     * activity is registered; null or empty member lists are ignored.
     */
    public void onEventMainThread(DiscussionAddMemberEvent event) {
        List<Member> memberList = event.getMemberList();
        if (memberList != null && memberList.size() > 0) {
            mPresenter.updateAddContact(memberList);
        }
    }

    @Override
    public void resultBack(int resultCode, Intent intent) {
        // Ends the screen with the given result code, attaching data only when an intent is
        // passed.
        if (intent==null){
            setResult(resultCode);
        }else {setResult(resultCode,intent);}
        finish();
    }

    @Override
    public void clearSearch() {
        // Clearing the text also fires mFilterWatcher, so the presenter refilters with an empty
        // string.
        mEtSerach.setText("");
    }
}
