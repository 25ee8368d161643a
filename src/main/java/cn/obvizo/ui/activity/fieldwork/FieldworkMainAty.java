/*
 * Shows today's fieldwork records as a paged list with pull-to-refresh, load-more, an empty-state
 * panel and a date header. getListData requests pages of five through IBOSApi.getFieldworkList;
 * MODE decides whether an answer replaces fwList or is appended, and offset tracks where the next
 * page starts. A broadcast receiver keeps the list in step with other screens: a new record is
 * fetched and put at the top, an edited one is fetched and replaced in place, a deleted one is
 * removed, and offset shifts by the rows added or removed. Views must be bound before init runs.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.ui.widget.adapter.FieldWorkAdp;
import cn.obvizo.util.DatesUtil;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FieldworkMainAty extends SwipeBackAty {

    /**
     * Request modes read by getListData: refresh reloads from the first page and replaces fwList,
     * load fetches the next page and appends it.
     */
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD = 2;

    private int MODE = MODE_REFRESH;
    /**
     * Start index of the page last asked for; getListData moves it, a failed load moves it back,
     * and broadcasts shift it on inserts and deletes. limit is the page size, reset to 5 on each
     * refresh.
     */
    private int offset = 0;
    private int limit = 5;

    /**
     * Rows the adapter shows; each change to it is followed by adp.notifyDataSetChanged so the
     * list redraws.
     */
    private List<FwListData> fwList = new ArrayList<>();
    private FieldWorkAdp adp;

    @Bind(R.id.main_lay)        //下拉刷新控件
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    @Bind(R.id.main_list)       //列表
    LoadMoreListView mloadMoreListView;

    @Bind(R.id.fw_create)
    RelativeLayout create;
    @Bind(R.id.lay_create)
    RelativeLayout lay_create;

    @Bind(R.id.lay_ufo)
    LinearLayout lay_ufo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_main_aty);
        // Must come before init, which reads bound fields such as mloadMoreListView.
        ButterKnife.bind(this);
        initTitle();
        init();
    }

    private void initTitle() {
        showWaitingDialog(mContext);
        setTitleCustomer(true, true, "", "今日外勤", "历史", 0);
        setOnClickRight(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                Tools.changeActivity(mContext, MyHistorysAty.class, null);
            }
        });
    }

    private void init() {
        // initView creates the adapter before Refresh sends the first request, so the answer finds
        // adp set; the receiver is registered last, once the list exists.
        initView();
        SetTime();
        Refresh();
        registerBroadCast();
    }

    /**
     * Both ids open the same draft screen, so either create control starts a new record.
     */
    @OnClick({R.id.fw_create, R.id.lay_create})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.fw_create:
                Tools.changeActivity(mContext, FieldworkDraftAty.class);
                break;
            case R.id.lay_create:
                Tools.changeActivity(mContext, FieldworkDraftAty.class);
                break;
        }
    }

    /**
     * Fills the date header: day of month padded to two digits, weekday name from
     * FieldWorkTools.getWeek, and year.month with one added to the month DatesUtil returns.
     */
    private void SetTime() {
        DatesUtil dateUtil = new DatesUtil();
        TextView outside_date = (TextView) findViewById(R.id.outside_date);
        TextView outside_day = (TextView) findViewById(R.id.outside_day);
        TextView outside_month = (TextView) findViewById(R.id.outside_month);

        String year = dateUtil.getYear() + "";
        String month = (dateUtil.getMonth() + 1) + "";
        int date = dateUtil.getDay();
        int weekIndex = dateUtil.getWeek() - 1;

        // Pads single digits by hand: day 7 shows as 07, day 15 as 15.
        if (date < 10)
            outside_date.setText(String.format(Locale.CHINA, "0%d", date));
        else
            outside_date.setText(String.format(Locale.CHINA, "%d", date));
        String weekName = FieldWorkTools.getWeek(weekIndex);
        outside_day.setText(weekName);
        outside_month.setText(year + "." + month);
    }

    /**
     * Full reload: starts at offset 0 and turns load-more back on, since an earlier short page may
     * have turned it off.
     */
    private void Refresh() {
        MODE = MODE_REFRESH;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    /**
     * Sends one page request based on MODE. Refresh asks for offset 0 and limit 5; load advances
     * offset by limit first, so after a refresh the first load asks for offset 5 and the next for
     * 10. Any other MODE sends nothing.
     */
    private void getListData() {
        if (MODE == MODE_REFRESH) {
            offset = 0;
            limit = 5;
        } else if (MODE == MODE_LOAD) {
            offset = offset + limit;
        } else {
            return;
        }
        // Captured because MODE is a shared field that a later pull or scroll can change before
        // this answer arrives.
        final int reqMode = MODE;
        IBOSApi.getFieldworkList(mContext, "createtime", "1", null,
                "1", "" + offset, "" + limit, new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        dismissOpDialog();
                        // A load-more answer that a refresh overtook is dropped; the refresh
                        // reset the offset.
                        if (reqMode == MODE_LOAD && MODE != MODE_LOAD) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            // The mode is the one captured when the request was sent.
                            if (reqMode == MODE_REFRESH) {
                                // A page shorter than limit is the last one: 3 rows against a
                                // limit of 5 turns load-more off.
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
                            // Undoes the advance made when this load was sent, so the next load
                            // asks for the same page again; offset 10 with limit 5 goes back to 5.
                            if (reqMode == MODE_LOAD) {
                                offset = offset - limit;
                            }
                            Tools.openToastLong(mContext, "获取数据失败,请重试");
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mloadMoreListView.setLayoutVisible(false);
                        }
                        // Runs after every answer that is not dropped, success or failure: rows
                        // present hide the empty-state panel lay_ufo and show the list and the
                        // create button, an empty list does the reverse.
                        if (ObjectUtil.isNotEmpty(fwList) && fwList.size() > 0) {
                            lay_ufo.setVisibility(View.GONE);
                            mloadMoreListView.setLayoutVisible(true);
                            create.setVisibility(View.VISIBLE);
                        } else {
                            lay_ufo.setVisibility(View.VISIBLE);
                            mloadMoreListView.setLayoutVisible(false);
                            create.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void initView() {
        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh goes through getListData, which resets offset and limit for this
                // mode; load-more is turned back on after the request is sent.
                MODE = MODE_REFRESH;
                getListData();
                mloadMoreListView.setHaveMoreData(true);
            }
        });
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Called by the list to ask for the next page; getListData advances offset by
                // limit before sending.
                MODE = MODE_LOAD;
                getListData();
            }
        });

        setHearderView();
        ShowAdp();
    }

    private void setHearderView() {
        LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.fw_main_day, null);
        // Added as a non-selectable header with no data object, so tapping it selects nothing.
        mloadMoreListView.addHeaderView(hearderViewLayout, null, false);
        ImageButton share = (ImageButton) findViewById(R.id.fw_toshare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.changeActivity(FieldworkMainAty.this, FwShareAty.class, null);
            }
        });
    }

    private void ShowAdp() {
        adp = new FieldWorkAdp(mContext);
        // The adapter gets fwList, which this class changes in place and then notifies about.
        adp.setList(fwList);
        adp.setType("today");
        mloadMoreListView.setAdapter(adp);
    }

    /**
     * Keeps fwList in step with changes made on other screens. New records go to position 0; other
     * actions find the row by the fwid extra and ignore ids not in fwList.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String fwid = intent.getStringExtra("fwid");
            int position;
            if ("newFieldworkData".equals(action)) {
                position = 0;
                // With nothing loaded there is nothing to insert above, so the whole first page is
                // reloaded instead.
                if (fwList.size() == 0) {
                    Refresh();
                } else {
                    refreshData(position, "newFieldworkData");
                }
            } else {
                position = FieldWorkTools.getFieldworkPosition(fwList, fwid);
                if (position == -1) {
                    return;
                }
            }

            if ("refreshFieldworkData".equals(action)) {
                refreshData(position, "refreshFieldworkData");
            } else if ("deleteFieldworkData".equals(action)) {
                // Removes the row locally; offset drops by one so the next load starts one row
                // earlier, matching a list that lost a row above it.
                fwList.remove(position);
                offset--;
                adp.notifyDataSetChanged();

                // Deleting the last row reloads from the first page, whose answer also switches to
                // the empty-state panel if nothing comes back.
                if (fwList.size() == 0) {
                    Refresh();
                } else {
                    adp.notifyDataSetChanged();
                }
            }
        }
    };

    private void registerBroadCast() {
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("newFieldworkData");
        boardCaseIntent.addAction("refreshFieldworkData");
        boardCaseIntent.addAction("deleteFieldworkData");
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    // 按位置重新拉取单条数据，插入或替换列表中的该项
    private void refreshData(final int position, final String type) {
        // Fetches a single row by using the position as offset and 1 as limit.
        IBOSApi.getFieldworkList(mContext, "createtime", null, null,
                "1", String.valueOf(position), "1", new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> getdata) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            if ("newFieldworkData".equals(type)) {
                                // Inserts the fetched rows at the top and grows offset by their
                                // count so the next page does not repeat them; an empty answer
                                // changes nothing.
                                fwList.addAll(position, getdata);
                                offset += getdata.size();
                            } else if ("refreshFieldworkData".equals(type)) {
                                // Swaps the row for its fresh copy; if the answer is empty the row
                                // is simply removed.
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
        // Stops the adapter's playback and unregisters the receiver registered in init before the
        // base class tears down.
        adp.stopPlayer();
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
