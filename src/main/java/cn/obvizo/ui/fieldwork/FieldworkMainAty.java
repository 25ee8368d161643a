/*
 * Shows the user's field-work records for today as a paged list under a date header, with
 * pull-to-refresh, load-more and an empty-state view. onCreate builds the title, wires the refresh
 * and load-more views to each other, fills the header date and loads the first page; onResume
 * reloads page one each time the screen comes back. Both gestures funnel into getListData, which
 * reads the shared MODE and offset fields to pick the page. Its callback replaces or appends to
 * fwList, the list the adapter draws from. Buttons lead to the history list, the share settings
 * and the draft screen.
 */
package cn.obvizo.ui.fieldwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.adapter.FieldWorkAdp;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.fieldwork.utils.DateUtil;
import cn.obvizo.ui.fieldwork.utils.FieldWorkTools;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤打卡
 * 外勤打卡主界面
 *
 */
@ContentView(R.layout.fw_main_aty)
public class FieldworkMainAty extends BaseAty {
    @ViewInject(R.id.fw_create)
    private RelativeLayout create;//有数据时显示

    @ViewInject(R.id.lay_create)
    private RelativeLayout lay_create;

    @ViewInject(R.id.lay_ufo)
    private LinearLayout lay_ufo;//如果数据为0，显示异常界面

    @ViewInject(R.id.main_lay)
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    @ViewInject(R.id.main_list)
    private LoadMoreListView mloadMoreListView;

    private LinearLayout hearderViewLayout;
    private ImageButton share;
    /**
     * Request mode read by getListData: 1 reloads the first page, 2 fetches the next page, and any
     * other value makes getListData do nothing.
     */
    private int MODE = 1;
    private FieldWorkAdp adp;
    /**
     * Start row of the last requested page; it moves in steps of limit and the callback checks it
     * to spot outdated load-more responses.
     */
    private int offset = 0;
    /**
     * Page size; a response with fewer rows than this marks the end of the data.
     */
    private int limit = 5;
    /**
     * The adapter is handed this instance in ShowAdp and the callback only clears and refills it,
     * so it must not be reassigned.
     */
    private List<FwListData> fwList = new ArrayList<>();

    private TextView outside_day;
    private TextView outside_date;
    private TextView outside_month;

    private int getday;
    private int date;
    private String year;
    private String month;
    private String setday;
    private DateUtil dateUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * init title
     */
    private void initTitle() {
        // The loading dialog stays up until the first response that is not discarded reaches
        // dismissOpDialog in getListData.
        showOpDialog(mContext, "加载中");
        setTitleCustomer(true, true, "", "今日外勤", "历史", 0);
        setOnClickRight(new OnClickRight() {
            @Override
            public void onClickRight() {
                Tools.changeActivity(mContext, MyHistorysAty.class, null);
            }
        });
    }


    /**
     * 初始化
     */
    private void init() {
        // initView must run before Refresh, since the response callback uses the adapter that
        // ShowAdp creates.
        initTitle();
        initView();
        SetTime();
        Refresh();
    }

    /**
     * clickEvent
     */
    @OnClick({R.id.lay_create, R.id.fw_create})
    public void clickEvent(View view) {
        switch (view.getId()) {
            case R.id.lay_create:
                Tools.changeActivity(mContext, FieldworkDraftAty.class);
                break;
            case R.id.fw_create:
                Tools.changeActivity(mContext, FieldworkDraftAty.class);
                break;
        }
    }

    /**
     * 打卡显示时间
     */
    private void SetTime() {
        dateUtil = new DateUtil();
        outside_date = (TextView) findViewById(R.id.outside_date);
        outside_day = (TextView) findViewById(R.id.outside_day);
        outside_month = (TextView) findViewById(R.id.outside_month);

        year = dateUtil.getYear() + "";
        month = (dateUtil.getMonth() + 1) + "";
        date = dateUtil.getDay();
        getday = dateUtil.getWeek() - 1;

        // Days below 10 get a leading zero, so day 7 shows as 07, while the month is left
        // unpadded.
        if (date < 10) {
            outside_date.setText("0" + date);
        } else {
            outside_date.setText(date + "");
        }
        setday = FieldWorkTools.getWeek(getday);
        outside_day.setText(setday);
        outside_month.setText(year + "." + month);
    }

