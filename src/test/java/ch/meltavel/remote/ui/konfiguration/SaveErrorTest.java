package ch.meltavel.remote.ui.konfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.ui.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Speichern's error paths: a pump error stops the save and says so; input that does not parse
 * writes nothing and asks for a valid value.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveErrorTest {

    @Test
    public void pumpErrorStopsTheSaveAndUnparsableInputWritesNothing() {
        Activity activity = Host.start().get();
        KonfigurationTest.turnToAndLoad(activity);

        // an address where no pump answers
        ch.meltavel.remote.ui.preferences.Activity.setFromString(activity, "192.0.2.1:27015");
        KonfigurationTest.select(activity, R.id.Konfiguration_Betriebsart_Spinner, "Stopp");
        KonfigurationTest.click(activity, R.id.Konfiguration_Speichern_Button);
        // The pump error shows an alert with the reason appended to the error text.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.Alert_Fehler_Message) + ": Keine Antwort der Pumpe",
                shadowOf(error).getMessage().toString());

        // nothing loads from there, and the empty set point list does not parse
        KonfigurationTest.click(activity, R.id.Konfiguration_Laden_Button);
        KonfigurationTest.click(activity, R.id.Konfiguration_Speichern_Button);
        assertEquals(activity.getString(R.string.Range_Error_Message), ShadowToast.getTextOfLatestToast());
        // The same alert as before proves the unparsable save opened no new one and showed only
        // the toast.
        assertSame(error, ShadowAlertDialog.getLatestAlertDialog());

        // Betriebsart (index 3) still loads as Start from the answering pump, so neither failed
        // save changed it.
        ch.meltavel.remote.ui.preferences.Activity.setFromString(activity, "127.0.0.1:27015");
        KonfigurationTest.click(activity, R.id.Konfiguration_Laden_Button);
        assertEquals("Start", KonfigurationTest.fields(activity).get(3));
    }
}
