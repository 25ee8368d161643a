/*
 * Renders a mixed list of companies (CorpInfo) and departments (DepartmentVo) for picking. Rows
 * whose id is already in the application-wide departIds list start checked. Tapping a row in
 * create-department mode closes all tracked activities and broadcasts the chosen item. Otherwise a
 * tap toggles the row and keeps the shared id and name lists in step, then rebuilds the strip of
 * name labels and the count on the OK button. The arrow on a row opens ChoiceDepartmentAty one
 * level down. Call setView before any selection can show in the strip.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.ui.activity.choice.ChoiceDepartmentAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.List;

/**
 * 公司/部门选择适配器
 */
public class ChoiceDepartmentAdp extends CommonAdp<Object> {
    /**
     * Reassigned on every getView call, so it holds the views of the most recently built row
     * rather than those of any particular row.
     */
    private ViewHolder holder = null;
    private HorizontalScrollView horizontalScrollView;
    /**
     * Both fields refer to the static lists on IBOSApp, so selections made here persist after this
     * adapter is gone. An id and its display name are added together and removed together.
     */
    private List<String> departIds, choiceDepartList;

    private CorpInfo corp;
    /**
     * Set through isCreateDepart(boolean). When true, checkboxes are hidden and a row tap ends the
     * picking flow at once instead of toggling.
     */
    private boolean isCreateDepart;// 是否为新建部门时选择公司和部门

    /**
     * 放置已经选择的公司/部门信息容器
     */
    private LinearLayout imageLayout;
    /**
     * 底部确定按钮
     */
    private Button okBtn;
    /**
     * Used for view creation, resource lookups and starting ChoiceDepartmentAty, which is why it
     * is kept alongside the base class's context.
     */
    private Context context;

    public ChoiceDepartmentAdp(Context context) {
        super(context);
        this.context = context;
        departIds = IBOSApp.departIds;
        choiceDepartList = IBOSApp.choiceDepartList;
    }

    /**
     * The company stored here is put into the bundle for the next level. Company rows also test
     * its id, not the row's own, when deciding their checked state.
     */
    public void setCorpinfo(CorpInfo corpinfo) {
        corp = corpinfo;
    }

    public void isCreateDepart(boolean isCreateDepart) {
        this.isCreateDepart = isCreateDepart;
    }


