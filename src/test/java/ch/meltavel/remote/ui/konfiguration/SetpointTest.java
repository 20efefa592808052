package ch.meltavel.remote.ui.konfiguration;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.ui.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A change of the control mode swaps the set point list and converts the set point into the new
 * mode's units (reference heights 2 to 6 m proportional, 2 to 8 m constant).
 */
@RunWith(RobolectricTestRunner.class)
public class SetpointTest {

    @Test
    public void controlModeChangeConvertsTheSetpoint() {
        Activity activity = Host.start().get();
        KonfigurationTest.turnToAndLoad(activity);
        Spinner setpoints = (Spinner) activity.findViewById(R.id.Konfiguration_Setpoint_Spinner);
        assertEquals(41, setpoints.getCount()); // 2.0 to 6.0 m

        KonfigurationTest.select(activity, R.id.Konfiguration_Regelungsart_Spinner, "Konstantdruck");
        assertEquals(61, setpoints.getCount()); // 2.0 to 8.0 m
        // 4.5 * 6 / 4 = 6.75, shown rounded down to 6.7.
        assertEquals(Arrays.asList("6.7", "m"), KonfigurationTest.fields(activity).subList(4, 6)); // 4.5 * 6 / 4

        KonfigurationTest.select(activity, R.id.Konfiguration_Regelungsart_Spinner, "Konstante Frequenz");
        // 0 to 100 % in steps of 1.
        assertEquals(101, setpoints.getCount());
        // The unrounded 6.75 is converted, not the shown 6.7. (6.75 - 2) / 6 is about 0.792, shown
        // as 79.
        assertEquals(Arrays.asList("79", "%"), KonfigurationTest.fields(activity).subList(4, 6)); // (6.75 - 2) / 6

        KonfigurationTest.select(activity, R.id.Konfiguration_Regelungsart_Spinner, "Proportionaldruck");
        // 2 + 4 * 0.79 = 5.16, shown as 5.2.
        assertEquals(Arrays.asList("5.2", "m"), KonfigurationTest.fields(activity).subList(4, 6)); // 2 + 4 * 0.79
    }
}
