package com.solvirio;

import android.util.Log;

/**
 * Assertions of parameters, call in the beginning of a method to assert that
 * the given constraints met.
 */
public final class Required
{
	private static final String TAG = Required.class.getName();

	/**
	 * Raises a {@link IllegalArgumentException} if the given value is lower than 1. This method logs
	 * into the error stream before raising the exception.
	 *
	 * @param value
	 *            The value to be tested
	 * @param valueName
	 *            Description of the value, used in the exception
	 */
	public static void isPositive(final int value, final String valueName) {
		// Zero and negative values are rejected, so 1 is the smallest value accepted.
		if (value < 1) {
			final IllegalArgumentException error = new IllegalArgumentException(
					valueName + ' ' + value
							+ " is not greater or equal one.");
			// The same log code is used by the int range check, so this tag alone does not tell
			// the two failures apart.
			Log.e(TAG, "LOG00141:", error);
			throw error;
		}
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * {@code false}. This method logs into the error stream before raising the
	 * exception.
	 *
	 * @param value
	 *            Boolean value to test for <em>true</em>
	 */
	public static void isTrue(final boolean value) {
		isTrue(value, "value");
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * {@code false}. This method logs into the error stream before raising the
	 * exception.
	 *
	 * @param value
	 *            Boolean value to test for <em>true</em>
	 * @param valueName
	 *            Description of the value, used in the exception
	 */
	public static void isTrue(final boolean value, final String valueName) {
		// The exception names the value but not the reason, so callers should pass a descriptive
		// name.
		if (!value) {
			final IllegalArgumentException error = new IllegalArgumentException(
					valueName + " should be true.");
			Log.e(TAG, "LOG00148:", error);
			throw error;
		}
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * {@code null}.
	 *
	 * @param value
	 *            Value to be tested for being <em>null</em>
	 */
	public static void notNull(final Object value) {
		notNull(value, "value");
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * {@code null}.
	 *
	 * @param value
	 *            Value to be tested for being <em>null</em>
	 * @param valueName
	 *            Description of the value, used in the exception
	 */
	public static void notNull(final Object value, final String valueName) {
		// This throws IllegalArgumentException, unlike Assumed.notNull, which throws
		// IllegalStateException for internal state.
		if (value == null) {
			final IllegalArgumentException error = new IllegalArgumentException(
					valueName + " should not be null");
			Log.e(TAG, "LOG00146:", error);
			throw error;
		}
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * either lower than {@code min} or greater than {@code max}. This method
	 * logs into the error stream before raising the exception.
	 *
	 * @param value
	 *            The value to be tested
	 * @param min
	 *            Lowest expected value
	 * @param max
	 *            Greatest expected value
	 */
	public static void range(final int value, final int min, final int max) {
		range(value, min, max, "value");
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is either
	 * lower than {@code min} or greater than {@code max}. This method logs into
	 * the error stream before raising the exception.
	 *
	 * @param value
	 *            The value to be tested
	 * @param min
	 *            Lowest expected value
	 * @param max
	 *            Greatest expected value
	 * @param valueName
	 *            Description of the value, used in the exception
	 */
	public static void range(final int value, final int min, final int max, final String valueName)
	{
		// Both bounds are inclusive: range(5, 1, 5) passes and range(0, 1, 5) fails. If min is
		// greater than max, every value fails.
		if (min > value || value > max) {
			final IllegalArgumentException error = new IllegalArgumentException(
					valueName + ' ' + value + " is not in range "
							+ min + ' ' + '\u2026' + ' ' + max);
			Log.e(TAG, "LOG00141:", error);
			throw error;
		}
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the length of the given array
	 * is not within the given range. This method logs into the error stream
	 * before raising the exception.
	 *
	 * @param array
	 *            The array value to be tested
	 * @param min
	 *            Lowest expected length
	 * @param max
	 *            Highest expected length
	 */
	public static void range(final Object[] array, final int min, final int max)
	{
		// This delegates with the generic name "value".
		range(array, min, max, "value");
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the length of the given array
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
	 */
	public static void range(final Object[] array, final int min,
			final int max, final String arrayName)
	{
		// Length bounds are inclusive. A null array throws NullPointerException here rather than
		// IllegalArgumentException.
		if (min > array.length || array.length > max) {
			final IllegalArgumentException error = new IllegalArgumentException(
					"length of " + arrayName + ' '
							+ '\u201c' + java.util.Arrays.toString(array) + '\u201d'
							+ " is not in range " + min + ' ' + '\u2026' + ' ' + max);
			Log.e(TAG, "LOG00145:", error);
			throw error;
		}
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is
	 * either lower than {@code min} or greater than {@code max}. This method
	 * logs into the error stream before raising the exception.
	 *
	 * @param value
	 *            The value to be tested
	 * @param min
	 *            Lowest expected value
	 * @param max
	 *            Greatest expected value
	 */
	public static void range(final short value, final short min, final short max)
	{
		// The short arguments pick the short overload, which logs with a different code than the
		// int version.
		range(value, min, max, "value");
	}


	/**
	 * Raises a {@link IllegalArgumentException} if the given value is either
	 * lower than {@code min} or greater than {@code max}. This method logs into
	 * the error stream before raising the exception.
	 *
	 * @param value
	 *            The value to be tested
	 * @param min
	 *            Lowest expected value
	 * @param max
	 *            Greatest expected value
	 * @param valueName
	 *            Description of the value, used in the exception
	 */
	public static void range(final short value, final short min, final short max,
			final String valueName)
	{
		// Both bounds are inclusive, as in the int version.
		if (min > value || value > max) {
			final IllegalArgumentException error = new IllegalArgumentException(
					valueName + ' ' + value + " is not in range "
							+ min + ' ' + '\u2026' + ' ' + max);
			Log.e(TAG, "LOG00140:", error);
			throw error;
		}
	}


	/**
	 * The constructor is private so the class cannot be instantiated from outside.
	 */
	private Required() {
		assert false : "Should never be called";
	}
}
