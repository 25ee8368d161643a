/*
 * Shows a grid of the user's personal application modules and opens the matching screen when one
 * is tapped. The first time the view is created, it inflates and binds the layout, builds the
 * handler, and loads modules from AppService on a background thread. The result comes back through
 * the handler on the main thread, which keeps the full list and filters it by hidden flags stored
 * in shared preferences. A broadcast receiver registered in onCreate asks the handler to filter
 * again when a "Personal" status change is announced. The root view is cached and reused each time
 * the view is recreated.
 */
package cn.obvizo.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.ui.activity.AppSettingAty;
import cn.obvizo.ui.activity.WebViewAty;
import cn.obvizo.ui.activity.card.BusinessCardAty;
import cn.obvizo.ui.activity.contact.PhoneBookAty;
import cn.obvizo.ui.activity.fieldwork.FieldworkMainAty;
import cn.obvizo.ui.activity.note.NoteAty;
import cn.obvizo.ui.widget.adapter.ApplyAdp;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class PerApplyFgt extends BaseFgt {

    /**
     * Cached across onCreateView calls, so inflation, binding and loading happen only once per
     * fragment instance.
     */
    private View root;

    @Bind(R.id.gridApply)
    GridView gridView;

    /**
     * The adapter and openPage both read the same perList instance. updateApp clears and refills
     * it in place instead of replacing it.
     */
    private ApplyAdp perAdp = null;
    private List<Module> perList = null;
    //应用总列表
    private List<Module> mListTotal;

    private PerAppBroadcastReceiver receiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        fgtManager = mActivity.getSupportFragmentManager();

        if (root == null) {
            root = inflater.inflate(R.layout.fgt_apply, container, false);
            ButterKnife.bind(this, root);

            // The handler must exist before initData starts the thread that posts results to it.
            initHandler();
            initData();
            bindEvent();
        } else {
            // A cached root can still be attached to the previous container, and Android rejects
            // adding a view that already has a parent, so it is detached first.
            ViewGroup viewGroup = (ViewGroup) root.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(root);
            }
        }
        return root;
    }

    public void initData() {
        // The adapter gets the empty list right away, so the grid starts empty until the handler
        // fills it.
        perList = new ArrayList<>();
        perAdp = new ApplyAdp(mActivity);
        perAdp.setList(perList);
        gridView.setAdapter(perAdp);

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The result goes to the handler as what 0 with the
                // list, or as what -1 when it is null or empty.
                List<Module> modules = AppService.getInstance().getModules("0");
                if (modules != null && !modules.isEmpty()) {
                    handler.obtainMessage(0, modules).sendToTarget();
                } else {
                    handler.obtainMessage(-1).sendToTarget();
                }
            }
        }).start();
    }

    public void bindEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id) {
                // The position indexes perList, the filtered visible list, not the full module
                // list.
                openPage(mPosition, perList);
            }
        });
    }

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        List<Module> perModules = (List<Module>) msg.obj;
                        if (perModules != null) {
                            // A fresh list replaces any earlier total, so a repeated load does not
                            // append duplicates.
                            mListTotal = new ArrayList<>();
                            mListTotal.clear();
                            mListTotal.addAll(perModules);
                            updateApp();
                        }
                        break;
                    // A status broadcast filters the already loaded mListTotal again without
                    // fetching modules.
                    case IBOSConst.APP_STATUS_UPDATE:
                        updateApp();
                        break;
                    case -1:
                        Tools.openToastShort(mActivity, "没有应用信息");
                        break;
                    default:
                        break;
                }
                // Returning false lets Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    public void openPage(int mPosition, List<Module> mPerList) {
        // A position equal to the size is allowed and opens app settings, while larger positions
        // are ignored. For example, with 3 visible modules, position 3 opens AppSettingAty and
        // position 4 does nothing.
        if (mPerList == null || mPosition > mPerList.size()) {
            return;
        }
        if (mPosition == mPerList.size()) {
            bundle = new Bundle();
            bundle.putInt("key_personal_setting", 10);
            Tools.changeActivity(mActivity, AppSettingAty.class, bundle);
        } else {
            Module module = mPerList.get(mPosition);
            String title = module.getName();
            // Routing compares the module's display name with fixed titles. Any name that matches
            // none of them falls through to the web view.
            if (title.equals("名片")) {
                // 创建名片
                bundle = new Bundle();
                // The card screen gets the logged-in user's mobile number from the app-wide user
                // object.
                bundle.putString("mobile", IBOSApp.user.userinfo.userMobile);
                Tools.changeActivity(mActivity, BusinessCardAty.class, bundle);
            } else if (title.equals("外勤")) {
                // 外勤
                startActivity(new Intent(mActivity, FieldworkMainAty.class));
            } else if (title.equals("便签")) {
                // 便签
                startActivity(new Intent(mActivity, NoteAty.class));
            } else if (title.equals("群友通讯录")) {
                Tools.changeActivity(mActivity, PhoneBookAty.class);
            } else if (title.equals("文件柜")) {
                Toast.makeText(getActivity(), "文件柜正在开发中", Toast.LENGTH_SHORT).show();
            } else {
                // Generic modules open in WebViewAty, using the module's URL and name as extras.
                Intent intent = new Intent(mActivity, WebViewAty.class);
                intent.putExtra("url", module.getUrl());
                intent.putExtra("title", module.getName());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * 更新应用状态
     */
    private void updateApp() {
        // Rebuilds the visible list from mListTotal in place and then notifies the adapter, even
        // when the total is empty, so the grid is cleared.
        perList.clear();
        if (mListTotal != null && mListTotal.size() > 0) {
            for (int i = 0; i < mListTotal.size(); i++) {
                // Each flag is keyed by the module's appid under "perAppStatus" and defaults to
                // false. A module is hidden only when its stored flag is true. For example, if
                // modules 11, 12 and 13 exist and only 12 is flagged true, perList becomes 11 and
                // 13.
                Boolean appStatus = (Boolean) SharedPreferencesUtil.getParam(mActivity, "perAppStatus",
                        "" + mListTotal.get(i).getAppid(), false);
                if (!appStatus) {
                    perList.add(mListTotal.get(i));
                }
            }
        }
        perAdp.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives as long as
        // the fragment instance, not the view.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_app_status");
        receiver = new PerAppBroadcastReceiver();
        getActivity().registerReceiver(receiver, filter);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unbinding happens in onDestroy rather than onDestroyView because the bound root view is
        // reused across view recreations.
        ButterKnife.unbind(this);
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * 接收个人应用状态变化的广播
     */
    private class PerAppBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String msg = intent.getStringExtra("msg");
                // Only broadcasts whose msg extra is exactly "Personal" trigger an update, and it
                // is posted through the handler instead of calling updateApp directly.
                if (msg != null && msg.equals("Personal")) {
                    handler.sendEmptyMessage(IBOSConst.APP_STATUS_UPDATE);
                }
            }
        }
    }

}
