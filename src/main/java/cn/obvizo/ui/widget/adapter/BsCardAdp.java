/*
 * Supplies ViewPager pages for a business card: page 0 is the card itself, filled from a
 * BusinessCardInfo, and each later page shows one image URL from the list. instantiateItem adds
 * the page view to the container and returns that same view as the page key, which
 * isViewFromObject compares by identity and destroyItem removes. Taps on the QR code and phone
 * number go to the listeners set through the two setters.
 */
package cn.obvizo.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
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
	private Context context;
	private List<String> list;
	private QrcodeOnClickListener listener;
	private PhoneNumOnClickListener pListener;
	/**
	 * Phone number copied from the tel text when page 0 is built; the phone click handler reads it
	 * at click time.
	 */
	private String PhoneNum;

	/**
	 * May be empty; page 0 fills its fields only when ObjectUtil.isNotEmpty accepts it.
	 */
	private BusinessCardInfo bcInfo;

	public BsCardAdp(Context context, List<String> list, BusinessCardInfo info) {
		this.list = list;
		this.context = context;
		this.bcInfo = info;
	}

	public void setOnclickListener(QrcodeOnClickListener listener) {
		this.listener = listener;
	}

	public void setOnPhoneClickListenner(PhoneNumOnClickListener pListener) {
		this.pListener = pListener;
	}

	/**
	 *
	 * @return list大小+1
	 */
	@Override
	public int getCount() {
		// One card page plus one page per image; an empty list still gives a single card page.
		return list.size() + 1;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Keeps PagerAdapter's default, which reports every page as unchanged, so
		// notifyDataSetChanged does not rebuild pages already created.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		if (position == 0) {
			// Inflated with no parent and then added to the container here, since instantiateItem
			// has to attach the page itself.
			view = View.inflate(context, R.layout.viewpageritem, null);
			container.addView(view);
			TextView name = (TextView) view.findViewById(R.id.name);
            TextView position_tv = (TextView) view.findViewById(R.id.position);
            CircleImageView avatar = (CircleImageView) view.findViewById(R.id.avatar);
			TextView corpName = (TextView) view.findViewById(R.id.companyName);
			TextView emailUrl = (TextView) view.findViewById(R.id.EmailUrl);
			TextView tel = (TextView) view.findViewById(R.id.tel);
			ImageView QRcode = (ImageView) view.findViewById(R.id.QRCode);
			//获取认领图标
			ImageView notClaim = (ImageView) view.findViewById(R.id.notclaim);

			// When the card info is empty, the fields keep whatever the layout defines.
			if (ObjectUtil.isNotEmpty(bcInfo)) {
				name.setText(bcInfo.getRealname());
                position_tv.setText(bcInfo.getPosition());
                LoadImageUtil.displayImage(bcInfo.getAvatar(), avatar, R.drawable.ic_avatar_default);
                corpName.setText(bcInfo.getCorpname());
                emailUrl.setText(bcInfo.getEmail());
				tel.setText(bcInfo.getMobile());
				// The claim icon stays visible unless the card is marked as claimed.
				if (bcInfo.isclaim()) {
					notClaim.setVisibility(View.GONE);
				}
			}

			QRcode.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Calls whichever listener setOnclickListener stored, looked up at click time.
					listener.qrcodeOnclik();
				}
			});
			// Read after setText, so it holds the mobile number when card info is present.
			PhoneNum = tel.getText().toString();
			tel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pListener.phoneOnclick(PhoneNum);
				}
			});
		} else {
			ImageView imageView = new ImageView(context);
            // position runs from 1 to size, so page n shows item n - 1. With 3 URLs, pages 1, 2
            // and 3 show items 0, 1 and 2.
            LoadImageUtil.displayImage(list.get(position - 1), imageView, R.drawable.ic_avatar_default);
            container.addView(imageView);
			view = imageView;
		}

		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);
	}

	/**
	 * Implemented by the host to react to taps on the QR code image.
	 */
	public interface QrcodeOnClickListener {
		void qrcodeOnclik();
	}

	/**
	 * Receives the phone number text captured when the card page was built.
	 */
	public interface PhoneNumOnClickListener {
		void phoneOnclick(String phoneNum);
	}
}
