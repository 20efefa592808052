/*
 * Returns a reversed copy of an object array while keeping its runtime element type; null input
 * gives null and an empty array is returned as the same instance.
 */
package com.solvirio;

import android.annotation.TargetApi;

import java.lang.reflect.Array;

/**
 * Array utilities.
 */
@TargetApi(8)
public final class Arrays
{
	@SuppressWarnings("unchecked")
	public static <T> T[] reverse(final T[] input) {
		T[] retval = null;

		if (input == null) {
			retval = null;
		} else if (input.length == 0) {
			retval = input;
		} else {
			// Building the array from the component type keeps a String[] a String[] at runtime,
			// so the unchecked cast holds.
			retval = (T[]) Array.newInstance(input.getClass().getComponentType(), input.length);

			for (int i = 0; i < input.length; ++i) {
				assert retval != null : "We just initialized retval";

				// For length 3, slot 0 takes element 2, slot 1 takes 1, slot 2 takes 0.
				retval[i] = input[input.length - 1 - i];
			}
		}

		return retval;
	}

	private Arrays() { }
}
