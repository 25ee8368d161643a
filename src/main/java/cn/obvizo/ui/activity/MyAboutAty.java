/*
 * Runs the About screen. It shows the app version, flags an available update, and routes taps to
 * an updater, web pages, feedback or the app market. onCreate inflates the layout, binds the
 * annotated fields through ButterKnife, sets the title, creates the handler and then fills the
 * views. bindEvent switches on the tapped view's id. The version row may start UpdateManager with
 * the handler, three rows open CommonWebAty with a url, left and title bundle, feedback opens
 * FeedbackAty, and grade fires a market intent.
 */
package cn.obvizo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obvizo.R;
import cn.obvizo.app.IBOSApp;
import cn.obvizo.library.bo.Appinfo;
import cn.obvizo.library.swipeback.SwipeBackAty;
import cn.obvizo.util.ObjectUtil;
import cn.obvizo.util.Tools;
import cn.obvizo.util.UpdateManager;

public class MyAboutAty extends SwipeBackAty {
	/**
	 * These fields are filled by the matching ViewBinder's bind and set back to null by its
	 * unbind.
	 */
	@Bind(R.id.relAboutVersion)
	RelativeLayout relAboutVersion;
	@Bind(R.id.txtAboutFuntion)
	TextView txtAboutFuntion;
	@Bind(R.id.txtAboutUsinghelp)
	TextView txtAboutUsinghelp;
	@Bind(R.id.txtAboutGrade)
	TextView txtAboutGrade;
	@Bind(R.id.txtAboutFeedback)
	TextView txtAboutFeedback;
	@Bind(R.id.txtAboutVersion)
	TextView txtAboutVersion;
	@Bind(R.id.imgVersionNew)
	ImageView imgVersionNew;
	@Bind(R.id.txtAboutProtocol)
	TextView txtAboutProtocol;
	@Bind(R.id.tvVersion)
	TextView tvVersion;
	@Bind(R.id.tv_copyright)
	View mVCopyright;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_about);
		// Binding must follow setContentView because the ids are looked up in the inflated layout.
		// initView below relies on the fields being set.
		ButterKnife.bind(this);
		setTitleCustomer(true, false, "", "关于我们", null, 0);
		// The handler is created before any click can reach bindEvent, so the version row always
		// passes a non-null handler to UpdateManager.
		initHandler();
		initView();
	}

	private void initView() {
		// A version name such as "1.2" becomes "V1.2" in tvVersion and "1.2" in txtAboutVersion. A
		// null result leaves both texts as the layout defines them.
		String version = Tools.getAppVersionName(this);
		if(version!=null){
			tvVersion.setText(String.format("V%s",version));
			txtAboutVersion.setText(version);
		}
		// The new-version marker reflects the app-wide update flag read once here; it is not
		// refreshed while the screen stays open.
		if(IBOSApp.isVersionUpdate.get()){
			imgVersionNew.setVisibility(View.VISIBLE);
		}else{
			imgVersionNew.setVisibility(View.GONE);
		}
		boolean showMore = true;
		txtAboutProtocol.setVisibility(showMore ? View.VISIBLE : View.GONE);
		mVCopyright.setVisibility(showMore ? View.VISIBLE:View.GONE);
		txtAboutFuntion.setVisibility(showMore ? View.VISIBLE : View.GONE);
		txtAboutUsinghelp.setVisibility(showMore ? View.VISIBLE : View.GONE);
		txtAboutGrade.setVisibility(showMore ? View.VISIBLE : View.GONE);
	}

	@OnClick({R.id.relAboutVersion, R.id.txtAboutFuntion,
			R.id.txtAboutUsinghelp, R.id.txtAboutFeedback, R.id.txtAboutGrade,
			R.id.txtAboutProtocol })
	public void bindEvent(View view) {
		switch (view.getId()) {
		case R.id.relAboutVersion:
			// An update starts only when the flag is set, appinfo is non-empty and it has a
			// non-empty download url. Otherwise the tap does nothing.
			if (IBOSApp.isVersionUpdate.get() && ObjectUtil.isNotEmpty(IBOSApp.appinfo)) {
				Appinfo appinfo = IBOSApp.appinfo;
				if (ObjectUtil.isNotEmpty(appinfo.getDownload_url())) {
					UpdateManager mUpdateManager = new UpdateManager(MyAboutAty.this, handler, "recommend", appinfo.getDesc(), appinfo.getDownload_url());
					mUpdateManager.checkUpdateInfo();
				}
			}
			break;
		case R.id.txtAboutFuntion:// 介绍
			// bundle is a field, not a local; each case replaces it with a fresh Bundle so keys
			// from an earlier tap never carry over.
			bundle = new Bundle();
			bundle.putString("url", "http://app.vendor.example/about/introduction.html");
			bundle.putString("left", "关于");
			bundle.putString("title", txtAboutFuntion.getText().toString());
			Tools.changeActivity(MyAboutAty.this, CommonWebAty.class, bundle);
			break;
		case R.id.txtAboutUsinghelp:// 使用帮助
			bundle = new Bundle();
			bundle.putString("url", "http://app.vendor.example/about/faq.html");
			bundle.putString("left", "关于");
			bundle.putString("title", txtAboutUsinghelp.getText().toString());
			Tools.changeActivity(MyAboutAty.this, CommonWebAty.class, bundle);
			break;
		case R.id.txtAboutFeedback:// 意见反馈
			startJump(FeedbackAty.class);
			break;
		case R.id.txtAboutGrade:// 给我们评分
			// If no installed app handles the market scheme, startActivity throws
			// ActivityNotFoundException, and the catch turns it into a short toast.
			String marketUrl = "market://details?id=cn.obvizo";
			try {
				Intent intent =new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(marketUrl));
				startActivity(intent);
			} catch (Exception e) {
				Tools.openToastShort(getApplicationContext(), "找不到应用市场,无法对ibos评分");
			}
			break;
		case R.id.txtAboutProtocol:// 协议
			bundle = new Bundle();
			bundle.putString("url", "http://app.vendor.example/about/licence.html");
			bundle.putString("left", "关于");
			bundle.putString("title", txtAboutProtocol.getText().toString());
			Tools.changeActivity(MyAboutAty.this, CommonWebAty.class, bundle);
			break;
		}
	}

	private void initHandler() {
		// The callback handles no message types and returns false for every message, so each one
		// falls through to the Handler's own handleMessage.
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				default:
					break;
				}
				return false;
			}
		});
	}
}
