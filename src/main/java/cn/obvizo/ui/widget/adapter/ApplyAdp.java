/*
 * Lays out Module entries as square tiles in rows of three, padding the last row with blank tiles
 * and, unless setAddVisible(true) was called, adding a tile for more entries. getCount decides how
 * many tiles exist from the list size and that flag, and getView fills each tile by position: list
 * entries first, then the extra tile, then blank fillers.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdp extends CommonAdp<Module> {

    /**
     * This field hides the one in CommonAdp; setList, getCount and getView all use this one.
     */
    protected List<Module> mList = new ArrayList<Module>();
    private static final int count = 3;
    private Context context;
    //默认值为false 显示更多应用
    private boolean isVisible;

    public ApplyAdp(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // 7 modules give 7 + 2 = 9 tiles; 6 give 9 with the flag off and 6 with it on; an empty
        // list gives 3, or 0 with the flag on. When the size is not a multiple of three, the extra
        // tile fills the first padding slot instead of adding a row.
        if (mList != null) {
            //最后一行已填满
            if (mList.size() % count == 0) {
                if (isVisible) {
                    return mList.size();
                }
                return mList.size() + count;//加一行，含更多应用模块
            }
            //若还有剩余的item 则补齐到count的倍数
            return mList.size() + (count - mList.size() % count);

        }
        return 0;
    }

    @Override
    public void setList(List<Module> list) {
        // A null list is ignored and the previous list stays.
        if (list != null) {
            mList = list;
        }
    }

    public void setAddVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //返回自定义布局
        RelativeLayout rl = (RelativeLayout) mInflater.inflate(R.layout.fgt_apply_item, null);
        ImageView imgApplyAvatar = (ImageView) rl.findViewById(R.id.imgApplyAvatar);
        TextView txtApplyName = (TextView) rl.findViewById(R.id.txtApplyName);
        RelativeLayout relApp = (RelativeLayout) rl.findViewById(R.id.relApp);

        //每个条目为屏幕宽度的三分之一的正方形
        int w = Tools.getSceenInfo(context)[0] / count;
        RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(w, w);
        relApp.setLayoutParams(pm);

        // The slot equal to the list size is the extra tile only when the flag is off; with it on,
        // that slot falls through to a blank filler.
        if (position < mList.size()) {
            Module moduleEntitie = mList.get(position);
            String appName = moduleEntitie.getName();

            LoadImageUtil.displayImage(moduleEntitie.getLogo(), imgApplyAvatar, R.drawable.ic_logo);

            txtApplyName.setText(appName);
        } else if (position == mList.size() && !isVisible) {//显示更多应用模块
            txtApplyName.setText("更多");
            imgApplyAvatar.setImageResource(R.drawable.app_add);
        } else {
            //补齐item
            imgApplyAvatar.setVisibility(View.INVISIBLE);
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_gvitem_unselector_bg);
            relApp.setBackgroundDrawable(drawable);
        }
        return rl;
    }

}
