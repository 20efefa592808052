package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>class (end), Pumpen.Pumpe.Parameters.Parameter.Write.Class</code>
 * Klasse zum Schreiben
 */
public class ParseWriteClassTag implements EndTextElementListener {

	final private static String TAG = ParseWriteClassTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseWriteClassTag(ParseParameterTag owner) {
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
		try {
			// The value must fit a signed byte (-128 to 127); for example, 200 fails to parse, is
			// only logged, and keeps the previous write class.
			this.owner.writeClass = Byte.parseByte(text);
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «class» could not be parsed. A numeric attribute was faulty.", e);
		}
	}
}
