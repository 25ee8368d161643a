/*
 * Binds sorted business cards into list rows whose layout comes from the presenter, and draws a
 * group header above the first card of each group. The presenter's sort type picks the grouping
 * key: 1 groups by add day, 2 by the name's initial, 3 by the company's initial. Each row compares
 * its key with the row just before it. The same presenter decides whether rows show check boxes
 * and which cards are already in the basic set or selected. getSection finds the first card of a
 * given letter group under sort types 2 and 3.
 */
package cn.obvizo.ui.widget.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.SortBCard;
import cn.obvizo.ui.mvp.CardFolderPresenter;
import cn.obvizo.ui.widget.RoundImageView;
import cn.obvizo.util.DateUtil;
import cn.obvizo.util.LoadImageUtil;

public class SortBusinessCardAdp extends CommonAdp<SortBCard> {
    private CardFolderPresenter mPresenter;
    public SortBusinessCardAdp(Activity context,CardFolderPresenter presenter) {
        super(context);
        mPresenter=presenter;
    }
    

	@Override
    public int getViewTypeCount() {
        return 2;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			// Inflated with the presenter's current layout; a recycled row keeps the layout it was
			// built with.
			convertView = mInflater.inflate(mPresenter.getItemLayout(), null);
			holder = new ViewHolder();
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.avatar_sort);
			holder.companyName = (TextView) convertView.findViewById(R.id.company_sort);
			holder.header = (TextView) convertView.findViewById(R.id.header);
			holder.name = (TextView) convertView.findViewById(R.id.name_sort);
			holder.position = (TextView) convertView.findViewById(R.id.postion_sort);
			holder.notClaim = (TextView) convertView.findViewById(R.id.notclaim_sort);
			holder.checkBox=(CheckBox) convertView.findViewById(R.id.btnSelectCard);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Reset before binding because a recycled row may still show the previous card's badge.
		holder.notClaim.setVisibility(View.GONE);
		SortBCard sortBCard = mList.get(position);
        LoadImageUtil.displayImage(sortBCard.getAvatar(), holder.avatar, R.drawable.ic_avatar_default);
        holder.name.setText(sortBCard.getRealName());
        holder.companyName.setText(sortBCard.getCorpName());
        holder.position.setText(sortBCard.getPosition());
        // 1: 按时间排序, 2: 按姓名排序, 3: 按公司排序
        if (mPresenter.getSortType()==1) {
			holder.header.setVisibility(View.VISIBLE);
            // 获取这一条数据的加入时间
			holder.header.setText(DateUtil.millisToLifeStr(Long.parseLong(sortBCard.getAddtime())*1000));
            // The header stays only when the day differs from the previous row's, e.g. if rows 0
            // and 1 share a day and row 2 does not, headers show on rows 0 and 2.
            if (position > 0) {
                //获取上一条数据的时间
            	SortBCard sort = mList.get(position - 1);
                String lastAddTime = DateUtil.toDataYearMonDay(sort.getAddtime());
                if (DateUtil.toDataYearMonDay(sortBCard.getAddtime()).equals(lastAddTime)) {
                    holder.header.setVisibility(View.GONE);
                }
            }
        }else if (mPresenter.getSortType()==2) {
			holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(sortBCard.getRealNameLetter());
            // Same rule on name initials: initials A, A, B give headers on rows 0 and 2.
            if (position > 0) {
            	SortBCard sort = mList.get(position - 1);
                String lastRealName = sort.getRealNameLetter();
                if (sortBCard.getRealNameLetter().equals(lastRealName)) {
                    holder.header.setVisibility(View.GONE);
                }
            }
        }else if (mPresenter.getSortType()==3) {
			holder.header.setVisibility(View.VISIBLE);
            // The text is the full company name, but the comparison below uses company initials,
            // so consecutive companies sharing an initial sit under the first card's company name.
            holder.header.setText(sortBCard.getCorpName());
            if (position > 0) {
            	SortBCard sort = mList.get(position - 1);
                String lastCorpName = sort.getCorpNameLetter();
                if (sortBCard.getCorpNameLetter().equals(lastCorpName)) {
                    holder.header.setVisibility(View.GONE);
                }
            }
        }else {
        	holder.header.setVisibility(View.GONE);
		}
        // An isclaim of 0 marks an unclaimed card; any other value hides the badge.
        if (sortBCard.getIsclaim()==0) {
        	//未认领
        	holder.notClaim.setVisibility(View.VISIBLE);
		}else {
			holder.notClaim.setVisibility(View.GONE);
		}
        if (mPresenter.isSelectable()) {
        	holder.checkBox.setVisibility(View.VISIBLE);
			// A card already in the basic set gets a disabled, unchecked box; other cards are
			// checked only if the presenter has them selected.
			boolean isCardInGroup=mPresenter.isCardInBasic(sortBCard.getCardid());
			holder.checkBox.setEnabled(!isCardInGroup);
			holder.checkBox.setChecked(!isCardInGroup&&mPresenter.isCardInSelect(sortBCard.getCardid()));
		}else {
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Linear scan returning the first index whose initial equals str, or -1; under sort type 1 or
	 * any other type sortStr stays null, so the result is -1. E.g. initials A, B, B and str B give
	 * 1.
	 */
	public int getSection(String str) {
        for (int i = 0; i < getCount(); i++) {
        	SortBCard sortBCard = mList.get(i);
			String sortStr = null;
			if (mPresenter.getSortType()== 2) {
				sortStr=sortBCard.getRealNameLetter();
			} else if (mPresenter.getSortType()== 3) {
				sortStr=sortBCard.getCorpNameLetter();
			}
            if (sortStr != null && sortStr.equals(str)) {
                return i;
            }
        }
        return -1;
    }

    private static final class ViewHolder {
    	/**
    	 * 名片持有者头像
    	 */
        RoundImageView avatar;
        /**
    	 * 按时间排序，日期分类
    	 */
        TextView header;
        /**
    	 * 名片持有者姓名
    	 */
        TextView name;
        /**
    	 * 名片持有者公司
    	 */
        TextView companyName;
        /**
    	 * 名片持有者职位
    	 */
        TextView position;
        /**
    	 * 暂未认领
    	 */
        TextView notClaim;
        /**
         * Shown only while the presenter reports the list as selectable.
         */
        CheckBox checkBox;
    }
}
