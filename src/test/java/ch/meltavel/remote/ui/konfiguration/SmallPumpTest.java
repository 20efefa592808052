/*
 * Writes the pump's type before the activity starts, so the configuration page loads a parameter
 * list without a power limit. It checks that the power limit row is gone with an empty label, and
 * that Speichern still saves and leaves the value read back at 40.
 */
package ch.meltavel.remote.ui.konfiguration;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import ch.meltavel.remote.C;
import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The power limit row shows only for a pump with a parameter that writes id 201.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallPumpTest {

    @Test
    public void pumpWithoutPowerLimitHidesItsRowAndSavesWithoutIt() {
        // This is written before Host.start so that the first load already sees it.
        C.setCommand(32, Command.APDU_TYPE.MEAS_APDU.pos, 0x93, 1, Entity.WriteType.Standard.pos, 200);
        ch.meltavel.remote.ui.Activity activity = Host.start().get();
        KonfigurationTest.turnToAndLoad(activity);

        // GONE rather than INVISIBLE, so the row takes no space in the layout.
        assertEquals(View.GONE, activity.findViewById(R.id.Konfiguration_Powerlimit_Row).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.Konfiguration_Powerlimit_Label)).getText().toString());

        KonfigurationTest.click(activity, R.id.Konfiguration_Speichern_Button);
        // The value is read back straight from the pump after the save; 40 shows that the save did
        // not write a power limit over it.
        assertEquals(40, C.getLong(32, Command.APDU_TYPE.CONF16_APDU.pos, 201, 1, Entity.ReadType.Value.pos, 0).value);
    }
}
