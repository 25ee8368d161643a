/*
 * Lets the user carry out a cloud-file operation, whose type comes from the intent extras, by
 * browsing two tabs: my cloud files and folders shared to me. Static factories pack the operation
 * type and its arguments into an extras bundle. onCreate builds a CloudFileOperatePresenter from
 * that bundle. Each tab switch, and each return to the shared root, replaces mPresenter with a new
 * presenter built from the previous one's data bundle, attaches it, loads a root list and rebuilds
 * the toolbar and adapter. The presenter is the adapter's data source and calls back through
 * IFileOperateView; opened folders are stacked in mPresenter.mOpenFolderList, which the toolbar
 * back arrow pops.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseMultiSelectAty;
import cn.obvizo.library.bo.BatchFileInfo;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.ui.mvp.BaseFileOperatePresenter;
import cn.obvizo.ui.mvp.CloudFileOperatePresenter;
import cn.obvizo.ui.mvp.SharedFileOperatePresenter;
import cn.obvizo.ui.mvp.view.IFileOperateView;
import cn.obvizo.ui.widget.CusRadioButton;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.imlib.model.Conversation;

import java.util.Locale;

import m.framework.utils.Utils;

public class FileOperateAty extends BaseMultiSelectAty implements IFileOperateView, RadioGroup.OnCheckedChangeListener {

    /**
     * Extras keys; the presenter keeps the bundle and initView reads KEY_OPERATE_TYPE back from
     * getDataBundle.
     */
    public static final String KEY_FOLDER_ID = "key_folder_id";
    public static final String KEY_FILE = "key_FILE";
    public static final String KEY_OPERATE_TYPE = "key_operate_type";
    public static final String KEY_SHARE_URL = "key_share_url";
    public static final String KEY_CONVERSATION = "conversation";
    public static final String FGT_TYPE = "fgtType";

    @Bind(R.id.txtTitle) TextView txtTitle;
    @Bind(R.id.cloud_file_list) CusRadioButton cloudFileList;
    @Bind(R.id.shared_to_me_list) CusRadioButton sharedToMeList;
    @Bind(R.id.rdig_menu) RadioGroup rdigMenu;

    @Bind(R.id.rvFileList) RecyclerView rvFileList;

    @Bind(R.id.tv_new_folder) TextView tvNewFolder;
    @Bind(R.id.btnStick) Button btnStick;
    @Bind(R.id.tv_select_num) TextView mTvSelectNum;
    @Bind(R.id.btnSendFile) Button mBtnSendFile;
    private RecyclerAdapter mAdapter;


    /**
     * get single file  Intent
     *
     * @param context
     * @param mOperateInfo
     * @param cloudFileInfo
     * @param folderId
     * @return
     */
    public static Intent getFileOperateSingleIntent(Context context, FileOperateInfo mOperateInfo, CloudFileInfo
            cloudFileInfo, String folderId, int fgtType) {
        // Carries the operation type, the calling fragment type, the folder id and the single
        // file.
        Intent intent = new Intent(context, FileOperateAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATE_TYPE, mOperateInfo.getType());
        bundle.putInt(FGT_TYPE, fgtType);
        bundle.putString(KEY_FOLDER_ID, folderId);
        bundle.putParcelable(KEY_FILE, cloudFileInfo);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * get batch file operate intent
     *
     * @param context
     * @param mOperateInfo
     * @param batchFileInfo
     * @return
     */
    public static Intent getFileOperateBatchIntent(Context context, FileOperateInfo mOperateInfo, BatchFileInfo
            batchFileInfo) {
        Intent intent = new Intent(context, FileOperateAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATE_TYPE, mOperateInfo.getType());
        // The batch uses the same KEY_FILE key as a single file but holds a BatchFileInfo, so
        // readers have to tell the two apart by the operation type.
        bundle.putParcelable(KEY_FILE, batchFileInfo);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * get file copy to mine operate intent
     *
     * @param context
     * @param mOperateInfo
     * @param shareUrl
     * @return
     */
    public static Intent getFileOperateSaveIntent(Context context, FileOperateInfo mOperateInfo, String shareUrl) {
        Intent intent = new Intent(context, FileOperateAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_OPERATE_TYPE, mOperateInfo.getType());
        bundle.putString(KEY_SHARE_URL, shareUrl);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * get file  send to other operate intent
     *
     * @param context
     * @param _conversation
     * @return
     */
    public static Intent getFileSendOperateIntent(Context context, Conversation _conversation) {
        Intent intent = new Intent(context, FileOperateAty.class);
        Bundle bundle = new Bundle();
        // The operation type is always FILE_SEND here instead of being taken from a parameter.
        bundle.putInt(KEY_OPERATE_TYPE, FileOperateInfo.FILE_SEND.getType());
        bundle.putParcelable(KEY_CONVERSATION, _conversation);
        intent.putExtras(bundle);
        return intent;
    }

    private BaseFileOperatePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the layout already exists when
        // BaseMultiSelectAty's onCreate runs.
        setContentView(R.layout.aty_file_operate);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getIntentData();
    }

    /**
     * check the first tab, create the presenter from the intent extras and load the root folder
     */
    private void getIntentData() {
        // Checked before the listener is attached, so onCheckedChanged, which needs mPresenter,
        // does not run before the presenter exists.
        CusRadioButton firstTab = (CusRadioButton) rdigMenu.getChildAt(0);
        firstTab.setChecked(true);
        rdigMenu.setOnCheckedChangeListener(this);
        mPresenter = CloudFileOperatePresenter.create(getIntent().getExtras());
        mPresenter.attach(this);
        // "0" is the id this screen uses for the top of my cloud files; back navigation reloads
        // the same id.
        mPresenter.getFileList("0");
        initView();
    }


    /**
     * init ui
     */
    private void initView() {
        // The operation type in the presenter's bundle picks the title; the right button cancels
        // by finishing.
        FileOperateInfo info = FileOperateInfo.getFileOperateInfo(mPresenter.getDataBundle().getInt(KEY_OPERATE_TYPE));
        getToolbarBuilder()
                .withTitle(info.getName())
                .withBack(false)
                .showRight(true)
                .withRight("取消")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        finish();
                    }
                }).show();
        mPresenter.initPreferenceView();
        rvFileList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFileList.setLayoutManager(layoutManager);
        // initView runs again after every presenter swap, so each new presenter gets a fresh
        // adapter.
        mAdapter = new RecyclerAdapter(mPresenter);
        rvFileList.setAdapter(mAdapter);
    }

    /**
     * update the text of selected num
     *
     * @param count
     */
    @Override
    public void updateSelect(int count) {
        // With count 3 the button is enabled and reads 发送(3); with 0 it is disabled. Locale.CHINA
        // fixes the digit formatting.
        mBtnSendFile.setEnabled(count > 0);
        mBtnSendFile.setText(String.format(Locale.CHINA, "发送(%d)", count));
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Empties the folder stack of the outgoing presenter before it is replaced.
        mPresenter.mOpenFolderList.clear();
        switch (checkedId) {
            case R.id.cloud_file_list:
                // The new presenter is built from the old one's bundle, so the operation arguments
                // carry over between tabs.
                mPresenter = CloudFileOperatePresenter.create(mPresenter.getDataBundle());
                mPresenter.attach(this);
                mPresenter.getFileList("0");
                initView();
                updateUI();
                break;
            case R.id.shared_to_me_list:
                // 共享给我的
                mPresenter = SharedFileOperatePresenter.create(mPresenter.getDataBundle());
                mPresenter.attach(this);
                // The shared tab loads its top level through getShareFolderList with "1", not
                // through getFileList.
                mPresenter.getShareFolderList("1");
                initView();
                updateUI();
                break;
        }


    }

    @OnClick({R.id.tv_new_folder, R.id.btnStick, R.id.btnSendFile})
    public void onClick(View view) {
        // The presenter's check runs first; when it returns false the click does nothing.
        if (mPresenter.isContinuebeforeOperateClick()) {
            switch (view.getId()) {
                case R.id.btnSendFile:
                    // Send and btnStick both confirm the operation with the same presenter call.
                    mPresenter.onOperateEnsured();
                    break;
                case R.id.tv_new_folder:
                    mPresenter.showCreateFolderDialog(mPresenter.getCurrentFolderId());
                    break;
                case R.id.btnStick:
                    mPresenter.onOperateEnsured();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches whichever presenter is current at that point.
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void updateUI() {
        // Refreshes the bottom bar visibility and then redraws the whole list.
        mPresenter.updateBottomOperationVisible();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void moveSucceed() {
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onCreateFolderClick() {

    }

    @Override
    public void onFolderItemClick(final CloudFileInfo cloudFileInfo) {
        // Pushes the folder onto the stack and then loads its contents; the back arrow below pops
        // it.
        mPresenter.addOpenFolderList(cloudFileInfo);
        mPresenter.getFileList(cloudFileInfo.getRelatedid());
        getToolbarBuilder()
                .withTitle(cloudFileInfo.getName())
                .withBack(true)
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        // Example: with the stack [A,B,C] it reads B at index 1, removes C, shows
                        // B's name and loads B's relatedid. With only [A] it empties the stack and
                        // returns to a root list. With an empty stack nothing happens.
                        int listSize = mPresenter.mOpenFolderList.size();
                        if (listSize > 1) {
                            CloudFileInfo cloudFileInfo = mPresenter.mOpenFolderList.get(listSize - 2);
                            mPresenter.mOpenFolderList.remove(listSize - 1);
                            txtTitle.setText(cloudFileInfo.getName());
                            mPresenter.getFileList(cloudFileInfo.getRelatedid());

                        } else if (listSize == 1) {
                            CloudFileInfo cloudFileInfo = mPresenter.mOpenFolderList.get(0);
                            mPresenter.mOpenFolderList.remove(listSize - 1);
                            // Folders entered from the shared tab are built in
                            // onSharedFolderItemClick with only relatedid and name set, so an
                            // empty uid sends the user back to the shared presenter and list;
                            // otherwise the cloud root "0" is reloaded.
                            if (Utils.isNullOrEmpty(cloudFileInfo.getUid())) {
                                mPresenter = SharedFileOperatePresenter.create(mPresenter.getDataBundle());
                                mPresenter.attach(FileOperateAty.this);
                                mPresenter.getShareFolderList("1");
                                initView();
                                updateUI();
                            } else {
                                mPresenter.getFileList("0");
                                initView();
                                updateUI();
                            }
                        }
                    }
                })
                .showRight(true)
                .withRight("取消")
                .withRightClick(new ToolbarBuilder.OnClickRight() {

                    @Override
                    public void onClickRight() {
                        finish();
                    }
                })
                .show();
        // Refreshes at once, while the list requested above is still loading.
        updateUI();
    }

    @Override
    public void onSharedFolderItemClick(SharedFileInfo sharedFileInfo) {
        // Shared folders are browsed with the cloud presenter: the shared folder's id and name are
        // wrapped in a CloudFileInfo and passed to the ordinary folder click.
        mPresenter = CloudFileOperatePresenter.create(mPresenter.getDataBundle());
        mPresenter.attach(this);
        initView();
        updateUI();
        CloudFileInfo cloudFileInfo = new CloudFileInfo();
        cloudFileInfo.setRelatedid(sharedFileInfo.getFolderid());
        cloudFileInfo.setName(sharedFileInfo.getFoldername());

        onFolderItemClick(cloudFileInfo);
    }

    @Override
    public void onCloudFileItemClick(CloudFileInfo cloudFileInfo) {

    }

    @Override
    public void showFileChooser() {

    }

    @Override
    public void setListenerOnSelectResult(View.OnClickListener listener) {
        super.setListenerOnSelectResult(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Tools.openToastShort(FileOperateAty.this,"进了");
            }
        });
        setSelectManageListener();
    }

    @Override
    public void notifyItemChanged(int position) {
        // Always refreshes the whole list, so position is not used.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
