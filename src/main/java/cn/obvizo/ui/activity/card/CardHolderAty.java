/*
 * Shows the saved business cards in a list and, depending on the mode in the launching intent,
 * lets the user either browse and open cards or pick cards to send or add. getIntentData picks one
 * presenter for the mode, and loading, sorting, searching, item clicks and confirming all go
 * through it, with list changes coming back through the ICardFolderView callbacks such as
 * updateAdapter. Search text, the sort pop-up and the letter sidebar change only what the adapter
 * shows. A collection broadcast or certain returning screens trigger a full reload.
 */
package cn.obvizo.ui.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.mvp.BaseCardMultiSelectPresenter;
import cn.obvizo.ui.mvp.CardAddModePresenter;
import cn.obvizo.ui.mvp.CardFolderPresenter;
import cn.obvizo.ui.mvp.CardFolderViewPresenter;
import cn.obvizo.ui.mvp.CardMultiSelectPresenter;
import cn.obvizo.ui.mvp.CardPluginPresenter;
import cn.obvizo.ui.mvp.view.ICardFolderView;
import cn.obvizo.ui.widget.QuickSideBar;
import cn.obvizo.ui.widget.SortPopWindow;
import cn.obvizo.ui.widget.adapter.SortBusinessCardAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片夹
 * 单选和多选页面
 * 根据传入的SelectType来判定类型
 */
