/*
 * Searches for companies using the text in the search box and opens a chosen result's details.
 * Typing, the keyboard's search action or a SEARCH message call doSearch, which clears
 * searchResult, sends at most one request at a time (guarded by isClick), and then either fills
 * the list or shows the empty hint. A click on a result passes it to CompanyMessage. An
 * ApplyJionCropEvent received on the main thread updates that result's join status in place; the
 * activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.CorpInfoBase;
import cn.obvizo.library.event.ApplyJionCropEvent;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.company.CompanyMessage;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.SearchCorpsAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索企业
 */

public class JoinCompanyActivity extends BaseAty implements Handler.Callback {

    /**
     * Message code that handleMessage reacts to; other codes are ignored.
     */
    private static final int SEARCH = 1;
    @Bind(R.id.lsvCnList)
    ListView lsvCnList;
    @Bind(R.id.tvHintMsg)
    TextView txtEmptyView;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.edt_page_search)
    SearchEditText edtPageSearch;
    private SearchCorpsAdp adp;
    /**
     * Results of the latest search, indexed like the list rows; doSearch clears it before each
     * request and the response appends to it.
     */
    private List<CorpInfoBase> searchResult = new ArrayList<CorpInfoBase>();
    /**
     * Set just before a request is sent and cleared in both branches of its response, so doSearch
     * sends nothing while one is pending.
     */
    private AtomicBoolean isClick = new AtomicBoolean(false);// 记录是否正在发送请求
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_joincomany);
        // Binding must come before initSearchView, which uses the bound views at once.
        ButterKnife.bind(this);
        // Registration lets EventBus deliver ApplyJionCropEvent to onEventMainThread; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        //初始化search
        initSearchView();
    }

    /**
     * Called by EventBus on the main thread. The event's position indexes searchResult; a negative
     * position leaves the list as is, otherwise that entry's join status becomes 0 and the rows
     * redraw.
     */
    public void onEventMainThread(ApplyJionCropEvent event) {
        int position = event.getPosition();
        //根据返回成功的数据，改变企业加入的状态
        if (position >= 0) {
            searchResult.get(position).setJoinstatus(0);
            adp.notifyDataSetChanged();
        }
    }
    private void initSearchView(){
        // List and hint both start hidden until a search answers.
        txtEmptyView.setVisibility(View.GONE);
        lsvCnList.setVisibility(View.GONE);
        adp = new SearchCorpsAdp(this);
        lsvCnList.setAdapter(adp);
        lsvCnList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a position past the last result, e.g. position 3 when 3 results are held
                // (indices 0 to 2).
                if(searchResult == null || position > searchResult.size()-1){
                    return;
                }
                // Wraps the clicked result in a CorpInfo and passes it under key corp, with type
                // corp_look, to CompanyMessage.
                CorpInfo corp = new CorpInfo(searchResult.get(position));
                bundle = new Bundle();
                bundle.putSerializable("corp",corp);
                bundle.putString("type","corp_look");
                Tools.changeActivity(mContext, CompanyMessage.class, bundle);
            }
        });
        init();
        // Shows the cursor and forces the keyboard open while the box has focus, and hides both
        // when focus leaves.
        edtPageSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    edtPageSearch.setCursorVisible(true);
                    InputWindowUtil.forceShowInputWindow(mContext, edtPageSearch);
                } else {
                    edtPageSearch.setCursorVisible(false);
                    InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
                }
            }
        });
        // Replaces the identical listener that init set a moment earlier; returning true consumes
        // every editor action, not only search and Enter.
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    doSearch();
                }
                return true;
            }
        });
        edtPageSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches automatically once the whole text is six digits with a non-zero first
                // digit: typing 12345 then 6 gives 123456, which matches; 012345 and 1234567 do
                // not.
                String regEx = "[1-9]\\d{5}(?!\\d)";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(s.toString());
                boolean matched = matcher.matches();
                if (matched) {
                    doSearch();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box drops the old results and redraws the list.
                if (TextUtils.isEmpty(s.toString())) {
                    searchResult.clear();
                    adp.notifyDataSetChanged();
                }
            }
        });


        // Runs once, 300 ms after setup, on the Timer's own thread, to make the box focusable and
        // switch the input window.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                edtPageSearch.setFocusable(true);
                InputWindowUtil.changeInputWindow(mContext);
            }
        },300);
    }

    /**
     * 执行搜索的方法
     */
    protected void doSearch() {
        // Hides the keyboard and clears searchResult even when no request follows because the text
        // is empty or one is still pending.
        InputWindowUtil.forceHideInputWindow(mContext, edtPageSearch);
        String searchContent = edtPageSearch.getText().toString();
        searchResult.clear();
        if (!TextUtils.isEmpty(searchContent) && !isClick.get()) {
            isClick.set(true);
            showOpDialog(mContext, getString(R.string.search_tip), false);
            // Results arrive later through the listener, which dismisses the progress dialog first
            // in both branches.
            IBOSApi.corpSearch(this, searchContent, "0", "0", "20",
                    new RespListener<List<CorpInfoBase>>() {
                        @Override
                        public void onResponse(int statusCode, List<CorpInfoBase> response) {
                            dismissOpDialog();
                            // A non-empty response fills the list and hides the hint; otherwise
                            // the list is hidden and the hint shown.
                            if (ObjectUtil.isNotEmpty(response)) {
                                searchResult.addAll(response);
                                txtEmptyView.setVisibility(View.GONE);
                                lsvCnList.setVisibility(View.VISIBLE);
                                adp.setList(searchResult);
                                isClick.set(false);
                            } else {
                                lsvCnList.setVisibility(View.GONE);
                                txtEmptyView.setVisibility(View.VISIBLE);
                                isClick.set(false);
                            }
                        }
                    });
        }
    }

    private void init() {
        // The handler is created with this activity as its callback, so messages posted to it
        // reach handleMessage.
        handler = new Handler(this);
        // Cancel closes the activity through the overridden finish.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinCompanyActivity.this.finish();
            }
        });
        edtPageSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    doSearch();

                }
                return true;
            }
        });
    }

    @Override
    public void finish() {
        // Hides the keyboard before the window goes. The fade transition is set right after
        // super.finish so that it replaces the default animation for this exit.
        InputWindowUtil.setInputMethodHide(this);
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so no more events arrive after destruction.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SEARCH:
                // An empty box clears the results; since empty text also fails the six-digit check
                // below, the error toast shows as well.
                if(TextUtils.isEmpty(edtPageSearch.getText().toString())){
                    searchResult.clear();
                    adp.notifyDataSetChanged();
                }
                String regEx="[1-9]\\d{5}(?!\\d)";
                Pattern pattern = Pattern.compile(regEx);
                Matcher matcher = pattern.matcher(edtPageSearch.getText().toString());
                boolean matched = matcher.matches();
                // Only a full six-digit value with a non-zero first digit searches; anything else
                // shows the input-error toast.
                if(matched){
                    doSearch();
                }else{
                    Tools.openToastShort(IBOSApp.getInstance(), "输入错误，请检查");
                }
                break;
            default:
                break;
        }
        // Reports every message as handled, including unknown codes.
        return true;
    }
}
