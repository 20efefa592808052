/*
 * Process-wide singleton of Animation. It is created on first request from the application
 * context, then init_ sets the warning text from resources and the WifiManager. Those fields are
 * filled after the superclass constructor, before the instance is handed out. Later calls return
 * the same instance and ignore their context.
 */
package ch.meltavel.remote.ui.wifi;

import android.content.Context;
import android.net.wifi.WifiManager;

import ch.meltavel.remote.R;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Animation_ extends Animation {

    private Context context_;

    private static Animation_ instance_;

    private Animation_(Context context) {
        super(context);
        context_ = context;
    }

    public static Animation_ getInstance_(Context context) {
        if (instance_ == null) {
            // During construction the global view notifier is set to null, then the previous one
            // is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // Passing the application context satisfies the check in Animation's constructor.
            instance_ = new Animation_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        Wrong_SSID = context_.getResources().getString(R.string.DisplayFragment_Wrong_SSID);
        wifiManager = (WifiManager) context_.getSystemService(Context.WIFI_SERVICE);
    }

}
