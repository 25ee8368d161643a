/*
 * Lists the join applications for the company passed in the "corp" extra and lets the user approve
 * or reject each one. The first page is fetched with offset 0 and limit 50 behind a progress
 * dialog. Later pages are appended when the list reaches its end, using the current list size as
 * the next offset. Each decision calls joinCorpAudit; on success it updates that row's status and
 * sets CHANGE. After any successful decision, leaving through the title button or the Back key
 * sends the stored broadcast before finishing.
 */
package cn.obvizo.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.Joinapply;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CorpApplyAdp;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 新成员申请
 */
@ContentView(R.layout.phonebook_list)
public class CompanyApply extends BaseAty {

    @ViewInject(R.id.pb_list)
    private LoadMoreListView listView;
    @ViewInject(R.id.search)
    private RelativeLayout search;
    @ViewInject(R.id.floating_header)
    private TextView header;
    @ViewInject(R.id.tvPrompt)
    private TextView tvPrompt;
    private CorpApplyAdp adp;
    private Corpinfo corp;
    private final int GET_NEW_LIST = 1;
    private final int GET_NEXT_LIST = 2;
    private int offset = 0;
    /**
     * The value 20 is never used for a request, because onCreate always loads GET_NEW_LIST first
     * and that resets limit to 50 for every later page.
     */
    private int limit = 20;
    /**
     * Status codes sent to the server; on success they are also parsed into the row's integer
     * status.
     */
    private final String PASS = "1";
    private final String NOTGO = "2";
    private List<Joinapply> allList;
    private boolean CHANGE = false;
    /**
     * Approving always replaces this with the approved action, while rejecting sets it only when
     * it is empty. As a result, any approval in the session decides which broadcast is sent:
     * reject then approve gives approved, and approve then reject also gives approved.
     */
    private Intent sentAction;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle();
        initTitle();
        initData(GET_NEW_LIST);
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        if (ObjectUtil.isNotEmpty(bundle)) {
            corp = (Corpinfo) bundle.getSerializable("corp");
        }
    }

    private void initTitle() {
        setTitleCustomer(true, false, "返回", "新的成员", null,0);
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                // With no successful decision, back falls through to the normal onBackPressed
                // handling.
                if (CHANGE) {
                    if (ObjectUtil.isNotEmpty(sentAction)) {
                        sendBroadcast(sentAction);
                    }
                    finish();
                } else {
                    onBackPressed();
                }
            }
        });
         search.setVisibility(View.GONE);
    }

    private void initData(final int getType) {
        if (getType == GET_NEW_LIST) {
            offset = 0;
            limit = 50;
            showOpDialog(CompanyApply.this, "请稍等。。。");
        }
        IBOSApi.corpGetjoinapplys(CompanyApply.this, corp.getCorptoken(), null, null, String.valueOf(offset), String.valueOf(limit),
                new RespListener<List<Joinapply>>() {
                    // 获取企业邀请申请列表
                    @Override
                    public void onResponse(int responseCode, List<Joinapply> data) {
                        if (responseCode == 0) {
                            if (getType == GET_NEW_LIST) {
                                // A null result becomes an empty list, so setAdp shows the prompt
                                // and later addAll calls have a list to work on.
                                allList = data != null ? data : new ArrayList<Joinapply>();
                                setAdp();
                            } else if (getType == GET_NEXT_LIST) {
                                if (ObjectUtil.isNotEmpty(data) && data.size() > 0) {
                                    // A page shorter than limit is the last one. For example, with
                                    // limit 50 and 12 rows returned, those 12 rows are still
                                    // appended and loading then stops.
                                    if (data.size() < limit) {
                                        listView.setHaveMoreData(false);
                                    }
                                    allList.addAll(data);
                                    refeshListView();
                                } else {
                                    listView.setHaveMoreData(false);
                                    listView.onLoadComplete();
                                }
                            }
                        } else {
                            // On failure the dialog is dismissed, and for a next-page request the
                            // footer is also reset so loading can be retried.
                            dismissOpDialog();
                            if (getType == GET_NEXT_LIST) {
                                listView.onLoadComplete();
                            }
                            Tools.openToastLong(CompanyApply.this, "获取数据失败,请重试");
                        }
                    }
                });
    }

    /**
     * Shared by paging and by audits, so it always both redraws the list and dismisses the
     * progress dialog.
     */
    protected void refeshListView() {
        adp.notifyDataSetChanged();
        listView.onLoadComplete();
        dismissOpDialog();
    }

    private void setAdp() {
        listView.haveRefresh(false);
        if (allList.size() == 0) {
            tvPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText("暂无新申请，去邀请新成员吧");
            listView.setVisibility(View.GONE);
        } else {
            tvPrompt.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        adp = new CorpApplyAdp(this);
        adp.setList(allList);
        listView.setAdapter(adp);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next offset is the number of rows already loaded. For example, after one
                // page of 50 rows the request asks from offset 50.
                offset = allList.size();
                initData(GET_NEXT_LIST);

            }
        });
        listView.setLayoutVisible(false);
        setApply();
        dismissOpDialog();
    }

    private void setApply() {
        adp.setPassOnclickListener(new CorpApplyAdp.PassOnClickListener() {

            @Override
            public void passOnclik(int id) {
                sentAction = null;
                sentAction = new Intent("action_approved_join_corp");
                sendAudit(id, PASS);
            }
        });
        adp.setRefuseClickListenner(new CorpApplyAdp.RefuseOnClickListener() {

            @Override
            public void refuseOnclick(int id) {
                if (!ObjectUtil.isNotEmpty(sentAction)) {
                    sentAction = new Intent("action_rejected_join_corp");
                }
                sendAudit(id, NOTGO);
            }
        });
    }

    private void sendAudit(final int id, final String status) {
        showOpDialog(CompanyApply.this, "处理中");
        // id is the row position in allList; the applicant's uid is turned into a string by
        // concatenating it with an empty string.
        IBOSApi.joinCorpAudit(CompanyApply.this, corp.getCorptoken(), corp.getCorpid(), "" + allList.get(id).getUid(), status, "", new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer t) {
                if (responseCode == 0) {
                    CHANGE = true;
                    allList.get(id).setStatus(Integer.valueOf(status));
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
        // Only the Back key, and only after a successful decision, is handled here; every other
        // key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && CHANGE) {
            if (ObjectUtil.isNotEmpty(sentAction)) {
                sendBroadcast(sentAction);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
