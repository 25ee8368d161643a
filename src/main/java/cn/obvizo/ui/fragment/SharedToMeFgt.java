/*
 * Shows the folders shared with the current user in a vertical list whose adapter draws its rows
 * from the current presenter. Opening the view starts a BaseSharedToMePresenter and asks it for
 * the share folder list. Picking a role 2 folder swaps in a SharedToMePresenter with a fresh
 * adapter and an open folder stack, while a role 3 folder is handed off as an EventBus event.
 * Folder navigation pushes onto the presenter's mOpenFolderList, and both the toolbar back button
 * and onBackPressed pop it, rebuilding the root listing once the stack is down to one entry.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.event.FileCabineMainChangeEvent;
import cn.obvizo.ui.activity.FileSearchAty;
import cn.obvizo.ui.mvp.BaseSharedToMePresenter;
import cn.obvizo.ui.mvp.SharedToMePresenter;
import cn.obvizo.ui.mvp.view.ISharedToMeView;
import cn.obvizo.util.ToolbarBuilder;

import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 共享给我的
 */
public class SharedToMeFgt extends BaseFgt implements ISharedToMeView {

    @Bind(R.id.txtTitle)
    TextView mTxtTitle;
    @Bind(R.id.rvSharedToMe)
    RecyclerView mRvSharedToMe;

    private RecyclerAdapter mAdapter;
    private BaseSharedToMePresenter mPresenter;
    private View mRootView;

    /**
     * These keys name the extras that getResultIntent and getSubShareResultIntent fill;
     * onActivityResult reads the same strings as literals, so changing a value here breaks that
     * lookup.
     */
    private static final String SHARED_FOLDER_INFO="sharedFolderInfo";
    private static final String SHARED_SUB_FOLDER_INFO="subsharedFolderInfo";
    public static Intent getResultIntent(SharedFileInfo sharedFolderInfo) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(SHARED_FOLDER_INFO, sharedFolderInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * onActivityResult only looks at this key when the shared folder key holds nothing, and then
     * opens the folder through onFolderItemClick.
     */
    public static Intent getSubShareResultIntent(CloudFileInfo cloudFileInfo)
    {
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putParcelable(SHARED_SUB_FOLDER_INFO,cloudFileInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fgt_shared_to_me, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Builds the root listing: a new presenter, attached before the adapter is created from it,
     * then a toolbar whose back button finishes the activity. It runs again when navigation
     * returns to the root, replacing any SharedToMePresenter and adapter in use.
     */
    private void initView() {
        mPresenter = new BaseSharedToMePresenter();
        mPresenter.attach(this);
        mRvSharedToMe.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvSharedToMe.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter(mPresenter);

        mRvSharedToMe.setAdapter(mAdapter);
        getToolbarBuilder()
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        mActivity.finish();
                    }
                })
                .withTitle("共享给我")
                .showRight(false)
                .show();
        mPresenter.setSortFilePopWindow(mActivity);
    }

    private void initData() {
        mPresenter.getShareFolderList("1");
    }

    @Override
    public void onDestroy() {
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onSearchClick() {
        startActivityForResult(FileSearchAty.getSharedFileSearchIntent(mActivity, FileSearchAty.SHARED_FILE_TYPE,
                (ArrayList)mPresenter.mSharedFileList), 1);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Extras are read only for request code 1 with RESULT_OK; a shared folder result wins
            // over a sub-folder result when both are present.
            SharedFileInfo sharedFileInfo = data.getExtras().getParcelable("sharedFolderInfo");
            if (null != sharedFileInfo) {
                onSharedFolderItemClick(sharedFileInfo);
            } else {
                CloudFileInfo cloudFileInfo = data.getExtras().getParcelable("subsharedFolderInfo");
                if (null != cloudFileInfo) {
                    onFolderItemClick(cloudFileInfo);
                }
            }

        }
    }

    @Override
    public void updateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateFolderClick() {

    }

    @Override
    public void moveSucceed() {

    }

    @Override
    public void onSharedFolderItemClick(SharedFileInfo sharedFileInfo) {
        // Converts the shared entry to a CloudFileInfo whose relatedid is the folder id, the same
        // field onFolderItemClick and the back handlers pass to getFileList.
        CloudFileInfo cloudFileInfo=new CloudFileInfo();
        cloudFileInfo.setName(sharedFileInfo.getFoldername());
        cloudFileInfo.setRelatedid(sharedFileInfo.getFolderid());
        // Only roles 2 and 3 act; any other role leaves the screen unchanged.
        if(sharedFileInfo.getRole()==2) {
            // The whole list setup is redone because the adapter is built around the presenter;
            // keeping the old adapter would still draw from the previous presenter.
            mPresenter = new SharedToMePresenter();
            mPresenter.attach(this);
            mRvSharedToMe.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvSharedToMe.setLayoutManager(layoutManager);

            mAdapter = new RecyclerAdapter(mPresenter);
            mRvSharedToMe.setAdapter(mAdapter);

            mPresenter.setSortFilePopWindow(mActivity);
            //添加进入的文件夹（不加无法在进入的文件夹下返回上一级）
            mPresenter.addOpenFolderList(cloudFileInfo);
            mPresenter.getFileList(sharedFileInfo.getFolderid());
            getToolbarBuilder()
                    .withBack(true)
                    .withTitle(sharedFileInfo.getFoldername())
                    .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                        @Override
                        public void onClickLeft() {
                            // Back pops one level: with stack [A, B, C] (size 3) it takes index 1,
                            // B, drops C, titles the screen B and loads B's files. With one entry
                            // left it rebuilds the root listing instead.
                            int size = mPresenter.mOpenFolderList.size();
                            if (size > 1) {
                                CloudFileInfo parentFolderInfo = mPresenter.mOpenFolderList.get(size - 2);
                                mPresenter.mOpenFolderList.remove(size - 1);
                                mTxtTitle.setText(parentFolderInfo.getName());
                                mPresenter.getFileList(parentFolderInfo.getRelatedid());
                            } else if (size == 1) {
                                initView();
                                initData();
                            }
                        }
                    })
                    .showRight(false)
                    .show();
        }
        else if(sharedFileInfo.getRole()==3)
        {
            // Role 3 folders are not opened here; the converted folder is posted so that
            // subscribers to FileCabineMainChangeEvent can show it.
            EventBus.getDefault().post(new FileCabineMainChangeEvent(cloudFileInfo));
        }
    }

    @Override
    public void onCloudFileItemClick(CloudFileInfo cloudFileInfo) {

    }

    @Override
    public void showFileChooser() {

    }

    @Override
    public void onFolderItemClick(CloudFileInfo cloudFileInfo) {
        // Pushing before loading keeps the stack top equal to the folder on screen, which the back
        // handlers rely on to find the parent at size - 2.
        mPresenter.addOpenFolderList(cloudFileInfo);
        mTxtTitle.setText(cloudFileInfo.getName());
        mPresenter.getFileList(cloudFileInfo.getRelatedid());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the toolbar handler, the size 1 case removes the last entry before rebuilding the
        // root, and an empty stack finishes the activity.
        int size = mPresenter.mOpenFolderList.size();
        if (size > 1) {
            CloudFileInfo parentFolderInfo = mPresenter.mOpenFolderList.get(size - 2);
            mPresenter.mOpenFolderList.remove(size - 1);
            mTxtTitle.setText(parentFolderInfo.getName());
            mPresenter.getFileList(parentFolderInfo.getRelatedid());
        } else if (size == 1) {
            mPresenter.mOpenFolderList.remove(size - 1);
            initView();
            initData();
        } else {
            mActivity.finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
