/*
 * Lists the phone's contacts for selection in a RecyclerView, with list data and selection handled
 * by a BaseSelectPhoneMemberPresenter chosen from the SelectType in the launch intent. onCreate
 * sets the layout, binds views, rebuilds the SelectType from its int extra, creates and attaches
 * the presenter, and has it set up preference views. It then builds the toolbar and list and asks
 * for the mobile contacts last. The presenter pushes changes back through notifyItemChanged and
 * notifyDataSetChanged. Cancelling clears the shared SelectedMemberHelper and calls
 * SelectManager.finishAllActivity.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.BaseSelectPhoneMemberPresenter;
import cn.obvizo.ui.mvp.SelectedMemberHelper;
import cn.obvizo.ui.mvp.view.ISelectPhoneContactView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.SelectManager;
import cn.obvizo.util.ToolbarBuilder;

public class SelectPhoneContactsAty extends BaseMultiSelectAty implements ISelectPhoneContactView {
    /**
     * This class reads this key itself in onCreate, turning the int back into a SelectType.
     */
    private static final String KEY_SELECT_TYPE = "key_select_type";
    @Bind(R.id.sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.header)
    TextView header;
    @Bind(R.id.lvContacts)
    RecyclerView lvContacts;
    @Bind(R.id.search)
    LinearLayout search;
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtTitle)
    TextView txtTitle;

    /**
     * 构造获取跳转到本activity的intent
     *
     * @param context     {@link Context}
     * @param type        跳转的类型,即activity的操作类型 单选,多选等等,来自 {@link SelectType#getValue()}
     * @return intent
     */
    public static Intent obtainSelectIntent(Context context, SelectType type) {

        Intent intent = new Intent(context, SelectPhoneContactsAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SELECT_TYPE, type.getValue());
        intent.putExtras(bundle);
        return intent;
    }

    private BaseSelectPhoneMemberPresenter mPresenter;
    private RecyclerProviderAdapter mAdapter;
    /**
     * Set only by the cancel button; finish reads it to choose the exit animation.
     */
    boolean isCancel;
    @Override
    public void finish() {
        super.finish();
        // Only a cancelled finish plays bottom_out; any other finish keeps the default transition.
        if (isCancel) overridePendingTransition(-1, R.anim.bottom_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_select_phone_contacts);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The intent must carry the extras written by obtainSelectIntent; if getExtras() returned
        // null, this line would throw.
        SelectType selectType = SelectType.getType(getIntent().getExtras().getInt(KEY_SELECT_TYPE));
        mPresenter = BaseSelectPhoneMemberPresenter.create(selectType);
        mPresenter.attach(this);
        mPresenter.initPreferenceView();
        initView();

        // Contacts are requested only after initView has created mAdapter, which both notify
        // methods dereference.
        mPresenter.getMobileContact();
    }

    private void initView() {
        getToolbarBuilder()
                .showLeft(false)
                .showRight(true)
                .withBack(true)
                .withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The flag is set before finishAllActivity, so if that call finishes this
                // activity, finish already sees it.
                isCancel = true;
                SelectedMemberHelper.getInstance().clear();
                SelectManager.getInstance().finishAllActivity();
            }
        }).withTitle("手机联系人")
                .show();
        // The side bar and search area start hidden, although the side bar is still wired up
        // below.
        sidebar.setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        lvContacts.setHasFixedSize(true);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lvContacts.setLayoutManager(layoutManager);


        mAdapter = new RecyclerProviderAdapter<>(mPresenter);
        lvContacts.setAdapter(mAdapter);


        sidebar.setTextView(header);
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                //触摸字母列表，滑动到指定的位置
                if (!TextUtils.isEmpty(s)) {
                    // A non-empty letter maps to its first row in the presenter's data; -1 leaves
                    // the list where it is.
                    int position = mPresenter.findLetterFirstPosition(s);
                    if (position != -1) {
                        lvContacts.scrollToPosition(position);
                    }
                }
            }
        });

    }

    @Override
    public void notifyItemChanged(int position) {
        // Redraws a single row; notifyDataSetChanged below redraws them all.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