public class CardHolderAty extends BaseMultiSelectAty implements View.OnClickListener,
        ICardFolderView {
    /**
     * Extra holding the launch mode, and a missing extra reads as 0, the plain browsing mode.
     */
    private static final String KEY_MODE = "key_mode";
    /**
     * Both custom modes share the int space with SelectType values, and getIntentData tests them
     * first, so a SelectType value of 10 or 11 would never reach CardMultiSelectPresenter.
     */
    private static final int MODE_CONVERSATION_MULTI_SELECT = 10;
    private static final int MODE_PB_MULTI_SELECT = 11;
    /**
     * Request codes for screens started from here, and onActivityResult reacts to the create-card
     * code only together with RESULT_OK.
     */
    private static final int REQUEST_CREATE_CARD = 3;
    private static final int REQUEST_TO_BUSINESS_CARD = 100;

    @Bind(R.id.layout_default)
    LinearLayout seachLayout;
    @Bind(R.id.search_edt)
    EditText seach_edt;
    @Bind(R.id.sort_iv)
    ImageView mIvSort;
    @Bind(R.id.bcOtherlist)
    ListView listView;
    @Bind(R.id.sidebar)
    QuickSideBar sidebar;
    @Bind(R.id.dialog)
    TextView header;
    /**
     * Built in initView with the presenter, so it is null until onCreate reaches that step.
     */
    private SortBusinessCardAdp adp;
    @Bind(R.id.rl_have_card)
    RelativeLayout rl_have_card;
    @Bind(R.id.rl_no_card)
    RelativeLayout rl_no_card;
    @Bind(R.id.rl_no_search_result)
    View mVNoSearchResult;
    private SortPopWindow mSortPopWindow;
    private CardFolderPresenter mPresenter;
    /**
     * Builds a conversation-mode intent, where the conversation travels as a Parcelable under
     * "conversation" and becomes CardPluginPresenter's argument.
     */
    public static Intent obtainMultiSendConversationIntent(Context context,Conversation conversation){
        Intent intent = new Intent(context, CardHolderAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, MODE_CONVERSATION_MULTI_SELECT);
        bundle.putParcelable("conversation", conversation);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Builds a mode-11 intent that carries the pbid and the already chosen card ids to
     * CardAddModePresenter.
     */
    public static Intent obtainMultiSelectPbIntent(Context context, String pbid, ArrayList<String> basicCards) {
        Intent intent = new Intent(context, CardHolderAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, MODE_PB_MULTI_SELECT);
        bundle.putString("pbid", pbid);
        bundle.putStringArrayList("cardidList", basicCards);
        intent.putExtras(bundle);
        return intent;
    }
    /**
     * Stores the SelectType's int value as the mode, which getIntentData turns back into a
     * SelectType through SelectType.getType.
     */
    public static Intent obtainMultiSelectIntent(Context context, SelectType selectType, ArrayList<String> basicCards) {
        Intent intent = new Intent(context, CardHolderAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MODE, selectType.getValue());
        bundle.putStringArrayList("cardidList", basicCards);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.aty_cardholder);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView so the ids resolve. It runs before initView, whose
        // setOnClickListener calls then replace the debouncing listeners bound here for the search
        // and sort views.
        ButterKnife.bind(this);
        initReceiver();
        // The presenter must exist before initView builds the adapter with it and before initData
        // asks it to fetch.
        getIntentData();
        initView();
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards every resume to the presenter, including the first one right after onCreate.
        mPresenter.onResume();
    }
    @Override
    protected void onDestroy() {
        mPresenter.detach();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        // 刷新界面
        filter.addAction("action_collection_businesscard");
        // The receiver field is created by its initializer when the activity is constructed, so it
        // is already non-null when registered here.
        registerReceiver(receiver, filter);
    }
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each matching broadcast reruns initData, which shows the loading dialog again and
            // refetches the cards.
            if (intent != null && "action_collection_businesscard".equals(intent.getAction())) {
                initData();
            }
        }
    };
    @Override
    public void finish() {
        super.finish();
        // Short-circuit && runs the cast only when the presenter reports itself selectable, so any
        // selectable presenter must be a BaseCardMultiSelectPresenter or a ClassCastException
        // follows.
        if(mPresenter.isSelectable()
                &&((BaseCardMultiSelectPresenter)mPresenter).isSelectCanceling()) {
            // The exit animation is overridden right after super.finish so that a cancelled
            // selection slides out with bottom_out.
            overridePendingTransition(-1, R.anim.bottom_out);
        }
    }
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // Stays 0 unless ObjectUtil.isNotEmpty accepts the bundle, so the branches that read
        // bundle are reached only after that check passed.
        int type = 0;
        if (ObjectUtil.isNotEmpty(bundle)) {
            type = bundle.getInt(KEY_MODE);
        }
        // For example, obtainMultiSelectPbIntent stores 11, which lands here. A value of 10 goes
        // to the conversation presenter, 0 goes to plain browsing, and any other value is treated
        // as a SelectType.
        if(type  == MODE_PB_MULTI_SELECT) {
            mPresenter = new CardAddModePresenter(bundle.getString("pbid"),bundle.getStringArrayList("cardidList"));
        }else if(type == MODE_CONVERSATION_MULTI_SELECT){
            mPresenter = new CardPluginPresenter((Conversation) bundle.getParcelable("conversation"));
        }else if( type == 0){
            mPresenter = new CardFolderViewPresenter();
        }else{
            mPresenter = new CardMultiSelectPresenter(SelectType.getType(type));
        }
        mPresenter.attach(this);
    }

    @Override
    public void navigateToCreateCard() {
        // A RESULT_OK from this screen reloads the folder in onActivityResult.
        startActivityForResult(CreateCardAty.obtainCreateOtherIntent(this),REQUEST_CREATE_CARD);
    }

    private void initView() {
        // The sidebar shows the touched letter in the header text view.
        sidebar.setTextView(header);
        // 设置右方触摸监听
        sidebar.setOnTouchLetterChangedListener(new QuickSideBar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String s) {
                if (!TextUtils.isEmpty(s)) {
                    // getSection returns -1 when no card falls under the letter, and the list then
                    // stays where it is.
                    int position = adp.getSection(s);
                    if (position != -1) {
                        // 设置listview的选择项
                        listView.setSelection(position);
                    }
                }
            }
        });
        mIvSort.setOnClickListener(this);
        mIvSort.setImageResource(R.drawable.sortbyname);
        seachLayout.setOnClickListener(this);
        // Hidden by default, and only the name sort below shows it, since letter jumps match the
        // row order only when the list is sorted by name.
        sidebar.setVisibility(View.GONE);
        adp = new SortBusinessCardAdp(this,mPresenter);
        listView.setAdapter(adp);
        mSortPopWindow = new SortPopWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mSortPopWindow.setOnPopOnClickListener(new SortPopWindow.OnPopOnClickListener() {
            @Override
            public void onSortByTimeOnClick()
            {
                // Sort codes passed to the presenter are 1 by time, 2 by name and 3 by favourites,
                // matching the three pop-up callbacks.
                mPresenter.sortDataAndUpdateAdapter(1);
                mSortPopWindow.dismiss();
                sidebar.setVisibility(View.GONE);
                mIvSort.setImageResource(R.drawable.sortbytime);
            }

            @Override
            public void onSortByNameOnClick()
            {
                mPresenter.sortDataAndUpdateAdapter(2);
                mSortPopWindow.dismiss();
                sidebar.setVisibility(View.VISIBLE);
                mIvSort.setImageResource(R.drawable.sortbyname);
            }

            @Override
            public void onSortByFavsOnClick()
            {
                mPresenter.sortDataAndUpdateAdapter(3);
                mSortPopWindow.dismiss();
                sidebar.setVisibility(View.GONE);
                mIvSort.setImageResource(R.drawable.sortbyfav);
            }
        });
        seach_edt.addTextChangedListener(watcher);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                // The list may show search results; the presenter counts in all cards.
                mPresenter.onItemClick(mPresenter.indexOf((SortBCard) adp.getItem(position)));
            }
        });
        mPresenter.initPreferenceView();
    }

    @Override
    public void navigateToBusinessCard(SortBCard card) {
        // Fills the inherited bundle field and passes the card whole as a Serializable under
        // "sortCard".
        bundle = new Bundle();
        bundle.putSerializable("sortCard", card);
        // Results from this screen reach onActivityResult, where only a result code of 10 causes a
        // reload.
        Tools.changeActivityForResult(CardHolderAty.this, BusinessCardAty.class,
                bundle, REQUEST_TO_BUSINESS_CARD);
    }

    @Override
    @OnClick({R.id.layout_default, R.id.sort_iv,R.id.btnSure})
    public void onClick(View v){
        // Serves both the ButterKnife-bound listeners and the ones set in initView, since all of
        // them call this method.
        switch (v.getId()) {
            case R.id.layout_default:
                // Takes the placeholder row out of the layout, gives focus to the edit text and
                // then toggles the soft keyboard.
                seachLayout.setVisibility(View.GONE);
                seach_edt.setFocusable(true);
                seach_edt.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) seach_edt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.sort_iv: {
                // Opens the sort pop-up anchored below the search row and shifted 10 pixels down.
                mSortPopWindow.showAsDropDown(seachLayout, 0, 10);
                break;
            }
            case R.id.btnSure:{
                mPresenter.onSelectResultBack();
                break;
            }
        }
    }
    private TextWatcher watcher = new IbosTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the whole field text rather than the changed span s, so each keystroke
            // searches with the full query.
            String input = seach_edt.getText().toString();
            // 搜索结果
            List<SortBCard> listForCard = mPresenter.getNameOrPhoneMatchedCards(input);
            // With no matches, the list container stays visible and shows the no-result view
            // instead of the empty-folder view that updateAdapter would show, and the adapter is
            // emptied.
            if (listForCard.size() == 0) {
                // 无搜索结果
                mVNoSearchResult.setVisibility(View.VISIBLE);
                rl_no_card.setVisibility(View.GONE);
                rl_have_card.setVisibility(View.VISIBLE);
                adp.setList(listForCard);
            } else {
                mVNoSearchResult.setVisibility(View.GONE);
                // Non-empty matches go through updateAdapter, which shows the list and replaces
                // the adapter's rows.
                updateAdapter(mPresenter.getNameOrPhoneMatchedCards(input));
            }
        }
    };
    private void initData() {
        // The loading dialog opens before every fetch, including reloads from the receiver and
        // from onActivityResult.
        showOpDialog(this, "加载中", false);
        mPresenter.fetchCardFolders();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Create-card needs RESULT_OK to reload, and any request, create-card included, also
        // reloads when its result code is 10.
        if(requestCode == REQUEST_CREATE_CARD  && resultCode == RESULT_OK){
            initData();
        }else if (resultCode == 10) {
            initData();
        }
    }
    @Override
    public void updateAdapter(List<SortBCard> listForbCard){
        // On null or empty input the adapter keeps its previous rows and is only refreshed while
        // the empty-folder view covers the list.
        if (listForbCard == null || listForbCard.size() == 0) {
            rl_no_card.setVisibility(View.VISIBLE);
            rl_have_card.setVisibility(View.GONE);
            adp.notifyDataSetChanged();
        }else{
            rl_no_card.setVisibility(View.GONE);
            rl_have_card.setVisibility(View.VISIBLE);
            adp.setList(listForbCard);
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        // The position is ignored and the whole list is redrawn.
        adp.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        adp.notifyDataSetChanged();
    }

    @Override
    public void resultOnAndFinish() {
        // Goes through the overridden finish, so the bottom_out animation still plays when the
        // presenter reports a cancel in progress.
        setResult(RESULT_OK);
        finish();
    }
}
