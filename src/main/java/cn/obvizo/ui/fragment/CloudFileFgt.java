/*
 * Shows one level of a cloud file tree as a list. The user can open folders, filter by file kind,
 * and switch to a select mode for batch download, share, copy, move and delete. A presenter holds
 * the open-folder stack, the displayed lists and the selections; the fragment passes itself to
 * attach, and the presenter works with it through the ICloudFileView methods it implements. Each
 * mode switch swaps mPresenter for a new CloudFilePresenter or EditCloudFilePresenter and hands
 * over the file list and folder stack. Event bus subscriptions, active from onCreateView to
 * onDestroyView, reload data when files or shares change.
 */
package cn.obvizo.ui.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.FileDownloadManager;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.SharedFileInfo;
import cn.obvizo.library.event.FileCabineMainChangeEvent;
import cn.obvizo.library.event.FileOperateInfo;
import cn.obvizo.library.event.FileShareLaterEvent;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.FileOperateAty;
import cn.obvizo.ui.activity.FileSearchAty;
import cn.obvizo.ui.activity.SeeFileAty;
import cn.obvizo.ui.mvp.CloudFilePresenter;
import cn.obvizo.ui.mvp.EditCloudFilePresenter;
import cn.obvizo.ui.mvp.view.ICloudFileView;
import cn.obvizo.ui.widget.CouldFileTitlePopWindow;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.FileUtils;
import cn.obvizo.util.ToolbarBuilder;
import cn.obvizo.util.Tools;

import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @描述 云盘文件管理界面
 */
public class CloudFileFgt extends BaseFgt implements ICloudFileView {
    /**
     * 文件夹类型
     */
    public static final String FOLDER_TYPE = "folderType";
    /**
     * 文件夹信息
     */
    public static final String FOLDER_INFO = "folderInfo";
    /**
     * 根文件夹
     */
    public static final int BASE_FOLDER = 1;
    /**
     * 子文件夹
     */
    public static final int SUB_FOLDER = 2;
    /**
     * ButterKnife.bind in onCreateView assigns these eight fields. An id that is absent from
     * fgt_cloud_file makes that bind call fail.
     */
    @Bind(R.id.txtLeft)
    TextView txtLeft;
    @Bind(R.id.txtTitle)
    TextView mTxtTitle;
    @Bind(R.id.rvCouldFile)
    RecyclerView mRvCouldFile;
    @Bind(R.id.rl_head_base)
    RelativeLayout rl_head_base;
    @Bind(R.id.ll_file_bottomView)
    LinearLayout ll_file_bottomView;
    @Bind(R.id.no_download_file)
    View no_download_file;
    @Bind(R.id.no_share_file)
    View no_share_file;
    @Bind(R.id.txtRight)
    TextView txtRight;
    /**
     * setTitlePopWindow replaces this popup on every initView call. Its item listeners read
     * mPresenter at click time, so they act on whichever presenter is current then.
     */
    private CouldFileTitlePopWindow mCouldFileTitlePopWindow;
    /**
     * initView builds the adapter around the current presenter. After mPresenter is replaced,
     * initView must run again, or the list keeps showing the old presenter's data.
     */
    private RecyclerAdapter mAdapter;
    /**
     * P层
     */
    private CloudFilePresenter mPresenter;
    /**
     * 文件夹类型
     */
    private int mType;
    /**
     * These two fields carry state across presenter swaps. They are plain assignments of the
     * presenter's own list objects, made in the edit click and in updateUI, and the next presenter
     * is built from them.
     */
    private List<CloudFileInfo> mCloudFileInfoList = new ArrayList<>();
    private List<CloudFileInfo> mOpenFileInfoList = new ArrayList<>();
    /**
     * 通过底部菜单模式切换文件管理模式
     */
    private OnBottomViewShowAndHideListener mOnBottomViewListener;
    /**
     * Kept so that showSubEmptyView can find the inline create and upload buttons inside the
     * inflated layout.
     */
    View mRootView;
    /**
     * 选择文件结果码requestCode
     */
    private static final int REQUEST_CHOOSE_FILE = 101;

