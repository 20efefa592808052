package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <code>id (end), Pumpen.Pumpe.Parameters.Parameter.Write.Id</code>
 * Id zum Schreiben
 */
public class ParseWriteIdTag implements EndTextElementListener {

	final private static String TAG = ParseWriteIdTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseWriteIdTag(ParseParameterTag owner) {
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
			// Text that does not parse as an int is logged, and the write id keeps its previous
			// value.
			this.owner.writeId = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			logger.log(Level.SEVERE, "XML Tag «id» could not be parsed. A numeric attribute was faulty.", e);
		}
	}
}
