/*
 * Shows the user's blocked contacts and lets each one be unblocked. On creation the empty list and
 * adapter are wired up, then the blocked ids are fetched from the RongIM client. A non-empty
 * result is stored and passed through the handler to a profile lookup, whose users are appended to
 * kuList and shown through the adapter. Tapping a row's status view removes that user from the
 * RongIM blacklist and, on success, from kuList, revealing the empty hint when no users remain.
 */
package cn.obvizo.ui.activity.account;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.NeverScrollListView;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BlackListAty extends BaseAty {

    /**
     * Backing list shared with the adapter; it is changed in place and never replaced, so
     * notifyDataSetChanged sees every change.
     */
    private List<UserInfoBase> kuList;
    private BlackListAdapter adapter;
    /**
     * Blocked user ids from the last fetch; starts empty and is replaced by a list view of the
     * fetched array.
     */
    private List<String> uids;
    @Bind(R.id.listView_blackList)
    NeverScrollListView listView;
    @Bind(R.id.txt_hintNoMsg)
    TextView noMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_blacklist);
        ButterKnife.bind(this);
        // initData must run first, because the handler and the fetch callbacks use the kuList,
        // uids and adapter it creates.
        initData();
        initHandler();
        getBlackList();
    }

    private void initData() {
        setTitleCustomer(true, false, "", "黑名单", null, 0);
        kuList = new ArrayList<UserInfoBase>();
        uids = new ArrayList<String>();
        adapter = new BlackListAdapter(this, kuList, R.layout.blacklist_item);
        listView.setAdapter(adapter);
    }

    private void initHandler() {
        // Assigns the inherited handler field, so the blacklist callback can hand the id list over
        // with BLACKUID_CODE.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case IBOSConst.BLACKUID_CODE:
                        // 请求黑名单信息
                        getBackListInfo(uids.toString());
                        break;

                    case IBOSConst.BLACKLIST_CODE:
                        adapter.notifyDataSetChanged();
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * 请求黑名单uid
     */
    private void getBlackList() {
        RongIM.getInstance().getRongIMClient().getBlacklist(new RongIMClient.GetBlacklistCallback() {

            @Override
            public void onSuccess(String[] strings) {
                // A null or empty array means nobody is blocked, so only the empty hint is shown
                // and no profile lookup runs.
                if (strings != null && strings.length > 0) {
                    uids = Arrays.asList(strings);
                    handler.sendEmptyMessage(IBOSConst.BLACKUID_CODE);
                } else {
                    noMsg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Tools.openToastShort(BlackListAty.this, "获取黑名单信息失败");
            }
        });
    }


    /**
     * 移除黑名单用户
     */
    private void removeBackUser(String uid, final int position) {
        io.rong.imkit.RongIM.getInstance().getRongIMClient().removeFromBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // position is the row index captured when the row was bound; removing it shifts
                // every later row down by one.
                kuList.remove(position);
                if (kuList.size() == 0) {
                    noMsg.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                Tools.showSuccessToast(BlackListAty.this, "操作成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Tools.showFailToast(BlackListAty.this, "操作失败");
            }
        });
    }

    /**
     * 通过uid拿到用户信息
     */
    private void getBackListInfo(String uids) {
        // Looks up profiles for the id string; on success the returned users are appended after
        // any rows already in kuList.
        IBOSApi.userBaseInfo(BlackListAty.this, uids, new RespListener<List<UserInfoBase>>() {
            @Override
            public void onResponse(int errorNo, List<UserInfoBase> list) {
                if (errorNo == IBOSConst.CODE_SUCCESS) {
                    BlackListAty.this.kuList.addAll(list);
                    BlackListAty.this.adapter.notifyDataSetChanged();
                } else {
                    Tools.openToastShort(BlackListAty.this, "获取黑名单信息失败");
                }
            }

        });
    }

    /**
     * Renders each blocked user with name and avatar, and wires the row's status view to unblock
     * that user.
     */
    public class BlackListAdapter extends CommonAdapter<UserInfoBase> {

        public BlackListAdapter(Context context, List<UserInfoBase> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder helper, final UserInfoBase obj) {
            final int position = helper.getPosition();
            helper.setText(R.id.img_appTitle, obj.getRealname());
            ImageView img = (ImageView) helper.getView(R.id.imgMsgIcon);
            LoadImageUtil.displayImage(obj.getAvatar(), img, R.drawable.ic_avatar_default);
            View view = helper.getView(R.id.line);
            // Hides the divider under the last row only; for example, with 3 users, row index 2
            // has no line.
            if (position == kuList.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

            View txt = helper.getView(R.id.txt_appStatus);
            txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Prefixing the uid with an empty string builds the String that the unblock
                    // call takes, whatever type getUid returns.
                    removeBackUser("" + kuList.get(position).getUid(), position);


                }
            });


        }
    }
}
