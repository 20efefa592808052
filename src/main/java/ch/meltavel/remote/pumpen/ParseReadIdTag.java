/*
 * Parses an «id» element's text as a short into the owning parameter's readId, one of the values
 * its entity is built from.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener in order to read the pumps parameter id.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseReadIdTag implements EndTextElementListener {


    private final ParseParameterTag owner;

    private static final String TAG = ParseReadIdTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseReadIdTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void end(String body) {

        try {

            // Short.parseShort accepts only -32768 to 32767, so "40000" throws and is logged.
            // readId then keeps its prior value, normally null after the owner's reset.
            this.owner.readId = Short.parseShort(body);

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «id» could not be parsed. " +
                    "A numeric attribute was faulty.", e);
        }
    }

}
