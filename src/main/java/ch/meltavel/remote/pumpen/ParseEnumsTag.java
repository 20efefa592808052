/*
 * Reads the «id» attribute of an «enums» element straight into the owning ParseParameterTag's
 * enumsId, which that parameter's entity later receives. A missing or faulty id is only logged, so
 * parsing of the surrounding parameter goes on.
 */
package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import com.solvirio.sax.ElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to read the enums id of a parameter.
 * <p/>
 */
public class ParseEnumsTag implements StartElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseEnumsTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseEnumsTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Check values
        try {
            this.owner.enumsId = ElementListener.getInteger(attributes, "id");

            if (this.owner.enumsId == null) {

                logger.log(Level.SEVERE, "XML Tag «enums» could not be parsed. " +
                        "The mandatory «id» field is not set.");

            }
        } catch (IllegalArgumentException e) {

            // After this failure, enumsId keeps whatever it held before, normally null, since the
            // owner clears its fields after each parameter.
            logger.log(Level.SEVERE, "XML Tag «enums», id «" + this.owner.id + "» could not be parsed. " +
                    "An enum attribute was faulty.", e);

        }

    }

}
