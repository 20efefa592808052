package ch.meltavel.socket;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Kommando und Antwort
 *
 */
public class Command extends C_Value
{
    private final static java.lang.String TAG = Command.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);

    /**
     * Typ des Datenrahmens
     */
    public enum APDU_TYPE
    {
        /** Proxy Datenrahmen 0x00 */
        PRO_APDU((byte) 0),
        /** Systemmeldungen auf dem Bus 0x01 */
        BUS_APDU((byte) 1),
        /** Messdaten 0x02 */
        MEAS_APDU((byte) 2),
        /** Kommandos 0x03 */
        CMD_APDU((byte) 3),
        /** Konfigurationswerte 0x04 */
        CONF_APDU((byte) 4),
        /** Referenzwerte 0x05 */
        REF_APDU((byte) 5),
        /** Test-Datenrahmen 0x06 */
        TEST_APDU((byte) 6),
        /** ASCII Datenrahmen 0x07 */
        ASCII_APDU((byte) 7),
        /** Speicher lesen/schreiben 0x08 */
        MEMORY_APDU((byte) 8),
        /** Umgeleitete Datenrahmen 0x09 */
        REROUTE_APDU((byte) 9),
        /** Objekte 0x0A */
        OBJECT_APDU((byte) 10),
        /** 16bit Varianten 0x0B .. 0x0D */
        MEAS16_APDU((byte) 11),
        /**
         * CONF16_APDU and REF16_APDU follow MEAS16_APDU with codes 12 and 13.
         */
        CONF16_APDU((byte) 12),
        REF16_APDU((byte) 13),

        /** Roh-Telegramme 0xFF = -1 */
        GENI_RAW_PDU((byte) -1),

        /** 32bit Varianten 0x0E .. 0x10 */
        MEAS32_APDU((byte) 14),
        /**
         * Declared after GENI_RAW_PDU, so ordinal order does not match the codes; look codes up
         * with value(), never by ordinal.
         */
        CONF32_APDU((byte) 15),
        REF32_APDU((byte) 16);

        /** kleinster Wert */
        static final APDU_TYPE APDU_TYPE_FIRST = PRO_APDU;
        /** grösster Wert */
        static final APDU_TYPE APDU_TYPE_LAST = REF32_APDU;

        /**
         * Liest aus der Liste einen befinden Wert
         *
         * @param pos Index in der Liste
         * @return gefundener Wert
         */
        public static APDU_TYPE value(final byte pos) throws ArrayIndexOutOfBoundsException
        {
            // Linear search over the wire code; REF32_APDU has the largest code at 16 and PRO_APDU
            // the smallest at 0, while GENI_RAW_PDU is -1.
            for(APDU_TYPE e : values())
            {
                if(e.pos == pos)
                    return e;
            }
            // An unknown code throws IllegalArgumentException, not the
            // ArrayIndexOutOfBoundsException declared in the signature, so callers must catch the
            // former.
            IllegalArgumentException e = new IllegalArgumentException("No enum const " + APDU_TYPE.class + " for pos " + pos);
            logger.log(Level.WARNING, "LOG00012:throw!", e);
            throw e;
        }

        /** Index in der Liste */
        public final byte pos;

        /**
         * Instanziieren
         *
         * @param pos Index in der Liste
         */
        APDU_TYPE(byte pos)
        {
            this.pos = pos;
        }

        @Override
        public java.lang.String toString()
        {
            return APDU_TYPE.class.getSimpleName() + "[" +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   ']';
        }
    }

    /**
     * Art des APDU
     */
    public enum APDU_OS
    {
        /** Lesen oder Lesen Antwort 0x00 */
        Get((byte) 0),
        /** Schreiben oder Bestätigung für Schreibvorgang 0x02 */
        Set((byte) 2),
        /** Daten oder IDs sind nicht mehr gültig 0x03 */
        Info((byte) 3),
        /** Nur internen Gebrauch! 0xFF = -1 */
        Null((byte) -1);

        /** Index in der Liste */
        public final byte pos;

        /**
         * Instanziieren
         *
         * @param pos Index in der Liste
         */
        APDU_OS(byte pos)
        {
            this.pos = pos;
        }

        @Override
        public java.lang.String toString()
        {
            return APDU_OS.class.getSimpleName() + "[" +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   ']';
        }
    }

    /**
     * Richtung (Lesen oder Schreiben)
     */
    public enum Direction_Type
    {
        READ((byte) 0),
        WRITE((byte) 1);

        public final byte pos;

        Direction_Type(byte pos)
        {
            this.pos = pos;
        }

        @Override
        public java.lang.String toString()
        {
            return "Direction" + '[' +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   ']';
        }
    }

    /**
     * Normaler Status der Pumpe
     */
    public enum Pumpen_Status
    {
        Alarm((byte) 2),
        OK((byte) 0),
        Warnung((byte) 1);

        /** Liest aus der Liste einen befinden Wert */
        public static Pumpen_Status value(final byte pos) throws ArrayIndexOutOfBoundsException
        {
            // Codes 0, 1 and 2 are accepted; any other status byte throws, and that also makes the
            // Modus constructor fail.
            for(Pumpen_Status e : values())
            {
                if(e.pos == pos)
                    return e;
            }
            IllegalArgumentException e = new IllegalArgumentException("No enum const "
                                                                      + Pumpen_Status.class + " for pos " + pos);
            logger.log(Level.WARNING, "LOG00017:throw!", e);
            throw e;
        }

        public final byte pos;

        Pumpen_Status(byte pos)
        {
            this.pos = pos;
        }

        @Override
        public java.lang.String toString()
        {
            return Pumpen_Status.class.getSimpleName() + "[" +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   ']';
        }
    }

    /**
     * Pumpenbetrieb
     */
    public enum Operation_Mode
    {
        /**
         * Each constant holds three codes: pos, a readId matched by fromReadId and a writeId.
         * Declaration order is not pos order, because Min comes after Max.
         */
        Start(0, (byte) 0, (short) 6),
        Stop(1, (byte) 1, (short) 5),
        Max(3, (byte) 3, (short) 26),
        Min(2, (byte) 2, (short) 25),;

        /** Liest aus der Liste einen befinden Wert */
        public static Operation_Mode value(final int pos) throws ArrayIndexOutOfBoundsException
        {
            for(Operation_Mode e : values())
            {
                if(e.pos == pos)
                    return e;
            }
            // An unknown pos falls back to Start after a warning instead of throwing.
            logger.log(Level.WARNING, "LOG00019: No enum const " + Operation_Mode.class + " for pos " + pos);
            return Operation_Mode.Start;
        }

        /** Liest aus der Liste einen befinden Wert anhand der ID für Lese-Operationen */
        public static Operation_Mode fromReadId(final byte pbId) throws ArrayIndexOutOfBoundsException
        {
            for(Operation_Mode e : values())
            {
                if(e.readId == pbId)
                    return e;
            }
            // An unknown read code also yields Start, so a bad byte cannot be told apart from a
            // real Start.
            logger.log(Level.WARNING, "LOG00019: No enum const " + Operation_Mode.class + " for readId " + pbId);
            return Start;
        }

        public final int pos;
        public final byte readId;
        public final short writeId;

        Operation_Mode(int pos, byte readId, short writeId)
        {
            this.pos = pos;
            this.readId = readId;
            this.writeId = writeId;
        }

        @Override
        public java.lang.String toString()
        {
            return Operation_Mode.class.getSimpleName() + "[" +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   "; readId=" + readId +
                   '»' + "; writeId=" + writeId +
                   ']';
        }
    }

    /**
     * Regelungsart
     */
    public enum Control_Mode
    {
        /**
         * Const_Press has pos 0 but is listed second; Prop_Press is the fallback for unknown
         * codes.
         */
        Prop_Press(1, (byte) 1, (short) 23),
        Const_Press(0, (byte) 0, (short) 24),
        Const_Freq(2, (byte) 2, (short) 22);

        /** Liest aus der Liste einen befinden Wert */
        public static Control_Mode value(final int pos) throws ArrayIndexOutOfBoundsException
        {
            for(Control_Mode e : values())
            {
                if(e.pos == pos)
                    return e;
            }
            // An unknown pos gives Prop_Press after a warning and does not throw.
            logger.log(Level.WARNING, "LOG00013: No enum const " + Control_Mode.class + " for pos " + pos);
            return Prop_Press;
        }

        /** Liest aus der Liste einen befinden Wert anhand der ID für Lese-Operationen */
        public static Control_Mode fromReadId(final byte pbId) throws ArrayIndexOutOfBoundsException
        {
            for(Control_Mode e : values())
            {
                if(e.readId == pbId)
                    return e;
            }
            logger.log(Level.WARNING, "LOG00013: No enum const " + Control_Mode.class + " for readId " + pbId);
            return Prop_Press;
        }

        public final int pos;
        public final byte readId;
        public final short writeId;

        Control_Mode(final int pos, final byte readId, final short writeId)
        {
            this.pos = pos;
            this.readId = readId;
            this.writeId = writeId;
        }

        @Override
        public java.lang.String toString()
        {
            return Control_Mode.class.getSimpleName() + '[' +
                   "super=«" + super.toString() + '»' +
                   "; pos=" + pos +
                   "; readId=" + readId +
                   '»' + "; writeId=" + writeId +
                   ']';
        }
    }

    /**
     * Schloss Tasten
     */
    public enum Keyboard_Mode
    {
        /**
         * There is no readId here; value() matches on pos and throws when nothing matches.
         */
        Unlock_Keys((byte) 0, (short) 31),
        Lock_Keys((byte) 1, (short) 30);

        /** Liest aus der Liste einen befinden Wert */
        public static Keyboard_Mode value(final byte pos) throws ArrayIndexOutOfBoundsException
        {
            for(Keyboard_Mode e : values())
            {
                if(e.pos == pos)
                    return e;
            }
            IllegalArgumentException e = new IllegalArgumentException("No enum const " + Keyboard_Mode.class + " for pos " + pos);
            logger.log(Level.WARNING, "LOG00018:throw!", e);
            throw e;
        }

        public final byte pos;
        public final short writeId;

        Keyboard_Mode(final byte pos, final short writeId)
        {
            this.pos = pos;
            this.writeId = writeId;
        }

        @Override
        public java.lang.String toString()
        {
            return "Keyboard_Mode{" +
                   "\nsuper=" + super.toString() + ',' +
                   "\npos=" + pos + ',' +
                   "\nwriteId=" + writeId +
                   '}';
        }
    }

    /**
     * Daten aus der Maschene Pumpe - GUI (Proxy)
     */
    public APDU_TYPE reveivedClass;
    /**
     * Daten aus der Maschene Pumpe - GUI (Proxy)
     */
    public APDU_OS reveivedType;
    /**
     * Daten aus der Maschene Pumpe - GUI (Proxy)
     */
    public java.lang.Long reveivedValue;
    /**
     * Daten aus der Maschene Pumpe - GUI (Proxy)
     */
    public short reveivedId;

    /**
     * Konstruktor
     */
    protected Command()
    {
        // A Command always starts with NO_GENIERROR; the received fields stay null or 0 until they
        // are set.
        super((byte)0); /* no error*/
    }

    @Override
    public java.lang.String toString()
    {
        return errorCode == Error.NO_GENIERROR
               ? "receivedClass=" + reveivedClass +
                 "; reveivedId=" + reveivedId +
                 "; reveivedValue=" + reveivedValue +
                 "; receivedType=" + reveivedType
               : super.toString();
    }
}
