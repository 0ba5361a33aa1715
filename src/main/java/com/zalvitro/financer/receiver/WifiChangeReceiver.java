/*
 * Starts TaskService's retry task when Wi-Fi becomes connected. A static flag makes repeated
 * CONNECTED broadcasts trigger the task only once per change from disconnected to connected.
 */
package com.zalvitro.financer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zalvitro.financer.service.TaskService;

public class WifiChangeReceiver extends BroadcastReceiver {

    /**
     * The flag is static so its state survives across receiver instances, which the system creates
     * per broadcast; it resets to false when the process restarts.
     */
    private static boolean wifiConnected = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Intermediate states such as connecting match neither branch and leave the flag
            // unchanged.
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                if (wifiConnected) {
                    wifiConnected = false;
                }
            } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifiManager.getConnectionInfo();
                if (!wifiConnected) {
                    wifiConnected = true;
                    TaskService.startRetryTask(context);
                }
            }
        }
    }

}
