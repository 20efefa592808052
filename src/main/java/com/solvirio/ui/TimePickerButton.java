package com.solvirio.ui;

import android.annotation.TargetApi;
import android.app.TimePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A button that opens a {@link TimePickerDialog} when clicked. Value stored in the buttons value will be a
 * {@link Calendar} object.
 * 
 */
@TargetApi(8)
public class TimePickerButton extends PickerButton<Calendar> implements TimePickerDialog.OnTimeSetListener {
    @SuppressWarnings("unused")
    private static final String TAG = TimePickerButton.class.getName();
    /**
     * Short time style of the default locale, for example "14:30" or "2:30 PM".
     */
    private static final DateFormat formater = DateFormat.getTimeInstance(DateFormat.SHORT);

    public TimePickerButton(Context context) {
        super(context);
        value = new GregorianCalendar();
        refreshDisplay();
    }

    public TimePickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        value = new GregorianCalendar();
        refreshDisplay();
    }

    public TimePickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        value = new GregorianCalendar();
        refreshDisplay();
    }

    /** {@inheritDoc} */
    @Override
    public void onTimeSet( TimePicker view, int hourOfDay, int minute ) {
        // Only the hour and minute change; the date part and the seconds stay as they were, or
        // are today's when no value was set.
        if (value == null) value = new GregorianCalendar();
        value.set(Calendar.HOUR_OF_DAY, hourOfDay);
        value.set(Calendar.MINUTE, minute);
        // remember the fact that we did set the value
        valueChanged = true;
        refreshDisplay();
    }

    private void refreshDisplay() {
        CharSequence printedValue = value != null ? formater.format(value.getTime()) : "";
        setText(printedValue);
    }

    /** {@inheritDoc} */
    @Override
    public void setValue( Calendar newValue ) {
        super.setValue(newValue);
        // makes sure the display gets updated
        refreshDisplay();
    }

    @Override
    protected void showDialog() {
        // The last argument true forces the 24-hour view, whatever the locale's time format. A
        // null value, which setValue can store, opens the picker on the current time.
        final Calendar shown = value != null ? value : new GregorianCalendar();
        this.dialog = new TimePickerDialog(getContext(), this, shown.get(Calendar.HOUR_OF_DAY),
                shown.get(Calendar.MINUTE), true);
        // the rest is done by the super class
        super.showDialog();
    }
}
