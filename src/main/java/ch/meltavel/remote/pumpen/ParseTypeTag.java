/*
 * Stores the number in each <type> element's text in the current pump's types array, at the next
 * free slot. ParseTypesTag must first size that array from its count attribute and reset
 * currentType to 0. A missing array, non-numeric text or more types than the count is logged as
 * SEVERE and the entry is skipped, and Parser collects such records as error messages.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>type (end), Pumpen.Pumpe.Types.Type</code> einzelner Typ
 */
public class ParseTypeTag implements EndTextElementListener {

	final private static String TAG = ParseTypeTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private Parser owner;
	final private ParsePumpeTag parent;

	ParseTypeTag(Parser owner, ParsePumpeTag parent) {
		this.owner = owner;
		this.parent = parent;
	}

	/**
	 * Called when an element's end tag is reached.
	 * 
	 * @param text
	 *            is the current contents of the body buffer.
	 */
	@Override
	public void end(String text) {
		try {
			if (parent.types == null) {
				logger.log(Level.SEVERE, "XML Tag «types» could not be parsed, no count given for «" + text + "»");
				return;
			}
			// With count="2" the array has two slots, so a third <type> fails at index 2 and
			// currentType stays at 2.
			parent.types[parent.currentType] = Integer.parseInt(text);
			parent.currentType++;
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «types» could not be parsed, d «" + text + "» not a type", e);
		} catch (ArrayIndexOutOfBoundsException e) {
			logger.log(Level.SEVERE, "XML Tag «types» could not be parsed, to many types given", e);
		}
	}

	@Override
	public String toString() {
		return "ParseTypeTag{" + "\n" + "super=" + super.toString() + ",\n" + "owner=" + owner + ",\n" + "parent=" + parent
				+ "}";
	}
}
