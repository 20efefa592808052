/*
 * Starts the main activity through Host and checks two outputs built from the pump's values. The
 * first is the status list, with each row rendered as label|value|unit and "--" rows between
 * groups. The second is the e-mail that the menu's E-Mail item sends, which must come as a send
 * intent wrapped in a chooser. Host.settle runs after each action and before its result is read.
 */
package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The status page decodes the pump's values to texts, and the menu's e-mail holds every
 * readable parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * Each test starts its own activity, so the expected texts depend only on the values the pump
     * answers at start.
     */
    @Test
    public void statusPageDecodesTheValues() {
        Activity activity = Host.start().get();

        // The rows are compared in order. An empty unit is a single space, and "--" marks a group
        // break, so adding, removing or moving a parameter on the page changes this list.
        assertEquals(Arrays.asList("Status|OK| ", "Regelungsart|Proportionaldruck| ", "Betriebsart|Start| ",
                "Tastensperre|Tasten frei| ", "Leistungsbegrenzung|Aus| ", "Durchflussbegrenzung|Aus| ", "--",
                "Energieverbrauch|1,234|kWh", "Pumpennummer|1| ", "Sollwert|4.5|m", "--",
                "Zusatzmodul|Zusatzmodul vorhanden| ", "Pumpenzustand|OK| ", "--", "Signalherkunft|Bus| ",
                "Digitaleingang 1|Extern Stopp| ", "Digitaleingang 2|Nicht angeschlossen| ",
                "Digitaleingang 3|Alarm quittieren| ", "Polarität Digitaleingang|Öffner| ", "Relais 1|Nicht verfügbar| ",
                "Relais 2|Störung| ", "Analogeingang Signaltyp|Nicht verfügbar| "),
                Host.rows((ListView) activity.findViewById(R.id.Status_List_1)));
    }

    @Test
    public void mailHoldsEveryReadableParameterAndThePumpsNameAsSubject() {
        Activity activity = Host.start().get();
        // Clicking through the shadow does not really launch anything; Robolectric records the
        // started intent, and getNextStartedActivity returns it.
        shadowOf(activity).clickMenuItem(R.id.Menu_EMail);
        Host.settle();

        // The outer intent must be a chooser; the mail itself is nested inside it.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is the chooser's EXTRA_INTENT, so its action, subject and text are read
        // from it and not from the chooser.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Pumpe Keller", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text opens with a header of empty fields and a blank line, then lists each parameter
        // as its name padded to a fixed column, followed by its value and unit.
        assertTrue(text, text.startsWith("Pumpenbericht\nAdresse:\nAnlage:\nBemerkungen:\n\n"
                + "Pumpenname:                    Pumpe Keller\n"));
        // The leading newline anchors the match at a line start, and the blank line after Drehzahl
        // shows that group breaks carry over into the mail.
        assertTrue(text, text.contains("\nDrehzahl:                      2,450 1/min\n\n"
                + "Betriebsstunden:               12,345 h\n"));
        assertTrue(text, text.contains("\nSollwert:                      4.5 m\n"));
        assertTrue(text, text.contains("\nRelais 1:                      Nicht verfügbar\n"));
        // Appear and Disappear times sit indented under their alarm. An alarm without a disappear
        // time gets no Disappear line, and an empty entry gets neither line.
        assertTrue(text, text.contains("\nAlarm aktuell:                 Aktion nicht erfolgreich\n"
                + "    Appear:                    12/12/24, 8:00 AM\n"
                + "    Disappear:                 12/12/24, 9:00 AM\n"
                + "Alarm 1:                       Antwortverzögerung\n"
                + "    Appear:                    12/11/24, 6:53 AM\n"
                + "Alarm 2:                       Kein Fehler\n\n"));
    }
}
