/*
 * Builds the presenter for a file-viewing screen from a Bundle and gives subclasses a set of empty
 * action hooks to override. create reads the integer under FILE_TYPE and maps it through
 * SeeFileType.getType. Download-record and upload-record types are handed to
 * BaseSeeRecordFilePresenter.create, and every other type gets a SeeFilePresenter. The constructor
 * resolves the same key again, so mSeeFileType always matches the subclass create chose.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.library.event.SeeFileType;
import cn.obvizo.ui.mvp.view.ISeeFileView;

import com.belvolor.mvputils.BasePresenter;

/**
 * 文件查看
 */
public abstract class BaseSeeFilePresenter extends BasePresenter<ISeeFileView> {
    protected static final String FILE_TYPE = "file_type";
    protected SeeFileType mSeeFileType;

    public BaseSeeFilePresenter(Bundle bundle) {
        // A missing FILE_TYPE key falls back to 1, the same default create uses, so both always
        // resolve the same type.
        int seeType = bundle.getInt(FILE_TYPE, 1);
        mSeeFileType = SeeFileType.getType(seeType);
    }

    public static BaseSeeFilePresenter create(Bundle bundle) {
        int seeType = bundle.getInt(FILE_TYPE, 1);
        SeeFileType seeFileType = SeeFileType.getType(seeType);
        BaseSeeFilePresenter presenter;
        // Only the two record types take the record branch, and BaseSeeRecordFilePresenter.create
        // handles exactly those two, so it never returns null on this path.
        switch (seeFileType) {
            case TYPE_DOWNLAOD_RECORD:
            case TYPE_UPLOAD_RECORD:
                presenter = BaseSeeRecordFilePresenter.create(bundle);
                break;
            default:
                presenter = new SeeFilePresenter(bundle);
                break;
        }
        return presenter;
    }

    /**
     * 分享文件
     */
    public void showShareDialog() {
    }

    /**
     * The empty hooks below do nothing here, so a subclass that does not override one gives that
     * action no effect.
     */
    public void initPreferenceView() {

    }

    public void updatePreferenceView() {

    }


    /**
     * 下载文件
     */
    public void downloadFile() {

    }

    /**
     * 转储微盘
     */
    public void dumpFile() {

    }

    /**
     * 保存文件至相册
     */
    public void saveAlbum() {

    }

    /**
     * 打开文件
     */
    public void openFile() {

    }

    public void delete() {

    }
}