    /**
     * 设置刷新
     */
    private void Refresh() {
        MODE = 1;
        offset = 0;
        // Re-enables load-more, which an earlier short page may have turned off.
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    /**
     * 获取数据
     */
    private void getListData() {
        // Refresh starts over at row 0, while load-more advances by one page, so with limit 5
        // successive loads ask for rows 5, 10, 15.
        if (MODE == 1) {
            offset = 0;
        } else if (MODE == 2) {
            offset += limit;
        } else {
            return;
        }
        // Mode and offset are captured because the fields can change before the response arrives.
        final int reqMode = MODE;
        final int reqOffset = offset;
        IBOSApi.getFieldworkList(mContext, "createtime", "1", null,
                "1", offset + "", limit + "", new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        // A load-more is discarded when offset has moved on since it was sent, for
                        // example when a refresh reset it from 5 to 0, but the footer is still
                        // released. Refresh responses are not checked this way.
                        if (reqMode == 2 && reqOffset != offset) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        dismissOpDialog();
                        if (responseCode == 0) {
                            if (reqMode == 1) {
                                // A first page shorter than limit, e.g. 3 of 5 rows, means no
                                // further page exists.
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                }
                                fwList.clear();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                                mRefreshAndLoadMoreView.setRefreshing(false);
                            } else if (reqMode == 2) {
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
                            if (reqMode == 2) {
                                // Rolls a failed load back, e.g. from 10 to 5, so the next
                                // load-more asks for the same page again.
                                offset -= limit;
                            }
                            Tools.openToastLong(mContext, "获取数据失败,请重试");
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mloadMoreListView.setLayoutVisible(false);
                        }
                        // Runs after success and failure alike: with no rows the empty view
                        // replaces the list footer and the create button, otherwise the reverse.
                        if (!ObjectUtil.isNotEmpty(fwList) || fwList.size() <= 0) {
                            lay_ufo.setVisibility(View.VISIBLE);
                            mloadMoreListView.setLayoutVisible(false);
                            create.setVisibility(View.GONE);
                        } else {
                            lay_ufo.setVisibility(View.GONE);
                            mloadMoreListView.setLayoutVisible(true);
                            create.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 初始化
     */
    private void initView() {
        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // getListData resets offset to 0 itself in this mode; the more-data flag
                        // is turned on only after the request is sent.
                        MODE = 1;
                        getListData();
                        mloadMoreListView.setHaveMoreData(true);
                    }
                });
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                MODE = 2;
                getListData();
            }
        });
        setHearderView();
        ShowAdp();
    }

    /**
     * 获取头布局
     */
    private void setHearderView() {
        hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.fw_main_day, null);
        // Added as a non-selectable header with no data, before ShowAdp sets the adapter.
        mloadMoreListView.addHeaderView(hearderViewLayout, null, false);
        share = (ImageButton) findViewById(R.id.fw_toshare);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.changeActivity(FieldworkMainAty.this, FwShareAty.class, null);
            }
        });
    }

    /**
     * 显示数据
     */
    private void ShowAdp() {
        adp = new FieldWorkAdp(mContext);
        // The adapter reads fwList directly, so the in-place edits in getListData plus
        // notifyDataSetChanged are all it needs.
        adp.setList(fwList);
        adp.setType("today");
        mloadMoreListView.setAdapter(adp);
    }
    @Override
    public void onResume() {
        // Every resume, including the one straight after onCreate, reloads the first page.
        Refresh();
        super.onResume();
    }
}
