/*
 * At the start of each <types> element, creates the current pump's types array with the size given
 * by the count attribute and resets the index that ParseTypeTag advances. Without a count, or with
 * one that fails to parse, the array is null, so each following <type> is logged and dropped.
 */
package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import com.solvirio.sax.ElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * <code>types, Pumpen.Pumpe.Types</code> enthält die types
 */
public class ParseTypesTag implements StartElementListener {

	final private static String TAG = ParseTypesTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);
	
	final private ParsePumpeTag owner;

	ParseTypesTag(ParsePumpeTag owner) {
		super();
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
			final Integer items = ElementListener.getInteger(attributes, "count");
			if (items != null) {
				this.owner.types = new int[items];
			} else {
				this.owner.types = null;
			}
			// The pump tag is shared by all pumps, so each new <types> starts filling at slot 0.
			this.owner.currentType = 0;
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «types» could not be parsed. A numeric attribute was faulty.", e);
			this.owner.types = null;
			this.owner.currentType = 0;
		}
	}
}
