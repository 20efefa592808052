/*
 * Describes one remote parameter: how it is read, how it is shown, how it can be written and which
 * reading controls its visibility. The four enums turn case-insensitive text images into byte
 * codes, and the checking constructor turns raw byte class codes into Command.APDU_TYPE values
 * after rejecting incomplete groups of arguments. compareTo sorts parameters by type code, group
 * and id, while the enumText methods turn values read through C into display texts using enumsMap.
 * Only displayType and displayText can change after construction.
 */
package ch.meltavel.remote.parameter;

import ch.meltavel.socket.C_Value;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;

import com.solvirio.Assumed;
import com.solvirio.Required;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Entity
	implements Comparable<Entity> 
{
	////////////////////////////////////////////////////////////////////////////////////////////////
	// keys/constants
	private final static String	TAG		=				            Entity.class.getName();
	/**
	 * Shared by the enum lookups and the constructor to log each IllegalArgumentException before
	 * it is thrown.
	 */
	private final static Logger	logger    =				        Logger.getLogger(TAG);

	////////////////////////////////////////////////////////////////////////////////////////////////
	// enums
	//
    /**
     *  all me parameter Type enums by the name 
     */
    public enum ParameterType {
        /** for Parameter that show basic properties*/
        Info                      ("info"     , (byte)0),
        /** for Parameter that show the current status*/
        Status                    ("status"   , (byte)1),
        /** for Parameter that show Alarms to watch*/ 
        Alarm                     ("alarm"    , (byte)2),
        /** for Parameter that allows to make configurations*/
        Konfig                    ("konfig"   , (byte)4),
        ;
        
        /**
         * Sort key read by compareTo; the codes 0, 1, 2 and 4 are not the ordinals, and Konfig
         * sorts after Alarm.
         */
        public final byte pos;
        /**
         * Matched without regard to case by value.
         */
        public final String image;
        
        ParameterType(String image, byte pos) {
			this.image = image;
			this.pos = pos;
		}

        /**
         * super.toString is Enum's and gives the constant name, so Status prints ParameterType{
         * then super=Status, then image='status', and pos=1} on separate lines.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("{\nsuper=");
            sb.append(super.toString());
            sb.append(",\nimage='");
            sb.append(this.image);
            sb.append("',\npos=");
            sb.append(this.pos);
            sb.append("}");
            return sb.toString();
        }

		/**
		 * Linear search by image, not by constant name: STATUS yields Status, while null or an
		 * unknown text matches nothing, is logged at WARNING and thrown as
		 * IllegalArgumentException.
		 */
		public static ParameterType value(String aImage) throws IllegalArgumentException {
			for(ParameterType item : values()) {
				if(item.image.equalsIgnoreCase(aImage)) {
					return item;
				}
			}
			IllegalArgumentException e = new IllegalArgumentException("No enum const " + String.valueOf(ParameterType.class)
					+ " for image " + aImage);
		    logger.log(Level.WARNING, "LOG00021:throw!", e);
		    throw e;
		}
    }

    /**
     *  all me Display Type enums by the name 
     */
    public enum DisplayType {
        /**
         * Here each pos equals the constant's ordinal, 0 to 3.
         */
        Info                      ("info"     , (byte)0),
        Range                     ("range"    , (byte)1),
        Enum                      ("enum"     , (byte)2),
        Bit                       ("bit"      , (byte)3),
        ;
        
        public final byte pos;
        public final String image;
        
        DisplayType(String image, byte pos) {
			this.image = image;
			this.pos = pos;
		}

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("{\nsuper=");
            sb.append(super.toString());
            sb.append(",\nimage='");
            sb.append(this.image);
            sb.append("',\npos=");
            sb.append(this.pos);
            sb.append("}");
            return sb.toString();
        }

		/**
		 * Same lookup rule as ParameterType.value: Range or range yields Range, and anything else
		 * is logged and thrown.
		 */
		public static DisplayType value(String aImage) throws IllegalArgumentException {
			for(DisplayType item : values()) {
				if(item.image.equalsIgnoreCase(aImage)) {
					return item;
				}
			}
			IllegalArgumentException e = new IllegalArgumentException("No enum const " + String.valueOf(DisplayType.class)
					+ " for image " + aImage);
		    logger.log(Level.WARNING, "LOG00020:throw!", e);
		    throw e;
		}
    }

    /**
     *  all me Read Type enums by the name 
     */
    public enum ReadType {
        Info                      ("info"     , (byte)0),
        Enum                      ("enum"     , (byte)1),
        Value                     ("value"    , (byte)2),
        /**
         * The image is string while the constant is Strings, so value("strings") throws.
         */
        Strings                   ("string"   , (byte)3),
        Other                     ("other"    , (byte)4),
        Bitfield                  ("bits"     , (byte)5),
        Timestamp                 ("timestamp", (byte)6),
        Standard                  ("standard" , (byte)7),
        ;
        
        public final byte pos;
        public final String image;
        
        ReadType(String image, byte pos) {
			this.image = image;
			this.pos = pos;
		}

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("{\nsuper=");
            sb.append(super.toString());
            sb.append(",\nimage='");
            sb.append(this.image);
            sb.append("',\npos=");
            sb.append(this.pos);
            sb.append("}");
            return sb.toString();
        }

		/**
		 * Lookup is by image, so Bitfield is found with bits and not with bitfield.
		 */
		public static ReadType value(String aImage) throws IllegalArgumentException {
			for(ReadType item : values()) {
				if(item.image.equalsIgnoreCase(aImage)) {
					return item;
				}
			}
			IllegalArgumentException e = new IllegalArgumentException("No enum const " + String.valueOf(ReadType.class)
					+ " for image " + aImage);
		    logger.log(Level.WARNING, "LOG00021:throw!", e);
		    throw e;
		}
    }

    /**
     *  all me Write Type enums by the name 
     */
    public enum WriteType {
        /**
         * Timestamp and Standard reuse the images and the codes 6 and 7 of the matching ReadType
         * constants; Parameter and Parameter16 take the codes 8 and 9.
         */
        Parameter                 ("parameter", (byte)8),
        Parameter16               ("parameter16", (byte)9),
        Timestamp                 ("timestamp", (byte)6),
        Standard                  ("standard" , (byte)7),
        ;

        public final byte pos;
        public final String image;
        
        WriteType(String image, byte pos) {
			this.image = image;
			this.pos = pos;
		}
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("{\nsuper=");
            sb.append(super.toString());
            sb.append(",\nimage='");
            sb.append(this.image);
            sb.append("',\npos=");
            sb.append(this.pos);
            sb.append("}");
            return sb.toString();
        }

		/**
		 * equalsIgnoreCase compares whole strings, so parameter never matches Parameter16 and
		 * parameter16 yields only Parameter16.
		 */
		public static WriteType value(String aImage) throws IllegalArgumentException {
			for(WriteType item : values()) {
				if(item.image.equalsIgnoreCase(aImage)) {
					return item;
				}
			}
			IllegalArgumentException e = new IllegalArgumentException("No enum const " + String.valueOf(WriteType.class)
					+ " for image " + aImage);
		    logger.log(Level.WARNING, "LOG00023:throw!", e);
		    throw e;
		}
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
   	// bean properties
	/** a unique identifier used only internally */
    public final int id;
    /** used to sort parameter into groups */
    public final int groupid;
    /** the name of a parameter */
    public final String text;
    /** the APDU class used for reading */
    public final Command.APDU_TYPE readClass;
    
    // data that is displayed
    /** the id used to read the parameter */
    public final Short readId;
    /** the number of ids to read; defaults to 1 */
    public final Integer readIdCount;
    /** the scaling factor */ 
    public final Integer readScaling;
    /** the binary communication type */
    public final ReadType readType;

    
    /** the parameter type: info, alarm etc.. */
    public final ParameterType parameterType;
    
    // information how the data is displayed
    /** the display type stands for Info, Range, Enum, Bit */
    public DisplayType displayType;
    /** the text to display */
    public String displayText;
    /**
     * Both limits are set or both are null; the checking constructor rejects one without the
     * other.
     */
    public final Integer minValue;
    public final Integer maxValue;
    /** the id of the enum texts */
    public final Integer enumsId;

    // data used for writing
    /** the write type */ 
    public final WriteType writeType;
    /** the id used to write the parameter */
    public final Integer writeId;
    /** the APDU class used for writing */
    public final Command.APDU_TYPE writeClass;
    
    /** text of the default value */
    public final String writeValue;
    
    /** texts used to decode enum values */ 
    public final HashMap<Integer, String> enumsMap;
    
    /** optional texts used when writing */
    public final HashMap<Integer, String> writeEnums;
    
    // visibility of the parameter
    /** the id that controls the appearance */
    public final Short appearId;
    /** the binary communication type */
    public final Command.APDU_TYPE appearClass;
    /**
     * appearClass, appearId and appearType are all set or all null, as the checking constructor
     * enforces.
     */
    public final ReadType appearType;

    /** the id that controls disappearing: 10 above the appear id (or 10 if unset) */
    public final Short disappearId() {
    	// Computed in int and cast back to short: appearId 5 gives 15, and a null appearId gives
    	// 10.
    	return (short)(10 + (appearId == null ? 0 : appearId));
    }
    public final Command.APDU_TYPE disappearClass() {
    	// Disappearing is read with the same APDU class and read type as appearing; only the id
    	// differs.
    	return appearClass;
    }
    public final ReadType disappearType() {
    	return appearType;
   }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////
  	// constructors
	public Entity() {
		// Every field is zero or null; parameterType is null, so compareTo rejects such an entity,
		// and readIdCount is 0 here rather than the default 1 of the checking constructor.
		this.id = 0;
		this.groupid = 0;
		this.parameterType = null;
		this.text = null;
		this.readClass = null;
		this.readId = 0;
		this.readIdCount = 0;
		this.readScaling = 0;
		this.readType = null;
		this.displayType = null;
		this.displayText = null;
		this.minValue = 0;
		this.maxValue = 0;
		this.enumsId = 0;
		this.enumsMap = null;
		this.writeType = null;
		this.writeClass = null;
		this.writeId = 0;
		this.writeValue  = null;
		this.writeEnums  = null;
		this.appearClass  = null;
		this.appearId  = 0;
		this.appearType  = null;
	}


    /**
     * All checks run before any field is assigned, so a rejected argument set never yields an
     * object; each failure is logged at WARNING and then thrown as IllegalArgumentException.
     */
    public Entity(
            int     id,
            Integer groupid,
            ParameterType parameterType,
            String  text,
            //1 read parameter class
            Byte    readClass,
		    Short   readId,
		    Integer readIdCount,
		    Integer readScaling,
		    ReadType readType,
		    //2 display parameter class
		    DisplayType displayType,
		    String  displayText,
		    Integer minValue,
		    Integer maxValue,
		    Integer enumsId, //used to decode the enums Map
		    HashMap<Integer, String> enumsMap,  //used to decode the enums Map
		    //3 write parameter class
		    WriteType writeType,
		    Byte    writeClass,
		    Integer writeId,
		    String writeValue, //Text of default value
		    HashMap<Integer, String> writeEnums,  //optional decode attr.
		    // 4. Appear
		    Byte    appearClass,
		    Short   appearId,
		    ReadType appearType
	) {

		// writeType and writeClass travel together; writeId, writeValue and writeEnums are not
		// checked.
		if(writeType == null && writeClass != null
	    || writeType != null && writeClass == null) {
	    	IllegalArgumentException e = new IllegalArgumentException("writeType and " + 
	    			"writeClass need to be set or both unset");
		    logger.log(Level.WARNING, "LOG00130:", e);
		    throw e;
	    }

		// readClass, readId and readType form a group: giving readId alone, for example, throws,
		// while readIdCount and readScaling may be set or left null freely.
		if( (readClass != null || readId != null || readType != null)
		&& !(readClass != null && readId != null && readType != null) ) {
	    	IllegalArgumentException e = new IllegalArgumentException("read values must "
	    			+ "either all be set or all be null");
		    logger.log(Level.WARNING, "LOG00131:", e);
		    throw e;
	    }
		
		if( (appearClass != null || appearId != null || appearType != null)
		&& !(appearClass != null && appearId != null && appearType != null) ) {
	    	IllegalArgumentException e = new IllegalArgumentException("appear values must "
	    			+ "either all be set or all be null");
		    logger.log(Level.WARNING, "LOG00131:", e);
		    throw e;
	    }
		
		// Rejects a range with only one bound, so a range is either complete or absent.
		if(minValue == null && maxValue != null
		|| minValue != null && maxValue == null) {
	    	IllegalArgumentException e = new IllegalArgumentException(
	    			"min or max not set! Both need to be set or both unset");
		    logger.log(Level.WARNING, "LOG00132:", e);
		    throw e;
	    }
		// The only argument that must be non-null on its own; parameterType is not checked here
		// even though compareTo requires it.
		if( displayType == null) //allways need to be set
	    {
	    	IllegalArgumentException e = new IllegalArgumentException(
	    			"displayType must be set!!");
		    logger.log(Level.WARNING, "LOG00133:", e);
		    throw e;
	    }
		
		//=================================================
		
	    this.id = id;
	    // A null group id becomes 0, so ungrouped parameters sort before positive groups.
	    this.groupid = (groupid != null ? groupid
	    		: 0 ) ;
	    
	    this.parameterType = parameterType;
	    this.text = text;
	    
	    // Byte codes are mapped through Command.APDU_TYPE.value only when given; a null class
	    // stays null.
	    this.readClass = readClass != null ? Command.APDU_TYPE.value(readClass) : null;
	    this.readId = readId;
	    // A null count defaults to 1, so a single id is read unless more are requested.
	    this.readIdCount = readIdCount != null ? readIdCount : 1;
	    this.readScaling = readScaling;
	    this.readType = readType;
	    
	    this.displayType = displayType;
	    this.displayText = displayText;
	    this.minValue = minValue;
	    this.maxValue = maxValue;
	    this.enumsId = enumsId;
	    this.enumsMap = enumsMap;
	    
	    this.writeType = writeType;
	    this.writeId = writeId;
	    // Converted like readClass; the pairing check above guarantees writeType is present
	    // whenever this is.
	    this.writeClass = writeClass != null
	    		? Command.APDU_TYPE.value(writeClass) : null;
	    this.writeValue  = writeValue; //Text of default value
	    this.writeEnums  = writeEnums;
	    
	    this.appearId = appearId;
	    // Converted like readClass; the group check above means appearId and appearType are set
	    // whenever this is non-null.
	    this.appearClass = appearClass != null
	    		? Command.APDU_TYPE.value(appearClass) : null;
	    this.appearType = appearType;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
    // (non-Javadoc)
	@Override
	public int compareTo(Entity o) {
		Entity.logger.entering(TAG, "compareTo", o);
		// Both parameter types must be set; an entity from the default constructor fails here.
		Required.notNull(this.parameterType, "left parameterType");
		Required.notNull(o.parameterType, "right parameterType");
		// Orders by type code, then groupid, then id: a Status entity (pos 1) of group 2 follows
		// an Info entity (pos 0) of group 9 because 1 - 0 = 1, and with equal types, groups 3 and
		// 5 give -2.
		int result = this.parameterType.pos - o.parameterType.pos;
		if(result == 0) {
			result = this.groupid - o.groupid;
			if(result == 0) {
				result = this.id - o.id;
			}
		} //first parameter type, then group, then the id
		Entity.logger.exiting(TAG, "compareTo", result);
		return result;
	}

	//C-Aufgaben
	/**
	 * Wandelt den Wert in einen Text
	 * @param aValue die Wert
	 * @return Der Text
	 */
	public String enumText(C_Value aValue) {
		// Dispatches on the runtime type: Long values go through enumsMap, Modus values through
		// the id-specific switch, and any other value prints itself; a null value reaches toString
		// and throws NullPointerException.
		return aValue instanceof ch.meltavel.socket.Long ? enumText((ch.meltavel.socket.Long)aValue)
				: aValue instanceof Modus ? enumText((Modus)aValue) : aValue.toString();
	}
	public String enumText(ch.meltavel.socket.Long aValue) {
		if(enumsMap != null) {
	    	// With enumsMap {1=On}, value 1 gives On; a missing key or an empty text falls back to
	    	// the value's own toString.
	    	String result = enumsMap.get((int)aValue.value);
	    	return result != null && result.length() > 0 ? result : aValue.toString();
		}
		// Without enumsMap every value prints as its toString.
		return aValue.toString();
	}
	public String enumText(Modus aModus) {
		// enumsMap must be present; unlike the Long variant there is no fallback for a missing
		// map.
		Assumed.notNull(enumsMap);
		String result = null;
		// The entity id selects which part of the Modus is translated: 8 uses the status pos, 16
		// the control mode's readId, 17 the operation mode's readId and 18 the buttons flag. A key
		// missing from enumsMap yields null.
		switch (this.id) {
		case 8:
			result = enumsMap.get((int)aModus.status.pos);
			break;
		case 16:
			result = enumsMap.get((int)aModus.controlMode.readId);
			break;
		case 17:
			result = enumsMap.get((int)aModus.operationMode.readId);
			break;
			//button
		case 18:
			// buttons true reads key 0, and false reads key 1.
			result = aModus.buttons ? enumsMap.get(0) : enumsMap.get(1);
			break;
		default:
			logger.log(Level.WARNING, "LOG00640:" + "Text for enum id " + this.id + " not found. Use " + "fallback");
			// Any other id is logged and returned as its own digits, so id 20 gives 20.
			result = String.valueOf(this.id);
			break;
		}
		return result;
		
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
   	// (non-Javadoc)
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(TAG);
        sb.append("[\nsuper=");
        sb.append(super.toString());
        sb.append("\nid=");
        sb.append(this.id);
        sb.append("\ngroupid=");
        sb.append(this.groupid);
        sb.append("\nparameterType=");
        sb.append(this.parameterType);
        sb.append("\ntext=“");
        sb.append(this.text);
        sb.append("”\nreadClass=");
        // APDU classes print as their pos code, or as the text null when unset.
        sb.append(readClass != null ? readClass.pos : "null");
        sb.append("\nreadId=");
        sb.append(this.readId);
        sb.append("\nreadIdCount=");
        sb.append(this.readIdCount);
        sb.append("\nreadScaling=");
        sb.append(this.readScaling);
        sb.append("\nreadType=«");
        sb.append(this.readType);
        sb.append("»\ndisplayType=«");
        sb.append(this.displayType);
        sb.append("»\ndisplayText=«");
        sb.append(this.displayText);
        sb.append("»\nminValue=");
        sb.append(this.minValue);
        sb.append("\nmaxValue=«");
        sb.append(this.maxValue);
        sb.append("»\nenumsId=");
        sb.append(this.enumsId);
        sb.append("\nenumsMap=«");
        sb.append(this.enumsMap);
        sb.append("\nwriteType=«");
        sb.append(this.writeType);
        sb.append("»\nwriteClass=«");
        sb.append(this.writeClass != null ? this.writeClass.pos : "null");
        sb.append("»\nwriteId=«");
        sb.append(this.writeId);
        sb.append("»\nwriteValue=«");
        sb.append(this.writeValue);
        sb.append("»\nenumWrite=«");
        sb.append(this.writeEnums);
        sb.append("»]");
        return sb.toString();
    }
}
