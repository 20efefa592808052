package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Gibt alle Werte des Sollwerts aus<br />
 *
 */
public class SetPoint extends C_Value
{
    private static final java.lang.String TAG = SetPoint.class.getName();
    private static final Logger logger = Logger.getLogger(TAG);
    /** Einheit der folgenden Werte */
    public final byte unit;
    /** Höhe bzw. Frequenz, je nach Control-Mode */
    public final float result;
    /** Minimum */
    public final float min;
    /** Maximum */
    public final float max;

    /**
     * Konstruktor
     *
     * @param unit      Einheit der folgenden Werte
     * @param result    Höhe bzw. Frequenz, je nach Control-Mode
     * @param min       Minimum
     * @param max       Maximum
     * @param errorCode Fehlercode
     */
    public SetPoint(byte unit, float result, float min, float max, byte errorCode)
    {
        super(errorCode);
        this.unit = unit;
        this.result = result;
        this.min = min;
        this.max = max;
    }

    @Override
    public java.lang.String toString()
    {
        // Only result is shown, through the same two-range format as Double; unit, min and max are
        // not printed.
        return errorCode == Error.NO_GENIERROR
               ? Double.format(result)
               : super.toString();
    }
}
