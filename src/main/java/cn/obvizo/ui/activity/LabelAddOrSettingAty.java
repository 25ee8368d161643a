/*
 * Screen for creating a schedule label or editing an existing one; an intent with no label extra
 * gives a null label. onCreate binds the views, registers with the event bus and builds the
 * presenter from the label. It then attaches the presenter, sets up two five-column grids whose
 * adapters defer to the presenter, and finally calls init. The presenter calls back through
 * notifyColorChanged, notifyShareMember and updateLabel, and reads the typed name through
 * collectValueFromUI. Share-member events from the bus are passed on to the presenter until
 * onDestroy unregisters the activity.
 */
package cn.obvizo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.library.base.BaseBindAty;
import cn.obvizo.library.base.IbosValidate;
import cn.obvizo.library.base.IbosValidateException;
import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.event.CalendarLabelAddShareMemberEvent;
import cn.obvizo.library.event.CalendarLabelDeleteShareMemberEvent;
import cn.obvizo.ui.mvp.BaseLabelSettingPresenter;
import cn.obvizo.ui.mvp.view.ILabelSettingView;
import cn.obvizo.ui.widget.AlertDialog;
import cn.obvizo.ui.widget.EditDialog;
import cn.obvizo.util.InputWindowUtil;

import com.belvolor.recyclerutils.RecyclerAdapter;

import io.rong.eventbus.EventBus;

public class LabelAddOrSettingAty extends BaseBindAty implements ILabelSettingView {

    /**
     * Extras key for the parcelled label; onCreate reads the label back under the same key.
     */
    private static final String KEY_UPDATE_SCHEDULE_LABLE = "update_label";
    private BaseLabelSettingPresenter mPresenter;

    @Bind(R.id.tv_name_label)
    EditText mEtNameLabel;
    @Bind(R.id.tv_name_update)
    TextView tvNameUpdate;
    @Bind(R.id.rv_color)
    RecyclerView mRvColor;
    @Bind(R.id.rv_share_members)
    RecyclerView mRvMembers;

    /**
     * No extra is added here, so getParcelableExtra in onCreate returns null.
     */
    public static Intent obtainAddLabelIntent(Context context) {
        return obtainEditLabelIntent(context, null);
    }

    public static Intent obtainEditLabelIntent(Context context, ScheduleLabel label) {
        Intent intent = new Intent(context, LabelAddOrSettingAty.class);
        // The bundle is attached only for a real label, so a null label leaves the intent without
        // extras.
        if (label != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(KEY_UPDATE_SCHEDULE_LABLE, label);
            intent.putExtras(bundle);
        }
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_setting);
        // This must follow setContentView, because binding fails if the required views cannot be
        // found.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        // 初始化presenter
        ScheduleLabel label = getIntent().getParcelableExtra(KEY_UPDATE_SCHEDULE_LABLE); // 如果为null的话表示新建，否则为更新
        mPresenter = BaseLabelSettingPresenter.create(label);
        // The presenter is attached before the adapters are built and before init, so its
        // callbacks reach a view whose lists already exist.
        mPresenter.attach(this);

        // 颜色
        mRvColor.setHasFixedSize(true);
        // Five columns with ten fixed items give two rows of colour swatches.
        mRvColor.setLayoutManager(new GridLayoutManager(this, 5));
        mRvColor.setAdapter(new RecyclerAdapter(mPresenter) {
            @Override
            public int getItemViewType(int position) {
                // Every swatch uses the same view type from the presenter, whatever its position.
                return mPresenter.obtainLabelColorType();
            }

            @Override
            public int getItemCount() {
                // The swatch count is fixed at ten and does not depend on presenter data.
                return 10;
            }
        });

        // 分享用户
        mRvMembers.setHasFixedSize(true);
        mRvMembers.setLayoutManager(new GridLayoutManager(this, 5));
        mRvMembers.setAdapter(new RecyclerAdapter(mPresenter) {
            @Override
            public int getItemViewType(int position) {
                return mPresenter.getItemViewType(position);
            }

            @Override
            public int getItemCount() {
                // Size and item types come from the presenter, so a change to its member list
                // shows only after notifyShareMember.
                return mPresenter.getItemCount();
            }
        });

