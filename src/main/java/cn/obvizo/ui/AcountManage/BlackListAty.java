/*
 * Blacklist screen: it asks the RongIM client for the ids of blocked users, fetches their profile
 * details through IBOSApi.userBaseInfo, and lists them with a per-row action that removes a user
 * from the blacklist. Control passes from the Rong callback to the handler (message 1301), which
 * starts the profile request; that response appends to kuList, the same list the adapter renders.
 * onCreate must build the list, the adapter and the handler before getBlackList runs, because the
 * callbacks use all three. The "no entries" hint is shown when the blacklist is empty or when the
 * last entry is removed.
 */
package cn.obvizo.ui.AcountManage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.library.bo.UserInfoBase;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.adapter.CommonAdapter;
import cn.obvizo.ui.adapter.ViewHolder;
import cn.obvizo.ui.widget.NeverScrollListView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.aty_blacklist)
public class BlackListAty extends BaseAty {

    /**
     * Backing list shared with the adapter; add to or remove from it only in place, then call
     * notifyDataSetChanged.
     */
    private List<UserInfoBase> kuList;
    private BlackListAdapter adapter;
    @ViewInject(R.id.txt_hintNoMsg)
    private TextView noMsg;
    @ViewInject(R.id.listView_blackList)
    private NeverScrollListView listView;

    /**
     * Blocked user ids; replaced by a fixed-size view of the array returned by Rong.
     */
    private List<String> uids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initHandler();
        getBlackList();
    }

    /**
     * 描述 取默认数据
     */

    private void initData() {
        setTitleCustomer(true, false, "账号管理", "黑名单", null, null);
        kuList = new ArrayList<UserInfoBase>();
        uids = new ArrayList<String>();
        adapter = new BlackListAdapter(this, kuList, R.layout.blacklist_item);
        listView.setAdapter(adapter);
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case 1301:
                        // The list's toString gives a bracketed, comma-separated string, e.g. ids
                        // "12" and "34" become "[12, 34]", which is the form passed as the uids
                        // argument.
                        getBackListInfo(uids.toString());
                        break;

                    case 1302:
                        adapter.notifyDataSetChanged();
                        break;

                }
                // Falls through to the default handling after each message, whether or not it was
                // matched.
                super.handleMessage(msg);
            }
        };

    }

    private void getBlackList() {
        RongIM.getInstance().getRongIMClient().getBlacklist(new RongIMClient.GetBlacklistCallback() {

            @Override
            public void onSuccess(String[] result) {
                // A null or empty result shows the hint and sends no profile request, so the list
                // stays empty.
                if (result != null && result.length > 0) {
                    uids = Arrays.asList(result);
                    handler.sendEmptyMessage(1301);
                } else {
                    noMsg.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // On error only a toast is shown; the hint stays hidden.
                Tools.openToastShort(BlackListAty.this, "获取黑名单信息失败");
            }
        });
    }

    /**
     * 将uid移除黑名单
     */
    private void removeBackUser(String uid, final int position) {
        // The position is captured when the row is bound and used to remove the same row once Rong
        // confirms the removal.
        RongIM.getInstance().getRongIMClient().removeFromBlacklist(uid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // Removal happens only after the server confirms; if the list becomes empty, the
                // hint is shown.
                kuList.remove(position);
                if (kuList.size() == 0) {
                    noMsg.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                Tools.openToastShort(getApplicationContext(), "移除黑名单成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Tools.openToastShort(getApplicationContext(), "移除黑名单失败");
            }
        });
    }

    /**
     * 描述 :获取用户信息
     */
    private void getBackListInfo(String uids) {

        // One request fetches the profiles for all blocked ids at once.
        IBOSApi.userBaseInfo(this, uids, new RespListener<List<UserInfoBase>>() {

            @Override
            public void onResponse(int responseCode, List<UserInfoBase> list) {
                if (responseCode == 0) {
                    // Results are appended rather than replacing the list, so the list has to
                    // start empty, as it does in onCreate.
                    kuList.addAll(list);
                    adapter.notifyDataSetChanged();
                } else {
                    Tools.openToastShort(BlackListAty.this, "获取黑名单信息失败");
                }

            }

        });

    }

    /**
     * Binds each UserInfoBase to a row showing name, avatar, divider and a remove button.
     */
    public class BlackListAdapter extends CommonAdapter<UserInfoBase> {

        public BlackListAdapter(Context context,
                                List<UserInfoBase> mDatas, int resLayoutId) {
            super(context, mDatas, resLayoutId);

        }

        @Override
        public void convert(ViewHolder holder, final UserInfoBase obj) {
            // The row position decides the divider: the last row (index kuList.size() - 1) hides
            // it, e.g. with 3 entries only position 2 hides it.
            final int position = holder.getPosition();
            holder.setText(R.id.img_appTitle, obj.getRealname());
            ImageView img = holder.getView(R.id.imgMsgIcon);
            // Falls back to the default avatar image if no avatar is set.
            LoadImageUtil.displayImage(obj.getAvatar(), img,
                    R.drawable.ic_avatar_default);
            View view = holder.getView(R.id.line);

            if (position == kuList.size() - 1) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            holder.getView(R.id.txt_appStatus).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The uid is read again from kuList at that position and concatenated
                            // with "" to make a String for the Rong call.
                            removeBackUser(kuList.get(position).getUid() + "", position);
                        }
                    }
            );
        }
    }
}
