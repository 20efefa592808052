/*
 * Drives the Wi-Fi icon in a menu item and warns when the phone is on a network other than the
 * pump's. setConnectionState records each new state and shows its icon, unless blinking is active.
 * For any state other than NO_ERROR it also compares the current SSID with the expected one and
 * shows a toast on a mismatch. startAnimation starts a daemon Timer that fires every 300 ms and
 * posts a toggle runnable to the handler. The runnable alternates between the last state's icon
 * and the empty icon, and stopAnimation cancels the timer and restores the last icon. wifiManager
 * and Wrong_SSID are left unset by the constructor and must be filled by the subclass before the
 * first toast check.
 */
package ch.meltavel.remote.ui.wifi;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.Toast;

import ch.meltavel.remote.R;
import ch.meltavel.remote.ui.preferences.Activity;

import com.solvirio.Log;
import com.solvirio.Required;

import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Animation
 * start the animation
 * !!! This must ONLY contain wifi specific styff.
 */

public class Animation implements IAnimation {

    private final static String TAG = Log.getLogTag(Animation.class);
    final static Logger logger = Logger.getLogger(TAG);

    private final Context context;
    /**
     * Set and cleared together with timer by startAnimation and stopAnimation.
     */
    private boolean animationIsRunning;
    /**
     * Blink phase: false means the next tick shows the empty icon, true means it shows the last
     * state.
     */
    boolean isEven;
    private Verbindung lastVerbindung;
    /**
     * Created with new Handler(), so it is tied to the looper of the constructing thread. Timer
     * ticks post to it instead of touching views themselves.
     */
    Handler handler;
    Runnable mUpdateResults;
    private Timer timer;
    private MenuItem wifiItem;
    protected WifiManager wifiManager;

    /**
     * Warning text used in the toast, filled in by the subclass.
     */
    protected String Wrong_SSID;

    /**
     * Strip of the quotes around SSIDs
     *
     * @param in
     * @return String
     */
    static String stripQuotes(String in) {
        // For example "\"Pump\"" becomes "Pump", and "\"\"" becomes an empty string; null is
        // returned as null.
        String ret = in;
        if (in != null) {
            int pos = in.length() - 1;
            // An empty string or a single character is returned unchanged.
            if (pos > 0 && in.charAt(0) == '"' && in.charAt(pos) == '"') {
                ret = in.substring(1, pos);
            }
        }
        return ret;
    }


    protected Animation(Context context) {
        // Only an application context is accepted, because the instance is kept in a static
        // singleton that outlives activities.
        Required.isTrue(context instanceof Application, "please use an application context");
        this.context = context;
        handler = new Handler();
        isEven = false;
        animationIsRunning = false;

        // toggles between the last state and the empty symbol
        mUpdateResults = new Runnable() {
            public void run() {
                // With lastVerbindung ERROR, ticks show empty, error, empty, and so on, each for
                // 300 ms. With no last state every tick shows the empty icon.
                if (isEven && lastVerbindung != null) {
                    showConnectionSymbol(lastVerbindung);
                    isEven = false;
                } else {
                    showConnectionSymbol(Verbindung.NONE);
                    isEven = true;
                }
            }
        };
    }

    @Override
    public void setConnectionState(Verbindung state) {
        // Repeating the same state does nothing, so the toast appears once per change. While
        // blinking, only lastVerbindung is updated; the next visible tick or stopAnimation then
        // shows the new state.
        if (lastVerbindung != state) {
            if (!animationIsRunning) {
                showConnectionSymbol(state);
            }
            showSSIDToast(state);
            lastVerbindung = state;
        }
    }

    @Override
    public void setMenuItem(MenuItem item) {
        if (item != null) {
            wifiItem = item;
        }
    }

    public void showConnectionSymbol(Verbindung state) {
        if (wifiItem != null) {
            // No default branch is needed; each of the three states has an icon.
            switch (state) {
                case ERROR:
                    wifiItem.setIcon(R.drawable.no_connection);
                    break;
                case NO_ERROR:
                    wifiItem.setIcon(R.drawable.connection);
                    break;
                case NONE:
                    wifiItem.setIcon(R.drawable.clear_connection);
                    break;
            }
        }
    }

    private void showSSIDToast(Verbindung state) {
        // don't show anything if there is a connection
        if (state != Verbindung.NO_ERROR) {
            // getSSID may return the name in quotes, so both sides are stripped before they are
            // compared.
            String s = wifiManager.getConnectionInfo().getSSID();
            String SSID = stripQuotes(s);
            String pump_SSID = stripQuotes(Activity.getPumpeSSID(context));

            // only warn when connected to a network other than the pump's
            if (SSID != null && !SSID.equals(pump_SSID)) {
                // The log line records both the expected and the actual SSID, while the toast
                // shows only the actual one.
                String text = "LOG00520: " + Wrong_SSID + " " + pump_SSID + " / " + SSID;
                Log.w(TAG, text);
                text = Wrong_SSID + " «" + SSID + "»";

                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void startAnimation() {
        // Blinking starts only once a state is known and no timer exists, so a second call never
        // creates a second timer.
        if (lastVerbindung != null && timer == null && !animationIsRunning) {
            // A daemon timer named after TAG starts at once (delay 0) and runs at a fixed 300 ms
            // rate.
            timer = new Timer(TAG, true);
            timer.scheduleAtFixedRate(new RunAnimation(), 0, 300);
            animationIsRunning = true;
        }
    }

    @Override
    public void stopAnimation() {
        if (timer != null && animationIsRunning) {
            timer.cancel();
            timer = null;
            animationIsRunning = false;
            // A tick still queued would blank the icon after this.
            handler.removeCallbacks(mUpdateResults);
            if (lastVerbindung != null) {
                showConnectionSymbol(lastVerbindung);
            }
        }
    }

    @Override
    public String toString() {
        return "Animation{" +
                "\nsuper=" + super.toString() +
                ",\nanimationIsRunning=" + animationIsRunning +
                ",\nisEven=" + isEven +
                ",\nlastVerbindung=" + lastVerbindung +
                ",\nmUpdateResults=" + mUpdateResults +
                ",\ntimer=" + timer +
                ",\nwifiItem=" + wifiItem +
                ",\nwifiManager=" + wifiManager +
                ",\nWrong_SSID='" + Wrong_SSID + '\'' +
                ",\nhandler=" + handler +
                '}';
    }

    /**
     * Runs on the timer thread and only posts mUpdateResults, so the icon is changed on the
     * handler's thread.
     */
    private class RunAnimation extends TimerTask {

        RunAnimation() {
        }

        public void run() {
            handler.post(mUpdateResults);
        }
    }
}
