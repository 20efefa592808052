package ch.meltavel.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import ch.meltavel.remote.ui.preferences.Activity;
import ch.meltavel.socket.Error;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The application that the manifest names starts with its database open and points the pump
 * module at the address from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void startsWithDatabaseAndAppliesTheAddressFromTheSettings() {
        // Robolectric creates the application that the manifest names before the test starts, so
        // its onCreate has already run.
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Application_);
        // After startup the helper exists and its database file is on disk.
        assertTrue(com.solvirio.database.Helper.hasInstance());
        assertTrue(app.getDatabasePath("remote.db").exists());

        // the automatic address: the Wi-Fi gateway, this machine (PumpWifi)
        assertEquals(Error.NO_GENIERROR, C.getPumpAdr().errorCode);

        // With the automatic address off and an empty manual address, the pump address fails with
        // NO_IPADDRESS.
        Activity.setPumpeAutomatic(app, false);
        Activity.setPumpeIPAddress(app, "");
        assertEquals(Error.NO_IPADDRESS, C.getPumpAdr().errorCode);
    }
}
