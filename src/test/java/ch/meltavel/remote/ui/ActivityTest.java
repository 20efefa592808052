package ch.meltavel.remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.widget.ListView;

import ch.meltavel.remote.Host;
import ch.meltavel.remote.R;
import ch.meltavel.remote.socket.Service_;

import com.solvirio.service.Job;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main activity shows the four pages, each with the bound pump service, and its
 * menu; the info page has one row per Info parameter with its name, the pump's value and the unit.
 * The bound service works its jobs one after another, also after a reset.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {

    @Test
    public void pagesGetTheServiceAndTheInfoPageShowsOneRowPerInfoParameter() {
        // start binds the service and settles, so every page already holds its data.
        Activity activity = Host.start().get();

        for (int i = 0; i < 4; ++i) {
            // Each page holds the instance Host created, and its fragmentNumber equals its pager
            // position.
            assertSame(Host.service, ((DisplayFragment) Host.page(activity, i)).getService());
            assertEquals(i, ((DisplayFragment) Host.page(activity, i)).fragmentNumber());
        }
        // Numbers and the date are formatted in the test's locale; a row without a unit shows a
        // single space.
        assertEquals(Arrays.asList("Pumpenname|Pumpe Keller| ", "Pumpentyp|Standardpumpe| ",
                "Softwareversion|V 2.14| ", "--", "Förderhöhe|4.6|m", "Förderstrom|3.2|m³/h",
                "Leistungsaufnahme|125|W", "Drehzahl|2,450|1/min", "--", "Betriebsstunden|12,345|h",
                "Inbetriebnahme|9/13/20, 12:26 PM| "), Host.rows((ListView) activity.findViewById(R.id.Info_List)));

        Menu menu = shadowOf(activity).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.Menu_Connection));
        assertNotNull(menu.findItem(R.id.Menu_Settings));
        assertNotNull(menu.findItem(R.id.Menu_EMail));
    }

    /**
     * A job that sleeps in work and then opens its latch; deliver does nothing.
     */
    static class Sleep extends Job {
        final long millis;
        final CountDownLatch done = new CountDownLatch(1);

        Sleep(long millis) {
            this.millis = millis;
        }

        @Override
        protected void work() {
            // Runs on the service's worker, so the test thread waits on the latch instead.
            Host.sleep(millis);
            done.countDown();
        }

        @Override
        protected void deliver() {
        }
    }

    @Test
    public void aJobAddedAfterResetRunsOnceTheStoppedJobEnds() throws Exception {
        Service_ service = Robolectric.buildService(Service_.class).create().get();
        // A 1.5 s job is added and given 200 ms to start on the worker.
        service.add(new Sleep(1500));
        Host.sleep(200);
        service.reset(); // gives up waiting after 1 s
        Sleep next = new Sleep(0);
        service.add(next);
        // Reset gives up at about 1.2 s and the first job ends at about 1.5 s; the next job must
        // run after that, well inside 5 s.
        assertTrue(next.done.await(5, TimeUnit.SECONDS));
    }
}
