/*
 * Shows a company's join applications as a paged list and lets the user approve or reject each
 * one. The company arrives in the launching Intent's extras and supplies the token for every
 * request. A fresh load replaces the list and builds a new adapter, while each scroll-to-end
 * request appends the next page. A successful audit updates its row in place and broadcasts the
 * outcome, and once an approval has succeeded, leaving the screen also broadcasts a company
 * update.
 */
package cn.obvizo.ui.activity.company;

import android.content.Context;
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
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.adapter.CorpApplyAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class CompanyApply extends BaseAty {
    @Bind(R.id.search)
    RelativeLayout search;			//搜索
    @Bind(R.id.pb_list)
    LoadMoreListView listView;		//列表
    @Bind(R.id.txtNoApply)
    TextView tvPrompt;

    private CorpApplyAdp adp;					//列表适配器
    private List<Joinapply> allList; 			//全部列表
    private CorpInfo corp;

    /**
     * Request types for initData: 1 reloads from offset 0, and 2 appends the page that starts at
     * the current list size.
     */
    private final int GET_NEW_LIST = 1;			//初次获取列表数据
    private final int GET_NEXT_LIST = 2; 		//获取下一页列表数据
    private int offset = 0; 					//起始位置
    /**
     * Page size; initData sets it to 30 on a fresh load, and later pages keep that value.
     */
    private int limit = 20; 					//每页个数
    /**
     * Audit status codes sent to the server and stored on the row through Integer.valueOf, so an
     * approved row ends with status 1 and a rejected one with 2.
     */
    private final String PASS = "1";
    private final String NOTGO = "2";
    /**
     * Set only after an approval succeeds; it makes both back paths broadcast action_update_corp
     * before finishing.
     */
    private boolean CHANGE = false;             //判断是否通过或拒绝过申请

    /**
     * Stores the company as a Serializable extra under "corp", the key getBundle reads back.
     */
    public static Intent getCompanyApplyIntent(Context context, CorpInfo corp){
        Intent intent = new Intent(context, CompanyApply.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("corp", corp);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebook_list);
        ButterKnife.bind(this);
        // Must run before initData, because every request reads the company's token.
        getBundle();
        initTitle();
        initData(GET_NEW_LIST);
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, corp is left null.
        if(ObjectUtil.isNotEmpty(bundle)) {
            corp = (CorpInfo) bundle.getSerializable("corp");
        }
    }

    private void initTitle(){
        setTitleCustomer(true, false, "", "新的成员", null, 0);
        setOnClickLeft(new ToolbarBuilder.OnClickLeft() {
            @Override
            public void onClickLeft() {
                if(CHANGE){
                    Intent intent = new Intent("action_update_corp");
                    sendBroadcast(intent);
                    finish();
                }else{
                    finish();
                }
            }
        });
        // The search bar in the phonebook_list layout is hidden on this screen.
        search.setVisibility(View.GONE);
    }

    /**
     * Fetches one page of applications from offset. Example: a fresh load asks for offset 0 and
     * limit 30; after 30 rows arrive and the user scrolls down, offset becomes 30, and a reply of
     * 12 rows (fewer than 30) is appended and tells the list it has no more data.
     */
    private void initData(final int getType){
        if(getType == GET_NEW_LIST){
            offset = 0;
            limit = 30;
            showWaitingDialog(this);
        }
        IBOSApi.corpGetjoinapplys(this, corp.getCorptoken(),null,null,String.valueOf(offset),String.valueOf(limit),new RespListener<List<Joinapply>>() {
            @Override
            public void onResponse(int responseCode, List<Joinapply> data) {
                if (responseCode==IBOSConst.CODE_SUCCESS) {
                    if (getType == GET_NEW_LIST) {
                        // A null reply becomes an empty list, so setAdp shows the empty prompt.
                        allList = data != null ? data : new ArrayList<Joinapply>();
                        setAdp();
                    } else if (getType == GET_NEXT_LIST) {
                        // An empty or null next page ends paging and clears the list's loading
                        // state.
                        if (ObjectUtil.isNotEmpty(data) && data.size() > 0) {
                            if (data.size() < limit) listView.setHaveMoreData(false);
                            allList.addAll(data);
                            refeshListView();
                        } else {
                            listView.setHaveMoreData(false);
                            listView.onLoadComplete();
                        }
                    }
                }else {
                    // On failure the dialog is closed, and for a next-page request the list's
                    // loading state is also ended.
                    dismissOpDialog();
                    if (getType == GET_NEXT_LIST) listView.onLoadComplete();
                    Tools.openToastLong(CompanyApply.this, "获取数据失败,请重试");
                }
            }
        });
    }

    /**
     * Redraws the rows after allList has changed, then ends the list's loading state and closes
     * any open dialog.
     */
    protected void refeshListView() {
        adp.notifyDataSetChanged();
        listView.onLoadComplete();
        dismissOpDialog();
    }

    private void setAdp() {
        listView.haveRefresh(false);
        // With no applications, the list is hidden and an invitation prompt takes its place.
        if (allList.size() == 0) {
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText("暂无新申请，去邀请新成员吧");
            listView.setVisibility(View.GONE);
        } else {
            tvPrompt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Each fresh load builds a new adapter, so the load-more listener and the pass and reject
        // handlers are attached to it again here and in setApply.
        adp = new CorpApplyAdp(CompanyApply.this);
        adp.setList(allList);
        listView.setAdapter(adp);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page starts after the rows already held, for example offset 30 once 30
                // rows are shown.
                offset = allList.size();
                initData(GET_NEXT_LIST);
            }
        });
        listView.setLayoutVisible(false);
        setApply();
        dismissOpDialog();
    }

    //通过或者拒绝
    private void setApply(){
        // Both buttons pass the row's position in allList to sendAudit, along with the status code
        // for that action.
        adp.setPassOnclickListener(new CorpApplyAdp.PassOnClickListener() {
            @Override
            public void passOnclik(int position) {
                sendAudit(position, PASS);
            }
        });
        adp.setRefuseClickListenner(new CorpApplyAdp.RefuseOnClickListener() {
            @Override
            public void refuseOnclick(int position) {
                sendAudit(position, NOTGO);
            }
        });
    }

    /**
     * Sends the decision for the applicant at position, identified by uid, for this company. On
     * success it broadcasts a rejection or an approval, records the new status on that row and
     * redraws, so the row stays in the list with its changed state.
     */
    private void sendAudit(final int position,final String status){
        showOpDialog(CompanyApply.this, "处理中", false);
        IBOSApi.joinCorpAudit(this, corp.getCorptoken(),corp.getCorpid(),allList.get(position).getUid()+"",status,"",new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer o) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    Intent intent = null;
                    if(NOTGO.equals(status)){
                        intent = new Intent("action_rejected_join_corp");
                    }else if(PASS.equals(status)){
                        CHANGE = true;
                        intent = new Intent("action_approved_join_corp");
                    }
                    // intent stays null only when status matches neither code, and then nothing is
                    // broadcast.
                    if(ObjectUtil.isNotEmpty(intent)) sendBroadcast(intent);
                    allList.get(position).setStatus(Integer.valueOf(status));
                    refeshListView();
                } else {
                    dismissOpDialog();
                    Tools.openToastLong(CompanyApply.this, "处理失败,请重试");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the toolbar back button: after an approval it broadcasts, finishes and consumes
        // the key; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //处理返回按扭
            if (CHANGE) {
                Intent intent = new Intent("action_update_corp");
                sendBroadcast(intent);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
