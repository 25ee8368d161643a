/*
 * Shows the calendar of another member who shares their schedule with the logged-in user.
 * loadMemberList fetches the sharing members and hands them to updateMembers, which calls
 * initCurrentMember(-1); that picks a member, restores that member's last label filter from shared
 * preferences and then calls getCalendarEventList. The event request fetches one year either side
 * of now, sorts the events by show begin time and pushes list, flags and scroll position to the
 * view. The label click listeners change mSelectLabelId, save it under the viewer uid and member
 * uid, and fetch again. Methods that read mCurrentCalendarMember need initCurrentMember to have
 * set it first.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.api.Result;
import cn.obvizo.library.api.RxApiClient;
import cn.obvizo.library.base.SchedulersTransFormer;
import cn.obvizo.library.bo.CalendarMember;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.activity.CalendarEventEditAty;
import cn.obvizo.ui.activity.LabelAddOrSettingAty;
import cn.obvizo.ui.activity.ScheduleAty;
import cn.obvizo.ui.mvp.view.IShareScheduleView;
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

/**
 * 分享日程
 */

public class ShareSchedulePresenter extends BaseSchedulePresenter<IShareScheduleView> {

    /**
     * Owned by the presenter and cleared then refilled in updateMembers; obtainMembers hands out
     * this same instance, so callers see later refills.
     */
    private ArrayList<CalendarMember> mCalendarMembers = new ArrayList<>();
    /**
     * Stays null until initCurrentMember finds at least one member; getTagsCount allows null, but
     * most other methods here dereference it directly.
     */
    private CalendarMember mCurrentCalendarMember;

    @Override
    public List<ScheduleLabel> obtainLabelList() {
        // Needs initCurrentMember to have run, as mCurrentCalendarMember is read without a null
        // check.
        return mCurrentCalendarMember.getLabellist();
    }

    public ArrayList<CalendarMember> obtainMembers() {
        return mCalendarMembers;
    }

    @Override
    public int getItemCount() {
        return mCalendarList.size();
    }

    /**
     * A negative pos restores the saved member from preferences; any other value is used as an
     * index into mCalendarMembers and must be in range. The preference key is formatted with the
     * logged-in uid, so each user keeps their own choice.
     */
    public void initCurrentMember(int pos) {
        mCurrentCalendarMember = null;
        if (mCalendarMembers != null && mCalendarMembers.size() > 0) {
            String select = null;
            if (pos < 0) {
                select = SharedPreferencesUtil.getCommonSharePrefrences(mView.getViewContext())
                        .getString(mView.getViewContext().getString(R.string.calendar_select_sharemember, IBOSApp.user.uid), null);
                if (select != null) {
                    // The loop has no break, so if two members share the saved uid the last one
                    // wins.
                    for (CalendarMember obj : mCalendarMembers) {
                        if ((obj.getUid().equals(select))) {
                            mCurrentCalendarMember = obj;
                        }
                    }
                }
                // Reached when nothing was saved or the saved uid is no longer in the returned
                // list, so the first member becomes current.
                if (mCurrentCalendarMember == null) {
                    mCurrentCalendarMember = mCalendarMembers.get(0);
                    select = mCalendarMembers.get(0).getUid();
                }
            } else {
                mCurrentCalendarMember = mCalendarMembers.get(pos);
                select = mCurrentCalendarMember.getUid();
            }
            // The uid is written back even when it came from preferences, so a stale saved uid is
            // replaced by the fallback.
            SharedPreferencesUtil.getCommonEditor(mView.getViewContext())
                    .putString(mView.getViewContext().getString(R.string.calendar_select_sharemember,
                            IBOSApp.user.uid), select).apply();

            mSelectLabelId = obtainSelectLabelId(mCurrentCalendarMember);//存在 判断未删除，则为之前选择状态，否则为全部日程
            // mSelectLabelId is set before this refresh so the label list draws with the right
            // selection.
            mView.notifyTagChanged();//刷新labels

            String currLabelName = obtainCurrentLabelName();
            // When the saved label was deleted, the stored id is reset to "0" so later reads agree
            // with mSelectLabelId.
            if (mSelectLabelId.equals("0"))
                SharedPreferencesUtil.getCommonEditor(mView.getViewContext())
                        .putString(mView.getViewContext().getString(R.string.calendar_select_sharemember_labelid,
                                IBOSApp.user.uid, mCurrentCalendarMember.getUid()), "0").apply();
            mView.initDropMenuSelect(currLabelName);
            getCalendarEventList(mCurrentCalendarMember.getUid(), mSelectLabelId);
        }
    }

