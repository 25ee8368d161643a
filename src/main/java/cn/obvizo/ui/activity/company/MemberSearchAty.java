/*
 * Lets the user search the members of one company, whose CorpInfo arrives in the launching
 * intent's extras. Typing updates searchContent through the edit box callback and switches the
 * button label between search and cancel. Either the keyboard search action or the button in
 * search mode runs search, which sends the query and the company id to the server. The response
 * refills searchDatasList in place, which the list adapter shares, and showResult then shows
 * either the result list or the not-found hint. A main-looper handler can also trigger showResult
 * through a SHOW_RESULT message.
 */
package cn.obvizo.ui.activity.company;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.ContactSearchResult;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.CorpMemberSearchAdp;
import cn.obvizo.util.InputWindowUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:企业成员搜索
 *
 */
 
/**
 * 只能搜索本企业的成员，所以给了corpId
 *
 */
public class MemberSearchAty extends SwipeBackAty implements View.OnClickListener{

    @Bind(R.id.et_search)
    SearchEditText et_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.txt_search_introduce)
    TextView introduce;
    @Bind(R.id.lv_search)
    ListView lv_search;
    @Bind(R.id.ll_search_hint)
    LinearLayout ll_search_hint;
    @Bind(R.id.not_search_hint)
    LinearLayout not_search_hint;

    /**
     * Both the edit box callback and the editor action update this field, so it holds the latest
     * text when search reads it.
     */
    private String searchContent;//搜索框输入的内容

    /**
     * Shared with adp, so it must be cleared and refilled rather than replaced, or the adapter
     * would keep showing the old list.
     */
    private List<ContactSearchResult> searchDatasList ;
    private CorpMemberSearchAdp adp;

    private static final int SHOW_RESULT = 3;
    private CorpInfo corp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_msg);
        ButterKnife.bind(this);

        // Order matters: bind must run first because initData writes to introduce, and initData
        // must run before initView because the adapter is built on searchDatasList.
        getIntentData();
        initData();
        initView();
        initHandler();
    }

    /**
     *获取Intent的Bundle
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            // When the intent has no extras, corp is left null.
            corp = (CorpInfo) bundle.getSerializable("corp");
        }
    }
    private void initData(){
        searchDatasList = new ArrayList<>();
        introduce.setText("可输入姓名进行搜索");
    }


    private void initView() {
        setTitleCustomer(true, false, "", "搜索成员", null, 0);
        ll_search_hint.setVisibility(View.VISIBLE);

        adp = new CorpMemberSearchAdp(mContext, searchDatasList);
        lv_search.setAdapter(adp);
        tv_cancel.setOnClickListener(this);
        et_search.setHint("搜索成员");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter press. Enter is
                // matched on key down only, so one press searches once rather than on both down
                // and up.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                                && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    searchContent = et_search.getText().toString();
                    search();
                }
                // Returning true consumes every editor action, including ones that do not start a
                // search.
                return true;
            }
        });
        et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String search_str) {
                // search_str 是EditText的内容
                searchContent = search_str;
                // The button label doubles as state: onClick compares it with the search label to
                // decide between searching and closing the screen.
                if (search_str.length() > 0) {
                    tv_cancel.setText("搜索");
                } else {
                    tv_cancel.setText("取消");
                }
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击不需要跳转
            }
        });

        lv_search.setOnScrollListener(new AbsListView.OnScrollListener() {//监听LISTVIEW
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//滚动停止
                    if(view.getCount() - view.getLastVisiblePosition() < 20){
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initHandler() {
        // Bound to the main looper, so handleMessage can update views no matter which thread posts
        // the message.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case SHOW_RESULT:
                        dismissOpDialog();
                        showResult();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }
    private void showResult(){
        // An empty list, including after a null server result, shows the not-found hint and hides
        // the list. Otherwise the list is shown and the adapter is refreshed. The intro hint is
        // hidden either way.
        if(searchDatasList.size() == 0) {
            not_search_hint.setVisibility(View.VISIBLE);
            ll_search_hint.setVisibility(View.GONE);
            lv_search.setVisibility(View.GONE);
        } else {
            not_search_hint.setVisibility(View.GONE);
            ll_search_hint.setVisibility(View.GONE);
            lv_search.setVisibility(View.VISIBLE);
            adp.notifyDataSetChanged();
        }
        dismissOpDialog();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                // The label reads search whenever the box has text, so tapping it with a non-empty
                // box searches, and with an empty box it closes the screen using the fade
                // transition.
                if (tv_cancel.getText().equals("搜索")) {
                    search();
                } else {
                    finish();
                    overridePendingTransition(R.anim.search_fade_in,
                            R.anim.search_fade_out);
                }
                break;
        }
    }

    private void search() {
        InputWindowUtil.changeInputWindow(mContext);//改变软键盘状态

        // Apart from the keyboard call above, an empty or null query sends no request and leaves
        // the views unchanged.
        if (!TextUtils.isEmpty(searchContent)) {
            lv_search.setVisibility(View.VISIBLE);
            ll_search_hint.setVisibility(View.GONE);
            doContactSearch();
        }

    }

    /**
     *企业成员搜索
     */
    private void doContactSearch(){
        // The progress dialog stays up until the response arrives, where either showResult or the
        // failure branch dismisses it.
        showOpDialog(mContext, getString(R.string.search_tip), false);
        IBOSApi.serchmember(this, IBOSApp.user.account.userToken, searchContent, corp.getCorpid(), "", String.valueOf(99), "" ,""
                , new RespListener<List<ContactSearchResult>>() {
                    @Override
                    public void onResponse(int responseCode, List<ContactSearchResult> searchDataList) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // Old results are dropped only on success; on failure the list and its
                            // views keep the previous search.
                            searchDatasList.clear();
                            if(searchDataList != null) {
                                searchDatasList.addAll(searchDataList);
                            }
                            showResult();
                        } else {
                            dismissOpDialog();
                            Tools.openToastShort(mContext, "企业成员搜索失败");
                        }
                    }
                });

    }

}
