/*
 * Shows a shared annotation from a conversation, reusing a locally cached draw object when one
 * matches it, otherwise creating one. The constructor reads the shared annotation, a sent-by-self
 * flag and the conversation from the bundle. initProject builds the toolbar and loads the manager
 * from the temporary project file. On a match it marks the presenter ready and loads the view at
 * once. Otherwise it appends a new ImageDrawObject with a saved thumbnail and passes it to
 * downloadJsonFile. navigateToDrawing opens the editor with the conversation and waits for a
 * REQUEST_SEND result.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.library.db.entities.ShareAnnotation;
import cn.obvizo.ui.activity.AnnotationPreviewActivity;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.util.BitmapAndStringUtils;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.imlib.model.Conversation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class AnnotationPreviewSharePresenter extends BaseAnnotationPreviewPresenter<AnnotationPreviewSharePresenter.IAnnotationPreivewShareView>{
    public interface IAnnotationPreivewShareView extends IAnnotationPreivewView{

    }

    /**
     * Handed to the shared-annotation edit intent in navigateToDrawing.
     */
    private Conversation conversation;//会话信息

    public AnnotationPreviewSharePresenter(Bundle bundle) {
        super(bundle);
        // initProject dereferences annotation without a null check, so the bundle has to carry
        // KEY_SHARE_ANNOTATION.
        annotation = (ShareAnnotation) bundle.getSerializable("KEY_SHARE_ANNOTATION");
        isSendSelf=bundle.getBoolean("KEY_SHARE_SELF", false);//是否是自己发送的批注
        conversation = bundle.getParcelable("KEY_SHARE_CONVERSATION");
    }

    private ShareAnnotation annotation;
    private boolean isSendSelf;

    @Override
    public void attach(IAnnotationPreivewShareView view) {
        super.attach(view);
    }

    @Override
    public void initProject() {
        ToolbarBuilder builder = mView.getToolbarBuilder().showLeft(false)
                .withBack(true).withTitle("批注预览");
        // For the user's own annotation the right button is hidden, so the editor cannot be opened
        // from this screen.
        if (isSendSelf) {
            builder.showRight(false);
        }else {
            builder.showRight(true).withRight("批注").withRightClick(
                    new ToolbarBuilder.OnClickRight() {
                        @Override
                        public void onClickRight() {
                                 // Clicks before isReady is true do nothing; in this class isReady
                                 // is set only when a matching cached entry is found.
                                 if (isReady) {
                                     navigateToDrawing(mImageDrawObjectIndex);
                                 }
            }
        });
        }builder.show();
        //读取批注json文件
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(),Utilities.encryptFileName(this.getProjectName()));
        // readFromFile can yield null; that case falls through to the creation path, which makes a
        // fresh manager.
        if (mManagerObject!=null) {
            int size=mManagerObject.getListChooseDrawObject().size();
            if (size>0) {
                boolean isSameAnnotationId=false;
                // The loop never breaks, so if several entries match, the last one wins; with
                // matches at 0 and 2, the index becomes 2. A match needs the same remark ID, the
                // same URL and a non-empty original image path.
                for (int i = 0; i < size; i++) {
                    ImageDrawObject temp= mManagerObject.getListChooseDrawObject().get(i);
                    //判断上一次的批注ID是否为消息指定的批注ID
                    if (annotation.getAnnotationId().equals(temp.getRemarkId()) && !TextUtils.isEmpty(temp.getOriginalImagePath())) {
                        if(annotation.getUrl().equals(temp.getUrl())){
                            isSameAnnotationId=true;
                            mImageDrawObjectIndex=i;
                        }
                    }
                }
                // This is the cached path: thumbnail saving and download are skipped. If mView is
                // null it still returns, but isReady stays false.
                if (isSameAnnotationId) {
                    if(mView !=null) {
                        isReady = true;
                        mView.dismissOpDialog();
                        mView.loadDrawObject();
                    }
                    return;
                }
            } }

        if (mManagerObject==null) {
            mManagerObject=new ManagerImageObject();
        }
        // Remark ID and URL are recorded so a later initProject can find this entry; the loop
        // above also needs an original image path, which is not set here.
        ImageDrawObject image=new ImageDrawObject();
        image.setRemarkId(annotation.getAnnotationId());
        image.setUrl(annotation.getUrl());
        image.setmDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date().getTime()));
        Bitmap oldBitmap= BitmapAndStringUtils.convertStringToIcon(annotation.getThumbnail());
        // The random UUID gives each thumbnail its own file name; the exists check below deletes
        // any leftover file at that path.
        String mUUID_PicturePath="thumbnail"+ UUID.randomUUID().toString();
        String imagePathSDCard= Utilities.getImageDrawFileNamePath(getProjectName(),mUUID_PicturePath+"FLAG_THUMBNAIL_FILE_NAME");
        File filedest=new File(imagePathSDCard);
        try {
            if (filedest.exists()) {
                filedest.delete();
            }
            // The decoded thumbnail is scaled against the screen width and a 150dp height before
            // being written as PNG.
            Bitmap bitMapSourceSave = Utilities.scaleToActualAspectRatio(oldBitmap, IBOSApp.getInstance().getDispalyMetrics().widthPixels, DisplayUtil.dip2px(IBOSApp.getInstance(), 150));
            Utilities.saveToSdcardPNG(filedest, bitMapSourceSave);
            image.setEditImagePath(filedest.getAbsolutePath());
            // Recycling happens only after a successful save; if anything throws, the catch skips
            // it and the edit image path stays unset.
            oldBitmap.recycle();
            bitMapSourceSave.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The new entry is appended, so its index is size-1; with three existing entries it
        // becomes index 3.
        mManagerObject.getListChooseDrawObject().add(image);
        mImageDrawObjectIndex =mManagerObject.getListChooseDrawObject().size()-1;
        downloadJsonFile(image);

    }

    @Override
    public String getProjectName() {
        // This fixed temporary name differs from the base edit presenter's ibosannotation; the
        // cache file name and the thumbnail path both derive from it.
        return "ibosannotation_tmp";
    }

    @Override
    public void navigateToDrawing(int drawObjectPosition) {
        // The view context must be an Activity; the editor's result comes back to it under
        // REQUEST_SEND.
        Activity activity = (Activity) mView.getViewContext();
        activity.startActivityForResult(AnnotationProjectEditActivity.getSharedAnnotationEditIntent(activity, drawObjectPosition, conversation),
                AnnotationPreviewActivity.REQUEST_SEND);
    }
}
