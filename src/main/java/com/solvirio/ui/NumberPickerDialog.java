package com.solvirio.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import ch.meltavel.remote.R;

import com.michaelnovakjr.numberpicker.NumberPicker;

/**
 * A dialog that allows to select a number in a given range. You can listen to value changed events by implementing
 * {@link OnValueChangeListener}.
 * 
 */
@TargetApi(11)
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = NumberPickerDialog.class.getName();

    private final OnValueChangeListener callback;
    final int currentValue;
    final int maxValue;
    final int minValue;

    private final View Number_Picker;

    /**
     * @param context in which the dialog is created
     * @param theme of the dialog
     * @param callback which will be notified about new values
     * @param minValue that can be selected
     * @param maxValue that can be selected
     * @param currentValue initially selected
     */
    public NumberPickerDialog( Context context, int theme, OnValueChangeListener callback, int minValue, int maxValue,
            int currentValue ) {
        super(context, theme);
        this.callback = callback;

        this.minValue = minValue;
        this.maxValue = maxValue;

        // make sure that the currentValue is in [min,max]
        if ( currentValue > this.maxValue ) {
            // Clamping keeps the start value in range. For example, with a range of 0 to 100, a
            // start of 150 opens at 100 and -5 opens at 0. If min is greater than max, the first
            // branch wins and the start is max.
            this.currentValue = this.maxValue;
        }
        else if ( currentValue < this.minValue ) {
            this.currentValue = this.minValue;
        }
        else {
            this.currentValue = currentValue;
        }

        // show no dialog icon
        this.setIcon(0);
        // show a normal title
        this.setTitle(R.string.number_picker_dialog_title);

        // setup ok button
        Context dialogContext = getContext();
        // Only the positive button routes to onClick; the cancel button has no listener, so
        // cancelling never reports a value.
        this.setButton(BUTTON_POSITIVE, dialogContext.getText(R.string.number_set), this);
        // setup cancel button and leave it to the super class to take care of the rest
        this.setButton(BUTTON_NEGATIVE, dialogContext.getText(android.R.string.cancel), (OnClickListener) null);

        LayoutInflater inflater = (LayoutInflater) dialogContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        // set content view to the custom Number_Picker
        this.setView(view);
        // get the picker from inside of the custom layout
        Number_Picker = view.findViewById(R.id.Number_Picker);

        // set values on the custom Number_Picker
        if ( Number_Picker instanceof NumberPicker ) {
            NumberPicker picker = (NumberPicker) Number_Picker;
            picker.setRange( this.minValue, this.maxValue );
            picker.setCurrent( this.currentValue );
            picker.setOnChangeListener(new ValueChanged_V4());
        }
        else {
            android.widget.NumberPicker picker = (android.widget.NumberPicker) Number_Picker;
            picker.setMinValue( this.minValue );
            picker.setMaxValue( this.maxValue );
            picker.setValue( this.currentValue );
            picker.setOnValueChangedListener(new ValueChanged_V11());
        }
    }

    /**
     * Moving the picker reports nothing; the listener is only told about a value in onClick.
     */
    private class ValueChanged_V4 implements NumberPicker.OnChangedListener{
        @Override
        public void onChanged( NumberPicker picker, int oldVal, int newVal ) {
            // changes are only reported when the positive button is clicked
        } 
    }
    
    private class ValueChanged_V11 implements android.widget.NumberPicker.OnValueChangeListener{
        @Override
        public void onValueChange( android.widget.NumberPicker picker, int oldVal, int newVal ) {
            // changes are only reported when the positive button is clicked
        }
    }
    
    /**
     * @param context in which the dialog is created
     * @param callback which will be notified about new values
     * @param minValue that can be selected
     * @param maxValue that can be selected
     * @param currentValue initially selected
     */
    public NumberPickerDialog( Context context, OnValueChangeListener callback, int minValue, int maxValue,
            int currentValue ) {
        this(context, 0, callback, minValue, maxValue, currentValue);
    }

    /** {@inheritDoc} */
    @Override
    public void onClick( DialogInterface dialog, int which ) {
        if ( callback != null ) {
            int currentPickerValue;
            if ( Number_Picker instanceof NumberPicker ){
                NumberPicker picker = (NumberPicker) Number_Picker;
                // Clearing focus first makes sure a number the user is still typing is taken in
                // before the value is read.
                picker.clearFocus();
                currentPickerValue = picker.getCurrent();
                // oldVal is the start value after clamping, not the value the button held when it
                // was clicked.
                callback.onValueChange( picker, currentValue, currentPickerValue);
            }
            else{
                android.widget.NumberPicker picker = (android.widget.NumberPicker) Number_Picker;
                picker.clearFocus();
                currentPickerValue = picker.getValue();
                callback.onValueChange( picker, currentValue, currentPickerValue);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onRestoreInstanceState( Bundle state ) {
        super.onRestoreInstanceState(state);
        // The keys must match those written in onSaveInstanceState; a missing key reads as 0.
        int minValue = state.getInt("min_value");
        int maxValue = state.getInt("max_value");
        int currentValue = state.getInt("current_value");

        if ( Number_Picker instanceof NumberPicker ){
            NumberPicker picker = (NumberPicker) Number_Picker;
            picker.setRange(minValue, maxValue);
            picker.setCurrent(currentValue);
        }
        else{
            android.widget.NumberPicker picker = (android.widget.NumberPicker) Number_Picker;
            picker.setMinValue( minValue );
            picker.setMaxValue( maxValue );
            picker.setValue(currentValue);
        }
    }

    @Override
    public Bundle onSaveInstanceState() {
        int value;
        int start;
        int end;
        Bundle bundle = super.onSaveInstanceState();
        if ( Number_Picker instanceof NumberPicker ){
            NumberPicker picker = (NumberPicker) Number_Picker;
            value = picker.getCurrent();
            start = picker.getStart();
            end = picker.getEnd();            
        }
        else{
            android.widget.NumberPicker picker = (android.widget.NumberPicker) Number_Picker;
            value = picker.getValue();
            start = picker.getMinValue();
            end = picker.getMaxValue();
        }
        // The range is read back from the picker rather than the final fields, so the restored
        // dialog matches what was on screen.
        bundle.putInt("min_value", start);
        bundle.putInt("max_value", end);
        bundle.putInt("current_value", value);
        return bundle;
    }

    @Override
    public String toString() {
        return new StringBuilder(100).append("NumberPickerDialog").append( "{\ncurrentValue=" ).append(currentValue)
                .append( ",\nmaxValue=" ).append( maxValue )
                .append( ",\nminValue=" ).append(minValue).append( '}' ).toString();
    }

    /**
     * The callback used to indicate the user changed the value of the NumberPicker.
     *
     */
    public interface OnValueChangeListener {
        /**
         * @param picker The {@link android.view.View} object for which the value changed.
         * @param oldVal The old value
         * @param newVal The new value
         */
        void onValueChange( View picker, int oldVal, int newVal );
    }

}
