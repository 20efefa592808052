/*
 * Backup agent that includes the app's default shared preferences in Android backup and restore.
 */
package ch.meltavel.remote;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import com.solvirio.Log;

public class Backup extends BackupAgentHelper {
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys / constants
	private static final String TAG =                           Log.getLogTag(Backup.class);
	private static final String PREFS_BACKUP_KEY =              "meltavel-remote-preferences";

	////////////////////////////////////////////////////////////////////////////////////////////////
	// (non-Javadoc)
	@Override
	public void onCreate() {
		// The file name matches the one PreferenceManager.getDefaultSharedPreferences uses, which
		// is where Application reads its settings; the key names this data set in the backup.
		SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this,
				this.getPackageName() + "_preferences");
		addHelper(PREFS_BACKUP_KEY, helper);
	}
}