        // Runs last, once both adapters exist.
        mPresenter.init(label);
    }

    /**
     * The event bus calls onEventMainThread methods on the main thread, so the presenter may
     * update the grids directly.
     */
    public void onEventMainThread(CalendarLabelAddShareMemberEvent event) {
        mPresenter.addShareMembers(event.getAddShareMemberList());
    }

    /**
     * The removed members are handed to the presenter, which is expected to refresh the grid via
     * notifyShareMember.
     */
    public void onEventMainThread(CalendarLabelDeleteShareMemberEvent event) {
        mPresenter.deleteShareMembers(event.getDeleteShareMemberList());
    }

    /**
     * 更新标签颜色ui
     */
    @Override
    public void notifyColorChanged() {
        // Rebinds all ten swatches, for example to move the selection mark.
        mRvColor.getAdapter().notifyDataSetChanged();
    }

    /**
     * 更新添加分享成员
     */
    @Override
    public void notifyShareMember() {
        mRvMembers.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void updateLabel(ScheduleLabel label) {
        // Only the rename text shows the new name; the edit field is not changed.
        tvNameUpdate.setText(label.getName());
    }

    @Override
    public ScheduleLabel collectValueFromUI() throws IbosValidateException {
        // The returned label holds only the name; emptyValidate returns the text or throws with
        // the given message.
        ScheduleLabel scheduleLabel = new ScheduleLabel();
        String name = IbosValidate.emptyValidate(mEtNameLabel.getText().toString(),"标签名称不能为空");
        scheduleLabel.setName(name);
        return scheduleLabel;
    }

    @OnClick({R.id.tv_delete_label,  R.id.tv_name_update})
    public void onClick(View v) {
        // Clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.tv_delete_label:
                showDeleteLabelDialog();
                break;
            case R.id.tv_name_update:
                showRenameDialog();
                break;
        }
    }


    public void showDeleteLabelDialog() {
        final AlertDialog aDialog = new AlertDialog(LabelAddOrSettingAty.this).builder();
        aDialog.setTitle(getString(R.string.label_delete));
        aDialog.setMsg(getString(R.string.label_delete_tips));
        aDialog.setCanceledOnTouchOutside(true);
        aDialog.setNegativeButton("", null);
        aDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the presenter starts the delete.
                aDialog.dismiss();
                mPresenter.deleteLabel();
            }
        });
        aDialog.show();
    }

    private void showRenameDialog() {
        final EditDialog etdialog = new EditDialog(LabelAddOrSettingAty.this);
        etdialog.setCanceledOnTouchOutside(false);
        etdialog.show();
        EditText et = (EditText) etdialog.findViewById(R.id.et_edit);
        et.setText(mPresenter.getLabel().getName());
        // Places the cursor after the prefilled name; this needs the presenter's label and its
        // name to be non-null.
        et.setSelection(mPresenter.getLabel().getName().length());
        etdialog.setCancelListenr(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The field is looked up again inside the listener instead of reusing the outer
                // variable.
                EditText et = ButterKnife.findById(etdialog, R.id.et_edit);
                // The keyboard is hidden before dismissing so it does not stay open over the
                // activity.
                InputWindowUtil.forceHideInputWindow(LabelAddOrSettingAty.this, et);
                etdialog.dismiss();
            }
        });
        etdialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText et = ButterKnife.findById(etdialog, R.id.et_edit);
                InputWindowUtil.forceHideInputWindow(LabelAddOrSettingAty.this, et);
                etdialog.dismiss();
                // Any exception, from validation or from the presenter's update, is shown as a
                // short toast with its message.
                try{
                    String labelName = IbosValidate.emptyValidate(et.getText().toString(), "标签名字不能为空");

                    // A new label carrying only the typed name is passed on; the presenter decides
                    // how to merge it.
                    ScheduleLabel label = new ScheduleLabel();
                    label.setName(labelName);
                    mPresenter.updateLabel(label);
                }
                catch (Exception e){
                    Toast.makeText(LabelAddOrSettingAty.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the window closes.
        InputWindowUtil.setInputMethodHide(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
