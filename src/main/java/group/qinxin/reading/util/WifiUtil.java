/*
 * Wraps the system Wi-Fi and connectivity services for the context passed to the constructor. It
 * can check whether the Wi-Fi radio is on, whether a Wi-Fi network is connected, whether any
 * network is connected, turn the radio on or off, and read the current SSID. It also owns an
 * optional receiver that shows a toast and writes a log line on each radio state change.
 * registerWifiReceiver and unregisterWifiReceiver should be called in pairs on the same instance,
 * because the receiver and the context are fields of that instance.
 */
package group.qinxin.reading.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

public class WifiUtil {
    private static final String TAG = "Main";
    private WifiManager wifiManager;

    public WifiUtil(Context context) {
        this._Context = context;
        // "wifi" is the string value of Context.WIFI_SERVICE, so this returns the WifiManager that
        // every radio method below uses.
        wifiManager = (WifiManager) _Context.getSystemService("wifi");
    }

    /*
     * WIFI状态 开=true/关=false
     */
    public boolean getWifiState() {
        // This reports only the radio switch, not a connection; a radio that is on but not
        // associated still returns true, so use isWifiAvailable to check for a connection.
        return wifiManager.isWifiEnabled();
    }

    /*
     * WIFI是否可用
     */
    public boolean isWifiAvailable() {
        ConnectivityManager mConnectivity = (ConnectivityManager) _Context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false if the device reports no Wi-Fi network info.
        NetworkInfo wifiNetworkInfo = mConnectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo == null) {
            return false;
        }
        // Only the CONNECTED state counts; CONNECTING, DISCONNECTING and the other states all
        // return false.
        NetworkInfo.State wifiState = wifiNetworkInfo.getState();
        return NetworkInfo.State.CONNECTED == wifiState;

    }
    public static boolean hasNetConnection(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connManager != null) {
            NetworkInfo net = connManager.getActiveNetworkInfo();
            // An active network must pass both isConnected() and the explicit CONNECTED state
            // check; a missing service or no active network returns false.
            if (net != null && net.isConnected()&&net.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /*
     * 打开WIFI
     */
    public boolean openWifi() {
        // If the radio is already on, this returns true without calling setWifiEnabled, so true
        // means "already on or the request was accepted".
        if (getWifiState()) {
            return true;
        }
        return wifiManager.setWifiEnabled(true);
    }

    /*
     * 关闭WIFI
     */
    public boolean cloaseWifi() {
        // This mirrors openWifi: if the radio is already off, it returns true without asking the
        // system.
        if (!getWifiState()) {
            return true;
        }
        return wifiManager.setWifiEnabled(false);
    }

    private Context _Context;
    private WifiStateBroadcastReceive mReceive;

    /*
     * 注册WIFI开关监听广播
     */
    public void registerWifiReceiver() {
        // The receiver object is created lazily and reused until unregisterWifiReceiver clears it.
        if (mReceive == null) {
            mReceive = new WifiStateBroadcastReceive();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        _Context.registerReceiver(mReceive, mFilter);
    }

    /*
     * 注销WIFI开关监听广播
     */
    public void unregisterWifiReceiver() {
        // Clearing mReceive turns a second unregister call into a no-op and lets the next register
        // call build a fresh receiver.
        if (mReceive != null) {
            _Context.unregisterReceiver(mReceive);
            mReceive = null;
        }
    }

    /*
     * WIFI开启关闭广播
     */
    class WifiStateBroadcastReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra defaults to 0 if it is missing; WIFI_STATE_UNKNOWN and any other value not
            // listed fall through the switch with no toast and no log line.
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (state) {
                case WifiManager.WIFI_STATE_ENABLING:
                    Toast.makeText(context, "Wifi正在打开", Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onReceive: Wifi正在打开...");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Toast.makeText(context, "Wifi已打开", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onReceive: Wifi已打开");
                    break;
                case WifiManager.WIFI_STATE_DISABLING:
                    Toast.makeText(context, "Wifi正在关闭", Toast.LENGTH_SHORT)
                            .show();
                    Log.i(TAG, "onReceive: Wifi正在关闭...");
                    break;
                case WifiManager.WIFI_STATE_DISABLED:
                    Toast.makeText(context, "Wifi已关闭", Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onReceive: Wifi已关闭");
                    break;
            }
        }
    }

    public String getConnectWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The strip removes the quotes the platform puts around UTF-8 SSIDs and the angle brackets
        // of its unknown-SSID marker, e.g. "\"HomeNet\"" becomes HomeNet and "<unknown ssid>"
        // becomes "unknown ssid".
        return wifiInfo.getSSID().replace("\"", "")
                .replace("<", "").replace(">", "");
    }

}
