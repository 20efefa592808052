/*
 * Android application object that prepares the native communication module and keeps it pointed at
 * the address stored in the preferences. The constructor loads the native library and sets the SAX
 * driver property, so both are in place before any component runs. onCreate opens the shared
 * database helper once, registers a preference listener through getSettings, then calls reset
 * followed by restart, which pushes the configured address and port into C. Any later preference
 * change repeats reset then restart, and onTerminate closes the database and unregisters the
 * listener.
 */
package ch.meltavel.remote;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.meltavel.remote.ui.preferences.Activity;
import ch.meltavel.remote.ui.wifi.Animation_;
import ch.meltavel.remote.ui.wifi.IAnimation;

import com.solvirio.Log;
import com.solvirio.database.Helper;

import java.util.concurrent.atomic.AtomicBoolean;

public class Application extends android.app.Application implements IApplication, IResetable {
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys / constants
	private static final String TAG =                           Log.getLogTag(Application.class);
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	// private methods
	/**
	 * Initialisiere das Database Objekt
	 * @param application
	 */
	private static synchronized void createDatabase(Application application)   {
        // Static and synchronized, so concurrent calls create at most one helper, and an already
        // installed shared instance is kept.
        if(!Helper.hasInstance()) {
			Log.i(TAG, "LOG00090: Open database         : " + ch.meltavel.remote.db.Helper.DATABASE_NAME);
        	Helper.setInstance(new ch.meltavel.remote.db.Helper(application));
        }
	}

    /**
     * Standard konstruktor
     */
    public Application() {
    	super();
		Log.i(TAG, "LOG00070: Load Native Library   : " + C.Library_Name);
		// Must run before any native method of C is called, which onCreate does through reset; a
		// missing library fails construction of the application.
		System.loadLibrary(C.Library_Name);
		Log.i(TAG, "LOG00080: Set SAX parser        : " + "org.xmlpull.v1.sax2.Driver");
		System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
		Log.i(TAG, "LOG00710: Set first start flag  : " + true);
		firstStart = new AtomicBoolean(true);
	}

    protected String Dimens;

    protected String Lang;

    /**
     * Event listener fuer aenderungen im Preferences
     */
    private class OnSharedPreferenceChangeListener implements android.content.SharedPreferences.OnSharedPreferenceChangeListener {

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			// Any changed key, not only the address keys, resets the native module and then
			// reapplies the address read from the preferences.
			reset();
			restart();
		}
		
	}
	/**
	 * Held in a field because SharedPreferences keeps only a weak reference to registered
	 * listeners.
	 */
	private OnSharedPreferenceChangeListener changeListener;
	private SharedPreferences settings;
	private final AtomicBoolean firstStart;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// (non-Javadoc)
	@Override
	public IAnimation getAnimation() {
		return Animation_.getInstance_(this);
	}

	public synchronized SharedPreferences getSettings() {
		if (changeListener == null) {
			changeListener = new OnSharedPreferenceChangeListener();
		}
		// Registration happens only when settings is first fetched, so repeated calls never add
		// the listener twice.
		if (settings == null) {
			settings = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
			settings.registerOnSharedPreferenceChangeListener(changeListener);
		}
		return settings;
	}

	/**
	 * @return the firstStart
	 */
	public boolean isFirstStart() {
		// getAndSet returns true on the first call only and false on every later call, also when
		// threads race.
		return firstStart.getAndSet(false);
	}

	/* (non-Javadoc)
	 * @see android.app.Application#onCreate ()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		Log.i(TAG, "LOG00050: Active Dimenstion XML : " + Dimens);
		Log.i(TAG, "LOG00060: Active Language XML   : " + Lang);
		
		// Initialisiere Android Persistance
		createDatabase(this);
		
		// Starte die standard Verarbeitungen
		if(settings == null && changeListener == null) {
			Log.i(TAG, "LOG00100: Start listening to property changes");
			getSettings();
		}
		// reset runs first so that restart sets the address after the native state has been reset.
		reset();
		restart();
	}

	/* (non-Javadoc)
	 * @see android.app.Application#onTerminate ()
	 */
	@Override
	public synchronized void onTerminate() {
		super.onTerminate();
		
		Helper.getInstance().close();
		
		// Beende die standard Verarbeitungen
		if(settings != null && changeListener != null ){
			settings.unregisterOnSharedPreferenceChangeListener(changeListener);
		}
		settings = null;
		changeListener = null;
	}

	/* (non-Javadoc)
	 * @see ch.meltavel.remote.IResetable#reset ()
	 */
	@Override
	public void reset() {
		Log.i(TAG, "LOG00610: Reset communication module");
	 	C.reset();
	}

	/* (non-Javadoc)
	 * @see ch.meltavel.remote.IResetable#restart ()
	 */
	@Override
	public void restart() {
		// The port is unboxed to int for setAddress, so a null port throws NullPointerException.
		String adr = Activity.getPumpeIPAddress(this);
		Integer port = Activity.getPumpeIPPort(this);
		Log.i(TAG, "LOG00120: Setzte Pumpen Addresse : %1$s:%2$s", adr, port);
	 	C.setAddress(adr, port);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// (non-Javadoc)
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Application");
		sb.append("{\nsuper=");
		sb.append(super.toString());
		sb.append(",\nchangeListener=");
		sb.append(changeListener);
		sb.append(",\nDimens='");
		sb.append(Dimens);
		sb.append("',\nLang='");
		sb.append(Lang);
		sb.append("',\nsettings=");
		sb.append(settings);
		sb.append(",\nfirstStart=");
		sb.append(firstStart);
		sb.append("}");
		return sb.toString();
	}


}
