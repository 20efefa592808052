package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Referenzhöhe für die Regelung<br />
 *
 */
public class RefHeights extends C_Value
{
    /** Minimum 0% */
    public final static int prozentMin = 0;
    /** Maximum 100% */
    public final static int prozentMax = prozentMin + 100;

    private final static java.lang.String TAG = RefHeights.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Minimum of {@link ch.meltavel.socket.Command.Control_Mode#Prop_Press} */
    public final float h_prop_ref_min;
    /** Maximum of {@link ch.meltavel.socket.Command.Control_Mode#Prop_Press} */
    public final float h_prop_ref_max;
    /** Minimum of {@link ch.meltavel.socket.Command.Control_Mode#Const_Press} */
    public final float h_const_ref_min;
    /** Maximum of {@link ch.meltavel.socket.Command.Control_Mode#Const_Press} */
    public final float h_const_ref_max;

    /**
     * Konstruktor
     *
     * @param h_prop_ref_min  Minimum of {@link ch.meltavel.socket.Command.Control_Mode#Prop_Press}
     * @param h_prop_ref_max  Maximum of {@link ch.meltavel.socket.Command.Control_Mode#Prop_Press}
     * @param h_const_ref_min Minimum of {@link ch.meltavel.socket.Command.Control_Mode#Const_Press}
     * @param h_const_ref_max Maximum of {@link ch.meltavel.socket.Command.Control_Mode#Const_Press}
     * @param errorCode       Fehlercode
     */
    public RefHeights(float h_prop_ref_min, float h_prop_ref_max,
                      float h_const_ref_min, float h_const_ref_max, byte errorCode)
    {
        super(errorCode);
        this.h_prop_ref_min = h_prop_ref_min;
        this.h_prop_ref_max = h_prop_ref_max;
        this.h_const_ref_min = h_const_ref_min;
        this.h_const_ref_max = h_const_ref_max;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;

        RefHeights that = (RefHeights)o;

        // Float.compare treats NaN as equal to itself and tells 0.0 from -0.0; errorCode does not
        // take part in equality.
        return Float.compare(that.h_const_ref_max, h_const_ref_max) == 0
               && Float.compare(that.h_const_ref_min, h_const_ref_min) == 0
               && Float.compare(that.h_prop_ref_max, h_prop_ref_max) == 0
               && Float.compare(that.h_prop_ref_min, h_prop_ref_min) == 0;
    }

    /**
     * Differenz der Referenz-Höhen für {@link ch.meltavel.socket.Command.Control_Mode#Prop_Press}
     *
     * @return Differenz
     */
    public float getPropRefDiff()
    {
        // No check that max is at least min, so the difference can be negative.
        return h_prop_ref_max - h_prop_ref_min;
    }

    /**
     * Differenz der Referenz-Höhen für {@link ch.meltavel.socket.Command.Control_Mode#Const_Press}
     *
     * @return Differenz
     */
    public float getConstRefDiff()
    {
        return h_const_ref_max - h_const_ref_min;
    }

    @Override
    public int hashCode()
    {
        // 0.0f maps to 0, but -0.0f compares equal to 0.0f under !=, so it also maps to 0 and
        // keeps the hash consistent with itself. NaN hashes by its bits.
        int result = h_const_ref_max != +0.0f ? Float.floatToIntBits(h_const_ref_max) : 0;
        result = 31 * result + (h_const_ref_min != +0.0f ? Float.floatToIntBits(h_const_ref_min) : 0);
        result = 31 * result + (h_prop_ref_max != +0.0f ? Float.floatToIntBits(h_prop_ref_max) : 0);
        result = 31 * result + (h_prop_ref_min != +0.0f ? Float.floatToIntBits(h_prop_ref_min) : 0);
        return result;
    }

    @Override
    public java.lang.String toString()
    {
        return errorCode == Error.NO_GENIERROR
               ? "h_prop_ref_min=" + h_prop_ref_min +
                ";" + " h_prop_ref_max=" + h_prop_ref_max +
                ";" + " h_const_ref_min=" + h_const_ref_min +
                ";" + " h_const_ref_max=" + h_const_ref_max
               : super.toString();
    }
}
