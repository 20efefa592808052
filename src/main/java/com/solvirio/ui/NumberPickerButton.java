package com.solvirio.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.solvirio.apklib.R;

import java.text.DecimalFormat;

/**
 * A button that opens a {@link NumberPickerDialog} when clicked.
 * 
 */
@TargetApi(8)
public class NumberPickerButton extends PickerButton<Integer> implements NumberPickerDialog.OnValueChangeListener {
    @SuppressWarnings("unused")
    private static final String TAG = NumberPickerButton.class.getName();

    /**
     * Groups thousands and always shows at least one digit, for example 1234567 becomes
     * "1,234,567" in a locale that uses commas.
     */
    private static final DecimalFormat formatter = new DecimalFormat("#,##0");

    private int maxValue;
    private int minValue;

    public NumberPickerButton( Context context ) {
        super(context);
        value = 0;
        minValue = 0;
        // Used when the button is made without XML attributes; these match the defaults read in
        // init.
        maxValue = 100;
        refreshDisplay();
    }

    public NumberPickerButton( Context context, AttributeSet attrs ) {
        super(context, attrs);
        value = 0;
        init(attrs);
        refreshDisplay();
    }

    public NumberPickerButton( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        value = 0;
        init(attrs);
        refreshDisplay();
    }

    /**
     * Indexes 1 and 2 of the PickerButton styleable hold the minimum and maximum; index 0 is the
     * prompt text, which PickerButton reads itself. The array is recycled once the values are
     * read.
     */
    private void init( AttributeSet attrs ) {
        if ( attrs != null )
        {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PickerButton);
            minValue = array.getInt(1, 0);
            maxValue = array.getInt(2, 100);
            array.recycle();
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onValueChange( View picker, int oldVal, int newVal ) {
        // Set before refreshDisplay, which shows value.
        value = newVal;
        // remmeber the fact that we did set the value
        valueChanged = true;
        refreshDisplay();
    }

    private void refreshDisplay() {
        CharSequence printedValue = value != null ? formatter.format(value) : "";
        setText(printedValue);
    }

    /**
     * @param maxValue max range of the number picker
     */
    public void setMaxValue( int maxValue ) {
        // Takes effect the next time the dialog is built; an open dialog keeps the range it was
        // created with.
        this.maxValue = maxValue;
    }

    /**
     * @param minValue min range of the number picker
     */
    public void setMinValue( int minValue ) {
        this.minValue = minValue;
    }

    /** {@inheritDoc} */
    @Override
    public void setValue( Integer newValue ) {
        super.setValue(newValue);
        // makes sure the display gets updated
        refreshDisplay();
    }

    /** {@inheritDoc} */
    @Override
    protected void showDialog() {
        // A null value, which setValue can store, opens the picker at 0. The dialog then clamps
        // that start value into [minValue, maxValue].
        NumberPickerDialog dialog = new NumberPickerDialog(getContext(), this, minValue, maxValue, value != null ? value
                .intValue() : 0);
        this.dialog = dialog;
        // the rest is done by the super class
        super.showDialog();
    }

    @Override
    public String toString() {
        return new StringBuilder().append("NumberPickerButton{\n" ).append( "maxValue=" ).append(maxValue)
                .append( ",\nminValue=" ).append(minValue).append("}").toString();
    }
}
