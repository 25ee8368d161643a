/*
 * Runs a member search inside one group chat, identified by the "pbid" extra, and shows matches in
 * a paged list with a "load more" footer. A text callback keeps SearchContent and the
 * cancel/search label in step with the input. The search key or that label calls
 * goSearch(GET_NEW_LIST), which closes the screen when there is no text and otherwise sends pbid,
 * the trimmed text, offset and limit to IBOSApi.searchPbMember. The parsed reply goes to
 * MemberSearch for a new search, or is appended and passed to refeshAdp for a further page. The
 * fields offset, limit, haveMoreData and userList are shared across these calls and the scroll
 * listener.
 */
package cn.obvizo.ui.contact;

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

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.PbGroupUser;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.SearchPbAdp;
import cn.obvizo.ui.card.BusinessCardAty;
import cn.obvizo.ui.widget.SearchEditText;
import cn.obvizo.util.JsonTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 群成员搜索界面
 */

@ContentView(R.layout.aty_search_msg)
public class SearchPbAty extends BaseAty implements View.OnClickListener {

    // 初始化控件
    @ViewInject(R.id.et_search)
    private SearchEditText et_search;// 搜索输入框
    /**
     * Its label shows "搜索" while there is text and "取消" when empty, but a click always runs
     * goSearch(GET_NEW_LIST), which closes the screen if no text was typed.
     */
    @ViewInject(R.id.tv_cancel)
    private TextView tv_cancel;// 取消
    @ViewInject(R.id.ll_search_hint)
    private LinearLayout ll_hint;// 提示
    @ViewInject(R.id.img_search_main)
    private ImageView img_search;// 搜索最初状态
    @ViewInject(R.id.txt_search_introduce)
    private TextView txtIntroduce;// 搜索简介

    // 初始化搜索
    private InputMethodManager imm;
    @ViewInject(R.id.lv_search)
    private ListView listView;// 搜索列表
    @ViewInject(R.id.head)
    private View head;// 头部

    /**
     * Footer views come from initLoadFoot; goSearch and the two refresh methods switch its text
     * and spinner between "loading" and "no more".
     */
    private LinearLayout loading;
    private View rooterView;
    private ProgressBar progressBar;// 滚动条
    private TextView tipContext;// 提示
    /**
     * Gates the scroll-triggered page request; it is cleared once a page returns fewer rows than
     * limit or returns nothing.
     */
    private boolean haveMoreData = true;// 是否有更多数据

    /**
     * Reset to 0 by a new or refresh search, and advanced by limit in the scroll listener just
     * before each GET_NEXT_LIST request.
     */
    private int offset = 0;// 获取从第几个开始
    /**
     * goSearch overwrites this with 9999 for new and refresh searches and never restores 20, so a
     * first search of 30 hits gives 30 < 9999 and paging stops.
     */
    private int limit = 20;// 一次取得条数

    private final int GET_NEW_LIST = 1;// 获取列表
    private final int GET_NEXT_LIST = 2;// 获取更多列表
    private final int GET_REFESH_LIST = 3;// 刷新列表
    /**
     * Set only by the SearchEditText callback and stays null until the user types; goSearch checks
     * it but sends the trimmed field text.
     */
    private String SearchContent;// 搜索内容

    /**
     * Replaced on a new search and appended to on a further page; the item click reads it by list
     * position.
     */
    private List<PbGroupUser> userList;
    private List<PbGroupUser> addList;

