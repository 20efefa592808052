/*
 * Abstract Actor subclass that adds nothing beyond a log tag.
 */
package com.solvirio.service;

import android.annotation.TargetApi;

@TargetApi(8)
public abstract class ImageLoader extends Actor {

	@SuppressWarnings("unused")
	private static final String TAG = ImageLoader.class.getName();

}
