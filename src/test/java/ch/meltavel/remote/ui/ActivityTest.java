package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J2 and J5: the main activity shows the four pages, each with the bound pump service, and its
 * menu; the info page has one row per Info parameter with its name, the pump's value and the unit.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void pagesGetTheServiceAndTheInfoPageShowsOneRowPerInfoParameter() {
        Activity activity = Host.start().get();

        for (int i = 0; i < 4; ++i) {
            assertSame(Host.service, ((DisplayFragment) Host.page(activity, i)).getService());
            assertEquals(i, ((DisplayFragment) Host.page(activity, i)).fragmentNumber());
        }
        assertEquals(Arrays.asList("Pumpenname|Pumpe Keller| ", "Pumpentyp|Standardpumpe| ",
                "Softwareversion|V 2.14| ", "--", "Förderhöhe|4.6|m", "Förderstrom|3.2|m³/h",
                "Leistungsaufnahme|125|W", "Drehzahl|2,450|1/min", "--", "Betriebsstunden|12,345|h",
                "Inbetriebnahme|9/13/20, 12:26 PM| "), Host.rows((ListView) activity.findViewById(R.id.Info_List)));

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.Menu_Connection));
        assertNotNull(menu.findItem(R.id.Menu_Settings));
        assertNotNull(menu.findItem(R.id.Menu_EMail));
    }
}
