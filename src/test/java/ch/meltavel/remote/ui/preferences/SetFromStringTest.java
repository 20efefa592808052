/*
 * Calls setFromString on the application context with a host and port, with two texts it must
 * reject, and with "AUTO", reading the result back through the getters each time. The first
 * accepted change must also mark the backup manager's data as changed.
 */
package ch.meltavel.remote.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;

import ch.meltavel.remote.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection settings set from a string, "ip:port" or "auto"; anything else changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SetFromStringTest {

    @Test
    public void setsAddressAndPortOrAutomaticAndIgnoresOtherText() {
        Context app = Host.application();

        // The text splits at the colon into the stored host and the stored port.
        Activity.setFromString(app, "127.0.0.2:1234");
        assertEquals("127.0.0.2", Activity.getPumpeIPAddress(app));
        assertEquals(Integer.valueOf(1234), Activity.getPumpeIPPort(app));
        // The shadow records the dataChanged call, which shows that a stored change also flags the
        // settings for backup.
        assertTrue(shadowOf(new BackupManager(app)).isDataChanged());

        // Text without a port and text with two colons are both ignored, so the host set before
        // stays in place.
        Activity.setFromString(app, "127.0.0.3");
        Activity.setFromString(app, "127.0.0.3:1:2");
        assertEquals("127.0.0.2", Activity.getPumpeIPAddress(app));

        // Written in capitals, AUTO still switches to automatic mode, which takes the Wi-Fi
        // gateway as the host and sets the port to 27015.
        Activity.setFromString(app, "AUTO");
        assertEquals("127.0.0.1", Activity.getPumpeIPAddress(app)); // the Wi-Fi gateway
        assertEquals(Integer.valueOf(27015), Activity.getPumpeIPPort(app));
    }
}
