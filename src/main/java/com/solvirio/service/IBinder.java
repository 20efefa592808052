/*
 * Binder type that also returns the Actor behind it.
 */
package com.solvirio.service;

public interface IBinder extends android.os.IBinder {
	Actor getService();
	
}
