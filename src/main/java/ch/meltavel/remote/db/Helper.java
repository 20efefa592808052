/*
 * App-specific SQLite helper that names the database file and schema version for the shared base
 * helper, with no data mappers registered. Application installs one instance as the shared helper,
 * and Service later fetches it through getInstance.
 */
package ch.meltavel.remote.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solvirio.Log;
import com.solvirio.database.IDataMapper;

import java.util.logging.Logger;

public class Helper extends com.solvirio.database.Helper {
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys / constants
	private static final String TAG =                           Log.getLogTag(Helper.class);

	/**
	 * Database definitions
	 */
	static final Logger logger = Logger.getLogger(TAG);
	/**
	 * Public so Application can log the file name when it opens the database.
	 */
	public static String DATABASE_NAME =                        "remote.db";
	private static int DATABASE_VERSION =                       1;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// bean properties 
	@Override
	protected final String Database_Name() {
		return DATABASE_NAME;
	}

	@Override
	protected int Database_Version() {
		return DATABASE_VERSION;
	}

	@Override
	protected boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return false;
	}
	
	/**
	 * Konstruktor
	 *
	 * @param context Android Applications context
	 */
	public Helper(Context context) {
		// The empty array means no IDataMapper is handed to the base helper.
		super(context, new IDataMapper[] {
		});
	}
}
