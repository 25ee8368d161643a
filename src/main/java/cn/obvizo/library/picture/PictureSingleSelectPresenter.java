/*
 * Single-select presenter: tapping a picture at once finishes the host Activity with RESULT_OK and
 * that picture's state entry under EXTRA_RETURN_RESULT. There is no count, preview or send step,
 * so the bottom bar is hidden. The folder UI is built around a new PictureSingleSelectAdapter
 * bound to this presenter.
 */
package cn.obvizo.library.picture;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

/**
 * 单选图片逻辑实现对象
 */
public class PictureSingleSelectPresenter extends BasePictureSelectPresenter<PictureSingleSelectPresenter.ISelectSinglePictureView> {

    @Override
    public void onPictureClick(int position) {
        // 获取当前宿主UI的上下文
        Activity activity = (Activity) this.mView.getViewContext();
        Intent intent = new Intent();
        // The position must index the inherited list; otherwise get throws
        // IndexOutOfBoundsException before any result is set.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, this.mCurrentStateList.get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void initCurrentFolderUI() {
        this.mView.initSingleSelectCurrentFolderUI(this, new PictureSingleSelectAdapter(this));
    }

    @Override
    public void initBottomUI() {
        this.mView.hideBottomUI();
    }

    public interface ISelectSinglePictureView extends IBaseSelectPictureView {
        /**
         * 初始化当前UI状态
         *
         * @param presenter
         * @param pictureAdapter
         */
        void initSingleSelectCurrentFolderUI(PictureSingleSelectPresenter presenter, final BaseAdapter pictureAdapter);

        /**
         * 隐藏底部UI 预览与发送按钮时有效
         */
        void hideBottomUI();
    }
}
