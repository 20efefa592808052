/*
 * Prints what the running app shows rather than asserting anything. The phone is placed on the
 * Wi-Fi whose SSID the settings hold, the app starts through Host, and each page is selected in
 * turn and printed. Titles and Lists are parallel and indexed by page position.
 */
package ch.meltavel.remote;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import ch.meltavel.remote.ui.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on Robolectric, the README's start command (not run by the test command): the
 * phone on the pump's Wi-Fi, the app started as a user starts it, and what each page shows when the
 * user turns to it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String[] Titles = {"Info", "Status", "Konfiguration", "Alarm"};

    /**
     * A 0 marks the page without a list; it is printed from its table of fields instead.
     */
    private static final int[] Lists = {R.id.Info_List, R.id.Status_List_1, 0, R.id.Alarm_List};

    @Test
    public void start() {
        // The SSID comes from the settings, so the phone is on the network the app looks for.
        Host.onWifi(ch.meltavel.remote.ui.preferences.Activity.getPumpeSSID(Host.application()));
        Activity activity = Host.start().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.Main_Pager);
        for (int page = 0; page < Titles.length; ++page) {
            pager.setCurrentItem(page);
            // Selecting a page triggers its refresh; settling lets the service's jobs finish and
            // deliver before the rows are read.
            Host.settle();
            System.out.println("== " + page + " " + Titles[page]);
            if (Lists[page] != 0) {
                for (String row : Host.rows((ListView) activity.findViewById(Lists[page]))) {
                    // The '|' between a row's texts becomes three spaces for the printout.
                    System.out.println("   " + row.replace("|", "   "));
                }
            } else {
                // The button's grandparent is taken as the table; printFields casts every child of
                // it to TableRow.
                printFields((ViewGroup) activity.findViewById(R.id.Konfiguration_Laden_Button).getParent().getParent());
            }
        }
    }

    private static void printFields(ViewGroup table) {
        for (int i = 0; i < table.getChildCount(); ++i) {
            TableRow row = (TableRow) table.getChildAt(i);
            // Hidden rows are left out of the printout.
            if (row.getVisibility() != View.VISIBLE) continue;
            StringBuilder line = new StringBuilder("  ");
            for (int j = 0; j < row.getChildCount(); ++j) {
                View field = row.getChildAt(j);
                // A spinner prints its selected item; any other field is cast to TextView, which
                // also covers buttons, and buttons are shown in brackets.
                Object text = field instanceof Spinner ? ((Spinner) field).getSelectedItem() : ((TextView) field).getText();
                line.append(' ').append(field instanceof android.widget.Button ? "[" + text + "]" : text);
            }
            System.out.println(line);
        }
    }
}
