package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Logger;

/**
 * <code>text (end), Pumpen.Pumpe.Parameters.Parameter.Text</code>
 * Ersetztext in Anzeige falls benötigt
 */
public class ParseTextTag implements EndTextElementListener {

	final private static String TAG = ParseTextTag.class.getName();
	final private static Logger logger = Logger.getLogger(TAG);

	final private ParseParameterTag owner;

	ParseTextTag(ParseParameterTag owner) {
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
		// The whole body text replaces any earlier value, so with a repeated text element only the
		// last one is kept on the parameter.
		this.owner.text = text;
	}
}
