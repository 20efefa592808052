package ch.meltavel.remote.ui.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.preferences.IEntity_;
import ch.meltavel.remote.ui.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The menu's connection icon follows the reads; on a Wi-Fi other than the pump's, a failed
 * read tells the user so, also when the pump's SSID is left empty.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {

    private static int icon(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void iconShowsConnectionOnceLoadedAndNoConnectionWithoutAddress() {
        // Set before start, so the phone is on a Wi-Fi named other than the pump's.
        Host.onWifi("Nachbar");
        Activity activity = Host.start().get();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.Menu_Connection);
        // After the start's reads, the icon shows a connection.
        assertEquals(R.drawable.connection, icon(item));

        new IEntity_(activity).Pumpe_SSID().put(""); // cleared in the settings
        // No IP before the colon, so the load below fails and the icon changes.
        ch.meltavel.remote.ui.preferences.Activity.setFromString(activity, ":27015");
        activity.findViewById(R.id.Konfiguration_Laden_Button).performClick();
        Host.settle();

        assertEquals(R.drawable.no_connection, icon(item));
        // The toast quotes the current SSID in «» after the wrong-SSID text.
        assertEquals(activity.getString(R.string.DisplayFragment_Wrong_SSID) + " «Nachbar»", ShadowToast.getTextOfLatestToast());
    }
}
