/*
 * Listens for control-mode selections and keeps the setpoint spinner matched to the chosen mode.
 * Each selection maps the item position to a Control_Mode, then builds the three value lists once
 * from the service's reference heights. It then swaps in the matching adapter and unit, pressure
 * lists in 0.1 m steps or whole percents from 0 to 100. Finally it rescales the owner's shared
 * currentSetpointValue from the previous mode's scale into the new one and selects the nearest
 * item. previousControlMode records which scale that value is currently in.
 */
package ch.meltavel.remote.ui.konfiguration;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import ch.meltavel.remote.R;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.RefHeights;

import com.solvirio.Log;

final class SetupSetpoint implements
	AdapterView.OnItemSelectedListener 
{
	@SuppressWarnings("unused")
	private static final String TAG = Log.getLogTag(SetupSetpoint.class);
	

	public SetupSetpoint(Fragment owner)
	{
		this.owner = owner;
	}
	
    void adjustSetpointList(Command.Control_Mode position)
	{
		Log.d(TAG, "+ adjustSetpointList\n> position = %1$s", position);
		
		// Called on every mode change, but each adapter is built only once. If the activity or the
		// reference heights are still missing, all adapters stay null, and the spinner keeps its
		// old list and unit.
		createAdapters();
		
		switch (position)
		{
		case Const_Freq:
			if (Setpoint_Adapter_Prozent != null)
			{
				owner.Setpoint_Unit.setText("%");
				owner.Setpoint_Spinner.setAdapter(Setpoint_Adapter_Prozent);
			}
			break;

		case Prop_Press:
			if (Setpoint_Adapter_Prop != null)
			{
				owner.Setpoint_Unit.setText("m"); 
				owner.Setpoint_Spinner.setAdapter(Setpoint_Adapter_Prop);
			}
			break;

		case Const_Press:
			if (Setpoint_Adapter_Const != null)
			{
				owner.Setpoint_Unit.setText("m"); 
				owner.Setpoint_Spinner.setAdapter(Setpoint_Adapter_Const);
			}
			break;

		default:
			break;
		}
		
		Log.v(TAG, "> previousControlMode  = %1$s", previousControlMode);
		Log.v(TAG, "> currentSetpointValue = %1$s", owner.currentSetpointValue);
		
		// Without a known setpoint there is nothing to rescale. previousControlMode then stays
		// unchanged, so a later value is converted from the last scale that was actually applied.
		if (owner.currentSetpointValue != null)
		{
			adjustSetpointValue(position);
		}
		
		Log.d(TAG, "- adjustSetpointList");
	}
	
	void adjustSetpointValue(Command.Control_Mode position)
	{
		Log.d(TAG, "+ adjustSetpointValue\n> position = %1$s", position);
		
		IService service = owner.getService();
		
		RefHeights referenceHeights = null;

		if (service != null)
		{
			referenceHeights = service.getReferenceHeights();
		}
		
		// Remains -1 when the service, the heights or the value is missing, when the mode has no
		// case, or when getPosition finds no match. In each of these cases the selection is left
		// unchanged.
		int spinnerPosition = -1; 
		
		if (owner.currentSetpointValue != null &&
			referenceHeights != null)
		{
			switch (position)
			{
			case Const_Press:
				spinnerPosition = getConstPosition(referenceHeights);
				break;

			case Prop_Press:	
				spinnerPosition = getPropPosition(referenceHeights);
				break;

			case Const_Freq:
				spinnerPosition = getProzentPosition(referenceHeights);
				break;

			default:
				break;
			}
		}
				
		Log.v(TAG, "> spinnerPosition     : %1$d", spinnerPosition);

		if (spinnerPosition >= 0)
		{
			owner.Setpoint_Spinner.setSelection(spinnerPosition, true);
		}
		
		// This uses the field set in onItemSelected, not the parameter. It runs even when no item
		// was selected, so the next mode change converts from this mode's scale.
		previousControlMode = currentControlMode;
		
		Log.d(TAG, "- adjustSetpointValue");
	}
	
	
	private void createAdapters()
	{
		Log.d(TAG, "+ createAdapters");
		
		FragmentActivity activity = owner.getActivity();

		IService service = owner.getService();
		
		RefHeights referenceHeights = null;

		if (service != null)
		{
			referenceHeights = service.getReferenceHeights();
		}
		
		Log.v(TAG, "Needed data \n> activity         = %1$s \n> service          = %2$s \n> referenceHeights = %3$s ",
				activity,
				service,
				referenceHeights);

		if (activity != null &&
			referenceHeights != null )
		{
			if (Setpoint_Adapter_Const == null)
			{
				// Bounds are counted in tenths, and the list runs from the floored minimum to the
				// floored maximum. For example, points 20 to 30 give 11 items, from 2.0 to 3.0.
				int minPoint = (int)Math.floor(referenceHeights.h_const_ref_min / 0.1f);
				int maxPoint = (int)Math.floor(referenceHeights.h_const_ref_max / 0.1f);
				
				SetpointNumber[] items = new SetpointNumber[maxPoint - minPoint + 1]; 
					
				for (int i = minPoint; i <= maxPoint; i++)
				{
					items[i - minPoint] = new SetpointNumber(i * 0.1f);
				}
				
				Setpoint_Adapter_Const = new ArrayAdapter<SetpointNumber>(activity,
	                                        								R.layout.dropdown_item_center,
	                                        								items);
			}

			if (Setpoint_Adapter_Prop == null)
			{
				int minPoint = (int)Math.floor(referenceHeights.h_prop_ref_min / 0.1f);
				int maxPoint = (int)Math.floor(referenceHeights.h_prop_ref_max / 0.1f);
				
				SetpointNumber[] items = new SetpointNumber[maxPoint - minPoint + 1]; 
					
				for (int i = minPoint; i <= maxPoint; i++)
				{
					items[i - minPoint] = new SetpointNumber(i * 0.1f);
				}
				
				Setpoint_Adapter_Prop = new ArrayAdapter<SetpointNumber>(activity,
												                           R.layout.dropdown_item_center,
												                           items);
			}
			
			// The percent list always holds the 101 integers from 0 to 100. It does not depend on
			// the reference heights.
			if (Setpoint_Adapter_Prozent == null)
			{
				Integer[] items = new Integer[101]; 
					
				for (int i = 0; i <= 100; i++)
				{
					items[i] = i;
				}
				
				Setpoint_Adapter_Prozent = new ArrayAdapter<Number>(activity,
                        									        R.layout.dropdown_item_center,
                        									        items);
			}
		}
	
		Log.d(TAG, "- createAdapters");
	}
	
	private int getConstPosition(RefHeights referenceHeights)
	{
		int retval = -1;
		Log.d(TAG, "+ getConstPosition\n> referenceHeights = %1$s", referenceHeights);
		
		if (Setpoint_Adapter_Const != null)
		{
			// adjustSetpointValue only calls this method when the value is non-null.
			assert(owner.currentSetpointValue != null) : "Tested by callee";
			
			if (previousControlMode != null)
			{
				switch (previousControlMode)
				{
				case Prop_Press:
					// Proportional to constant: the value is scaled by the ratio of the two height
					// ranges, with no offset. For example, 2.0 with a prop range of 2 and a const
					// range of 4 becomes 4.0.
					owner.currentSetpointValue = referenceHeights.getConstRefDiff() /
					                             referenceHeights.getPropRefDiff() *
					                             owner.currentSetpointValue;
					break;
					
				case Const_Freq:
					// Percent to constant maps 0–100 linearly onto the const range. For example,
					// 50 with a minimum of 2 and a range of 4 gives 0.5 × 4 + 2 = 4.0. The result
					// overwrites the shared value, so it carries over to the next mode change.
					owner.currentSetpointValue = owner.currentSetpointValue / 100.0f *
						                         referenceHeights.getConstRefDiff() +
						                         referenceHeights.h_const_ref_min;
					break;

				default:
					// intentionally empty
					break;
				}
			}
			
			// Constant pressure rounds down to the step below. getPosition then matches through
			// the 0.05 tolerance in SetpointNumber.equals, so float error cannot miss the item.
			float nextSmaller = SetpointNumber.floorByStep(owner.currentSetpointValue);
			
			if (Setpoint_Adapter_Const != null)
			{
				retval = Setpoint_Adapter_Const.getPosition(new SetpointNumber(nextSmaller));
			}
		}

		Log.d(TAG, "- getConstPosition\n> retval           = %1$d", retval);
		return retval;
	}

	private int getPropPosition(RefHeights referenceHeights)
	{
		int retval = -1; 
		Log.d(TAG, "+ getPropPosition\n> referenceHeights = %1$s", referenceHeights);
		
		if (owner.currentSetpointValue != null)
		{
			if (previousControlMode != null)
			{
				switch (previousControlMode)
				{
				case Const_Press:
					owner.currentSetpointValue = referenceHeights.getPropRefDiff() /
							                     referenceHeights.getConstRefDiff() *
							                     owner.currentSetpointValue;
					break;
					
				case Const_Freq:
					owner.currentSetpointValue = owner.currentSetpointValue / 100.0f *
							                     referenceHeights.getPropRefDiff() +
							                     referenceHeights.h_prop_ref_min;
					break;
					
				default:
					break;
				}
			}
			
			// Unlike the other two modes, proportional pressure rounds to the nearest step. For
			// example, 3.46 becomes floorByStep(3.51), which is 3.5 rather than 3.4.
			float nearest = SetpointNumber.roundByStep(owner.currentSetpointValue);
			
			if (Setpoint_Adapter_Prop != null)
			{
				retval = Setpoint_Adapter_Prop.getPosition(new SetpointNumber(nearest));
			}
		}

		Log.d(TAG, "- getPropPosition\n> retval           = %1$d", retval);
		return retval;
	}
	
	private int getProzentPosition(RefHeights referenceHeights)
	{
		int retval = -1; 
		Log.d(TAG, "+ getProzentPosition\n> referenceHeights = %1$s", referenceHeights);
		
		if (owner.currentSetpointValue != null)
		{
			if (previousControlMode != null)
			{
				switch (previousControlMode)
				{
				case Const_Press:
					// The inverse of the conversion to pressure. For example, 4.0 with a minimum
					// of 2 and a range of 4 gives (4 − 2) / 4 × 100 = 50.
					owner.currentSetpointValue = (owner.currentSetpointValue - referenceHeights.h_const_ref_min) / 
                                                 referenceHeights.getConstRefDiff() *
                                                 100;
					break;
					
				case Prop_Press:
					owner.currentSetpointValue = (owner.currentSetpointValue - referenceHeights.h_prop_ref_min) / 
                                                 referenceHeights.getPropRefDiff() *
                                                 100;
					break;
					
				default:
					// intentionally empty
					break;
				}
			}
			
			float nextSmaller = SetpointNumber.floorByStep(owner.currentSetpointValue);
			
			if (Setpoint_Adapter_Prozent != null)
			{
				// The cast truncates to a whole percent, and the boxed Integer must equal a list
				// item exactly. A value below 0 or above 100 therefore gives -1, and nothing is
				// selected.
				retval = Setpoint_Adapter_Prozent.getPosition((int)nextSmaller);
			}
		}
		
		Log.d(TAG, "- getProzentPosition\n> retval           = %1$d", retval);
		return retval;
	}
	
	
	@Override
	public void onItemSelected(AdapterView<?> parent,
			                   View view, 
			                   int position,
			                   long id)
	{
	    // The selected item's position is turned into a mode by Control_Mode.value. That mode is
	    // stored before adjusting, because adjustSetpointValue copies it into previousControlMode.
	    currentControlMode = Command.Control_Mode.value(position);
		adjustSetpointList(currentControlMode);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SetupSetpoint{\n");
		sb.append("super=");
			sb.append(super.toString());
			sb.append(",\n");
		sb.append("currentControlMode=");
			sb.append(currentControlMode);
			sb.append(",\n");
		sb.append("previousControlMode=");
			sb.append(previousControlMode);
			sb.append(",\n");
		sb.append("Setpoint_Adapter_Const=");
			sb.append(Setpoint_Adapter_Const);
			sb.append(",\n");
		sb.append("Setpoint_Adapter_Prop=");
			sb.append(Setpoint_Adapter_Prop);
			sb.append(",\n");
		sb.append("Setpoint_Adapter_Prozent=");
			sb.append(Setpoint_Adapter_Prozent);
		sb.append("}");
		return sb.toString();
	}
	
	
	/**
	 * Supplies the service, the spinner and unit widgets, and the shared currentSetpointValue,
	 * which the conversions in this class read and overwrite.
	 */
	private final Fragment owner;
	
	private Command.Control_Mode currentControlMode;
	/**
	 * Stays null until the first adjustSetpointValue runs. Until then the existing setpoint is
	 * taken as already being in the selected mode's scale.
	 */
	private Command.Control_Mode previousControlMode;
	
	/**
	 * Built lazily by createAdapters and never rebuilt, so later changes to the reference heights
	 * do not change these lists.
	 */
	protected ArrayAdapter<SetpointNumber> Setpoint_Adapter_Const;
	protected ArrayAdapter<SetpointNumber> Setpoint_Adapter_Prop;
	protected ArrayAdapter<Number> Setpoint_Adapter_Prozent;
}
