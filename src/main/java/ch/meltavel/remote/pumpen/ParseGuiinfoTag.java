package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to read the pumps parameter display type.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseGuiinfoTag implements StartElementListener {


    /**
     * Enclosing parser class
     */
    private final ParseParameterTag owner;


    private static final String TAG = ParseGuiinfoTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    /**
     * Standard Constructor
     *
     * @param owner Reference to the enclosing class.
     */
    ParseGuiinfoTag(final ParseParameterTag owner) {

        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Failures are only logged; displayType then stays null, or keeps its value if the
        // exception came before the assignment, and the parameter is still built.
        try {

            // Get the display type.
            this.owner.displayType = Parser.getDisplayType(attributes, "type");


            // Check if this field could be parsed.
            if (this.owner.displayType == null) {

                logger.log(Level.SEVERE, "XML Tag «guiinfo» could not be parsed. " +
                        "The mandatory «type» field is not set.");

            }
        } catch (IllegalArgumentException e) {

            logger.log(Level.SEVERE, "XML Tag «guiinfo», id «" + this.owner.id + "» could not be parsed. " +
                    "An enum attribute was faulty.", e);

        }

    }

}