    @Override
    public void getCurrentCalendarEventList() {
        getCalendarEventList(mCurrentCalendarMember.getUid(), mSelectLabelId);
    }

    /**
     * Reads the saved label id for the current member and returns that label's name, or "全部日程"
     * when nothing is saved or no label in the list has that id. The label list must be non-null
     * here.
     */
    public String obtainCurrentLabelName() {
        String currLabelName = null;
        String currSelectLabelId = SharedPreferencesUtil.getCommonSharePrefrences(mView.getViewContext())
                .getString(mView.getViewContext().getString(R.string.calendar_select_sharemember_labelid,
                        IBOSApp.user.uid, mCurrentCalendarMember.getUid()), null);
        List<ScheduleLabel> labellist = mCurrentCalendarMember.getLabellist();
        if (currSelectLabelId != null) {
            //如果有之前选择记录，判断label未删除，则为之前选择状态，否则为全部日程
            for (ScheduleLabel obj : labellist) {
                if (obj.getLabelid().equals(currSelectLabelId)) {
                    currLabelName = obj.getName();
                    break;
                }
            }
        }
        if (currLabelName == null) currLabelName = "全部日程";
        return currLabelName;
    }

    /**
     * Returns the saved label id only if the member still has a label with that id, otherwise "0"
     * for all schedules; e.g. saved "12" with labels "7" and "12" gives "12", with only "7" it
     * gives "0".
     */
    public String obtainSelectLabelId(CalendarMember member) {
        String result = SharedPreferencesUtil.getCommonSharePrefrences(mView.getViewContext())
                .getString(mView.getViewContext().getString(R.string.calendar_select_sharemember_labelid,
                        IBOSApp.user.uid, member.getUid()), null);
        boolean isCheck = false;
        if (result != null) {
            List<ScheduleLabel> labellist = member.getLabellist();
            if (labellist != null) {
                for (ScheduleLabel obj : labellist) {
                    if (obj.getLabelid().equals(result)) {
                        isCheck = true;
                        break;
                    }
                }
            }
        }
        return isCheck ? result : "0";//存在 判断未删除，则为之前选择状态，否则为全部日程
    }

    @Override
    public int getTagsItemViewType(int pos) {
        // Position 0 is kept for the all-schedules entry, which is why getTagsCount adds one.
        return pos == 0 ? TYPE_ALL_TAGS : TYPE_TAGS;
    }

    @Override
    public int getTagsCount() {
        // One entry per label plus the all-schedules entry: 3 labels give 4 items, and no current
        // member gives 0.
        return mCurrentCalendarMember == null ? 0 : (mCurrentCalendarMember.getLabellist().size() + 1);
    }

