/*
 * Lists file download records in a RecyclerView whose adapter reads from a DownloadFilePresenter,
 * and offers actions on a finished file through a bottom sheet. onViewCreated creates and attaches
 * the presenter and asks it for the records; the presenter calls upDateUI to redraw and
 * showFinishedFileMoreSheet to offer options for one record. A FileDownloadEvent and the right
 * toolbar button both call updateRecordList, the button after clearing every stored download
 * record. onDestroyView undoes the EventBus registration and view binding made in onCreateView and
 * detaches the presenter.
 */
package cn.obvizo.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.event.FileDownloadEvent;
import cn.obvizo.ui.mvp.DownloadFilePresenter;
import cn.obvizo.ui.mvp.view.ITransferListView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import rx.functions.Action1;

/**
 * 文件下载界面
 */
public class DownloadFileFgt extends BaseFgt implements ITransferListView {
    @Bind(R.id.rvFileList)
    RecyclerView rvFileList;
    private View mRootView;

    private RecyclerAdapter mAdapter;

    private DownloadFilePresenter mPresenter;
    private BottomSheetDialog bottomSheetDialog = null;

    public DownloadFileFgt() {
    }

    /**
     * Each download event reloads the records, so progress and finished states show up in the
     * list.
     */
    public void onEventMainThread(FileDownloadEvent event) {
        mPresenter.updateRecordList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fgt_dwonload_list, container, false);
        ButterKnife.bind(this, mRootView);
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new DownloadFilePresenter();
        mPresenter.attach(this);
        rvFileList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFileList.setLayoutManager(layoutManager);
        // The adapter takes the presenter as its data source, so upDateUI needs only a change
        // notification.
        mAdapter = new RecyclerAdapter(mPresenter);
        rvFileList.setAdapter(mAdapter);
        initDate();
    }

    @Override
    public void onRightButtonClick() {
        // The records are cleared before the list is reloaded, so the reload shows them as gone.
        FileDownloadManager.getInstance().clearDownloadRecord();
        mPresenter.updateRecordList();
    }

    private void initDate() {
        mPresenter.findDownWinFileInfoList();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        mPresenter.detach();
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void upDateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFinishedFileMoreSheet(final FileNetRecord record) {
        // A new dialog is built on each call; the field keeps the latest one so the click handlers
        // can dismiss it.
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_downloaded_more_sheet, null);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // The record is deleted only when write access to external storage is granted; a
                // refusal shows a toast through the application context.
                rxPermissions.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            mPresenter.deleteRecord(record);
                        } else {
                            Toast.makeText(IBOSApp.getInstance(), "授权失败，无法删除", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The sheet closes at once, without waiting for the permission result.
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFileOnOtherApp(record);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only if the sheet is still showing.
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        //直接去掉 BottomSheetDialog 的背景色。
        View parent = (View) view.getParent();
        parent.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

}
