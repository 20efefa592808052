/*
 * Collects one enum entry for the parameter being parsed. start reads the numeric «num» attribute
 * into a temporary id, and end stores the element's text under that id in the owning
 * ParseParameterTag's enumsMap. start must run before end for the same element, because end uses
 * the id it set.
 */
package ch.meltavel.remote.pumpen;

import android.sax.TextElementListener;

import com.solvirio.sax.ElementListener;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listener for generating enum attribute table of a parameter.
 */
public class ParseEnumTag implements TextElementListener {

    private final ParseParameterTag owner;


    private static final String TAG = ParseEnumTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    private String enumTemp;

    private Integer enumIdTemp;


    ParseEnumTag(final ParseParameterTag owner) {
        this.owner = owner;
    }


    @Override
    public void start(Attributes attributes) {

        // Check values
        try {
            this.enumIdTemp = ElementListener.getInteger(attributes, "num");

            if (this.enumIdTemp == null) {

                logger.log(Level.SEVERE, "XML Tag «enum» could not be parsed. " +
                        "The mandatory «num» field is not set.");

            }
        } catch (IllegalArgumentException e) {

            logger.log(Level.SEVERE, "XML Tag «enum», id «" + this.owner.id + "» could not be parsed. " +
                    "An enum attribute was faulty.", e);

            // Reset here so that a faulty «num» does not reuse the id left over from the previous
            // enum.
            this.enumIdTemp = null;
        }

    }


    @Override
    public void end(String body) {
        // The map is created on a parameter's first enum; ParseParameterTag clears enumsMap after
        // each parameter, so every parameter gets its own map.
        this.enumTemp = body;

        // Add the enum to the map.
        if (this.owner.enumsMap == null)
            this.owner.enumsMap = new HashMap<Integer, String>();

        // If «num» repeats, the later text replaces the earlier one, because HashMap.put keeps the
        // last value.
        this.owner.enumsMap.put(this.enumIdTemp, this.enumTemp);


    }


    @Override
    public String toString() {
        return "ParseEnumTag{" +
                "\nsuper=" + super.toString() +
                ",\nenumTemp='" + enumTemp + '\'' +
                ",\nenumIdTemp=" + enumIdTemp +
                '}';
    }
}
