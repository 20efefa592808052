package ch.meltavel.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ch.meltavel.remote.socket.Service_;
import ch.meltavel.remote.ui.Activity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The host's part under Robolectric, done as Android does it for the app: the phone on a Wi-Fi,
 * the pump service created and its binder handed to bindService, and time for the service's worker
 * and the main looper to run what they have queued. It adds nothing to the app.
 */
public final class Host {

    /**
     * Set by start; settle reads it, so start must run first in each test.
     */
    public static Service_ service;

    private Host() {
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Puts the phone on the Wi-Fi with the given SSID; PumpWifi makes this machine its gateway.
     */
    public static void onWifi(String ssid) {
        // The shadow creates the WifiInfo, because the class has no public constructor.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The app's WifiManager reports this info as the current connection.
        shadowOf((WifiManager) application().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /**
     * Creates the pump service, binds it as Android does for the first client, and starts the main
     * activity as a user does.
     */
    public static ActivityController<Activity> start() {
        Application app = application();
        Intent intent = new Intent(app, Service_.class);
        // Built here so the test holds the very instance whose binder the activity receives.
        service = Robolectric.buildService(Service_.class, intent).create().get();
        // bindService for this component then hands the service's own binder to the connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Service_.class),
                service.onBind(intent));
        // setup runs create, start, postCreate, resume and visible, so the activity is resumed
        // when it is returned.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        settle();
        return controller;
    }

    /**
     * Lets the service's worker run its jobs and the main looper deliver them, until both are quiet.
     */
    public static void settle() {
        // Twelve rounds give jobs that queue further jobs time to run; each round waits at most 20
        // s for the worker and then lets the main looper run 50 ms, so at worst about 240 s in
        // all.
        for (int round = 0; round < 12; ++round) {
            long end = System.currentTimeMillis() + 20000;
            do {
                sleep(20);
            } while (!service.jobsFinished() && System.currentTimeMillis() < end);
            // Runs whatever the main looper has queued for the next 50 ms, including the
            // deliveries of finished jobs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so callers can still see it.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * The page at the given position of the main activity's pager.
     */
    public static Fragment page(Activity activity, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; this
        // lookup depends on that format.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.Main_Pager + ":" + position);
    }

    /**
     * What a list shows, one row a line: the texts of its text views joined by '|', a group separator
     * as "--".
     */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getChildCount counts only the rows laid out on screen, not every item of the adapter.
        for (int i = 0; i < list.getChildCount(); ++i) {
            View row = list.getChildAt(i);
            rows.add(row instanceof ViewGroup ? texts((ViewGroup) row) : "--");
        }
        return rows;
    }

    private static String texts(ViewGroup group) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); ++i) {
            // Non-text views are skipped; a Button is a TextView and is included.
            if (group.getChildAt(i) instanceof TextView) {
                if (text.length() > 0) text.append('|');
                text.append(((TextView) group.getChildAt(i)).getText());
            }
        }
        return text.toString();
    }
}
