/*
 * Hosts a three-tab cloud file cabinet in which a radio group switches between fragments for my
 * cloud files, files shared to me and the transfer list. All tab fragments live in the tabContent
 * container and are shown or hidden, never replaced; the cloud tab is added at startup and the
 * other two are created on first selection. A FileCabineMainChangeEvent from the event bus either
 * opens a sub-folder fragment (mSharedOpenFgt) on the back stack over the shared tab, or pops it
 * again. mIsHide records that state so that tab switches and back presses reach the right
 * fragment. The activity registers on the bus in onCreate and unregisters in onDestroy.
 */
package cn.obvizo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.event.FileCabineMainChangeEvent;
import cn.obvizo.ui.fragment.BaseFgt;
import cn.obvizo.ui.fragment.CloudFileFgt;
import cn.obvizo.ui.fragment.SharedToMeFgt;
import cn.obvizo.ui.fragment.TransferListFgt;
import cn.obvizo.ui.widget.CusRadioButton;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.Tools;

import io.rong.eventbus.EventBus;

/**
 * 云文件柜
 *
 */
public class FileCabinetMainAty extends BaseAty implements RadioGroup.OnCheckedChangeListener {

    /**
     * Its first child must be a CusRadioButton, because initView casts it and checks it.
     */
    @Bind(R.id.rdigMain) RadioGroup rdigMain;

    // 我的云文件对应的Fgt
    private CloudFileFgt mCloudFileFgt;
    // 共享给我的对应的Fgt
    private SharedToMeFgt mSharedToMeFgt;
    // 传输列表对应的Fgt
    private TransferListFgt mTransferListFgt;
    //面包屑对应的Fgt
    private CloudFileFgt mSharedOpenFgt;

    private FragmentManager mFgtManager;

    /**
     * Three states: null before any folder has been opened, true while the sub-folder fragment is
     * open, and false after it has been popped; once mSharedOpenFgt is set this is never null
     * again, which lets onCheckedChanged unbox it safely.
     */
    private Boolean mIsHide = null;

