/*
 * Shows a stored annotation from the "ibosannotation" project as a preview, with an edit button
 * that leads to the project editor. The index comes from the bundle. initProject builds the
 * toolbar, then either hands an object with no original image path to downloadJsonFile or marks
 * the preview ready and loads it.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.common.Utilities;
import cn.obvizo.ui.activity.AnnotationProjectEditActivity;
import cn.obvizo.util.ToolbarBuilder;

public class AnnotationPreviewPresenter extends BaseAnnotationPreviewPresenter<IAnnotationPreivewView> {
    private static final String TAG = "AnnotationPreviewPresen";

    public AnnotationPreviewPresenter(Bundle data) {
        super(data);
        // Index into the project's draw-object list, read from the KEY_REMARK_ID bundle entry.
        mImageDrawObjectIndex = data.getInt("KEY_REMARK_ID");
    }

    @Override
    public void initProject() {
        mManagerObject = ManagerImageObject.readFromFile(mView.getViewContext(), Utilities.encryptFileName("ibosannotation"));
        mView.getToolbarBuilder().showLeft(false).withBack(true).withTitle("批注预览").showRight(true).withRight("编辑").withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The edit button does nothing until isReady is set, which here happens only when
                // the original image path is already present and a view is attached.
                if (isReady) {
                    navigateToDrawing(mImageDrawObjectIndex);
                }
            }
        }).show();
        if (TextUtils.isEmpty(mManagerObject.getListChooseDrawObject().get(mImageDrawObjectIndex).getOriginalImagePath())) {
            downloadJsonFile(mManagerObject.getListChooseDrawObject().get(mImageDrawObjectIndex));

        } else {
            Log.e(TAG, "initProject: ============"+mManagerObject.getListChooseDrawObject().get(mImageDrawObjectIndex).getRemarkId());
            Log.e(TAG, "initProject: ============"+mManagerObject.getListChooseDrawObject().get(mImageDrawObjectIndex).getUrl());

            if (mView != null) {
                isReady = true;
                mView.dismissOpDialog();
                mView.loadDrawObject();
            }
        }
    }


    @Override
    public void navigateToDrawing(int drawObjectPosition) {
        // Passes the draw-object position to the editor activity's intent builder.
        Activity activity = (Activity) mView.getViewContext();
        activity.startActivity(AnnotationProjectEditActivity.getAnnotationProjectIntent(activity, drawObjectPosition));

    }
}
