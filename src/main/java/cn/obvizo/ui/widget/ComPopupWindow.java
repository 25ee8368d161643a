/*
 * Shows a full-width popup list of companies and dims the host activity while it is open. Before
 * display, the list is filtered in place to companies whose token has at least five characters
 * after trimming. Each row shows the short name, the logo and a check mark for the company stored
 * as current for the logged-in user. Choosing a row stores its id under "comStatus" for that user,
 * broadcasts an in-package "action_app_status" intent carrying the company, and closes the popup.
 * The context must be an Activity, because the constructor and dismiss cast it to change the
 * window alpha.
 */
package cn.obvizo.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.CorpInfo;
import cn.obvizo.ui.widget.adapter.CommonAdapter;
import cn.obvizo.ui.widget.adapter.ViewHolder;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.SharedPreferencesUtil;
import cn.obvizo.util.Tools;

import java.util.List;

/**
 * 类描述：用户切换公司
 */
public class ComPopupWindow extends PopupWindow {

	private View mMenuView;
	private List<CorpInfo> comList;
	private ListView listView;
	private Context context;
	private CompanyAdp adapter;
	/**
	 * When true, the first row also shows the check mark, in addition to the stored selection.
	 */
	private boolean mOnce;

	public ComPopupWindow(final Context context, List<CorpInfo> list, boolean once) {
		super(context);
		this.comList = list;
		this.context = context;
		this.mOnce = once;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_company, null);
		listView = (ListView) mMenuView.findViewById(R.id.lv_company);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);

		// Up to six companies wrap the content, while seven or more use half of the second value
		// from Tools.getSceenInfo. The count is taken before getList filters the list.
		if (comList != null && comList.size() > 0 && comList.size() < 7) {
			this.setHeight(LayoutParams.WRAP_CONTENT);
		} else if (comList != null && comList.size() > 6) {
			int height = Tools.getSceenInfo(context)[1] / 2;
			this.setHeight(height);
		} else {
			this.setHeight(LayoutParams.WRAP_CONTENT);
		}

		this.setFocusable(true);
		this.setAnimationStyle(R.style.popwin_anim_style);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Dims the activity window to 70% opacity; dismiss sets it back to 1.
		lp.alpha = 0.7f;
		((Activity) context).getWindow().setAttributes(lp);
		// A background drawable is set so that outside touches and the back key can close the
		// popup.
		this.setBackgroundDrawable(new BitmapDrawable());

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A touch that ends above the top of the list container closes the popup, and
				// every touch is consumed.
				int height = mMenuView.findViewById(R.id.ll_pop).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

		adapter = new CompanyAdp(context, getList(),R.layout.pop_listview_item);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions index into the filtered list the adapter was built with.
				CorpInfo company = (CorpInfo) adapter.getItem(position);

				if (company != null) {
					Intent intent = new Intent();
					intent.setAction("action_app_status");
					// The choice is stored per user id, and convert reads it back to decide where
					// the check mark goes the next time rows are drawn.
					SharedPreferencesUtil.setParam(context, "comStatus",
							IBOSApp.user.uid, company.getCorpid());
					// 切换公司状态 此处为切换的公司id
					intent.putExtra("msg", "choiceCompany");
					intent.putExtra("obj", company);
					intent.setPackage(context.getPackageName());
					context.sendBroadcast(intent);
					dismiss();
				}

			}
		});

	}

	/**
	 * 获取过滤后的公司列表
	 * 
	 * @return
	 */
	private List<CorpInfo> getList() {

		// Removes entries from the caller's own list. After each removal i is stepped back, so the
		// element that slid into slot i is checked too. For example, tokens "", "ab" and "abcdef"
		// leave only the third company.
		if (comList != null) {
			for (int i = 0; i < comList.size(); i++) {
				//过滤corptoken为空的公司
				String corptoken = comList.get(i).getCorptoken();
				if (TextUtils.isEmpty(corptoken) || corptoken == null
						|| (corptoken != null && corptoken.trim().length() < 5)) {
					comList.remove(i);
					i--;
				}
			}
		}

		return comList;
	}

	@Override
	public void dismiss() {
		// Restores the window alpha before closing. Touches above the list and item clicks both
		// close through this method.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = 1f;
		((Activity) context).getWindow().setAttributes(lp);
		super.dismiss();
	}

	public class CompanyAdp extends CommonAdapter<CorpInfo> {

		public CompanyAdp(Context context, List<CorpInfo> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, CorpInfo company) {
			holder.setText(R.id.txt_title, company.getShortname());
			int position = holder.getPosition();
			ImageView img = (ImageView) holder.getView(R.id.img_status);
			// This early hiding is overridden below, since the stored-id check sets the visibility
			// in both of its branches.
			if(!mOnce){
				img.setVisibility(View.INVISIBLE);
			}
			String corpid = company.getCorpid();
			// Falls back to "-1" when nothing is stored for the user, so no row matches unless its
			// corpid equals "-1".
			String cid = (String) SharedPreferencesUtil.getParam(ComPopupWindow.this.context,
					"comStatus", IBOSApp.user.uid, "-1");
			
			if (cid.equals(corpid)) {
				img.setVisibility(View.VISIBLE);
			}else{
				img.setVisibility(View.INVISIBLE);
			}
			
			RoundImageView icon = (RoundImageView) holder.getView(R.id.img_icon);
			LoadImageUtil.displayImage(company.getLogo(), icon,
                    R.drawable.ic_company_default);
			// This runs after the stored-id check, so with mOnce set the first row stays checked
			// whatever id is stored.
			if(mOnce){
				if (position == 0) {
					img.setVisibility(View.VISIBLE);
				}
			}
			
		}

	}

}
