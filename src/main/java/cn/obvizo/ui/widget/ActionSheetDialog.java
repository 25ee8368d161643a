/*
 * Builds a bottom-anchored option menu entirely in code. builder() creates the dialog and its
 * views, setTitle and addSheetItem configure it, and show() turns the stored items into rows just
 * before displaying. Items wait in sheetItemList and are laid out only at show time, so an item
 * added after show appears on the next show. builder() must run first, because setTitle,
 * setCancelable, setCanceledOnTouchOutside and show use txtTitle, dialog and lLayoutContent, which
 * only builder creates. Tapping an item calls its listener with the item's position and closes the
 * dialog; the cancel button only closes it.
 */
package cn.obvizo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单。builder() 建好对话框后再 setTitle/addSheetItem，show() 时按添加顺序排出选项，
 * 回调里的 which 是选项的序号（从 0 开始）。
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout lLayoutContent;
    /**
     * Set by setTitle; setSheetItems reads it to put a divider above the first item, separating it
     * from the title.
     */
    private boolean showTitle = false;
    /**
     * Created on the first addSheetItem call; null means no item was added, which setSheetItems
     * treats the same as an empty list.
     */
    private List<SheetItem> sheetItemList;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * The root stacks two white rounded cards: a panel with the hidden title and the scrolling
     * item list, and below it a separate cancel button set apart by the 8dp margin.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int margin = dp(8);
        root.setPadding(margin, margin, margin, margin);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundDrawable(roundBackground());

        txtTitle = new TextView(context);
        txtTitle.setGravity(Gravity.CENTER);
        txtTitle.setTextColor(Color.GRAY);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtTitle.setPadding(dp(16), dp(12), dp(16), dp(12));
        txtTitle.setVisibility(View.GONE);
        panel.addView(txtTitle);

        // Items sit inside a ScrollView so a long list scrolls within the panel instead of pushing
        // the cancel button off screen.
        ScrollView scrollView = new ScrollView(context);
        lLayoutContent = new LinearLayout(context);
        lLayoutContent.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(lLayoutContent);
        panel.addView(scrollView);
        root.addView(panel);

        // Cancel uses the same text style and 50dp height as an item row, but it is added directly
        // to the root, outside the scrolling list.
        TextView txtCancel = createItemView("取消", SheetItemColor.Blue);
        txtCancel.setBackgroundDrawable(roundBackground());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = margin;
        root.addView(txtCancel, cancelParams);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context);
        // FEATURE_NO_TITLE has to be requested before setContentView, or the dialog rejects it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets the root padding and rounded cards show in
            // place of the default dialog frame; MATCH_PARENT width with bottom gravity stretches
            // the sheet across the bottom of the screen.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        // Needs builder() first, since txtTitle only exists after it.
        showTitle = true;
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一个选项，颜色为 null 时用默认的蓝色
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * 一次添加多个选项，共用一个回调，which 即数组下标
     */
    public ActionSheetDialog addSheetItem(String[] items, OnSheetItemClickListener listener) {
        // Each string becomes a blue item sharing the one listener, so the which values continue
        // from any items added before.
        for (String item : items) {
            addSheetItem(item, SheetItemColor.Blue, listener);
        }
        return this;
    }

    /**
     * Rebuilds the rows from scratch on each show, clearing old views first so repeated show calls
     * don't duplicate rows. A 1px divider goes before every item except the first, and before the
     * first too when a title is set: a title and three items give three dividers, no title gives
     * two. index is captured per loop pass so each click reports its own position.
     */
    private void setSheetItems() {
        lLayoutContent.removeAllViews();
        if (sheetItemList == null || sheetItemList.isEmpty()) {
            return;
        }
        int size = sheetItemList.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            if (i > 0 || showTitle) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#DDDDDD"));
                lLayoutContent.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = createItemView(sheetItem.name, sheetItem.color);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the item still closes the dialog.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            lLayoutContent.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
    }

    public void show() {
        // Rows are laid out right before showing, so the list reflects everything added so far.
        setSheetItems();
        dialog.show();
    }

    public void dismiss() {
        // Guarded so it can be called even if builder() never ran.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView createItemView(String text, SheetItemColor color) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setGravity(Gravity.CENTER);
        // A null colour falls back to Blue; getName returns the hex string, which Color.parseColor
        // turns into a colour int.
        textView.setTextColor(Color.parseColor((color == null ? SheetItemColor.Blue : color).getName()));
        return textView;
    }

    private GradientDrawable roundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    /**
     * Converts dp to pixels for the current density and truncates, e.g. 8dp at density 1.5 gives
     * 12px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * The field called name holds the hex colour string, so getName returns that string, not the
     * constant's name.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
