/*
 * Checks that the components the manifest declares start as the platform would start them. A Wi-Fi
 * broadcast reaches the receiver and is logged, the backup agent's preference helper covers the
 * default preferences file, and the database service holds the application's database helper and
 * returns itself from its binder. Framework internals are read through the reflective field
 * helper.
 */
package ch.meltavel.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.content.ComponentName;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import ch.meltavel.remote.db.Service_;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * What the platform starts from the manifest: the Wi-Fi receiver, the backup
 * agent and the database service.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    /**
     * Looks the field up on the given declaring class, not on the runtime class of owner, so
     * private fields of framework superclasses can be read. It throws NoSuchFieldException when
     * that class lacks the name.
     */
    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void wifiChangeIsLogged() {
        Host.application().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Broadcasts are delivered on the main looper, so it must run before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Receiver")) {
            // Any one matching line is enough; only the prefix is compared because the rest of the
            // message varies.
            logged |= item.msg.startsWith("LOG00800: Wifi changed to ");
        }
        assertTrue(logged);
    }

    @Test
    public void backupAgentBacksUpTheDefaultPreferences() throws Exception {
        assertEquals(Backup.class.getName(), Host.application().getApplicationInfo().backupAgentName);
        Backup agent = Robolectric.buildBackupAgent(Backup.class).create().get();

        // mHelpers is the dispatcher's private map of helpers, keyed by the name they were added
        // under.
        Map<?, ?> helpers = (Map<?, ?>) field(((BackupAgentHelper) agent).getDispatcher(),
                android.app.backup.BackupHelperDispatcher.class, "mHelpers");
        BackupHelper helper = (BackupHelper) helpers.get("meltavel-remote-preferences");
        // mPrefGroups lists the preference file names backed up; the first must be the default
        // preferences file.
        String[] groups = (String[]) field(helper, android.app.backup.SharedPreferencesBackupHelper.class, "mPrefGroups");
        assertEquals(PreferenceManager.getDefaultSharedPreferencesName(Host.application()), groups[0]);
    }

    @Test
    public void databaseServiceTakesTheApplicationsHelper() throws Exception {
        // This throws NameNotFoundException if the manifest does not declare the service, so the
        // call itself checks the declaration.
        Host.application().getPackageManager().getServiceInfo(new ComponentName(Host.application(), Service_.class), 0);
        ServiceController<Service_> controller = Robolectric.buildService(Service_.class).create();

        assertSame(com.solvirio.database.Helper.getInstance(),
                field(controller.get(), ch.meltavel.remote.db.Service.class, "database"));
        // Identity, not equality: the binder must hand back this same service instance.
        assertSame(controller.get(), ((com.solvirio.service.IBinder) controller.get().onBind(new Intent())).getService());
    }
}
