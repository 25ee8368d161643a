/*
 * Lists past fieldwork records in pages of five, ordered by createtime, under a header row that
 * opens colleagues' records. Swipe-refresh reloads from offset 0 and reaching the end appends the
 * next page; both go through getListData, which reads the MODE and offset fields. A broadcast
 * receiver registered in onCreate and removed in onDestroy keeps the loaded list in step with
 * records added, edited or deleted elsewhere, fetching single records by their list position.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import cn.obvizo.ui.widget.adapter.FieldWorkAdp;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤记录管理历史记录列表
 */
public class MyHistorysAty extends BaseAty {

    @Bind(R.id.add_list)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @Bind(R.id.his_list)
    LoadMoreListView mloadMoreListView;
    private FieldWorkAdp adp;//列表适配器
    /**
     * Either MODE_REFRESH or MODE_LOAD; any other value makes getListData return without sending a
     * request.
     */
    private int MODE = IBOSConst.MODE_REFRESH;
    /**
     * Holds the start of the last page requested, not of the next one, because each load adds
     * limit before asking.
     */
    private int offset = 0;//分页器,加载数据的起始位置
    private int limit = 5;//加载数据的条数限制
    private List<FwListData> fwList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.fw_my_historys_aty);
        ButterKnife.bind(this);
        initTitle();
        initView();
        Refresh();
        registerBroadCast();
    }

    private void initTitle() {
        setTitleCustomer(true, false, "", "历史外勤", null, 0);
    }

    private void initView() {
        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MODE = IBOSConst.MODE_REFRESH;
                getListData();
                // Set after the request is sent; a refresh page shorter than limit turns it off
                // again in the callback.
                mloadMoreListView.setHaveMoreData(true);
            }
        });
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MODE = IBOSConst.MODE_LOAD;
                getListData();
            }
        });
        LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fw_to_others, null);
        // The header is added before ShowAdp sets the adapter, which older ListView versions
        // require.
        mloadMoreListView.addHeaderView(hearderViewLayout);
        ToOthers();
        ShowAdp();
    }

    private void Refresh() {
        MODE = IBOSConst.MODE_REFRESH;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    private void getListData() {
        // After the first page offset is 0; a load raises it to 5 and asks for rows 5 to 9, the
        // next load for rows from 10. A refresh always restarts at 0.
        if (MODE == IBOSConst.MODE_REFRESH) {
            offset = 0;
        } else if (MODE == IBOSConst.MODE_LOAD) {
            offset += limit;
        } else {
            return;
        }
        // Mode and offset are copied so the callback judges the answer by the request it belongs
        // to, not by fields that later calls may have changed.
        final int mode = MODE;
        final int requestOffset = offset;
        IBOSApi.getFieldworkList(mContext, "createtime", null, null, "1", offset + "", limit + "",
                new RespListener<List<FwListData>>() {

                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        dismissOpDialog();
                        // A load-more answer that a refresh overtook is dropped; the refresh
                        // reset the offset.
                        if (mode == IBOSConst.MODE_LOAD && requestOffset != offset) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            if (mode == IBOSConst.MODE_REFRESH) {
                                // A page shorter than limit, such as 3 of 5, means the end is
                                // reached, so load-more is turned off.
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                }
                                // Refresh clears and refills the same fwList object handed to the
                                // adapter in ShowAdp, then notifies it.
                                fwList.clear();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                                mRefreshAndLoadMoreView.setRefreshing(false);
                            } else if (mode == IBOSConst.MODE_LOAD) {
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
                            if (mode == IBOSConst.MODE_LOAD) {
                                // A failed load rolls offset back: if the request asked from row
                                // 10, offset returns to 5 and the next load asks from 10 again.
                                offset = requestOffset - limit;
                            }
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mloadMoreListView.setLayoutVisible(false);
                        }
                    }
                });
    }

    private void ShowAdp() {
        adp = new FieldWorkAdp(mContext);
        adp.setList(fwList);
        adp.setType("history");
        mloadMoreListView.setAdapter(adp);
    }

    private void ToOthers() {
        RelativeLayout tocolleague = (RelativeLayout) findViewById(R.id.fw_tocolleague);
        tocolleague.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Tools.changeActivity(mContext, FieldworkOthersAty.class);
            }
        });
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("newFieldworkData");
        boardCaseIntent.addAction("refreshFieldworkData");
        boardCaseIntent.addAction("deleteFieldworkData");
        registerReceiver(broadcastReceiver, boardCaseIntent);

    }

    /**
     * 创建广播,接受广播以后刷新数据
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a new record position stays 0, so the first record in createtime order is
            // fetched and inserted at the top. For the other actions the record is looked up by
            // its fwid extra, and the broadcast is ignored when it is not in the loaded list.
            String action = intent.getAction();
            String fwid = intent.getStringExtra("fwid");
            int position = 0;
            if ("newFieldworkData".equals(action)) {
                refreshData(position, "newFieldworkData");
            } else {
                position = FieldWorkTools.getFieldworkPosition(fwList, fwid);
                if (position == -1) return;
            }
            if ("refreshFieldworkData".equals(action)) {
                refreshData(position, "refreshFieldworkData");
            } else if ("deleteFieldworkData".equals(action)) {
                // A delete needs no request; the row is only removed locally.
                fwList.remove(position);
                adp.notifyDataSetChanged();
            }
        }
    };

    /**
     * 局部刷新数据
     *
     * @param position 数据在列表中的位置
     * @param type     刷新数据的类型，区分新增还是刷新
     */
    private void refreshData(final int position, final String type) {
        // Reuses the paging call with limit 1 and the list position as offset, so it relies on
        // fwList matching the server's createtime order row for row.
        IBOSApi.getFieldworkList(mContext, "createtime", null, null, "1", position + "", "1", new RespListener<List<FwListData>>() {
            @Override
            public void onResponse(int responseCode, List<FwListData> getdata) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    if ("newFieldworkData".equals(type)) {//添加一条数据
                        // A new record is inserted at position; a refreshed one replaces the row
                        // already there.
                        fwList.addAll(position, getdata);
                    } else if ("refreshFieldworkData".equals(type)) {//刷新某条数据
                        fwList.remove(position);
                        fwList.addAll(position, getdata);
                    }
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
        // the activity goes away.
        adp.stopPlayer();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
