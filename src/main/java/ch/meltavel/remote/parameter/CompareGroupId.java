/*
 * Comparator that orders Entity objects by groupid alone, ignoring type and id.
 */
package ch.meltavel.remote.parameter;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorts entities by their group id.
 */
public class CompareGroupId implements Serializable, Comparator<Entity> {
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys
	private static final long serialVersionUID =                1L;

	////////////////////////////////////////////////////////////////////////////////////////////////
	// (non-Javadoc)
	@Override
	public int compare(Entity left, Entity right) {
		// Groups 3 and 5 give -2, so group 3 comes first; equal groups give 0.
		return left.groupid - right.groupid;
	}
}
