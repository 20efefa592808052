package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import ch.meltavel.remote.C;
import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Command;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the pages rest on: values decoded by the control mode and the enum tables, with the
 * entity's own text where a table has no entry; the inputs and outputs by their read ids.
 */
@RunWith(RobolectricTestRunner.class)
public class DecodingTest {

    private static void write(Command.APDU_TYPE cls, int id, long value) {
        C.setCommand(32, cls.pos, id, 1, Entity.WriteType.Standard.pos, value);
    }

    @Test
    public void valuesDecodeByTheirTablesOrFallBackAndTheUnitFollowsTheControlMode() {
        // The values are written before Host.start, because the pages read them when they first
        // bind.
        write(Command.APDU_TYPE.CMD_APDU, Command.Control_Mode.Const_Freq.writeId, 0);
        write(Command.APDU_TYPE.CMD_APDU, Command.Keyboard_Mode.Lock_Keys.writeId, 0);
        write(Command.APDU_TYPE.MEAS_APDU, 83, 3); // beyond the Status table: the entity's enum
        write(Command.APDU_TYPE.MEAS_APDU, 156, 200); // not in Job.Error_Map: the entity's text
        Activity activity = Host.start().get();

        // Indices count from 0 and include the separator rows, so they shift when a parameter is
        // added or moved.
        List<String> status = Host.rows((ListView) activity.findViewById(R.id.Status_List_1));
        assertEquals("Regelungsart|Konstante Frequenz| ", status.get(1));
        assertEquals("Tastensperre|Tasten gesperrt| ", status.get(3));
        // The unit % follows the control mode written above.
        assertEquals("Sollwert|4.5|%", status.get(9));
        assertEquals("Pumpenzustand|Service| ", status.get(12));
        // the stand-in's inputs and outputs (stubs/remote-c/pump.txt)
        assertEquals("Signalherkunft|Bus| ", status.get(14)); // by index
        assertEquals("Digitaleingang 2|Nicht angeschlossen| ", status.get(16)); // 254 in Digitaleingaenge_Map
        assertEquals("Digitaleingang 3|Alarm quittieren| ", status.get(17)); // not in the map: the entity's text
        assertEquals("Polarität Digitaleingang|Öffner| ", status.get(18)); // 5 by its lowest bit
        assertEquals("Relais 1|Nicht verfügbar| ", status.get(19)); // 255, more than two enums: Relais_Map
        assertEquals("Relais 2|Störung| ", status.get(20)); // two enums: Dig_Out_2_Func
        assertEquals("Analogeingang Signaltyp|Nicht verfügbar| ", status.get(21)); // outside its two states
        // The current alarm shows the code 200 written above as a number, not as a mapped name.
        assertEquals("Alarm aktuell|200|12/12/24, 8:00 AM|12/12/24, 9:00 AM",
                Host.rows((ListView) activity.findViewById(R.id.Alarm_List)).get(0));
    }
}
