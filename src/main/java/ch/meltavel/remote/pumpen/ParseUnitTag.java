package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>unit (end), Pumpen.Pumpe.Parameters.Parameter.Guiinfo.Unit</code>
 * Angezeigte Einheit
 */
public class ParseUnitTag implements EndTextElementListener {

	final private static String TAG = ParseUnitTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseUnitTag(ParseParameterTag owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Called when an element's end tag is reached.
	 * 
	 * @param displayText
	 *            is the current contents of the body buffer.
	 */
	@Override
	public void end(String displayText) {
		try {
			// The unit text is stored as is and not converted, so an empty element gives an empty
			// unit string.
			this.owner.displayText = displayText;
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «unit» could not be parsed. A numeric attribute was faulty.", e);
		}
	}
}
