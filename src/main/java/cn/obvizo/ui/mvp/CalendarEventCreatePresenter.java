/*
 * Prepares a new calendar event with default values and sends it to the server when the toolbar's
 * done button is pressed. The constructor fills the event and attach configures the toolbar.
 * createCalendarEvent validates the name, calls the create API through the executor schedulers,
 * then posts a list-changed event and closes the screen on completion.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.IbosValidate;
import cn.obvizo.library.base.IbosValidateException;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.CalendarEventListChangedEvent;
import cn.obvizo.ui.mvp.view.ICalendarEditView;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

import rx.Observer;

/**
 * @ClassName: CalendarEventCreatePresenter
 * @Description: 日程新建presenter
 */
public class CalendarEventCreatePresenter extends BaseCalendarEventEditPresenter{

    public CalendarEventCreatePresenter(Bundle bundle){
        // An optional label from the bundle supplies the event's colour, id and name; without one,
        // those fields stay unset.
        ScheduleLabel label = bundle.getParcelable("KEY_CREATE_CURRENT_LABEL");
        mCalendarEvent = new IbosCalendarEvent();
        Calendar calendar = Calendar.getInstance();
        // Clearing minutes, seconds and milliseconds rounds down to the current hour: at 14:37:12
        // the event begins at 14:00:00 and ends at 15:00:00.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Times are stored in seconds since the epoch, hence the division by 1000.
        mCalendarEvent.setBegintime(calendar.getTimeInMillis()/1000);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        if(label!=null) {
            mCalendarEvent.setLabelcolour(label.getColour());
            mCalendarEvent.setLabelid(label.getLabelid());
            mCalendarEvent.setLabelname(label.getName());
        }
        mCalendarEvent.setEndtime(calendar.getTimeInMillis()/1000);
        mCalendarEvent.setUid(IBOSApp.user.uid);
        mCalendarEvent.setRemindtype(0);
        mCalendarEvent.setRepeattype(0);
        mCalendarEvent.setIsallday(0);
        mCalendarEvent.setRemark("");
    }

    @Override
    public void attach(ICalendarEditView view) {
        super.attach(view);
        // Replaces the back button with a cancel label and wires the right-hand button to
        // createCalendarEvent.
        mView.getToolbarBuilder()
                .showLeft(true).withLeft("取消")
                .withBack(false)
                .withTitle("新建")
                .showRight(true).withRight("完成")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        createCalendarEvent();
                    }
                }).show();
    }

    @Override
    public IbosCalendarEvent obtainCalendarEvent() {
        return mCalendarEvent;
    }

    @Override
    public void initPreferentView() {
        mView.initCreateView();
    }

    public void createCalendarEvent(){
        try {
            // A blank name throws IbosValidateException before any dialog opens or request is
            // sent, and the catch below toasts its message.
            IbosValidate.emptyValidate(mCalendarEvent.getContent(), "事件名字不能为空");
            mView.showWaitingDialog(mView.getViewContext());
            RxApiClient.getInstance()
                    .getCalendarApi()
                    .createCalendar(mCalendarEvent)
                    .compose(SchedulersTransFormer.<Result<List<
                            IbosCalendarEvent>>>applyExecutorSchedulers())
                    .subscribe(new Observer<Result<List<IbosCalendarEvent>>>() {
                        @Override
                        public void onCompleted() {
                            // Posted before the null check, so listeners are notified even if no
                            // view is attached when completion arrives.
                            EventBus.getDefault().post(new CalendarEventListChangedEvent());
                            // Finishing casts the view context to an Activity. The check skips all
                            // view work when mView is null at callback time.
                            if(mView!=null) {
                                mView.dismissOpDialog();
                                ((Activity) mView.getViewContext()).finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if(mView!=null) {
                                mView.dismissOpDialog();
                                Toast.makeText(mView.getViewContext(), "新建失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNext(Result<List<IbosCalendarEvent>> ibosCalendarEventResult) {

                        }
                    });
        } catch (IbosValidateException e) {
            mView.dismissOpDialog();
            Toast.makeText(mView.getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
