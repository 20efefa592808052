package ch.meltavel.socket;

import java.text.DecimalFormat;
import java.util.logging.Logger;

/**
 * Fliesskommazahl mit Fehlercode<br />
 * Falls kein Fehler-Code gesetzt ist, wird die Zahl korrekt format, wobei der Wert 100 oder grösser
 * (bzw. -100 oder kleiner) wird ohne Nachkommastellen angezeigt.
 *
 */
public class Double extends C_Value
{
    private final static java.lang.String TAG = Double.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Format für kleine Zahlen (< 100) */
    private final static DecimalFormat formaterSmall = new DecimalFormat("##0.0");
    /** Format für grosse Zahlen (>= 100 oder <= -100) */
    private final static DecimalFormat formaterLarge = new DecimalFormat("#,##0");

    /**
     * Formatiert eine Zahl mit Nachkommastellen (bis zu einem bestimmten Wert)
     *
     * @param d gegebene Zahl
     * @return  Text-Repräsentation mit max. einer Nachkommastelle
     */
    public static java.lang.String format(final double d)
    {
        // Both limits are inclusive: 100 and -100 use the large format, so 99.96 prints as "100.0"
        // while 100.4 prints as "100".
        return d >= 100 || d <= -100
               ? formaterLarge.format(d)
               : formaterSmall.format(d);
    }

    /** Hauptwert */
    public final double value;

    /**
     * Konstruktor
     *
     * @param value     Zahlenwert
     * @param errorCode Fehlercode
     */
    public Double(final double value, byte errorCode)
    {
        super(errorCode);
        this.value = value;
    }

    @Override
    public java.lang.String toString()
    {
        // Falls back to the error text from C_Value when a code is set.
        return errorCode == Error.NO_GENIERROR
               ? format(value)
               : super.toString();
    }
}
