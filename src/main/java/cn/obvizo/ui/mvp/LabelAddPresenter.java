/*
 * Drives the add-schedule-label screen. attach sets up the toolbar and shows only the controls a
 * new label needs, and init starts an empty ScheduleLabel that gathers shared members. Pressing
 * Done builds the label from the UI and posts it to the calendar API. Shared members are held
 * twice, in the label's range list and in the base class's mShareMembers that the view shows, and
 * each change rebuilds the second from the first. A successful create posts a
 * CalendarLabelChangedEvent and closes the activity.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cn.obvizo.R;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.CalendarApi;
import cn.obvizo.library.base.IbosValidateException;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.CalendarLabelChangedEvent;
import cn.obvizo.ui.mvp.view.ILabelSettingView;
import cn.obvizo.util.ToolbarBuilder;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabelAddPresenter extends BaseLabelSettingPresenter {
    /**
     * Draft for the new label. It is null until init runs, so init must come before any color or
     * member change.
     */
    private ScheduleLabel mScheduleLabel;

    public LabelAddPresenter() {

    }

    @Override
    public void attach(ILabelSettingView view) {
        super.attach(view);
        mView.getToolbarBuilder().showLeft(true).withLeft("取消")
                .withBack(false)
                .withTitle("添加标签")
                .showRight(true)
                .withRight("完成")
                .withRightClick(new ToolbarBuilder.OnClickRight() {
                    @Override
                    public void onClickRight() {
                        labelCreate();
                    }
                }).show();
        mView.hideViewByIds(R.id.tv_name_update, R.id.tv_delete_label);
        mView.showViewByIds(R.id.tv_name_label);
    }

    @Override
    public void init(ScheduleLabel scheduleLabel) {
        super.init(scheduleLabel);
        // The passed label goes only to the base class; adding always starts from an empty label.
        mScheduleLabel = new ScheduleLabel();
    }

    @Override
    public void updateLabelColor(int labelColor) {
        mScheduleLabel.setColour(labelColor);
    }

    private void labelCreate() {
        // The dialog is opened first, so each exit below, both catch blocks and both callbacks,
        // closes it.
        mView.showWaitingDialog(mView.getViewContext());
        try {
            // collectValueFromUI supplies the typed fields and may throw IbosValidateException,
            // whose message becomes the toast. The id, color index and shared members then come
            // from this presenter.
            ScheduleLabel scheduleLabel = mView.collectValueFromUI();
            scheduleLabel.setLabelid(mScheduleLabel.getLabelid());
            scheduleLabel.setColour(mSelectColorPosition);
            scheduleLabel.setRange_uid(mScheduleLabel.getRange_uid());
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), scheduleLabel.toJson().toString());
            CalendarApi calendarApi = ApiFactory.INSTANCE.getCalendarApi();
            Call<ScheduleLabel> labelCall = calendarApi.labelCreate(requestBody);
            labelCall.enqueue(new Callback<ScheduleLabel>() {
                @Override
                public void onResponse(Call<ScheduleLabel> call, Response<ScheduleLabel> response) {
                    // Retrofit calls onResponse for any HTTP status. On success the event is posted
                    // even when the view is already detached.
                    if (!response.isSuccessful()) {
                        if (mView != null) {
                            mView.dismissOpDialog();
                        }
                        return;
                    }
                    EventBus.getDefault().post(new CalendarLabelChangedEvent());
                    if (mView != null) {
                        mView.dismissOpDialog();
                        ((Activity) mView.getViewContext()).finish();
                    }
                }

                @Override
                public void onFailure(Call<ScheduleLabel> call, Throwable t) {
                    if (mView != null) {
                        mView.dismissOpDialog();

                    }
                }
            });
        } catch (IbosValidateException e) {
            mView.dismissOpDialog();
            Toast.makeText(mView.getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            mView.dismissOpDialog();
        }
    }

    @Override
    public void deleteShareMembers(List<Member> deleteMemberList) {
        if (mScheduleLabel.getRange_uid() != null) {
            // The set difference relies on Member's equals and hashCode, and the result follows
            // HashSet order rather than the previous order. Without a range list there is nothing
            // to delete and the view is not notified.
            Set<Member> deleteMemberSet = new HashSet<>(mScheduleLabel.getRange_uid());
            deleteMemberSet.removeAll(deleteMemberList);
            mScheduleLabel.setRange_uid(new ArrayList<Member>(deleteMemberSet));
            mShareMembers.clear();
            mShareMembers.addAll(mScheduleLabel.getRange_uid());
            mView.notifyShareMember();
        }
    }

    @Override
    public void addShareMembers(List<Member> addMemberList) {
        // Union with the current range: range [A, B] plus [B, C] gives A, B and C once each, and a
        // null range just takes the new members.
        Set<Member> addMemberSet = new HashSet<>(addMemberList);
        if (mScheduleLabel.getRange_uid() != null) {
            addMemberSet.addAll(mScheduleLabel.getRange_uid());
        }
        mScheduleLabel.setRange_uid(new ArrayList<Member>(addMemberSet));
        mShareMembers.clear();
        mShareMembers.addAll(mScheduleLabel.getRange_uid());
        mView.notifyShareMember();
    }

    @Override
    public View.OnClickListener obtainColorListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag under R.id.position_id must be an Integer. That position is both the
                // selected color and the value stored as the draft's colour.
                int position = (Integer) v.getTag(R.id.position_id);
                mSelectColorPosition = position;
                mView.notifyColorChanged();
                updateLabelColor(position);
            }
        };
    }

}
