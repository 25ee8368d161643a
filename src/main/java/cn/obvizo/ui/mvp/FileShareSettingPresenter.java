/*
 * Manages the sharing settings of one folder, identified by mFolderId. viewFolder loads the
 * folder, replaces the eight public edit and view range lists, and switches the share-person
 * widgets between a shared and a not-shared layout. removeShare and addShareMembers post changes
 * and then reload through viewFolder, whatever the outcome. The click listeners either ask the
 * view to add members or open DeleteShareFileMemberAty with the current view lists and a mode
 * constant. Every request shows the waiting dialog and dismisses it on both response and failure.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSConst;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.FileCabinetApi;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.bo.FileSetShareInfo;
import cn.obvizo.library.bo.FolderInfo;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.activity.DeleteShareFileMemberAty;
import cn.obvizo.ui.mvp.view.IFileShareSettingView;
import cn.obvizo.util.Tools;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileShareSettingPresenter extends BaseRecyclerPresenter<IFileShareSettingView> {
    /**
     * viewFolder replaces these list objects rather than filling them, so references taken earlier
     * keep the old contents.
     */
    public List<FolderInfo.RangeUidBean> mEditMemberList = new ArrayList<>();             //可编辑管理成员
    public List<FolderInfo.RangeDepartmentBean> mEditDepartmentList = new ArrayList<>();  //可编辑管理成员部门
    public List<FolderInfo.RangeCorpBean> mEditCorpList = new ArrayList<>();              //可编辑管理成员公司
    public List<FolderInfo.RangePhonebookBean> mEditPhoneBookList = new ArrayList<>();

    public List<FolderInfo.RangeUidBean> mSeeMemberList = new ArrayList<>();              //可查看管理成员
    public List<FolderInfo.RangeDepartmentBean> mSeeDepartmentList = new ArrayList<>();   //可查看管理成员部门
    public List<FolderInfo.RangeCorpBean> mSeeCorpList = new ArrayList<>();               //可查看管理成员公司
    public List<FolderInfo.RangePhonebookBean> mSeePhoneBookList = new ArrayList<>();
    /**
     * Sent as the folder id in every request this presenter makes.
     */
    public String mFolderId;


    public FileShareSettingPresenter(String folderId) {
        this.mFolderId = folderId;
    }

    @Override
    public int getItemCount() {
        // Always zero, so the base recycler presenter binds no rows through this class.
        return 0;
    }

    public void viewFolder() {
        Tools.showWaitingDialog(mView.getViewContext());
        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result<FolderInfo>> call = fileCabinetApi.viewFolder(mFolderId);
        call.enqueue(new Callback<Result<FolderInfo>>() {
            @Override
            public void onResponse(Call<Result<FolderInfo>> call, Response<Result<FolderInfo>> response) {
                Tools.dismissOpDialog();
                Result<FolderInfo> result = response.body();
                // Success needs both a non-null body and CODE_SUCCESS; otherwise the lists keep
                // their previous values and a toast is shown.
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    FolderInfo folderInfo = result.getData();
                    mEditMemberList = folderInfo.getEditlist().getRange_uid();
                    mEditDepartmentList = folderInfo.getEditlist().getRange_department();
                    mEditCorpList = folderInfo.getEditlist().getRange_corp();
                    mEditPhoneBookList = folderInfo.getEditlist().getRange_phonebook();

                    mSeeMemberList = folderInfo.getViewlist().getRange_uid();
                    mSeeDepartmentList = folderInfo.getViewlist().getRange_department();
                    mSeeCorpList = folderInfo.getViewlist().getRange_corp();
                    mSeePhoneBookList = folderInfo.getViewlist().getRange_phonebook();
                    // The layout depends only on the four view lists. When all are empty, the
                    // not-shared placeholder shows and the cancel and manage controls hide. A
                    // single department with no members, for example, already counts as shared.
                    if (mSeeDepartmentList.size() == 0 && mSeeCorpList.size() == 0 && mSeeMemberList.size() == 0 && mSeePhoneBookList.size() == 0) {
                        mView.hideViewByIds(R.id.rv_sharePerson);
                        mView.showViewByIds(R.id.ll_notSharePerson);
                        mView.hideViewByIds(R.id.tv_cancelShare);
                        mView.hideViewByIds(R.id.ll_managePerson);
                    } else {
                        mView.showViewByIds(R.id.rv_sharePerson);
                        mView.hideViewByIds(R.id.ll_notSharePerson);
                        mView.showViewByIds(R.id.tv_cancelShare);
                        mView.showViewByIds(R.id.ll_managePerson);
                    }
                } else {
                    Tools.openToastShort(mView.getViewContext(), "文件夹信息获取失败");
                }
                // Runs after both a success code and a failure code, but not from onFailure, where
                // the UI is left unrefreshed.
                mView.upDateUI();
            }

            @Override
            public void onFailure(Call<Result<FolderInfo>> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "文件夹信息获取失败");
            }
        });
    }


    /**
     * Cancels sharing by sending, with type "share", the uid, department and corp ids of the whole
     * current view range. Phonebook entries are not included, and the call uses the lists as last
     * loaded by viewFolder.
     */
    public void removeShare() {
        Tools.showWaitingDialog(mView.getViewContext());
        FileSetShareInfo setShareInfo = new FileSetShareInfo();
        List<String> uidList = new ArrayList<>();
        List<String> departmentIdList = new ArrayList<>();
        List<String> corpIdList = new ArrayList<>();

        setShareInfo.setFolderid(mFolderId);
        setShareInfo.setType("share");
        // The size checks only skip the loops; an empty list is still set on the request.
        if (mSeeMemberList.size() > 0) {
            for (FolderInfo.RangeUidBean rangeUidBean : mSeeMemberList) {
                uidList.add(rangeUidBean.getUid());
            }
        }
        if (mSeeDepartmentList.size() > 0) {
            for (FolderInfo.RangeDepartmentBean rangeDepartmentBean : mSeeDepartmentList) {
                departmentIdList.add(rangeDepartmentBean.getDeptid());
            }
        }
        if (mSeeCorpList.size() > 0) {
            for (FolderInfo.RangeCorpBean rangeCorpBean : mSeeCorpList) {
                corpIdList.add(rangeCorpBean.getCorpid());
            }
        }
        setShareInfo.setRange_uid(uidList);
        setShareInfo.setRange_department(departmentIdList);
        setShareInfo.setRange_corp(corpIdList);


        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result> call = fileCabinetApi.removeShare(setShareInfo);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                // Reloads before the result is checked, so the screen refreshes even when the
                // server reports failure. viewFolder opens its own waiting dialog.
                viewFolder();
                Result result = response.body();
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
                    Tools.showSuccessToast(mView.getViewContext(), "取消成功");
                } else {
                    Tools.openToastShort(mView.getViewContext(), "取消失败");
                }

            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                Tools.dismissOpDialog();
                Tools.openToastShort(mView.getViewContext(), "取消失败");
            }
        });
    }

    /**
     * Shares the folder with the given members and departments by sending their uids and
     * department ids; corp and phonebook ranges are not set. Ids are sent as given, without
     * checking them against the existing view lists.
     */
    public void addShareMembers(List<Member> newAddMemberList, List<Department> newAddDepartmentList) {
        Tools.showWaitingDialog(mView.getViewContext());
        FileSetShareInfo setShareInfo = new FileSetShareInfo();
        List<String> uidList = new ArrayList<>();
        List<String> departmentIdList = new ArrayList<>();


        setShareInfo.setFolderid(mFolderId);
        setShareInfo.setType("share");
        if (newAddMemberList.size() > 0) {
            for (Member member : newAddMemberList) {
                uidList.add(member.getUid());
            }
        }
        if (newAddDepartmentList.size() > 0) {
            for (Department department : newAddDepartmentList) {
                departmentIdList.add(department.getDeptid());
            }
        }

        setShareInfo.setRange_uid(uidList);
        setShareInfo.setRange_department(departmentIdList);


        FileCabinetApi fileCabinetApi = ApiFactory.INSTANCE.getFileCabinetApiApi();
        Call<Result> call = fileCabinetApi.setShare(setShareInfo);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                Tools.dismissOpDialog();
                // As in removeShare, the folder is reloaded whatever the server answered.
                viewFolder();
                Result result = response.body();
                if (result != null && result.getCode() == IBOSConst.CODE_SUCCESS) {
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


    public View.OnClickListener addShareMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding is delegated to the view, which is expected to collect the members and
                // departments that addShareMembers takes.
                mView.addShareMember();
            }
        };
    }

    public View.OnClickListener deleteShareMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The casts require the current lists to be ArrayList instances. The initial
                // fields are; after viewFolder they are whatever FolderInfo returned.
                mView.getViewContext().startActivity(DeleteShareFileMemberAty.getDeleteShareFileMemberIntent(mView.getViewContext(), (ArrayList<FolderInfo.RangeUidBean>) mSeeMemberList, (ArrayList<FolderInfo.RangeDepartmentBean>) mSeeDepartmentList, (ArrayList<FolderInfo.RangeCorpBean>) mSeeCorpList, mFolderId, DeleteShareFileMemberAty.DELETE_SEE_MEMBER));
            }
        };
    }

    public View.OnClickListener addMangeMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view-range lists, exactly as the delete listener does; only the mode
                // constant ADD_EDIT_MEMBER differs.
                mView.getViewContext().startActivity(DeleteShareFileMemberAty.getDeleteShareFileMemberIntent(mView.getViewContext(), (ArrayList<FolderInfo.RangeUidBean>) mSeeMemberList, (ArrayList<FolderInfo.RangeDepartmentBean>) mSeeDepartmentList, (ArrayList<FolderInfo.RangeCorpBean>) mSeeCorpList, mFolderId, DeleteShareFileMemberAty.ADD_EDIT_MEMBER));
            }
        };
    }

    public View.OnClickListener deleteMangeMemberListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same arguments again, with the mode DELETE_EDIT_MEMBER.
                mView.getViewContext().startActivity(DeleteShareFileMemberAty.getDeleteShareFileMemberIntent(mView.getViewContext(), (ArrayList<FolderInfo.RangeUidBean>) mSeeMemberList, (ArrayList<FolderInfo.RangeDepartmentBean>) mSeeDepartmentList, (ArrayList<FolderInfo.RangeCorpBean>) mSeeCorpList, mFolderId, DeleteShareFileMemberAty.DELETE_EDIT_MEMBER));
            }
        };
    }


}
