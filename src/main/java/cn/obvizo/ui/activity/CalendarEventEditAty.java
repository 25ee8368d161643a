/*
 * Screen that creates a calendar event, edits one, shows one read-only, or offers to add an event
 * shared by another user. The static intent builders pack the event, the user's label list, a
 * shared-from-other flag and an optional current label into extras. onCreate binds the views,
 * fills the option lists and builds a presenter from those extras; the presenter then calls back
 * one of the ICalendarEditView setup methods. Every edit is written straight into the single event
 * object returned by mPresenter.obtainCalendarEvent(). The repeat, remind and label pickers return
 * through onActivityResult, which stores the choice in that event and rebuilds the edit layout.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.library.base.IbosTextWatcher;
import cn.obvizo.library.bo.IbosCalendarEvent;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.ui.mvp.BaseCalendarEventEditPresenter;
import cn.obvizo.ui.mvp.view.ICalendarEditView;
import cn.obvizo.ui.widget.ToogleDatePicker;
import cn.obvizo.util.InputWindowUtil;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * create calendar event or edit event
 *
 */
public class CalendarEventEditAty extends BaseBindAty implements ICalendarEditView {

    public static final String KEY_CALENDAR_EVENT = "calendar_event";
    public static final String KEY_CALENDAR_SHARE_FROM_OTHER = "calendar_share_other";
    public static final String KEY_CREATE_CURRENT_LABEL = "KEY_CREATE_CURRENT_LABEL";
    public static final String KEY_LABEL_LIST = "my_label_list";
    /**
     * Written into the event's remark or content when a field is cleared or its text is null.
     */
    private static final String EMPTY_VALUE = "";
    /**
     * The %s receives the presenter's formatted list of users who share the selected label.
     */
    private static final String PATTERN_SHARE_TO = "共享给:%s";
    private static final String SHARE_EMPTY = "暂无共享人";
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tdp_date)
    ToogleDatePicker tdpDate;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.cb_showgate)
    CheckBox cbShowgate;
    @Bind(R.id.ll_allday)
    LinearLayout llAllday;
    @Bind(R.id.item_line)
    View itemLine;
    @Bind(R.id.txtTitle)
    TextView tvTitle;
    @Bind(R.id.txtRight)
    TextView tvRight;
    @Bind(R.id.ll_tag)
    LinearLayout llTag;
    @Bind(R.id.tv_remind_value)
    TextView tvRemindValue;
    @Bind(R.id.iv_remind_arrow)
    ImageView ivRemindArrow;
    @Bind(R.id.ll_remind)
    LinearLayout llRemind;
    @Bind(R.id.ll_repeat)
    LinearLayout llRepeat;
    @Bind(R.id.tv_repeat_value)
    TextView tvRepeatValue;
    @Bind(R.id.tv_label_remark)
    TextView tvLabelRemark;
    @Bind(R.id.iv_repeat_arrow)
    ImageView ivRepeatArrow;
    @Bind(R.id.iv_remark_arrow)
    ImageView ivRemarkArrow;
    @Bind(R.id.et_remark)
    EditText etRemark;
    @Bind(R.id.ll_remark)
    LinearLayout llRemark;
    @Bind(R.id.v_split_repeat_remark)
    View vSplitRepeatRemark;
    @Bind(R.id.ll_hideedit)
    LinearLayout llHideedit;
    @Bind(R.id.ll_show_repeat)
    LinearLayout llShowRepeat;
    @Bind(R.id.ll_show_remark)
    LinearLayout llShowRemark;
    @Bind(R.id.ll_repeat_remark)
    LinearLayout llRepeatRemark;
    @Bind(R.id.iv_label)
    ImageView ivLabel;
    @Bind(R.id.tv_label_name)
    TextView tvLabelName;
    @Bind(R.id.tv_tag_value)
    TextView tvTagValue;
    @Bind(R.id.ll_event_bottom)
    LinearLayout llEventBottom;
    @Bind(R.id.ll_event_share)
    LinearLayout llEventShare;
    @Bind(R.id.ll_event_delete)
    LinearLayout llEventDelete;
    @Bind(R.id.tv_delete_create)
    TextView tvDeleteOrCreate;
    /**
     * Owns the event being edited. Every listener and setup method on this screen reads and writes
     * the event only through obtainCalendarEvent().
     */
    private BaseCalendarEventEditPresenter mPresenter;
    /**
     * Maps a label colour index (0 to 9) to its icon drawable. Any other index falls back to
     * label_blue2_selector at each lookup, for example colour 12 gives the fallback.
     */
    private SparseIntArray mMappingArray = new SparseIntArray(10);
    /**
     * 重复模式列表
     */
    private ArrayList<String> mRepeatList = new ArrayList<>();
    /**
     * 提醒模式下拉列表
     */
    private ArrayList<String> mRemindList = new ArrayList<>();
    /**
     * 全天提醒模式下拉列表
     */
    private ArrayList<String> mAllDayRemindList = new ArrayList<>();
    /**
     * my label list (show to edit mode)
     */
    private ArrayList<ScheduleLabel> mMyScheduleLabelList = new ArrayList<>();
    /**
     * Receives picked times from the date picker and stores them on the event in whole seconds.
     * For example, 90,500 ms is stored as 90, because integer division drops the milliseconds.
     */
    private ToogleDatePicker.DatetimePickerUpdate datetimePickerUpdate = new ToogleDatePicker.DatetimePickerUpdate() {
        @Override
        public void updateCalendar(Calendar calendar, boolean isEndtime) {
            if (isEndtime) {
                mPresenter.obtainCalendarEvent().setEndtime(calendar.getTimeInMillis() / 1000);
            } else {
                mPresenter.obtainCalendarEvent().setBegintime(calendar.getTimeInMillis() / 1000);
            }
        }

        // Hands back the stored value unchanged, in the same seconds unit that updateCalendar
        // writes.
        @Override
        public long obtainStarttime() {
            return mPresenter.obtainCalendarEvent().getBegintime();
        }

        @Override
        public long obtainEndtime() {
            return mPresenter.obtainCalendarEvent().getEndtime();
        }
    };
    /**
     * Kept in a field so the cancel button and onDestroy can dismiss the sheet that was last
     * shown.
     */
    private BottomSheetDialog bottomSheetDialog = null;
    /**
     * These three request codes tell onActivityResult which picker produced a result.
     */
    private static final int REQUEST_REPEAT = 100;
    private static final int REQUEST_REMIND = 101;
    private static final int REQUEST_LABEL = 102;

    /**
     * Edit entry point: the event is included and the shared-from-other flag is false.
     */
    public static Intent obtainCalendarEventEditIntent(Context context, IbosCalendarEvent event, ArrayList<ScheduleLabel> labelArrayList) {
        return obtainCalendarEventIntent(context, event, labelArrayList, false);
    }

    /**
     * create calendar intent
     *
     * @return create calendar event intent
     */
    public static Intent obtainCalendarEventCreateIntent(Context context, ArrayList<ScheduleLabel> labelArrayList, ScheduleLabel currentLabel) {
        // No event is put in the extras, so the bundle holds only the flag (false), the label list
        // and the label the new event should start with.
        Intent intent = new Intent(context, CalendarEventEditAty.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CALENDAR_SHARE_FROM_OTHER, false);
        bundle.putParcelableArrayList(KEY_LABEL_LIST, labelArrayList);
        bundle.putParcelable(KEY_CREATE_CURRENT_LABEL, currentLabel);
        intent.putExtras(bundle);
        return intent;
    }

    private static Intent obtainCalendarEventIntent(Context context, IbosCalendarEvent event, ArrayList<ScheduleLabel> labelArrayList, boolean isFromOther) {
        Intent intent = new Intent(context, CalendarEventEditAty.class);
        Bundle bundle = new Bundle();
        // The event key is left out when event is null. The label list is put in the extras even
        // when it is null.
        if (event != null)
            bundle.putParcelable(KEY_CALENDAR_EVENT, event);
        bundle.putBoolean(KEY_CALENDAR_SHARE_FROM_OTHER, isFromOther);
        bundle.putParcelableArrayList(KEY_LABEL_LIST, labelArrayList);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Same extras as the edit intent, but with the shared-from-other flag set to true.
     */
    public static Intent obtainCalendarEventFromShare(Context context, IbosCalendarEvent event, ArrayList<ScheduleLabel> labelArrayList) {
        return obtainCalendarEventIntent(context, event, labelArrayList, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The views are bound before anything touches them. Labels and option
        // lists are loaded before the presenter is attached, because attach and initPreferentView
        // call back into setup methods that index those lists and read mMyScheduleLabelList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_calendar_event_create);
        ButterKnife.bind(this);
        ArrayList<ScheduleLabel> labels = getIntent().getParcelableArrayListExtra(KEY_LABEL_LIST);
        if (labels != null) {
            mMyScheduleLabelList.addAll(labels);
        }
        initData();
        mPresenter = BaseCalendarEventEditPresenter.create(getIntent().getExtras());
        mPresenter.attach(this);
        mPresenter.initPreferentView();
    }

    /**
     * List positions are the stored codes. repeattype indexes the 5 repeat entries, remindtype
     * indexes the 8 timed entries or the 5 all-day entries, and labelcolour indexes the 10 mapped
     * icons, so an entry must not be reordered without changing the stored values.
     */
    private void initData() {
        mRepeatList.add("永不");
        mRepeatList.add("每天");
        mRepeatList.add("每周");
        mRepeatList.add("每月");
        mRepeatList.add("每年");

        mRemindList.add("永不");
        mRemindList.add("在该活动开始的时候");
        mRemindList.add("提前5分钟");
        mRemindList.add("提前15分钟");
        mRemindList.add("提前30分钟");
        mRemindList.add("提前1小时");
        mRemindList.add("提前1天");
        mRemindList.add("提前2天");

        mAllDayRemindList.add("永不");
        mAllDayRemindList.add("当天(09:00)");
        mAllDayRemindList.add("提前1天");
        mAllDayRemindList.add("提前2天");
        mAllDayRemindList.add("提前1周(09:00)");

        mMappingArray.append(0, R.drawable.ic_label_blue);
        mMappingArray.append(1, R.drawable.ic_label_blue2);
        mMappingArray.append(2, R.drawable.ic_label_purple);
        mMappingArray.append(3, R.drawable.ic_label_purple2);
        mMappingArray.append(4, R.drawable.ic_label_red);
        mMappingArray.append(5, R.drawable.ic_label_red2);
        mMappingArray.append(6, R.drawable.ic_label_yellow);
        mMappingArray.append(7, R.drawable.ic_label_yellow2);
        mMappingArray.append(8, R.drawable.ic_label_green);
        mMappingArray.append(9, R.drawable.ic_label_gray);
    }

    /**
     * 初始化创建界面
     */
    @Override
    public void initCreateView() {
        // For a new event the date and detail area stays hidden until the user types a name.
        llHideedit.setVisibility(View.GONE);
        etName.addTextChangedListener(new IbosTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null) {
                    // The visibility check runs this block only once. The first edit reveals the
                    // details and lets the picker choose its default time; later edits only update
                    // the content.
                    if (llHideedit.getVisibility() == View.GONE) {
                        llHideedit.setVisibility(View.VISIBLE);
                        tdpDate.autoSelectDefault();
                    }
                }
                mPresenter.obtainCalendarEvent().setContent(s.toString());
            }
        });
        etRemark.addTextChangedListener(new IbosTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null) {
                    mPresenter.obtainCalendarEvent().setRemark(s.toString());
                } else {
                    mPresenter.obtainCalendarEvent().setRemark(EMPTY_VALUE);
                }
            }
        });
        // The create screen reuses the edit layout setup, applied to the presenter's new event.
        initEditModeView(mPresenter.obtainCalendarEvent());
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window closes, whichever screen mode is active.
        InputWindowUtil.setInputMethodHide(this);
        super.finish();
    }

    /**
     * init event label
     */
    private void initCalendarEventlabel(IbosCalendarEvent event) {
        tvLabelName.setText(event.getLabelname());
        ivLabel.setBackgroundResource(mMappingArray.get(event.getLabelcolour(), R.drawable.label_blue2_selector));
        tvTagValue.setText(EMPTY_VALUE);
        // For another user's event the tag value stays blank and the row is not enabled here.
        if (!event.getUid().equals(IBOSApp.user.uid)) return;
        if (mMyScheduleLabelList.size() <= 0) return;
        llTag.setEnabled(true);
        tvTagValue.setText(SHARE_EMPTY);
        ScheduleLabel selectLabel = null;
        for (ScheduleLabel scheduleLabel : mMyScheduleLabelList) {
            if (scheduleLabel.getLabelid().equals(event.getLabelid())) {
                selectLabel = scheduleLabel;
                event.setLabelname(scheduleLabel.getName());
                event.setLabelid(scheduleLabel.getLabelid());
                event.setLabelcolour(scheduleLabel.getColour());
                break;
            }
        }
        if (selectLabel == null) return;

        tvLabelName.setText(selectLabel.getName());
        ivLabel.setBackgroundResource(mMappingArray.get(event.getLabelcolour(), R.drawable.label_blue2_selector));
        String shareUserString = mPresenter.getShareFormatList(selectLabel);
        // An empty share string leaves the SHARE_EMPTY text set above.
        if (!TextUtils.isEmpty(shareUserString)) {
            tvTagValue.setText(String.format(PATTERN_SHARE_TO, shareUserString));
        }
    }

    /**
     * 编辑模式界面
     *
     * @param event 日程事项实例
     */
    private void initEditModeView(IbosCalendarEvent event) {
        llEventBottom.setEnabled(false);
        llEventBottom.setVisibility(View.GONE);
        etName.setEnabled(true);
        // Moves the cursor to the end of whatever name text is already present.
        etName.setSelection(etName.getText().length());
        tdpDate.setEditable(true);
        cbShowgate.setEnabled(true);
        etRemark.setEnabled(true);
        vSplitRepeatRemark.setVisibility(View.VISIBLE);
        llRepeatRemark.setVisibility(View.VISIBLE);

        // Sends the current label id and colour to the label picker so it can mark the current
        // choice. The pick comes back under REQUEST_LABEL.
        llTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleLabel currentLabel = new ScheduleLabel();
                IbosCalendarEvent event = mPresenter.obtainCalendarEvent();
                currentLabel.setLabelid(event.getLabelid());
                currentLabel.setColour(event.getLabelcolour());
                startActivityForResult(CalendarLabelSelectAty.obtainCalendarLabelSelectIntent(CalendarEventEditAty.this, mMyScheduleLabelList, currentLabel), REQUEST_LABEL);
            }
        });
        initEventData(event);
        tvRight.setText("完成");
        showViewByIds(R.id.iv_tag_arrow, R.id.iv_remind_arrow, R.id.iv_repeat_arrow, R.id.iv_remark_arrow, R.id.tv_repeat_clear, R.id.tv_remark_clear);
        textColorToGray(R.id.tv_tag_value, R.id.tv_remind_value, R.id.tv_repeat_value);
        etName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.psw_light_gray, null));
        etRemark.setTextColor(ResourcesCompat.getColor(getResources(), R.color.psw_light_gray, null));
        textColorToBlack(R.id.tv_label_remind, R.id.tv_label_repeat, R.id.tv_label_remark);
        // Repeat type 0 is position 0 of mRepeatList, the "never" entry.
        boolean isNeverRepeatType = event.getRepeattype() == 0;
        boolean isRemarkEmpty = TextUtils.isEmpty(event.getRemark());
        // both add entries hidden when repeat and remark are already set
        llRepeatRemark.setVisibility((!isNeverRepeatType && !isRemarkEmpty) ? View.GONE : View.VISIBLE);
        vSplitRepeatRemark.setVisibility((!isNeverRepeatType && !isRemarkEmpty) ? View.GONE : View.VISIBLE);

        // For example, repeattype 2 shows the repeat row with mRepeatList entry 2 and hides its
        // "add" entry. Type 0 hides the row and offers the "add" entry instead.
        if (isNeverRepeatType) {
            llRepeat.setVisibility(View.GONE);
            llShowRepeat.setVisibility(View.VISIBLE);
        } else {
            llRepeat.setVisibility(View.VISIBLE);
            tvRepeatValue.setText(mRepeatList.get(event.getRepeattype()));
            llShowRepeat.setVisibility(View.GONE);
        }
        if (isRemarkEmpty) {
            llRemark.setVisibility(View.GONE);
            llShowRemark.setVisibility(View.VISIBLE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            // The remark is kept as HTML and rendered here. Setting the text fires the remark
            // watcher already attached, which writes the rendered plain text back into the event.
            etRemark.setText(Html.fromHtml(event.getRemark()));
            llShowRemark.setVisibility(View.GONE);
        }

        llRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CalendarSelectAty.obtainCalendarRepeatSelectIntent(CalendarEventEditAty.this, mPresenter.obtainCalendarEvent().getRepeattype()), REQUEST_REPEAT);
            }
        });

        // The picker and its list follow the all-day checkbox, so the returned index matches the
        // list that tvRemindValue will read from.
        llRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbShowgate.isChecked()) {
                    startActivityForResult(CalendarSelectAty.obtainCalendarAllDayRemindSelectIntent(CalendarEventEditAty.this, mPresenter.obtainCalendarEvent().getRemindtype()), REQUEST_REMIND);
                } else {
                    startActivityForResult(CalendarSelectAty.obtainCalendarRemindSelectIntent(CalendarEventEditAty.this, mPresenter.obtainCalendarEvent().getRemindtype()), REQUEST_REMIND);
                }
            }
        });

        // Tapping the repeat arrow clears the repeat back to type 0 and brings back the "add
        // repeat" entry and the strip that holds it.
        ivRepeatArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.obtainCalendarEvent().setRepeattype(0);
                llRepeat.setVisibility(View.GONE);
                vSplitRepeatRemark.setVisibility(View.VISIBLE);
                llRepeatRemark.setVisibility(View.VISIBLE);
                llShowRepeat.setVisibility(View.VISIBLE);
            }
        });
        // The remark is cleared in the event and the editor. The row is hidden and the "add" entry restored.
        ivRemarkArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.obtainCalendarEvent().setRemark(EMPTY_VALUE);
                etRemark.setText(EMPTY_VALUE);
                llRemark.setVisibility(View.GONE);
                llRepeatRemark.setVisibility(View.VISIBLE);
                vSplitRepeatRemark.setVisibility(View.VISIBLE);
                llShowRemark.setVisibility(View.VISIBLE);
            }
        });
        // Opens an empty remark row. When the repeat "add" entry is already hidden (a repeat is
        // set), nothing is left in the strip, so the strip and its separator are hidden too.
        llShowRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShowRemark.setVisibility(View.GONE);
                if (llShowRepeat.getVisibility() == View.GONE) {
                    llRepeatRemark.setVisibility(View.GONE);
                    vSplitRepeatRemark.setVisibility(View.GONE);
                }
                llRemark.setVisibility(View.VISIBLE);
            }
        });
        // Does the same as tapping the repeat row: it opens the repeat picker with the current
        // type.
        llShowRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CalendarSelectAty.obtainCalendarRepeatSelectIntent(CalendarEventEditAty.this, mPresenter.obtainCalendarEvent().getRepeattype()), REQUEST_REPEAT);
            }
        });
    }

    @Override
    public void initEditView(IbosCalendarEvent event) {
        tvTitle.setText("编辑事件");
        etName.addTextChangedListener(new IbosTextWatcher() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null) {
                    mPresenter.obtainCalendarEvent().setContent(s.toString());
                } else {
                    mPresenter.obtainCalendarEvent().setContent(EMPTY_VALUE);
                }
            }
        });
        etRemark.addTextChangedListener(new IbosTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s != null) {
                    mPresenter.obtainCalendarEvent().setRemark(s.toString());
                } else {
                    mPresenter.obtainCalendarEvent().setRemark(EMPTY_VALUE);
                }
            }
        });
        llHideedit.setVisibility(View.VISIBLE);
        initEditModeView(event);
        tdpDate.autoSelectDefault();
    }

    @OnClick({R.id.ll_event_share, R.id.ll_event_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_event_share:
                mPresenter.shareCalendarEvent();
                break;
            case R.id.ll_event_delete:
                mPresenter.bottomDeleteOrCreate();
                break;
        }
    }

    /**
     * The checkbox listener is attached only after setChecked. That way, loading the saved state
     * does not run the listener and reset the stored remind type.
     */
    private void initEventData(IbosCalendarEvent event) {
        tdpDate.setDatetimeUpdateListener(datetimePickerUpdate);
        cbShowgate.setChecked(event.getIsallday() != 0);
        initCalendarEventlabel(event);
        // The all-day list is used only when isallday is exactly 1. For example, isallday 1 with
        // remindtype 3 shows entry 3 of mAllDayRemindList.
        tvRemindValue.setText(event.getIsallday() == 1 ? mAllDayRemindList.get(event.getRemindtype()) : mRemindList.get(event.getRemindtype()));
        tvRepeatValue.setText(mRepeatList.get(event.getRepeattype()));
        tdpDate.toogleHourVisible(event.getIsallday() == 1);

        cbShowgate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tdpDate.toogleHourVisible(isChecked);
                IbosCalendarEvent event = mPresenter.obtainCalendarEvent();
                event.setIsallday(isChecked ? 1 : 0);
                // The two remind lists differ in length and meaning, so switching mode resets the
                // choice to 0. For example, timed index 6 has no entry in the 5-item all-day list.
                event.setRemindtype(0);
                tvRemindValue.setText((event.getIsallday() == 1) ? mAllDayRemindList.get(event.getRemindtype()) : mRemindList.get(event.getRemindtype()));
            }
        });
    }

    @Override
    public void initShareCreateView(IbosCalendarEvent event) {
        initViewModeView(event);
        llEventBottom.setVisibility(View.VISIBLE);
        tvDeleteOrCreate.setText("添加到我的日程");
        tvDeleteOrCreate.setTextColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        tvDeleteOrCreate.setCompoundDrawables(null, null, null, null);
        llEventDelete.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.btn_yellow_calendar, null));
    }

    @Override
    public void initViewModeView(final IbosCalendarEvent event) {
        // The bottom bar (share and delete) is shown only when the event belongs to the logged-in
        // user.
        if (event.getUid().equals(IBOSApp.user.uid)) {
            llEventBottom.setVisibility(View.VISIBLE);
            llEventBottom.setEnabled(true);
        } else {
            llEventBottom.setVisibility(View.GONE);
            llEventBottom.setEnabled(false);
        }
        initEventData(event);
        llHideedit.setVisibility(View.VISIBLE);
        etName.setEnabled(false);
        tdpDate.setEditable(false);
        cbShowgate.setEnabled(false);
        etRemark.setEnabled(false);
        llTag.setEnabled(false);
        vSplitRepeatRemark.setVisibility(View.GONE);
        llRepeatRemark.setVisibility(View.GONE);
        etName.setText(event.getContent());
        tvRight.setText("编辑");
        tvTitle.setText("事件");

        // Replaces any tag listener set by edit mode with one that does nothing, so the read-only
        // screen opens no label picker.
        llTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing to do
            }
        });

        hideViewByIds(R.id.iv_tag_arrow, R.id.iv_remind_arrow, R.id.iv_repeat_arrow, R.id.iv_remark_arrow, R.id.tv_repeat_clear, R.id.tv_remark_clear);
        textColorToGray(R.id.tv_label_remind, R.id.tv_label_repeat, R.id.tv_label_remark);
        textColorToBlack(R.id.tv_tag_value, R.id.tv_remind_value, R.id.tv_repeat_value, R.id.et_remark);
        etName.setTextColor(ResourcesCompat.getColor(getResources(), R.color.title_bg, null));
        etRemark.setTextColor(ResourcesCompat.getColor(getResources(), R.color.title_bg, null));

        if (TextUtils.isEmpty(event.getRemark())) {
            llRemark.setVisibility(View.GONE);
        } else {
            llRemark.setVisibility(View.VISIBLE);
            etRemark.setText(Html.fromHtml(event.getRemark()));
        }

        if (event.getRepeattype() != 0) {
            llRepeat.setVisibility(View.VISIBLE);
        } else {
            llRepeat.setVisibility(View.GONE);
        }

        llRepeatRemark.setVisibility(View.GONE);

    }

    /**
     * Each id must be a TextView in the current content layout, because the result of findViewById
     * is cast without a check. EditText ids such as et_remark pass because EditText is a TextView.
     */
    private void textColorToGray(int... ids) {
        int color = ResourcesCompat.getColor(getResources(), R.color.psw_light_gray, null);
        for (int id : ids) {
            ((TextView) findViewById(id)).setTextColor(color);
        }
    }

    private void textColorToBlack(int... ids) {
        int color = ResourcesCompat.getColor(getResources(), R.color.title_bg, null);
        for (int id : ids) {
            ((TextView) findViewById(id)).setTextColor(color);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here, so the event and layout are left exactly as they were.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        if (requestCode == REQUEST_REPEAT) {
            // A result without the extra falls back to 0, the first entry of the picked list.
            int selectPosition = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, 0);
            mPresenter.obtainCalendarEvent().setRepeattype(selectPosition);
        } else if (requestCode == REQUEST_REMIND) {
            int selectPosition = data.getIntExtra(Intent.EXTRA_RETURN_RESULT, 0);
            mPresenter.obtainCalendarEvent().setRemindtype(selectPosition);
        } else if (requestCode == REQUEST_LABEL) {
            ScheduleLabel scheduleLabel = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
            // A missing label extra leaves the event's label unchanged.
            if (scheduleLabel != null) {
                mPresenter.obtainCalendarEvent().setLabelcolour(scheduleLabel.getColour());
                mPresenter.obtainCalendarEvent().setLabelid(scheduleLabel.getLabelid());
                mPresenter.obtainCalendarEvent().setLabelname(scheduleLabel.getName());
            }
        }
        // Rebuilds the edit layout so the new repeat, remind or label value and the row visibility
        // match the event.
        initEditModeView(mPresenter.obtainCalendarEvent());
    }

    /**
     * show edit calendar event view(delete calendar event)
     */
    @Override
    public void showDeleteBottomSheet() {
        // A new sheet is created for each call and replaces the one stored in the field. Delete
        // goes to the presenter, and cancel only dismisses the sheet if it is showing.
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = this.getLayoutInflater().inflate(
                R.layout.item_delete_event_bottomsheet, null);
        view.findViewById(R.id.tv_event_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除事件
                mPresenter.deleteCalendarEvent();
            }
        });
        view.findViewById(R.id.tv_event_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheetDialog.isShowing()) {
                    bottomSheetDialog.dismiss();
                }
            }
        });
        bottomSheetDialog.setContentView(view);
        ((View) view.getParent()).setBackgroundColor(getResources().getColor(R.color.transparent));
        bottomSheetDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Dismisses a sheet that is still showing before the activity is destroyed, so its window
        // does not outlive the activity.
        if (bottomSheetDialog != null && bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
        super.onDestroy();
    }
}
