package ch.meltavel.socket;

import java.util.logging.Logger;

/**
 * Aktueller Modus der Pumpe
 *
 */
public class Modus extends C_Value
{
    private final static java.lang.String TAG = Modus.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Alarm oder Ok */
    public final Command.Pumpen_Status status;
    /** Zustand der Pumpe */
    public final Command.Operation_Mode operationMode;
    /** Abflussbegrenzung an oder ausgeschaltet */
    public final boolean flowlimit;
    /** Controlmode */
    public final Command.Control_Mode controlMode;
    /** Status der Knöpfe der Pumpe */
    public final boolean buttons;

    /**
     * Konstruktor
     *
     * @param status         Alarm oder Ok
     * @param controlMode    Regelungsart (Lese-ID)
     * @param operationMode  Zustand der Pumpe (Lese-ID)
     * @param buttons        Status der Pumpen-Knöpfe
     * @param flowlimit      Abflussbegrenzung an oder ausgeschaltet
     * @param errorCode      Fehlercode
     */
    public Modus(byte status, byte controlMode, byte operationMode,
                 boolean buttons, boolean flowlimit, byte errorCode)
    {
        // The error code is stored before the enums are decoded. An unknown status byte still
        // throws here, while unknown control or operation codes fall back to defaults.
        super(errorCode);
        this.status = Command.Pumpen_Status.value(status);
        // Control and operation mode are decoded by read code, not by pos, matching the parameter
        // docs.
        this.controlMode = Command.Control_Mode.fromReadId(controlMode);
        this.operationMode = Command.Operation_Mode.fromReadId(operationMode);
        this.buttons = buttons;
        this.flowlimit = flowlimit;
    }

    @Override
    public java.lang.String toString()
    {
        // Even with no error, the inner super.toString() prints the error name NO_GENIERROR.
        return errorCode == Error.NO_GENIERROR
               ? "Modus{" +
                 "\nsuper=" + super.toString() + ',' +
                 "\nbuttons=" + buttons + ',' +
                 "\ncontrolMode=" + controlMode + ',' +
                 "\nflowlimit=" + flowlimit + ',' +
                 "\noperationMode=" + operationMode + ',' +
                 "\nstatus=" + status +
                 '}'
               : super.toString();
    }
}
