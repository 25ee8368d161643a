/*
 * Lists fieldwork records that others shared with this user, paged five at a time from
 * IBOSApi.getOtherList with pull-to-refresh and load-more. getListData and its answer handler
 * share MODE and offset: a refresh replaces fwList from offset 0, a load appends the next page.
 * Broadcasts from other screens refresh a row in place by fetching it again or remove a deleted
 * one; new-record broadcasts are not registered here. onDestroy stops the adapter's player and
 * unregisters the receiver.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.ui.widget.adapter.SharingAdp;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class FieldworkOthersAty extends BaseAty {

    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD = 2;

    /**
     * MODE selects how getListData computes offset and merges the answer; offset is the start of
     * the last page asked for, limit the page size.
     */
    private int MODE = MODE_REFRESH;
    private int offset = 0;
    private int limit = 5;

    private List<FwListData> fwList = new ArrayList<>();
    private SharingAdp adp;
    @Bind(R.id.his_list)
    LoadMoreListView mloadMoreListView;

    @Bind(R.id.add_list)        //下拉刷新控件
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_others);
        // Binding comes first because initView and Refresh use the bound list; initView also
        // creates the adapter before the first request.
        ButterKnife.bind(this);
        initTitle();
        initView();
        Refresh();
        registerBroadCast();
    }

    private void initTitle() {
        // Title only; no right-hand action is set.
        setTitleCustomer(true, false, "", "共享给我的", null, 0);
    }

    private void initView() {
        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MODE = MODE_REFRESH;
                getListData();
                mloadMoreListView.setHaveMoreData(true);
            }
        });
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MODE = MODE_LOAD;
                getListData();
            }
        });

        ShowAdp();
    }

    private void Refresh() {
        MODE = MODE_REFRESH;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    /**
     * Refresh asks for offset 0; load advances offset by limit, so successive loads after a
     * refresh ask for 5, 10, 15. limit is never changed here, so it stays 5.
     */
    private void getListData() {
        if (MODE == MODE_REFRESH) {
            offset = 0;
        } else if (MODE == MODE_LOAD) {
            offset = offset + limit;
        } else {
            return;
        }
        final int reqMode = MODE;
        // Snapshot of the offset this request used; any later refresh or load changes offset, so a
        // mismatch marks the answer as stale. Example: loads sent at 5 then 10; the answer for 5
        // arrives after offset became 10 and is dropped.
        final int reqOffset = offset;
        IBOSApi.getOtherList(mContext, "fieldwork", "createtime", "1", "" + offset, "" + limit,
                new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        dismissOpDialog();
                        // A load-more answer that a refresh overtook is dropped; the refresh
                        // reset the offset.
                        if (reqMode == MODE_LOAD && reqOffset != offset) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // The mode is the one captured when the request was sent.
                            if (reqMode == MODE_REFRESH) {
                                // Fewer rows than limit means the last page: 2 of 5 turns
                                // load-more off.
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                }
                                fwList.clear();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                                mRefreshAndLoadMoreView.setRefreshing(false);
                            } else if (reqMode == MODE_LOAD) {
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                } else {
                                    mloadMoreListView.setHaveMoreData(true);
                                }
                                mloadMoreListView.onLoadComplete();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                            }
                        } else {
                            Tools.openToastLong(mContext, "获取数据失败,请重试");
                            // Moves offset back so the same page is asked for again; offset 10
                            // with limit 5 returns to 5.
                            if (reqMode == MODE_LOAD) {
                                offset = offset - limit;
                            }
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mloadMoreListView.setLayoutVisible(false);
                        }
                    }
                });
    }

    private void ShowAdp() {
        adp = new SharingAdp(mContext);
        adp.setList(fwList);
        mloadMoreListView.setAdapter(adp);

    }

    /**
     * Finds the row by the fwid extra; an id not in fwList is ignored. A refresh fetches the row
     * again, a delete removes it locally without touching offset.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String fwid = intent.getStringExtra("fwid");

            int position = FieldWorkTools.getFieldworkPosition(fwList, fwid);
            if (position == -1) {
                return;
            }

            if ("refreshFieldworkData".equals(action)) {
                refreshData(position);
            }

            if ("deleteFieldworkData".equals(action)) {
                fwList.remove(position);
                adp.notifyDataSetChanged();
            }
        }
    };

    private void registerBroadCast() {
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("refreshFieldworkData");
        boardCaseIntent.addAction("deleteFieldworkData");
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    // 按位置重新拉取单条数据并替换列表中的该项
    private void refreshData(final int position) {
        // Uses the row's position as offset and 1 as limit to fetch just that row, then swaps it
        // in; an empty answer leaves the row removed, and a failure keeps the old row.
        IBOSApi.getOtherList(mContext, "fieldwork", "createtime", "1",
                String.valueOf(position), "1", new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> getdata) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            fwList.remove(position);
                            fwList.addAll(position, getdata);
                            adp.notifyDataSetChanged();
                        } else {
                            Tools.openToastLong(mContext, "刷新数据失败,请重试");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the adapter's player and unregisters the receiver registered in onCreate before
        // the base class tears down.
        adp.stopPlayer();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
