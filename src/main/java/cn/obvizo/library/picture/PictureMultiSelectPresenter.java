/*
 * Tracks multi-selection of pictures in the current folder and turns it into results for the host
 * Activity. Selection state lives in the inherited state list. Checkbox changes go to the view,
 * and caculateSelectCount recounts the selected entries into mSelectCount. Clicking a picture
 * opens the preview screen for a result, passing the list, the position and the count. Sending
 * packs the selected paths as file URIs and finishes with RESULT_OK, while the annotation action
 * finishes with its own result code only when exactly one picture is selected.
 */
package cn.obvizo.library.picture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.SaveSelectState;
import cn.obvizo.ui.activity.PreviewSelectPictureAty;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片逻辑实现对象
 */
public class PictureMultiSelectPresenter extends BasePictureSelectPresenter<PictureMultiSelectPresenter.ISelectMultiPictureView> {

    /**
     * Extra key under which sendSelectImages returns the send-original flag alongside the URI
     * list.
     */
    private static final String KEY_SEND_ORIGIN = "sendOrigin";
    /**
     * 启动批注页面 返回结果码
     */
    private static final int RESULT_CODE_SELECT_ANNOTATION = 0x000A;
    /**
     * 当前选中图片数
     */
    private int mSelectCount;

    public void setSelectCount(int selectCount) {
        this.mSelectCount = selectCount;
    }

    public int getSelectCount() {
        return this.mSelectCount;
    }

    @Override
    public void initCurrentFolderUI() {
        // Reset before the view builds the folder UI, so a newly shown folder starts with no count
        // until the next recount.
        this.mSelectCount = 0;
        this.mView.initMultiCurrentFolderUI(this);
    }

    /**
     * 图片选中与取消选中处理
     *
     * @param position
     * @param isChecked
     * @param buttonView
     */
    public void onPictureSelected(int position, boolean isChecked, CompoundButton buttonView) {
        // Selection handling is delegated to the view, which gets this presenter so it can read
        // and update the count and the state list.
        this.mView.onPictureSelected(this, position, isChecked, buttonView);
    }

    /**
     * 重新计算选中的图片数量
     */
    @Override
    public void caculateSelectCount() {
        // Recounts from scratch over the whole state list instead of adjusting by one, so the
        // count stays right after bulk changes; for example, three entries with two selected give
        // 2.
        int selectCount = 0;
        for (SaveSelectState saveSelectState : this.getCurrentStateList()) {
            if (saveSelectState.isSelect()) {
                selectCount++;
            }
        }
        this.setSelectCount(selectCount);
    }

    @Override
    public void onPictureClick(int position) {
        // Cleared on every new preview, so a flag left over from an earlier preview does not apply
        // to this one.
        this.mIsSendOriginOnPreview = false;
        Intent previewIntent = new Intent(this.mView.getViewContext(), PreviewSelectPictureAty.class);
        // The cast requires the inherited list to be an ArrayList; any other List type would throw
        // ClassCastException here.
        previewIntent.putParcelableArrayListExtra("ArrayList", (ArrayList) this.getCurrentStateList());
        previewIntent.putExtra("preview_position", position);
        // Sends the count from the last recount, so it is only as current as the last
        // caculateSelectCount call.
        previewIntent.putExtra("select_size", this.getSelectCount());
        // UI操作 启动预览图片界面
        ((Activity) this.mView.getViewContext()).startActivityForResult(previewIntent, CODE_REQUEST_PREVIEW_PICTURES);
    }

    @Override
    public void sendSelectImages(boolean sendOrigin) {
        ArrayList<Uri> selectList = new ArrayList<Uri>();
        for (SaveSelectState saveSelectState : this.getCurrentStateList()) {
            if (saveSelectState.isSelect()) {
                selectList.add(Uri.parse(String.format("file://%s", saveSelectState.getPath())));
            }
        }
        // 获取当前宿主UI的上下文
        Activity activity = (Activity) this.mView.getViewContext();
        // With nothing selected, the Activity stays open and a short toast asks for at least one
        // picture.
        if (selectList.size() > 0) {
            // 处理结果返给上层
            Intent intent = new Intent();
            intent.putExtra(KEY_SEND_ORIGIN, sendOrigin);
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, selectList);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Tools.openToastShort(IBOSApp.getInstance(), activity.getString(R.string.rc_notice_select_one_picture_at_last));
        }
    }

    @Override
    public void clickOnAnnotation() {
        // Collects the state entries themselves rather than URIs, because the annotation result
        // returns SaveSelectState objects under BACK_RESULT.
        List<SaveSelectState> selectList = new ArrayList<SaveSelectState>();
        for (SaveSelectState saveSelectState : this.getCurrentStateList()) {
            if (saveSelectState.isSelect()) {
                selectList.add(saveSelectState);
            }
        }
        // 如果选中的图片数量为1
        if (selectList.size() == 1) {
            Activity activity = (Activity) this.mView.getViewContext();
            Intent intent = new Intent();
            intent.putExtra("BACK_RESULT", (ArrayList<SaveSelectState>) selectList);
            activity.setResult(RESULT_CODE_SELECT_ANNOTATION, intent);
            activity.finish();
        }
    }


    /**
     * 用户操作选择图片接口规范
     */
    public interface ISelectMultiPictureView extends IBaseSelectPictureView {
        /**
         * 更新底部发送按钮状态
         *
         * @param presenter
         */
        void updateBottomUI(PictureMultiSelectPresenter presenter);

        /**
         * 初始化当前UI状态
         *
         * @param presenter
         */
        void initMultiCurrentFolderUI(PictureMultiSelectPresenter presenter);
        /**
         * 图片选中与取消选中处理
         *
         * @param presenter
         * @param position
         * @param isChecked
         * @param buttonView
         */
        void onPictureSelected(final PictureMultiSelectPresenter presenter, int position, boolean isChecked, CompoundButton buttonView);

    }

}
