/*
 * Loads the current user's schedule labels and calendar events from the calendar API and pushes
 * them to IMyScheduleView. loadSchedule reads the saved label selection, then requests the labels,
 * the events and the holidays. The label click listeners change mSelectLabelId, save it in shared
 * preferences under a key built from the user's uid, and reload the events for that label. Each
 * event load fetches a window from one year back to one year ahead, reschedules the notification
 * alarms, sorts the events by start time and scrolls to the one nearest now.
 */
package cn.obvizo.ui.mvp;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.BaseAty;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.CalendarNotifycationInterface;
import cn.obvizo.ui.activity.CalendarEventEditAty;
import cn.obvizo.ui.activity.LabelAddOrSettingAty;
import cn.obvizo.ui.activity.ScheduleAty;
import cn.obvizo.ui.mvp.view.IMyScheduleView;
import cn.obvizo.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

public class MySchedulePresenter extends BaseSchedulePresenter<IMyScheduleView> {
    private static final String TAG = "MySchedulePresenter";
    /**
     * The same list instance goes to the view, to obtainLabelList and to the edit screen. Each
     * load clears and refills it in place, so those holders see the new labels.
     */
    private ArrayList<ScheduleLabel> mLabelList = new ArrayList<ScheduleLabel>();
    /**
     * Only getSystemCalendar queries the device calendars with these columns.
     */
    public final static String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Calendars._ID,                           // 0
            CalendarContract.Calendars.ACCOUNT_NAME,                  // 1
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,         // 2
            CalendarContract.Calendars.NAME,         // 3
    };
    /**
     * The first label whose issystem is 1. The "all" listener shows it as the current label. It
     * stays null until labels load, or if no label is a system label.
     */
    private ScheduleLabel mDefaultLabel;

    @Override
    public void loadSchedule() {
        super.loadSchedule();
        // "0" is the stored value for all schedules, as obtainAllLabelListener writes it.
        mSelectLabelId = getSelectLabelId();
        loadLabelList();
        getCalendarEventList(IBOSApp.user.uid, getSelectLabelId());
        getHoliday();
    }

    /**
     * The key is the calendar_select_label string formatted with the user's uid, so each user
     * keeps their own selection. It defaults to "0", the all-schedules value.
     */
    public String getSelectLabelId() {
        return SharedPreferencesUtil.getCommonSharePrefrences(mView.getViewContext()).
                getString(mView.getViewContext().getString(R.string.calendar_select_label, IBOSApp.user.uid), "0");
    }

    public void loadLabelList() {
        RxApiClient.getInstance()
                .getCalendarApi().labelList().compose(SchedulersTransFormer.<Result<List<ScheduleLabel>>>applyExecutorSchedulers())
                .subscribe(new Subscriber<Result<List<ScheduleLabel>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the label list and the view keep their old state. Only the
                        // progress dialog is closed.
                        BaseAty aty = (BaseAty) mView.getViewContext();
                        if (aty != null) {
                            aty.dismissOpDialog();
                        }
                    }

                    @Override
                    public void onNext(Result<List<ScheduleLabel>> listResult) {
                        List<ScheduleLabel> list = listResult.getData();
                        // A null payload leaves mLabelList untouched and does not notify the view.
                        if (list != null) {
                            mLabelList.clear();
                            for (ScheduleLabel scheduleLabel : list) {
                                // Only the first system label counts. Its id is saved under a
                                // per-user key, and the loop then stops.
                                if (scheduleLabel.getIssystem() == 1) {
                                    mDefaultLabel = scheduleLabel;
                                    SharedPreferencesUtil.getCommonEditor(mView.getViewContext()).putString(
                                            String.format(mView.getViewContext().getString(R.string.calendar_default_labelid),
                                                    IBOSApp.user.uid), scheduleLabel.getLabelid()).apply();
                                    break;
                                }
                            }
                            // Every label goes into the list, whether or not a system label was
                            // found.
                            mLabelList.addAll(list);
                            mView.updateCurrentLabelList(mLabelList);
                            ScheduleLabel selectLabel = null;
                            for (ScheduleLabel scheduleLabel : list) {
                                // This matches the saved selection. For "0", or for an id with no
                                // match, no current label is pushed, and only the tag refresh
                                // runs.
                                if (scheduleLabel.getLabelid().equals(getSelectLabelId())) {
                                    selectLabel = scheduleLabel;
                                    break;
                                }
                            }
                            if (selectLabel != null) {
                                mView.updateCurrentSelectLabel(selectLabel);
                                mView.updateDropMenuSelectWithoutAnimation(selectLabel.getName());
                            }
                            mView.notifyTagChanged();
                        }
                    }
                });
    }

    @Override
    public List<ScheduleLabel> obtainLabelList() {
        return mLabelList;
    }

    @Override
    public int getItemCount() {
        return mCalendarList.size();
    }

    @Override
    public int getTagsCount() {
        // Reports two more tags than there are labels, so the tag view has two positions that are
        // not labels.
        return mLabelList.size() + 2;
    }

    @Override
    public View.OnClickListener obtainOnLabelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view must carry its ScheduleLabel as its tag.
                ScheduleLabel label = ((ScheduleLabel) v.getTag());
                // Clicking the label that is already selected skips the save and the reload, but
                // still sets the drop-menu text.
                if (!label.getLabelid().equals(mSelectLabelId)) {
                    ScheduleAty aty = (ScheduleAty) mView.getViewContext();
                    if (aty != null) {
                        aty.updateCurrentSelectLabel(label);
                    }
                    mSelectLabelId = label.getLabelid();
                    mView.notifyTagChanged();

                    SharedPreferencesUtil.getCommonEditor(mView.getViewContext()).putString(
                            mView.getViewContext().getString(R.string.calendar_select_label,
                                    IBOSApp.user.uid), mSelectLabelId).apply();

                    // Events are requested for the label's uid, not for the logged-in user's uid.
                    getCalendarEventList(label.getUid(), mSelectLabelId);
                }
                mView.updateDropMenuSelect(label.getName());
            }
        };
    }

    @Override
    public View.OnClickListener obtainAllLabelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" means all labels. Selecting it again only refreshes the drop-menu text.
                if (!"0".equals(mSelectLabelId)) {
                    mSelectLabelId = "0";
                    mView.notifyTagChanged();
                    SharedPreferencesUtil.getCommonEditor(mView.getViewContext()).putString(
                            mView.getViewContext().getString(R.string.calendar_select_label,
                                    IBOSApp.user.uid), mSelectLabelId).apply();
                    // Under "all", the system label is shown as the current label. It is null if
                    // labels have not loaded yet.
                    mView.updateCurrentSelectLabel(mDefaultLabel);

                    getCalendarEventList(IBOSApp.user.uid, mSelectLabelId);
                }
                mView.updateDropMenuSelect("全部日程");
            }
        };
    }

    @Override
    public View.OnClickListener obtainEditLabelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drop menu closes before the label editor opens. The clicked view's tag must
                // be the ScheduleLabel.
                mView.dismissDropMenuImmediate();
                mView.getViewContext().startActivity(LabelAddOrSettingAty.obtainEditLabelIntent(mView.getViewContext(), ((ScheduleLabel) v.getTag())));
            }
        };
    }

    public View.OnClickListener obtainAddLabelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.getViewContext().startActivity(LabelAddOrSettingAty.obtainAddLabelIntent(mView.getViewContext()));
            }
        };
    }

    /**
     * Queries the device's calendar list through the content resolver, which needs calendar read
     * permission. It logs each column name and each calendar's display name. Nothing is returned
     * or stored.
     */
    private void getSystemCalendar() {
        ContentResolver cr = mView.getViewContext().getContentResolver();
        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        Cursor cursor = cr.query(uri, EVENT_PROJECTION, null, null, null);
        String[] columnNames = cursor.getColumnNames();
        for (String s : columnNames) {
            Log.e(TAG, "getSystemCalendar name: " + s, null);
        }
        while (cursor.moveToNext()) {
            //创建对象
            IbosCalendarEvent event = new IbosCalendarEvent();
            event.setContent(cursor.getString(cursor.getColumnIndex("calendar_displayName")));
            Log.e(TAG, "getSystemCalendar: " + event.getContent() + "------labelname:" + event.getLabelname(), null);
        }
    }

    @Override
    public void getCalendarEventList(String uid, String labelId) {
        // Dividing by 1000 turns the window edges into Unix seconds. For example, 1700000000123 ms
        // gives "1700000000".
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.YEAR, 1);

        Map<String, String> map = new HashMap<String, String>();
        map.put("uid", uid);
        map.put("labelid", labelId);
        map.put("starttime", String.valueOf(calendar.getTimeInMillis() / 1000));
        map.put("endtime", String.valueOf(end.getTimeInMillis() / 1000));
        // The response is delayed 50 ms, and the map step passes the result through unchanged.
        RxApiClient.getInstance().getCalendarApi().getList(map)
                .delay(50L, TimeUnit.MILLISECONDS)
                .compose(SchedulersTransFormer.<Result<List<IbosCalendarEvent>>>applyExecutorSchedulers())
                .map(new Func1<Result<List<IbosCalendarEvent>>, Result<List<IbosCalendarEvent>>>() {
                    @Override
                    public Result<List<IbosCalendarEvent>> call(Result<List<IbosCalendarEvent>> listResult) {
                        return listResult;
                    }
                }).
                subscribe(new Observer<Result<List<IbosCalendarEvent>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseAty aty = (BaseAty) mView.getViewContext();
                        if (aty != null) {
                            aty.dismissOpDialog();
                        }
                    }

                    @Override
                    public void onNext(Result<List<IbosCalendarEvent>> listResult) {
                        List<IbosCalendarEvent> list = listResult.getData();
                        // The list is cleared before the null check, so a null payload empties the
                        // list, its rows and flags, and shows the empty view.
                        mCalendarList.clear();
                        // The empty view shows for a null list and for an empty one.
                        mView.setEmptyViewVisibility(list == null || list.size() == 0);
                        if (list != null) {
                            // The alarms for the previous events are cancelled first, so events
                            // that were removed or moved don't leave old alarms behind.
                            CalendarNotifycationInterface.cancelAllNotificationAlarm(mView.getViewContext(), list);
                            CalendarNotifycationInterface.setCalendarNotificationAlarmWithPatch(mView.getViewContext(), list);
                            mCalendarList.addAll(list);
                            // Sorts ascending by show start time with a three-way comparison.
                            // Equal times return 0, and Collections.sort is stable, so tied events
                            // keep the server's order. For example, 100 against 200 gives -1.
                            Collections.sort(mCalendarList, new Comparator<IbosCalendarEvent>() {
                                @Override
                                public int compare(IbosCalendarEvent lhs, IbosCalendarEvent rhs) {
                                    return lhs.getShowbegintime() > rhs.getShowbegintime() ? 1
                                            : (lhs.getShowbegintime() < rhs.getShowbegintime() ? -1 : 0);
                                }
                            });
                            mView.notifyCalendarDataChanged();
                            // The scroll target is computed after sorting, so the index refers to
                            // the sorted list the adapter reads.
                            mView.scrollToPosition(obtainNearestEventPosition(Calendar.getInstance(), mCalendarList));
                            mView.updateCalendarFlags(transformEventToFlag(mCalendarList));
                        } else {
                            // A null payload has already emptied the list, so the flags are
                            // rebuilt from nothing and every event mark is cleared.
                            mView.notifyCalendarDataChanged();
                            mView.updateCalendarFlags(transformEventToFlag(mCalendarList));
                        }
                    }
                });
    }

    @Override
    public void updateHolidayFlag(List<String> holidayList, List<String> weekdayList) {
        mView.updateHolidayWeekdayFlags(holidayList, weekdayList);
    }

    @Override
    public IbosCalendarEvent obtainCalendarEvent(int position) {
        // The position indexes the sorted mCalendarList, matching getItemCount.
        return mCalendarList.get(position);
    }

    @Override
    public View.OnClickListener obtainItemListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IbosCalendarEvent event = (IbosCalendarEvent) v.getTag();
                // The full label list goes with the event, so the editor can offer every label.
                mView.getViewContext().startActivity(CalendarEventEditAty.obtainCalendarEventEditIntent(mView.getViewContext(), event, mLabelList));
            }
        };
    }
}
