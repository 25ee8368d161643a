/*
 * Drives the settings screen for an existing schedule label. It fills the view from a
 * ScheduleLabel and sends rename, recolour, delete and share-member changes to the calendar API
 * asynchronously. init has to run before the other operations, because each request reads the
 * label id from the held mLabel. Each request shows a waiting dialog and dismisses it in a
 * callback, and accepted changes post a CalendarLabelChangedEvent. Share changes end by
 * re-fetching the label through viewLabel, which calls init again and so rebuilds the view state
 * from the server's copy.
 */
package cn.obvizo.ui.mvp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obvizo.R;
import cn.obvizo.library.api.ApiFactory;
import cn.obvizo.library.api.CalendarApi;
import cn.obvizo.library.api.Result;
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

public class LabelSettingPresenter extends BaseLabelSettingPresenter {
    /**标签*/
    private ScheduleLabel mLabel;
    @Override
    public void attach(ILabelSettingView view) {
        super.attach(view);
        // The toolbar shows back and the title only. The right button is hidden and its click
        // handler does nothing.
        mView.getToolbarBuilder().showLeft(false).withBack(true)
                .withTitle("设置")
                .showRight(false).withRightClick(new ToolbarBuilder.OnClickRight() {
            @Override
            public void onClickRight() {

            }
        }).show();
    }

    @Override
    public void init(ScheduleLabel label) {
        super.init(label);
        mLabel = label;
        // Swaps the static name text for the editable one and fills that with the label's name.
        mView.hideViewByIds(R.id.tv_name_label);
        mView.showViewByIds(R.id.tv_name_update);
        TextView tvName = ButterKnife.findById((Activity)mView.getViewContext(),R.id.tv_name_update);
        tvName.setText(label.getName());
        // The colour value doubles as the selected palette position. obtainColorListener compares
        // clicked positions against it and sends the position itself as the colour.
        mSelectColorPosition = label.getColour();
        // For system labels (issystem 1) the delete option is hidden. Other values leave it as it
        // is.
        if (label.getIssystem() == 1){
            mView.hideViewByIds(R.id.tv_delete_label);
        }
        // The share list is replaced, not merged, so repeated init calls from viewLabel leave no
        // old members behind.
        mShareMembers.clear();
        mShareMembers.addAll(label.getRange_uid());
        mView.notifyShareMember();
    }

