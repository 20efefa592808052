package ch.meltavel.remote.pumpen;

import android.sax.TextElementListener;

import com.solvirio.sax.ElementListener;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * <code>enum (text), Pumpen.Pumpe.Parameters.Parameter.Write.Enums.Enum</code> EINE Enumeration Zum Schreiben
 */
public class ParseWriteEnumTag implements TextElementListener {

	final private static String TAG = ParseWriteEnumTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;
	/**
	 * The id is read at the start tag and used at the end tag of the same enum, because the id
	 * comes from an attribute while the label comes from the body text.
	 */
	private Integer enumIdTemp;

	ParseWriteEnumTag(ParseParameterTag owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Called when an element's end tag is reached.
	 * 
	 * @param text
	 *            is the current contents of the body buffer.
	 */
	@Override
	public void end(String text) {
		// The map is created lazily, so a parameter with no write enums keeps a null map rather
		// than an empty one.
		if (this.owner.writeEnums == null) {
			this.owner.writeEnums = new HashMap<Integer, String>();
		}
		// The same id again overwrites the earlier label, and an enum without an id attribute is
		// stored under the key the id lookup returned.
		this.owner.writeEnums.put(enumIdTemp, text);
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
			// A faulty id is logged and, like a missing one, leaves no id from the previous enum.
			this.enumIdTemp = ElementListener.getInteger(attributes, "id");
		} catch (IllegalArgumentException e) {
			logger.log(Level.SEVERE, "XML Tag «enum», id «" + owner.id + "» could not be parsed. An enum attribute was faulty.",
					e);
			this.enumIdTemp = null;
		}
	}

	@Override
	public String toString() {
		return "ParseWriteEnumTag{" + "\n" + "super=" + super.toString() + ",\n" + "enumIdTemp=" + enumIdTemp + "}";
	}
}
