/*
 * Renders the card rows of a ListView, filling avatar, name, company and position for each
 * SortBCard, plus a section header whose content depends on the current sort mode. A header shows
 * only on the first row of each run of equal keys, which is found by comparing a row with the row
 * before it. In the "addGroup" mode each row also gets a checkbox driven by two id lists.
 * getSection maps a sidebar letter to the first matching row.
 */
package cn.obvizo.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.LoadImageUtil;

import java.util.ArrayList;

public class SortBusinessCardAdp extends CommonAdp<SortBCard> {
	/**
	 * Sort mode: 1 groups by add day, 2 by name letter, 3 by company letter, and any other value
	 * hides the header. It must match the order of mList, since headers compare neighbouring rows.
	 */
	private int sortBy;
	private String type;
	/**
	 * Ids of cards already in the target group; in "addGroup" mode these rows get a disabled
	 * checkbox. It must be set through setCheckList before rows are drawn in that mode, because
	 * getView calls contains on it.
	 */
	private ArrayList<String> cardidList;
	/**
	 * Card ids the user has picked, shared with the activity, which toggles entries on item click
	 * and sends the list when done.
	 */
	public ArrayList<String> GroupsIds = new ArrayList<String>();// 名片的id
	public void setCheckList(ArrayList<String> cardidList) {
		this.cardidList = cardidList;
	}

	public SortBusinessCardAdp(Activity context,int sortby) {
		super(context);
		this.sortBy = sortby;
	}

	public SortBusinessCardAdp(Activity context,int sortby,String type) {
		super(context);
		this.sortBy = sortby;
		this.type = type;
	}

	/**
	 * Only stores the mode; the caller still has to reorder the data and refresh before the
	 * headers change.
	 */
	public void setSortWay(int sortby){
		this.sortBy = sortby;
	}

	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		ViewHolder holder = null;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.sort_item, null);
			holder = new ViewHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar_sort);
			holder.companyName = (TextView) convertView.findViewById(R.id.company_sort);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name_sort);
			holder.position = (TextView) convertView.findViewById(R.id.postion_sort);
			holder.notClaim = (ImageView) convertView.findViewById(R.id.notclaim_sort);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.btnSelectCard);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.notClaim.setVisibility(View.GONE);

		SortBCard sortBCard = mList.get(position);
		LoadImageUtil.displayImage(sortBCard.getAvatar(), holder.avatar,R.drawable.ic_avatar_default);
		holder.name.setText(sortBCard.getRealName());
		holder.companyName.setText(sortBCard.getCorpName());
		holder.position.setText(sortBCard.getPosition());

		if(sortBy == 1){
			holder.header.setVisibility(View.VISIBLE);
			// addtime is read as seconds and multiplied by 1000 for milliseconds, e.g.
			// "1500000000" becomes 1500000000000.
			holder.header.setText(DateUtil.millisToLifeStr(Long.parseLong(sortBCard.getAddtime())*1000));

			// The header is hidden when the previous row has the same add day, so two cards added
			// at different hours of one day share a single date header.
			if(position>0){
				SortBCard sort = mList.get(position-1);
				String lastAddTime = DateUtil.toDataYearMonDay(sort.getAddtime());
				if(DateUtil.toDataYearMonDay(sortBCard.getAddtime()).equals(lastAddTime)){
					holder.header.setVisibility(View.GONE);
				}
			}

		}else if(sortBy == 2){
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(sortBCard.getRealNameLetter());

			if(position>0){
				SortBCard sort = mList.get(position-1);
				String lastRealName = sort.getRealNameLetter();
				if(sortBCard.getRealNameLetter().equals(lastRealName)){
					holder.header.setVisibility(View.GONE);
				}
			}

		}else if(sortBy == 3){
			holder.header.setVisibility(View.VISIBLE);
			holder.header.setText(sortBCard.getCorpNameLetter());

			if(position>0){
				SortBCard sort = mList.get(position-1);
				String lastCorpName = sort.getCorpNameLetter();
				if(sortBCard.getCorpNameLetter().equals(lastCorpName)){
					holder.header.setVisibility(View.GONE);
				}
			}
		}else{
			holder.header.setVisibility(View.GONE);
		}
		if(sortBCard.getIsclaim() == 0){
			holder.notClaim.setVisibility(View.VISIBLE);
		}else{
			holder.notClaim.setVisibility(View.GONE);
		}
		// Checkbox visibility, enabled state and checked state are all set on every bind, because
		// reused rows would otherwise keep the previous card's state.
		if("addGroup".equals(type)){
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setEnabled(true);
			holder.checkBox.setChecked(false);
			// Cards already in the group stay disabled and unchecked; other cards are checked
			// exactly when their id is in GroupsIds.
			if(cardidList.contains(sortBCard.getCardid())){
				holder.checkBox.setEnabled(false);
				
			} else {
				holder.checkBox.setEnabled(true);
				if(GroupsIds.contains(sortBCard.getCardid())){
					holder.checkBox.setChecked(true);
				}else{
					holder.checkBox.setChecked(false);
				}
			}
		}else{
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		RoundImageView avatar;// 收藏人的头像
		TextView companyName;// 收藏人的公司名称
		TextView position;// 收藏人的职位
		TextView name;// 收藏人的名字
		TextView header;// 首字母
		ImageView notClaim;// 未领取
		CheckBox checkBox;
	}

	/**
	 * Returns the index of the first row whose name letter (mode 2) or company letter (mode 3)
	 * equals letter, or -1 when there is none. In any other mode sortStr stays null, so the result
	 * is always -1.
	 */
	public int getSection(String letter){
		int section = -1;
		String sortStr = null;
		for(int i=0;i<getCount();i++){
			SortBCard sortBCard = mList.get(i);
			if (sortBy == 2) {
				sortStr = sortBCard.getRealNameLetter();
			} else if (sortBy == 3) {
				sortStr = sortBCard.getCorpNameLetter();
			}

			if(sortStr != null && sortStr.equals(letter)){
				return i;
			}
		}

		return section;
	}

}
