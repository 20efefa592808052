/*
 * Drives the alarm page through the main activity's pager. It reads the log rows, presses Reset
 * and reads the outcome from the latest alert dialog. After a reset, the page shows the cleared
 * log only once the kept values are older than 5 s and the page is turned to again. A host left
 * empty then makes Reset report an error naming the missing IP address.
 */
package ch.meltavel.remote.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.ui.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The alarm page shows the pump's alarm log; Reset clears it and says whether it did.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Reset reports both success and failure in an alert dialog, so the latest one carries the
     * outcome.
     */
    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void resetClearsTheLogAndSaysSo() {
        Activity activity = Host.start().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.Main_Pager);
        ListView alarms = (ListView) activity.findViewById(R.id.Alarm_List);
        // Index 3 of the main pager is the alarm page.
        pager.setCurrentItem(3);
        Host.settle();
        // Each row is label|text|appear|disappear, with an empty field where an alarm has no time.
        assertEquals(Arrays.asList("Alarm aktuell|Aktion nicht erfolgreich|12/12/24, 8:00 AM|12/12/24, 9:00 AM",
                "Alarm 1|Antwortverzögerung|12/11/24, 6:53 AM|", "Alarm 2|Kein Fehler||"), Host.rows(alarms));

        activity.findViewById(R.id.Button_Reset).performClick();
        Host.settle();
        assertEquals(activity.getString(R.string.Alarm_Zuruecksetzen_Erfolgreich), dialogMessage());

        // read values are kept for 5 s; the page shows the cleared log when it is turned to again
        Host.sleep(5100);
        // Turning to another page and back makes the alarm page read its values again, which it
        // does only after they have expired.
        pager.setCurrentItem(0);
        pager.setCurrentItem(3);
        Host.settle();
        assertEquals(Arrays.asList("Alarm aktuell|Kein Fehler||", "Alarm 1|Kein Fehler||", "Alarm 2|Kein Fehler||"),
                Host.rows(alarms));

        // The text has a port but no host before the colon, so the next Reset fails, and its
        // message ends with the reason.
        ch.meltavel.remote.ui.preferences.Activity.setFromString(activity, ":27015");
        activity.findViewById(R.id.Button_Reset).performClick();
        Host.settle();
        assertEquals(activity.getString(R.string.Alarm_Zuruecksetzen_Fehler) + ": IP-Adresse fehlt", dialogMessage());
    }
}
