/*
 * Parses a «max» element's text as a decimal int into the owning parameter's maxValue, which is
 * passed to the parameter entity.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener in order to read the pumps parameter max values.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseMaxTag implements EndTextElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseMaxTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseMaxTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void end(String body) {

        try {

            // On failure, for example with empty or non-numeric text, maxValue keeps its prior
            // value, normally null after the owner's reset.
            this.owner.maxValue = Integer.parseInt(body);

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «max» could not be parsed. " +
                    "A numeric attribute was faulty.", e);
        }
    }

}
