/*
 * Shows an existing calendar event and lets its owner edit, save, share or delete it. attach
 * builds a toolbar whose right button appears only when the event's uid matches the logged-in
 * user; that button either enters edit mode or saves. Saving and deleting go through the calendar
 * API on the executor schedulers. On completion they refresh notification alarms, post a
 * list-changed event, and then either return to view mode or close the screen. Sharing fills
 * platform-specific share parameters from the same event object.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.IbosValidate;
import cn.obvizo.library.base.IbosValidateException;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.base.ShareContentCallback;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.IbosShare;
import cn.obvizo.library.event.CalendarEventListChangedEvent;
import cn.obvizo.library.event.CalendarNotifycationInterface;
import cn.obvizo.ui.mvp.view.ICalendarEditView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.ToolbarBuilder;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

import io.rong.eventbus.EventBus;

import java.util.List;

import rx.Observer;

/**
 * @ClassName: CalendarEventEditPresenter
 * @Description: 日程编辑页面
 */
public class CalendarEventEditPresenter extends BaseCalendarEventEditPresenter{
    /**
     * False while the event is shown read-only. The first right-button press sets it, and a
     * successful save clears it.
     */
    private boolean isEditMode;

    public CalendarEventEditPresenter(IbosCalendarEvent event){
        // Stores the event reference itself, so this same object is later saved, shared and
        // deleted.
        mCalendarEvent = event;
    }

    @Override
    public void attach(ICalendarEditView view) {
        super.attach(view);
        ToolbarBuilder builder = mView.getToolbarBuilder()
                .showLeft(false)
                .withBack(true)
                .withTitle("事件");
        // Only the event's creator gets the edit button, and everyone else sees no right button.
        // equals is called on the event's uid, so that uid must not be null.
        if(mCalendarEvent.getUid().equals(IBOSApp.user.uid)) {
            builder.showRight(true)
        .withRight("编辑")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {
                // The first press switches the view into edit mode. The next press saves through
                // updateCalendar, which returns to view mode only on success.
                if(isEditMode) {
                    updateCalendar();
                }
                else{
                    isEditMode = true;
                    mView.initEditView(mCalendarEvent);
                }
            }
        });
        }
        else{
            builder.showRight(false);
        }
        builder.show();
    }

    @Override
    public void initPreferentView() {
        mView.initViewModeView(mCalendarEvent);
    }

    @Override
    public void bottomDeleteOrCreate() {
        // For an existing event, the bottom action offers deletion.
        mView.showDeleteBottomSheet();
    }

    public void updateCalendar(){
        try {
            // A blank name stops the save before any request is sent and toasts the validation
            // message; edit mode stays on.
            IbosValidate.emptyValidate(mCalendarEvent.getContent(), "事件名字不能为空");
            mView.showWaitingDialog(mView.getViewContext());
            RxApiClient.getInstance()
                    .getCalendarApi()
                    .updateCalendar(mCalendarEvent)
                    .compose(SchedulersTransFormer.<Result<List<
                            IbosCalendarEvent>>>applyExecutorSchedulers())
                    .subscribe(new Observer<Result<List<IbosCalendarEvent>>>() {
                        @Override
                        public void onCompleted() {
                            EventBus.getDefault().post(new CalendarEventListChangedEvent());
                            if(mView!=null) {
                                // Cancelling by calendar id before setting the alarm again
                                // replaces the reminder with one built from the saved fields.
                                CalendarNotifycationInterface.cancelCalendarNotificationAlarm(mView.getViewContext(), mCalendarEvent.getCalendarid());
                                CalendarNotifycationInterface.setCalendarNotificationAlarm(mView.getViewContext(), mCalendarEvent);
                                mView.dismissOpDialog();
                                isEditMode = false;
                                mView.initViewModeView(mCalendarEvent);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure only the dialog closes; edit mode stays on, so save can
                            // be pressed again.
                            if(mView!=null) {
                                mView.dismissOpDialog();
                            }
                        }

                        @Override
                        public void onNext(Result<List<IbosCalendarEvent>> listResult) {

                        }
                    });
        } catch (IbosValidateException e) {
            mView.dismissOpDialog();
            Toast.makeText(mView.getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void shareCalendarEvent() {
        ShareDialog customViewDialog = new ShareDialog(mView.getViewContext())
                .builder()
                .show();
        customViewDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams msg) {
                // The share type ends as SHARE_WEBPAGE. The title uses the event's real name, and
                // the link carries the calendar id.
                msg.setShareType(Platform.SHARE_TEXT);
                msg.setShareType(Platform.SHARE_WEBPAGE);
                msg.setTitle(String.format("\"%s\"的日程：",mCalendarEvent.getRealname()));
                msg.setUrl(String.format("http://app.office.example/page/calendar/share.html?id=%s",mCalendarEvent.getCalendarid()));
                super.onOtherSharePlatform(platform, msg);
            }

            @Override
            public void onIbosSharePlatform(Context context, IbosShare ibosShare) {
                // The in-app share carries the whole event serialized as JSON in the extra field,
                // tagged with the type Schedule.
                ibosShare.setExtra(JSONObject.toJSONString(mCalendarEvent));
                ibosShare.setType("Schedule");
                ibosShare.setContent(mCalendarEvent.getRealname() + "的日程");
                super.onIbosSharePlatform(context, ibosShare);
            }
        });
    }

    @Override
    public void deleteCalendarEvent(){
        // No validation runs before deleting. The waiting dialog closes in whichever callback
        // runs.
        mView.showWaitingDialog(mView.getViewContext());
        RxApiClient.getInstance()
                .getCalendarApi()
                .deleteCalendar(mCalendarEvent.getCalendarid())
                .compose(SchedulersTransFormer.<Result>applyExecutorSchedulers())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onCompleted() {
                        if(mView!=null){
                            // The alarm for this calendar id is cancelled before the list-changed
                            // event is posted and the screen, which must be an Activity, is
                            // finished.
                            CalendarNotifycationInterface.cancelCalendarNotificationAlarm(mView.getViewContext(), mCalendarEvent.getCalendarid());
                            EventBus.getDefault().post(new CalendarEventListChangedEvent());
                            mView.dismissOpDialog();
                            ((Activity)mView.getViewContext()).finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a failed save, a failed delete also shows a toast; the screen
                        // stays open.
                        if(mView!=null){
                            mView.dismissOpDialog();
                            Toast.makeText(mView.getViewContext(),"删除失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNext(Result result) {

                    }
                });
    }
}
