/*
 * Imports a picture into the temporary "ibosannotation_tmp" project so it can be annotated and
 * handed back to the calling screen. Attach shows a waiting dialog, loads or creates the project,
 * copies and scales the picture into it, records its index and loads it into the view. finish
 * returns that index as the activity result. Exiting without saving removes the entry and rewrites
 * the project.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.util.DisplayUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class AnnotationEditSendPresenter extends BaseAnnotationEditPresenter {
    private String path;

    public AnnotationEditSendPresenter(Bundle data) {
        super(data);
        // Uses the same bundle key as the new-drawing presenter to get the picture to import.
        path = data.getString("KEY_ANNOTATION_DRAW_NEW_PATH");
    }

    @Override
    public void attach(IAnnotationEditView view) {
        super.attach(view);
        mView.showWaitingDialog(mView.getViewContext());
        initProject();
        mView.loadDrawObject();
        mView.dismissOpDialog();
    }

    @Override
    public String getProjectName() {
        return "ibosannotation_tmp";
    }

    public void initProject() {
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName(getProjectName()));
        if (mManagerObject == null) {
            // When no temporary project is stored yet, start from an empty one so the copy below
            // has a list to append to.
            mManagerObject = new ManagerImageObject();
        }
        copyImageFormPath(path);
        // The new image was appended last; for example, with 2 earlier entries the list grows to 3
        // and the index becomes 2.
        mDrawObjectIndex = mManagerObject.getListChooseDrawObject().size() - 1;
    }

    @Override
    public void deleteProject() {
        super.deleteProject();
        if (mManagerObject != null) {
            // Removes, by position, the entry added in initProject, then persists the shorter
            // list.
            mManagerObject.getListChooseDrawObject().remove(mDrawObjectIndex);
            mManagerObject.writeToFile(mView.getViewContext(), getProjectName());
        }
    }

    @Override
    public void exitWithoutSave() {
        deleteProject();
    }

    public void copyImageFormPath(String picturePath) {

        // The UUID suffix gives each import its own stored file name, even when the source path is
        // the same.
        String mUUID_PicturePath = picturePath + UUID.randomUUID().toString();
        ImageDrawObject imageDraw = new ImageDrawObject();
        imageDraw.setOriginalImageGalleryPath(mUUID_PicturePath);
        Utilities.createFolderProject(getProjectName());

        File fileSource = new File(picturePath);
        String imagePathSDCard = Utilities.getImageDrawFileNamePath(getProjectName(),
                mUUID_PicturePath + "FLAG_ORIGINAL_FILE_NAME");
        File filedest = new File(imagePathSDCard);
        try {
            if (filedest.exists()) {
                // Removed so the PNG written below never mixes with a leftover file of the same
                // name.
                filedest.delete();
            }

            int angle = Utilities.checkDeviceAutoRotateBitmap(picturePath);

            // Only a positive orientation angle triggers a rotation before the screen-fitted
            // scale.
            if (angle > 0) {
                Bitmap bitMapSource = Utilities.decodeFile(true, fileSource);
                Bitmap bitMapRotate = Utilities.RotateBitmap(bitMapSource, angle);
                Bitmap bitMapRotateSave = Utilities.scaleToActualAspectRatio(bitMapRotate, IBOSApp.getInstance().getDispalyMetrics().widthPixels, IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                Utilities.saveToSdcardPNG(filedest, bitMapRotateSave);
                // The source, rotated and scaled bitmaps are all recycled after the PNG is
                // written.
                bitMapRotate.recycle();
                bitMapSource.recycle();
                bitMapRotateSave.recycle();
            } else {
                Bitmap bitMapSource = Utilities.decodeFile(true, fileSource);
                Bitmap bitMapSourceSave = Utilities.scaleToActualAspectRatio(bitMapSource, IBOSApp.getInstance().getDispalyMetrics().widthPixels, IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                Utilities.saveToSdcardPNG(filedest, bitMapSourceSave);
                bitMapSource.recycle();
                bitMapSourceSave.recycle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached even when decoding or saving threw, because those exceptions are caught and
        // printed above.
        imageDraw.setOriginalImagePath(filedest.getAbsolutePath());
        mManagerObject.getListChooseDrawObject().add(imageDraw);
    }

    @Override
    public void finish() {
        ArrayList<Integer> selectProjects = new ArrayList<Integer>();
        // The result is a one-element list holding the index of the image just added.
        selectProjects.add(mDrawObjectIndex);
        if (mView != null) {
            // The view context must be an Activity here; the result intent carries the list under
            // Intent.EXTRA_RETURN_RESULT before the screen closes.
            Activity activity = (Activity) mView.getViewContext();
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT, selectProjects);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
