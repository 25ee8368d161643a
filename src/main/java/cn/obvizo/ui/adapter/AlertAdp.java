/*
 * Shows a list of strings as single-text rows for a dialog-style list, inflating alert_item once
 * per recycled view and keeping its TextView in a holder on the view's tag.
 */
package cn.obvizo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obvizo.R;

@SuppressLint("SimpleDateFormat")
public class AlertAdp extends CommonAdp<String> {
    private LayoutInflater mInflater = null;


    public AlertAdp(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerDialogHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.alert_item, null);
            holder = new CustomerDialogHolder();
            holder.txtDialogItem = (TextView) convertView.findViewById(R.id.txtDialogItem);
            convertView.setTag(holder);
        } else {
            holder = (CustomerDialogHolder) convertView.getTag();
        }
        // When the list is empty the row is returned without setting text, so a recycled view
        // keeps whatever text it last showed.
        if (!mList.isEmpty())
            holder.txtDialogItem.setText(mList.get(position));
        return convertView;
    }

    static class CustomerDialogHolder {
        TextView txtDialogItem;
    }

}
