/*
 * Reads one pump's configuration through the static C helpers and shows it in the configuration
 * Fragment's widgets. As a Job, its work() fills the fields with the pump number, mode, set point
 * and timestamp. It also reads qmax and the power limit when parameter 201 is writable. deliver()
 * then hands each value to a display method, which either updates the Fragment's widgets or shows
 * a communication error when that value's errorCode is not NO_GENIERROR. deliver() also writes
 * qmax25, qmax90 and currentSetpointValue into the Fragment, and OnSaveButton later reads them
 * back.
 */
package ch.meltavel.remote.ui.konfiguration;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import ch.meltavel.remote.C;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;
import ch.meltavel.socket.SetPoint;

import com.solvirio.Log;

import java.util.GregorianCalendar;

final class FetchConfiguration extends Job
  {
    private static final String TAG = Log.getLogTag(FetchConfiguration.class);

    /**
     * Read in work() and used twice in deliver(): by displayModus, and again by displaySetpoint to
     * decide whether the set point list may be adjusted.
     */
    private Modus modus;

    /**
     * Power limit in tenths of the displayed unit; it is divided by 10.0 before it is matched
     * against the spinner entries.
     */
    private ch.meltavel.socket.Double powerlimit;

    private ch.meltavel.socket.Long pumpenNummer;

    /**
     * Stays null until the first read with parameter 201 writable, since fetchPowerLimit skips the
     * read otherwise.
     */
    private ch.meltavel.socket.Double qmax;

    private SetPoint setpoint;

    /**
     * Created only by displayModus when the mode read succeeded; displaySetpoint checks it for
     * null, so a failed mode read leaves the set point list untouched.
     */
    private SetupSetpoint setupSetpoint;

    private ch.meltavel.socket.Long timestamp;

    /**
     * The configuration page whose widget fields the display methods fill; it is separate from
     * Job's own owner field, which is reached as super.owner.
     */
    private final Fragment owner;

    public FetchConfiguration(final Fragment owner, final IService service)
      {
        // Job receives the page's activity, not the Fragment, so the Fragment is kept in the field
        // below for widget access.
        super(service,
              owner.getActivity(),
              5000L,
              Command.Direction_Type.READ);
        this.owner = owner;
      }

    /**
     * Dereferences every fetched field without null checks, so it relies on work() having run
     * first. displayModus must come before displaySetpoint, because it creates the SetupSetpoint
     * that displaySetpoint uses.
     */
    @Override
    protected void deliver() throws Exception
      {
        Log.d(TAG, "+ deliver");
        Log.v(TAG, "> pumpenNummer : %1$s", pumpenNummer);
        Log.v(TAG, "> modus        : %1$s", modus);
        Log.v(TAG, "> setpoint     : %1$s", setpoint);
        Log.v(TAG, "> timestamp    : %1$s", timestamp);

        displayPumpenNummer();
        displayModus();
        displaySetpoint();
        displayPowerLimit();
        displayTimestamp();

        Log.d(TAG, "- deliver");
      }

    private void displayModus()
      {
        Log.d(TAG, "+ displayModus");
        if (modus.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
          {
            // Adapters are attached before any setSelection, because the selected positions index
            // into these adapters.
            owner.Tastensperre_Spinner.setAdapter(owner.Tastensperre_Adapter);
            owner.Regelungsart_Spinner.setAdapter(owner.Regelungsart_Adapter);
            owner.Betriebsart_Spinner.setAdapter(owner.Betriebsart_Adapter);

            // The listener is attached before the control mode is selected, so the selection
            // change made just below can reach the new SetupSetpoint.
            this.setupSetpoint = new SetupSetpoint(owner);
            owner.Regelungsart_Spinner.setOnItemSelectedListener(this.setupSetpoint);

            // A true modus.buttons selects the Lock_Keys position and false selects Unlock_Keys;
            // the enum's pos is the spinner position.
            owner.Tastensperre_Spinner.setSelection(modus.buttons ? Command.Keyboard_Mode.Lock_Keys.pos
                                                                 : Command.Keyboard_Mode.Unlock_Keys.pos,
                                                   true);
            owner.Regelungsart_Spinner.setSelection(modus.controlMode.pos, true);
            owner.Betriebsart_Spinner.setSelection(modus.operationMode.pos, true);
          }
        else
          {
            // On failure the three spinners keep whatever adapter restart() installed.
            super.owner.showCommunicationError(modus.errorCode, "", owner.Error_Modus, false);
          }
        Log.d(TAG, "- displayModus");
      }

    private void displayPowerLimit()
      {
        Log.d(TAG, "+ displayPowerLimit");
        // Same test as fetchPowerLimit, so qmax and powerlimit are only read here when work()
        // fetched them.
        if (owner.hasWriteParameter((short) 201))
          {
            if (qmax.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
              {
                // Selectable power limits range from 25 % to 90 % of qmax in steps of 0.1
                owner.qmax25 = (int) (qmax.value * 0.25 * 10);
                // With qmax.value 10.0, qmax25 is (int) 25.0 = 25 and qmax90 is (int) 90.0 = 90;
                // the casts truncate toward zero.
                owner.qmax90 = (int) (qmax.value * 0.90 * 10);

                // One slot per tenth, bounds included: 90 - 25 + 1 = 66 entries, 2.5 through 9.0.
                final Double[] elements = new Double[owner.qmax90 - owner.qmax25 + 1];
                for (int i = owner.qmax25; i <= owner.qmax90; i++)
                  {
                    elements[i - owner.qmax25] = i / 10.0;
                  }

                final FragmentActivity activity = owner.getActivity();
                owner.Powerlimit_Adapter
                = new ArrayAdapter<Double>(activity, R.layout.dropdown_item_center, elements);

                // If qmax succeeded but the power limit failed, the new adapter is built but never
                // attached, and the spinner keeps its empty adapter.
                if (powerlimit.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
                  {
                    owner.Powerlimit_Spinner.setAdapter(owner.Powerlimit_Adapter);
                    final double value = powerlimit.value / 10.0;
                    // getPosition matches by Double.equals; a raw 55 becomes 5.5, which is at
                    // index 55 - 25 = 30. A value outside the list gives -1, and the selection is
                    // left unchanged.
                    final int position = owner.Powerlimit_Adapter.getPosition(value);
                    if (position >= 0)
                      {
                        owner.Powerlimit_Spinner.setSelection(position);
                      }
                  }
                else
                  {
                    super.owner.showCommunicationError(powerlimit.errorCode,
                                                       "",
                                                       owner.Error_Power_Limit,
                                                       false);
                  }
              }
            else
              {
                super.owner.showCommunicationError(qmax.errorCode, "", owner.Error_QMax, false);
              }
          }
        Log.d(TAG, "- displayPowerLimit");
      }

    private void displayPumpenNummer()
      {
        Log.d(TAG, "+ displayPumpenNummer");
        if (pumpenNummer.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
          {
            // A raw value of 32 is shown as 1; OnSaveButton adds 31 back before writing.
            final int pnummer = (int) pumpenNummer.value - 31;
            owner.Pumpennummer_Value.setValue(pnummer);
          }
        else
          {
            super.owner.showCommunicationError(pumpenNummer.errorCode,
                                               "",
                                               owner.Error_Pumpennummer,
                                               false);
          }

        Log.d(TAG, "- displayPumpenNummer");
      }

    private void displaySetpoint()
      {
        Log.d(TAG, "+ displaySetpoint\n> setpoint = %1$s ", setpoint);
        if (setpoint.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
          {
            // Stored even when the mode read failed; the list is only rebuilt when a SetupSetpoint
            // was created in this delivery.
            owner.currentSetpointValue = setpoint.result;
            if ((modus.errorCode == ch.meltavel.socket.Error.NO_GENIERROR) && (setupSetpoint != null))
              {
                setupSetpoint.adjustSetpointList(modus.controlMode);
              }
          }
        else
          {
            super.owner.showCommunicationError(setpoint.errorCode, "", owner.Error_SetPoint, false);
          }
        Log.d(TAG, "- displaySetpoint");
      }

    private void displayTimestamp()
      {
        Log.d(TAG, "+ displayTimestamp");

        if (timestamp.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
          {
            final GregorianCalendar ts = new GregorianCalendar();
            // The value is in seconds and the calendar expects milliseconds, so 60 becomes 60000;
            // the 1000L keeps the product in long arithmetic.
            ts.setTimeInMillis(timestamp.value * 1000L);
            owner.Timestamp_Date.setValue(ts);
            owner.Timestamp_Time.setValue(ts);
          }
        else
          {
            super.owner.showCommunicationError(timestamp.errorCode, "", owner.Error_Timestamp, false);
          }
        Log.d(TAG, "- displayTimestamp");
      }

    private void fetchModus(final int pumpenAddress)
      {
        this.modus = C.getModus(pumpenAddress);
      }

    private void fetchPowerLimit(final int pumpenAddress)
      {
        if (owner.hasWriteParameter((short) 201))
          {
            // When 201 is not writable neither read happens, and both fields keep their earlier
            // value.
            this.qmax = C.getDouble(pumpenAddress,
                                    Command.APDU_TYPE.MEAS_APDU.pos,
                                    43,
                                    1,
                                    Entity.ReadType.Value.pos,
                                    1.0f);
            this.powerlimit = C.getDouble(pumpenAddress,
                                          Command.APDU_TYPE.CONF16_APDU.pos,
                                          201,
                                          1,
                                          Entity.ReadType.Value.pos,
                                          1.0f);
          }
      }

    private void fetchPumpenNummer(final int pumpenAddress)
      {
        this.pumpenNummer = C.getLong(pumpenAddress,
                                      Command.APDU_TYPE.CONF_APDU.pos,
                                      46,
                                      1,
                                      Entity.ReadType.Enum.pos,
                                      0);
      }

    private void fetchRefPoint(final int pumpenAddress)
      {
        // Reads the current reference point through setRefPoint with the READ direction.
        this.setpoint = C.setRefPoint(pumpenAddress, Command.Direction_Type.READ.pos, 0.0f);
      }

    private void fetchTimestamp(final int pumpenAddress)
      {
        this.timestamp = C.getLong(pumpenAddress,
                                   Command.APDU_TYPE.MEAS32_APDU.pos,
                                   30,
                                   1,
                                   Entity.ReadType.Timestamp.pos,
                                   0);
      }

    @Override
    public String toString()
      {
        // 100 is only the initial capacity; the builder grows as needed.
        final StringBuilder result = new StringBuilder(100);
        result.append("FetchConfiguration").append("{\nsuper=")
                      .append(super.toString()).append(",\nmodus=")
                      .append(modus).append(",\npowerlimit=").append(powerlimit)
                      .append(",\npumpenNummer=").append(pumpenNummer)
                      .append(",\nqmax=").append(qmax).append(",\nsetpoint=")
                      .append(setpoint).append(",\ntimestamp=")
                      .append(timestamp).append('}');
        return result.toString();
      }

    @Override
    protected void work() throws Exception
      {
        Log.d(TAG, "+ work");
        // The address is read once, so all reads in this run target the same pump.
        final int pumpenAddress = super.owner.getPumpenAddress();

        fetchPumpenNummer(pumpenAddress);
        fetchModus(pumpenAddress);
        fetchRefPoint(pumpenAddress);
        fetchTimestamp(pumpenAddress);
        fetchPowerLimit(pumpenAddress);
        Log.d(TAG, "- work");
      }
  }
