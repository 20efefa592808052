/*
 * Fetches the WifiManager from the context of each broadcast and stores it before delegating to
 * Receiver.onReceive, which reads it.
 */
package ch.meltavel.remote.ui.wifi;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public final class Receiver_ extends Receiver {

    private Context context_;

    @Override
    public void onReceive(Context context, Intent intent) {
        context_ = context;
        // The context is stored first because init_ reads it.
        init_();
        super.onReceive(context, intent);
    }

    private void init_() {
        wifiManager = (WifiManager) context_.getSystemService(Context.WIFI_SERVICE);
    }

}
