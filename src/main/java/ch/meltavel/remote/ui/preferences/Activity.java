/*
 * Static helpers read and write the pump connection settings through one lazily created IEntity_
 * instance shared by the whole process. When automatic mode is on, the getters ignore the stored
 * values: the address comes from the Wi-Fi DHCP gateway, and the port and SSID are fixed.
 * setFromString turns "auto" or "ip:port" text into calls to the setters. Only setPumpeAutomatic
 * reports the change to the backup service through Data_Changed.
 */
package ch.meltavel.remote.ui.preferences;

import android.app.backup.BackupManager;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.support.v7.app.ActionBarActivity;

import ch.meltavel.remote.preferences.IEntity_;

import com.solvirio.Log;

/**
 * Settings Activity
 */
public class Activity extends ActionBarActivity {

    private final static String TAG = Log.getLogTag(Activity.class);

    /**
     * Cached preferences object, created on first use by Preferences(context) and never replaced
     * afterwards.
     */
    private static IEntity_ Preferences = null;
    private static BackupManager Backup_Manager = null;

    /**
     * Creates the BackupManager from the first context passed in, then asks the platform to
     * schedule a backup on every call; synchronized so concurrent callers share one manager.
     */
    public static synchronized void Data_Changed(Context context) {
        if (Backup_Manager == null) {
            Backup_Manager = new BackupManager(context);
        }
        Backup_Manager.dataChanged();
    }

    public static String getPumpeIPAddress(Context context) {
        IEntity_ pp = Preferences(context);
        String Adresse;

        if (pp.Pumpe_IP_Automatic().get()) {

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            DhcpInfo dhcp = wifi.getDhcpInfo();
            Adresse = ((dhcp.gateway >>> 0) & 0xff) + "."
                    + ((dhcp.gateway >>> 8) & 0xff) + "."
                    + ((dhcp.gateway >>> 16) & 0xff) + "."
                    + ((dhcp.gateway >>> 24) & 0xff);
        } else {
            Adresse = pp.Pumpe_IP_Address().get();
        }
        return Adresse;
    }

    public static Integer getPumpeIPPort(Context context) {
        IEntity_ pp = Preferences(context);
        Integer Port;

        if (pp.Pumpe_IP_Automatic().get()) {
            // In automatic mode the stored port is ignored and this fixed port is returned.
            Port = 27015;
        } else {
            Port = pp.Pumpe_IP_Port().get();
        }
        return Port;
    }

    public static String getPumpeSSID(Context context) {
        IEntity_ pp = Preferences(context);
        String SSID;

        // Automatic mode always expects the fixed SSID "Meltavel Remote" and ignores the stored one.
        if (pp.Pumpe_IP_Automatic().get()) {
            SSID = "Meltavel Remote";
        } else {
            SSID = pp.Pumpe_SSID().get();
        }
        return SSID;
    }

    /**
     * Lazy holder for the shared IEntity_. Only the context from the first call is used to build
     * it.
     */
    private static synchronized IEntity_ Preferences(Context context) {
        if (Preferences == null) {
            Preferences = new IEntity_(context);
        }
        return Preferences;
    }

    /**
     * try to set the connection-parameter out of the given string
     * <p/>
     * The string needs to have the format ip:port
     *
     * @param str to parse
     */
    public static void setFromString(Context context, String str) {
        if (str.equalsIgnoreCase("auto")) {
            setPumpeAutomatic(context, true);
        } else {
            String[] elements = str.split(":");
            if (elements.length == 2) {
                String ip = elements[0];
                Integer port;
                try {
                    port = Integer.valueOf(elements[1]);
                } catch (NumberFormatException e) {
                    port = null;
                }
                Log.i(TAG, "Switch to Address " + ip + ":" + port);
                // Manual mode is set first so that the getters return the address and port written
                // next.
                setPumpeAutomatic(context, false);
                setPumpeIPAddress(context, ip);
                setPumpeIPPort(context, port);
            }
        }
    }

    public static void setPumpeAutomatic(Context context, boolean auto) {
        IEntity_ pp = Preferences(context);
        pp.Pumpe_IP_Automatic().put(auto);
        Data_Changed(context);
    }

    public static void setPumpeIPAddress(Context context, String ip) {
        IEntity_ pp = Preferences(context);
        pp.Pumpe_IP_Address().put(ip);
    }

    public static void setPumpeIPPort(Context context, Integer port) {
        IEntity_ pp = Preferences(context);
        pp.Pumpe_IP_Port().put(port);
    }
}
