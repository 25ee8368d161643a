/*
 * Shows a list of personal or company apps, each with a switch that hides or shows the app, and
 * stores those choices in shared preferences. The intent extras pick the mode: personal apps are
 * read from the local database on a new thread, and company apps from the database or, when none
 * are stored there, synced from the server. Database and sync results come back through the
 * handler, which fills moduleList, reloads the hidden ids through getHideData and refreshes the
 * adapter. Each switch change updates appIdList and the preferences, then sends an
 * action_app_status broadcast.
 */
package cn.obvizo.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.library.service.AppService;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 应用设置页面
 */
public class AppSettingAty extends SwipeBackAty{
    @Bind(R.id.listView)
    ListView listView;
    /**
     * App ids, as strings, whose switch is off, meaning the app is hidden; the adapter reads it to
     * set each switch and the listener adds or removes ids.
     */
    private List<String> appIdList;
    /**
     * Preferences file name: perAppStatus for personal mode, comAppStatus for company mode.
     */
    private String fileName;
    private boolean isPersonalApp;
    private String corpToken;
    /**
     * Size of moduleList before the getUnlineApp results are appended, so it is the index of the
     * first appended row, where the second header is drawn.
     */
    private int unlineAppPosition;
    private String corpId;
    private AppSettingAdp adp;
    /**
     * Hidden ids for the current company, stored as one set under corpId; it stays null in
     * personal mode, which is why the listener checks it before use.
     */
    private Set<String> set;
    private static final int WHAT_NO_COMPNAYAPP = 1;
    private static final int WHAT_HAS_COMPNAYAPP = 2;
    private List<Module> moduleList;
    private boolean noApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_appsetting);
        ButterKnife.bind(this);
        // Without extras no mode is chosen and the list stays without an adapter or data.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            initDatas();
        }
    }

    private void initDatas() {
        appIdList = new ArrayList<>();
        moduleList = new ArrayList<>();
        // The adapter keeps this same list, so later clear and addAll calls on moduleList followed
        // by notifyDataSetChanged redraw the rows.
        adp = new AppSettingAdp(this, moduleList, R.layout.app_setting_listview_item);
        listView.setAdapter(adp);
        String subTitle = "";

        if (bundle.containsKey("key_personal_setting")) {
            subTitle = "个人";
            isPersonalApp = true;
            fileName = "perAppStatus";
            // If the intent has both keys, personal mode wins because it is tested first.
            initPersonalData();
        } else if (bundle.containsKey("key_company_setting")) {
            set = new HashSet<>();
            isPersonalApp = false;
            fileName = "comAppStatus";
            corpToken = bundle.getString("corpToken");
            subTitle = bundle.getString("corpName");
            corpId = bundle.getString("corpId");
            // With no corpToken nothing is loaded and the company list stays empty.
            if (corpToken != null) {
                initCompanyData(corpToken);
            }
        }
        setTitleCustomer(true, false, "", "应用设置", subTitle, null, 0);
    }

    public void initPersonalData() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Module> modules = null;
                try {
                    // Personal apps are stored with range "0"; the query runs off the main thread,
                    // and a DbException leaves modules null.
                    modules = x.getDb(IBOSApp.getDaoConfig()).selector(Module.class).where("range", "=", "0")
                            .findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (modules != null) {
                    if (!modules.isEmpty()) {
                        // what 0 carries the list to the handler; a null or empty result sends -1,
                        // which only shows a toast.
                        handler.obtainMessage(0, modules).sendToTarget();
                    } else handler.obtainMessage(-1).sendToTarget();
                } else handler.obtainMessage(-1).sendToTarget();

            }
        }).start();


    }

    private void getUnlineApp() {

        IBOSApi.getUnlineApp(this, new RespListener<List<Module>>() {
            @Override
            public void onResponse(int resultCode, List<Module> unlineApps) {
                // Non-success codes are ignored silently; only a success with a null list shows
                // the failure toast.
                if (IBOSConst.CODE_SUCCESS == resultCode) {
                    if (unlineApps != null) {
                        // Appended after the personal apps, so their rows start at
                        // unlineAppPosition.
                        moduleList.addAll(unlineApps);
                        adp.notifyDataSetChanged();
                    } else {
                        Tools.openToastShort(AppSettingAty.this, "获取未上线应用失败");
                    }
                }
            }
        });
    }

    private void findCompanyAppbyDb() {
        TaskExecutor.executeTask(new Runnable() {

            @Override
            public void run() {
                List<Module> modules = null;
                try {
                    // Company apps are stored with range "1"; an empty or failed query sends
                    // WHAT_NO_COMPNAYAPP, which makes the handler sync from the server.
                    modules = x.getDb(IBOSApp.getDaoConfig()).selector(Module.class)
                            .where("range", "=", "1").findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                if (modules != null) {
                    if (!modules.isEmpty()) {
                        handler.obtainMessage(WHAT_HAS_COMPNAYAPP, modules).sendToTarget();
                    } else handler.sendEmptyMessage(WHAT_NO_COMPNAYAPP);
                } else handler.sendEmptyMessage(WHAT_NO_COMPNAYAPP);
            }

        });
    }

    public void initCompanyData(String corpToken) {

        // Only a non-null token that is not blank reads the database; a blank token just sets
        // noApp.
        if (corpToken != null && (corpToken == null || corpToken.trim().length() != 0)) {
            findCompanyAppbyDb();
        } else {
            noApp = true;
        }

    }

    private void getCompanyDatas(Message msg) {

        JSONObject data = Tools.getJsonData(msg, this);
        if (data != null) {
            // The JSON from Tools.getJsonData is converted into modules; a null result leaves the
            // current list untouched.
            List<Module> modules = AppService.getCompanyApps(data.toString());
            if (modules != null) {
                moduleList.clear();
                moduleList.addAll(modules);
                // Hidden ids must be loaded before the refresh so the switches draw in the right
                // state.
                getHideData();
                adp.notifyDataSetChanged();
            }
        } else {
            noApp = true;
        }
    }

    private class AppSettingAdp extends CommonAdapter<Module> {
        private List<Module> list;

        public AppSettingAdp(Context context, List<Module> datas, int layoutId) {
            super(context, datas, layoutId);
            list = datas;
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(ViewHolder viewHolder, final Module module) {
            // Rows are recycled, so every visibility below is reset before the row-specific cases
            // are applied.
            final int position = viewHolder.getPosition();
            viewHolder.setText(R.id.img_appTitle, module.getName());

            String avator = module.getLogo();
            ImageView avatorView = viewHolder.getView(R.id.img_appIcon);
            LoadImageUtil.displayImage(avator, avatorView, R.drawable.ic_avatar_default);

            LinearLayout head = viewHolder.getView(R.id.linearLayoutHead);
            final SwitchButton switchBtn = viewHolder.getView(R.id.switchBtnStatus);
            TextView desc = viewHolder.getView(R.id.txt_appDesc);
            TextView appDesc = viewHolder.getView(R.id.txt_appStatus);
            TextView txtHead = viewHolder.getView(R.id.txtHead);
            switchBtn.setVisibility(View.VISIBLE);
            desc.setVisibility(View.GONE);
            appDesc.setVisibility(View.GONE);
            head.setVisibility(View.GONE);
            // Row 0 carries the section header for the whole list.
            if (position == 0) {
                head.setVisibility(View.VISIBLE);
                txtHead.setText("显示与隐藏");
            }

            if (isPersonalApp) {
                String appStatus = module.getStatus();
                // In personal mode a row with a non-empty status shows its description and status
                // text instead of a switch.
                if (!TextUtils.isEmpty(appStatus)) {
                    switchBtn.setVisibility(View.GONE);
                    appDesc.setVisibility(View.VISIBLE);
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(module.getDesc());
                    if (position == unlineAppPosition) {
                        head.setVisibility(View.VISIBLE);
                        txtHead.setText("待添加应用");
                    }
                }
            }
            // Switches default to on (shown); ids in appIdList turn them off.
            switchBtn.setInitChecked(true);

            if (module.getAppid() != 0) {
                // Rows whose appid is 0 get no listener, so toggling them stores nothing.
                final String appid = module.getAppid() + "";
                if (appIdList.contains(appid)) {
                    switchBtn.setInitChecked(false);
                }

                switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Stored status is the inverse of the switch: true means hidden, matching
                        // how getHideData reads it back.
                        boolean status = !isChecked;
                        // Membership is toggled rather than set from isChecked, so the list and
                        // the switch stay in step only while each change fires exactly once.
                        if (!appIdList.contains(appid)) {
                            appIdList.add(appid);
                            if (set != null)
                                set.add(appid);
                        } else {
                            appIdList.remove(appid);
                            if (set != null)
                                set.remove(appid);
                        }

                        Intent intent = new Intent();
                        if (isPersonalApp) {
                            SharedPreferencesUtil.setParam(AppSettingAty.this, fileName, appid + "", status);
                            intent.putExtra("msg", "Personal");
                        } else {
                            // Company mode saves the whole hidden set under the corporation id,
                            // not one flag per app.
                            SharedPreferencesUtil.setParam(AppSettingAty.this, fileName, corpId, set);
                            intent.putExtra("msg", "Company");
                        }

                        intent.setAction("action_app_status");
                        sendBroadcast(intent);
                    }
                });
            } else {
                switchBtn.setOnCheckedChangeListener(null);
            }

            View line = viewHolder.getView(R.id.line);
            // The divider line is hidden on the last row only.
            if (position == list.size() - 1) {
                line.setVisibility(View.GONE);
            } else line.setVisibility(View.VISIBLE);
        }
    }

    private void getHideData() {

        if (isPersonalApp) {
            // Personal mode reads one boolean per app id, defaulting to false (shown); e.g. a
            // stored true for id 12 puts "12" into appIdList.
            for (int i = 0; i < moduleList.size(); i++) {
                String appId = "" + moduleList.get(i).getAppid();
                boolean status = (boolean) SharedPreferencesUtil.getParam(AppSettingAty.this, fileName, appId + "", false);
                if (status) {
                    appIdList.add(appId);
                }
            }
        } else {
            Set<String> defaultSet = new HashSet<>();
            // Company mode reads the saved set for corpId, or an empty set, and copies each id
            // into both appIdList and set.
            Set<String> appIdset = (Set<String>) SharedPreferencesUtil.getParam(AppSettingAty.this, fileName, corpId + "", defaultSet);
            for (String appId : appIdset) {
                appIdList.add(appId);
                set.add(appId);
            }
        }

    }

    /**
     * Created with the activity, so messages are handled on the main thread where the list and
     * adapter may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data;
            switch (msg.what) {
                // Reply to the syncCompanyApp request made for WHAT_NO_COMPNAYAPP; a message
                // without data shows a toast instead.
                case IBOSConst.SERVICE_CODE_SYNC_APP:
                    data = msg.getData();
                    if (data != null) {
                        getCompanyDatas(msg);
                    } else Tools.openToastShort(AppSettingAty.this, "没有企业应用信息");
                    break;
                case WHAT_NO_COMPNAYAPP:
                    // Nothing was stored locally, so the apps are requested from the server with
                    // this same handler as the reply target.
                    IBOSApi.syncCompanyApp(handler, corpToken, IBOSApp.user.account.userToken);
                    break;
                case WHAT_HAS_COMPNAYAPP:
                    moduleList.clear();
                    moduleList.addAll((List<Module>) msg.obj);
                    getHideData();
                    adp.notifyDataSetChanged();
                    break;
                case -1:
                    Tools.openToastShort(AppSettingAty.this, "没有应用信息");
                    break;
                case 0:
                    moduleList.clear();
                    List<Module> perModules = (List<Module>) msg.obj;
                    if (perModules != null) {
                        for (int i = 0; i < perModules.size(); i++) {
                            // Entries named 名片 are dropped; i is stepped back after each removal
                            // so the next element, shifted into slot i, is still checked. For [A,
                            // 名片, 名片, B] both middle entries go and [A, B] remains.
                            if (perModules.get(i).getName().equals("名片")) {
                                perModules.remove(i);
                                i--;
                            }
                        }
                    }
                    moduleList.addAll(perModules);
                    getHideData();
                    // Recorded before getUnlineApp appends more rows; with [A, B] left it is 2, so
                    // the first appended row gets the 待添加应用 header.
                    unlineAppPosition = moduleList.size();
                    adp.notifyDataSetChanged();
                    getUnlineApp();
                    break;
            }
        }

    };

}
