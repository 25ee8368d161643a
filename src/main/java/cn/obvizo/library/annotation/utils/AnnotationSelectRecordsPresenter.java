/*
 * Lets the user pick several annotation records and returns their list indices to the calling
 * activity. selectList holds one flag per draw object and is rebuilt as all false in
 * initOtherBaseOnProject. Row clicks toggle a flag and refresh the list. The toolbar's send button
 * collects the checked indices into an integer list under Intent.EXTRA_RETURN_RESULT, sets
 * RESULT_OK and finishes.
 */
package cn.obvizo.library.annotation.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.util.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

public class AnnotationSelectRecordsPresenter extends BaseAnnotationRecordsPresenter<AnnotationSelectRecordsPresenter.IAnnotationSelectRecordsView> {
    public interface IAnnotationSelectRecordsView extends IBaseRecordsView{

    }
    public AnnotationSelectRecordsPresenter() {
        super();
        // AnnotationMultiSelectRecordHolder is registered as the only row type, 0.
        registViewTemplate(0, AnnotationMultiSelectRecordHolder.class);
    }

    @Override
    public void initHead() {
        mView.getToolbarBuilder().showLeft(false).withBack(true)
                .withTitle("批注记录").showRight(true).withRight("发送")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        // With no manager or no records, send does nothing and sets no result.
                        if(managerImageObjects ==null || managerImageObjects.getListChooseDrawObject().size()==0) return;
                        int size=managerImageObjects.getListChooseDrawObject().size();
                        ArrayList<Integer> selectProjects=new ArrayList<Integer>();
                        for (int i = 0; i < size; i++) {
                            // selectList must be as long as the record list, which
                            // initOtherBaseOnProject ensures; flags false, true, true give the
                            // indices 1 and 2.
                            if (selectList.get(i)) {
                                selectProjects.add(i);
                            }
                        }
                        Activity activity = (Activity) mView.getViewContext();
                        // With nothing selected the result is set to cancelled and a toast is
                        // shown, but the screen stays open for another try.
                        if (selectProjects.size() == 0) {
                            activity.setResult(Activity.RESULT_CANCELED);
                            Toast.makeText(IBOSApp.getInstance(),"请选择至少一个批注",Toast.LENGTH_SHORT).show();
                        } else {
                            //返回去处理数据
                            Intent intent = new Intent();
                            intent.putIntegerArrayListExtra(Intent.EXTRA_RETURN_RESULT, selectProjects);
                            activity.setResult(Activity.RESULT_OK, intent);
                            activity.finish();
                        }
                    }
                }).show();
    }

    private List<Boolean> selectList=new ArrayList<>();
    public List<Boolean> getSelectList() {
        return selectList;
    }

    @Override
    public View.OnClickListener itemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag(cn.obvizo.R.id.position_id);//用tag传递参数
                // The tag holds the list index, so this flips that entry's flag; the list is
                // refreshed so rows can redraw their checked state.
                selectList.set(position, !selectList.get(position));
                mView.notifyDataChanged();
            }
        };
    }
    @Override
    protected void initOtherBaseOnProject() {
        // Clearing first keeps a reload from appending a second set of flags and shifting them
        // against the list.
        selectList.clear();
        int size = managerImageObjects.getListChooseDrawObject().size();
        for (int i = 0; i < size; i++) {
            selectList.add(false);
        }
    }
}
