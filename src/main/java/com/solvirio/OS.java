package com.solvirio;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * OS utilities
 */
@TargetApi(4)
public final class OS
{
	/**
	 * Number of values representable by 4 bits, used for single hex digits.
	 */
	public static final int			Bits_4	= 1 << 4;

	/**
	 * SDK level of Android 3.0 (Honeycomb).
	 */
	public static final int			SDK_11	= 11;

	/**
	 * This is assigned in the static block so that the block below can set every constant in one
	 * place.
	 */
	private static final String		TAG;

	/** Flag indicating if this is android or not. */
	public static final boolean		isAndroid;

	/**
	 * Newline terminator in this apparatus.
	 */
	public static final String		newLine;

	/**
	 * The backup class is looked up by reflection so that this compiles against API 4. A failure
	 * is logged and ignored.
	 */
	public static void backupManagerDataChanged(final Object backupManager) {
		// call backup manager if possible
		if (isAndroid22() && backupManager != null) {
			try {
				final Class<?> cls = Class.forName("android.app.backup.BackupManager");
				final Method m = cls.getMethod("dataChanged");

				m.invoke(backupManager);
			} catch (final Exception e) {
				Log.e(TAG, " > could not report data change", e);
			}
		}
	}


	/**
	 * This returns null below API 8 or when the backup manager cannot be created, and
	 * backupManagerDataChanged accepts that null.
	 */
	public static Object createBackupManager(final Context context) {
		Object backupManager = null;

		if (isAndroid22()) {
			try {
				final Class<?> cls = Class.forName("android.app.backup.BackupManager");
				final Constructor<?> c = cls.getConstructor(Context.class);

				backupManager = c.newInstance(context);
			} catch (final Exception e) {
				Log.e(TAG, " > Could not find backup manager", e);
			}
		}

		return backupManager;
	}


	/**
	 * Returns the current cache directory. It uses either {@code context.getCacheDir()} or
	 * {@code context.getExternalCacheDir}.
	 *
	 * @param context
	 *            The current context
	 * @return A valid cache directory, created if necessary
	 */
	public static File getCacheDirectory(final Context context) {
		File retVal = null;
		boolean sdCardAvailable = false;
		final String state = Environment.getExternalStorageState();

		// External storage is used only on API 8 or later and only when it is mounted for read and
		// write.
		if (isAndroid22() && state.equals(Environment.MEDIA_MOUNTED)) {
			sdCardAvailable = true;
		}

		if (sdCardAvailable) {
			try {
				final Class<?> contextClass = Class.forName("android.content.Context");
				final Method getExternalCacheDirectory = contextClass
						.getMethod("getExternalCacheDir");
				// getExternalCacheDir may return null, for example when storage is removed, and
				// this falls back to the internal cache.
				retVal = (File) getExternalCacheDirectory.invoke(context);
			} catch (final Throwable t) {
				// just in case if an exception or error occurs.
				Log.e(TAG, t.toString());
			}
		}

		if (retVal == null) {
			// fall back to internal.
			retVal = context.getCacheDir();
		}

		// The result of mkdirs is ignored, so the directory may still be missing if creation
		// failed.
		retVal.mkdirs();
		return retVal;
	}


	/**
	 * Returns a valid data directory using either {@code android.content.Context#getDir} or
	 * {@code Context.getExternalFilesDir}.
	 *
	 * @param context
	 *            Context the current context
	 * @param dirName
	 *            Name of the directory to be taken; will be replaced by {@code 'files'} if
	 *            {@code null} is passed
	 * @return A valid file instance, created if necessary
	 */
	@SuppressLint("SdCardPath")
	public static File getDataDirectory(final Context context,
			final String dirName)
	{
		// The context is checked first, since both the external and the internal path need it.
		if (context == null) {
			final IllegalArgumentException error = new IllegalArgumentException("Context must not be null");
			Log.e(TAG, "Throw!", error);
			throw error;
		}
		File retVal = null;
		final String state = Environment.getExternalStorageState();
		boolean sdCardAvailable = false;

		if (isAndroid22() && state.equals(Environment.MEDIA_MOUNTED)) {
			sdCardAvailable = true;
		}

		if (sdCardAvailable) {
			try {
				final Class<?> contextClass = Class.forName("android.content.Context");
				final Method getExternalFileDirMethod = contextClass
						.getMethod("getExternalFilesDir", String.class);
				final File externalDir = (File) getExternalFileDirMethod
						.invoke(context,
								(dirName != null) ?
										dirName
										: "");

				if (externalDir != null) {
					retVal = new File(externalDir, "");
				}
			} catch (final Throwable t) {
				// just in case if an exception occurs.
				Log.e(TAG, t.toString());
			}
		}

		if (retVal == null) {
			// fall back to internal.
			retVal = context.getDir((dirName != null) ? dirName : "files",
					Context.MODE_PRIVATE);
		}

		retVal.mkdirs();
		return retVal;
	}

	private static String hexHashCode(final Object o) {
		return Integer.toHexString(o.hashCode());
	}