    /**
     * 加载可分享人员列表
     */
    public void loadMemberList() {
        // Errors are ignored and null data is skipped, so in both cases the previous member list
        // and selection stay as they were.
        RxApiClient.getInstance()
                .getCalendarApi()
                .memberlist()
                .compose(SchedulersTransFormer.<Result<List<CalendarMember>>>applyExecutorSchedulers())
                .subscribe(new Observer<Result<List<CalendarMember>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Result<List<CalendarMember>> memberresult) {
                        List<CalendarMember> members = memberresult.getData();
                        if (members != null)
                            updateMembers(members);
                    }
                });
    }

    public void updateMembers(List<CalendarMember> members) {
        mCalendarMembers.clear();
        // An empty list shows the empty view without calling initCurrentMember, so
        // mCurrentCalendarMember keeps its last value.
        if (members.size() == 0) {
            mView.setEmptyViewVisibility(true);
        } else {
            mView.setEmptyViewVisibility(false);
            mCalendarMembers.addAll(members);
            mView.udpateShareUi(members);

            initCurrentMember(-1);
        }

    }

    @Override
    public void getCalendarEventList(String shareuid, String labelid) {
        // The window runs from one year before now to one year after, in whole seconds; e.g.
        // 1,700,000,000,123 ms becomes "1700000000".
        Calendar startcale = Calendar.getInstance();
        startcale.add(Calendar.YEAR, -1);
        Calendar endcale = Calendar.getInstance();
        endcale.add(Calendar.YEAR, 1);

        Map<String, String> optionsMap = new HashMap<>();
        optionsMap.put("uid", shareuid);
        optionsMap.put("labelid", labelid);
        optionsMap.put("starttime", String.valueOf(startcale.getTimeInMillis() / 1000));
        optionsMap.put("endtime", String.valueOf(endcale.getTimeInMillis() / 1000));
        // The delay holds each emitted response for 50 ms before it is delivered.
        RxApiClient.getInstance()
                .getCalendarApi()
                .getList(optionsMap)
                .delay(50, TimeUnit.MILLISECONDS)
                .compose(SchedulersTransFormer.<Result<List<IbosCalendarEvent>>>applyExecutorSchedulers())
                .subscribe(new Observer<Result<List<IbosCalendarEvent>>>() {

                    @Override
                    public void onCompleted() {

                    }

                    // On failure the current list and view stay unchanged; only the operation
                    // dialog is dismissed, and only if a view is attached.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null)
                            mView.dismissOpDialog();
                    }

                    @Override
                    public void onNext(Result<List<IbosCalendarEvent>> result) {
                        List<IbosCalendarEvent> calendarEvents = result.getData();
                        // The list is cleared even on null data, and the flags and the adapter are
                        // then told either way.
                        mView.setEmptyViewVisibility(calendarEvents == null || calendarEvents.size() == 0);
                        mCalendarList.clear();
                        if (calendarEvents != null) {

                            mCalendarList.addAll(calendarEvents);
                            // Sorts ascending by show begin time; equal times compare as 0, and
                            // Collections.sort is stable, so events with the same time keep their
                            // server order.
                            Collections.sort(mCalendarList, new Comparator<IbosCalendarEvent>() {
                                @Override
                                public int compare(IbosCalendarEvent lhs, IbosCalendarEvent rhs) {
                                    if (lhs.getShowbegintime() == rhs.getShowbegintime()) return 0;
                                    return lhs.getShowbegintime() > rhs.getShowbegintime() ? 1 : -1;
                                }
                            });
                            // Runs after the sort because the nearest position is an index into
                            // the sorted list.
                            mView.scrollToPosition(obtainNearestEventPosition(Calendar.getInstance(), mCalendarList));

                        }
                        // Runs even when the list is empty, so markers from the previous result
                        // are cleared.
                        mView.updateCalendarFlags(transformEventToFlag(mCalendarList));
                        mView.notifyCalendarDataChanged();

                    }
                });
    }

    @Override
    public void updateHolidayFlag(List<String> holiday, List<String> workday) {
        mView.updateHolidayWeekdayFlags(holiday, workday);
    }

    @Override
    public IbosCalendarEvent obtainCalendarEvent(int position) {
        return mCalendarList.get(position);
    }

    @Override
    public View.OnClickListener obtainItemListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The tag is expected to hold the event, and the view's context must be a
                // ScheduleAty, whose label list is passed to the editor.
                final IbosCalendarEvent data = (IbosCalendarEvent) v.getTag();
                ScheduleAty mActivity = (ScheduleAty) mView.getViewContext();

                mActivity.startActivity(CalendarEventEditAty.obtainCalendarEventEditIntent(mActivity, data, mActivity.obtainLabelList()));

            }
        };
    }

    @Override
    public View.OnClickListener obtainOnLabelListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ScheduleLabel item = (ScheduleLabel) v.getTag();
                // Clicking the label that is already selected skips saving and fetching, but the
                // drop menu text is still updated.
                if (!item.getLabelid().equals(mSelectLabelId)) {
                    mSelectLabelId = item.getLabelid();
                    mView.notifyTagChanged();
                    SharedPreferencesUtil.getCommonEditor(mView.getViewContext())
                            .putString(mView.getViewContext().getString(R.string.calendar_select_sharemember_labelid,
                                    IBOSApp.user.uid, mCurrentCalendarMember.getUid()), mSelectLabelId).apply();
                    getCalendarEventList(mCurrentCalendarMember.getUid(), mSelectLabelId);
                }
                mView.updateDropMenuSelect(item.getName());
            }
        };
    }

    @Override
    public View.OnClickListener obtainAllLabelListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same as the label listener: a fetch only happens when the filter actually
                // changes from a label to all schedules.
                if (!"0".equals(mSelectLabelId)) {
                    mSelectLabelId = "0";
                    mView.notifyTagChanged();
                    SharedPreferencesUtil.getCommonEditor(mView.getViewContext())
                            .putString(mView.getViewContext().getString(R.string.calendar_select_sharemember_labelid,
                                    IBOSApp.user.uid, mCurrentCalendarMember.getUid()), mSelectLabelId).apply();
                    getCalendarEventList(mCurrentCalendarMember.getUid(), mSelectLabelId);
                }
                mView.updateDropMenuSelect("全部日程");
            }
        };
    }

    @Override
    public View.OnClickListener obtainEditLabelListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drop menu is closed before the label editor opens, with the clicked label
                // taken from the view tag.
                mView.dismissDropMenuImmediate();
                mView.getViewContext().startActivity(LabelAddOrSettingAty.obtainEditLabelIntent(mView.getViewContext(), (ScheduleLabel) view.getTag()));
            }
        };
    }
}
