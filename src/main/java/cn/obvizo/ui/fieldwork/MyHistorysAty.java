/*
 * Shows a paged list of field-work records, requested with a null user id, with pull-to-refresh,
 * load-more and a header row that opens FieldworkOthersAty. The refresh gesture, the load-more
 * gesture, onCreate and onResume all end in getListData, which reads and updates the shared MODE,
 * offset and limit fields. Results go into fwList in place, and because the adapter holds that
 * same list, notifying it redraws the rows. A refresh (MODE 1) replaces the list from offset 0,
 * and a load-more (MODE 2) appends the next page of limit rows.
 */
package cn.obvizo.ui.fieldwork;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.fieldwork.adapter.FieldWorkAdp;
import cn.obvizo.ui.fieldwork.entity.FwListData;
import cn.obvizo.ui.widget.LoadMoreListView;
import cn.obvizo.ui.widget.RefreshAndLoadMoreView;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.fw_my_historys_aty)
public class MyHistorysAty extends BaseAty {

    @ViewInject(R.id.add_list)
    private RefreshAndLoadMoreView mRefreshAndLoadMoreView;
    @ViewInject(R.id.his_list)
    private LoadMoreListView mloadMoreListView;
    private FieldWorkAdp adp;
    private RelativeLayout tocolleague;

    /**
     * Chooses what the next getListData does: 1 reloads the first page and 2 fetches the next one;
     * any other value makes it return without sending a request.
     */
    private int MODE = 1;
    private int offset = 0;
    /**
     * Page size; a page that comes back with fewer than 5 rows is taken to mean there is no more
     * data.
     */
    private int limit = 5;
    /**
     * Handed to the adapter in ShowAdp and only ever cleared and appended, never replaced, so the
     * adapter keeps seeing the current rows.
     */
    private List<FwListData> fwList = new ArrayList<FwListData>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        // initView must run before Refresh because the response handler calls
        // adp.notifyDataSetChanged, and adp is only created in initView through ShowAdp.
        initView();
        Refresh();
    }

    private void initTitle() {
        setTitleCustomer(true,false,null,"历史外勤",null,0);
        setOnClickLeft(new OnClickLeft() {
            @Override
            public void onClickLeft() {
                onBackPressed();
            }
        });
    }

    private void initView() {

        mRefreshAndLoadMoreView.setLoadMoreListView(mloadMoreListView);
        mloadMoreListView.setRefreshAndLoadMoreView(mRefreshAndLoadMoreView);
        // Setting MODE 1 makes getListData reset offset to 0; re-enabling load-more afterwards
        // clears any earlier end-of-data state.
        mRefreshAndLoadMoreView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyHistorysAty.this.MODE = 1;
                //滑动刷新
                getListData();
                //将加载更多设置为可显示状态
                mloadMoreListView.setHaveMoreData(true);
            }
        });
        // Setting MODE 2 makes getListData advance offset by limit before it sends the request.
        mloadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //加载更多
                MyHistorysAty.this.MODE = 2;
                getListData();
            }
        });

        //外勤模块头
        LinearLayout hearderViewLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.fw_to_others,null);
        // The header is added before ShowAdp sets the adapter, since older ListView versions only
        // accept headers added before setAdapter.
        mloadMoreListView.addHeaderView(hearderViewLayout);

        ToOthers();


        ShowAdp();
    }

    /**
     * Called from onCreate and again from onResume, which always follows it, so the first page is
     * requested twice on start.
     */
    private void Refresh() {
        //第一次进来，默认刷新，显示最新
        MODE = 1;
        offset = 0;
        mloadMoreListView.setHaveMoreData(true);
        getListData();
    }


    /**
     * The offset is moved when the request is sent and moved back if a load-more fails. With limit 5, three
     * load-mores ask for offsets 5, 10 and 15.
     */
    private void getListData(){

        if (MODE == 1) {
            offset = 0;
        } else if (MODE == 2) {
            offset = offset + limit;
        }else{
            return;
        }
        // These copies let the callback tell which request it answers, because a newer refresh or
        // load-more may change MODE and offset while this one is in flight.
        final int reqMode = MODE;
        final int reqOffset = offset;

        // The fourth argument is null here, where OtherHistoryAty passes the viewed user's id;
        // offset and limit are sent as strings.
        IBOSApi.getFieldworkList(mContext, "createtime", null, null, "1", offset + "", limit + "", new RespListener<List<FwListData>>() {
            @Override
            public void onResponse(int responseCode, List<FwListData> result) {

                dismissOpDialog();
                // A load-more overtaken by a refresh is dropped.
                if (reqMode == 2 && reqOffset != offset) {
                    mloadMoreListView.onLoadComplete();
                    return;
                }

                if(responseCode == 0){
                    // The mode is the one in force when the request was sent.
                    if (reqMode == 1) {  //滑动刷新
                        //刷新始终显示，加载更多隐藏
                        if (result.size() < limit) {//没有更多数据了
                            mloadMoreListView.setHaveMoreData(false);
                        }

                        // A refresh replaces everything shown: with 12 rows loaded, a refresh
                        // returning 5 leaves just those 5, and load-more stays enabled since 5 is
                        // not below limit.
                        fwList.clear();
                        fwList.addAll(result);
                        adp.notifyDataSetChanged();
                        //刷新结束
                        mRefreshAndLoadMoreView.setRefreshing(false);

                    }else if (reqMode == 2) { //加载更多
                        //刷新隐藏，加载更多显示
                        if(result.size()<limit){//没有更多数据了
                            mloadMoreListView.setHaveMoreData(false);
                        }else{
                            mloadMoreListView.setHaveMoreData(true);
                        }

                        // Appended rows follow the current ones, so a page at offset 10 adds rows
                        // 11 to 15.
                        mloadMoreListView.onLoadComplete();
                        fwList.addAll(result);
                        adp.notifyDataSetChanged();
                    }
                }else{
                    Tools.openToastLong(mContext, "获取数据失败,请重试");
                    // The equality check keeps a newer request's offset from being rolled back;
                    // for example, a failure at offset 10 leaves 5, so the next load-more asks for
                    // 10 again.
                    if (reqMode == 2 && offset == reqOffset) {
                        offset = reqOffset - limit;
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
        // The adapter receives fwList itself, so changes made in getListData show after
        // notifyDataSetChanged.
        adp = new FieldWorkAdp(mContext);
        adp.setList(fwList);
        adp.setType("history");
        mloadMoreListView.setAdapter(adp);
    }


    private void ToOthers (){
        tocolleague = (RelativeLayout) findViewById(R.id.fw_tocolleague);
        tocolleague.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Tools.changeActivity(mContext, FieldworkOthersAty.class);
            }
        });
    }



    @Override
    public void onResume() {

        // Each return to the screen reloads the first page, dropping any pages added by load-more.
        Refresh();

        super.onResume();
    }
}
