/*
 * Binds a mixed list of departments and companies into selectable rows for a department picker,
 * and keeps the picked entries in two lists shared through IBOSApp. Each row's checkbox shows
 * whether its id is in the shared departIds list. Tapping a row either toggles it, which updates
 * the shared lists, redraws a strip of name chips and refreshes the confirm button count, or, in
 * create-department mode, finishes every managed activity and broadcasts the tapped item. The
 * branch icon opens ChoiceDepartmentAty one level down. setView must be called first for
 * selections to reach the strip, because updates are skipped while imageLayout is null.
 */
package cn.obvizo.ui.adapter;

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
import cn.obvizo.library.bo.Corpinfo;
import cn.obvizo.library.bo.DepartmentVo;
import cn.obvizo.ui.activity.ChoiceDepartmentAty;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.CommonActivityManager;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.Tools;

import java.util.List;

public class ChoiceDepartmentAdp extends CommonAdp<Object>{
	/**
	 * Replaced by every getView call; ItemClickListener reads the row position from it at click
	 * time.
	 */
	private ViewHolder holder = null;
	private Context context;
	private Corpinfo corp;
	private LinearLayout imageLayout;
	private HorizontalScrollView horizontalScrollView;
	private Button okBtn;
	/**
	 * Parallel selection lists: addViewToButtom appends a name and its id together, so index i of
	 * each describes the same pick.
	 */
	private List<String> choiceDepartList ;
	private List<String> departIds ;
	/**
	 * When true, a tap sends a single pick by broadcast instead of toggling it, and every checkbox
	 * is hidden.
	 */
	private boolean isCreateDepart;

	public ChoiceDepartmentAdp(Context context) {
		super(context);
		this.context = context;	
		 // Both lists are held by reference from IBOSApp, so selections made here stay visible
		 // outside this adapter and survive a new adapter instance.
		 departIds= IBOSApp.departIds ;
		 choiceDepartList = IBOSApp.choiceDepartList;
		
	}
	/** 设置公司信息*/
	public void setCorpinfo(Corpinfo corp){
		this.corp = corp;
	}
	/**
	 * getView reads this flag when binding rows and the click listeners read it when tapped, so
	 * set it before the list is shown.
	 */
	public void isCreateDepart(boolean isCreateDepart){
		this.isCreateDepart = isCreateDepart;
	}
	/** 设置底部已选列表相关的控件*/
	public void setView(LinearLayout imageLayout,Button okBtn,HorizontalScrollView horizontalScrollView){
		this.imageLayout = imageLayout;
		this.okBtn = okBtn;
		this.horizontalScrollView = horizontalScrollView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no checked
		// state or visibility carries over from a recycled row.
		holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.item_choicedepart, null);
		holder.boxSelect = (CheckBox)convertView.findViewById(R.id.boxSelect);
		holder.imgAvatar = (RoundImageView) convertView.findViewById(R.id.imgAvatar);
		holder.txtDepartName = (TextView) convertView.findViewById(R.id.txtDepartName);
		holder.imgBranch = (ImageView) convertView.findViewById(R.id.imgBranch);
		holder.line = (View) convertView.findViewById(R.id.line);
		holder.buttomline=(TextView) convertView.findViewById(R.id.buttomline);
		
		holder.linearDepart = (LinearLayout) convertView.findViewById(R.id.linearDepart);
	
		convertView.setTag(holder);
		
