package ch.meltavel.remote.pumpen;

import android.sax.StartElementListener;

import com.solvirio.sax.ElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener in order to create the pumps array.
 * <p/>
 * The number of pumpen selectable in the app is known.
 * I.e. how long the array «Pumpen» should be.
 */
public class ParsePumpenTag implements StartElementListener {


    private final Parser owner;


    private static final String TAG = ParsePumpenTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);



    /**
     * Standard Constructor
     *
     * @param owner The reference to the enclosing class
     */
    ParsePumpenTag(final Parser owner) {
        this.owner = owner;
    }




    @Override
    public void start(Attributes attributes) {

        // Sizes the pump array from «count»; every pump is later stored at currentItem, which
        // starts at 0 for each parse.
        this.owner.currentItem = 0;
        try {

            // Parse «pumpen» number.
            Integer number = ElementListener.getInteger(attributes, "count");


            // Create the field (if possible)
            if (number != null) {
                // Without «count» the array is left as it was, possibly null.
                this.owner.pumpen = new Entity[number];
            }

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «pumpen» could not be parsed. " +
                    "A numeric attribute was faulty.", e);

            // On a faulty count the array is set to null, and every later pump store then fails.
            this.owner.pumpen = null;
        }

    }

}
