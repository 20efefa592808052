/*
 * Gives typed access to the app's default shared preferences for reaching the pump. Each method
 * returns a field bound to one key, and that field's default applies while the key is unset. So
 * automatic IP mode starts on, and the port, SSID and IP address start at the literals given
 * below.
 */
package ch.meltavel.remote.preferences;

import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class IEntity_ extends SharedPreferencesHelper {
  public IEntity_(final Context context) {
    super(PreferenceManager.getDefaultSharedPreferences(context));
  }

  public BooleanPrefField Pumpe_IP_Automatic() {
    return booleanField("Pumpe_IP_Automatic", true);
  }
  public IntPrefField Pumpe_IP_Port() {
    return intField("Pumpe_IP_Port", 27015);
  }
  public StringPrefField Pumpe_SSID() {
    return stringField("Pumpe_SSID", "Pump Remote");
  }
  public StringPrefField Pumpe_IP_Address() {
    return stringField("Pumpe_IP_Address", "172.20.50.1");
  }
}