    /**
     * Until this is called, imageLayout is null and addViewToButtom does nothing, so toggles
     * change only the checkbox and leave the shared lists unchanged.
     */
    public void setView(LinearLayout imageLayout, Button okBtn, HorizontalScrollView horizontalScrollView) {
        this.imageLayout = imageLayout;
        this.okBtn = okBtn;
        this.horizontalScrollView = horizontalScrollView;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored. The checkbox is only
        // ever set to true below, so a recycled row could otherwise keep a stale check.
        holder = new ViewHolder();
        view = mInflater.inflate(R.layout.item_choicedepart, null);
        holder.boxSelect = (CheckBox) view.findViewById(R.id.boxSelect);
        holder.imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
        holder.txtDepartName = (TextView) view.findViewById(R.id.txtDepartName);
        holder.imgBranch = (ImageView) view.findViewById(R.id.imgBranch);
        holder.txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        holder.line = view.findViewById(R.id.line);
        holder.buttomline = (TextView) view.findViewById(R.id.buttomline);
        holder.linearDepart = (LinearLayout) view.findViewById(R.id.linearDepart);
        view.setTag(holder);

        final Object object = mList.get(position);
        if (object instanceof DepartmentVo) {
            final DepartmentVo vo = (DepartmentVo) object;
            holder.txtDepartName.setText(vo.getDeptname());

            // Pre-checks departments already chosen earlier, including on another screen, because
            // departIds is shared.
            if (departIds.contains(vo.getDeptid())) {// 已经选中过了，默认设置选中状态
                holder.boxSelect.setChecked(true);
            }
            // 头像默认
            holder.imgAvatar.setImageResource(R.drawable.department);

            // 有没有下级 1 有 0 没有
            if (!TextUtils.isEmpty(vo.getHaschild()) && vo.getHaschild().equals("1")) {// 只要有下级，箭头和中间间隔号都显示
                holder.imgBranch.setVisibility(View.VISIBLE);
                holder.txtBranch.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);

                holder.imgBranch.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 进入下级部门
                        Bundle bundle = new Bundle();
                        // The marker passes create-department mode on to the next level, so that
                        // screen behaves the same way.
                        if (isCreateDepart) {
                            bundle.putString("createDepart", "createDepart");
                        }
                        bundle.putSerializable("DepartmentVo", vo);
                        bundle.putSerializable("corp", corp);
                        Tools.changeActivity(context, ChoiceDepartmentAty.class, bundle);

                    }
                });
            } else {// 无下级，箭头和中间间隔号都隐藏
                holder.imgBranch.setVisibility(View.GONE);
                holder.txtBranch.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            // The position goes into the tag, but ItemClickListener reads it back through the
            // holder field, not through the clicked view.
            holder.linearDepart.setTag(position);
            holder.linearDepart.setOnClickListener(new ItemClickListener(holder.boxSelect, object));

        } else if (object instanceof CorpInfo) {// 公司
            final CorpInfo info = (CorpInfo) object;
            // Uses the corp field set by setCorpinfo for the checked test, while the logo and name
            // come from this row's info.
            if (departIds.contains(corp.getCorpid())) {// 已经选择过了，默认设置选中状态
                holder.boxSelect.setChecked(true);
            }
            // 头像默认
            if (TextUtils.isEmpty(info.getLogo())) {
                holder.imgAvatar.setImageResource(R.drawable.no_company_logo);
            } else {
                LoadImageUtil.displayImage(info.getLogo(), holder.imgAvatar, R.drawable.ic_avatar_default);
            }
            holder.txtDepartName.setText(info.getShortname());
            holder.linearDepart.setTag(position);
            holder.linearDepart.setOnClickListener(new ItemClickListener(holder.boxSelect, object));

            // This listener opens the top level of the company, marked with "first". Arrow
            // visibility is left as the layout defines it.
            holder.imgBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (isCreateDepart) {
                        bundle.putString("createDepart", "createDepart");
                    }
                    bundle.putString("first", "first");
                    bundle.putSerializable("corp", corp);
                    Tools.changeActivity(context, ChoiceDepartmentAty.class, bundle);
                }
            });
        }
        // In create mode a tap picks the item directly, so no checkbox is shown.
        if (isCreateDepart) {
            holder.boxSelect.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * 把选中的公司或部门加到底部的容器
     * @param isAdd  true 添加  false 移除
     * @param obj   实体类
     * @param mPst item的position
     */
    private void addViewToButtom(boolean isAdd, Object obj, int mPst) {
        // With no strip set, this returns without touching departIds or choiceDepartList.
        if (imageLayout != null) {
            if (isAdd) {
                DepartmentVo vo = null;
                CorpInfo info = null;
                if (obj instanceof DepartmentVo) {
                    vo = (DepartmentVo) obj;
                    // An id that is already selected ends the call early, so the strip and button
                    // are not redrawn.
                    if (departIds.contains(vo.getDeptid())) {
                        return;
                    }
                } else if (obj instanceof CorpInfo) {
                    info = (CorpInfo) obj;
                    if (departIds.contains(info.getCorpid())) {
                        return;
                    }
                }
                if (vo != null) {
                    if (!departIds.contains(vo.getDeptid())) {
                        choiceDepartList.add(vo.getDeptname());
                        departIds.add(vo.getDeptid());
                    }
                } else if (info != null) {
                    if (!departIds.contains(info.getCorpid())) {
                        choiceDepartList.add(info.getShortname());
                        departIds.add(info.getCorpid());
                    }
                }
            } else {
                // List.remove(Object) drops only the first equal entry: the id from departIds and
                // the name from choiceDepartList.
                if (obj instanceof DepartmentVo) {
                    DepartmentVo vo = (DepartmentVo) obj;
                    departIds.remove(vo.getDeptid());
                    choiceDepartList.remove(vo.getDeptname());
                } else if (obj instanceof CorpInfo) {
                    CorpInfo info = (CorpInfo) obj;
                    departIds.remove(info.getCorpid());
                    choiceDepartList.remove(info.getShortname());
                }
            }
            // The strip is always rebuilt from scratch from choiceDepartList, so the label order
            // follows the order of selection.
            imageLayout.removeAllViews();
            addView();
            String msg = "";
            // For example, three selections give "确定(3)" and an empty list gives plain "确定".
            if (choiceDepartList.size() > 0) {
                msg = "(" + choiceDepartList.size() + ")";
            }
            okBtn.setText("确定" + msg);
        }
    }

    /**
     * 一个个添加到底部空间
     */
    private void addView() {
        // Adds one TextView per selected name, each with the department background drawable and a
        // fixed text color.
        if (choiceDepartList != null) {
            for (String title : choiceDepartList) {
                TextView txtTitle = new TextView(context);
                txtTitle.setText(title);
                txtTitle.setTextColor(Color.parseColor("#41A2EE"));
                // 获取一张背景图片作为资源
                Drawable drawable = context.getResources().getDrawable(R.drawable.bg_selector_department);
                // 设置背景
                txtTitle.setBackgroundDrawable(drawable);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 8-pixel gaps do not scale with screen density.
                layoutParams.setMargins(8, 0, 8, 0);

                imageLayout.addView(txtTitle, layoutParams);
                // Scrolling to the right end after each label keeps the newest selection in view.
                horizontalScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        }
    }

    /**
     * Holds the row's checkbox and item so that a tap on the row container can flip that checkbox
     * and update the shared selection.
     */
    private class ItemClickListener implements View.OnClickListener {
        private Object obj;
        private CheckBox box;

        public ItemClickListener(CheckBox checkBox, Object object) {
            box = checkBox;
            obj = object;
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) holder.linearDepart.getTag();

            // In create mode the chosen item is sent to a receiver listening for
            // "CurdDepartBroadcastReceiver", under the key "DepartmentVo" or "CorpInfo". All
            // tracked activities are finished first.
            if (isCreateDepart) {
                CommonActivityManager.getInstance().finishAllActivity();
                Bundle bundle = new Bundle();
                bundle.putString("createDepart", "createDepart");
                if (obj instanceof DepartmentVo) {
                    DepartmentVo vo = (DepartmentVo) obj;
                    bundle.putSerializable("DepartmentVo", vo);
                } else if (obj instanceof CorpInfo) {
                    CorpInfo info = (CorpInfo) obj;
                    bundle.putSerializable("CorpInfo", info);
                }
                // 再发送广播
                mContext.sendBroadcast(new Intent().putExtras(bundle).setAction("CurdDepartBroadcastReceiver"));
            } else {
                // The checkbox's current state decides the direction: a checked row is removed
                // from the selection and an unchecked one is added.
                if (box.isChecked()) {
                    box.setChecked(false);
                    addViewToButtom(false, obj, position);
                } else {
                    box.setChecked(true);
                    addViewToButtom(true, obj, position);
                }
            }
        }
    }

    /**
     * Caches one row's child views. buttomline is looked up but not otherwise used here.
     */
    private class ViewHolder {
        private CheckBox boxSelect;
        private RoundImageView imgAvatar;
        private TextView txtDepartName, buttomline, txtBranch;
        private ImageView imgBranch;
        private View line;
        private LinearLayout linearDepart;
    }
}
