/*
 * Settings screen for member syncing of the organisation identified by the corptoken extra, with a
 * switch for automatic sync and a button that requests a sync now. Callers build the intent with
 * getSyncMemberSettingIntent. A known status sets the switch directly; otherwise the current value
 * is fetched from the server. Each change of the switch is sent to the server, saved to shared
 * preferences on success, and reverted on failure.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

/**
 * IBOS 办公门户成员同步设置：自动同步开关，立即同步
 */
public class SyncMemberSettingAty extends SwipeBackAty {

    /**
     * Extra key for the token that is passed to every API call here.
     */
    private static final String KEY_CORPTOKEN = "corptoken";
    /**
     * "1" 已开启自动同步，"0" 未开启，"-1" 还不知道
     */
    private static final String KEY_STATUS = "status";

    @Bind(R.id.sb_auto_sync)
    SwitchButton mSbAutoSync;
    @Bind(R.id.tv_sync_now)
    TextView mTvSyncNow;

    private String mCorptoken;

    /**
     * Builds the start intent. The status should be "1" or "0", or any other value to force a
     * server lookup.
     */
    public static Intent getSyncMemberSettingIntent(Context context, String corptoken, String status) {
        Intent intent = new Intent(context, SyncMemberSettingAty.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CORPTOKEN, corptoken);
        bundle.putString(KEY_STATUS, status);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_sync_member_setting);
        ButterKnife.bind(this);
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withTitle("成员同步")
                .showRight(false)
                .show();

        mCorptoken = getIntent().getStringExtra(KEY_CORPTOKEN);
        String status = getIntent().getStringExtra(KEY_STATUS);
        // Every toggle triggers a server request through setAutoSync.
        mSbAutoSync.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoSync(isChecked);
            }
        });
        mTvSyncNow.setText("立即同步");
        mTvSyncNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                syncMember();
            }
        });

        // Status "1" checks the switch and "0" unchecks it, while "-1" or null triggers
        // loadAutoSync.
        if ("1".equals(status) || "0".equals(status)) {
            mSbAutoSync.setInitChecked("1".equals(status));
        } else {
            loadAutoSync();
        }
    }

    /**
     * 读取是否已开启自动同步
     */
    private void loadAutoSync() {
        // On success the server value is both saved locally and shown on the switch. A failed or
        // null response leaves the switch as it is and shows a toast.
        IBOSApi.getIbosAutoSync(this, mCorptoken, new RespListener<Boolean>() {
            @Override
            public void onResponse(int responseCode, Boolean isAutoSync) {
                if (responseCode == IBOSConst.CODE_SUCCESS && isAutoSync != null) {
                    saveStatus(isAutoSync);
                    mSbAutoSync.setInitChecked(isAutoSync);
                } else {
                    Tools.showFailToast(SyncMemberSettingAty.this, "获取同步状态失败");
                }
            }
        });
    }

    private void setAutoSync(final boolean isAutoSync) {
        showOpDialog(this, "正在设置", false);
        // The server takes the setting as "1" or "0". The dialog opened above is dismissed first
        // in the callback, on both success and failure.
        IBOSApi.setIbosAutoSync(this, mCorptoken, isAutoSync ? "1" : "0", new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer result) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    saveStatus(isAutoSync);
                    Tools.showSuccessToast(SyncMemberSettingAty.this, "设置成功");
                } else {
                    // 设置失败时开关回到原来的状态
                    mSbAutoSync.setInitChecked(!isAutoSync);
                    Tools.showFailToast(SyncMemberSettingAty.this, "设置失败");
                }
            }
        });
    }

    private void syncMember() {
        showOpDialog(this, "正在同步请求", false);
        // Only sends the request: the success toast reports that the request was sent, and the
        // sync itself is not awaited.
        IBOSApi.setSyncMember(this, mCorptoken, new RespListener<Integer>() {
            @Override
            public void onResponse(int responseCode, Integer result) {
                dismissOpDialog();
                if (responseCode == IBOSConst.CODE_SUCCESS) {
                    Tools.showSuccessToast(SyncMemberSettingAty.this, "同步请求已发送");
                } else {
                    Tools.showFailToast(SyncMemberSettingAty.this, "同步失败");
                }
            }
        });
    }

    private void saveStatus(boolean isAutoSync) {
        // Stores the same "1" or "0" form as the status extra, using the preference file and key
        // ibosIsSync.
        SharedPreferencesUtil.setParam(this, "ibosIsSync", "ibosIsSync", isAutoSync ? "1" : "0");
    }
}
