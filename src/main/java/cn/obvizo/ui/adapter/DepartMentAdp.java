/*
 * Lists departments and members in one list, and lets the user pick members for a group chat. A
 * Department row shows a member count and the "部门" header at position 0. A Member row shows the
 * "成员" header at the index set through setMemberPosition. In select modes, member rows also show a
 * checkbox, and tapping one calls choiceMember. choiceMember updates the shared picks in
 * IBOSApp.memberList and the Tools lists. It then rebuilds the avatar strip and the OK button
 * count from the views given to setView, so setView must run before selection is shown.
 * setActionType decides whether getView restores checked states.
 */
package cn.obvizo.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.db.entities.Department;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DisplayUtil;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.RongMessageUtils;
import cn.obvizo.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @description：部门列表适配器
 * 
 */
public class DepartMentAdp extends CommonAdp<Object> {

		private HorizontalScrollView horizontalScrollView;

		private LinearLayout imageLayout;

		private Button okBtn;

		private Context context;

		/**
		 * Static and pointed at IBOSApp.choiceDepartList by the constructor, so every instance
		 * shares this list with the app.
		 */
		public static List<String> imageUrlList;

		/**
		 * Points at IBOSApp.departIds, the same set that locks members when IBOSApp.actionType is
		 * 3.
		 */
		public static List<String> userIds;

		private List<String> selectIds = new ArrayList<String>();

		private String actionType;

		/** 选择成员的list内的位置 **/
		private int mPosition;
		/**
		 * Becomes true only when setActionType receives "selectMember", and is never reset
		 * afterwards.
		 */
		private boolean choiceManyMember;
		/**
		 * Holds positions of rows to show as checked. Entries are list indexes, so they match rows
		 * only while mList keeps its order.
		 */
		private List<Integer> checkList;
		public HashMap<String, RoundImageView> imageSelete;
		private int w;
		private int h;

		public DepartMentAdp(Context context) {
			super(context);
			this.context = context;
			imageUrlList = IBOSApp.choiceDepartList;
			userIds = IBOSApp.departIds;
			checkList = new ArrayList<Integer>();
			imageSelete = new HashMap<String, RoundImageView>();
		}

		/**
		 * Index of the row that gets the "成员" header, normally the first member.
		 */
		public void setMemberPosition(int position) {
			mPosition = position;
		}

		public void setActionType(String actionType) {
			// actionType must be non-null, because equals is called on it directly.
			if (actionType.equals("selectMember")) {
				choiceManyMember = true;
			}
			this.actionType = actionType;
		}

