package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>value (end), Pumpen.Pumpe.Parameters.Parameter.Write.Value</code>
 * Wert zum Schreiben
 */
public class ParseWriteValueTag implements EndTextElementListener {

	final private static String TAG = ParseWriteValueTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseWriteValueTag(ParseParameterTag owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Called when an element's end tag is reached.
	 * 
	 * @param writeValue
	 *            is the current contents of the body buffer.
	 */
	@Override
	public void end(String writeValue) {
		try {
			// The value is stored as raw text; converting it is left to whoever uses the
			// parameter.
			this.owner.writeValue = writeValue;
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «value» could not be parsed. A numeric attribute was faulty.", e);
		}
	}
}
