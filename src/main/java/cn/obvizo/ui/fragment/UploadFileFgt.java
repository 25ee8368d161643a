/*
 * Lists upload records in a vertical list whose adapter takes its rows from an
 * UploadFilePresenter. The fragment registers with EventBus when its view is inflated and, on each
 * FileUploadEvent, has the presenter reload the records; it unregisters in onDestroy. The right
 * toolbar button clears all upload records, and a finished record's bottom sheet lets the user
 * delete it once storage write permission is granted.
 */
package cn.obvizo.ui.fragment;

import android.Manifest;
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
import cn.obvizo.library.event.FileUploadEvent;
import cn.obvizo.ui.mvp.UploadFilePresenter;
import cn.obvizo.ui.mvp.view.ITransferListView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import rx.functions.Action1;

public class UploadFileFgt extends BaseFgt implements ITransferListView {


    @Bind(R.id.rvFileList)
    RecyclerView rvFileList;

    private RecyclerAdapter mAdapter;
    private UploadFilePresenter mPresenter;
    private View mRootView;
    private BottomSheetDialog bottomSheetDialog = null;

    /**
     * EventBus delivers each FileUploadEvent here on the main thread, where the presenter reloads
     * its record list.
     */
    public void onEventMainThread(FileUploadEvent event) {
        mPresenter.updateRecordList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mRootView = inflater.inflate(R.layout.fgt_dwonload_list, container, false);
        ButterKnife.bind(this, mRootView);
        // The guard keeps a recreated view from registering the same fragment with EventBus twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new UploadFilePresenter();
        mPresenter.attach(this);
        rvFileList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFileList.setLayoutManager(layoutManager);

        mAdapter = new RecyclerAdapter(mPresenter);

        rvFileList.setAdapter(mAdapter);
    }

    @Override
    public void onRightButtonClick() {
        super.onRightButtonClick();
        // Records are cleared in the manager before updateRecordList runs, so the presenter
        // reloads after the clear and the adapter redraws last.
        FileDownloadManager.getInstance().clearUploadRecord();
        mPresenter.updateRecordList();
        upDateUI();
    }

    @Override
    public void upDateUI() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFinishedFileMoreSheet(final FileNetRecord record) {
        // A new sheet is built on every call and kept in the field so both click listeners can
        // dismiss the one now shown.
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_uploaded_more_sheet, null);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RxPermissions rxPermissions = new RxPermissions(getActivity());
                // The record is deleted only if the write permission is granted; a refusal shows a
                // toast through the application instance instead.
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean granted) {
                                if (granted) {
                                    mPresenter.deleteRecord(record);
                                } else {
                                    Toast.makeText(IBOSApp.getInstance(), "授权失败，无法删除", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                // The sheet closes right after the request is subscribed, without waiting for the
                // permission answer.
                bottomSheetDialog.dismiss();
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });

        bottomSheetDialog.setContentView(view);
        // The sheet's container exists only after setContentView, so its background is cleared to
        // transparent here, letting the inflated layout's own background show.
        View parents = (View) view.getParent();
        parents.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    public void onDestroy() {

        // Unregistering here pairs with the register in onCreateView, so no further upload events
        // reach the fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
