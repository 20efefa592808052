package ch.meltavel.remote.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The settings screen opens from the main activity's menu; a change there re-points the pump
 * module, and the pages read from the new address.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private ActivityController<ch.meltavel.remote.ui.Activity> main;

    /**
     * Opens the settings from the menu, sets the manual address, and returns to the pages once the
     * values they read are older than the 5 s they are kept.
     */
    private List<String> setAddressAndLook(String ip) {
        shadowOf(main.get()).clickMenuItem(R.id.Menu_Settings);
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main activity pauses and stops while the settings show, as when they cover it.
        main.pause().stop();
        // The settings start from the intent the menu sent.
        ActivityController<Activity_> settings = Robolectric.buildActivity(Activity_.class, intent).setup();
        PreferenceFragment screen = (PreferenceFragment) settings.get().getFragmentManager()
                .findFragmentById(R.id.Preferences_Fragment);
        // Three preferences and no port field: the port is not set on this screen.
        assertEquals(3, screen.getPreferenceScreen().getPreferenceCount());
        assertNull(screen.findPreference("Pumpe_IP_Port"));
        ((CheckBoxPreference) screen.findPreference("Pumpe_IP_Automatic")).setChecked(false);
        ((EditTextPreference) screen.findPreference("Pumpe_IP_Address")).setText(ip);
        // The main activity comes back only after the settings are gone, as after leaving that
        // screen.
        settings.pause().stop().destroy();
        main.restart().start().resume();

        Host.sleep(5100);
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.Main_Pager);
        // Turning to page 1 and back to 0 makes the info page read again.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        Host.settle();
        return Host.rows((ListView) main.get().findViewById(R.id.Info_List));
    }

    @Test
    public void changedAddressIsAppliedAndThePagesReadFromIt() {
        main = Host.start();

        // Row 4 is Förderhöhe. An empty address shows NO_IPADDRESS in its value column.
        assertEquals("Förderhöhe|NO_IPADDRESS|m", setAddressAndLook("").get(4));
        // A second change is applied as well, and the same row reads the pump's value again.
        assertEquals("Förderhöhe|4.6|m", setAddressAndLook("127.0.0.1").get(4));
    }
}
