/*
 * Checked exception that carries a failure met while parsing, either bare or with a message and
 * cause.
 */
package com.solvirio.sax;

import android.annotation.TargetApi;

import java.util.logging.Logger;

/**
 * Used to wrap errors that could occur during parsing.
 *
 */
@TargetApi(8)
public class ParseError extends Exception {

	private static final long serialVersionUID = 1L;

	private static final String TAG = ParseError.class.getName();

	static final Logger logger = Logger.getLogger(TAG);

	public ParseError() {
		super();
	}

	public ParseError(final String message, final Throwable cause) {
		super(message, cause);
	}
}
