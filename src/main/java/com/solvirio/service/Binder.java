/*
 * Binder returned to clients of an Actor. getService hands back the actor passed to the
 * constructor, so the client calls the actor directly.
 */
package com.solvirio.service;

import android.annotation.TargetApi;

@TargetApi(8)
public class Binder extends android.os.Binder implements IBinder {

	private final Actor owner;

	public Binder(final Actor service) {
		owner = service;
	}

	@Override
	public Actor getService() {
		return owner;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("Binder{\n");
		builder.append("super=");
		builder.append(super.toString());
		builder.append("}");
		return builder.toString();
	}
}
