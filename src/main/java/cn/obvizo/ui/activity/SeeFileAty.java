/*
 * Shows a single file with open, download, share, transfer and delete actions, and a
 * BaseSeeFilePresenter sets up the page. Each static factory builds an intent whose FILE_TYPE
 * extra holds a SeeFileType value, together with that mode's payload. onCreate passes the whole
 * extras bundle to BaseSeeFilePresenter.create, attaches this view and calls initPreferenceView.
 * Action rows either call the presenter directly or first open a bottom sheet, and onDestroy
 * detaches the presenter.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.FileNetRecord;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.event.SeeFileType;
import cn.obvizo.ui.mvp.BaseSeeFilePresenter;
import cn.obvizo.ui.mvp.view.ISeeFileView;

// 查看文件
public class SeeFileAty extends BaseAty implements ISeeFileView {

    @Bind(R.id.iv_fileIcon)
    ImageView ivFileIcon;
    @Bind(R.id.tv_fileName)
    TextView tvFileName;
    @Bind(R.id.tv_fileSize)
    TextView tvFileSize;
    @Bind(R.id.rl_file_notSee)
    RelativeLayout rlFileNotSee;
    @Bind(R.id.iv_fileStyle)
    ImageView ivFileStyle;

    private BaseSeeFilePresenter mPresenter;
    /**
     * Holds the bottom sheet shown last. Both show methods replace it, and the button handlers in
     * each sheet dismiss through this field.
     */
    private BottomSheetDialog bottomSheetDialog = null;

    public static final String FILE_TYPE = "file_type";
    public static final String KEY_SHARE_FILE = "sharefile";
    /**
     * Only getSeeEditFileIntent puts this extra.
     */
    public static final String FGT_TYPE = "fgtType";
    public static final String FILE_INFO = "fileInfo";

    private static final String TAG = "SeeFileAty";

    /**
     * 查看共享文件
     */
    public static Intent getSeeShareFileIntent(Context context, ShareFile shareFile) {
        Intent intent = new Intent(context, SeeFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(FILE_TYPE, SeeFileType.TYPE_SHARE_FILE.getValue());
        bundle.putSerializable(KEY_SHARE_FILE, shareFile);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 查看可编辑的文件
     */
    public static Intent getSeeEditFileIntent(Context context, CloudFileInfo cloudFileInfo, int fgtType) {
        Intent intent = new Intent(context, SeeFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_TYPE, SeeFileType.TYPE_EDIT.getValue());
        bundle.putInt(FGT_TYPE, fgtType);
        bundle.putParcelable(FILE_INFO, cloudFileInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 查看文件
     */
    public static Intent getSeeFileIntent(Context context, CloudFileInfo cloudFileInfo) {
        Intent intent = new Intent(context, SeeFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_TYPE, SeeFileType.TYPE_SEE.getValue());
        bundle.putParcelable(FILE_INFO, cloudFileInfo);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 查看下载文件的记录
     */
    public static Intent getSeeDownlaodFileRecordIntent(Context context, FileNetRecord record) {
        Intent intent = new Intent(context, SeeFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_TYPE, SeeFileType.TYPE_DOWNLAOD_RECORD.getValue());
        // The download and upload record intents share this literal key; only their FILE_TYPE
        // values tell the two modes apart.
        bundle.putSerializable("download_record", record);
        intent.putExtras(bundle);
        return intent;
    }


    /**
     * 查看文件上传记录
     */
    public static Intent getSeeFileUploadRecordIntent(Context context, FileNetRecord record) {
        Intent intent = new Intent(context, SeeFileAty.class);
        Bundle bundle = new Bundle();
        bundle.putInt(FILE_TYPE, SeeFileType.TYPE_UPLOAD_RECORD.getValue());
        // Same payload key as the download record intent, under the TYPE_UPLOAD_RECORD mode.
        bundle.putSerializable("download_record", record);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_see_file);
        ButterKnife.bind(this);
        // The presenter is built from the whole extras bundle, so the extras must carry what the
        // chosen factory put in. It has to exist before attach, initPreferenceView, any onClick
        // and onDestroy, all of which use mPresenter.
        mPresenter = BaseSeeFilePresenter.create(getIntent().getExtras());
        mPresenter.attach(this);
        mPresenter.initPreferenceView();
    }

    /**
     * 显示打开文件的底部弹出框
     */
    public void showOpenFileBottomSheet() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.item_openfile_bottomsheet, null);
        view.findViewById(R.id.tv_save_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed only after the presenter call returns.
                mPresenter.saveAlbum();
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_open_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.openFile();
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel checks isShowing before dismissing, so a sheet that is already closed is
                // left as it is.
                if (bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        });
        // Once setContentView has run, the inflated view has a parent inside the sheet. That
        // parent's background is made transparent on the next line, so only the inflated layout's
        // own background shows.
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        bottomSheetDialog.show();
    }

    @OnClick({R.id.ll_file_open, R.id.ll_file_download, R.id.ll_file_share, R.id.ll_file_upload, R.id.ll_file_delete})
    public void onClick(View view) {
        // Dispatches by view id; an id not listed here falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_file_open:
                showOpenFileBottomSheet();
                break;
            case R.id.ll_file_download:
                mPresenter.downloadFile();
                break;
            case R.id.ll_file_share: // 展示分享
                mPresenter.showShareDialog();
                break;
            case R.id.ll_file_upload: // 转存文件
                mPresenter.dumpFile();
                break;
            case R.id.ll_file_delete:
                showDeleteComfirm();
                break;
        }
    }

    /**
     * 显示删除文件的确定框
     */
    @Override
    public void showDeleteComfirm() {
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.item_delete_confirm_sheet, null);
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs in this order: request the deletion, finish the activity, then dismiss the
                // sheet.
                mPresenter.delete();
                finish();
                bottomSheetDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing())
                    bottomSheetDialog.dismiss();
            }
        });
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        bottomSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        // detach runs before super.onDestroy, while the activity is still fully intact.
        mPresenter.detach();
        super.onDestroy();
    }
}
