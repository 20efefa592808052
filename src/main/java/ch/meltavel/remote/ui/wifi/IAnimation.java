package ch.meltavel.remote.ui.wifi;

import android.view.MenuItem;

/**
 * Interface to animate a symbol
 * <p/>
 * use getInstance_ to get an instance
 *
 */
public interface IAnimation {

    /**
     * Connection state shown by the symbol; NONE is the blank icon used for blinking.
     */
    enum Verbindung {
        ERROR, NO_ERROR, NONE
    }

    /**
     * Updates the connection symbol and warns about a wrong SSID
     * if the actual Connection differs from the last.
     */
    void setConnectionState(Verbindung state);

    /**
     * Null items are ignored, so a previously set item is kept.
     */
    void setMenuItem(MenuItem item);

    // start the animation
    void startAnimation();

    // stops all running animation
    void stopAnimation();
}
