/*
 * Parses an «idcount» element's text as a decimal int into the owning parameter's readIdCount, one
 * of the values its entity is built from.
 */
package ch.meltavel.remote.pumpen;

import android.sax.EndTextElementListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Listener in order to read the pumps parameter id count.
 * <p/>
 * Adds the store data temporarily.
 */
public class ParseIdCountTag  implements EndTextElementListener {


    private final ParseParameterTag owner;


    private static final String TAG = ParseIdCountTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseIdCountTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void end(String body) {

        try {

            // Integer.parseInt does not trim, so text such as " 4" throws. readIdCount then keeps
            // its prior value, which is null unless it was set earlier for this parameter.
            this.owner.readIdCount = Integer.parseInt(body);

        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «idcount» could not be parsed. " +
                    "A numeric attribute was faulty.", e);
        }
    }

}
