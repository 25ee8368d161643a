/*
 * Imports a picture from a file path into the "ibosannotation" project as a new drawing object and
 * opens it for editing. On attach, a waiting dialog is shown while initProject loads the stored
 * project or starts an empty one. initProject then copies the picture in and points
 * mDrawObjectIndex at the new last entry, after which the view loads it. Leaving without saving
 * removes that entry again and writes the project back.
 */
package cn.obvizo.library.annotation.utils;

import android.graphics.Bitmap;
import android.os.Bundle;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.util.DisplayUtil;

import java.io.File;
import java.util.UUID;

public class AnnotationEditNewDrawPresenter extends BaseAnnotationEditPresenter {
    private String path;

    public AnnotationEditNewDrawPresenter(Bundle data) {
        super(data);
        // Path of the source picture, read once here and used by initProject when the view
        // attaches.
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
    public void deleteProject() {
        super.deleteProject();
        if (mManagerObject != null) {
            // mDrawObjectIndex is an int, so this removes by position and drops the entry that
            // initProject appended.
            mManagerObject.getListChooseDrawObject().remove(mDrawObjectIndex);
            mManagerObject.writeToFile(mView.getViewContext(), getProjectName());
        }
    }

    @Override
    public void exitWithoutSave() {
        deleteProject();
    }

    @Override
    public String getProjectName() {
        return "ibosannotation";
    }

    public void initProject() {
        // A null result is replaced with an empty project below, so the list always exists before
        // the copy.
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName(getProjectName()));
        if (mManagerObject == null) {
            mManagerObject = new ManagerImageObject();
        }

        copyImageFormPath(path);
        // copyImageFormPath appends, so the new object is last; for example, 3 stored objects
        // become 4 and the index is 3.
        mDrawObjectIndex = mManagerObject.getListChooseDrawObject().size() - 1;
    }

    public void copyImageFormPath(String picturePath) {
        // Appending a random UUID keeps the key unique, so importing the same picture twice yields
        // two separate stored files.
        String mUUID_PicturePath = picturePath + UUID.randomUUID().toString();
        ImageDrawObject imageDraw = new ImageDrawObject();
        imageDraw.setOriginalImageGalleryPath(mUUID_PicturePath);
        Utilities.createFolderProject(getProjectName());

        File fileSource = new File(picturePath);
        String imagePathSDCard = Utilities.getImageDrawFileNamePath(getProjectName(),
                mUUID_PicturePath + "FLAG_ORIGINAL_FILE_NAME");
        File filedest = new File(imagePathSDCard);
        try {
            // Clears any file left under the same name before the new PNG is written.
            if (filedest.exists()) {
                filedest.delete();
            }

            // A positive angle means the decoded bitmap is rotated before scaling; zero or less
            // skips rotation.
            int angle = Utilities.checkDeviceAutoRotateBitmap(picturePath);

            // Both branches leave 110 dp off the screen height.
            if (angle > 0) {
                Bitmap bitMapSource = Utilities.decodeFile(true, fileSource);
                Bitmap bitMapRotate = Utilities.RotateBitmap(bitMapSource, angle);
                Bitmap bitMapRotateSave = Utilities.scaleToActualAspectRatio(bitMapRotate, IBOSApp.getInstance().getDispalyMetrics().widthPixels, IBOSApp.getInstance().getDispalyMetrics().heightPixels - DisplayUtil.dip2px(IBOSApp.getInstance(), 110));
                Utilities.saveToSdcardPNG(filedest, bitMapRotateSave);
                // Every intermediate bitmap is recycled once the PNG is saved, to free its pixel
                // memory.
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

        // Runs whether or not the try block succeeded, since its exceptions are only printed.
        imageDraw.setOriginalImagePath(filedest.getAbsolutePath());
        mManagerObject.getListChooseDrawObject().add(imageDraw);
    }
}
