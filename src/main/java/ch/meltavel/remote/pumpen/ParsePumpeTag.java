package ch.meltavel.remote.pumpen;

import com.solvirio.sax.ElementListener;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * This class is responsible for parsing a XML «pumpe» tag.
 */
public class ParsePumpeTag extends ElementListener {

    private final Parser owner;



    private static final String TAG = ParsePumpeTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);

    /**
     * Temporary variable for collecting the pumps supported types.
     * <p/>
     */
    int[] types;


    /**
     * Temporary variable for collecting the pumps parameters.
     * <p/>
     */
    ch.meltavel.remote.parameter.Entity[] parameters;


    /**
     * Index for reading types.
     */
    int currentType;


    /**
     * Index for reading parameters.
     */
    int currentParameter;


    /**
     * Identifier for current pump. Used during the parsing process as buffer
     */
    private Long id;


    /**
     * Is this the default pump.
     */
    private Boolean defaultPumpe;



    /**
     * Default Constructor.
     *
     * @param owner The reference to the class where this object belongs to.
     */
    ParsePumpeTag(final Parser owner) {

        this.owner = owner;
    }



    /**
     * Only id and the default flag are read here; types and parameters are filled by child
     * listeners before end().
     */
    @Override
    public void start(Attributes attributes) {

        try {

            // Parse «pumpe» tag
            this.id = ElementListener.getLong(attributes, "id");
            this.defaultPumpe = ElementListener.getBoolean(attributes, "default");


            // Check if mandatory value could be parsed.
            if (this.id == null) {

                logger.log(Level.SEVERE, "XML Tag «pumpe» could not be parsed. " +
                        "The mandantory «id» field is not set.");

            }
        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «pumpen» could not be parsed. " +
                    "A numeric attribute was faulty.", e);

            // Clearing id makes end() skip this pump.
            this.id = null;
        }

    }




    /**
     * A pump without id is dropped; its types and parameters are cleared all the same, so the next
     * pump carries only what its own tags supply.
     */
    @Override
    public void end() {

        // Check that parent class still exists and has a slot left.
        if (this.id != null && (this.owner.pumpen == null || this.owner.currentItem >= this.owner.pumpen.length)) {

            logger.log(Level.SEVERE, "XML Tag «pumpen» could not be parsed, id «" + this.id + "». " +
                    "No count or too many pumps given.");

        } else if (this.id != null) {

            // Create the entity and add it to the parent class.
            this.owner.pumpen[this.owner.currentItem] = new Entity(
                    this.id,
                    this.defaultPumpe == null ? false : this.defaultPumpe,
                    this.types,
                    // only the slots that parameters were stored in, without the rejected ones
                    this.parameters != null ? Arrays.copyOf(this.parameters, this.currentParameter) : null);


            // Increase position.
            this.owner.currentItem++;
        }

        // Prepare for next tag
        this.parameters = null;
        this.types = null;

        this.defaultPumpe = null;
        this.id = null;
    }



    @Override
    public String toString() {
        return "ParsePumpeTag{" +
                "\nsuper=" + super.toString() +
                ",\ncurrentParameter=" + currentParameter +
                ",\ncurrentType=" + currentType +
                ",\nid=" + id +
                ",\nparameters=" + Arrays.toString(parameters) +
                ",\ntypes=" + Arrays.toString(types) +
                '}';
    }


}
