/*
 * Connects every view field of the calendar event screen to its view in the layout, and sends
 * clicks on the share and delete rows to the activity's onClick handler. bind looks up each id
 * through the ButterKnife Finder, casts the view to the field's type and stores it on the target.
 * It reuses one local for every lookup. unbind sets the same fields back to null, so bind has to
 * run before the fields are read and unbind after the screen is finished with them.
 */
package cn.obvizo.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.obvizo.R;
import cn.obvizo.ui.widget.ToogleDatePicker;

/**
 * The type parameter is bound to CalendarEventEditAty, so this binder can write the activity's
 * package-private fields directly. It works for a subclass too.
 */
public class CalendarEventEditAty$$ViewBinder<T extends CalendarEventEditAty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout. The quoted text names the
        // field in that failure message, so a missing view points straight at the field that needs
        // it.
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.tdp_date, "field 'tdpDate'");
        target.tdpDate = finder.castView(view, R.id.tdp_date, "field 'tdpDate'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.cb_showgate, "field 'cbShowgate'");
        target.cbShowgate = finder.castView(view, R.id.cb_showgate, "field 'cbShowgate'");
        view = finder.findRequiredView(source, R.id.ll_allday, "field 'llAllday'");
        target.llAllday = finder.castView(view, R.id.ll_allday, "field 'llAllday'");
        // itemLine is declared as a plain View, so the found view is stored without a cast.
        // vSplitRepeatRemark below is handled the same way.
        view = finder.findRequiredView(source, R.id.item_line, "field 'itemLine'");
        target.itemLine = view;
        view = finder.findRequiredView(source, R.id.txtTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.txtTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.txtRight, "field 'tvRight'");
        target.tvRight = finder.castView(view, R.id.txtRight, "field 'tvRight'");
        view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
        target.llTag = finder.castView(view, R.id.ll_tag, "field 'llTag'");
        view = finder.findRequiredView(source, R.id.tv_remind_value, "field 'tvRemindValue'");
        target.tvRemindValue = finder.castView(view, R.id.tv_remind_value, "field 'tvRemindValue'");
        view = finder.findRequiredView(source, R.id.iv_remind_arrow, "field 'ivRemindArrow'");
        target.ivRemindArrow = finder.castView(view, R.id.iv_remind_arrow, "field 'ivRemindArrow'");
        view = finder.findRequiredView(source, R.id.ll_remind, "field 'llRemind'");
        target.llRemind = finder.castView(view, R.id.ll_remind, "field 'llRemind'");
        view = finder.findRequiredView(source, R.id.ll_repeat, "field 'llRepeat'");
        target.llRepeat = finder.castView(view, R.id.ll_repeat, "field 'llRepeat'");
        view = finder.findRequiredView(source, R.id.tv_repeat_value, "field 'tvRepeatValue'");
        target.tvRepeatValue = finder.castView(view, R.id.tv_repeat_value, "field 'tvRepeatValue'");
        view = finder.findRequiredView(source, R.id.tv_label_remark, "field 'tvLabelRemark'");
        target.tvLabelRemark = finder.castView(view, R.id.tv_label_remark, "field 'tvLabelRemark'");
        view = finder.findRequiredView(source, R.id.iv_repeat_arrow, "field 'ivRepeatArrow'");
        target.ivRepeatArrow = finder.castView(view, R.id.iv_repeat_arrow, "field 'ivRepeatArrow'");
        view = finder.findRequiredView(source, R.id.iv_remark_arrow, "field 'ivRemarkArrow'");
        target.ivRemarkArrow = finder.castView(view, R.id.iv_remark_arrow, "field 'ivRemarkArrow'");
        view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
        target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
        view = finder.findRequiredView(source, R.id.ll_remark, "field 'llRemark'");
        target.llRemark = finder.castView(view, R.id.ll_remark, "field 'llRemark'");
        view = finder.findRequiredView(source, R.id.v_split_repeat_remark, "field 'vSplitRepeatRemark'");
        target.vSplitRepeatRemark = view;
        view = finder.findRequiredView(source, R.id.ll_hideedit, "field 'llHideedit'");
        target.llHideedit = finder.castView(view, R.id.ll_hideedit, "field 'llHideedit'");
        view = finder.findRequiredView(source, R.id.ll_show_repeat, "field 'llShowRepeat'");
        target.llShowRepeat = finder.castView(view, R.id.ll_show_repeat, "field 'llShowRepeat'");
        view = finder.findRequiredView(source, R.id.ll_show_remark, "field 'llShowRemark'");
        target.llShowRemark = finder.castView(view, R.id.ll_show_remark, "field 'llShowRemark'");
        view = finder.findRequiredView(source, R.id.ll_repeat_remark, "field 'llRepeatRemark'");
        target.llRepeatRemark = finder.castView(view, R.id.ll_repeat_remark, "field 'llRepeatRemark'");
        view = finder.findRequiredView(source, R.id.iv_label, "field 'ivLabel'");
        target.ivLabel = finder.castView(view, R.id.iv_label, "field 'ivLabel'");
        view = finder.findRequiredView(source, R.id.tv_label_name, "field 'tvLabelName'");
        target.tvLabelName = finder.castView(view, R.id.tv_label_name, "field 'tvLabelName'");
        view = finder.findRequiredView(source, R.id.tv_tag_value, "field 'tvTagValue'");
        target.tvTagValue = finder.castView(view, R.id.tv_tag_value, "field 'tvTagValue'");
        view = finder.findRequiredView(source, R.id.ll_event_bottom, "field 'llEventBottom'");
        target.llEventBottom = finder.castView(view, R.id.ll_event_bottom, "field 'llEventBottom'");
        // The description names both the field and the method, because this view is stored in
        // llEventShare and also receives a click listener.
        view = finder.findRequiredView(source, R.id.ll_event_share, "field 'llEventShare' and method 'onClick'");
        target.llEventShare = finder.castView(view, R.id.ll_event_share, "field 'llEventShare'");
        // DebouncingOnClickListener filters rapid repeated clicks, so one double tap does not
        // start two share requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                // The share and delete listeners both call the same target.onClick, which chooses
                // the action by the clicked view's id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_event_delete, "field 'llEventDelete' and method 'onClick'");
        target.llEventDelete = finder.castView(view, R.id.ll_event_delete, "field 'llEventDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        // tvDeleteOrCreate is only stored; no listener is attached to it here.
        view = finder.findRequiredView(source, R.id.tv_delete_create, "field 'tvDeleteOrCreate'");
        target.tvDeleteOrCreate = finder.castView(view, R.id.tv_delete_create, "field 'tvDeleteOrCreate'");
    }

    /**
     * Every field assigned in bind is cleared, so the activity no longer holds its views. The
     * click listeners stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.etName = null;
        target.tdpDate = null;
        target.tvName = null;
        target.cbShowgate = null;
        target.llAllday = null;
        target.itemLine = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.llTag = null;
        target.tvRemindValue = null;
        target.ivRemindArrow = null;
        target.llRemind = null;
        target.llRepeat = null;
        target.tvRepeatValue = null;
        target.tvLabelRemark = null;
        target.ivRepeatArrow = null;
        target.ivRemarkArrow = null;
        target.etRemark = null;
        target.llRemark = null;
        target.vSplitRepeatRemark = null;
        target.llHideedit = null;
        target.llShowRepeat = null;
        target.llShowRemark = null;
        target.llRepeatRemark = null;
        target.ivLabel = null;
        target.tvLabelName = null;
        target.tvTagValue = null;
        target.llEventBottom = null;
        target.llEventShare = null;
        target.llEventDelete = null;
        target.tvDeleteOrCreate = null;
    }
}
