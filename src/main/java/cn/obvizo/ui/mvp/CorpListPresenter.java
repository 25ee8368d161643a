/*
 * Loads the company list from the server, keeps it for a list adapter through getItemCount and
 * getItem, and copies a non-empty result into the global IBOSContext.
 */
package cn.obvizo.ui.mvp;

import android.util.Log;

import cn.obvizo.app.IBOSApi;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.app.IBOSContext;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.webservice.RespListener;
import cn.obvizo.ui.mvp.view.ICorpListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业列表业务处理
 *
 */
public class CorpListPresenter extends BasePresenter<ICorpListView> {
    /**
     * Backing list for the adapter; it is replaced only after a successful fetch.
     */
    private List<CorpInfo> mCorpInfoList = new ArrayList<CorpInfo>();

    public CorpListPresenter() {
    }

    public int getItemCount() {
        return mCorpInfoList.size();
    }

    public CorpInfo getItem(int position) {
        return mCorpInfoList.get(position);
    }

    /**
     * 获取数据
     */
    public void fetchCorpList() {
        IBOSApi.getCorpList(mView.getViewContext(), new RespListener<List<CorpInfo>>() {
            @Override
            public void onResponse(int returnCode, List<CorpInfo> company) {
                // Any other return code leaves the list and the view untouched.
                if (returnCode == IBOSConst.CODE_SUCCESS) {
                    mCorpInfoList.clear();
                    // A successful but null or empty result clears the list without updating the
                    // global cache.
                    if (null != company && company.size() > 0) {
                        mCorpInfoList.addAll(company);
                        Log.d("mCorpInfoList","666"+mCorpInfoList.toString());
                        //将企业列表信息缓存到全局
                        IBOSContext.getInstance().setCorpList(mCorpInfoList);
                    }
                    // The view may be detached by the time the response arrives.
                    if (null != mView) {
                        mView.notifyDataChange();
                    }

                }
            }
        });
    }
}
