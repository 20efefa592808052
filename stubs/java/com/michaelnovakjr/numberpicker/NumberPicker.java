package com.michaelnovakjr.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the number picker library, which no registry here serves. It holds a range and a
 * current value and hands the picking on to the platform's NumberPicker.
 */
public class NumberPicker extends android.widget.NumberPicker {

    /**
     * Told when the user changes the current value.
     */
    public interface OnChangedListener {
        void onChanged(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(int start, int end) {
        setMinValue(start);
        setMaxValue(end);
    }

    public void setCurrent(int current) {
        setValue(current);
    }

    public int getCurrent() {
        return getValue();
    }

    public int getStart() {
        return getMinValue();
    }

    public int getEnd() {
        return getMaxValue();
    }

    public void setOnChangeListener(final OnChangedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
                listener.onChanged(NumberPicker.this, oldVal, newVal);
            }
        });
    }
}
