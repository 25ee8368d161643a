/*
 * Holds the data behind the message screen. That data is the conversation list, set through
 * updateData or restored from a saved Bundle, and the schedule labels fetched from the calendar
 * API. initPreferenceView chooses between the list and the empty-state view from whatever
 * conversation data was set last. The label list is a single instance that is refilled in place
 * and handed to the view each time.
 */
package cn.obvizo.ui.mvp;

import android.os.Bundle;

import cn.obvizo.R;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.BasePresenter;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.view.IMessageView;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MessagePresenter extends BasePresenter<IMessageView> {
    /**
     * restoreData can make this null, which is why updateData and initPreferenceView check it.
     */
    private List<Conversation> mConversationData = new ArrayList<>();
    /**日程标签列表*/
    private ArrayList<ScheduleLabel> mScheduleLabelList = new ArrayList<>();
    public void loadScheduleLabelList(){
        // Completion and errors are not acted on. Only onNext changes state.
        RxApiClient.getInstance().getCalendarApi().labelList()
                .compose(SchedulersTransFormer.<Result<List<ScheduleLabel>>>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<ScheduleLabel>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Result<List<ScheduleLabel>> listResult) {
                        // The held list is replaced with the new labels, and the whole list is then
                        // passed to the view.
                        if (mView == null || listResult == null || listResult.getData() == null) {
                            return;
                        }
                        mScheduleLabelList.clear();
                        mScheduleLabelList.addAll(listResult.getData());
                        mView.updateScheduleLabelList(mScheduleLabelList);
                    }
                });
    }

    public void updateData(List<Conversation> list) {
        // Recreates the list if restoreData left it null. A null argument leaves the list empty.
        if (mConversationData == null) {
            mConversationData = new ArrayList<>();
        }
        if (mConversationData != null) {
            mConversationData.clear();
            if (list != null) {
                mConversationData.addAll(list);
            }
        }
    }
    public void restoreData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Replaces the list with the one saved under listData. If the key is absent the list
            // becomes null.
            mConversationData = (List<Conversation>) savedInstanceState.getSerializable("listData");
        }
    }


    public void initPreferenceView() {
        if (mView != null) {
            // A null list and an empty list both show the empty-state view and hide the list.
            if (mConversationData == null || mConversationData.size() == 0) {
                mView.showViewByIds(R.id.noneMessage);
                mView.hideViewByIds(R.id.lsvMessage);
            } else {
                mView.showViewByIds(R.id.lsvMessage);
                mView.hideViewByIds(R.id.noneMessage);
            }
        }

    }
}
