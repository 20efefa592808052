package ch.meltavel.socket;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.logging.Logger;

/**
 * Zahl mit Fehlercode<br />
 * Die Zahl wird mit Tausender-Trennung angezeigt.<br />
 * Als Alternative steht {@link #timeStamp()} zur Verfügung,
 * womit das Datum aufbereitet wird.<br />
 * <b>Achtung:</b> Erwartet wird als Wert die Anzahl der Sekunden seit
 * dem 01.01.1970 UTC
 *
 */
public class Long extends C_Value
{
    private final static java.lang.String TAG = Long.class.getName();
    private final static Logger logger = Logger.getLogger(TAG);
    /** Zahlen-Format */
    private final static DecimalFormat longFormater = new DecimalFormat("#,##0");
    /** Datum-Format */
    private final static DateFormat dateFormater = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

    /** Hauptwert */
    public final long value;

    /**
     * Konstruktor
     *
     * @param value     Zahlenwert
     * @param errorCode Fehlercode
     */
    public Long(final long value, byte errorCode)
    {
        super(errorCode);
        this.value = value;
    }

    /**
     * Verwendung, wenn es sich um einen Zeitstempel (Sekunden seit 1970) handelt.
     *
     * @return Aufbereiteten Datum-Wert
     */
    public java.lang.String timeStamp()
    {
        // The value is seconds since 1970 UTC and Date needs milliseconds, hence the factor 1000;
        // for example, 86400 becomes 86400000 ms, one day after the epoch. The output uses the
        // default locale and time zone.
        return errorCode == Error.NO_GENIERROR
               ? dateFormater.format(new Date(value * 1000))
               : super.toString();
    }

    @Override
    public java.lang.String toString()
    {
        // Printed with thousands grouping, for example 1234567 as "1,234,567" in an English
        // locale.
        return errorCode == Error.NO_GENIERROR
               ? longFormater.format(value)
               : super.toString();
    }
}
