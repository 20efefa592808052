/*
 * Holds tests for the configuration page and helpers that the other configuration tests reuse.
 * fields reads the page's controls into strings, select and click act as a user does and then
 * settle, and turnToAndLoad opens the page and presses Laden. The first test loads, edits each
 * field through its spinner or dialog, saves, reloads and checks that the reloaded values equal
 * the edits. The second uses the date and time buttons on a bare activity to check that without a
 * value they show nothing and that their dialogs open on the current moment.
 */
package ch.meltavel.remote.ui.konfiguration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.ui.Activity;

import com.michaelnovakjr.numberpicker.NumberPicker;
import com.solvirio.ui.DatePickerButton;
import com.solvirio.ui.TimePickerButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The configuration page loads the pump's settings, saves what the user changed, and loads
 * them again; its date and time buttons also take no value.
 */
@RunWith(RobolectricTestRunner.class)
public class KonfigurationTest {

    /**
     * Returns the fields in a fixed order: number, key lock, control mode, operating mode, set
     * point, set point unit, power limit, date and time. Callers index into this list, so index 3
     * is the operating mode and indices 4 and 5 are the set point and its unit.
     */
    static List<String> fields(Activity activity) {
        List<String> fields = new ArrayList<>();
        for (int id : new int[] {R.id.Konfiguration_Pumpennummer_Value, R.id.Konfiguration_Tastensperre_Spinner,
                R.id.Konfiguration_Regelungsart_Spinner, R.id.Konfiguration_Betriebsart_Spinner,
                R.id.Konfiguration_Setpoint_Spinner, R.id.Konfiguration_Setpoint_Unit,
                R.id.Konfiguration_Powerlimit_Spinner, R.id.Konfiguration_Timestamp_Date,
                R.id.Konfiguration_Timestamp_Time}) {
            View field = activity.findViewById(id);
            // Spinners yield their selected item and the other fields their text. String.valueOf
            // turns a null selection from an empty spinner into "null" instead of throwing.
            fields.add(String.valueOf(field instanceof Spinner ? ((Spinner) field).getSelectedItem()
                    : ((TextView) field).getText()));
        }
        return fields;
    }

    static void select(Activity activity, int spinner, String item) {
        Spinner field = (Spinner) activity.findViewById(spinner);
        // Every item is scanned. If none matches, the selection stays as it was, and if several
        // match, the last one wins.
        for (int i = 0; i < field.getCount(); ++i) {
            if (String.valueOf(field.getItemAtPosition(i)).equals(item)) field.setSelection(i);
        }
        // Settling here means that whatever the selection sets off has run before the caller reads
        // the page.
        Host.settle();
    }

    /**
     * Turns to the configuration page and presses Laden, as a user does.
     */
    static void turnToAndLoad(Activity activity) {
        ((ViewPager) activity.findViewById(R.id.Main_Pager)).setCurrentItem(2);
        // Index 2 of the pager is the configuration page. Its values come from pressing Laden, the
        // same way a user loads them.
        click(activity, R.id.Konfiguration_Laden_Button);
    }

    /**
     * Settling after the click means that any dialog or read the button starts is in place before
     * the caller goes on.
     */
    static void click(Activity activity, int button) {
        activity.findViewById(button).performClick();
        Host.settle();
    }

    @Test
    public void loadChangeSaveAndLoadAgain() {
        Activity activity = Host.start().get();
        turnToAndLoad(activity);
        // The date and time strings follow the default locale's short formats.
        assertEquals(Arrays.asList("1", "Entsperrt", "Proportionaldruck", "Start", "4.5", "m", "4.0", "12/12/25",
                "8:00 AM"), fields(activity));

        // The number field opens an alert dialog holding the number picker, and the new value
        // applies only when its positive button is pressed.
        click(activity, R.id.Konfiguration_Pumpennummer_Value);
        AlertDialog number = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) number.findViewById(R.id.Number_Picker)).setCurrent(5);
        number.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        select(activity, R.id.Konfiguration_Tastensperre_Spinner, "Gesperrt");
        select(activity, R.id.Konfiguration_Betriebsart_Spinner, "Stopp");
        select(activity, R.id.Konfiguration_Setpoint_Spinner, "5.0");
        select(activity, R.id.Konfiguration_Powerlimit_Spinner, "3.0");
        click(activity, R.id.Konfiguration_Timestamp_Date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 0 means the first month of the year.
        date.updateDate(2026, 0, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(activity, R.id.Konfiguration_Timestamp_Time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Save reports in an alert dialog, and the reload that follows reads back from the pump
        // what was written.
        click(activity, R.id.Konfiguration_Speichern_Button);
        assertEquals(activity.getString(R.string.Alert_Gespeichert_Message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(activity, R.id.Konfiguration_Laden_Button);
        // Regelungsart was not touched and keeps its loaded value, while every other field matches
        // its edit.
        assertEquals(Arrays.asList("5", "Gesperrt", "Proportionaldruck", "Stopp", "5.0", "m", "3.0", "1/31/26",
                "2:30 PM"), fields(activity));
    }

    @Test
    public void dateAndTimeWithoutValueShowNoneAndOpenOnNow() {
        // A plain platform activity hosts the buttons, so they are checked apart from the pump
        // pages.
        android.app.Activity context = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DatePickerButton date = new DatePickerButton(context);
        TimePickerButton time = new TimePickerButton(context);
        date.setValue(null);
        time.setValue(null);
        // With a null value, both buttons show empty text.
        assertEquals("", date.getText().toString() + time.getText());

        date.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time.performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any pending main-thread work before the values are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting a dialog without changing anything still counts as a change. The date text
        // equal to today's short format shows that the dialog opened on the current date.
        assertTrue(date.valueChanged() && time.valueChanged());
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT).format(new java.util.Date()),
                date.getText().toString());
    }
}