    @Override
    public void deleteLabel() {
        super.deleteLabel();
        mView.showWaitingDialog(mView.getViewContext());
        CalendarApi api = ApiFactory.INSTANCE.getCalendarApi();
        // The label is deleted by id. On an HTTP reply the change is broadcast and the activity is
        // closed, while a transport failure only closes the dialog.
        Call<Result> call = api.labelDelete(mLabel.getLabelid());
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                mView.dismissOpDialog();
                EventBus.getDefault().post(new CalendarLabelChangedEvent());
                ((Activity)mView.getViewContext()).finish();
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                mView.dismissOpDialog();
            }
        });
    }

    @Override
    public void updateLabel(final ScheduleLabel label) {
        // The edited label takes its id from the held label, so the request targets the label on
        // this screen.
        label.setLabelid(mLabel.getLabelid());
        mView.showWaitingDialog(mView.getViewContext());
        CalendarApi api = ApiFactory.INSTANCE.getCalendarApi();
        Call<Result> call = api.labelUpdate(label);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The reply can arrive after the view has gone, and then nothing is touched.
                if (mView == null) {
                    return;
                }
                mView.dismissOpDialog();
                // A non-2xx reply leaves mLabel as it was. On success only the name is copied back
                // into the held label.
                if (!response.isSuccessful()) {
                    return;
                }
                mLabel.setName(label.getName());
                EventBus.getDefault().post(new CalendarLabelChangedEvent());
                mView.updateLabel(mLabel);
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                mView.dismissOpDialog();
            }
        });
    }

    @Override
    public void updateLabelColor(final int labelColor) {
        mView.showWaitingDialog(mView.getViewContext());
        CalendarApi api = ApiFactory.INSTANCE.getCalendarApi();
        // Sends a new label that holds just the id and the colour, not the whole held label.
        final ScheduleLabel label = new ScheduleLabel();
        label.setLabelid(mLabel.getLabelid());
        label.setColour(labelColor);
        Call<Result> call = api.labelColorUpdate(label);
        call.enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                if (mView != null) {
                    mView.dismissOpDialog();
                    // The event is posted only while the view is still attached.
                    EventBus.getDefault().post(new CalendarLabelChangedEvent());
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                if (mView != null) {
                    mView.dismissOpDialog();
                }
            }
        });
    }

    @Override
    public ScheduleLabel getLabel() {
        return mLabel;
    }

    @Override
    public View.OnClickListener obtainColorListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each palette item carries its index under position_id. Clicking the colour that
                // is already selected skips the request but still refreshes the view.
                int position = (int) v.getTag(R.id.position_id);
                if (mSelectColorPosition != position) {
                    updateLabelColor(position);
                }
                mSelectColorPosition = position;
                mView.notifyColorChanged();
            }
        };
    }

    @Override
    public void addShareMembers(List<Member> addShareMembers) {
        addOrDeleteShareMembers(addShareMembers, 1);
    }

    /**
     * type 1 adds the given members and type 0 removes them. It works on a clone, so mLabel
     * changes only through the later viewLabel reload.
     */
    private void addOrDeleteShareMembers(List<Member> memberList, int type) {
        CalendarApi api = ApiFactory.INSTANCE.getCalendarApi();
        mView.showWaitingDialog(mView.getViewContext());
        try {
            // Passing the list through a HashSet drops entries that Member treats as equal, and
            // the list order is not kept.
            Set<Member> memberSet = new HashSet<>(memberList);
            ScheduleLabel label = mLabel.clone();
            label.setRange_uid(new ArrayList<>(memberSet));
            label.setType(type);
            // The clone is serialised to JSON and sent as a UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), label.toJson().toString());
            Call<Result<ScheduleLabel>> call = api.labelSetShare(body);
            call.enqueue(new Callback<Result<ScheduleLabel>>() {
                @Override
                public void onResponse(Call<Result<ScheduleLabel>> call, Response<Result<ScheduleLabel>> response) {
                    // Any HTTP reply broadcasts the change. The waiting dialog stays open until
                    // viewLabel's callback dismisses it after the reload.
                    EventBus.getDefault().post(new CalendarLabelChangedEvent());
                    if (mView != null) {
                        viewLabel();
                        mView.notifyShareMember();
                    }
                }

                @Override
                public void onFailure(Call<Result<ScheduleLabel>> call, Throwable t) {
                    if (mView != null) {
                        mView.dismissOpDialog();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteShareMembers(List<Member> deleteMemberList) {
        addOrDeleteShareMembers(deleteMemberList, 0);
    }

    @Override
    public void viewLabel() {
        CalendarApi api = ApiFactory.INSTANCE.getCalendarApi();
        // Fetches the label by id and passes the returned data to init, which refreshes the name,
        // the colour, the delete option and the share list.
        Call<Result<ScheduleLabel>> call = api.labelView(mLabel.getLabelid());
        call.enqueue(new Callback<Result<ScheduleLabel>>() {
            @Override
            public void onResponse(Call<Result<ScheduleLabel>> call, Response<Result<ScheduleLabel>> response) {
                if (mView != null) {
                    mView.dismissOpDialog();
                    // With a null body the refresh is skipped, but the dialog is still dismissed.
                    if (response.body() != null) {
                        init(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<ScheduleLabel>> call, Throwable t) {
                if (mView != null) {
                    mView.dismissOpDialog();
                }
            }
        });
    }
}
