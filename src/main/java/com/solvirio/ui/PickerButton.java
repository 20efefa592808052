package com.solvirio.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.solvirio.apklib.R;

/**
 * Base class for buttons that open a picker dialog when clicked.
 * 
 */
@TargetApi(8)
public abstract class PickerButton<Type> extends Button implements View.OnClickListener {
    @SuppressWarnings( "unused" )
    private static final String TAG = PickerButton.class.getName();

    /**
     * Picker dialog may be a {@link DatePickerDialog}, {@link TimePickerDialog} or {@link NumberPickerDialog}.
     */
    protected AlertDialog dialog;
    protected CharSequence promptText;
    // remember if the value as been changed while the dialog was visible
    /**
     * This will be set to <code>true</code> if the user changed the value and does not change otherwise.
     */
    protected boolean valueChanged = false;

    /**
     * The current chosen value
     */
    protected Type value = null;

    /**
     * Create new button.
     * 
     * @param context
     *            in which the button will be instantiated
     */
    protected PickerButton( Context context ) {
        super(context);
        // init must run after the Button constructor, because it reads the context and registers
        // the click listener.
        init(null);
    }

    /**
     * Create new button.
     * 
     * @param context
     *            in which the button will be instantiated
     * @param attrs
     *            passed in by inflaters (from layout xml)
     */
    protected PickerButton( Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Create new button.
     * 
     * @param context
     *            in which the button will be instantiated
     * @param attrs
     *            passed by inflaters (from layout xml)
     * @param defStyle
     *            default style
     */
    protected PickerButton( Context context, AttributeSet attrs, int defStyle ) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * If the dialog is shown, dismiss it
     */
    protected void dismissDialog() {
        if ( dialog != null ) {
            dialog.dismiss();
            // Cleared so that isShowingDialog and a later showDialog do not act on a dismissed
            // dialog.
            dialog = null;
        }
    }

    /**
     * @return currently selected value
     */
    public Type getValue() {
        return value;
    }

    /**
     * get attributes, initialize values and add listener.
     * 
     * @param attrs
     */
    private void init( AttributeSet attrs ) {
        if ( attrs != null ) {
            // Index 0 of the PickerButton styleable is the prompt text; if it is missing,
            // promptText stays null and the dialog keeps its own title.
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.PickerButton);
            promptText = array.getString(0);
            array.recycle();
        }

        // add "this" as on click listener to show ours showDialog()
        setOnClickListener(this);
    }

    /**
     * If the dialog was opened and was not closed.
     * 
     * @return <code>true</code> if there is a dialog and it is shown.
     */
    private boolean isShowingDialog() {
        return dialog != null && dialog.isShowing();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick( View v ) {
        showDialog();
    }

    /**
     * @param promptText
     *            text shown as a title on top of the picker dialog
     */
    public void setPromptText( CharSequence promptText ) {
        this.promptText = promptText;
    }

    /**
     * Sets the new value. When this method is called the value change event will not be called.
     * 
     * @param newValue
     *            that will be set
     */
    public void setValue( Type newValue ) {
        value = newValue;
        // Stores newValue as given, and it may be null. Subclasses refresh their label after
        // calling this.
        valueChanged = false;
    }

    /**
     * Show the dialog. If there was any prompt text set, it will override any title that was put on the dialog before.
     */
    protected void showDialog() {
        // A null dialog means nothing is shown; subclasses assign the dialog before calling this
        // method.
        if ( dialog != null ) {
            if ( promptText != null ) {
                // A prompt text replaces the title the dialog set, such as the number picker's
                // default title.
                dialog.setTitle(promptText);
            }
            dialog.show();
        }
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return new StringBuilder().append("PickerButton{\n")
                .append("promptText=").append( promptText)
                .append(",\nvalue=").append(value)
                .append(",\nvalueChanged=").append( valueChanged )
                .append("}").toString();
    }

    /**
     * If the value has been changed through the dialog (callback was called).
     * 
     * @return <code>true</code> if value was changed while the dialog was shown.
     */
    public boolean valueChanged() {
        return valueChanged;
    }
}
