/*
 * Preference fragment that builds its settings screen from the preferences XML resource on
 * creation, with deprecation warnings suppressed and targeted at API level ICE_CREAM_SANDWICH_MR1.
 */
package ch.meltavel.remote.ui.preferences;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import ch.meltavel.remote.R;

@SuppressWarnings("deprecation")
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
public final class Fragment extends PreferenceFragment {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

}
