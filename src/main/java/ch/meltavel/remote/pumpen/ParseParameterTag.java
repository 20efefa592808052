package ch.meltavel.remote.pumpen;

import com.solvirio.sax.ElementListener;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.xml.sax.Attributes;

/**
 * Listeners for parsing parameters of this parameters tag.
 */
public class ParseParameterTag extends ElementListener {


    /**
     * Enclosing parser class
     */
    private final Parser owner;


    /**
     * Enclosing parent class
     */
    private final ParsePumpeTag parent;


    /**
     * Temporary variable for the readClass (read command)
     */
    Byte readClass;

    /**
     * Temporary variable for the readId (read command)
     */
    Short readId;


    /**
     * Temporary variable for the readId count (read command)
     */
    Integer readIdCount;

    /**
     * Temporary variable for the readScaling parameter
     */
    Integer readScaling;

    /**
     * The pumps reading type.
     */
    ch.meltavel.remote.parameter.Entity.ReadType readType;


    /**
     * Temporary variable for  the logClass (Log command)
     * <p/>
     */
    Byte logClass;

    /**
     * Temporary variable for  the logId (Log command)
     * <p/>
     */
    Short logId;

    /**
     * Temporary variable for the logType (Log command)
     * <p/>
     */
    ch.meltavel.remote.parameter.Entity.ReadType logType;


    /**
     * Temporary variable for the writeValue (write command)
     * <p/>
     */
    String writeValue;


    /**
     * Temporary variable for the writeClass (write command)
     * <p/>
     */
    Byte writeClass;

    /**
     * Temporary variable for the writeId (write command)
     * <p/>
     */
    Integer writeId;

    /**
     * Temporary variable for the writeType (write command)
     * <p/>
     */
    ch.meltavel.remote.parameter.Entity.WriteType writeType;



    /**
     * A map. Containing the text representations of each enum.
     */
    HashMap<Integer, String> writeEnums;



    /**
     * The pumps display type.
     */
    public ch.meltavel.remote.parameter.Entity.DisplayType displayType;



    /**
     * The current pumps parameter id.
     */
    public Integer id;


    /**
     * The current pumps parameter groupid.
     */
    public Integer groupid;

    /**
     * The current pumps parameter name.
     */
    public String text;


    /**
     * The current pumps enums id.
     */
    public Integer enumsId;


    /**
     * List of enums.
     */
    public HashMap<Integer, String> enumsMap;


    /**
     * The current type displayed in GUI
     */
    public String displayText;


    /**
     * The current pumps parameter min value.
     */
    public Integer minValue;


    /**
     * The current pumps parameter max value.
     */
    public Integer maxValue;


    /**
     * The current pumps parameter type.
     */
    public ch.meltavel.remote.parameter.Entity.ParameterType parameterType;



    private static final String TAG = ParseParameterTag.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);


    ParseParameterTag(final Parser owner, final ParsePumpeTag parent) {
        this.owner = owner;
        this.parent = parent;

        // Starts with every field null, so a parameter built in end() only carries values its own
        // child tags supplied.
        this.clearTempFields();

    }




    /**
     * Child tag listeners fill the package fields between this start and end(); only the
     * attributes of the «parameter» tag itself are read here.
     */
    @Override
    public void start(Attributes attributes) {

        try {

            // Parse Parameter-Tag
            this.id = ElementListener.getInteger(attributes, "id");
            this.groupid = ElementListener.getInteger(attributes, "groupid");
            this.parameterType = Parser.getParameterType(attributes, "type");


            // Check if mandatory «id» value could be parsed.
            if (this.id == null) {

                logger.log(Level.SEVERE, "XML Tag «parameter» could not be parsed. " +
                        "The mandatory «id» field is not set.");

            }
        } catch (NumberFormatException e) {

            logger.log(Level.SEVERE, "XML Tag «parameters» could not be parsed. " +
                    "A numeric attribute was faulty.", e);

            // After a faulty number everything is cleared, including id, so end() skips this
            // parameter.
            this.clearTempFields();
        }

    }

    /**
     * Clear all temporary variables
     */
    private void clearTempFields() {

        this.id = null;
        this.groupid = null;
        this.parameterType = null;
        this.text = null;
        this.readClass = null;
        this.readId = null;
        this.readIdCount = null;
        this.readScaling = null;
        this.readType = null;
        this.displayText = null;
        this.displayType = null;
        this.minValue = null;
        this.maxValue = null;
        this.enumsId = null;
        this.enumsMap = null;
        this.writeType = null;
        this.writeClass = null;
        this.writeId = null;
        this.writeValue = null;
        this.writeEnums = null;
        this.logType = null;
        this.logClass = null;
        this.logId = null;
    }




    /**
     * A parameter with a null id is dropped silently; its temporary fields are cleared all the same,
     * so the next parameter carries only values its own child tags supply.
     */
    @Override
    public void end() {

        if (this.id != null) {

            try {


                // Check that parent class still exists.
                if (this.parent.parameters == null)
                    throw new IllegalArgumentException("«parameters» has no count");


                // Create the entity and add it to the parent class.
                this.parent.parameters[this.parent.currentParameter] = new ch.meltavel.remote.parameter.Entity(
                        this.id.intValue(), this.groupid,
                        this.parameterType, this.text, this.readClass, this.readId,
                        this.readIdCount, this.readScaling, this.readType, this.displayType, this.displayText,
                        this.minValue, this.maxValue, this.enumsId, this.enumsMap,
                        this.writeType, this.writeClass, this.writeId, this.writeValue, this.writeEnums,
                        this.logClass, this.logId, this.logType);

                // Advanced only after the entity is built, so a rejected entity leaves no gap in
                // the array; the pump keeps only the slots filled up to here.
                this.parent.currentParameter++;

            } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {

                logger.log(Level.SEVERE, "XML Tag «parameters» could not be parsed, " +
                        "id «" + this.id + "» . Entity could not be created.", e);

            }
        }

        // Clear all temporary variables
        this.clearTempFields();
    }


    @Override
    public String toString() {
        return "ParseParameterTag{" +
                "\nsuper=" + super.toString() +
                ",\ndisplayText='" + displayText + '\'' +
                ",\ndisplayType=" + displayType +
                ",\nenumsId=" + enumsId +
                ",\nenumsMap=" + enumsMap +
                ",\ngroupid=" + groupid +
                ",\nid=" + id +
                ",\nlogClass=" + logClass +
                ",\nlogId=" + logId +
                ",\nlogType=" + logType +
                ",\nmaxValue=" + maxValue +
                ",\nminValue=" + minValue +
                ",\nparameterType=" + parameterType +
                ",\nparent=" + parent +
                ",\nreadClass=" + readClass +
                ",\nreadId=" + readId +
                ",\nreadIdCount=" + readIdCount +
                ",\nreadScaling=" + readScaling +
                ",\nreadType=" + readType +
                ",\ntext='" + text + '\'' +
                ",\nwriteClass=" + writeClass +
                ",\nwriteEnums=" + writeEnums +
                ",\nwriteId=" + writeId +
                ",\nwriteType=" + writeType +
                ",\nwriteValue='" + writeValue + '\'' +
                '}';
    }
}
