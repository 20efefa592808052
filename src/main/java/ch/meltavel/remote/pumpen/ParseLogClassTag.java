/*
 * Parses a «class» element's text as a byte into the owning parameter's logClass, one of the
 * values its entity is built from.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener in order to read the pumps parameter log class.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseLogClassTag implements EndTextElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseLogClassTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseLogClassTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void end(String body) {

        try {

            // Byte.parseByte accepts only -128 to 127, so text such as "200" throws and is logged.
            // logClass then keeps its prior value, normally null after the owner's reset.
            this.owner.logClass = Byte.parseByte(body);

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «class» could not be parsed. " +
                    "A numeric attribute was faulty.", e);
        }
    }

}
