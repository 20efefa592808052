/*
 * Configuration page of the app. It labels its widgets from the shared parameter names, fetches
 * the pump's settings, and writes edited settings back. restart(), which runs on socket binding,
 * blanks every field and queues a FetchConfiguration whose delivery refills the widgets.
 * FetchConfiguration also stores qmax25, qmax90 and currentSetpointValue here. OnSaveButton reads
 * every widget, reverses the offsets used for display, and queues a PutConfiguration on the
 * service. refreshDisplay only passes a reload to DisplayFragment when it is forced, when nothing
 * is loaded yet, or when hasNoParameter() holds.
 */
package ch.meltavel.remote.ui.konfiguration;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ch.meltavel.remote.Application;
import ch.meltavel.remote.IResetable;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.remote.socket.Service;
import ch.meltavel.remote.ui.DisplayFragment;
import ch.meltavel.socket.Command;

import com.solvirio.Log;
import com.solvirio.ui.DatePickerButton;
import com.solvirio.ui.NumberPickerButton;
import com.solvirio.ui.TimePickerButton;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;

public class Fragment extends DisplayFragment
  {
    private static final String TAG = Log.getLogTag(Fragment.class);

    private static final DecimalFormat parser = new DecimalFormat("#,##0.0");

    protected String Alert_Fehler_Message;

    protected String Alert_Gespeichert_Message;

    protected ArrayAdapter<CharSequence> Betriebsart_Adapter;

    protected TextView Betriebsart_Label;

    protected Spinner Betriebsart_Spinner;

    protected TextView Date_Text;

    /**
     * Placeholder adapter that the clear methods install in every spinner. It is built in
     * afterView, so clearing before afterView installs null.
     */
    private ArrayAdapter<CharSequence> Empty_Adapter;

    protected String Error_Modus;

    protected String Error_Power_Limit;

    protected String Error_Pumpennummer;

    protected String Error_QMax;

    protected String Error_SetPoint;

    protected String Error_Timestamp;

    protected Button Laden_Button;

    protected float List_Row_Margin;

    protected String[] Parameter_Array;

    protected ArrayAdapter<Double> Powerlimit_Adapter;

    protected TextView Powerlimit_Label;

    protected TableRow Powerlimit_Row;

    protected Spinner Powerlimit_Spinner;

    protected TextView Powerlimit_Unit;

    protected TextView Pumpennummer_Label;

    protected NumberPickerButton Pumpennummer_Value;

    protected ArrayAdapter<CharSequence> Regelungsart_Adapter;

    protected TextView Regelungsart_Label;

    protected Spinner Regelungsart_Spinner;

    protected TextView Setpoint_Label;

    protected Spinner Setpoint_Spinner;

    protected TextView Setpoint_Unit;

    protected Button Speichern_Button;

    protected ArrayAdapter<CharSequence> Tastensperre_Adapter;

    protected TextView Tastensperre_Label;

    protected Spinner Tastensperre_Spinner;

    protected DatePickerButton Timestamp_Date;

    protected TimePickerButton Timestamp_Time;

    protected Application application;

    /**
     * Set by FetchConfiguration from the set point read, and nulled by clearSetpoint so an earlier
     * pump's value is not kept across a restart.
     */
    protected Float currentSetpointValue;

    /**
     * Lowest selectable power limit in tenths. OnSaveButton adds it to the spinner position to
     * turn the position back into a raw value.
     */
    protected int qmax25;

    protected int qmax90;

    @Override
    protected boolean addToDisplay(final Entity p)
      {
        // Only write parameters are listed on this page.
        return Service.isWriteParameter(p);
      }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void afterView()
      {
        Log.d(TAG, "+ afterView");

        // Listeners are detached first so that setting prompts and adapters cannot fire an earlier
        // SetupSetpoint.
        Setpoint_Spinner.setOnItemSelectedListener(null);
        Regelungsart_Spinner.setOnItemSelectedListener(null);

        int index = 17;
        // Job.Parameter_Map must hold each key used here, since its result is unboxed to an int
        // that indexes Parameter_Array.
        int item = Job.Parameter_Map.get(index);
        Betriebsart_Label.setText(Parameter_Array[item]);
        Betriebsart_Spinner.setPrompt(Parameter_Array[item]);

        index = 16;
        item = Job.Parameter_Map.get(index);
        Regelungsart_Label.setText(Parameter_Array[item]);
        Regelungsart_Spinner.setPrompt(Parameter_Array[item]);

        index = 22;
        item = Job.Parameter_Map.get(index);
        Setpoint_Label.setText(Parameter_Array[item]);
        Setpoint_Spinner.setPrompt(Parameter_Array[item]);

        index = 36;
        item = Job.Parameter_Map.get(index);
        Powerlimit_Label.setText(Parameter_Array[item]);
        Powerlimit_Spinner.setPrompt(Parameter_Array[item]);

        index = 19;
        item = Job.Parameter_Map.get(index);
        Pumpennummer_Label.setText(Parameter_Array[item]);
        Pumpennummer_Value.setPromptText(Parameter_Array[item]);

        index = 18;
        item = Job.Parameter_Map.get(index);
        Tastensperre_Label.setText(Parameter_Array[item]);
        Tastensperre_Spinner.setPrompt(Parameter_Array[item]);

        index = 20;
        item = Job.Parameter_Map.get(index);
        Date_Text.setText(Parameter_Array[item]);
        Timestamp_Date.setPromptText(Parameter_Array[item]);
        Timestamp_Time.setPromptText(Parameter_Array[item]);

        // These adapters are only attached to their spinners by FetchConfiguration.displayModus
        // after a successful mode read.
        this.Regelungsart_Adapter = ArrayAdapter.createFromResource(getActivity(),
                                                                   R.array.Regelungsart,
                                                                   R.layout.dropdown_item);
        this.Betriebsart_Adapter = ArrayAdapter.createFromResource(getActivity(),
                                                                  R.array.Betriebsart,
                                                                  R.layout.dropdown_item);
        this.Tastensperre_Adapter = ArrayAdapter.createFromResource(getActivity(),
                                                                   R.array.Tastensperre,
                                                                   R.layout.dropdown_item);

        this.Empty_Adapter = ArrayAdapter.createFromResource(getActivity(),
                                                            R.array.Konfiguration_Empty_Spinner,
                                                            R.layout.dropdown_item);

        Log.d(TAG, "- afterView");
      }

    private void clearBetriebsart()
      {
        if (Betriebsart_Spinner != null)
          {
            Betriebsart_Spinner.setAdapter(Empty_Adapter);
          }
      }

    /**
     * When 201 is not writable the row is collapsed and hidden instead of being removed, so it can
     * be shown again on the next restart.
     */
    protected void clearPowerLimit()
      {
        // Does nothing before the row view exists.
        if (Powerlimit_Row != null)
          {
            final TableLayout.LayoutParams layoutParams
            = (TableLayout.LayoutParams) Powerlimit_Row.getLayoutParams();

            // Writable case: restores the label, the unit, the height and the margins that the
            // hidden branch zeroes, so the row can reappear on a later restart.
            if (hasWriteParameter((short) 201))
              {
                final int index = 36;
                final int item = Job.Parameter_Map.get(index);
                Powerlimit_Spinner.setAdapter(Empty_Adapter);
                Powerlimit_Label.setLines(1);
                Powerlimit_Label.setText(Parameter_Array[item]);
                Powerlimit_Unit.setText("m\u00b3/h");
                Powerlimit_Unit.setLines(1);
                layoutParams.height = TableRow.LayoutParams.WRAP_CONTENT;
                // The float margin is truncated to whole pixels.
                layoutParams.topMargin = (int) List_Row_Margin;
                layoutParams.bottomMargin = (int) List_Row_Margin;
                Powerlimit_Row.setVisibility(View.VISIBLE);
              }
            else
              {
                // Hide the power limit row entirely
                Powerlimit_Spinner.setAdapter(Empty_Adapter);
                Powerlimit_Label.setText("");
                Powerlimit_Label.setHeight(0);
                Powerlimit_Unit.setText("");
                Powerlimit_Unit.setHeight(0);
                layoutParams.height = 0;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;
                // TableLayout measures every row at its content's height, so only GONE hides it.
                Powerlimit_Row.setVisibility(View.GONE);
              }
            // Requests a redraw after the layout parameters were changed in place.
            Powerlimit_Row.invalidate();
          }
      }

    private void clearPumpennummer()
      {
        if (Pumpennummer_Value != null)
          {
            // An em dash marks the value as not yet loaded.
            Pumpennummer_Value.setText("\u2014");
          }
      }

    private void clearRegelungsart()
      {
        if (Timestamp_Time != null)
          {
            Regelungsart_Spinner.setAdapter(Empty_Adapter);
          }

        if (Timestamp_Time != null)
          {
            // Removing the listener keeps the previous SetupSetpoint from reacting while the
            // spinner is reset.
            Regelungsart_Spinner.setOnItemSelectedListener(null);
          }
      }

    private void clearSetpoint(final FragmentActivity activity)
      {
        if (Setpoint_Spinner != null)
          {
            Setpoint_Spinner.setAdapter(Empty_Adapter);
            Setpoint_Spinner.setOnItemSelectedListener(null);
          }

        if (Setpoint_Unit != null)
          {
            Setpoint_Unit.setText("");
          }

        this.currentSetpointValue = null;
      }

    private void clearTastensperre()
      {
        if (Tastensperre_Spinner != null)
          {
            Tastensperre_Spinner.setAdapter(Empty_Adapter);
          }
      }

    private void clearTimestamp()
      {
        if (Timestamp_Time != null)
          {
            Timestamp_Time.setText("\u2014");
          }

        if (Timestamp_Date != null)
          {
            Timestamp_Date.setText("\u2014");
          }
      }

    /**
     * This page builds its widgets from its own layout rather than from list items, so any call
     * logs and then throws IllegalStateException.
     */
    @Override
    protected View createListItem(final int index, final ViewGroup parent, final Entity item)
      {
        Log.d(TAG, "+ createListItem\n> position     : %1$d\n> parent       : %2$s\n> item         : %3$s",
              index,
              parent,
              item);
        final IllegalStateException ex
        = new IllegalStateException("Should never be called for the Konfigurations page.");
        Log.e(TAG, "LOG00190:", ex);
        Log.d(TAG, "- createListItem\n retval = %1$s", ex);
        throw ex;
      }

    @Override
    protected int fragmentNumber()
      {
        return 2;
      }

    /**
     * A spinner counts as loaded only with more than one entry. If all four have 0 or 1 entries,
     * the result stays true, and refreshDisplay reloads.
     */
    private boolean hasNoFieldsLoaded()
      {
        Log.d(TAG, "+ hasNoFieldsLoaded");
        boolean result = true;
        if (Betriebsart_Spinner.getCount() > 1)
          {
            result = false;
          }
        if (Regelungsart_Spinner.getCount() > 1)
          {
            result = false;
          }
        if (Setpoint_Spinner.getCount() > 1)
          {
            result = false;
          }
        if (Tastensperre_Spinner.getCount() > 1)
          {
            result = false;
          }

        Log.d(TAG, "- hasNoFieldsLoaded\n retval = %1$s", result);
        return result;
      }

    @Override
    protected int listId()
      {
        return -1;
      }

    @Override
    public void on_Socket_Bind(final IService service)
      {
        Log.d(TAG, "+ on_Socket_Bind> service      : %1$s", service);
        // The service must be stored before restart(), which does nothing while service is null.
        this.service = service;
        restart();
        Log.d(TAG, "- on_Socket_Bind");
      }

    protected void OnLoadButton()
      {
        Log.d(TAG, "+ OnLoadButton");
        // Passing true forces refreshDisplay to reload regardless of what is already loaded.
        refreshDisplay(true);

        Log.d(TAG, "- OnLoadButton");
      }

    public void OnSaveButton()
      {
        Log.d(TAG, "+ OnSaveButton");

        // Saving only proceeds when a service is bound and implements IResetable; it is then used
        // as a Service.
        if ((this.service != null) && (this.service instanceof IResetable))
          {
            try
            {
              final Service service = (Service) this.service;

              final Integer pumpeValue = Pumpennummer_Value.getValue();
              final String setpointText = Setpoint_Spinner.getSelectedItem().toString();
              final int tabValue = Tastensperre_Spinner.getSelectedItemPosition();
              final int regelungValue = Regelungsart_Spinner.getSelectedItemPosition();
              final int betriebValue = Betriebsart_Spinner.getSelectedItemPosition();
              final Calendar dateValue = Timestamp_Date.getValue();
              final Calendar timeValue = Timestamp_Time.getValue();
              // The timestamp is flagged for writing only if the date or the time picker was
              // changed.
              final boolean timestampValid = Timestamp_Time.valueChanged()
                                             || Timestamp_Date.valueChanged();
              // Parses the shown set point text back to a number; text that will not parse ends in
              // the range error toast.
              final float setpointValue = SetpointNumber.format.parse(setpointText).floatValue();
              // Reverses the display offset: a shown 1 is written as 32.
              final int pumpeNummer = pumpeValue.intValue() + 31;
              final Command.Keyboard_Mode keyboardMode = Command.Keyboard_Mode.value((byte) tabValue);
              final Command.Control_Mode controlMode = Command.Control_Mode.value(regelungValue);
              final Command.Operation_Mode operationMode = Command.Operation_Mode.value(betriebValue);
              // Inverse of the power limit list: position 30 with qmax25 25 gives 55, the same raw
              // value that displayed as 5.5.
              final long powerLimitValue = Powerlimit_Spinner.getSelectedItemPosition() + this.qmax25;
              service.add(new PutConfiguration(this,
                                               service,
                                               pumpeNummer,
                                               keyboardMode,
                                               controlMode,
                                               operationMode,
                                               setpointValue,
                                               powerLimitValue,
                                               timestampValid,
                                               dateValue,
                                               timeValue));
            }
            catch (NumberFormatException
                   | ParseException e)
            {
              // NumberFormatException is a subclass of IllegalArgumentException, so it must be
              // caught in this earlier clause; both clauses show the same toast.
              Log.e(TAG, "LOG00211:", e, new Object[] {});
              showRangeErrorMessage(0.0, 0.0, "m");
            }
            catch (final IllegalArgumentException e)
            {
              Log.e(TAG, "LOG00210:", e, new Object[] {});
              showRangeErrorMessage(0.0, 0.0, "m");
            }
          }

        Log.d(TAG, "- OnSaveButton");
      }

    @Override
    public void refreshDisplay(final boolean refresh)
      {
        Log.d(TAG, "+ refreshDisplay\n> includeReadOnlyFields = %1$s", refresh);
        // A reload happens when it is forced, when no spinner holds loaded data, or when
        // hasNoParameter() is true.
        if (refresh || hasNoFieldsLoaded() || hasNoParameter())
          {
            super.refreshDisplay(refresh);
          }
        Log.d(TAG, "- refreshDisplay");
      }

    @Override
    public void reset()
      {
        super.reset();
      }

    @Override
    public void restart()
      {
        Log.d(TAG, "+ restart");
        final FragmentActivity activity = getActivity();
        // Without a service or an attached activity nothing is cleared or fetched.
        if ((service != null) && (activity != null))
          {
            clearTimestamp();
            clearPumpennummer();
            clearTastensperre();
            clearRegelungsart();
            clearBetriebsart();
            // Run on every restart so that the power limit row's visibility follows whether 201 is
            // writable for the current pump.
            clearPowerLimit();
            clearSetpoint(activity);

            // The queued fetch refills the fields that were blanked above when it delivers.
            this.service.add(new FetchConfiguration(this, this.service));
          }
        Log.d(TAG, "- restart");
      }

    public void showRangeErrorMessage(final double min, final double max, final String unit)
      {
        Log.d(TAG, "+ showRangeErrorMessage\n> min  = %1$f\n> max  = %2$f\n> unit = %3$s", min, max, unit);
        // min, max and unit are only logged; the toast always shows the same fixed message.
        Toast.makeText(this.application, R.string.Range_Error_Message, Toast.LENGTH_LONG).show();
        Log.d(TAG, "- showRangeErrorMessage");
      }

    @Override
    protected int viewId()
      {
        return R.layout.konfiguration;
      }
  }
