/*
 * Lists field-work records that other users have shared with the current user, five per page, with
 * pull-to-refresh and load-more. onCreate sets the title, wires the refresh and load-more views
 * and loads the first page, and onResume reloads it on every return. Both gestures set MODE and
 * call getListData, which derives offset from it. Its callback replaces or extends fwList, the
 * same list the SharingAdp reads.
 */
package cn.obvizo.ui.fieldwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.adapter.SharingAdp;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤打卡共享给我的
 */
@ContentView(R.layout.fw_others)
public class FieldworkOthersAty extends BaseAty {
    @ViewInject(R.id.add_list)
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;

    @ViewInject(R.id.his_list)
    private LoadMoreListView mloadMoreListView;

    /**
     * Values for MODE; getListData ignores any other value.
     */
    private final int MODE_REFRESH = 1;
    private final int MODE_LOAD = 2;
    private SharingAdp adp;
    private int MODE = MODE_REFRESH;
    /**
     * Start row of the latest request, compared in the callback to drop outdated load-more
     * replies.
     */
    private int offset = 0;
    private int limit = 5;
    /**
     * Handed to the adapter in ShowAdp and only ever cleared or extended in place.
     */
    private List<FwListData> fwList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initView creates the adapter that the first response from Refresh writes into.
        initView();
        Refresh();
    }
    /**
     * init title
     */
    private void initTitle() {
        setTitleCustomer(true, false, null, "共享给我的", null,0);
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                onBackPressed();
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
                        MODE = MODE_REFRESH;
                        getListData();
                        // getListData resets offset to 0 in refresh mode, not this listener.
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

    /**
     * 设置刷新
     */
    private void Refresh() {
        MODE = MODE_REFRESH;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    /**
     * 获取数据
     */
    private void getListData() {
        if (MODE == MODE_REFRESH) {
            offset = 0;
        } else if (MODE == MODE_LOAD) {
            // Each load moves one page ahead: with limit 5, loads ask for rows 5, 10, 15 and so
            // on.
            offset += limit;
        } else {
            return;
        }
        // Captured so the callback knows which request it answers even after MODE and offset have
        // changed.
        final int reqMode = MODE;
        final int reqOffset = offset;
        IBOSApi.getOtherList(mContext, "fieldwork", "createtime","1",offset + "", limit + "",
                new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        // A load-more overtaken by a refresh is dropped.
                        if (reqMode == MODE_LOAD && reqOffset != offset) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        dismissOpDialog();
                        if (responseCode == 0) {
                            if (reqMode == MODE_REFRESH) {
                                // A refresh that returns fewer than limit rows, e.g. 2 of 5,
                                // disables load-more; a full page leaves the flag as Refresh set
                                // it.
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                }
                                fwList.clear();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                                mRefreshAndLoadMoreView.setRefreshing(false);
                            } else if (reqMode == MODE_LOAD) {
                                // On load-more the flag is set both ways, so a full page of 5
                                // keeps the footer active.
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
                            if (reqMode == MODE_LOAD) {
                                // Undoes the page step of a failed load, e.g. 10 back to 5, so a
                                // retry asks for the same rows.
                                offset -= limit;
                            }
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            // A failure of either kind hides the load-more footer; this screen has
                            // no empty-state view.
                            mloadMoreListView.setLayoutVisible(false);
                        }
                    }
                });
    }


    /**
     * 显示数据
     */
    private void ShowAdp() {
        adp = new SharingAdp(mContext);
        adp.setList(fwList);
        mloadMoreListView.setAdapter(adp);
    }

    @Override
    public void onResume() {
        // Every resume, the first one after onCreate included, reloads page one.
        Refresh();
        super.onResume();
    }
}
