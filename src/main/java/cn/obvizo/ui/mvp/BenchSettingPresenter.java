/*
 * Holds the editable state of a workbench settings screen: an ordered module list loaded on a
 * worker thread, an ordered company list passed in, and a gateway visibility flag stored in shared
 * preferences under a per-user key. Adapter positions are mapped onto the two lists with fixed
 * offsets, and drag swaps reorder the lists in place. onResultBack persists all three and returns
 * the company list in a result Intent.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.mvp.view.IBenchSettingView;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BenchSettingPresenter extends BasePresenter<IBenchSettingView> {
    private ArrayList<CorpInfo> mCorpList = new ArrayList<>();
    private List<Module> mBenchModules = new ArrayList<>();
    private boolean mIsGatewayVisible;

    public BenchSettingPresenter(List<CorpInfo> corpList) {
        mCorpList.addAll(corpList);
    }

    public boolean isGatewayVisible() {
        return mIsGatewayVisible;
    }

    /**
     * Modules occupy adapter positions 1 through getModuleSize(), so position 1 maps to index 0.
     */
    public Module getPositionFixedModule(int position){
        return mBenchModules.get(position-1);
    }
    
    /**
     * Companies start two positions after the last module; with 3 modules, position 5 maps to
     * index 0.
     */
    public CorpInfo getPositionFixedCorp(int postion){
        return mCorpList.get(postion - 2 -mBenchModules.size());
    }
    
    /**
     * One extra slot is counted along with a non-empty company list. An empty list contributes no
     * rows at all.
     */
    public int getCorpFixedCount(){
        int corpSize=mCorpList.size();
        return corpSize==0?0:corpSize+1;
    }

    public int getModuleSize(){
        return mBenchModules.size();
    }

    /**
     * Uses the same offsets as getPositionFixedCorp, so both from and to must be company
     * positions.
     */
    public void swapDragCorpItem(int from,int to){
        Collections.swap(mCorpList, from-2-mBenchModules.size(), to- 2 -mBenchModules.size());
    }

    public void swapDragModuleItem(int from,int to){
       Collections.swap(mBenchModules, from-1, to-1);
    }

    public View.OnTouchListener getDragTouchListener(){
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch starts a drag for the holder stored in the view's tag. Returning true
                // consumes the event.
                mView.startDrag((RecyclerView.ViewHolder) v.getTag());
                return true;
            }
        };
    }

    public CompoundButton.OnCheckedChangeListener getOnGatewayCheckChangedListener(){
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the in-memory flag; it is written to preferences in onResultBack.
                mIsGatewayVisible=isChecked;
            }
        };
    }

    public void parserBenchModules(){
        // The modules are parsed on a worker thread. The list is replaced and the notify is
        // done on the UI thread, which requires the view context to be an Activity.
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                final List<Module> modules = SortCache.getInstance().parseModuleBySort(mView.getViewContext());
                ((Activity)mView.getViewContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mBenchModules.clear();
                        mBenchModules.addAll(modules);
                        mView.notifyDataChanged();
                    }
                });
            }
        });
    }

    public void parserGatewayVisible(){
        // The key is a string resource formatted with the user's uid, so each user keeps a
        // separate setting. It defaults to false when unset.
        mIsGatewayVisible= (boolean) SharedPreferencesUtil.getParam(mView.getViewContext()
                , "commData", mView.getViewContext().getResources().getString(R.string.bench_gateway_visible, IBOSApp.user.uid), false);

    }

    public Intent onResultBack(){
        // Module order, gateway flag and company order are all saved before the result Intent is
        // built.
        SortCache.getInstance().saveModuleSort(mView.getViewContext(),mBenchModules);
        SharedPreferencesUtil.setParam(mView.getViewContext()
                , "commData", mView.getViewContext().getResources().getString(R.string.bench_gateway_visible, IBOSApp.user.uid), mIsGatewayVisible);
        saveCorpSortInfo();
        Intent result = new Intent();
        result.putExtra(Intent.EXTRA_RETURN_RESULT, mCorpList);
        return result;
    }

    private void saveCorpSortInfo() {
        //按 企业id:是否选中 逗号分隔保存
        StringBuffer corpIds = new StringBuffer(mCorpList.size());
        String splitTypeDo = ":";
        String splitCorp = ",";
        for (CorpInfo corpInfo : mCorpList) {
            // Each company becomes corpid:checked plus a comma; two companies give
            // 12:true,34:false once the trailing comma is removed.
            corpIds.append(corpInfo.getCorpid()).append(splitTypeDo).append(String.valueOf(corpInfo.isChecked())).append(splitCorp);
        }
        // Only a non-empty buffer has a trailing comma to drop. With no companies, an empty string
        // is saved.
        if (mCorpList.size() > 0) {
            corpIds.deleteCharAt(corpIds.length() - 1);
        }
        SharedPreferencesUtil.setParam(mView.getViewContext(), "commData",
                mView.getViewContext().getResources().getString(R.string.bench_corplist_sort, IBOSApp.user.uid), corpIds.toString());
    }
}
