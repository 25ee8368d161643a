/*
 * Static helpers that show two kinds of AlertDialog: a confirm dialog with optional title,
 * description and text field, and a list picker. Results go to listeners kept in static fields,
 * which must be registered before the matching button or row is clicked. Both methods store the
 * shown dialog in one shared static field that their click handlers dismiss.
 */
package cn.obvizo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.ui.adapter.AlertAdp;

import java.util.ArrayList;

public class AlertUtils {

    /**
     * Holds the most recently shown dialog from either method; every click handler dismisses
     * whatever this field holds at click time, so opening a second dialog changes what the first
     * one's buttons close.
     */
    private static AlertDialog dialog;
    /**
     * Static, so one listener serves every confirm dialog until it is replaced.
     */
    private static OnPositiveListener positive;
    private static OnIntentSelectResult select;

    public static void showDialog(Activity mContext, final String title, final String desc, String edtText, String btnText, final boolean isEdit, final boolean isCallback) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_util_layout, null);
        //标题
        TextView txtDialogTitle = (TextView) view.findViewById(R.id.txtDialogTitle);
        // An empty title or description hides its view instead of leaving blank space.
        if (ObjectUtil.isNotEmpty(title)) {
            txtDialogTitle.setText(title);
        } else {
            txtDialogTitle.setVisibility(View.GONE);
        }
        //描述
        TextView txtDialogDesc = (TextView) view.findViewById(R.id.txtDialogDesc);
        if (ObjectUtil.isNotEmpty(desc)) {
            txtDialogDesc.setText(desc);
        } else {
            txtDialogDesc.setVisibility(View.GONE);
        }
        //确定
        TextView txtDialogConfirm = (TextView) view.findViewById(R.id.txtDialogConfirm);
        //编辑框
        final EditText edtDialog = (EditText) view.findViewById(R.id.edtDialog);
        if (!isEdit) {
            edtDialog.setVisibility(View.GONE);
        }

        // A prefilled text is applied even when the field is hidden; with isEdit false it is never
        // read back.
        if (ObjectUtil.isNotEmpty(edtText)) {
            edtDialog.setText(edtText);
        }

        if (ObjectUtil.isNotEmpty(btnText)) {
            txtDialogConfirm.setText(btnText);
        }
        //取消
        TextView txtDialogCancel = (TextView) view.findViewById(R.id.txtDialogCancel);
        txtDialogCancel.setVisibility(View.VISIBLE);

        txtDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtDialogConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edit = "";
                // With isEdit false the callback receives an empty string, e.g. isEdit false and
                // isCallback true gives onPositiveClick("").
                if (isEdit) {
                    edit = edtDialog.getText().toString();
                }
                //如果有返回
                if (isCallback) {
                    // Called without a null check, so setPositiveListener must run before a dialog
                    // shown with isCallback true is confirmed.
                    positive.onPositiveClick(edit);
                }
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.create();
        // show() builds and displays the dialog and returns it, which is the instance the handlers
        // later dismiss.
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public static void setPositiveListener(OnPositiveListener positiveListener) {
        positive = positiveListener;
    }

    public interface OnPositiveListener {
        void onPositiveClick(String event);
    }

    public static void showArrayDialog(Context mContext, String title, final ArrayList<String> items) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.alert_list_layout, null);
        TextView titleView = (TextView) view.findViewById(R.id.txtDialogListTitle);
        ListView listView = (ListView) view.findViewById(R.id.listDialog);
        ImageView imgRight = (ImageView) view.findViewById(R.id.imgRight);

        AlertAdp adapter = new AlertAdp(mContext);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                // Position indexes items directly, so the adapter rows must keep the order of
                // items; setOnIntentSelectResult must have been called first, since select is not
                // null-checked.
                select.onItemSelectResultClick(position, items.get(position));
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleView.setText(title);
        adapter.setList(items);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.create();
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public static void setOnIntentSelectResult(OnIntentSelectResult selectResult) {
        select = selectResult;
    }

    public interface OnIntentSelectResult {
        void onItemSelectResultClick(int position, String strResult);
    }
}
