/*
 * Shows the user's phone-book groups, reading the local store first and then refreshing from the
 * server. onCreate binds views, registers a broadcast receiver and builds the adapter over the
 * shared groups list, then calls findPbGroupsByDb. With no stored groups that method fetches from
 * the server through getPbGroupsList; otherwise it renders the stored ones and calls updateGroups
 * to merge the server list into the store. Both server paths end by sending message 3, so initView
 * rebuilds the created/joined split on the handler's thread and setAdp hands the merged list to
 * the adapter. CHACHE decides whether initView asks for the pending approval count, and broadcasts
 * from the approval screen lower that count or rerun the update.
 */
package cn.obvizo.ui.activity.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.bo.PbGroups;
import cn.obvizo.library.service.PhoneBookService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.adapter.PhoneBookAdp;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import com.jakewharton.rxbinding.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class PhoneBookAty extends SwipeBackAty{

    @Bind(R.id.pb_list)
    ListView list;

    @Bind(R.id.pb_have_date)
    LinearLayout ly_havedate;

    @Bind(R.id.pb_create)
    RelativeLayout ly_create;

    @Bind(R.id.pb_no_date)
    LinearLayout ly_no_data;

    @Bind(R.id.ly_search)
    LinearLayout ly_search;

    @Bind(R.id.tv_search)
    TextView txtGroupNum;

    /**
     * Request code passed when starting CreatePhonebookAty, from either the header row or the
     * title-bar add button.
     */
    private final int REQUESTCODE = 55;


    /**
     * Backing list shared with the adapter and with both network callbacks; it is cleared and
     * refilled in place because this instance is the one handed to PbAdp.setList in initData.
     */
    private List<PbGroups> groups=new ArrayList<>();
    private List<PbGroups> listAll;  //我创建的群组
    private List<PbGroups> listAdd;  //我加入的群组
    private PhoneBookAdp PbAdp=null;  //群组适配器
    private int applyNum;  //需要审批的用户数量
    /**
     * When true, initView skips the approval-count request and treats the count as zero; it is set
     * before stored data is rendered and cleared once updateGroups gets a successful server reply.
     */
    private boolean CHACHE;   //true为获取缓存



    /**
     * Created on the activity's thread, so messages sent from TaskExecutor work run initView back
     * on the thread that may touch views. What 1 asks for a cached render plus refresh, 2 a full
     * server fetch, 3 only a re-render of groups.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1: //列表更新
                    CHACHE=true;  //不需要获取审核人数
                    initView();
                    updateGroups();
                    break;
                case 2:
                    getPbGroupsList();  //获取群列表
                    break;
                case 3:   //设置适配器
                    initView();
                    break;

            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_phone_book);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerBroadCast();
        initData();
        // Must follow initData, which creates PbAdp; the render path below can reach setAdp, which
        // dereferences PbAdp.
        findPbGroupsByDb();

        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap starts CreatePhonebookAty once.
        RxView.clicks(findViewById(R.id.pb_create)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Tools.changeActivityForResult(PhoneBookAty.this, CreatePhonebookAty.class, null, REQUESTCODE);
            }
        });
    }

    /**
     * 优先读取用户数据库数据
     */
    private void findPbGroupsByDb(){
        // The dialog opened here is closed by whichever path finishes: initView with no groups,
        // setAdp, or an error branch of a network callback.
        showWaitingDialog(this);
        List<PbGroups> pbGroups = PhoneBookService.getPbGroupList();
        // Null and empty are treated alike: either way the list is fetched fresh from the server.
        if(pbGroups == null || pbGroups.size() == 0){
            //若无数据，从服务器重新获取
            getPbGroupsList();
        }else {
            //有则读取缓存并刷新数据
            groups.addAll(pbGroups);
            CHACHE = true; //不需要重新获取审核人数
            initView();
            // The stored list is drawn first, then the server copy is merged in and drawn again.
            updateGroups();
        }
    }

    private void initData() {
        txtGroupNum.setText("搜索群组");
        setTitleCustomer(true,true,"","花名册","",R.drawable.ic_add);
        RxView.clicks(findViewById(R.id.txtRight)).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Tools.changeActivityForResult(PhoneBookAty.this, CreatePhonebookAty.class, null, REQUESTCODE);
            }
        });

        PbAdp=new PhoneBookAdp(this);
        // The adapter starts with the same groups instance the load paths refill; setAdp later
        // swaps in the merged listAll.
        PbAdp.setList(groups);
        list.setAdapter(PbAdp);
    }

    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 向网络获取需要审批的用户数量
     */
    private void getApplyNum(){
        // Both outcomes call setAdp, so the list is shown even when the count request fails;
        // applyNum then keeps its earlier value.
        IBOSApi.getPbNumber(mContext, new RespListener<Integer>() {

            @Override
            public void onResponse(int responseCode, Integer newapply) {
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    applyNum = newapply;
                    setAdp();
                } else {
                    setAdp();
                }
            }
        });
    }


    /**
     * 向服务器请求群列表
     */
    private void getPbGroupsList(){
        IBOSApi.getPbList(mContext, new RespListener<List<PbGroups>>(){
            @Override
            public void onResponse(int responseCode, List<PbGroups> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) { // 成功
                    // Clear and refill in place so the adapter's reference to groups stays valid.
                    groups.clear();
                    groups.addAll(list);
                    // A non-empty reply is saved through PhoneBookService inside a TaskExecutor
                    // task before message 3 re-renders; an empty reply only closes the dialog and
                    // leaves the views as they were.
                    if(groups != null && groups.size() > 0){
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                PhoneBookService.savePbGroups(groups);  //对群组列表进行数据持久化
                                handler.sendEmptyMessage(3);
                            }
                        });
                    }else {
                        dismissOpDialog();
                    }
                }else{
                    dismissOpDialog();
                    Tools.openToastLong(mContext,"获取列表失败,请重试");
                }
            }
        });
    }

    /**
     * 更新列表(更新数据库)
     */
    private void updateGroups(){
        // Unlike getPbGroupsList, the reply is not copied into groups directly: it is merged by
        // PhoneBookService.checkUpdateMember and the stored list is read back, so the view shows
        // what the database holds after the merge.
        IBOSApi.getPbList(mContext, new RespListener<List<PbGroups>>(){
            @Override
            public void onResponse(int responseCode, final List<PbGroups> list) {
                if (responseCode == IBOSConst.CODE_SUCCESS) { // 成功
                    // Clearing CHACHE makes the next initView request the approval count, since
                    // the data now comes from the server.
                    CHACHE=false;
                    if(list.size() > 0){
                        TaskExecutor.executeTask(new Runnable() {
                            @Override
                            public void run() {
                                PhoneBookService.checkUpdateMember(list);
                                final List<PbGroups> stored = PhoneBookService.getPbGroupList();
                                // The refill is posted to the handler and message 3 is queued
                                // after it on the same handler, so the render runs only after
                                // groups holds the stored list.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        groups.clear();
                                        groups.addAll(stored);
                                    }
                                });
                                dismissOpDialog();
                                handler.sendEmptyMessage(3);
                            }
                        });
                    }else {
                        dismissOpDialog();
                    }
                }else{
                    dismissOpDialog();
                    Tools.openToastLong(mContext,"更新列表失败");
                }
            }
        });
    }

    /**
     * Splits groups into listAll (entries whose iscreator is "1") and listAdd, and sums each
     * entry's total into the count shown in the search bar; totals "3" and "5" give 共8位群友.
     */
    private void initView(){
        if(groups.size()==0){
            ly_havedate.setVisibility(View.GONE);
            ly_no_data.setVisibility(View.VISIBLE);
            dismissOpDialog();
        }else{
            ly_havedate.setVisibility(View.VISIBLE);
            ly_no_data.setVisibility(View.GONE);

            int groupsMember = 0; //群里总人数
            listAll = new ArrayList<>();
            listAdd = new ArrayList<>();

            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getIscreator().equals("1")) {   //我创建的群
                    listAll.add(groups.get(i));
                } else {    //我加入的群
                    listAdd.add(groups.get(i));
                }
                groupsMember = groupsMember + Integer.parseInt(groups.get(i).getTotal());
            }
            txtGroupNum.setText("共"+ groupsMember + "位群友");
            // The count is requested only when the user created at least one group and the data
            // did not come from the cache path; otherwise the count is zeroed and the list is
            // shown at once.
            if(ObjectUtil.isNotEmpty(listAll)&&listAll.size()>0&&!CHACHE){
                getApplyNum();  //若我创建了群组，需要去查看是否有需要审批的成员
            }else{
                applyNum=0;
                setAdp();
            }
        }
    }

    /**
     * 合并群组列表，并适配
     */
    private void  setAdp(){
        // Both counts are read before the merge below; afterwards listAll holds created groups
        // first, then joined ones.
        PbAdp.setCreateGroupNum(listAll.size());
        PbAdp.setJoinGroupNum(listAdd.size());

        // Appends into listAll itself, so setAdp runs once per initView; a second call would add
        // the joined groups again.
        listAll.addAll(listAdd);
        // A zero count leaves the adapter's apply state as it was rather than clearing it.
        if(applyNum!=0){
            PbAdp.setApply(true, applyNum);
        }

        PbAdp.setList(listAll);
        dismissOpDialog();
    }

    //查询群组
    @OnClick(R.id.ly_search)
    public void clickEvent(View view){
        Bundle b;
        switch (view.getId()){
            case R.id.ly_search:
                b = new Bundle();
                b.putString("type", "Groups");
                Tools.changeActivity(this, SearchPbAty.class, b);
                break;
            default:
                break;
        }
    }


    /**
     * Either approval action lowers applyNum by one; at zero or below it is pinned to 0 and the
     * adapter's apply flag is turned off. With applyNum 2, one action leaves 1 with the flag on, a
     * second leaves 0 with it off.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 同意或拒绝
            if ("action_apply_agree_phonebook".equals(action) || "action_apply_refuse_phonebook".equals(action)) {
                applyNum--;
                if (applyNum > 0) {
                    PbAdp.setApply(true, applyNum);
                    PbAdp.notifyDataSetChanged();
                } else {
                    applyNum = 0;
                    PbAdp.setApply(false, applyNum);
                    PbAdp.notifyDataSetChanged();
                }
                // 花名册更新
            } else if ("action_update_phonebook".equals(action)) {
                // A roster-change broadcast reruns the server merge without opening the waiting
                // dialog.
                updateGroups();
            }
        }
    };



    private void registerBroadCast() {
        // These action strings must match the ones sendAudit broadcasts in PhoneBookFriendsAty, or
        // the pending count will not change.
        IntentFilter boardCaseIntent = new IntentFilter();
        boardCaseIntent.addAction("action_apply_refuse_phonebook");// 拒绝申请
        boardCaseIntent.addAction("action_apply_agree_phonebook"); // 同意
        boardCaseIntent.addAction("action_update_phonebook"); // 花名册
        registerReceiver(broadcastReceiver, boardCaseIntent);
    }

}
