package ch.meltavel.remote.ui.konfiguration;

import com.solvirio.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Setpoint value in 0.1 steps that compares equal to nearby numbers and prints with one decimal
 * place.
 */
public class SetpointNumber
{
	@SuppressWarnings("unused")
	private static final String TAG = Log.getLogTag(SetpointNumber.class);
    
	public static final NumberFormat format = new DecimalFormat("0.0");
	
	/**
     * @return the value rounded to the nearest step of 0.1
     */
    public static float roundByStep(float value)
    {
        // Adding half a step before flooring rounds to nearest, for example 1.26 + 0.05 = 1.31,
        // which floors to 1.3.
        return floorByStep(value + 0.05f);
    }
    
    public static float floorByStep(float value)
    {
        // Float error can land just under a step boundary, so the floored result may be one step
        // lower than expected.
        return (float)(Math.floor(value / 0.1f) * 0.1f);
    }



	final float value;
	
	public SetpointNumber(float value)
	{
		Log.d(TAG, "+ SetpointNumber\n> value = %1$s", value);
		this.value = value;
		Log.d(TAG, "- SetpointNumber");
	}

	@Override
	public boolean equals(Object right)
	{
		Log.d(TAG, "+ equals\n> right = %1$s", right);
		boolean retval = false;
		
		// Equality allows a tolerance of under half a step, so ArrayAdapter.getPosition matches an
		// item even when the float value is slightly off, but never its neighbour.
		if (right instanceof Number)
		{
			float rightValue = ((Number)right).floatValue();
			retval = Math.abs(value - rightValue) < 0.05f;
		}
		else if (right instanceof SetpointNumber)
		{
    		float rightValue = ((SetpointNumber)right).value;
			retval = Math.abs(value - rightValue) < 0.05f;
		}

		Log.d(TAG, "- equals\n> retval = %1$s", retval);
		return retval;
	}

	@Override
	public int hashCode()
	{
		Log.d(TAG, "+ hashCode");
		// The hash uses the exact value, so two objects that are equal under the tolerance can
		// still have different hashes. Do not use them as hash keys.
		Float retval = value;
		Log.d(TAG, "- hashCode\n> retval = %1$s", retval);
		return retval.hashCode();
	}

	@Override
	public String toString()
	{
		return format.format(value);
	}
}
