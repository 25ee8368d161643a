/*
 * Lists pending join requests for the user's phone-book groups and lets the user approve or reject
 * each one. onCreate sets the title and loads the first page; setAdp builds the adapter and a
 * load-more listener that advances offset by limit and fetches the next page. sendAudit posts a
 * decision, marks the row and broadcasts an action that PhoneBookAty uses to lower its pending
 * count. CHANGE records whether any decision succeeded, so leaving by the toolbar or the back key
 * then returns result code 55 instead of a plain back.
 */
package cn.obvizo.ui.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.PbApply;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.adapter.PbAddUserAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批人员列表
 *
 */
public class PhoneBookFriendsAty extends SwipeBackAty  {

    @Bind(R.id.pb_list)
    LoadMoreListView listView;

    @Bind(R.id.search)
    RelativeLayout search;   //搜索区域

    @Bind(R.id.txtNoApply)
    TextView tvPrompt;   //空提示框

    /**
     * Every row loaded across pages; sendAudit looks rows up in it by the id the adapter passes
     * back, so pages are only appended.
     */
    private List<PbApply> allList = new ArrayList<>();  //全部数据
    /**
     * Scratch list holding just the latest page before it is appended to allList.
     */
    private List<PbApply> addList = new ArrayList<>();
    private PbAddUserAdp adp;
    private final int GET_NEW_LIST = 1;
    private final int GET_NEXT_LIST = 2;
    private int offset = 0;
    /**
     * initData resets this to 100 for a fresh load, so the 50 here is replaced before the first
     * request.
     */
    private int limit = 50;

    private final String PASS = "1";   //通过
    private final String NOTGO = "2";   //不同意

    /**
     * Set after any successful decision; read by the toolbar back handler and onKeyDown.
     */
    private boolean CHANGE=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebook_list);
        ButterKnife.bind(this);
        initTitle();
        initData(GET_NEW_LIST);
    }

    private void initTitle() {
        setTitleCustomer(true, false, "", "新的群友", null, 0);
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                //有审批变动-返回并刷新
                if(CHANGE){
                    Intent intent = new Intent(PhoneBookFriendsAty.this,PhoneBookAty.class);
                    // 55 is the same value as PhoneBookAty's REQUESTCODE.
                    setResult(55, intent);
                    finish();
                }else {
                    onBackPressed();
                }
            }
        });

        search.setVisibility(View.GONE);
    }

    /**
     * 初始化数据
     */
    private void initData(final int getType) {
        // A fresh load restarts paging at offset 0 and shows the dialog; next-page loads use the
        // offset the load-more listener already advanced.
        if (getType == GET_NEW_LIST) {
            offset = 0;
            limit = 100;
            showWaitingDialog(PhoneBookFriendsAty.this);
        }
        IBOSApi.joinPbList(mContext, null, String.valueOf(offset), String.valueOf(limit), "1", new RespListener<List<PbApply>>() {
            @Override
            public void onResponse(int responseCode, List<PbApply> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if (getType == GET_NEW_LIST) {
                        allList.clear();
                        allList.addAll(list);
                        setAdp();
                    } else if (getType == GET_NEXT_LIST) {
                        addList.clear();
                        addList.addAll(list);
                        if(ObjectUtil.isNotEmpty(addList)&&addList.size()>0){
                            // A page shorter than limit is the last one: with limit 100 and 40
                            // rows returned, load-more is turned off after they are appended.
                            if(addList.size()<limit){
                                listView.setHaveMoreData(false);
                            }
                            allList.addAll(addList);
                            refeshListView();  //刷新列表
                        }else{
                            listView.setHaveMoreData(false);
                            listView.onLoadComplete();
                        }
                    }
                }else if(responseCode == -7008){
                    dismissOpDialog();
                    tvPrompt.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    dismissOpDialog();
                    // A failed page is asked for again from the same offset on the next scroll.
                    if (getType == GET_NEXT_LIST) {
                        offset = offset - limit;
                        listView.onLoadComplete();
                    }
                    Tools.openToastLong(mContext, "获取数据失败,请重试");
                }
            }
        });
    }
    protected void refeshListView() {
        adp.notifyDataSetChanged();
        listView.onLoadComplete();
        dismissOpDialog();
    }

    /**
     * Runs only on a fresh load, making a new adapter and load-more listener each time; next pages
     * only notify the existing adapter.
     */
    private void setAdp(){
        if(allList.size()==0){   //无消息
            tvPrompt.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }else{
            tvPrompt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        listView.haveRefresh(false);
        adp = new PbAddUserAdp(this);
        adp.setList(allList);
        listView.setAdapter(adp);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
               offset = offset + limit;
               initData(GET_NEXT_LIST);
            }
        });
        listView.setLayoutVisible(false);
        setApply();
        dismissOpDialog();
    }

    private void setApply(){
        adp.setPassOnclickListener(new PbAddUserAdp.PassOnClickListener() {
            @Override
            public void passOnclik(int id) {
                sendAudit(id, PASS);
            }
        });
        adp.setRefuseClickListenner(new PbAddUserAdp.RefuseOnClickListener() {
            public void refuseOnclick(int id) {
                sendAudit(id, NOTGO);
            }
        });
    }

    private void sendAudit(final int id,final String status){
        showOpDialog(PhoneBookFriendsAty.this, "处理中...", false);
        // pbid and cardid come from the row before sending; on success that row's status is set to
        // the decision string and the list is redrawn.
        IBOSApi.joinPbAudit(this, allList.get(id).getPbid(), allList.get(id).getCardid(), status, new RespListener<String>() {
            @Override
            public void onResponse(int responseCode, String response) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    CHANGE=true;
                    // Either decision broadcasts one of the two approval actions, and PhoneBookAty
                    // handles both alike by lowering its count by one.
                    if (PASS.equals(status)) {
                        Intent sentAction = new Intent("action_apply_refuse_phonebook");
                        sendBroadcast(sentAction);
                    } else if (NOTGO.equals(status)) {
                        Intent sentAction = new Intent("action_apply_agree_phonebook");
                        sendBroadcast(sentAction);
                    }
                    allList.get(id).setStatus(status);
                    refeshListView();
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(PhoneBookFriendsAty.this, "处理失败,请重试");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press after a successful decision is intercepted; otherwise the default
        // handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&&CHANGE) {
            //有审批变动-返回并刷新
            Intent intent = new Intent(PhoneBookFriendsAty.this,PhoneBookAty.class);
            setResult(55, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
