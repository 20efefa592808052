package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import com.solvirio.sax.ElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to create the parameters array.
 * <p/>
 * The number of parameters offered by the pump is known.
 * I.e. how long the array «parameters» should be.
 */
public class ParseParametersTag implements StartElementListener {

    /**
     * Enclosing parser class
     */
    private final ParsePumpeTag owner;


    private static final String TAG = ParseParametersTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    /**
     * Standard Constructor
     *
     * @param owner The reference to the enclosing class
     */
    ParseParametersTag(final ParsePumpeTag owner) {

        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Called once per pump; the array length is fixed from «count» here, and every parameter
        // is later written at currentParameter.
        try {

            // Parse «parameters» number.
            Integer number = ElementListener.getInteger(attributes, "count");

            // Create the parameter field (if possible)
            if (number != null) {

                // A count of 0 yields an empty array, so the first parameter would overflow it; a
                // negative count throws NegativeArraySizeException, which the catch below does not
                // handle.
                this.owner.parameters = new ch.meltavel.remote.parameter.Entity[number];

            } else {

                this.owner.parameters = null;
            }

            // Reset index of parameters
            this.owner.currentParameter = 0;

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «parameters» could not be parsed. " +
                    "A numeric attribute was faulty.", e);

            this.owner.parameters = null;
            this.owner.currentParameter = 0;

        }

    }

}
