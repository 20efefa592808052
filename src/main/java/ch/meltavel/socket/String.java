package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Ein String, der mit Fehlercode kommt
 *
 */
public class String extends C_Value
{
    private final static java.lang.String TAG = String.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Hauptwert */
    public final java.lang.String value;

    /**
     * konstructor
     *
     * @param value      Wert des Strings
     * @param errorCode  Error-Code
     */
    public String(final java.lang.String value, final byte errorCode)
    {
        super(errorCode);
        this.value = value;
    }

    @Override
    public java.lang.String toString()
    {
        // A null value is returned as null when there is no error.
        return errorCode == Error.NO_GENIERROR
               ? value
               : super.toString();
    }
}
