package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import ch.meltavel.remote.C;
import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Error;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The periodic pump identification finds another pump type, and every page then shows that
 * pump's parameter list.
 */
@RunWith(RobolectricTestRunner.class)
public class PumpChangeTest {

    @Test
    public void otherPumpTypeLeadsEveryPageToThatPumpsList() {
        Activity activity = Host.start().get();
        ListView info = (ListView) activity.findViewById(R.id.Info_List);
        // The first identified pump has 11 info rows; the other type's list is shorter.
        assertEquals(11, Host.rows(info).size());

        // the service's timer identifies the pump 10 s after it starts, then every 30 s; held back
        // until the values that the pages read at the start are past the service's 5 s
        Host.service.stopTimer();
        // Sets the type value that the next identification reads to 200, the value the loop below
        // waits for.
        assertEquals(Error.NO_GENIERROR, C.setCommand(Host.service.getPumpenAddress(), Command.APDU_TYPE.MEAS_APDU.pos, 0x93,
                1, Entity.ReadType.Enum.pos, 200));
        Host.sleep(5100);
        Host.service.startTimer();
        // The timer's first identification comes 10 s after startTimer, so 20 s leaves room. On
        // timeout the assertions fail instead of the test hanging.
        long end = System.currentTimeMillis() + 20000;
        do {
            Host.settle();
        } while (Host.service.getPumpenType() != 200 && System.currentTimeMillis() < end);

        assertEquals(Arrays.asList("Pumpenname|Pumpe Keller| ", "Pumpentyp|Kleinpumpe| ", "--", "Förderhöhe|4.6|m",
                "Förderstrom|3.2|m³/h"), Host.rows(info));
        List<String> status = Host.rows((ListView) activity.findViewById(R.id.Status_List_1));
        assertEquals(Arrays.asList("Status|OK| ", "Regelungsart|Proportionaldruck| ", "Betriebsart|Start| ",
                "Tastensperre|Tasten frei| ", "--", "Pumpennummer|1| ", "Sollwert|4.5|m"), status);
        // The other type's alarm list has a single row.
        assertEquals(1, Host.rows((ListView) activity.findViewById(R.id.Alarm_List)).size());
    }
}
