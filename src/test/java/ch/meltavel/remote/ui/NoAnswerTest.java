package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A failed read: where the pump does not answer, each row shows the dash and the connection icon
 * the error.
 */
@RunWith(RobolectricTestRunner.class)
public class NoAnswerTest {

    @Test
    public void pumpThatDoesNotAnswerGivesTheDashOnEveryRowAndNoConnection() {
        Activity activity = Host.start().get();
        MenuItem item = shadowOf(activity).getOptionsMenu().findItem(R.id.Menu_Connection);

        // an address where no pump is; the values read are kept for 5 s
        ch.meltavel.remote.ui.preferences.Activity.setFromString(activity, "192.0.2.1:27015");
        // 5.1 s outlasts the 5 s the values are kept, so the next read goes to the new address.
        Host.sleep(5100);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.Main_Pager);
        // Turning away and back makes the info page refresh and read again.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        Host.settle();

        assertEquals(Arrays.asList("Pumpenname|\u2014| ", "Pumpentyp|\u2014| ", "Softwareversion|\u2014| ", "--",
                "Förderhöhe|\u2014|m", "Förderstrom|\u2014|m³/h", "Leistungsaufnahme|\u2014|W", "Drehzahl|\u2014|1/min",
                "--", "Betriebsstunden|\u2014|h", "Inbetriebnahme|\u2014| "),
                Host.rows((ListView) activity.findViewById(R.id.Info_List)));
        // The connection item must show the no_connection drawable.
        assertEquals(R.drawable.no_connection, shadowOf(item.getIcon()).getCreatedFromResId());
    }
}
