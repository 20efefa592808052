/*
 * Main screen of the app: it builds a four-page pager, binds the pump service through a
 * Connection, and hands that service to every page that has registered itself. Pages call
 * bindFragment with their own number when they attach. They get the service at once if it is
 * already connected, or later through bindPages when onServiceConnected fires. A disconnect passes
 * null to all pages, and restart re-sends the current service on the main looper. The connection
 * must exist before super.onCreate and before any page asks for the service, and it is told the
 * current activity only between onResume and onPause.
 */
package ch.meltavel.remote.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

import ch.meltavel.remote.IApplication;
import ch.meltavel.remote.R;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.SendEMail;
import ch.meltavel.remote.socket.Service_;

import com.solvirio.Log;
import com.solvirio.service.Connection;

/**
 * Main activity: shows the info, status, konfiguration and alarm pages, binds the pump service and
 * hands it to every page.
 */
public class Activity extends ActionBarActivity implements IActivity {

    /**
     * The simple name "Activity" has 8 characters, so Log.getLogTag keeps it whole; only names
     * over 23 characters are cut.
     */
    private static final String TAG = Log.getLogTag(Activity.class);

    /**
     * The bound pages, indexed by their fragmentNumber.
     */
    private final IFragment[] pages = new IFragment[4];

    /**
     * Bound to the main looper, so restart's runnable runs on the UI thread after whatever is
     * already queued there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until onCreate runs; socketService dereferences it without a check, so neither
     * bindFragment nor socketService may be called earlier.
     */
    private Connection<IService> connection;

    /**
     * A new page for the given position; the position is the page's fragmentNumber.
     */
    private static DisplayFragment newPage(int number) {
        // Each call builds all four pages and returns the one whose fragmentNumber matches; the
        // other three are discarded. A number that no page reports, such as 4, throws, but the
        // adapter's count of 4 only asks for positions 0 to 3.
        DisplayFragment[] all = {new ch.meltavel.remote.ui.info.Fragment_(), new ch.meltavel.remote.ui.status.Fragment_(),
                new ch.meltavel.remote.ui.konfiguration.Fragment_(), new ch.meltavel.remote.ui.alarm.Fragment_()};
        for (DisplayFragment page : all) {
            if (page.fragmentNumber() == number) return page;
        }
        throw new IllegalArgumentException("No page " + number);
    }

    /**
     * The same service, or null after a disconnect, goes to every page that has registered. Empty
     * slots belong to pages that are not attached yet; they get the service in bindFragment
     * instead.
     */
    private void bindPages(IService service) {
        for (IFragment page : pages) {
            if (page != null) page.on_Socket_Bind(service);
        }
    }

    @Override
    public void bindFragment(final IFragment client, final int fragmentNumber) {
        // fragmentNumber must lie between 0 and 3, or the store throws
        // ArrayIndexOutOfBoundsException. A second page with the same number replaces the first,
        // and a null client clears the slot.
        pages[fragmentNumber] = client;
        IService service = socketService();
        // When the service is not connected yet, the page waits; onServiceConnected later reaches
        // it through bindPages.
        if (client != null && service != null) client.on_Socket_Bind(service);
    }

    @Override
    public IService socketService() {
        // Callers in this class treat null as "not connected", as in bindFragment and the e-mail
        // menu item.
        return connection.getService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The connection exists before the pages, which ask it for the service when they attach.
        connection = new Connection<IService>(this) {
            @Override
            public void onServiceConnected(ComponentName name, android.os.IBinder service) {
                super.onServiceConnected(name, service);
                Log.i(TAG, "LOG00850: Pump service connected");
                bindPages(getService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                super.onServiceDisconnected(name);
                // The service is cleared explicitly so that socketService and the pages both see
                // null from here on.
                setService(null);
                bindPages(null);
            }
        };
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ViewPager pager = (ViewPager) findViewById(R.id.Main_Pager);
        // With a limit of 3 on each side, all four pages stay alive, so every slot keeps its page
        // and each page receives service changes even while off screen.
        pager.setOffscreenPageLimit(pages.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when the fragment manager holds no page for
                // the position yet.
                return newPage(position);
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A page that has not registered yet is skipped; the others redraw on being shown.
                if (pages[position] != null) pages[position].refreshDisplay(true);
            }
        });

        // BIND_AUTO_CREATE creates the service if it is not running. The connect callback arrives
        // later, so pages attached before then are bound in onServiceConnected.
        bindService(new Intent(this, Service_.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the jobs of the service's current activity are worked and delivered.
        connection.setActivity(this);
    }

    @Override
    protected void onPause() {
        // The activity is cleared before the base pause, matching onResume, which sets it after
        // the base resume.
        connection.setActivity(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        ((IApplication) getApplication()).getAnimation().setMenuItem(menu.findItem(R.id.Menu_Connection));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.Menu_Settings:
                startActivity(new Intent(this, ch.meltavel.remote.ui.preferences.Activity_.class));
                return true;
            case R.id.Menu_EMail:
                IService service = socketService();
                // Without a bound service the item is still consumed and returns true, but no
                // e-mail job is queued.
                if (service != null) service.add(new SendEMail(service, this));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void reset() {
        // Forwards the reset only to pages that have registered.
        for (IFragment page : pages) {
            if (page != null) page.reset();
        }
    }

    @Override
    public void restart() {
        // The pages post their reset on the main looper; behind it they take the service anew and
        // with it the parameter list of the current pump.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The service is looked up when the runnable runs, not when it is posted, so the
                // pages get whatever is connected at that moment.
                bindPages(socketService());
            }
        });
    }
}
