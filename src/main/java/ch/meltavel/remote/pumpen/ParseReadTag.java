/*
 * Reads the «type» attribute of a «read» element into the owning parameter's readType, using
 * Parser.getType, the same conversion ParseLogTag applies to logType. A missing or faulty value is
 * logged and parsing continues.
 */
package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to read the parameters read type.
 */
public class ParseReadTag implements StartElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseReadTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseReadTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Check values
        try {
            // A null result is only logged. An IllegalArgumentException from the conversion leaves
            // readType at its earlier value, normally null after the owner's reset.
            this.owner.readType = Parser.getType(attributes, "type");

            if (this.owner.readType == null) {

                logger.log(Level.SEVERE, "XML Tag «read» could not be parsed. " +
                        "The mandatory «type» field is not set.");

            }
        } catch (IllegalArgumentException e) {

            // The owner's id is named so the faulty element can be found; it is still null if the
            // parameter's own «id» was missing.
            logger.log(Level.SEVERE, "XML Tag «read», id «" + this.owner.id + "» could not be parsed. " +
                    "An enum attribute was faulty.", e);

        }

    }

}
