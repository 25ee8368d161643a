/*
 * Base presenter for the annotation edit screen. It reads the draw object index from the bundle
 * and keeps the ManagerImageObject that subclasses load. Helpers persist the manager under the
 * project name, store a per-user sync time, choose between add and update, and finish with a
 * toast.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.extensions.objects.ImageDrawObject;
import cn.obvizo.extensions.objects.ManagerImageObject;
import cn.obvizo.library.annotation.PreferenceConnector;

import com.belvolor.mvputils.BasePresenter;

public abstract class BaseAnnotationEditPresenter extends BasePresenter<IAnnotationEditView>{

    public BaseAnnotationEditPresenter(Bundle bundle){
        super();
        // A missing KEY_ANNOTATION_DRAW_INDEX defaults to 0, the first draw object.
        mDrawObjectIndex = bundle.getInt("KEY_ANNOTATION_DRAW_INDEX", 0);
    }

    protected ManagerImageObject mManagerObject;
    protected int mDrawObjectIndex;

    public String getProjectName() {
        return "ibosannotation";
    }

    public int getDrawObjectIndex() {
        return mDrawObjectIndex;
    }

    @Override
    public void attach(IAnnotationEditView view) {
        super.attach(view);
    }

    /**保存时间*/
    public void saveSynctime(long time){
        // The key is prefixed with the current user's uid, so each user keeps a separate sync
        // time.
        PreferenceConnector.writeLong(IBOSApp.getInstance(), IBOSApp.user.uid + "FLAG_SYSNC_ANNOTATION_TIME", time);
    }

    public void saveManageImageObject() {
        // This needs mManagerObject to be loaded and a view to be attached, or it throws.
        mManagerObject.writeToFile(mView.getViewContext(), getProjectName());
    }

    /**删除批注*/
    public void deleteProject(){

    }

    /**不保存批注直接退出*/
    public void exitWithoutSave(){

    }

    /**如果有服务器Id则为修改批注，否则为新建批注*/
    public int getOperationType(){
        // An empty or null remark ID means no server ID exists yet, so the result stays
        // ADD_ANNOTATION; any non-empty ID gives UPDATE_ANNOTATION.
        int type = DrawingShapeTransformer.ADD_ANNOTATION;
        // mDrawObjectIndex must be within the manager's list, or get throws.
        ImageDrawObject imageDrawObject= getManagerObject().getListChooseDrawObject().get(mDrawObjectIndex);
        String rId = imageDrawObject.getRemarkId();
        if (!TextUtils.isEmpty(rId))
            type = DrawingShapeTransformer.UPDATE_ANNOTATION;
        return type;
    }

    public ManagerImageObject getManagerObject() {
        return mManagerObject;
    }

    public void finish(){
        if (mView != null) {
            // If no view is attached nothing happens; otherwise the toast uses the application
            // context rather than the finishing activity.
            Activity activity = (Activity) mView.getViewContext();
            activity.finish();
            Toast.makeText(IBOSApp.getInstance(), "保存成功", Toast.LENGTH_SHORT).show();
        }
    }
}
