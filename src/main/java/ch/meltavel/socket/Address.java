package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Eine Addresse mit Fehlercode<br />
 *
 */
public class Address extends C_Value
{
    /**
     * Class names String, Double and Long in this package shadow java.lang, so java.lang.String is
     * spelled out wherever a text string is meant.
     */
    private final static java.lang.String TAG = Address.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Hauptwert */
    public final int value;

    /**
     * Konstruktor
     *
     * @param value     Wert der Addresse
     * @param errorCode Fehlercode
     */
    public Address(int value, byte errorCode)
    {
        super(errorCode);
        this.value = value;
    }

    @Override
    public java.lang.String toString()
    {
        // Only NO_GENIERROR shows the number; any other code falls back to the error text from
        // C_Value.
        return errorCode == Error.NO_GENIERROR
               ? Integer.toString(value)
               : super.toString();
    }
}
