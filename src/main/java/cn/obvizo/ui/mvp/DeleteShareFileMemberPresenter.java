/*
 * Lists the members, departments and corps a folder is shared with, tracks which of them the user
 * has picked, and sends the picks to the server either to remove them or to set them as editors.
 * setSharedList fills the three shown lists, which sit in one recycler list in that order; the
 * click listeners toggle beans in three parallel choice lists, and deleteChoiceBean or setEditBean
 * turns those choices into id lists for one request. setDeleteTypeAndFolderId must run first so
 * mFolderId is set for the request.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.bo.FileSetShareInfo;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.library.event.IbosEvent;
import cn.obvizo.ui.activity.DeleteShareFileMemberAty;
import cn.obvizo.ui.mvp.view.IDeleteShareFileMemberView;
import cn.obvizo.ui.widget.recycler.SharedCorpListHolder;
import cn.obvizo.ui.widget.recycler.SharedDepartmentListHolder;
import cn.obvizo.ui.widget.recycler.SharedMemberListHolder;
import cn.obvizo.util.Tools;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteShareFileMemberPresenter extends BaseRecyclerPresenter<IDeleteShareFileMemberView> {
    public static final int ITEM_MEMBER = 1;
    public static final int ITEM_DEPARTMENT = 2;
    public static final int ITEM_CORP = 3;
    /**
     * Folder id sent with every request; null until setDeleteTypeAndFolderId runs.
     */
    public String mFolderId;
    public List<FolderInfo.RangeUidBean> mMemberList = new ArrayList<>();
    public List<FolderInfo.RangeDepartmentBean> mDepartmentList = new ArrayList<>();
    public List<FolderInfo.RangeCorpBean> mCorpList = new ArrayList<>();
    /**
     * Chosen beans; membership uses contains, so the bean classes' equality decides whether a
     * second click removes a bean.
     */
    public List<FolderInfo.RangeUidBean> mChoiceMemberList = new ArrayList<>();
    public List<FolderInfo.RangeDepartmentBean> mChoiceDepartmentList = new ArrayList<>();
    public List<FolderInfo.RangeCorpBean> mChoiceCorpList = new ArrayList<>();
    /**
     * Last value computed by whetherSelectAll or set by selectAll.
     */
    public boolean misSelectAll = false;

    public DeleteShareFileMemberPresenter() {
        registViewTemplate(ITEM_MEMBER, SharedMemberListHolder.class);
        registViewTemplate(ITEM_DEPARTMENT, SharedDepartmentListHolder.class);
        registViewTemplate(ITEM_CORP, SharedCorpListHolder.class);
    }

    @Override
    public int getItemCount() {
        return mMemberList.size() + mDepartmentList.size() + mCorpList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 2 members and 3 departments make positions 0-1 members, 2-4 departments, and 5
        // onward corps.
        return position < mMemberList.size() ? ITEM_MEMBER : position < (mMemberList.size() + mDepartmentList.size()) ? ITEM_DEPARTMENT : ITEM_CORP;
    }

    public FolderInfo.RangeUidBean getMemberBean(int position) {
        return mMemberList.get(position);
    }

    public FolderInfo.RangeDepartmentBean getDepartmentBean(int position) {
        // Takes the adapter position; with 2 members, position 2 is department index 0.
        return mDepartmentList.get(position - mMemberList.size());
    }

    public FolderInfo.RangeCorpBean getCorpBean(int position) {
        // Subtracts both earlier sections: with 2 members and 3 departments, position 5 is corp
        // index 0.
        return mCorpList.get(position - mMemberList.size() - mDepartmentList.size());
    }

    /**
     * deleteType is not stored; callers pass it again to deleteChoiceBean.
     */
    public void setDeleteTypeAndFolderId(int deleteType, String folderId) {
        this.mFolderId = folderId;
    }

    /**
     * Replaces the shown lists but keeps the choice lists, so earlier picks still count in
     * getChoiceBeanCount.
     */
    public void setSharedList(List<FolderInfo.RangeUidBean> member, List<FolderInfo.RangeDepartmentBean> depart, List<FolderInfo.RangeCorpBean> mCorpBean) {
        mMemberList.clear();
        mDepartmentList.clear();
        mCorpList.clear();
        mMemberList.addAll(member);
        mDepartmentList.addAll(depart);
        mCorpList.addAll(mCorpBean);
        mView.updateUI();
    }

    public View.OnClickListener getMemberItemOnclick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderInfo.RangeUidBean rangeUidBean = (FolderInfo.RangeUidBean) v.getTag();
                // Toggle: a chosen bean is unchosen, any other is added, then the view redraws.
                if (mChoiceMemberList.contains(rangeUidBean)) {
                    mChoiceMemberList.remove(rangeUidBean);
                } else {
                    mChoiceMemberList.add(rangeUidBean);
                }
                mView.updateUI();
            }
        };
    }

    public boolean whetherSelectAll() {
        // True when every shown bean is chosen, and also when all three shown lists are empty,
        // since containsAll of an empty list is true.
        boolean value = (mChoiceMemberList.containsAll(mMemberList)) && (mChoiceDepartmentList.containsAll(mDepartmentList)) && (mChoiceCorpList.containsAll(mCorpList));
        misSelectAll = value;
        return value;
    }

    public void selectAll(boolean isSelectAll) {
        mChoiceMemberList.clear();
        mChoiceDepartmentList.clear();
        mChoiceCorpList.clear();
        // The argument is the current select-all state: false chooses every shown bean, true
        // leaves all three choice lists empty, and misSelectAll flips to match.
        if (!isSelectAll) {
            mChoiceMemberList.addAll(mMemberList);
            mChoiceDepartmentList.addAll(mDepartmentList);
            mChoiceCorpList.addAll(mCorpList);
        }
        misSelectAll = !isSelectAll;
        mView.updateUI();
    }

    public boolean memberIsChoice(FolderInfo.RangeUidBean rangeUidBean) {

        return mChoiceMemberList.contains(rangeUidBean);
    }

    public boolean departmentIsChoice(FolderInfo.RangeDepartmentBean rangeDepartmentBean) {

        return mChoiceDepartmentList.contains(rangeDepartmentBean);
    }

    public boolean corpIsChoice(FolderInfo.RangeCorpBean rangeCorpBean) {

        return mChoiceCorpList.contains(rangeCorpBean);
    }

    public View.OnClickListener getDepartmentItemOnclick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderInfo.RangeDepartmentBean departmentBean = (FolderInfo.RangeDepartmentBean) v.getTag();
                // Same toggle as for members, on the department choice list.
                if (mChoiceDepartmentList.contains(departmentBean)) {
                    mChoiceDepartmentList.remove(departmentBean);
                } else {
                    mChoiceDepartmentList.add(departmentBean);
                }
                mView.updateUI();
            }
        };
    }

    public View.OnClickListener getCorpItemOnclick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FolderInfo.RangeCorpBean corpBean = (FolderInfo.RangeCorpBean) v.getTag();
                if (mChoiceCorpList.contains(corpBean)) {
                    mChoiceCorpList.remove(corpBean);
                } else {
                    mChoiceCorpList.add(corpBean);
                }
                mView.updateUI();
            }
        };
    }

    public void deleteChoiceBean(int deleteType) {
        // The waiting dialog shown here is dismissed in both callbacks, so each outcome must keep
        // its dismissal.
        Tools.showWaitingDialog(mView.getViewContext());
        FileSetShareInfo fileSetShareInfo = new FileSetShareInfo();
        List<String> rangeUid = new ArrayList<>();
        List<String> rangeDepartment = new ArrayList<>();
        List<String> rangCorp = new ArrayList<>();
        fileSetShareInfo.setFolderid(mFolderId);
        // Removing viewers sends type share; every other delete type sends edit.
        if (deleteType == DeleteShareFileMemberAty.DELETE_SEE_MEMBER) {
            fileSetShareInfo.setType("share");
        } else {
            fileSetShareInfo.setType("edit");
        }
        if (mChoiceMemberList.size() > 0) {
            for (FolderInfo.RangeUidBean rangeUidBean : mChoiceMemberList) {
                // Only ids are sent: getUid for members, getDeptid for departments, getCorpid for
                // corps.
                rangeUid.add(rangeUidBean.getUid());
            }
        }
        if (mChoiceDepartmentList.size() > 0) {
            for (FolderInfo.RangeDepartmentBean rangeDepartmentBean : mChoiceDepartmentList) {
                rangeDepartment.add(rangeDepartmentBean.getDeptid());
            }
        }
        if (mChoiceCorpList.size() > 0) {
            for (FolderInfo.RangeCorpBean rangeCorpBean : mChoiceCorpList) {
                rangCorp.add(rangeCorpBean.getCorpid());
            }
        }
        // Lists with no choices are still sent, as empty lists.
        fileSetShareInfo.setRange_uid(rangeUid);
        fileSetShareInfo.setRange_department(rangeDepartment);
        fileSetShareInfo.setRange_corp(rangCorp);
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        // Retrofit's enqueue runs the call off the calling thread; on Android its callbacks run on
        // the main thread, where the dialog and toasts are touched.
        Call<Result> removeShareCall = fileCabinetApi.removeShare(fileSetShareInfo);
        removeShareCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                // Success needs a non-null body and the success code; FileAddShareMemberEvent is
                // then posted on the EventBus before onSucceed.
                if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                    Tools.showSuccessToast(mView.getViewContext(), "取消成功");
                    EventBus.getDefault().post(new IbosEvent.FileAddShareMemberEvent());
                    mView.onSucceed();
                } else {
                    Tools.openToastShort(mView.getViewContext(), "取消失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                // A transport failure shows the same toast as a failed code.
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "取消失败");
            }
        });
    }

    /**
     * Counts chosen beans across all three kinds; 2 members and 1 corp give 3.
     */
    public int getChoiceBeanCount() {
        return mChoiceMemberList.size() + mChoiceDepartmentList.size() + mChoiceCorpList.size();
    }

    /**
     * Sends the chosen members, departments and corps as editors of the folder.
     */
    public void setEditBean() {
        // Same request shape as deleteChoiceBean, but always type edit and sent through setShare
        // instead of removeShare.
        Tools.showWaitingDialog(mView.getViewContext());
        FileSetShareInfo fileSetShareInfo = new FileSetShareInfo();
        List<String> rangeUid = new ArrayList<>();
        List<String> rangeDepartment = new ArrayList<>();
        List<String> rangCorp = new ArrayList<>();
        fileSetShareInfo.setFolderid(mFolderId);
        fileSetShareInfo.setType("edit");
        if (mChoiceMemberList.size() > 0) {
            for (FolderInfo.RangeUidBean rangeUidBean : mChoiceMemberList) {
                rangeUid.add(rangeUidBean.getUid());
            }
        }
        if (mChoiceDepartmentList.size() > 0) {
            for (FolderInfo.RangeDepartmentBean rangeDepartmentBean : mChoiceDepartmentList) {
                rangeDepartment.add(rangeDepartmentBean.getDeptid());
            }
        }
        if (mChoiceCorpList.size() > 0) {
            for (FolderInfo.RangeCorpBean rangeCorpBean : mChoiceCorpList) {
                rangCorp.add(rangeCorpBean.getCorpid());
            }
        }
        fileSetShareInfo.setRange_uid(rangeUid);
        fileSetShareInfo.setRange_department(rangeDepartment);
        fileSetShareInfo.setRange_corp(rangCorp);
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result> removeShareCall = fileCabinetApi.setShare(fileSetShareInfo);
        removeShareCall.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                // On success the event and onSucceed run before the toast.
                if (response.body() != null && response.body().getCode() == IBOSConst.CODE_SUCCESS) {
                    EventBus.getDefault().post(new IbosEvent.FileAddShareMemberEvent());
                    mView.onSucceed();
                    Tools.showSuccessToast(mView.getViewContext(), "设置成功");
                } else {
                    Tools.openToastShort(mView.getViewContext(), "设置失败");
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "设置失败");

            }
        });
    }
}
