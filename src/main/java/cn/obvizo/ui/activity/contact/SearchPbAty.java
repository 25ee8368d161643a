/*
 * Searches the members of one group by name or phone number through a remote API and lists the
 * matches; tapping a match opens a business card screen. onCreate reads the type and pbid extras,
 * then initView wires the search box, the cancel/search button and a list footer that shows
 * loading or end-of-results text. goSearch sends the request and, by request kind, either replaces
 * the results through MemberSearch or appends a page and redraws through refeshAdp. offset, limit
 * and haveMoreData are shared by these methods and by the scroll listener. An empty query closes
 * the screen instead of searching.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.ui.widget.adapter.SearchPbAdp;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchPbAty extends SwipeBackAty implements View.OnClickListener {

    @Bind(R.id.et_search)
    SearchEditText et_search;
    @Bind(R.id.tv_cancel)
    TextView tv_cancel;
    @Bind(R.id.listView)
    ListView listView;

    @Bind(R.id.ll_hint)
    LinearLayout ll_hint;
    private List<PbGroupUser> userList;
    private List<PbGroupUser> addList;
    /**
     * Latest text reported by the search box callback. goSearch only checks that it is non-empty;
     * the query it actually sends is re-read from et_search and trimmed.
     */
    private String SearchContent;
    private SearchPbAdp adp;
    /**
     * Written only by result handling. The scroll listener requests another page only while it is
     * true.
     */
    private boolean haveMoreData = true;
    /**
     * Paging window sent with each request. A new or refresh search resets offset to 0 and limit
     * to 9999, and each scroll to the end advances offset by limit. For example, after a new
     * search the next page asks for rows from offset 9999.
     */
    private int offset = 0;
    private int limit = 20;
    /**
     * Request kinds passed to goSearch. The kind decides both the reset done before the request
     * and how the response changes userList.
     */
    private final int GET_NEW_LIST = 1;
    private final int GET_NEXT_LIST = 2;
    private final int GET_REFESH_LIST = 3;

    /**
     * Footer added under the list. The loading row, spinner and hint text inside it are switched
     * between "loading" and "no more" as pages arrive.
     */
    private View rooterView;
    private LinearLayout loading;//在listview底下显示“正在加载中...”
    private ProgressBar progressBar;
    private TextView tipContext;
    /**
     * Group id taken from the intent extras and sent with every search. It stays null when the
     * activity is started without extras.
     */
    private String pbid;

    @Bind(R.id.img_search_main)
    ImageView img_search;
    @Bind(R.id.txt_search_introduce)
    TextView txtIntroduce;

    /**
     * Intent extra passed to each SearchPbAdp created here.
     */
    private String type;

    private InputMethodManager imm;

    private Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_search_msg);
        // Binding must come before initView, which uses the bound views at once. getIntentData
        // also runs first, so the adapter receives the type extra.
        ButterKnife.bind(this);
        setTitleCustomer(true, false, "", "搜索", "", 0);
        getIntentData();
        initView();
    }

    private void initView() {
        // Opens the keyboard on entry and resizes the window around it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Starts in hint mode: the list stays hidden until a search returns at least one member.
        listView.setVisibility(View.GONE);
        ll_hint.setVisibility(View.VISIBLE);
        img_search.setImageResource(R.drawable.search_member);
        txtIntroduce.setText("请输入群友姓名、手机号进行搜索");
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setHint("搜索");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or a hardware Enter key-down, so one
                // Enter press searches once. The listener returns true for every action, consuming
                // them all.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    goSearch(GET_NEW_LIST);
                }

                return true;
            }
        });
        // The footer is added before setAdapter, which older Android versions require for ListView
        // footers.
        initLoadFoot();
        adp = new SearchPbAdp(this, type);
        listView.setAdapter(adp);
        tv_cancel.setOnClickListener(this);
        // Keeps SearchContent in step with the box and only relabels the button: non-empty text
        // shows 搜索, empty text shows 取消. onClick searches in both cases, and goSearch closes the
        // screen when the text is empty.
        et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String content) {
                SearchContent = content;
                if (content.length() > 0) {
                    tv_cancel.setText("搜索");
                } else {
                    tv_cancel.setText("取消");
                }
            }
        });
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 在listview底下加载更多
     */
    private void initLoadFoot() {
        rooterView = LayoutInflater.from(this).inflate(R.layout.pull_to_load_footer, null);
        loading = (LinearLayout) rooterView.findViewById(R.id.pull_to_load_footer_content);
        progressBar = (ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        tipContext = (TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        listView.addFooterView(rooterView);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            pbid = bundle.getString("pbid");
        }
    }

    @Override
    public void onClick(View v) {
        //隐藏软键盘
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        goSearch(GET_NEW_LIST);
    }

    private void goSearch(final int getType) {
        // New and refresh searches restart at row 0, ask for up to 9999 rows in one call and show
        // a blocking dialog. The response handler dismisses the dialog.
        if (getType == GET_NEW_LIST || getType == GET_REFESH_LIST) {
            tipContext.setText("正在加载中");
            progressBar.setVisibility(View.VISIBLE);
            offset = 0;
            limit = 9999;
            showOpDialog(this, "搜索中...", false);
        }
        if (SearchContent != null && SearchContent.length() > 0) {
            IBOSApi.searchPbMember(this, pbid, et_search.getText().toString().trim(), String.valueOf(offset),
                    String.valueOf(limit), "1", new RespListener<String>() {
                        @Override
                        public void onResponse(int responseCode, String data) {
                            dismissOpDialog();
                            if (responseCode == IBOSConst.CODE_SUCCESS) {
                                // A new search replaces userList with the parsed response and
                                // hands the whole screen update to MemberSearch.
                                if ((getType == GET_NEW_LIST)) {
                                    userList = new ArrayList<PbGroupUser>();
                                    userList = JsonTools.getListObject(data, PbGroupUser.class);
                                    MemberSearch();
                                } else if (getType == GET_REFESH_LIST) {
                                    tipContext.setText("没有更多了哟!");
                                    progressBar.setVisibility(View.GONE);
                                    userList.clear();
                                    userList = JsonTools.getListObject(data, PbGroupUser.class);
                                    refeshAdp(GET_NEW_LIST);
                                } else if (getType == GET_NEXT_LIST) {
                                    // A non-empty page is appended. A page shorter than limit
                                    // marks the end; for example, with limit 9999, a page of 30
                                    // rows is added and further paging stops.
                                    addList = null;
                                    addList = new ArrayList<PbGroupUser>();
                                    addList = JsonTools.getListObject(data, PbGroupUser.class);
                                    if (ObjectUtil.isNotEmpty(addList) && addList.size() > 0) {
                                        if (addList.size() < limit) {
                                            haveMoreData = false;
                                        }
                                        userList.addAll(addList);
                                        refeshAdp(GET_NEXT_LIST);
                                    } else {
                                        haveMoreData = false;
                                        tipContext.setText("没有更多了哟!");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // Any code other than CODE_SUCCESS shows a long toast and leaves
                                // userList and the list unchanged.
                                dismissOpDialog();
                                Tools.openToastLong(SearchPbAty.this, "搜索失败,请检查网络");
                            }
                        }
                    });
        } else {
            overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
            finish();
        }
    }

    /**
     * Rebuilds the screen after a new search. With results, it shows the list, installs the scroll
     * and item-click listeners and sets the footer from the result count. With none, it shows the
     * no-results hint. Either way the adapter then receives the trimmed query and the new list,
     * and the dialog is dismissed.
     */
    private void MemberSearch() {
        if (userList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            ll_hint.setVisibility(View.GONE);
            // Installed again on each search that returns results; each call replaces the earlier
            // listener.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                //滚动状态改变
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            //当底部条目是自动生成的条目 则认为到达底部
                            if (view.getLastVisiblePosition() == view.getCount() - 1 && haveMoreData) {
                                loading.setVisibility(View.VISIBLE);
                                // Offset advances before the fetch. For example, offset 0 with
                                // limit 9999 requests the rows from 9999 onward.
                                offset = offset + limit;
                                goSearch(GET_NEXT_LIST);
                            }
                            break;
                    }
                }

                @Override
                //不停的滚动
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                    // The row position indexes userList directly. Positions at or past its size
                    // are the footer, so taps on the footer do nothing. A tapped member is copied
                    // into a SortBCard with its card id, aid, mobile and real name for the
                    // business card intent.
                    if (position < userList.size()) {
                        SortBCard item=new SortBCard();
                        item.setCardid(userList.get(position).getCardid());
                        item.setAid(userList.get(position).getAid());
                        item.setMobile(userList.get(position).getMobile());
                        item.setRealName(userList.get(position).getRealname());
                        startActivity(BusinessCardAty.getBusinessCardIntent(SearchPbAty.this, item));
                    }
                }
            });
            // A result count of at least limit means more rows may exist: 9999 rows with limit
            // 9999 keep paging on. Any smaller count ends paging and shows the end text.
            if (userList.size() >= limit) {
                haveMoreData = true;
                loading.setVisibility(View.VISIBLE);
            } else {
                haveMoreData = false;
                tipContext.setText("没有更多了哟!");
                progressBar.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            img_search.setImageResource(R.drawable.result);
            txtIntroduce.setText("没有搜到相关结果");
        }
        //设置搜索关键字和群友信息到适配器
        adp.setEntryStr(et_search.getText().toString().trim());
        adp.setUserList(userList);
        adp.notifyDataSetChanged();
        dismissOpDialog();
    }

    /**
     * Redraws after a refresh or an appended page. It hands userList to the adapter and sets the
     * footer to loading while more rows may exist, or to the end text otherwise. It falls back to
     * the no-results hint when the list is empty.
     */
    protected void refeshAdp(int getType) {
        adp.setList(userList);
        if (getType == GET_REFESH_LIST) {
            adp = null;
            adp = new SearchPbAdp(this, type);
            listView.setAdapter(adp);
        }
        if (userList.size() > 0) {
            if (haveMoreData || userList.size() >= limit) {
                tipContext.setText("正在加载中");
                progressBar.setVisibility(View.VISIBLE);
            } else {
                tipContext.setText("没有更多了哟!");
                progressBar.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            img_search.setImageResource(R.drawable.result);
            txtIntroduce.setText("没有搜到相关结果");
        }
        dismissOpDialog();
    }

    /**
     * Back closes the screen with the same fade transition goSearch uses for an empty query. The
     * key event is still passed on to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }
}
