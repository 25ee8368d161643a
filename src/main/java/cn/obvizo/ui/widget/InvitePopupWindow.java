/*
 * Full-screen popup that shows a grid of five quick actions, each an icon with a label, and
 * reports the tapped index to a registered listener. The constructor inflates the layout, wires
 * the grid and background clicks, then fills the grid through initDatas. Tapping the background
 * area dismisses without any callback.
 */
package cn.obvizo.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import cn.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitePopupWindow extends PopupWindow {
    private View view;
    private Resources resources;
    private GridView gridView;
    private List<HashMap<String, Object>> list;
    private OnInviteItemClickListener mListener;
    private Context context;

    public InvitePopupWindow(Context context) {
        super(context);
        this.context = context;
        resources = context.getResources();
        view = LayoutInflater.from(context).inflate(R.layout.invite_popwindow, null);
        setContentView(view);// 设置View
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗口的宽
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);// 设置窗口的高
        setFocusable(true);// 设置窗口可获得焦点
        setBackgroundDrawable(resources.getDrawable(R.drawable.invitepop_bg));// 设置弹出窗口的背景
        gridView = (GridView) view.findViewById(R.id.gridview_msg);
        // 监听item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // Position is the grid index, 0 to 4 in initDatas order; the listener is called
                // without a null check, so setOnInviteItemClickListener must be called before the
                // popup is shown. The popup is dismissed before the callback runs.
                mListener.onClick(position);
            }
        });
        //背景监听
        view.findViewById(R.id.llback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Runs last because it needs gridView, which is looked up above.
        initDatas();
    }

    private void initDatas() {
        // imgs and names are parallel arrays paired by index, so adding an action means adding to
        // both at the same position; the loop runs over names.length and would overrun imgs if
        // names grew longer.
        int[] imgs = {R.drawable.send_chat_pop, R.drawable.search_friend_pop,
                R.drawable.invite_friend_pop, R.drawable.fieldwork_pop, R.drawable.create_note_pop};
        String[] names = {resources.getString(R.string.send_chat),
                resources.getString(R.string.search_friend),
                resources.getString(R.string.invite_friend),
                resources.getString(R.string.fieldwork_sign),
                resources.getString(R.string.write_note)};
        list = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < names.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("imgs", imgs[i]);
            map.put("names", names[i]);
            list.add(map);
        }
        // 适配器
        SimpleAdapter saImageItems = new SimpleAdapter(context, list, R.layout.pop_invite_item, new String[]{"imgs", "names"}, new int[]{R.id.img_icon, R.id.txt_title});
        gridView.setAdapter(saImageItems);
    }

    //回调监听
    public interface OnInviteItemClickListener {
        void onClick(int pos);
    }

    //绑定监听器的方法
    public void setOnInviteItemClickListener(OnInviteItemClickListener listener) {
        this.mListener = listener;
    }


}
