/*
 * Shows a service module passed in the "module" extra: its name in the title bar, its description
 * and its logo. onCreate reads the extra first and stops before any view is filled when no module
 * was found.
 */
package cn.obvizo.ui.chat;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvizo.R;
import cn.obvizo.library.db.entities.Module;
import cn.obvizo.ui.activity.BaseAty;
import cn.obvizo.ui.widget.SwitchButton;
import cn.obvizo.util.LoadImageUtil;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.aty_customer_details)
public class CustomerChatDetailAty extends BaseAty {

	@ViewInject(R.id.imgAPPLogo)
	private ImageView imgAPPLogo;
	@ViewInject(R.id.txtCustomerDesc)
	private TextView appDesc;
	@ViewInject(R.id.btnNotify)
	private SwitchButton btnNotify;
	@ViewInject(R.id.btnReceiverMsg)
	private SwitchButton btnReciverMsg;

	String targetId;
	Module module;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentData();
		// If the extras lack "module", getIntentData has already called finish; returning here
		// keeps initData from using a null module.
		if (module == null) {
			return;
		}
		setTitleCustomer(true, false, "返回", module.getName(), "", null);
		initData();
	}

	/**
	 * 获取传递数据

	 */
	private void getIntentData() {

		// Stores the extras in the bundle field inherited from BaseAty.
		bundle = getIntent().getExtras();
		if (bundle !=null){
			if (bundle.containsKey("module")) {
				module = (Module) bundle.getSerializable("module");
			}else {
				Tools.openToastShort(getApplicationContext(), "找不到此对象信息");
				finish();
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (ObjectUtil.isNotEmpty(module)) {
			appDesc.setText(module.getDesc());
		}
		// The logo is loaded even when the description is skipped; R.drawable.ic_logo is the
		// default image passed to the loader.
		LoadImageUtil.displayImage(module.getLogo(), imgAPPLogo, R.drawable.ic_logo);
	}
}
