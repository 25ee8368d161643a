/*
 * Lets the user pick cloud files and sends each picked file as a share message into the chat
 * conversation passed in the bundle. Selection state lives in the shared SelectFileHelper
 * singleton: row clicks toggle one file through setSelectCloudFile, and the count view toggles
 * every file in mFileList at once. onOperateEnsured hands the selected list to shareFiles, which
 * posts one publish request, then sends one message per returned share result. Only after every
 * send completes is the selection cleared and the activity finished.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.CloudFileInfo;
import cn.obvizo.library.bo.CreatePublishInfo;
import cn.obvizo.library.bo.CreatePublishResultInfo;
import cn.obvizo.library.db.entities.ShareFile;
import cn.obvizo.library.message.ShareMessage;
import cn.obvizo.ui.widget.recycler.FileOperateSelectHolder;
import cn.obvizo.util.Tools;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class FileSendPresenter extends CloudFileOperatePresenter {
    private Conversation conversation;

    /**
     * The bundle must carry the target conversation under the key "conversation", because
     * shareFiles sends every message to its conversation type and target id.
     */
    public FileSendPresenter(Bundle argument) {
        super(argument);
        conversation = argument.getParcelable("conversation");
        // File rows of type ITEM_FILE are bound by FileOperateSelectHolder.
        registViewTemplate(ITEM_FILE, FileOperateSelectHolder.class);
    }


    @Override
    public void initPreferenceView() {
        // Shows the send bar and hides the other operation bar, so the confirm action on this
        // screen ends in onOperateEnsured.
        mView.showViewByIds(R.id.rl_sendFileBottom);
        mView.hideViewByIds(R.id.rl_elseOperate);
        // Casts the view context to Activity, so this view must be hosted by an Activity.
        View tvSelectNum = ButterKnife.findById(((Activity) mView.getViewContext()), R.id.tv_select_num);
        tvSelectNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all adds or removes only the files in mFileList, while the count shown
                // afterwards is the helper's total, which can include files picked outside this
                // list.
                mIsSelectAll = !mIsSelectAll;
                if (mIsSelectAll)
                    SelectFileHelper.getInstance().addCloudInfoList(mFileList);
                else
                    SelectFileHelper.getInstance().removeCloudInfoList(mFileList);
                mView.updateUI();
                mView.updateSelect(SelectFileHelper.getInstance().getSelectFileCount());
            }
        });

    }

    /**
     * Recomputed after every single toggle. It is true only when every file in mFileList is
     * selected in the helper.
     */
    private boolean mIsSelectAll;


    public void setSelectCloudFile(CloudFileInfo fileInfo) {
        // toogleSelectCloudInfo returns the helper's new total count, which is shown as is; the
        // loop afterwards only recomputes mIsSelectAll for the current list.
        int selectCount = SelectFileHelper.getInstance().toogleSelectCloudInfo(fileInfo);
        // Example: with 5 files listed, selecting the last unselected one makes 5 selected, so
        // select-all becomes true. Deselecting any one leaves 4, so it becomes false.
        int fileSelectCount = 0;
        for (CloudFileInfo info : this.mFileList) {
            if (SelectFileHelper.getInstance().isSelectCloudInfo(info))
                fileSelectCount++;
        }
        this.mIsSelectAll = (fileSelectCount == this.mFileList.size());
        mView.updateUI();
        mView.updateSelect(selectCount);
    }

    /**
     * Only reads the shared helper and changes no selection state.
     */
    public boolean getOptionFile(CloudFileInfo fileInfo) {
        return SelectFileHelper.getInstance().isSelectCloudInfo(fileInfo);
    }

    @Override
    public View.OnClickListener getFileItemClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on the clicked row view's tag holding that row's CloudFileInfo.
                CloudFileInfo cloudFileInfo = (CloudFileInfo) v.getTag();
                setSelectCloudFile(cloudFileInfo);
            }
        };
    }

    @Override
    public void onOperateEnsured() {
        // With nothing selected, confirming does nothing and the screen stays open.
        if (SelectFileHelper.getInstance().getSelectFileCount() > 0) {
            List<CloudFileInfo> selectCloudFileList = SelectFileHelper.getInstance().getSelectCloudFileList();
            shareFiles(selectCloudFileList);
        }
    }


    /**
     * Builds one FilesBean per file from its related id, parent id and a fixed third value, and
     * posts them as a single Gson JSON body. The result list is then flattened into one item per
     * share result, and each item becomes one message send. The chain emits no values and signals
     * only completion or the first error.
     */
    public void shareFiles(final List<CloudFileInfo> fileInfoArrayList) {
        CreatePublishInfo createPublishInfo = new CreatePublishInfo();
        List<CreatePublishInfo.FilesBean> filesBeanList = new ArrayList<>();
        for (CloudFileInfo cloudFileInfo : fileInfoArrayList) {
            CreatePublishInfo.FilesBean filesBean = new
                    CreatePublishInfo.FilesBean(cloudFileInfo.getRelatedid(), cloudFileInfo.getParentid(), "311040000.000000");
            filesBeanList.add(filesBean);
        }
        createPublishInfo.setFiles(filesBeanList);
        RxApiClient.getInstance().getFileApi().createPublish(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(createPublishInfo))).flatMap(new Func1<Result<List<CreatePublishResultInfo>>, Observable<CreatePublishResultInfo>>() {
            @Override
            public Observable<CreatePublishResultInfo> call(Result<List<CreatePublishResultInfo>> listResult) {
                // Turns the single response into one emission per share result, so each file gets
                // its own message.
                return Observable.from(listResult.getData());
            }
        }).flatMap(new Func1<CreatePublishResultInfo, Observable<Integer>>() {
            @Override
            public Observable<Integer> call(CreatePublishResultInfo createPublishResultInfo) {
                CloudFileInfo info = null;
                // Matches a result to its input file by relatedid equal to fileid; if several
                // inputs match, the last one wins.
                for (CloudFileInfo fileInfo : fileInfoArrayList) {
                    if (fileInfo.getRelatedid().equals(createPublishResultInfo.getFileid()))
                        info = fileInfo;
                }
                ShareFile shareFile = new ShareFile();
                shareFile.setUrl(createPublishResultInfo.getShareurl());
                shareFile.setFilename(info.getName());
                shareFile.setShareid(createPublishResultInfo.getShareid());
                // The message keeps both the raw byte length and a display string formatted with
                // the app context.
                shareFile.setLength(info.getSize());
                shareFile.setRelatedid(createPublishResultInfo.getFileid());
                shareFile.setSize(Formatter.formatFileSize(IBOSApp.getInstance(), info.getSize()));
                final ShareMessage msg = new ShareMessage();
                // The ShareFile is carried as a fastjson string in the extra field, with the type
                // set to "netdisk" and the file name as the visible content.
                msg.setExtra(JSONObject.toJSONString(shareFile));
                msg.setType("netdisk");
                msg.setContent(info.getName());
                // Completes only when the message is sent; a failed send reaches onError below.
                return Observable.create(new Observable.OnSubscribe<Integer>() {
                    @Override
                    public void call(final Subscriber<? super Integer> subscriber) {
                        RongIM.getInstance().sendMessage(conversation.getConversationType(), conversation.getTargetId(), msg, "您有一条新消息", null, new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                subscriber.onError(new Throwable("" + errorCode));
                            }
                        }, new RongIMClient.ResultCallback<Message>() {
                            @Override
                            public void onSuccess(Message message) {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
            }
        }).compose(SchedulersTransFormer.applyExecutorSchedulers())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                        // Runs only after every message has been sent. On error the selection
                        // is kept and the activity stays open.
                        SelectFileHelper.getInstance().clear();
                        if (mView != null)
                            ((Activity) mView.getViewContext()).finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, in the publish request or in any send, shows this toast.
                        // Because flatMap stops at the first error, messages already sent stay
                        // sent.
                        Tools.openToastShort(IBOSApp.getInstance(), "分享失败");
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });

    }


}
