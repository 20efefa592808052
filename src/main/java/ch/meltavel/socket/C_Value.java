package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Grundlegenden Klasse für alle Klassen, die mit einen Fehlercode ankommen, aber evtl. keine Roh-Daten liefern
 *
 */
public abstract class C_Value
{
    private final static java.lang.String TAG = C_Value.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Fehlercode */
    public final Error errorCode;

    /**
     * Konstruktor
     *
     * @param errorCode Fehlercode
     */
    protected C_Value(byte errorCode)
    {
        // Unknown codes do not throw; Error.value maps them to UNKNOW_ERROR after logging a
        // warning.
        this.errorCode = Error.value(errorCode);
    }

    @Override
    public java.lang.String toString()
    {
        StringBuilder sb = new StringBuilder(100);
        // A timeout or a failed communication shows as an em dash instead of the error name, so
        // the display marks the value as missing rather than faulty.
        if(this.errorCode == Error.GENI_TIMEOUT || this.errorCode == Error.COMMUNICATION_FAILED)
            sb.append("\u2014");
        else
            sb.append(errorCode.name());
        return sb.toString();
    }
}
