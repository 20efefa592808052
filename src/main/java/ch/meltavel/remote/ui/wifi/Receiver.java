/*
 * Broadcast receiver that logs the current Wi-Fi connection info each time a broadcast arrives; it
 * changes no other state. The package-visible wifiManager field is not set here. It must be
 * assigned before onReceive runs, which Receiver_ does on every broadcast.
 */
package ch.meltavel.remote.ui.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.solvirio.Log;

/**
 * wifi receiver implementation
 */
public class Receiver extends BroadcastReceiver {
    private static final String TAG = Log.getLogTag(Receiver.class);

    WifiManager wifiManager;

    public Receiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "+ onReceive\n> context = %1$s\n> intent  = %2$s", context, intent);
        // Needs wifiManager to be non-null; Receiver_.init_ sets it just before this call.
        final WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.i(TAG, "LOG00800: Wifi changed to %1$s", wifiInfo);
        Log.d(TAG, "- onReceive");
    }

    @Override
    public String toString() {
        return "Receiver{" +
                "\nsuper=" + super.toString() +
                ",\nwifiManager=" + wifiManager +
                "}";
    }
}
