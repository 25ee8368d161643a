/*
 * Presenter for the plain annotation record list. It registers AnnotationRecordHolder as the only
 * row type, shows a title-only toolbar, and opens the preview screen for a clicked record.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.view.View;

import cn.obvizo.ui.activity.AnnotationPreviewActivity;

public class AnnotationRecordsPresenter extends BaseAnnotationRecordsPresenter<AnnotationRecordsPresenter.IAnnotationRecordsView> {
    public interface IAnnotationRecordsView extends IBaseRecordsView{

    }
    public AnnotationRecordsPresenter() {
        super();
        registViewTemplate(0, AnnotationRecordHolder.class);
    }

    @Override
    public View.OnClickListener itemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the list index already mirrored by AnnotationRecordHolder, so it
                // can be passed straight to the preview intent.
                int position = (Integer) v.getTag(cn.obvizo.R.id.position_id);//用tag传递参数
                // Any failure here, such as a context that is not an Activity, is caught and
                // printed, so the click has no effect.
                try {
                    Activity activity = (Activity) mView.getViewContext();
                    activity.startActivity(AnnotationPreviewActivity.getAnnotationPreviewIntent(activity, position));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void initHead() {
        mView.getToolbarBuilder().showLeft(false).withBack(true)
                .withTitle("批注记录").showRight(false).show();
    }
}
