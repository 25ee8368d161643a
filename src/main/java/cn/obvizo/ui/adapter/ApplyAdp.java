/*
 * Lays out modules as square cells in a three-column grid, padding the cell count to whole rows.
 * setList supplies the modules, setAddVisible controls the extra add cell, and getView picks one
 * of three cell kinds by position: a module, the add cell right after the last module, or a blank
 * filler.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class ApplyAdp extends CommonAdp<Module> {
    private Context context;
    protected List<Module> mList = new ArrayList<Module>(); 
    private boolean isVisible;
    private static final int count = 3;

    public ApplyAdp(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getCount() {
    	
    	// With count 3: 4 modules give 4 + (3 - 1) = 6 cells; 3 modules give 6 when isVisible is
    	// false (a new row for the add cell) and 3 when it is true; 0 modules give 3 or 0 the same
    	// way.
    	return mList != null?
    			mList.size() % count == 0 ?
    					 (isVisible?mList.size():(mList.size() + count)):mList.size() + (count - mList.size() % count):0; 
    }
    
	@Override 
	public void setList(List<Module> list) {
		// A null list is ignored and the previous list stays in use.
		if (list != null) {
			this.mList = list;
		}
	}
	
	public void setAddVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, so the invisible avatar and background set in the
        // filler branch never carry over to a module cell.
        RelativeLayout root = (RelativeLayout) mInflater.inflate(R.layout.fgt_apply_item, null);
        ImageView imgApplyAvatar = (ImageView) root.findViewById(R.id.imgApplyAvatar);
        TextView txtApplyName = (TextView) root.findViewById(R.id.txtApplyName);
        RelativeLayout relApp = (RelativeLayout) root.findViewById(R.id.relApp);

        // If index 0 of getSceenInfo is 1080, each cell is a 360 by 360 square.
        int width = Tools.getSceenInfo(context)[0] / count;

        LayoutParams lp = new LayoutParams(width, width);

        relApp.setLayoutParams(lp);
        if (position < mList.size()) {
            Module module = mList.get(position);
            String name = module.getName();
            String avator = module.getLogo();
            if (ObjectUtil.isNotEmpty(avator)) {
                LoadImageUtil.displayImage(avator, imgApplyAvatar);
            } else {
                imgApplyAvatar.setImageResource(R.drawable.wechat_friend);
            }
            txtApplyName.setText(name);
        } else if (position == mList.size() && !isVisible) {
        	txtApplyName.setText("添加");
        	imgApplyAvatar.setImageResource(R.drawable.app_add);
        } else {
            imgApplyAvatar.setVisibility(View.INVISIBLE);

            Drawable drawable =  context.getResources().getDrawable(R.drawable.app_gvitem_unselector_bg);

            relApp.setBackgroundDrawable(drawable);
        }
        return root;
    }
}
