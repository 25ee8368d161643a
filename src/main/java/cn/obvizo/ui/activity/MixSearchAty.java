/*
 * Hosts a combined search screen whose behavior is chosen by an integer search type and an
 * optional company, both carried in the launch intent. onCreate hands them to
 * BaseMixSearchPresenter.create and attaches this activity as the presenter's view. It wires the
 * search box so typing schedules a search 200 ms after the last change, while the IME search key
 * or Enter searches at once. The presenter then drives the screen through the view methods here,
 * switching between the result list, a hint message and a blank background, and requesting
 * navigation to contacts or chats. The list adapter takes the presenter itself as its data source,
 * and onDestroy drops any pending search before detaching.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.MobileContacts;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.chat.ChatAty;
import cn.obvizo.ui.activity.contact.ContactInfoAty;
import cn.obvizo.ui.mvp.BaseMixSearchPresenter;
import cn.obvizo.ui.mvp.view.IMixSearchView;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.RecyclerProviderAdapter;
import cn.obvizo.util.InputWindowUtil;

public class MixSearchAty extends BaseMultiSelectAty implements IMixSearchView, Handler.Callback {
    private static final String KEY_CORP = "key_corp";
    private static final String KEY_SEARCH_TYPE = "key_type";
    @Bind(R.id.rv_search)
    RecyclerView mRvResult;
    @Bind(R.id.et_search)
    SearchEditText etSearch;
    @Bind(R.id.tv_action)
    TextView tv_action;
    @Bind(R.id.tvHintMsg)
    TextView tvHintMsg;

    /**
     * Stores searchType and, only when one is given, the company; onCreate reads both back,
     * getting 0 and null when they are absent.
     */
    public static Intent getMixSearchIntent(Context context, int searchType, CorpInfo corpInfo) {
        Intent intent = new Intent(context, MixSearchAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEARCH_TYPE, searchType);
        if (corpInfo != null) {
            bundle.putSerializable(KEY_CORP, corpInfo);

        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same bundle layout as getMixSearchIntent, but the type comes from a SelectType's integer
     * value, so both kinds of type share one key.
     */
    public static Intent getMixSearchSelectIntent(Context context, SelectType selectType, CorpInfo corpInfo) {
        Intent intent = new Intent(context, MixSearchAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SEARCH_TYPE, selectType.getValue());
        if (corpInfo != null) {
            bundle.putSerializable(KEY_CORP, corpInfo);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 会话搜索框
     */
    public static Intent getChatMixSearchIntent(Context context) {
        return getMixSearchIntent(context, BaseMixSearchPresenter.TYPE_SEARCH_FROM_CHAT, null);
    }

    /**
     * 通讯录搜索框
     */
    public static Intent getContactMixSearchIntent(Context context) {
        return getMixSearchIntent(context, BaseMixSearchPresenter.TYPE_SEARCH_FROM_CONTACT, null);
    }

    public static Intent getContactSelectDepartmemberSearchIntent(Context context) {
        return getMixSearchSelectIntent(context, SelectType.SINGLE_DEPART_MEMBER, null);
    }

    public static Intent obtainMultiChatIntent(Context context, SelectType selectType) {
        return getMixSearchIntent(context, selectType.getValue(), null);
    }

    public static Intent obtainMultiChatForCorpIntent(Context context, CorpInfo corpInfo) {
        return getMixSearchSelectIntent(context, SelectType.MULTI_FOR_CHAT_IN_CORP_SEARCH, corpInfo);
    }

    public static Intent obtainCorpMixSearchIntent(Context context, CorpInfo corpInfo) {
        return getMixSearchIntent(context, BaseMixSearchPresenter.TYPE_SEARCH_CORP, corpInfo);
    }


    private BaseMixSearchPresenter mPresenter;
    private RecyclerProviderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base class's onCreate already runs with
        // the content view in place.
        setContentView(R.layout.aty_mix_search);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //修改状态栏颜色
        tintManager.setStatusBarTintResource(R.color.title_bg);
        // getExtras() is dereferenced directly, so the activity expects one of the factory
        // intents, each of which attaches a bundle.
        int type = getIntent().getExtras().getInt(KEY_SEARCH_TYPE);
        CorpInfo corpInfo = (CorpInfo) getIntent().getExtras().getSerializable(KEY_CORP);
        mPresenter = BaseMixSearchPresenter.create(corpInfo, type);
        // The presenter is created, attached and initialized before init builds the adapter, which
        // is given this presenter as its source.
        mPresenter.attach(this);
        mPresenter.initView();
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();

    }

    private void init() {
        //初始化handler
        handler = new Handler(this);
        // Two paths reach the presenter: the box's own callback reports content changes, and the
        // listeners below trigger searches.
        etSearch.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String content) {
                mPresenter.onSearchContentChanged(content);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Searches on the IME search action, or on Enter's down event only, so a hardware
                // Enter press searches once rather than on both down and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mPresenter.search();
                }
                // Returning true consumes every editor action, including ones that did not search.
                return true;
            }
        });
        etSearch.addTextChangedListener(new IbosTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending search and schedules a new one 200 ms
                // later. Typing 'a' at 0 ms and 'b' at 100 ms leaves one search at 300 ms;
                // clearing the box cancels and schedules nothing.
                if (handler.hasMessages(SEARCH)) {
                    handler.removeMessages(SEARCH);
                }
                if (!TextUtils.isEmpty(etSearch.getText())) {
                    handler.sendEmptyMessageDelayed(SEARCH, 200);
                }
            }
        });
        //列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // set the vertical scrolling
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Fixed size means adapter changes do not resize the list view itself, so updates can skip
        // a full relayout.
        mRvResult.setHasFixedSize(true);
        // set the layoutManager of the recyclerView, and related View will be created
        mRvResult.setLayoutManager(layoutManager);

        // The presenter doubles as the adapter's data provider, so the notify calls below only
        // redraw what the presenter already holds.
        mAdapter = new RecyclerProviderAdapter(mPresenter);
        mRvResult.setAdapter(mAdapter);


        // The action text closes the screen through the overridden finish, which also hides the
        // keyboard.
        tv_action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void updateSearchResult() {
        // Results replace the hint: the hint is hidden, the list is shown and every row is
        // rebound.
        tvHintMsg.setVisibility(View.GONE);
        mRvResult.setVisibility(View.VISIBLE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void navigateToContactInfo(String uid) {
        startActivity(ContactInfoAty.getContactInfoIntent(this, uid));
    }

    @Override
    public void navigateToContactInfo(MobileContacts contacts) {
        startActivity(ContactInfoAty.getContactInfoIntentByMobile(this, contacts));
    }

    @Override
    public void navigateToChat(String targetId, String title, String type) {
        startActivity(ChatAty.getChatIntent(this, targetId, title, type));
    }

    /**
     * 显示搜索时的键盘
     */
    @Override
    public void showSoftKeyboardOnInit() {
        // Set as window flags: the keyboard is shown when the window takes focus, and the layout
        // resizes to stay above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }


    @Override
    public void showHintUI(@DrawableRes int hintImgRes, String hintMsg) {
        mRvResult.setVisibility(View.GONE);
        tvHintMsg.setVisibility(View.VISIBLE);
        Drawable topDrawable = getResources().getDrawable(hintImgRes);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // intrinsic size; the image goes in the top slot, above the message.
        topDrawable.setBounds(0, 0, topDrawable.getIntrinsicWidth(), topDrawable.getIntrinsicHeight());
        tvHintMsg.setCompoundDrawables(null, topDrawable, null, null);
        tvHintMsg.setText(hintMsg);
    }

    @Override
    public void showBackgroud() {
        // Hides both the list and the hint, leaving only the background.
        mRvResult.setVisibility(View.GONE);
        tvHintMsg.setVisibility(View.GONE);
    }

    @Override
    public void notifyItemChanged(int position) {
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // A search still queued would run against a detached presenter, so it is dropped first.
        if (handler.hasMessages(SEARCH)) {
            handler.removeMessages(SEARCH);
        }
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The keyboard is hidden before the activity finishes, and the fade transition is set
        // right after super.finish so it replaces the default exit animation.
        InputWindowUtil.setInputMethodHide(this);
        super.finish();
        this.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

    }

    /**
     * 搜索
     */
    private static final int SEARCH = 1;

    @Override
    public boolean handleMessage(Message msg) {
        // Only SEARCH is posted to this handler; it runs the presenter's search on the main thread
        // once the debounce delay passes, and returning true marks every message as handled.
        switch (msg.what) {
            case SEARCH:
                mPresenter.search();
                break;
            default:
                break;
        }
        return true;
    }
}