    /**
     * Each confirm method replaces this sheet. Its delete and cancel listeners read the field when
     * tapped, so they dismiss the sheet that is stored there at that moment.
     */
    private BottomSheetDialog bottomSheetDialog=null;//批量删除确认

    /**
     * 创建实例
     *
     * @param type           文件夹类型
     *                       {@link CloudFileFgt#BASE_FOLDER}
     *                       {@link CloudFileFgt#SUB_FOLDER}
     * @param cloudFileInfo
     * @return
     */
    public static CloudFileFgt newInstance(int type, CloudFileInfo cloudFileInfo) {
        // Folder info is stored only when it is given. initDate reads it back only for SUB_FOLDER,
        // so a BASE_FOLDER instance may be created with null.
        CloudFileFgt cloudFileFgt = new CloudFileFgt();
        Bundle bundle = new Bundle();
        bundle.putInt(FOLDER_TYPE, type);
        if (cloudFileInfo != null) {
            bundle.putParcelable(FOLDER_INFO, cloudFileInfo);
        }
        cloudFileFgt.setArguments(bundle);
        return cloudFileFgt;
    }

    /**
     * 生成携带文件信息的返回Intent
     *
     * @param cloudFileInfo
     * @return
     */
    public static Intent getResultIntent(CloudFileInfo cloudFileInfo) {
        // Uses the same FOLDER_INFO key that onActivityResult reads. A screen that returns this
        // intent has its folder opened when the related type is 1.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable(FOLDER_INFO, cloudFileInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 根据不同的请求类型更新不同的界面
     */
    public void onEventMainThread(IbosEvent.FileChangeEvent event) {
        // Events for the other folder type are ignored. Null file info means reload the folder on
        // top of the stack. Otherwise the item is removed from both displayed lists before
        // deleteFile is called with it.
        if (mType == event.getType()) {
            CloudFileInfo cloudFileInfo = event.getCloudFileInfo();
            if (cloudFileInfo == null) {
                mPresenter.getFileList(mPresenter.getCurrentFolderId());
            } else {
                mPresenter.mFolderList.remove(cloudFileInfo);
                mPresenter.mFileList.remove(cloudFileInfo);
                mPresenter.deleteFile(cloudFileInfo);
            }
        }
    }

    /**
     * 收到分享事件后更新共享文件夹列表
     *
     * @param event
     */
    public void onEventMainThread(FileShareLaterEvent event) {
        // Shared folders are always requested from "0", which is the id initDate gives the root
        // entry, whatever folder is open.
        mPresenter.getShareFolderList("0");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mActivity must be set here, because the popups, toasts and back handling that later
        // steps create all use it.
        mActivity=getActivity();
        mRootView = inflater.inflate(R.layout.fgt_cloud_file, container, false);
        ButterKnife.bind(this, mRootView);
        EventBus.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist and be attached before initDate pushes the first folder and
        // loads it.
        mPresenter = new CloudFilePresenter();
        mPresenter.attach(this);
        //隐藏底部菜单栏
        ll_file_bottomView.setVisibility(View.GONE);
        // initDate has to run before setTitleToolbarBuilder, which takes the title from the last
        // entry of the open-folder stack. initView then creates the adapter and popups around this
        // presenter.
        initDate();
        setTitleToolbarBuilder();
        initView();
    }

    /**
     * 改变toolbar
     */
    private void setTitleToolbarBuilder() {
        // Sets up the browse-mode toolbar. The open-folder stack must hold at least one folder, or
        // get(size - 1) has no entry to read.
        int size = mPresenter.mOpenFolderList.size();
        txtLeft.setVisibility(View.GONE);
        getToolbarBuilder().showLeft(false)
                .withBack(true)
                .withTitle(mPresenter.mOpenFolderList.get(size - 1).getName())
                .showMenu(true)
                .withMenuClick(new ToolbarBuilder.OnMenuClick() {
                    @Override
                    public void onMenuClick() {
                        // Points the title arrow up while the filter popup is open. The popup's
                        // dismiss listener turns it down again.
                        setTextViewCompoundDrawables(getContext(), mTxtTitle, 2, R.drawable.icon_up, 10);
                        mCouldFileTitlePopWindow.showAsDropDown(rl_head_base, 0, 0);
                    }
                })
                .showRight(true)
                .withRight("编辑")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        //进入编辑文件模式
                        if (mOnBottomViewListener != null) {
                            mOnBottomViewListener.setBottomViewShow(false);
                            ll_file_bottomView.setVisibility(View.VISIBLE);
                        }
                        // The browse presenter's lists are saved first, because updateInitView
                        // replaces it with the edit presenter and builds that one from them.
                        mCloudFileInfoList = mPresenter.mAllFileList;
                        mOpenFileInfoList = mPresenter.mOpenFolderList;
                        updateInitView();
                    }
                })
                .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                    @Override
                    public void onClickLeft() {
                        //toolbar返回时获取到上层列表的数据
                        int listSize = mPresenter.mOpenFolderList.size();
                        // Pops the current folder and reopens its parent. For example, with three
                        // folders open, index 2 is removed and index 1 is reopened. openFolder
                        // does not push, so the stack shrinks by exactly one. At the root, a
                        // BASE_FOLDER screen finishes its activity, and a SUB_FOLDER screen posts
                        // FileCabineMainChangeEvent(null) instead.
                        if (listSize > 1) {
                            mPresenter.mOpenFolderList.remove(listSize - 1);
                            CloudFileInfo cloudFileInfo = mPresenter.mOpenFolderList.get(listSize - 2);
                            openFolder(cloudFileInfo);
                        } else {
                            if (mType == BASE_FOLDER) {
                                mActivity.finish();
                            } else {
                                EventBus.getDefault().post(new FileCabineMainChangeEvent(null));
                            }
                        }
                    }
                })
                .show();
    }

    private void initDate() {
        // For SUB_FOLDER the folder comes from the arguments. Any other type gets a root entry
        // that is built here.
        mType = getArguments().getInt(FOLDER_TYPE);
        CloudFileInfo cloudFileInfo;
        if (SUB_FOLDER == mType) {
            cloudFileInfo = getArguments().getParcelable(FOLDER_INFO);
        } else {
            cloudFileInfo = new CloudFileInfo();
            cloudFileInfo.setName("云端文件");
            //云端文件（根目录）的默认id是0
            cloudFileInfo.setRelatedid("0");
        }
        // The folder is pushed onto the open stack first, because openFolder loads it without
        // pushing anything.
        mPresenter.addOpenFolderList(cloudFileInfo);
        mPresenter.setFgtType(mType);
        openFolder(cloudFileInfo);
    }

    /**
     * Runs again after every presenter swap and rebuilds the adapter, the title arrow, the filter
     * popup and the sort popup around the current mPresenter.
     */
    private void initView() {
        mRvCouldFile.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCouldFile.setLayoutManager(layoutManager);
        mAdapter = new RecyclerAdapter(mPresenter);
        mRvCouldFile.setAdapter(mAdapter);
        setTextViewCompoundDrawables(getContext(), mTxtTitle, 2, R.drawable.icon_down, 10);
        setTitlePopWindow();
        //排序的popwindow
        mPresenter.setSortFilePopWindow(mActivity);
    }

    /**
     * 为textView设置左右上下的图片
     *
     * @param type             图片方向：0 left 1 top 2 right 3 bottom
     * @param iconResId        图片的资源
     * @param drawablePadding  间距 0 表示不设置间距
     */
    private void setTextViewCompoundDrawables(Context context,TextView txtView, int type, int iconResId, int drawablePadding) {
        // 为该TextView设置指定方向的图标
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), iconResId, null);
        // If the drawable cannot be found, the TextView is left unchanged.
        if (drawable != null) {
            // 按图片自身的最小宽高设置边界
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // Only the slot at index type is filled, so the icons on the other three sides are
            // cleared. type must be 0 to 3. For example, type 2 puts the icon on the right and
            // removes any left, top or bottom icon.
            Drawable[] drawables = new Drawable[4];
            drawables[type] = drawable;
            // 分别设置图片位置，分别是左，上，右，下
            txtView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
            // drawablePadding goes through DisplayUtil.dip2px before it is applied, so callers
            // here pass 10 in dp, not in pixels.
            if (drawablePadding > 0) {
                txtView.setCompoundDrawablePadding(DisplayUtil.dip2px(context,drawablePadding));
            }
        }
    }

    /**
     * toolbar对应的功能：文件编辑模式下各种状态
     */
    private void updateInitView() {
        // Enters edit mode. A new edit presenter is attached and given the saved file list, type
        // and folder stack, and then getFileCategoryList is called with the current folder id.
        // After that the toolbar and adapter are rebuilt.
        mPresenter = new EditCloudFilePresenter();
        mPresenter.attach(this);
        mPresenter.setList(mCloudFileInfoList);
        mPresenter.setFgtType(mType);
        mPresenter.setOpenFolderList(mOpenFileInfoList);
        mPresenter.getFileCategoryList(mPresenter.getCurrentFolderId());
        // In the edit toolbar the back arrow is hidden, the left text toggles select all, and the
        // right text returns to browse mode through transformToViewMode.
        getToolbarBuilder().withBack(false).withTitle(mOpenFileInfoList.get(mOpenFileInfoList.size() - 1).getName())
                .showLeft(true).withLeft("全选").showRight(true).withRight("取消").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                transformToViewMode();
            }
        }).withLeftClick(new ToolbarBuilder.OnClickLeft() {
            // Passes the negation of mIsSelectAll, so each tap switches between selecting and
            // clearing all files and folders.
            @Override
            public void onClickLeft() {
                //全选/全不选
                mPresenter.setSelectAllFile(mPresenter.mFileList, mPresenter.mFolderList, !mPresenter.mIsSelectAll);
            }
        })
                .showMenu(true)
                .withMenuClick(new ToolbarBuilder.OnMenuClick() {
                    @Override
                    public void onMenuClick() {
                        setTextViewCompoundDrawables(getContext(), mTxtTitle, 2, R.drawable.icon_up, 10);
                        mCouldFileTitlePopWindow.showAsDropDown(rl_head_base, 0, 0);
                    }
                }).show();
        // initView binds the list to the new presenter. Then updateUI picks the empty or list
        // state and sets the left label.
        initView();
        updateUI();
    }

    /**
     * 切换文件管理模式
     */
    @Override
    public void transformToViewModeAfterAllDelete() {
        // The folder id is read from the edit presenter before transformToViewMode replaces it.
        // The new browse presenter then reloads that same folder.
        String foldId = mPresenter.getCurrentFolderId();
        transformToViewMode();
        mPresenter.getFileList(foldId);
    }

    public void transformToViewMode() {
        // Reverses the edit switch from the toolbar's right click, under the same listener
        // condition: the host bar shows again and the fragment's own bar hides.
        if (mOnBottomViewListener != null) {
            mOnBottomViewListener.setBottomViewShow(true);
            ll_file_bottomView.setVisibility(View.GONE);
        }
        // The browse presenter is rebuilt from mCloudFileInfoList and mOpenFileInfoList. updateUI
        // keeps the first of these pointed at the latest all-file list.
        mPresenter = new CloudFilePresenter();
        mPresenter.attach(this);
        mPresenter.setList(mCloudFileInfoList);
        mPresenter.setOpenFolderList(mOpenFileInfoList);
        mPresenter.setFgtType(mType);
        mPresenter.getFileCategoryList(mPresenter.getCurrentFolderId());
        setTitleToolbarBuilder();
        initView();
        updateUI();
    }

    /**
     * 点击标题被呼出的list
     */
    private void setTitlePopWindow() {
        // Full-screen popup shown below rl_head_base. Each item switches the list between all
        // files and a single file category.
        mCouldFileTitlePopWindow = new CouldFileTitlePopWindow(mActivity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCouldFileTitlePopWindow.setOnPopOnClickListener(new CouldFileTitlePopWindow.OnPopOnClickListener() {
            @Override
            public void onAllFileOnClick() {
                // Restores the full list of the current folder. If that list is empty at the root,
                // the root empty view shows with the edit text active. If it is empty in a
                // subfolder, the subfolder empty view shows with the edit text grayed outside edit
                // mode.
                mPresenter.setCloudFileAllViewMode(true);
                mTxtTitle.setText(mPresenter.mOpenFolderList.get(mPresenter.mOpenFolderList.size() - 1).getName());
                mPresenter.setList(mPresenter.mAllFileList);
                if (mPresenter.mAllFileList.size() < 1) {
                    if (mPresenter.mOpenFolderList.size() == 1) {
                        showEmptyView();
                        setClickableEditStyle();
                    } else {
                        showSubEmptyView();
                    }
                } else {
                    setClickableEditStyle();
                }
            }

            @Override
            public void onDocumentFileFileOnClick() {
                mPresenter.setCloudFileAllViewMode(false);
                mTxtTitle.setText("文档");
                // Clears both displayed lists and refills only the file list from the document
                // list, so folders never appear in a category view. An empty category shows the
                // no-file view and grays the edit text outside edit mode.
                mPresenter.mFolderList.clear();
                mPresenter.mFileList.clear();
                if (mPresenter.mDocumentFileList.size() > 0) {
                    hideViewByIds(R.id.ll_not_file);
                    showViewByIds(R.id.rvCouldFile);
                    mPresenter.mFileList.addAll(mPresenter.mDocumentFileList);
                    setClickableEditStyle();
                } else {
                    showViewByIds(R.id.ll_not_file);
                    hideViewByIds(R.id.rvCouldFile);
                    setUnClickableEditStyle();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onImageFileOnClick() {
                mPresenter.setCloudFileAllViewMode(false);
                mTxtTitle.setText("图片");
                // Follows the same steps as the document filter, using the image list.
                mPresenter.mFolderList.clear();
                mPresenter.mFileList.clear();
                if (mPresenter.mImageFileList.size() > 0) {
                    hideViewByIds(R.id.ll_not_file);
                    showViewByIds(R.id.rvCouldFile);
                    mPresenter.mFileList.addAll(mPresenter.mImageFileList);
                    setClickableEditStyle();
                } else {
                    showViewByIds(R.id.ll_not_file);
                    hideViewByIds(R.id.rvCouldFile);
                    setUnClickableEditStyle();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onElseFileOnClick() {
                mPresenter.setCloudFileAllViewMode(false);
                mTxtTitle.setText("其他文件");
                // Follows the same steps as the document filter, using the list of other files.
                mPresenter.mFolderList.clear();
                mPresenter.mFileList.clear();
                if (mPresenter.mElseFileList.size() > 0) {
                    hideViewByIds(R.id.ll_not_file);
                    showViewByIds(R.id.rvCouldFile);
                    mPresenter.mFileList.addAll(mPresenter.mElseFileList);
                    setClickableEditStyle();
                } else {
                    showViewByIds(R.id.ll_not_file);
                    hideViewByIds(R.id.rvCouldFile);
                    setUnClickableEditStyle();
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // However the popup closes, the title arrow points down again.
        mCouldFileTitlePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setTextViewCompoundDrawables(getContext(), mTxtTitle,2, R.drawable.icon_down, 10);
            }
        });
    }

    /**
     * 开启文件选择器，打开文件
     */
    @Override
    public void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择应用"), REQUEST_CHOOSE_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "没有找到文件管理应用.", Toast.LENGTH_SHORT).show();
        }
    }


    @SuppressWarnings("unused")
    @OnClick({R.id.txtTitle, R.id.btn_upload_file, R.id.btn_create_file, R.id.ll_file_download, R.id.ll_file_copy,
            R.id.ll_file_move, R.id.ll_file_share, R.id.ll_file_delete})
    public void onClick(View view) {
        // A single handler for the title and seven action views, all routed here by the binder.
        // The action cases check the current presenter's selection lists before doing anything.
        switch (view.getId()) {
            case R.id.txtTitle://点击标题，弹出对应的popwindow
                setTextViewCompoundDrawables(getContext(), mTxtTitle, 2, R.drawable.icon_up, 10);
                mCouldFileTitlePopWindow.showAsDropDown(rl_head_base, 0, 0);
                break;
            case R.id.ll_file_download://下载所有选中的文件
                // Goes ahead if any file or folder is selected. The selected files list is passed
                // to the shared download manager.
                if (mPresenter.mSelectCloudFileInfoList.size() == 0 && mPresenter.mSelectCloudFolderInfoList.size() == 0) {
                    Tools.openToastShort(mActivity, "请选择需要下载的文件");
                } else {
                    //批量下载
                    FileDownloadManager.getInstance().downloadFile(mPresenter.mSelectCloudFileInfoList);
                }
                break;
            case R.id.ll_file_share://分享所有选中的文件
                // Only files are checked here, because only the file selection is passed to the
                // share dialog.
                if (mPresenter.mSelectCloudFileInfoList.size() == 0) {
                    Tools.openToastShort(mActivity, "请选择需要分享的文件");
                } else {
                    mPresenter.showShareFileDialog(mPresenter.mSelectCloudFileInfoList);
                }
                break;
            case R.id.ll_file_delete://删除所有选中的文件和文件夹
                // Delete first asks for confirmation. The batch info is built only when the user
                // taps delete in the sheet.
                if (mPresenter.mSelectCloudFileInfoList.size() == 0 && mPresenter.mSelectCloudFolderInfoList.size() == 0) {
                    Tools.openToastShort(mActivity, "请选择需要删除的文件或者文件夹");
                } else {
                    showBatchDeleteComfirm();
                }
                break;
            case R.id.ll_file_copy://复制所有选中的文件和文件夹
                if (mPresenter.mSelectCloudFileInfoList.size() == 0 && mPresenter.mSelectCloudFolderInfoList.size() == 0) {
                    Tools.openToastShort(mActivity, "请选择需要复制的文件或者文件夹");
                } else {
                    // Copy and move both open FileOperateAty with getBatchFileMoveInfo and differ
                    // only in the operation constant.
                    Intent intent = FileOperateAty.getFileOperateBatchIntent(mActivity, FileOperateInfo.FILE_BATCH_COPY, mPresenter.getBatchFileMoveInfo());
                    startActivity(intent);
                }
                break;
            case R.id.ll_file_move://移动所有选中的文件和文件夹
                if (mPresenter.mSelectCloudFileInfoList.size() == 0 && mPresenter.mSelectCloudFolderInfoList.size() == 0) {
                    Tools.openToastShort(mActivity, "请选择需要移动的文件或者文件夹");
                } else {
                    //一键移动
                    Intent intent = FileOperateAty.getFileOperateBatchIntent(mActivity, FileOperateInfo.FILE_BATCH_MOVE, mPresenter.getBatchFileMoveInfo());
                    startActivity(intent);
                }
                break;
            case R.id.btn_upload_file://上传文件
                showFileChooser();
                break;
            case R.id.btn_create_file://创建文件夹
                onCreateFolderClick();
                break;
        }

    }

    /**
     * Tapping delete sends getBatchFileMoveInfo to batchDelete and closes the sheet. Cancel only
     * closes it.
     */
    public void showBatchDeleteComfirm(){
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_delete_confirm_sheet,null);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.batchDelete(mPresenter.getBatchFileMoveInfo());
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetDialog.isShowing()){
                    bottomSheetDialog.dismiss();
                }
            }
        });
        // setContentView must come first, because the next line colors the parent view the dialog
        // gives the content, making it transparent.
        bottomSheetDialog.setContentView(view);
        ((View)view.getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    public void onSearchClick() {//根目录云盘搜索
        // The search screen is started with BASE_FOLDER (1) as the request code and the list of
        // all files including subfolders. The cast requires that list to be an ArrayList.
        startActivityForResult(FileSearchAty.getCloudFileSearchIntent(mActivity, CloudFileFgt.BASE_FOLDER, (ArrayList<CloudFileInfo>) mPresenter.mAllFilesIncludeSubsList), CloudFileFgt.BASE_FOLDER);
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void showEmptyView() {
        // Root empty state: shows the cloud empty view, hides the list and the subfolder empty
        // view, and hides txtRight.
        hideViewByIds(R.id.ll_not_file);
        showViewByIds(R.id.ll_not_could_file);
        hideViewByIds(R.id.rvCouldFile);
        hideViewByIds(R.id.txtRight);
    }

    /**
     * Subfolder empty state: txtRight stays visible but is styled by setUnClickableEditStyle. The
     * inline create and upload buttons get the presenter's listeners again on each call.
     */
    public void showSubEmptyView() {
        hideViewByIds(R.id.ll_not_could_file);
        hideViewByIds(R.id.rvCouldFile);
        showViewByIds(R.id.txtRight);
        showViewByIds(R.id.ll_not_file);
        setUnClickableEditStyle();
        mRootView.findViewById(R.id.rl_sub_create).setOnClickListener(mPresenter.getCreateFolderOnClickListener());
        mRootView.findViewById(R.id.rl_sub_upload).setOnClickListener(mPresenter.getUploadFileOnClickListener());
    }

    @Override
    public void showNotEmptyView() {
        hideViewByIds(R.id.ll_not_could_file);
        hideViewByIds(R.id.ll_not_file);
        showViewByIds(R.id.rvCouldFile);
        showViewByIds(R.id.txtRight);
    }

    private void setClickableEditStyle() {
        txtRight.setTextColor(ResourcesCompat.getColor(getResources(),R.color.white,null));
        txtRight.setClickable(true);
    }

    /**
     * txtRight is grayed and made unclickable only outside edit mode. In edit mode it falls back
     * to the clickable style.
     */
    private void setUnClickableEditStyle() {
        if (mPresenter.isEditMode()) {
            setClickableEditStyle();
        } else {
            txtRight.setTextColor(ResourcesCompat.getColor(getResources(),R.color.gray,null));
            txtRight.setClickable(false);
        }
    }

    @Override
    public void updateUI() {
        // Refreshes the saved list reference, then picks a state from the all-file count and the
        // stack depth. For example, an empty list with only the root open (stack size 1) gives
        // showEmptyView. An empty list two levels deep gives showSubEmptyView.
        mCloudFileInfoList = mPresenter.mAllFileList;
        if (mPresenter.mAllFileList.size() < 1) {
            if (mPresenter.mOpenFolderList.size() == 1) {
                showEmptyView();
            } else {
                showSubEmptyView();
            }
        } else {
            setClickableEditStyle();
            showNotEmptyView();
        }
        if (mPresenter.isEditMode()) {
            // In edit mode the left label names the next action: select all while not everything
            // is selected, select none once it is.
            txtLeft.setText(!mPresenter.mIsSelectAll ? "全选" : "全不选");
        }else {
            // Outside edit mode it is the back button.
            txtLeft.setText("返回");
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFolderItemClick(CloudFileInfo cloudFileInfo) {
        mPresenter.addOpenFolderList(cloudFileInfo);
        openFolder(cloudFileInfo);
    }

    public void openFolder(CloudFileInfo cloudFileInfo) {
        // Sets the title and loads the folder by its related id, without changing the stack.
        // Callers push or pop first.
        mTxtTitle.setText(cloudFileInfo.getName());
        mPresenter.getFileList(cloudFileInfo.getRelatedid());
    }

    @Override
    public void onCreateFolderClick() {
        // The new folder is created in the folder on top of the open stack.
        mPresenter.showCreateFolderDialog(mPresenter.getCurrentFolderId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode != Activity.RESULT_CANCELED) {
            // Search returns under request code BASE_FOLDER. Results with any related type other
            // than 1 are left alone.
            if (requestCode == CloudFileFgt.BASE_FOLDER) {
                //从搜索界面返回后打开选中的文件夹（类型1为文件夹）
                Bundle bundle = data.getExtras();
                CloudFileInfo cloudFileInfo = bundle.getParcelable(CloudFileFgt.FOLDER_INFO);
                if (cloudFileInfo.getRelatedtype() == 1) {
                    mPresenter.addOpenFolderList(cloudFileInfo);
                    openFolder(cloudFileInfo);
                }
            } else if (requestCode == REQUEST_CHOOSE_FILE) {
                //获取打开文件的信息
                Uri uri = data.getData();
                // The content Uri is resolved to a path and sent to uploadFile as a one-element
                // list.
                String path = FileUtils.getFileAbsolutePath(getActivity(), uri);
                List<String> list = new ArrayList<>();
                list.add(path);
                mPresenter.uploadFile(list);
            }
        }
    }

    @Override
    public void onSharedFolderItemClick(SharedFileInfo sharedFileInfo) {

    }

    @Override
    public void onCloudFileItemClick(CloudFileInfo cloudFileInfo) {
        // Opens the file viewer with the chosen file and this fragment's folder type.
        startActivity(SeeFileAty.getSeeEditFileIntent(mActivity, cloudFileInfo, mType));
    }


    /**
     * The mode switches depend on this listener: without it, neither the host's bottom bar nor
     * ll_file_bottomView changes visibility.
     */
    public void setOnBottomViewListener(CloudFileFgt.OnBottomViewShowAndHideListener mOnBottomViewListener) {
        this.mOnBottomViewListener = mOnBottomViewListener;
    }

    /**
     * Called with false when edit mode starts and with true when it ends.
     */
    public interface OnBottomViewShowAndHideListener {
        /**
         * 底部菜单的显示和隐藏
         *
         * @param showBottomView
         */
        void setBottomViewShow(boolean showBottomView);
    }

    @Override
    public void onDestroy() {
        // This pairs with attach in onViewCreated.
        mPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Does the same as the browse toolbar's back click, after the superclass handler runs: pop
        // and reopen the parent, or at the root finish the activity for BASE_FOLDER and otherwise
        // post FileCabineMainChangeEvent(null).
        super.onBackPressed();
        int listSize = mPresenter.mOpenFolderList.size();
        if (listSize > 1) {
            mPresenter.mOpenFolderList.remove(listSize - 1);
            CloudFileInfo cloudFileInfo = mPresenter.mOpenFolderList.get(listSize - 2);
            openFolder(cloudFileInfo);
        } else {
            if (mType == BASE_FOLDER) {
                mActivity.finish();
            } else {
                EventBus.getDefault().post(new FileCabineMainChangeEvent(null));
            }
        }
    }

    @Override
    public void showDeleteComfirm(final CloudFileInfo info) {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_delete_confirm_sheet,null);
        ((TextView)view.findViewById(R.id.tv_tips)).setText(getString(R.string.msg_confirm_delete_title));
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteFile(info);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetDialog.isShowing()){
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        ((View)view.getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    public void showDeleteFolderComfirm(final CloudFileInfo info) {
        bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_delete_confirm_sheet,null);
        ((TextView)view.findViewById(R.id.tv_tips)).setText(getString(R.string.msg_confirm_delete_folder_title));
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.deleteFolder(info);
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetDialog.isShowing()){
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        ((View)view.getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    public void moveSucceed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound view fields are null after this, so nothing may touch them once the view is
        // destroyed. The unregister pairs with register in onCreateView.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
    }

}
