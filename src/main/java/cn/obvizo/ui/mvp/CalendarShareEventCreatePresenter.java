/*
 * Lets the user save a copy of someone else's shared calendar event as their own. The constructor
 * takes over the shared event and keeps its calendar id for share links. It then assigns the event
 * to the current user and clears its id, so a create call makes a new event. attach sets up the
 * toolbar and the user's default label. The toolbar's right click and bottomDeleteOrCreate both
 * lead to createCalendarEvent. That method checks the content, calls the create API, and on
 * completion broadcasts a list change and closes the screen.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import cn.obvizo.R;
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
import cn.obvizo.ui.mvp.view.ICalendarEditView;
import cn.obvizo.ui.widget.ShareDialog;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.ToolbarBuilder;
import cn.sharesdk.framework.Platform;

import com.alibaba.fastjson.JSONObject;

import io.rong.eventbus.EventBus;

import java.util.List;

import rx.Observer;

/**
 * CalendarShareEventCreatePresenter
 * <p/>
 * <p>分享日程创建的编辑</p>
 */
public class CalendarShareEventCreatePresenter extends BaseCalendarEventEditPresenter {

    /**
     * Id of the event as it was shared; it survives after mCalendarEvent's own id is cleared.
     */
    private final String mSourceCalendarid;

    /**
     * The passed event object is changed in place, not copied.
     */
    public CalendarShareEventCreatePresenter(IbosCalendarEvent calendarEvent){
        mCalendarEvent = calendarEvent;
        mSourceCalendarid = mCalendarEvent.getCalendarid();
        mCalendarEvent.setUid(IBOSApp.user.uid);
        // A null id sends the event to createCalendar as a new event rather than one tied to the
        // source id.
        mCalendarEvent.setCalendarid(null);
    }

    @Override
    public void attach(ICalendarEditView view) {
        super.attach(view);
        //初始化标题
        mView.getToolbarBuilder().showLeft(true).withBack(true).withTitle("事件").showRight(false).withRightClick(new ToolbarBuilder.OnClickRight(){
            @Override
            public void onClickRight() {
                createCalendarEvent();
            }
        }).show();
        //初始化日程默认标签id
        mCalendarEvent.setLabelid(SharedPreferencesUtil.getCommonSharePrefrences(mView.getViewContext()).getString(String.format(mView.getViewContext().getString(R.string.calendar_default_labelid), IBOSApp.user.uid), "0"));
    }

    @Override
    public void shareCalendarEvent() {
        ShareDialog shareDialog = new ShareDialog(mView.getViewContext()).builder().show();
        shareDialog.setShareContentCallback(new ShareContentCallback() {
            @Override
            public void onOtherSharePlatform(Platform platform, Platform.ShareParams sp) {
                sp.setShareType(Platform.SHARE_TEXT);
                sp.setShareType(Platform.SHARE_WEBPAGE);
                // The title uses the realname of the event's owner, which is still the sharer.
                sp.setTitle(String.format("\"%s\"的日程：",mCalendarEvent.getRealname()));
                // The link is built from mSourceCalendarid because mCalendarEvent's id is null by
                // now.
                String url =  String.format("http://share-host.example/page/calendar/share.html?id=%s",mSourceCalendarid);
                sp.setUrl(url);
                super.onOtherSharePlatform(platform, sp);
            }
            @Override
            public void onIbosSharePlatform(Context mContext, IbosShare sp) {
                // The in-app share carries the whole event as fastjson JSON, tagged with the type
                // "Schedule".
                sp.setExtra(JSONObject.toJSONString(mCalendarEvent));
                sp.setType("Schedule");
                sp.setContent(mCalendarEvent.getRealname() + "的日程");
                super.onIbosSharePlatform(mContext, sp);
            }
        });
    }

    @Override
    public void bottomDeleteOrCreate() {
        createCalendarEvent();
    }

    @Override
    public IbosCalendarEvent obtainCalendarEvent() {
        return mCalendarEvent;
    }

    @Override
    public void initPreferentView() {
        mView.initShareCreateView(mCalendarEvent);
    }


    /**
     * 创建日程
     */
    public void createCalendarEvent(){
        try {
            // An empty content throws IbosValidateException before any dialog or request, landing
            // in the catch below.
            IbosValidate.emptyValidate(mCalendarEvent.getContent(), "事件名字不能为空");
            mView.showWaitingDialog(mView.getViewContext());
            // Work runs on the schedulers from applyExecutorSchedulers. Only onCompleted and
            // onError act; onNext is empty, so the returned event list is never read.
            RxApiClient.getInstance().getCalendarApi().createCalendar(mCalendarEvent).compose(SchedulersTransFormer.<Result<List<IbosCalendarEvent>>>applyExecutorSchedulers()).subscribe(new Observer<Result<List<IbosCalendarEvent>>>() {
                @Override
                public void onCompleted() {
                    // The list-change event is posted before the view check, so listeners reload
                    // even if this screen has detached.
                    EventBus.getDefault().post(new CalendarEventListChangedEvent());
                    // mView can be null if the request ends after detach. Otherwise the view
                    // context is cast to Activity to close the screen.
                    if (mView != null) {
                        mView.dismissOpDialog();
                        ((Activity)mView.getViewContext()).finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // On error the dialog closes and a toast tells the user; the screen stays open
                    // with the entered data kept.
                    if (mView != null) {
                        mView.dismissOpDialog();
                        Toast.makeText(mView.getViewContext(), "新建失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onNext(Result<List<IbosCalendarEvent>> result) {
                }
            });
        } catch (IbosValidateException e) {
            // Only validation failures reach here, and the toast shows the message given to
            // emptyValidate.
            mView.dismissOpDialog();
            Toast.makeText(mView.getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
