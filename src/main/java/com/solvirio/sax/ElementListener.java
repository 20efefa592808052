/*
 * Abstract base for android.sax element listeners, with static helpers that read one SAX attribute
 * and convert it, returning null when the attribute is missing or empty.
 */
package com.solvirio.sax;

import android.annotation.TargetApi;

import java.text.SimpleDateFormat;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

@TargetApi(8)
public abstract class ElementListener implements android.sax.ElementListener {

	private static final String TAG = ElementListener.class.getName();

	static final Logger logger = Logger.getLogger(TAG);

	private static SimpleDateFormat timestampParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static Boolean getBoolean(final Attributes attributes, final String name) {
		final String value = attributes.getValue(name);
		// Values of one or two characters are true unless the first is '0': "0" gives false, "1"
		// and "no" give true. Longer values go through Boolean.valueOf.
		return (value == null || value.length() <= 0) ? null : value.length() <= 2 ? value.charAt(0) != '0' : Boolean.valueOf(value);
	}

	public static Integer getInteger(final Attributes attributes, final String name) throws NumberFormatException {
		final String value = attributes.getValue(name);
		// Non-numeric text throws NumberFormatException.
		return (value == null || value.length() <= 0) ? null : Integer.valueOf(value);
	}

	public static Long getLong(final Attributes attributes, final String name) throws NumberFormatException {
		final String value = attributes.getValue(name);
		return (value == null || value.length() <= 0) ? null : Long.valueOf(value);
	}
}
