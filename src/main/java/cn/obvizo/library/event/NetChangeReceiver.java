/*
 * Turns connectivity change broadcasts into a NetChangedEvent posted on the default EventBus. The
 * event reports true when either the Wi-Fi or the mobile network is connected and false otherwise,
 * and a toast is shown on loss.
 */
package cn.obvizo.library.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.obvizo.R;

import io.rong.eventbus.EventBus;

public class NetChangeReceiver extends BroadcastReceiver {

	private static final String TAG = NetChangeReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(TAG, "网络状态改变");
		// Only CONNECTIVITY_ACTION is handled; other actions are ignored.
		String action = intent.getAction();
		// 这个监听网络连接的设置，包括wifi和移动数据的打开和关闭。
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 获取联通性管理器实例
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取当前网络状态信息
			boolean result = false;
			// Each network info may be null when the device does not support that type, so it is
			// checked before its state is read. Other network types are not counted as connected.
			if (manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && NetworkInfo.State.CONNECTED == manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()) {
				result = true;
			}

			if (manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && NetworkInfo.State.CONNECTED == manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState()) {
				result = true;
			}
			// Only the disconnected case shows a toast; both cases post the event.
			if (!result) {
				Toast.makeText(context, R.string.network_discon, Toast.LENGTH_LONG).show();
				// 没有网络，通知网络已断开
				EventBus.getDefault().post(new NetChangedEvent(false));
			} else {
				EventBus.getDefault().post(new NetChangedEvent(true));
			}
		}
	}
}
