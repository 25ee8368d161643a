/*
 * Shows a long toast when a connectivity-change broadcast arrives and neither the Wi-Fi nor the
 * mobile network is in the CONNECTED state. Wi-Fi is checked first, and mobile is queried only
 * when Wi-Fi is not connected. Broadcasts with any other action are only logged.
 */
package cn.obvizo.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import cn.obvizo.R;

/**
 * 网络改变广播处理
 */
public class NetChangeReceiver extends BroadcastReceiver {

    private static final String TAG = NetChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "网络状态改变");
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            boolean success = false;
            // 获得网络连接服务
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getNetworkInfo returns null on devices without that network type, hence the null
            // checks before reading the state.
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo.getState()) { // 判断 WIFI 网络是否已经连接上
                success = true;
            } else {
                NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if (mobileInfo != null && NetworkInfo.State.CONNECTED == mobileInfo.getState()) { // 判断移动网络是否已经连接上

                    success = true;
                }
            }
            // Only the disconnected case gives feedback; regaining a connection shows nothing.
            if (!success) {
                Toast.makeText(context, R.string.network_discon, Toast.LENGTH_LONG).show();
            }
        }
    }

}
