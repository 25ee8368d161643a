/*
 * Backs a ViewPager whose first page is a business card built from BusinessCardInfo and whose
 * remaining pages each show one image URL from the list. Pages are inflated or created in
 * instantiateItem, added to the container and returned as their own key, which isViewFromObject
 * compares by identity and destroyItem removes. Taps on the card's QR code and phone number are
 * forwarded to listeners registered through the two setters.
 */
package cn.obvizo.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.bo.BusinessCardInfo;
import cn.obvizo.ui.widget.CircleImageView;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;

import java.util.List;

public class BsCardAdp extends PagerAdapter {
	private List<String> list;
	private BusinessCardInfo bcInfo;

	public interface QrcodeOnClickListener {
		void qrcodeOnclik();
	}

	public interface PhoneNumOnClickListener {
		void phoneOnclick(String phoneNum);
	}
	
	
	

	private Context context;
	private QrcodeOnClickListener listener;
	private PhoneNumOnClickListener pListener;
	private String PhoneNum;
	
	public BsCardAdp(Context context, List<String> list,
			BusinessCardInfo bcInfo) {
		this.list = list;
		this.context = context;
		this.bcInfo = bcInfo;
	}
	
	public void setOnclickListener(QrcodeOnClickListener listener) {
		this.listener = listener;
	}
	
	public void setOnPhoneClickListenner(PhoneNumOnClickListener pListener) {
		this.pListener = pListener;
	}

	@Override
	public int getCount() {
		// One extra page for the card, so an empty list still yields a single page.
		return list.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}

	@Override
	public int getItemPosition(Object object) {
		// The inherited PagerAdapter behaviour reports every page as unchanged, so
		// notifyDataSetChanged does not rebuild pages already created.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position == 0) {
			view = View.inflate(context, R.layout.viewpageritem, null);
			((ViewPager) container).addView(view);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView position_tv = (TextView) view.findViewById(R.id.position);
			CircleImageView avatar = (CircleImageView) view
					.findViewById(R.id.avatar);
			TextView corpName = (TextView) view.findViewById(R.id.companyName);
			TextView emailUrl = (TextView) view.findViewById(R.id.EmailUrl);
			TextView tel = (TextView) view.findViewById(R.id.tel);
			
			ImageView QRcode = (ImageView) view.findViewById(R.id.QRCode);
			ImageView notClaim = (ImageView) view.findViewById(R.id.notclaim);
			
			if(ObjectUtil.isNotEmpty(bcInfo)){
				name.setText(bcInfo.getRealname());
				position_tv.setText(bcInfo.getPosition());
				LoadImageUtil.displayImage(bcInfo.getAvatar(), avatar, R.drawable.ic_avatar_default);
				corpName.setText(bcInfo.getCorpname());
				emailUrl.setText(bcInfo.getEmail());
				tel.setText(bcInfo.getMobile());
				// Only an isclaim value of 1 hides the not-claimed marker; any other value leaves
				// the layout's default visibility.
				if(bcInfo.getIsclaim()==1){
					notClaim.setVisibility(View.GONE);
				}
			}
			// The listener field is read at tap time, so setOnclickListener must have been called
			// before the QR code is tapped.
			QRcode.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.qrcodeOnclik();					
				}
			});
			// The number is taken from the TextView after it is filled, so with no card info it is
			// whatever text the layout gives tel.
			PhoneNum = tel.getText().toString();
			tel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pListener.phoneOnclick(PhoneNum);
				}
			});
		} else {
			ImageView view1 = new ImageView(context);
			// Page n shows index n - 1. With 3 URLs, pages 1, 2 and 3 show indices 0, 1 and 2. An
			// empty list yields only page 0, so this branch never runs then.
			LoadImageUtil.displayImage(list.get(position - 1), view1, R.drawable.ic_avatar_default);
			((ViewPager) container).addView(view1);
			view = view1;
		}
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

}