		/**
		 * The OK button's tap starts a discussion through RongMessageUtils with a null second
		 * argument.
		 */
		public void setView(LinearLayout layout, Button btn, HorizontalScrollView horizontalScrollView) {
			this.imageLayout = layout;
			this.okBtn = btn;
			this.horizontalScrollView = horizontalScrollView;
			okBtn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					RongMessageUtils.createDiscussion(context, null);
				}
			});

		}

		@SuppressLint("CutPasteId")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view and holder are built on every call and convertView is ignored, so each
			// row's state comes only from the current data.
			final ViewHolder holder = new ViewHolder();
			View view = mInflater.inflate(R.layout.item_department, null);
			holder.txtHead = (TextView) view.findViewById(R.id.txtHead);
			holder.line = view.findViewById(R.id.line);
			holder.imgAvatar = (RoundImageView) view.findViewById(R.id.imgAvatar);
			holder.txtDepartName = (TextView) view.findViewById(R.id.txtDepartName);
			holder.txtDepartNum = (TextView) view.findViewById(R.id.txtDepartNum);
			holder.imgEnter = (ImageView) view.findViewById(R.id.imgEnter);
			holder.buttomline = (TextView) view.findViewById(R.id.buttomline);
			holder.boxSelect = (CheckBox) view.findViewById(R.id.boxSelect);
			holder.relDepart = (RelativeLayout) view.findViewById(R.id.relDepart);
			// Every optional part is hidden first; each branch below then shows only what its row
			// type needs.
			holder.txtHead.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			holder.txtDepartNum.setVisibility(View.GONE);
			holder.imgEnter.setVisibility(View.GONE);
			holder.boxSelect.setVisibility(View.GONE);

			final Object object = mList.get(position);
			if (object instanceof Department) {
				// 部门列表加载头部
				Department depart = (Department) object;
				// Only a Department at index 0 gets the "部门" header.
				if (position == 0) {
					holder.txtHead.setVisibility(View.VISIBLE);
					holder.txtHead.setText("部门");
				} else {
					holder.txtHead.setVisibility(View.GONE);
				}
				holder.txtDepartNum.setVisibility(View.VISIBLE);
				holder.imgEnter.setVisibility(View.VISIBLE);
				holder.imgAvatar.setImageResource(R.drawable.ic_organization);
				holder.txtDepartNum.setText(depart.getMemberamount() + "人");
				holder.txtDepartName.setText(depart.getDeptname());

			} else if (object instanceof Member) {
				// 指定选择成员列表加载头部
				final Member member = (Member) object;
				if (position == mPosition) {
					holder.txtHead.setVisibility(View.VISIBLE);
					holder.txtHead.setText("成员");
				} else {
					holder.txtHead.setVisibility(View.GONE);
				}
				// Checked state is rebuilt on each bind. A row joins checkList when actionType is
				// 3 and departIds contains its uid, or when the Tools "uidList" holds the uid.
				if (choiceManyMember) {
					holder.boxSelect.setEnabled(true);
					holder.boxSelect.setChecked(false);
					if (3 == IBOSApp.actionType && IBOSApp.departIds.contains(member.getUid())) {
						if (!checkList.contains(position)) {
							checkList.add(position);
						}
					} else if (member.getUid() != null && Tools.getList("uidList").contains(member.getUid())) {
						if (!checkList.contains(position)) {
						    checkList.add(position);
						}
					}
					// A listed row has three outcomes: with actionType 3 it is locked and left
					// unchecked; for the current user it is locked; otherwise it is shown checked.
					if (checkList.contains(position)) {
						if (3 == IBOSApp.actionType) {
							holder.boxSelect.setEnabled(false);
						} else if (member.getUid() != null && member.getUid().equals(IBOSApp.user.uid)) {
							holder.boxSelect.setEnabled(false);
						} else {
							holder.boxSelect.setChecked(true);
						}
					}
				}
				// In "selectMember" and "selectAdminGroup" modes, the divider is indented 49dp
				// past the checkbox and the whole row toggles selection.
				if (actionType != null && (actionType.equals("selectMember") || actionType.equals("selectAdminGroup"))) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
					lp.setMargins(DisplayUtil.dip2px(context, 49), 0, 0, 0);
					holder.buttomline.setLayoutParams(lp);
					holder.boxSelect.setVisibility(View.VISIBLE);

					holder.relDepart.setOnClickListener(new android.view.View.OnClickListener() {

						@Override
						public void onClick(View v) {
							choiceMember(member, holder.boxSelect, position);
						}
					});
				}
				holder.txtDepartNum.setVisibility(View.GONE);
				if (TextUtils.isEmpty(member.getAvatar())) {
					holder.imgAvatar.setImageResource(R.drawable.ic_logo);
				}else{
					LoadImageUtil.displayImage(member.getAvatar(),  holder.imgAvatar, R.drawable.ic_avatar_default);
				}
				holder.txtDepartName.setText(member.getRealname());
			}
			return view;
		}

		public void choiceMember(Member member, CheckBox boxSelect, int position) {
			// The same rows that getView locks are ignored here: a null member or uid, the current
			// user, and, when actionType is 3, members already in departIds.
			if (member != null && member.getUid() != null && !member.getUid().equals(IBOSApp.user.uid) && !(3 == IBOSApp.actionType && IBOSApp.departIds.contains(member.getUid()))) {
				// A checked box is cleared only if "uidList" holds the uid; an unchecked box is
				// checked and the member appended to IBOSApp.memberList.
				if (boxSelect.isChecked()) {
					if (Tools.getList("uidList").contains(member.getUid())) {
						boxSelect.setChecked(false);
						// The cast to Integer makes remove delete the matching value rather than
						// the element at that index.
						checkList.remove((Integer) position);
						Tools.removeMember(member.getUid());
					}
				} else {
					boxSelect.setChecked(true);
					checkList.add(Integer.valueOf(position));
					IBOSApp.memberList.add(member);
				}
				// The strip and button are rebuilt from the shared lists. For example, three
				// picked members give "确定(3)", and none gives "确定".
				if (imageLayout != null) {
					imageLayout.removeAllViews();
					addView();
					String msg = "";
					if (IBOSApp.memberList.size() != 0) {
						msg = "(" + IBOSApp.memberList.size() + ")";
					}
					okBtn.setText("确定" + msg);
				}
			}
		}

		private void addView() { // 加载新item的view

			// Each URL in "imgList" becomes a 35dp square avatar with 8px side margins. The
			// scroller then jumps to the right so the newest pick is visible.
			if(null != Tools.getList("imgList")){
				for (String imgUrl : Tools.getList("imgList")) {
					ImageView image = new ImageView(mContext);
					image.setScaleType(ImageView.ScaleType.FIT_XY);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 35), DisplayUtil.dip2px(mContext, 35));
					layoutParams.setMargins(8, 0, 8, 0);
					LoadImageUtil.displayImage(imgUrl, image, R.drawable.ic_avatar_default);
					imageLayout.addView(image, layoutParams);
				}
				horizontalScrollView.fullScroll(View.FOCUS_RIGHT);
			}
		}

		private class ViewHolder {
			private TextView txtHead;
			private View line;
			private RoundImageView imgAvatar;
			private TextView txtDepartName;
			private TextView txtDepartNum;
			private ImageView imgEnter;
			private TextView buttomline;
			private CheckBox boxSelect;
			private RelativeLayout relDepart;
		}

		/**
		 * Returns the adapter's own list object rather than a copy.
		 */
		public List<String> getselectIds() {
			return selectIds;
		}

	}
