package ch.meltavel.remote;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * The host's Wi-Fi (robolectric.properties): the phone is on the pump's network from the start, and
 * its gateway, which the automatic pump address takes, is this machine. Robolectric's own Wi-Fi
 * has no DHCP information, where a phone always has some.
 */
@Implements(WifiManager.class)
public class PumpWifi extends ShadowWifiManager {

    @Implementation
    @Override
    protected DhcpInfo getDhcpInfo() {
        // DhcpInfo that Robolectric already holds is kept; only a missing one is replaced.
        DhcpInfo info = super.getDhcpInfo();
        if (info == null) {
            info = new DhcpInfo();
            info.gateway = 0x0100007F; // 127.0.0.1
        }
        return info;
    }
}
