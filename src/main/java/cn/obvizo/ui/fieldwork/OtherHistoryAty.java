/*
 * Shows one user's field-work list, chosen by the "uid" extra, under a header filled from that
 * user's profile. getBundle reads the uid, and initView then wires the refresh and load-more
 * gestures, adds the header, creates the adapter and starts the profile request. The profile
 * callback wires the back button and header fields and then reloads the list. Paging uses the
 * shared MODE, offset and limit fields and the fwList the adapter holds, and every list request
 * carries the uid.
 */
package cn.obvizo.ui.fieldwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.User;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.adapter.FieldWorkAdp;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看某人的外勤页面
 */

@ContentView(R.layout.fw_other_list_aty)
public class OtherHistoryAty extends BaseAty{

    @ViewInject(R.id.add_list)
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @ViewInject(R.id.his_list)
    private LoadMoreListView mloadMoreListView;
    private FieldWorkAdp adp;
    private TextView txtback;

    /**
     * 1 means reload from the top and 2 means fetch the next page; any other value makes
     * getListData return with no request.
     */
    private int MODE = 1;
    private int offset = 0;
    private int limit = 5;
    /**
     * The adapter holds this same list object, so it is only cleared and appended.
     */
    private List<FwListData> fwList = new ArrayList<FwListData>();

    /**
     * Both the profile request and every list request use this id.
     */
    private String uid;
    private TextView txtCoInfoName;
    private TextView txtCoInfoJob;
    private ImageView imgCoInfoAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getBundle also builds the views and starts loading, so all setup happens from here.
        getBundle();
    }

    private void getBundle() {

        // The uid has to be read before initView, because the profile request started there and
        // every list request use it.
        uid = getIntent().getExtras().getString("uid");

        initView();
        Refresh();
    }

    private void initHeadView(){
        // Uses the signed-in account's token from IBOSApp.user; the header views are only looked
        // up once this answer arrives.
        IBOSApi.userInfo(OtherHistoryAty.this, IBOSApp.user.account.userToken, uid, new RespListener<User>() {
            @Override
            public void onResponse(int responseCode, User result) {
                // The back button is wired whether or not the user info loads.
                txtback = (TextView) findViewById(R.id.fs_head_back);
                txtback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        onBackPressed();
                    }
                });
                if (responseCode == 0) {
                    txtCoInfoName = (TextView) findViewById(R.id.fs_txtCoInfoName);
                    // An empty real name leaves the name view with whatever text the layout gave
                    // it.
                    if (!TextUtils.isEmpty(result.getRealname())) {
                        txtCoInfoName.setText(result.getRealname()); // 真实姓名
                    }
                    String avatarUrl = result.getAvatar(); // 头像
                    txtCoInfoJob = (TextView) findViewById(R.id.fs_txtCoInfoJob);
                    txtCoInfoJob.setText(result.getSignature()); // 签名
                    imgCoInfoAvatar = (ImageView) findViewById(R.id.fs_imgCoInfoAvatar);
                    LoadImageUtil.displayImage(avatarUrl,imgCoInfoAvatar,R.drawable.ic_avatar_default);

                } else {

                    Tools.openToastShort(mContext, "用户信息获取失败");
                }
                // The list is reloaded whether or not the profile loaded; together with getBundle
                // and onResume, the first page is requested three times on start.
                Refresh();
            }
        });
    }

    private void initView() {

        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        // Pull-to-refresh sets MODE 1 so getListData restarts at offset 0, then re-enables the
        // load-more footer.
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OtherHistoryAty.this.MODE = 1;
                //滑动刷新
                getListData();
                //将加载更多设置为可显示状态
                mloadMoreListView.setHaveMoreData(true);
            }
        });
        // Load-more sets MODE 2 so getListData moves offset forward one page.
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                OtherHistoryAty.this.MODE = 2;
                getListData();
            }
        });

        //外勤模块头
        LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(OtherHistoryAty.this)
                .inflate(R.layout.fw_share_head,null);
        // Added before ShowAdp sets the adapter, the order older ListView versions require for
        // headers.
        mloadMoreListView.addHeaderView(hearderViewLayout);

        ShowAdp();

        // Started after ShowAdp so that adp exists when the callback's Refresh leads to
        // notifyDataSetChanged.
        initHeadView();
    }

    private void Refresh() {
        //第一次进来，默认刷新，显示最新
        MODE = 1;
        // Resetting offset here is what drops a load-more still in flight: its reqOffset will no
        // longer match.
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }

    private void getListData(){

        if (MODE == 1) {
            offset = 0;
        } else if (MODE == 2) {
            offset = offset + limit;
        }else{
            return;
        }
        // These snapshots tie the callback to the request it answers, since MODE and offset may
        // change before it arrives.
        final int mode = MODE;
        final int reqOffset = offset;

        // Unlike MyHistorysAty's call, uid fills the fourth argument, so only this user's records
        // are returned.
        IBOSApi.getFieldworkList(mContext, "createtime", null, uid, "1", offset + "", limit + "", new RespListener<List<FwListData>>() {
            @Override
            public void onResponse(int responseCode, List<FwListData> result) {

                dismissOpDialog();
                // A load-more overtaken by a refresh is dropped.
                if (mode == 2 && reqOffset != offset) {
                    mloadMoreListView.onLoadComplete();
                    return;
                }

                if(responseCode == 0){
                    if (mode == 1) {  //滑动刷新
                        //刷新始终显示，加载更多隐藏
                        if (result.size() < limit) {//没有更多数据了
                            mloadMoreListView.setHaveMoreData(false);
                        }

                        // A refresh replaces the list, e.g. 15 rows shown and 3 returned leaves 3
                        // and turns load-more off.
                        fwList.clear();
                        fwList.addAll(result);
                        adp.notifyDataSetChanged();
                        //刷新结束
                        mRefreshAndLoadMoreView.setRefreshing(false);

                    }else if (mode == 2) { //加载更多
                        //刷新隐藏，加载更多显示
                        if(result.size() < limit){//没有更多数据了
                            mloadMoreListView.setHaveMoreData(false);
                        }else{
                            mloadMoreListView.setHaveMoreData(true);
                        }

                        mloadMoreListView.onLoadComplete();
                        // Appended after the current rows, e.g. offset 5 adds rows 6 to 10.
                        fwList.addAll(result);
                        adp.notifyDataSetChanged();
                    }
                }else{
                    Tools.openToastLong(mContext, "获取数据失败,请重试");
                    // In mode 2 offset still equals reqOffset here, as the check above returns
                    // otherwise, so stepping back one page makes the next load-more ask for the
                    // same rows: a failure at offset 10 leaves 5, then 10 is asked again.
                    if (mode == 2) {
                        offset -= limit;
                    }
                    mRefreshAndLoadMoreView.setRefreshing(false);
                    mloadMoreListView.setLayoutVisible(false);
                }
            }
        });
    }


    /**
     * 显示
     */
    private void ShowAdp() {
        adp = new FieldWorkAdp(mContext);
        adp.setList(fwList);
        // The adapter receives fwList itself, so later list changes appear after
        // notifyDataSetChanged.
        adp.setType("other");
        mloadMoreListView.setAdapter(adp);
    }

    @Override
    public void onResume() {

        // Every resume reloads the first page and drops pages added by load-more.
        Refresh();
        super.onResume();
    }

}
