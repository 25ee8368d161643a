/*
 * Shows one user's fieldwork records as a paged list with pull-to-refresh and load-more, under a
 * header with that user's name, signature and avatar. onCreate reads the uid extra, builds the
 * header and adapter, and then starts Refresh. Refresh and getListData request pages of limit
 * records sorted by createtime, and MODE and offset are shared between the listeners and the
 * asynchronous responses. The single fwList backs the adapter: a refresh replaces its contents, a
 * load extends it, and the broadcast receiver registered in onCreate patches or removes single
 * entries until onDestroy unregisters it.
 */
package cn.obvizo.ui.activity.fieldwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.FwListData;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.ui.widget.adapter.FieldWorkAdp;
import cn.obvizo.util.FieldWorkTools;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤分享历史记录
 */
public class OtherHistoryAty extends BaseAty {
    @Bind(R.id.add_list)
    RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @Bind(R.id.his_list)
    LoadMoreListView mloadMoreListView;

    private TextView txtback;
    private TextView txtCoInfoName;
    private TextView txtCoInfoJob;
    private ImageView imgCoInfoAvatar;

    private FieldWorkAdp adp;

    /**
     * MODE tells getListData whether to restart at offset 0 or to advance one page. offset is the
     * index of the first record of the last page requested, and limit is the page size.
     */
    private int MODE = IBOSConst.MODE_REFRESH;
    private int offset = 0;
    private int limit = 5;

    private String uid;

    /**
     * This one list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<FwListData> fwList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fw_other_list_aty);
        ButterKnife.bind(this);
        getBundle();
        initView();
        Refresh();
        registerBroadCast();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getExtras();
        // Callers must supply a uid extra, because both the profile lookup and every list request
        // filter on it.
        uid = bundle.getString("uid");
    }

    private void initHeadView() {
        // Loads the profile for uid and fills the header views inflated in initView. The callback
        // also calls Refresh, so the list is fetched once from onCreate and again when this
        // response arrives.
        IBOSApi.userInfo(mContext
                , IBOSApp.user.account.userToken,
                uid, new RespListener<User>() {
                    @Override
                    public void onResponse(int responseCode, User user) {
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            txtCoInfoName = (TextView) findViewById(R.id.fs_txtCoInfoName);
                            if (!TextUtils.isEmpty(user.getRealname())) {
                                txtCoInfoName.setText(user.getRealname());
                            }
                            String avatarUrl = user.getAvatar();
                            txtCoInfoJob = (TextView) findViewById(R.id.fs_txtCoInfoJob);
                            txtCoInfoJob.setText(user.getSignature());
                            imgCoInfoAvatar = (ImageView) findViewById(R.id.fs_imgCoInfoAvatar);
                            LoadImageUtil.displayImage(avatarUrl, imgCoInfoAvatar, R.drawable.ic_avatar_default);
                        } else {
                            Tools.openToastShort(mContext, "用户信息获取失败");
                        }
                        // The back button is wired whether or not the user info loads.
                        txtback = (TextView) findViewById(R.id.fs_head_back);
                        txtback.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onBackPressed();
                            }
                        });
                        Refresh();
                    }
                }
        );
    }

    /**
     * 初始化界面内容
     */
    private void initView() {
        // Links the two widgets to each other in both directions before any listeners are
        // attached.
        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MODE = IBOSConst.MODE_REFRESH;
                getListData();
                // Re-enables load-more after a pull. A short refresh response can turn it off
                // again.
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

        LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.fw_share_head, null);
        // The header is added before ShowAdp sets the adapter, because ListView on older Android
        // versions rejects headers added after setAdapter.
        mloadMoreListView.addHeaderView(hearderViewLayout);
        //初始化adapter
        ShowAdp();
        // Called last so that the header views it looks up already exist.
        initHeadView();
    }

    /**
     * 刷新UI
     */
    private void Refresh() {
        MODE = IBOSConst.MODE_REFRESH;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    /**
     * 获取列表数据
     */
    private void getListData() {
        // Refresh resets offset to 0, and load advances it by one page: with limit 5 that is 0 → 5
        // → 10. Any other MODE value sends no request.
        if (MODE == IBOSConst.MODE_REFRESH) {
            offset = 0;
        } else if (MODE == IBOSConst.MODE_LOAD) {
            offset += limit;
        } else return;
        // Captured so the response can be matched to the request that produced it, even if a later
        // refresh or load has changed the fields in the meantime.
        final int reqMode = MODE;
        final int reqOffset = offset;
        IBOSApi.getFieldworkList(mContext,
                "createtime",
                null,
                uid,
                "1",
                offset + "",
                limit + "",
                new RespListener<List<FwListData>>() {
                    @Override
                    public void onResponse(int responseCode, List<FwListData> list) {
                        dismissOpDialog();
                        // A load whose offset no longer matches has been overtaken. For example, a
                        // load for offset 5 may return after a pull has reset offset to 0. Its
                        // rows are dropped and only the footer's loading state is closed.
                        if (reqMode == IBOSConst.MODE_LOAD && reqOffset != offset) {
                            mloadMoreListView.onLoadComplete();
                            return;
                        }
                        if (responseCode == IBOSConst.CODE_SUCCESS) {
                            if (reqMode == IBOSConst.MODE_REFRESH) {
                                // A page shorter than limit means there are no further records: 3
                                // rows with limit 5 disables load-more.
                                if (list.size() < limit) {
                                    mloadMoreListView.setHaveMoreData(false);
                                }
                                fwList.clear();
                                fwList.addAll(list);
                                adp.notifyDataSetChanged();
                                mRefreshAndLoadMoreView.setRefreshing(false);
                            } else if (reqMode == IBOSConst.MODE_LOAD) {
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
                            if (reqMode == IBOSConst.MODE_LOAD) {
                                // Rolls back the page advance so the next load retries the same
                                // offset, for example 10 back to 5.
                                offset -= limit;
                            }
                            mRefreshAndLoadMoreView.setRefreshing(false);
                            mloadMoreListView.setLayoutVisible(false);
                        }
                    }
                }
        );
    }


    /**
     * 显示列表
     */
    private void ShowAdp() {
        adp = new FieldWorkAdp(mContext);
        // The adapter reads fwList directly, so later edits to the list only need
        // notifyDataSetChanged.
        adp.setList(fwList);
        adp.setType("other");
        mloadMoreListView.setAdapter(adp);
    }

    /**
     * 注册广播
     */
    private void registerBroadCast() {
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("refreshFieldworkData");
        boardCaseIntent.addAction("deleteFieldworkData");
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            String fwid = intent.getStringExtra("fwid");
            // Finds the record named by the fwid extra in the current list. A result of -1 means
            // the record isn't shown here, and the broadcast is ignored.
            final int position = FieldWorkTools.getFieldworkPosition(fwList, fwid);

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

    private void refreshData(final int position) {
        // Requests exactly one record, at offset position, with the same sort and filters as the
        // list. While the server order is unchanged, that record is the one in this slot, and it
        // is swapped in place.
        IBOSApi.getFieldworkList(mContext, "createtime", null, uid, "1", String.valueOf(position), "1", new RespListener<List<FwListData>>() {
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
        // Stops any playback the adapter started and unregisters the receiver added in onCreate,
        // so no broadcasts reach the activity after it is destroyed.
        adp.stopPlayer();
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
