package com.solvirio;

import android.annotation.TargetApi;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * Logging on android.util.Log with String.format patterns. A log call never throws: a pattern
 * that does not fit its arguments is written as it is, followed by the arguments.
 */
@TargetApi(8)
public final class Log
{
	/**
	 * Longest tag that android.util.Log accepts on older platforms.
	 */
	private static final int	Tag_Length	= 23;

	/**
	 * @param clazz The class that logs.
	 * @return The simple name of the class, cut to the length android.util.Log accepts.
	 */
	public static String getLogTag(final Class<?> clazz) {
		final String name = clazz.getSimpleName();
		// A simple name of 30 characters keeps its first 23, for example.
		return name.length() > Tag_Length ? name.substring(0, Tag_Length) : name;
	}

	public static void v(final String tag, final String msg, final Object... args) {
		write(android.util.Log.VERBOSE, tag, msg, null, args);
	}

	public static void d(final String tag, final String msg, final Object... args) {
		write(android.util.Log.DEBUG, tag, msg, null, args);
	}

	public static void i(final String tag, final String msg, final Object... args) {
		write(android.util.Log.INFO, tag, msg, null, args);
	}

	public static void w(final String tag, final String msg, final Object... args) {
		write(android.util.Log.WARN, tag, msg, null, args);
	}

	/**
	 * A Throwable passed right after the message picks this overload, so its stack trace is
	 * appended instead of being used as a format argument.
	 */
	public static void w(final String tag, final String msg, final Throwable tr, final Object... args) {
		write(android.util.Log.WARN, tag, msg, tr, args);
	}

	public static void e(final String tag, final String msg, final Object... args) {
		write(android.util.Log.ERROR, tag, msg, null, args);
	}

	public static void e(final String tag, final String msg, final Throwable tr, final Object... args) {
		write(android.util.Log.ERROR, tag, msg, tr, args);
	}

	/**
	 * The message is formatted only when arguments are given, so a plain message may hold '%'.
	 */
	private static String format(final String msg, final Object[] args) {
		if (args == null || args.length == 0) {
			return msg;
		}
		try {
			return String.format(msg, args);
		} catch (final IllegalFormatException e) {
			// A pattern that does not fit, such as "%d" with a string, gives the raw message
			// followed by the arguments as [a, b].
			return msg + ' ' + Arrays.toString(args);
		}
	}

	private static void write(final int priority, final String tag, final String msg, final Throwable tr,
			final Object[] args) {
		// Also covers an argument whose toString throws while the message is formatted.
		try {
			String text = format(msg, args);
			if (tr != null) {
				// The stack trace goes into the same log entry, on the lines after the message.
				text = text + '\n' + android.util.Log.getStackTraceString(tr);
			}
			android.util.Log.println(priority, tag, text);
		} catch (final RuntimeException e) {
			// a log line must not stop the job that writes it
		}
	}

	// no instances allowed
	private Log() { }
}
