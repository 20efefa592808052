package com.solvirio;

import android.util.Log;

/**
 * Assertions of internal state; each failed check is logged and raised as
 * {@link IllegalStateException}.
 */
public final class Assumed
{
	private static final String TAG = Assumed.class.getName();
	/**
	 * Raises a {@link IllegalStateException} if the given value does not equal
	 * to the expected one. This method logs into the error stream before
	 * raising the exception.
	 *
	 * @param current
	 *            Currently assumed value
	 * @param expected
	 *            Expected equality
	 *
	 * @throws IllegalStateException
	 *             If {@code current} does not equal {@code expected}
	 */
	public static void equal(final long current, final long expected) {
		equal(current, expected, "value");
	}


	/**
	 * Raises a {@link IllegalStateException} if the given value does not equal
	 * to the expected one. This method logs into the error stream before
	 * raising the exception.
	 *
	 * @param current
	 *            Currently assumed value
	 * @param expected
	 *            Expected equality
	 * @param valueName
	 *            Description of the value, used in the exception
	 *
	 * @throws IllegalStateException
	 *             If {@code current} does not equal {@code expected}
	 */
	public static void equal(final long current, final long expected,
			final String valueName)
	{
		// The values are compared as long, so int arguments are widened before the test.
		if (current != expected) {
			final IllegalStateException error = new IllegalStateException(
					valueName + ' ' + current + " and " + expected
							+ " are not the equal");
			// The error is logged before it is thrown, so the failure shows up in the log even if
			// a caller catches it.
			Log.e(TAG, "LOG00410:", error);
			throw error;
		}
	}

	/**
	 * Raises a {@link IllegalStateException} if the given value is
	 * {@code null}.
	 *
	 * @param value
	 *            Value to be tested for being <em>null</em>
	 *
	 * @throws IllegalStateException
	 *             If {@code value} is {@code null}
	 */
	public static void notNull(final Object value) {
		notNull(value, "value");
	}


	/**
	 * Raises a {@link IllegalStateException} if the given value is
	 * {@code null}.
	 *
	 * @param value
	 *            Value to be tested for being <em>null</em>
	 * @param valueName
	 *            Description of the value, used in the exception
	 *
	 * @throws IllegalStateException
	 *             If {@code value} is {@code null}
	 */
	public static void notNull(final Object value, final String valueName) {
		if (value == null) {
			final IllegalStateException error = new IllegalStateException(
					valueName + " should not be null");
			Log.e(TAG, "LOG00460:", error);
			throw error;
		}
	}

	/**
	 * Raises a {@link IllegalStateException} if the length of the given array
	 * is not within the given range. This method logs into the error stream
	 * before raising the exception.
	 *
	 * @param array
	 *            The array value to be tested
	 * @param min
	 *            Lowest expected length
	 * @param max
	 *            Highest expected length
	 * @param arrayName
	 *            Description of the array, used in the exception
	 *
	 * @throws IllegalStateException
	 *             If the length of {@code array} is greater than {@code max}
	 *             or lower than {@code min}
	 */
	public static void range(final Object[] array, final int min,
			final int max, final String arrayName)
	{
		// Both bounds are inclusive: min 2 and max 4 accept lengths 2, 3 and 4. A null array fails
		// here with NullPointerException rather than IllegalStateException.
		if (min > array.length || array.length > max) {
			final IllegalStateException error = new IllegalStateException(
					"length of " + arrayName + ' '
							+ '\u201c' + java.util.Arrays.toString(array) + '\u201d'
							+ " is not in range " + min + ' ' + '\u2026' + ' ' + max);
			Log.e(TAG, "LOG00145:", error);
			throw error;
		}
	}


	/**
	 * The constructor is private, so no instance can be made from outside. The assert only fires
	 * if it is run from inside the class with assertions enabled.
	 */
	private Assumed() {
		assert false : "Should never be called";
	}
}