		final Object object = mList.get(position);
		if(object instanceof DepartmentVo){
			final DepartmentVo vo = (DepartmentVo)object;
			holder.txtDepartName.setText(vo.getDeptname());
			if(departIds.contains(vo.getDeptid())){
				holder.boxSelect.setChecked(true);
			}
			holder.imgAvatar.setImageResource(R.drawable.department);
			
			// The drill-down icon shows only when both flags are exactly "1"; any other value,
			// null or empty included, hides the icon and its divider.
			if(!TextUtils.isEmpty(vo.getIsbranch())&&vo.getIsbranch().equals("1")&&!TextUtils.isEmpty(vo.getHaschild())&&vo.getHaschild().equals("1")){
				holder.imgBranch.setVisibility(View.VISIBLE);
				holder.line.setVisibility(View.VISIBLE);
				//点击进入下级部门列表
				holder.imgBranch.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The createDepart marker is passed on so the child list opens in the same
						// create-department mode.
						if(isCreateDepart){
							bundle.putString("createDepart", "createDepart");
						}
						bundle.putSerializable("DepartmentVo", vo);
						bundle.putSerializable("corp", corp);
						Tools.changeActivity(context, ChoiceDepartmentAty.class, bundle);
						
					}
				});
			}else{
				holder.imgBranch.setVisibility(View.GONE);
				holder.line.setVisibility(View.GONE);
			}
			holder.linearDepart.setTag(position);
			holder.linearDepart.setOnClickListener(new ItemClickListener(holder.boxSelect, object));
		}else if(object instanceof Corpinfo){
			Corpinfo info = (Corpinfo)object;
			if(departIds.contains(info.getCorpid())){
				holder.boxSelect.setChecked(true);
			}
			if(TextUtils.isEmpty(info.getLogo())){
				holder.imgAvatar.setImageResource(R.drawable.no_company_logo);
			}else{
				LoadImageUtil.displayImage(info.getLogo(), holder.imgAvatar,R.drawable.ic_avatar_default);
			}
			holder.txtDepartName.setText(info.getShortname());
			// A company row is shown checked only when its id is in departIds.
			holder.boxSelect.setChecked(departIds.contains(info.getCorpid()));
			holder.linearDepart.setTag(position);
			holder.linearDepart.setOnClickListener(new ItemClickListener(holder.boxSelect, object));
			// The company row's drill-down opens the top level, marked with "first", and passes
			// the adapter's corp field rather than this row's Corpinfo.
			holder.imgBranch.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					if(isCreateDepart){
						bundle.putString("createDepart", "createDepart");
					}
					bundle.putString("first", "first");
					bundle.putSerializable("corp", corp);
					Tools.changeActivity(context, ChoiceDepartmentAty.class, bundle);
				}
			});
		}
		
		// Runs after both type branches, so in create-department mode the checkbox is hidden for
		// every row whatever its checked state.
		if(isCreateDepart){
			holder.boxSelect.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ItemClickListener implements View.OnClickListener{
		private CheckBox box;
		private Object obj;
		public ItemClickListener(CheckBox box,Object obj) {
			this.box = box;
			this.obj = obj;
		}

		@Override
		public void onClick(View v) {
			int position = (Integer) holder.linearDepart.getTag();
			if(isCreateDepart){
				// All activities tracked by CommonActivityManager are finished first; the
				// broadcast then carries the tapped item as DepartmentVo or Corpinfo together with
				// the createDepart marker.
				CommonActivityManager.getInstance().finishAllActivity();
				Bundle bundle = new Bundle();
				bundle.putString("createDepart", "createDepart");
				if(obj instanceof DepartmentVo){
					DepartmentVo vo = (DepartmentVo)obj;
					bundle.putSerializable("DepartmentVo", vo);
				} else if(obj instanceof Corpinfo){
					Corpinfo info = (Corpinfo)obj;
					bundle.putSerializable("Corpinfo", info);
				}
				mContext.sendBroadcast(new Intent().putExtras(bundle)
						.setAction("CurdDepartBroadcastReceiver"));
			} else {
				// The checkbox is flipped first, and addViewToButtom then mirrors the new state in
				// the shared lists.
				if(box.isChecked()){
					box.setChecked(false);
					addViewToButtom(false, obj, position);
				}else{
					box.setChecked(true);
					addViewToButtom(true, obj, position);
				}
			}
		}
		
	}
	
	/**
	 * 向底部list添加和去除元素。<br>
	 * 适合于当前界面（即部门列表）直接选中（部门或者公司）时添加
	 * @param isAdd
	 * @param obj
	 * @param mPst
	 */
	private void addViewToButtom(final boolean isAdd,Object obj,int mPst){
		// Until setView has been called, the shared lists stay unchanged and nothing is redrawn.
		if(imageLayout!=null){
			if(isAdd){
				DepartmentVo vo = null;
				Corpinfo info = null;
				if(obj instanceof DepartmentVo){
					vo = (DepartmentVo)obj;
					// An id that is already present counts as selected, so adding returns early
					// and neither the lists nor the strip change.
					if(departIds.contains(vo.getDeptid())){
						return;
					}
				}else if(obj instanceof Corpinfo){
					info = (Corpinfo)obj;
					if(departIds.contains(info.getCorpid()))
						return;
				}
				
				if(vo != null){
					if(!departIds.contains(vo.getDeptid())){
						choiceDepartList.add(vo.getDeptname());
						departIds.add(vo.getDeptid());
					}
				} else if(info != null){
					if(!departIds.contains(info.getCorpid())){
						choiceDepartList.add(info.getShortname());
						departIds.add(info.getCorpid());
					}
				}
				
			}else{
				// Removal is by value: the id and the name are each removed at their first match
				// in their own list.
				if(obj instanceof DepartmentVo){
					DepartmentVo vo = (DepartmentVo)obj;
					departIds.remove(vo.getDeptid());
					choiceDepartList.remove(vo.getDeptname());
				}else if(obj instanceof Corpinfo){
					Corpinfo info = (Corpinfo)obj;
					departIds.remove(info.getCorpid());
					choiceDepartList.remove(info.getShortname());
				}
			}
			

			// The strip is rebuilt from scratch after each change instead of being patched.
			imageLayout.removeAllViews();
			addView();
			
			// Example: with two picks the button reads 确定(2); with none it reads just 确定.
			String msg = "";
			if(choiceDepartList.size()>0){
				msg = "("+choiceDepartList.size()+")";
			}
			
			okBtn.setText("确定"+msg);
		}
		
	}
	
	/**
	 * Adds one blue text chip per selected name, in list order, with 8px side margins, and scrolls
	 * the strip to its right end so the newest chip is visible.
	 */
	private void addView(){
	
			if(choiceDepartList!=null){
				for(String title : choiceDepartList){
					TextView txtTitle = new TextView(context);
					txtTitle.setText(title);
					txtTitle.setTextColor(Color.parseColor("#41A2EE"));
					Drawable drawable = context.getResources().getDrawable(R.drawable.bg_selector_department);
					txtTitle.setBackgroundDrawable(drawable);
					LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.setMargins(8, 0, 8, 0);
					
					imageLayout.addView(txtTitle, layoutParams);
					
					horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
				}
			}
		}
	
	
	
	private class ViewHolder {
		
		private CheckBox boxSelect;
		private RoundImageView imgAvatar;
		private TextView txtDepartName;
		private ImageView imgBranch;
		private View line;
		private TextView buttomline;
		private LinearLayout linearDepart;
	}

}