    /**
     * An event carrying file info opens that folder; an event without it closes the open folder if
     * there is one.
     */
    public void onEventMainThread(FileCabineMainChangeEvent event) {
        if (event.getCloudFileInfo() != null) {
            mIsHide = true;
            // The shared tab fragment may not exist yet if the event arrives before that tab was
            // ever selected.
            if (mSharedToMeFgt != null) {
                mFgtManager.beginTransaction()
                        .hide(mSharedToMeFgt)
                        .commit();
            }
            mSharedOpenFgt = CloudFileFgt.newInstance(CloudFileFgt.SUB_FOLDER, event.getCloudFileInfo());
            mSharedOpenFgt.setOnBottomViewListener(new CloudFileFgt.OnBottomViewShowAndHideListener() {
                @Override
                public void setBottomViewShow(boolean isShow) {
                    if (isShow) {
                        showViewByIds(R.id.ll_bottomView);
                    } else {
                        hideViewByIds(R.id.ll_bottomView);
                    }
                }
            });
            // Added to the back stack so the popBackStack in the closing branch removes exactly
            // this fragment.
            mFgtManager.beginTransaction().add(R.id.tabContent, mSharedOpenFgt)
                    .addToBackStack(null)
                    .commit();

        } else if (mSharedOpenFgt != null) {
            // Pops the add transaction of the sub-folder fragment, then shows the shared list it
            // covered; mSharedOpenFgt keeps its reference, and mIsHide=false marks it as closed.
            mFgtManager.popBackStack();
            mFgtManager.beginTransaction()
                    .show(mSharedToMeFgt)
                    .commit();
            mIsHide = false;
        } else {
            mIsHide = null;
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_file_cabinet_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        TextView mTvMsgCount = (TextView) findViewById(R.id.transfer_file_count);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The badge sits at the centre of the third tab: with a width of 1080 each tab is 360
        // wide, width/3/2 is 180, and the left margin is 1080-180=900, the middle of the 720..1080
        // range.
        int width = Tools.getSceenInfo(mContext)[0];
        lp.setMargins(width - width / 3 / 2, DisplayUtil.dip2px(mContext, 3.0F), 0, 0);
        mTvMsgCount.setLayoutParams(lp);

        mFgtManager = getSupportFragmentManager();
        FragmentTransaction ft = mFgtManager.beginTransaction();
        mCloudFileFgt = CloudFileFgt.newInstance(CloudFileFgt.BASE_FOLDER, null);
        ft.add(R.id.tabContent, mCloudFileFgt);
        ft.commit();
        // Runs the add now, so the cloud fragment is attached before the tab is checked.
        mFgtManager.executePendingTransactions();
        CusRadioButton firstTab = (CusRadioButton) rdigMain.getChildAt(0);
        // Checked before the listener is registered, so onCheckedChanged is not called for the
        // initial tab.
        firstTab.setChecked(true);
        rdigMain.setOnCheckedChangeListener(this);
        // The fragment reports when the bottom bar ll_bottomView should appear or disappear.
        mCloudFileFgt.setOnBottomViewListener(new CloudFileFgt.OnBottomViewShowAndHideListener() {
            @Override
            public void setBottomViewShow(boolean isShow) {
                if (isShow) {
                    showViewByIds(R.id.ll_bottomView);
                } else {
                    hideViewByIds(R.id.ll_bottomView);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A single transaction first hides every tab fragment and then shows the selected one or
        // adds it the first time; hideFragments leaves the sub-folder fragment alone, so each case
        // hides it or shows it itself.
        FragmentTransaction ft = mFgtManager.beginTransaction();
        hideFragments(ft);
        switch (checkedId) {
            case R.id.cloud_file:
                // 我的云文件
                if (mSharedOpenFgt != null && mIsHide) {
                    ft.hide(mSharedOpenFgt);
                }
                if (mCloudFileFgt != null) {
                    ft.show(mCloudFileFgt);
                } else {
                    mCloudFileFgt = new CloudFileFgt();
                    ft.add(R.id.tabContent, mCloudFileFgt);
                }
                break;
            case R.id.shared_to_me:
                // 共享给我的
                if (mSharedToMeFgt != null) {
                    ft.show(mSharedToMeFgt);
                } else {
                    mSharedToMeFgt = new SharedToMeFgt();
                    ft.add(R.id.tabContent, mSharedToMeFgt);
                }
                // Returning to the shared tab puts the open sub-folder back on top of the shared
                // list.
                if (mSharedOpenFgt != null && mIsHide) {
                    ft.show(mSharedOpenFgt);
                }
                break;
            case R.id.transfer_list:
                if (mSharedOpenFgt != null && mIsHide) {
                    ft.hide(mSharedOpenFgt);
                }
                // 传输列表
                if (mTransferListFgt != null) {
                    ft.show(mTransferListFgt);
                } else {
                    mTransferListFgt = new TransferListFgt();
                    ft.add(R.id.tabContent, mTransferListFgt);
                }
                break;
            default:
                break;
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {     //返回  上一步事件
        // Back is handed to the fragment currently visible in tabContent for the checked tab, so
        // that fragment has to extend BaseFgt.
        int checkedId = rdigMain.getCheckedRadioButtonId();
        // For example, with the shared tab checked and a folder open (mIsHide true) back goes to
        // mSharedOpenFgt; once that folder is closed (mIsHide false) it goes to mSharedToMeFgt.
        // Boolean.TRUE.equals also covers a null mIsHide.
        Fragment shown = checkedId == R.id.cloud_file ? mCloudFileFgt
                : checkedId == R.id.transfer_list ? mTransferListFgt
                : mSharedOpenFgt != null && Boolean.TRUE.equals(mIsHide) ? mSharedOpenFgt : mSharedToMeFgt;
        BaseFgt fgt = (BaseFgt) shown;
        // super.onBackPressed is not called, so leaving the screen is up to the fragment.
        fgt.onBackPressed();
    }

    /**
     * hide all fragment
     *
     * @param ft FragmentTransaction
     */
    public void hideFragments(FragmentTransaction ft) {
        // Null fragments are skipped because they have not been created yet.
        if (mCloudFileFgt != null) {
            ft.hide(mCloudFileFgt);
        }
        if (mSharedToMeFgt != null) {
            ft.hide(mSharedToMeFgt);
        }
        if (mTransferListFgt != null) {
            ft.hide(mTransferListFgt);
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
