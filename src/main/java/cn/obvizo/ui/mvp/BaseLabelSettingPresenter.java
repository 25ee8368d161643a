/*
 * Base presenter for the schedule-label settings screen, whose list shows the shared members
 * followed by an add row and a delete row. create chooses the add or the settings subclass
 * depending on whether a label is given. Subclasses fill in init, label updates, deletion and
 * member changes, which do nothing here. The add and delete rows open the member-selection and
 * share-removal screens, and the delete screen receives the current member list. The color row
 * type is only reached through obtainLabelColorType, because getItemViewType never returns it.
 */
package cn.obvizo.ui.mvp;

import android.view.View;

import cn.obvizo.library.bo.ScheduleLabel;
import cn.obvizo.library.db.entities.Member;
import cn.obvizo.library.event.SelectType;
import cn.obvizo.ui.activity.ScheduleRemoveShareAty;
import cn.obvizo.ui.activity.SelectMemberAty;
import cn.obvizo.ui.mvp.view.ILabelSettingView;
import cn.obvizo.ui.widget.recycler.LabelShareMemberAddHolder;
import cn.obvizo.ui.widget.recycler.LabelShareMemberDeleteHolder;
import cn.obvizo.ui.widget.recycler.LabelShareMemberHolder;
import cn.obvizo.ui.widget.recycler.SettingLabelColorHolder;

import com.belvolor.mvputils.BaseRecyclerPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 日程标签-标签设置相关
 */
public abstract class BaseLabelSettingPresenter extends BaseRecyclerPresenter<ILabelSettingView> {
	private static final int TYPE_COLOR = 1;
	private static final int TYPE_MEMBER = 2;
	private static final int TYPE_MEMBER_ADD = 3;
	private static final int TYPE_MEMBER_DELETE = 4;

	//选中的标签颜色位置
	protected int mSelectColorPosition = 0;
	//标签共享成员列表
	protected ArrayList<Member> mShareMembers = new ArrayList<>();

	public BaseLabelSettingPresenter() {
		registViewTemplate(TYPE_COLOR, SettingLabelColorHolder.class);
		registViewTemplate(TYPE_MEMBER, LabelShareMemberHolder.class);
		registViewTemplate(TYPE_MEMBER_ADD, LabelShareMemberAddHolder.class);
		registViewTemplate(TYPE_MEMBER_DELETE, LabelShareMemberDeleteHolder.class);
	}

	/** 创建标签设置相关 presenter */
	public static BaseLabelSettingPresenter create(ScheduleLabel scheduleLabel) {
		BaseLabelSettingPresenter presenter;
		// A null label selects the add presenter and any non-null label selects the settings
		// presenter; the label itself is not passed to either constructor.
		if (scheduleLabel == null) {
			presenter = new LabelAddPresenter();
		} else {
			presenter = new LabelSettingPresenter();
		}
		return presenter;
	}

	/** 初始化页面 */
	public void init(ScheduleLabel scheduleLabel) {

	}

	@Override
	public int getItemViewType(int position) {
		int shareMemberCount = mShareMembers.size();
		// Members occupy positions 0 to n-1, n is the add row and n+1 the delete row: with 2
		// members, position 2 is add and position 3 is delete.
		return position == shareMemberCount ? TYPE_MEMBER_ADD : position == shareMemberCount + 1 ? TYPE_MEMBER_DELETE : TYPE_MEMBER;
	}

	@Override
	public int getItemCount() {
		//共享成员 + 添加 + 删除，总共为 (成员数 + 2)
		//当没有共享成员时,只显示添加;
		int shareMemberCount = mShareMembers.size();
		// With no members only position 0 exists, and getItemViewType maps it to the add row
		// because 0 equals the member count.
		return shareMemberCount == 0 ? 1 : shareMemberCount + 2;
	}


	/** 共享成员列表 */
	public List<Member> obtainSharedMemberList() {
		// Returns the live list rather than a copy, so a caller's changes affect the next item
		// count and view types.
		return mShareMembers;
	}

	/** 标签颜色adapter Type */
	public int obtainLabelColorType() {
		return TYPE_COLOR;
	}

	/** 选中的颜色(从0开始) */
	public int getSelectColorPosition() {
		return mSelectColorPosition;
	}

	/**
	 * 选中颜色监听
	 *
	 * @return monitor
	 */
	public View.OnClickListener obtainColorListener() {
		return null;
	}

	/**
	 * 修改日程标签名
	 */
	public void updateLabel(ScheduleLabel scheduleLabel) {

	}

	/**
	 * 修改日程标签颜色
	 */
	public void updateLabelColor(int colorId) {

	}

	/**
	 * 删除日程标签和日程标签关联
	 */
	public void deleteLabel() {

	}

	/** 查看标签关联日程(以查看的方式进入到日程列表) */
	public void viewLabel() {

	}

	public ScheduleLabel getLabel() {
		return null;
	}

	/**
	 * 跳转添加共享成员页面
	 *
	 * @return onClickListener
	 */
	public View.OnClickListener obtainAddMemberListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection screen is started with the multi-select label-share type; the
				// members chosen there are expected to come back through addShareMembers.
				mView.getViewContext().startActivity(SelectMemberAty.obtainSelectIntent(mView.getViewContext(),
						SelectType.MULTI_FOR_ADD_LABEL_SHARE));
			}
		};
	}

	/**
	 * 跳转删除共享成员页面
	 *
	 * @return onClickListener
	 */
	public View.OnClickListener obtainDeleteMemberListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads mShareMembers at click time, so the removal screen sees any members added
				// since the listener was created.
				mView.getViewContext().startActivity(ScheduleRemoveShareAty.obtainScheduleShareIntent(mView.getViewContext(), mShareMembers));
			}
		};
	}

	/**
	 * 增加共享成员
	 *
	 * @param memberList list
	 */
	public void addShareMembers(List<Member> memberList) {

	}

	/**
	 * 删除共享成员
	 *
	 * @param memberList list
	 */
	public void deleteShareMembers(List<Member> memberList) {

	}
}