    private SearchPbAdp adp;
    /**
     * Passed to every SearchPbAdp this class creates.
     */
    private String type;// 成员查询类型
    /**
     * The group id sent with every search request.
     */
    private String pbid;// 群聊选择跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initView, because initView builds the adapter from type.
        super.onCreate(savedInstanceState);
        this.setTitleCustomer(true, false, null, "搜索", null, 0);
        getIntentData();
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        // Opens the keyboard on entry and resizes the window so the list stays above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Starts with the hint panel and search picture in place of the empty list.
        listView.setVisibility(View.GONE);
        ll_hint.setVisibility(View.VISIBLE);
        img_search.setImageResource(R.drawable.search_member);
        txtIntroduce.setText("请输入群友姓名、手机号进行搜索");
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setHint("搜索");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or a hardware Enter key-down; returning true
                // always consumes the event, including other actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    goSearch(GET_NEW_LIST);
                }
                return true;
            }
        });
        // The footer is added before setAdapter, which older ListView versions require for
        // footers.
        initLoadFoot();
        adp = new SearchPbAdp(this, type);
        listView.setAdapter(adp);
        tv_cancel.setOnClickListener(this);
        et_search.setSearchCallBack(new SearchEditText.SearchCallBack() {
            @Override
            public void searchContent(String s) {// 搜索内容回调
                SearchContent = s;
                if (s.length() > 0) {
                    tv_cancel.setText("搜索");
                } else {
                    tv_cancel.setText("取消");
                }
            }
        });
        // Assigned after the listeners that use it are registered; this works because they can
        // only fire after onCreate returns.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    /**
     * 加载更多的脚
     */
    private void initLoadFoot() {
        rooterView = LayoutInflater.from(this).inflate(R.layout.pull_to_load_footer, null);
        loading = (LinearLayout) rooterView.findViewById(R.id.pull_to_load_footer_content);
        progressBar = (ProgressBar) rooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        tipContext = (TextView) rooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        listView.addFooterView(rooterView);
    }

    // 传将群组的pbid进来
    private void getIntentData() {
        // Without extras, type and pbid stay null and are sent as null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            pbid = extras.getString("pbid");
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_cancel registers this listener, so every click here means "search now".
        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        goSearch(GET_NEW_LIST);
    }

    /**
     * 去搜索
     * 
     *@param getType 获取列表的方式
     */
    private void goSearch(final int getType) {
        // New and refresh searches restart from offset 0 and show a blocking dialog; a next-page
        // request keeps the offset the scroll listener already advanced.
        if (getType == GET_NEW_LIST || getType == GET_REFESH_LIST) {
            tipContext.setText("正在加载中");
            progressBar.setVisibility(View.VISIBLE);
            this.offset = 0;
            this.limit = 9999;
            showOpDialog(this, "搜索中。。。");
        }
        // No typed text means the button acted as "cancel", so the screen closes with the fade
        // animation.
        if (SearchContent != null && SearchContent.length() > 0) {
            IBOSApi.searchPbMember(this, pbid, et_search.getText().toString().trim(),
                    this.offset + "", this.limit + "", "1", new RespListener<String>() {
                        @Override
                        public void onResponse(int responseCode, String response) {
                            // The dialog is dismissed on every reply, successful or not.
                            dismissOpDialog();
                            // A response code of 0 is the success case; any other code only shows
                            // the network toast.
                            if (responseCode == 0) {
                                if (getType == GET_NEW_LIST) {
                                    // 获取成功，开始分装到页面上
                                    // 刷新数据
                                    userList = new ArrayList<PbGroupUser>();
                                    // The list is replaced wholesale by the parsed reply.
                                    userList = JsonTools.getListObject(response, PbGroupUser.class);
                                    MemberSearch();
                                } else if (getType == GET_REFESH_LIST) {
                                    tipContext.setText("没有更多了哟!");
                                    progressBar.setVisibility(View.GONE);
                                    // A refresh replaces the list and then calls refeshAdp with
                                    // GET_NEW_LIST, so the current adapter is kept.
                                    userList.clear();
                                    userList = JsonTools.getListObject(response, PbGroupUser.class);
                                    refeshAdp(GET_NEW_LIST);
                                    // 加载更多列表
                                } else if (getType == GET_NEXT_LIST) {
                                    addList = null;
                                    addList = new ArrayList<PbGroupUser>();
                                    // Holds just this page's rows before they are merged into
                                    // userList.
                                    addList = JsonTools.getListObject(response, PbGroupUser.class);
                                    if (ObjectUtil.isNotEmpty(addList) && addList.size() > 0) {
                                        // A short page is the last one: with limit 20, a page of
                                        // 12 rows sets haveMoreData to false.
                                        if (addList.size() < limit)
                                            haveMoreData = false;
                                        userList.addAll(addList);
                                        refeshAdp(GET_NEXT_LIST);
                                    } else {
                                        haveMoreData = false;
                                        tipContext.setText("没有更多了哟!");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            } else {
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
     * Shows the result of a new search; it re-registers the scroll and click listeners each time,
     * replacing earlier ones.
     */
    private void MemberSearch() {
        if (userList.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            ll_hint.setVisibility(View.GONE);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView v, int s) {
                    switch (s) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            // getCount includes the footer, so this fires when the footer row is
                            // visible after scrolling stops.
                            if (v.getLastVisiblePosition() == v.getCount() - 1 && haveMoreData) {
                                loading.setVisibility(View.VISIBLE);
                                offset = offset + limit;
                                // 加载下一页
                                goSearch(GET_NEXT_LIST);
                            }

                            break;

                    }
                }

                @Override
                public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The footer sits at position userList.size(), so this check keeps a footer
                    // click from indexing past the list.
                    if (position < userList.size()) {
                        SortBCard sortCard = new SortBCard();
                        sortCard.setCardid(userList.get(position).getCardid());
                        sortCard.setAid(userList.get(position).getAid());
                        sortCard.setMobile(userList.get(position).getMobile());
                        sortCard.setRealName(userList.get(position).getRealname());
                        // Sends the chosen member's card id, aid, mobile and real name to
                        // BusinessCardAty as a serialized "sortCard".
                        bundle = new Bundle();
                        bundle.putSerializable("sortCard", sortCard);
                        Tools.changeActivity(SearchPbAty.this, BusinessCardAty.class, bundle);
                    }
                }
            });
            // A first page as large as limit may have more rows after it, so the footer stays in
            // "loading" mode.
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
        // The adapter gets the trimmed query along with the new list before it is told to redraw.
        adp.setEntryStr(et_search.getText().toString().trim());
        adp.setUserList(userList);
        adp.notifyDataSetChanged();
        dismissOpDialog();
    }

    // 列表更新
    protected void refeshAdp(int getType) {
        // Only a GET_REFESH_LIST call rebuilds the adapter; the callers here pass GET_NEW_LIST or
        // GET_NEXT_LIST, so the existing adapter is updated in place.
        adp.setList(userList);
        if (getType == GET_REFESH_LIST) {
            adp = null;
            adp = new SearchPbAdp(SearchPbAty.this, type);
            listView.setAdapter(adp);
        }
        if (userList.size() > 0) {
            // "No more" appears only when paging has stopped and the list holds fewer rows than
            // limit; otherwise the footer keeps its spinner.
            if (!haveMoreData && userList.size() < limit) {
                tipContext.setText("没有更多了哟!");
                progressBar.setVisibility(View.GONE);
            } else {
                tipContext.setText("正在加载中");
                progressBar.setVisibility(View.VISIBLE);
            }

        } else {
            listView.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            img_search.setImageResource(R.drawable.result);
            txtIntroduce.setText("没有搜到相关结果");
        }
        dismissOpDialog();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back closes the screen with the same fade animation as an empty search, then still
        // passes the event to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            overridePendingTransition(R.anim.search_fade_in, R.anim.search_fade_out);
            finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
     */
    private Pattern p = Pattern.compile("[\u4e00-\u9fa5]");// 中文字符

}
