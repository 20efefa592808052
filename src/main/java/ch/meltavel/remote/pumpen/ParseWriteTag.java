/*
 * Reads the type attribute of a parameter's <write> element into that parameter's writeType. A
 * missing or empty attribute yields null and is logged as mandatory. A value that WriteType.value
 * rejects with IllegalArgumentException is logged together with the parameter id.
 */
package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * <code>write (start), Pumpen.Pumpe.Parameters.Parameter.Write</code>
 * Schreibbar
 */
public class ParseWriteTag implements StartElementListener {

	final private static String TAG = ParseWriteTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseWriteTag(ParseParameterTag owner) {
		this.owner = owner;
	}

	/**
	 * Called when an element's start tag is read.
	 * 
	 * @param attributes
	 *            contains all of the element's attributes.
	 */
	@Override
	public void start(Attributes attributes) {
		try {
			this.owner.writeType = Parser.getWriteType(attributes, "type");
			// getWriteType returns null for an absent or empty attribute, and parsing still
			// continues.
			if (this.owner.writeType == null) {
				logger.log(Level.SEVERE, "XML Tag «write» could not be parsed. The mandatory «type» field is not set.");
			}
		} catch (IllegalArgumentException e) {
			logger.log(Level.SEVERE, "XML Tag «write», id «" + owner.id
					+ "» could not be parsed. An enum attribute was faulty.", e);
		}
	}
}