	private static String hexHashDigit(final Object o) {
		// The remainder is taken before the absolute value, so the result is always 0 to 15, one
		// hex digit. For example, hash -20 gives -20 % 16 = -4, then abs gives 4, which is "4".
		return Integer.toHexString(Math.abs(o.hashCode() % Bits_4));
	}


	public static boolean isAndroid22() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}


	public static boolean isAndroid23() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}


	public static boolean isAndroid3() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}


	/**
	 * Checks if the application in the SD card or not.
	 *
	 * @param context
	 *            The current context
	 * @return true for application in external SD card
	 */
	public static boolean isInstalledOnSdCard(final Context context) {
		// The fallback result is true. It is changed only by the checks in either branch.
		boolean retval = true;

		if (isAndroid22()) {
			final PackageManager pm = context.getPackageManager();

			try {
				final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				retval = (pi.applicationInfo.flags
						& ApplicationInfo.FLAG_EXTERNAL_STORAGE) == ApplicationInfo.FLAG_EXTERNAL_STORAGE;
			} catch (final PackageManager.NameNotFoundException e) {
				Log.w(TAG, "Application Package not found.", e);
				// If the package cannot be found, the app is reported as not on the SD card.
				retval = false;
			}
		} else {
			try {
				final File filesDir = context.getFilesDir();
				final String path = filesDir.getAbsolutePath();
				// Before API 8 this is guessed from the files path: paths under /data/ count as
				// internal, and paths containing /mnt/ count as external.
				retval = (!path.startsWith("/data/") && path.contains("/mnt/"));
			} catch (final Throwable t) {
				Log.w(TAG, "Application Data directory not found.", t);
				retval = false;
			}
		}

		return retval;
	}

	/**
	 * This builds language-country in lower case, for example "en-us". With an empty country it
	 * gives "en-".
	 */
	public static String languageId() {
		// get locale
		final Locale locale = Locale.getDefault();

		// get lower case
		final String language = locale.getLanguage();
		final String country = locale.getCountry();
		final String low_language = language.toLowerCase();
		final String low_country = country.toLowerCase();

		// finally build identifier
		final StringBuilder b = new StringBuilder(5); // should be at least 5 characters long
		b.append(low_language).append('-').append(low_country);
		return b.toString();
	}


	@SuppressWarnings("null")
	public static String UUID(final Context context) {
		// The first part is always 13 hex digits, one per Build field. Each later part is optional
		// and starts with '-', so the string's length and shape vary by device.
		final StringBuilder s = new StringBuilder(100);

		// Each field is reduced to one hex digit, so different devices can share this prefix.
		s.append(hexHashDigit(Build.BOARD));
		s.append(hexHashDigit(Build.BRAND));
		s.append(hexHashDigit(Build.CPU_ABI));
		s.append(hexHashDigit(Build.DEVICE));
		s.append(hexHashDigit(Build.DISPLAY));
		s.append(hexHashDigit(Build.HOST));
		s.append(hexHashDigit(Build.ID));
		s.append(hexHashDigit(Build.MANUFACTURER));
		s.append(hexHashDigit(Build.MODEL));
		s.append(hexHashDigit(Build.PRODUCT));
		s.append(hexHashDigit(Build.TAGS));
		s.append(hexHashDigit(Build.TYPE));
		s.append(hexHashDigit(Build.USER));

		final String androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (androidId != null) {
			s.append('-');
			s.append(hexHashCode(androidId));
		}

		if (isAndroid23()) {
			try {
				// SERIAL is read by reflection because it exists only from API 9 on.
				final Class<?> cls = Class.forName("android.os.Build");
				final Field f = cls.getField("SERIAL");
				final CharSequence serial = (CharSequence) f.get(null);
				if (serial != null && serial.length() > 0) {
					s.append('-');
					s.append(hexHashCode(serial));
				}
			} catch (final Throwable t) {
				Log.w(TAG, "No serial number in Build.", t);
			}
		}

		try {
			// SystemProperties is not public API, so any failure here is logged and skipped.
			final Class<?> cls = Class.forName("android.os.SystemProperties");
			final Method get = cls.getMethod("get", String.class);
			final CharSequence serial = (CharSequence) get.invoke(cls, "ro.serialno");

			if (serial != null && serial.length() > 0) {
				s.append('-');
				s.append(hexHashCode(serial));
			}
		} catch (final Throwable t) {
			Log.w(TAG, "No serial number in SystemProperties.", t);
		}

		try {
			// Reading the device ID may need a permission. A SecurityException is caught below and
			// that part is left out.
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				final String deviceId = tm.getDeviceId();
				if (deviceId != null && deviceId.length() > 0) {
					s.append('-');
					s.append(hexHashCode(deviceId));
				}
			}
		} catch (final Throwable t) {
			Log.w(TAG, "No serial number in SystemProperties.", t);
		}

		return s.toString();
	}


	// do not initialize
	private OS() { }

	static {
		// If java.runtime.name is not set, runtime is null and equalsIgnoreCase throws, which
		// stops the class from initializing.
		final String runtime = System.getProperty("java.runtime.name");
		TAG = OS.class.getName();
		isAndroid = runtime.equalsIgnoreCase("android runtime");
		newLine = System.getProperty("line.separator");
	}
}
