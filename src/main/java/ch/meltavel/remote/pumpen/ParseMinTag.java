/*
 * Parses a «min» element's text as a decimal int into the owning parameter's minValue, which is
 * passed to the parameter entity.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener in order to read the pumps parameter min values.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseMinTag implements EndTextElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseMinTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseMinTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void end(String body) {

        try {

            // On failure, for example with empty or non-numeric text, minValue keeps its prior
            // value, normally null after the owner's reset.
            this.owner.minValue = Integer.parseInt(body);

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «min» could not be parsed. " +
                    "A numeric attribute was faulty.", e);
        }
    }

}
