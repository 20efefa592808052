/*
 * Reads the «type» attribute of a «log» element into the owning parameter's logType, using
 * Parser.getType, the same conversion ParseReadTag applies to readType. A missing or faulty value
 * is logged and parsing continues.
 */
package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to read the parameters log type.
 */
public class ParseLogTag implements StartElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseLogTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseLogTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Check values
        try {
            // A null result is only logged. An IllegalArgumentException from the conversion leaves
            // logType at its earlier value, normally null after the owner's reset.
            this.owner.logType = Parser.getType(attributes, "type");

            if (this.owner.logType == null) {

                logger.log(Level.SEVERE, "XML Tag «log» could not be parsed. " +
                        "The mandatory «type» field is not set.");

            }
        } catch (IllegalArgumentException e) {

            // The owner's id is named so the faulty element can be found; it is still null if the
            // parameter's own «id» was missing.
            logger.log(Level.SEVERE, "XML Tag «log», id «" + this.owner.id + "» could not be parsed. " +
                    "An enum attribute was faulty.", e);

        }

    }

}
