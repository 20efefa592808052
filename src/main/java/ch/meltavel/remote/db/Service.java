/*
 * Background service built on Actor that holds the shared database helper while it runs. onCreate
 * picks the helper up only if Application has already installed it, onDestroy drops the reference,
 * and both onBind and onStart pass their intent to initialise, which reads the action but keeps
 * nothing.
 */
package ch.meltavel.remote.db;

import android.content.Intent;
import android.os.IBinder;

import com.solvirio.Log;
import com.solvirio.service.Actor;

public class Service extends Actor    {
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys / constants
	private static final String TAG =                           Log.getLogTag(Service.class);

	////////////////////////////////////////////////////////////////////////////////////////////////
	// private methods
	/**
	 * Initialize dieses service
	 * @param aData
	 */
	public void initialise(Intent aData)    {
        // Guards against a null intent, since both entry points pass theirs through unchecked.
        if (aData != null) {
	        @SuppressWarnings("unused")
			String dataString = aData.getAction();
        }
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// override methods
	private Helper           database;

	/* (non-Javadoc)
	 * @see android.app.Service#onBind (android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent aIntent) {
		IBinder result =         super.onBind(aIntent);
		// The binder from Actor is returned unchanged; initialise only runs alongside.
		initialise(aIntent);
		return result;
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate ()
	 */
	@Override
	public void onCreate() {
		// Without an installed helper the field stays null and toString prints null.
		if (database == null && Helper.hasInstance()) {
			// The cast holds because Application installs an instance of this package's Helper.
			database =           (Helper)Helper.getInstance();
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onDestroy ()
	 */
	@Override
	public void onDestroy() {
		if (database != null) {
			database =           null;
		}
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onStart (android.content.Intent, int)
	 */
	@Override
	public void onStart(Intent aIntent, int aStartId) {
		super.onStart(aIntent, aStartId);
		initialise(aIntent);
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// (non-Javadoc)
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Service");
		sb.append("{\nsuper=");
		sb.append(super.toString());
		sb.append(",\ndatabase=");
		sb.append(database);
		sb.append("}");
		return sb.toString();
	}
}
