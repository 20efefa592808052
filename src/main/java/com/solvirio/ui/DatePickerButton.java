package com.solvirio.ui;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A button that opens a {@link DatePickerDialog} when clicked.
 * 
 */
@TargetApi(8)
public class DatePickerButton extends PickerButton<Calendar> implements DatePickerDialog.OnDateSetListener {
    @SuppressWarnings("unused")
    private static final String TAG = DatePickerButton.class.getName();

    private static final DateFormat formater = DateFormat.getDateInstance(DateFormat.SHORT);

    public DatePickerButton( Context context ) {
        super(context);
        // Starts at the current date and time, so the label shows today until the user picks a
        // date or setValue replaces it.
        value = new GregorianCalendar();
        refreshDisplay();
    }

    public DatePickerButton( Context context, AttributeSet attrs ) {
        super(context, attrs);
        value = new GregorianCalendar();
        refreshDisplay();
    }

    public DatePickerButton( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        value = new GregorianCalendar();
        refreshDisplay();
    }

    /** {@inheritDoc} */
    @Override
    public void onDateSet( DatePicker view, int year, int monthOfYear, int dayOfMonth ) {
        // Only the date fields are changed; hour, minute and second keep whatever the calendar
        // held before, or the current time when no value was set. monthOfYear is zero-based, the
        // same as Calendar.MONTH, so it is stored unchanged.
        if (value == null) value = new GregorianCalendar();
        value.set(Calendar.YEAR, year);
        value.set(Calendar.MONTH, monthOfYear);
        value.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // remmeber the fact that we did set the value
        valueChanged = true;
        refreshDisplay();
    }

    private void refreshDisplay() {
        setText(formater.format(value.getTime()));
    }

    /** {@inheritDoc} */
    @Override
    public void setValue( Calendar newValue ) {
        // The superclass clears valueChanged, so a value set from code never reads as a change
        // made by the user.
        super.setValue(newValue);
        // makes sure the display gets updated
        CharSequence printedValue = newValue != null ? formater.format(newValue.getTime()) : "";
        setText(printedValue);
    }

    /** {@inheritDoc} */
    @Override
    protected void showDialog() {
        // A new dialog is built on every click, seeded from the current value, so it always opens
        // on the date that is shown, or on today for a null value, which setValue can store.
        final Calendar shown = value != null ? value : new GregorianCalendar();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), this, shown.get(Calendar.YEAR),
                shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        this.dialog = dialog;
        // the rest is done by the super class
        super.showDialog();
    }
}
