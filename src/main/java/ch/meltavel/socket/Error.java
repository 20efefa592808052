package ch.meltavel.socket;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Fehler-Code
 */
public enum Error
{
    /** Kein Fehler bei der letzten Operation aufgetreten */
    NO_GENIERROR((byte) 0),
    /** Falsche CRC-Prüfsumme */
    WRONG_CRC((byte) 1),
    /** Unbekannte Daten-Klasse */
    UNKNOW_DATA_CLASS((byte) 2),
    /** Unbekanntes Daten-Element */
    UNKNOW_DATA_ITEM((byte) 3),
    /** Operation nicht erlaubt */
    OPERATION_ILLEGAL((byte) 4),
    /** Art der Daten stimmen nicht mit Antwort überein */
    NOT_SAME_CLASS((byte) 5),
    /** Kommunikation ünerbrochen */
    COMMUNICATION_FAILED((byte) 6),
    /** es kam keine korrekte Antwort innerhalb der definierten Zeit an */
    GENI_TIMEOUT((byte) 7),
    /** Fehler auf dem Socket */
    GENI_SOCKET_ERROR((byte) 8),
    /** Die verwendete Pumpe wurde geändert, ungültiger Wert erhalten */
    PUMP_CHANGED((byte) 9),
    /** IP-Adresse fehlt */
    NO_IPADDRESS((byte) 10),
    /** ComRCV received something not for his application */
    NOT_FOR_APP((byte) 11),
    /** unbekannt */
    UNKNOW_ERROR((byte) -1),
    ;

    /**
     * Aus der Position einen Wert erstellen
     *
     * @param pos Wert in der Enumeration
     * @return    passends Element
     */
    public static Error value(final byte pos)
    {
        // Linear search over the byte codes; UNKNOW_ERROR is -1, so a received 0xFF maps to it
        // directly.
        for( Error e : values() )
        {
            if( e.pos == pos )
                return e;
        }
        // A code that is not in the list is logged and mapped to UNKNOW_ERROR instead of throwing,
        // so decoding never stops on a new code.
        logger.log(Level.WARNING, "No enum const " + Error.class + " for pos " + pos);
        return UNKNOW_ERROR;
    }

    /** Position des Wertes in der Liste */
    public final byte pos;

    /**
     * Konstruktor
     *
     * @param pos  Position des Wertes in der Enumeration
     */
    Error(final byte pos)
    {
        this.pos = pos;
    }

    /**
     * These are declared after the constants, but value() only runs once the enum has been
     * initialised, so logger is already set.
     */
    private final static java.lang.String TAG = Error.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);

    @Override
    public java.lang.String toString()
    {
        // Prints the fully qualified class name, unlike the other enums, which use the simple
        // name.
        return TAG + '[' +
               "super=«" + super.toString() + '»' +
               "; pos=" + pos +
            ']';
    }
}
