/*
 * Android service, built on Actor, that queues jobs against the pump, caches their results and
 * serves the localised text tables and the pump definition read from Pumpe.xml. Jobs store results
 * through addValue under a key built from class, id and direction. Readers call typed getters with
 * a maximum age and get null when the entry is absent, too old or of another type. A timer
 * enqueues FetchPumpenInfos periodically, and the lifecycle hooks, restart() and reset() start and
 * stop it and clear the cache. Communication errors are turned into dialogs, rate-limited toasts
 * and a connection-state animation.
 */
package ch.meltavel.remote.socket;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import ch.meltavel.remote.IApplication;
import ch.meltavel.remote.IResetable;
import ch.meltavel.remote.R;
import ch.meltavel.remote.pumpen.Entity;
import ch.meltavel.remote.pumpen.Parser;
import ch.meltavel.remote.ui.wifi.IAnimation;
import ch.meltavel.socket.C_Value;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;
import ch.meltavel.socket.RefHeights;
import ch.meltavel.socket.SetPoint;

import com.solvirio.Log;
import com.solvirio.Required;
import com.solvirio.sax.ParseError;
import com.solvirio.service.Actor;

import java.io.IOException;
import java.io.InputStream;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

public class Service
  extends Actor
  implements IResetable, IService
  {
  private static final String TAG = Log.getLogTag(Service.class);

  private static final Logger logger = Logger.getLogger(TAG);

  /**
   * Text tables returned as they are by the matching getters, except Parameter, which is handed
   * out as a copy.
   */
  protected String[] Ana_In_1_Sig_Type;
  protected String[] Application_Setup_2;
  protected String[] Betriebsart;
  protected String   Communication_Error;
  protected String[] Dig_In_Polarity;
  protected String[] Dig_Out_1_Func;
  protected String[] Dig_Out_2_Func;
  protected String[] Digitaleingang;
  protected String[] Errors;
  protected String[] GENIError;
  protected String[] Leistungsbegrenzung;
  protected String   Not_Applicable;
  protected String   Ok;
  protected String[] Parameter;
  protected String[] Regelungsart;
  protected String[] Relais;
  protected String   Service_Mail_Address;
  protected String   Service_Mail_Bemerkungen;
  protected String   Service_Mail_Gruppenbezeichnung;
  protected String   Service_Mail_Object;
  protected String[] Signalherkunft;
  protected String[] Status;
  protected String[] StatusTastensperre;
  protected String   Unknown;
  protected String[] Zusatzmodul;

  /**
   * Parsed lazily by readPumpenXML; it stays null after a failed parse, and the next call tries
   * again.
   */
  private Entity[] allPumpen;

  /**
   * Keyed by keyFromClassId. A concurrent map lets values be stored and read from different
   * threads without extra locking.
   */
  private final AbstractMap<Long,CacheValue> cache = new ConcurrentHashMap<Long, CacheValue>(100);

  /**
   * Null means the timer is stopped; startTimer and stopTimer rely on this.
   */
  private Timer checkTimer;

  private int pumpenAddress = 32;

  /**
   * -1 means unknown, and allParameter then returns no parameters.
   */
  private int pumpenType = -1;

  private RefHeights referenceHeights = null;

  /**
   * Time from System.nanoTime of the last communication toast; set to 0 after a report without
   * error.
   */
  private long lastErrorTime;

  public static boolean isReadParameter(final ch.meltavel.remote.parameter.Entity parameter)
    {
    return (parameter != null) && (parameter.readId != null) && (parameter.readClass != null);
    }


  public static boolean isWriteParameter(final ch.meltavel.remote.parameter.Entity parameter)
    {
    return (parameter != null) && (parameter.writeId != null) && (parameter.writeClass != null);
    }


  
  private static long keyFromClassId(final Command.APDU_TYPE cls, final short id, final Command.Direction_Type direction)
    {
    // Direction goes above bit 16, class in bits 8 to 15, id in the low byte. Example: direction
    // pos 1, class pos 2, id 0x51 gives 0x10000 + 0x200 + 0x51 = 0x10251. Keys stay distinct only
    // while id and class pos are below 256.
    return (direction.pos << 0x10) + (cls.pos << 0x08) + id;
    }


  @Override()
  public void add(final com.solvirio.service.Job job)
    {
    // A full queue drops the job after logging it, so the caller is not told.
    try
      {
      super.add(job);
      }
    catch (IllegalStateException ex)
      {
      Log.e(TAG, "LOG00670:Queue full!", ex);
      }


    }


  @Override()
  public void addValue(
    final Command.APDU_TYPE cls,
    final short id,
    final C_Value value,
    final Command.Direction_Type direction)
    {
    // Keeps the id inside the low byte of the key; the getters do not check this.
    Required.range(id, (short)0, (short)0xFF);
    this.addValue(Long.valueOf(Service.keyFromClassId(cls, id, direction)),value);
    }


  protected void addValue(
    final Long index,
    final C_Value value)
    {
    // Each put replaces any earlier entry and restarts its age at the current time.
    this.cache.put(index, new CacheValue(value));
    }


  /**
   * Liefert die Parameter der aktuellen Pumpe, sonst die der Default-Pumpe.
   */
  @Override()
  public ch.meltavel.remote.parameter.Entity[] allParameter()
    {
    this.readPumpenXML();
    Required.notNull(this.allPumpen,"Nicht null nachdem readPumpenXML aufgerufen wurde.");
    Required.isPositive(this.allPumpen.length,"There musst be at least one pumpen definiton");
    ch.meltavel.remote.parameter.Entity[] parameters;
    if (this.pumpenType == -1)
      {
      parameters = new ch.meltavel.remote.parameter.Entity[] {};
      Log.w(TAG,"LOG00650: Pumpen type unknown");
      }
    else
      {
      // The first definition is the fallback unless one is marked as default, and then the last
      // marked one wins. The match is the last definition whose types contain pumpenType. Example:
      // types {3, 5} with pumpenType 5 selects that definition's parameters.
      Entity defaultE = this.allPumpen[0];
      Entity found = null;
      for(final Entity pumpe : this.allPumpen)
        {
        if (pumpe.defaultPumpe == true)
          {
          defaultE = pumpe;
          }
        final int[] types = pumpe.types;
        for(int type : types)
          {
          if (type == this.pumpenType)
            {
            found = pumpe;
            }
          }
        }
      parameters = (found != null) ? found.parameters : defaultE.parameters;
      }
    return parameters;
    }


  @Override()
  public String toString()
    {
    return "Service{" +
           "\nsuper=" + super.toString() +
           ",\nallPumpen=" + Arrays.toString(this.allPumpen) +
           ",\nAna_In_1_Sig_Type=" + Arrays.toString(this.Ana_In_1_Sig_Type) +
           ",\nApplication_Setup_2=" + Arrays.toString(this.Application_Setup_2) +
           ",\nBetriebsart=" + Arrays.toString(this.Betriebsart) +
           ",\ncache=" + this.cache +
           ",\ncheckTimer=" + this.checkTimer +
           ",\nCommunication_Error='" + this.Communication_Error + "'" +
           ",\nDig_In_Polarity=" + Arrays.toString(this.Dig_In_Polarity) +
           ",\nDig_Out_1_Func=" + Arrays.toString(this.Dig_Out_1_Func) +
           ",\nDig_Out_2_Func=" + Arrays.toString(this.Dig_Out_2_Func) +
           ",\nDigitaleingang=" + Arrays.toString(this.Digitaleingang) +
           ",\nErrors=" + Arrays.toString(this.Errors) +
           ",\nGENIError=" + Arrays.toString(this.GENIError) +
           ",\nNot_Applicable='" + this.Not_Applicable + "'" +
           ",\nlastErrorTime=" + this.lastErrorTime +
           ",\nLeistungsbegrenzung=" + Arrays.toString(this.Leistungsbegrenzung) +
           ",\nOk='" + this.Ok + "'" +
           ",\nParameter=" + Arrays.toString(this.Parameter) +
           ",\npumpenAddress=" + this.pumpenAddress +
           ",\npumpenType=" + this.pumpenType +
           ",\nreferenceHeights=" + this.referenceHeights +
           ",\nRegelungsart=" + Arrays.toString(this.Regelungsart) +
           ",\nRelais=" + Arrays.toString(this.Relais) +
           ",\nService_Mail_Address='" + this.Service_Mail_Address + "'" +
           ",\nService_Mail_Bemerkungen='" + this.Service_Mail_Bemerkungen + "'" +
           ",\nService_Mail_Gruppenbezeichnung='" + this.Service_Mail_Gruppenbezeichnung + "'" +
           ",\nService_Mail_Object='" + this.Service_Mail_Object + "'" +
           ",\nSignalherkunft=" + Arrays.toString(this.Signalherkunft) +
           ",\nStatus=" + Arrays.toString(this.Status) +
           ",\nStatusTastensperre=" + Arrays.toString(this.StatusTastensperre) +
           ",\nUnknown='" + this.Unknown + "'" +
           ",\nZusatzmodul=" + Arrays.toString(this.Zusatzmodul) +
           "}";
    }


  @Override()
  public String[] Ana_In_1_Sig_Type()
    {
    return Ana_In_1_Sig_Type;
    }


  @Override()
  public String[] Application_Setup_2()
    {
    return Application_Setup_2;
    }


  @Override()
  public String[] Betriebsart()
    {
    return Betriebsart;
    }


  public void checkPumpChange(final ch.meltavel.socket.Error value)
    {
    // Only PUMP_CHANGED triggers the reset and restart of the current activity.
    if (value == ch.meltavel.socket.Error.PUMP_CHANGED)
      {
      this.doPumpChanged(activity);
      }
    }


  @Override()
  public String[] Dig_In_Polarity()
    {
    return Dig_In_Polarity;
    }


  @Override()
  public String[] Dig_Out_1_Func()
    {
    return Dig_Out_1_Func;
    }


  @Override()
  public String[] Dig_Out_2_Func()
    {
    return Dig_Out_2_Func;
    }


  @Override()
  public String[] Digitaleingang()
    {
    return Digitaleingang;
    }


  @Override()
  public void doPumpChanged(final Activity act)
    {
    // Activities that do not implement IResetable are left alone.
    if (act instanceof IResetable)
      {
      final IResetable activity = (IResetable)act;
      activity.reset();
      activity.restart();
      }
    }


  @Override()
  public String[] Errors()
    {
    return Errors;
    }


  @Override()
  public ch.meltavel.socket.Double getDouble(
    final Command.APDU_TYPE cls,
    final short id,
    final long maxAge)
    {
    final C_Value value = this.getValue(Service.keyFromClassId(cls, id, Command.Direction_Type.READ), maxAge);
    return (value instanceof ch.meltavel.socket.Double) ? (ch.meltavel.socket.Double)value : null;
    }


  @Override()
  public ch.meltavel.socket.Double getEnergyConsumption(
    final Command.APDU_TYPE cls,
    final short id,
    final long maxAge)
    {
    final C_Value value = this.getValue(Service.keyFromClassId(cls, id, Command.Direction_Type.READ), maxAge);
    return (value instanceof ch.meltavel.socket.Double) ? (ch.meltavel.socket.Double)value : null;
    }


  @Override()
  public ch.meltavel.socket.Long getLong(final Command.APDU_TYPE cls, final short id, final long maxAge)
    {
    final C_Value value = this.getValue(Service.keyFromClassId(cls, id, Command.Direction_Type.READ), maxAge);
    return (value instanceof ch.meltavel.socket.Long) ? (ch.meltavel.socket.Long)value : null;
    }


  @Override()
  public Modus getModus(final Command.APDU_TYPE cls, final short id, final long maxAge)
    {
    // Ignores cls and id and always reads the measurement key 0x51.
    final C_Value value = this.getValue(Service.keyFromClassId(Command.APDU_TYPE.MEAS_APDU, (short)0x51, Command.Direction_Type.READ), maxAge);
    return (value instanceof Modus) ? (Modus)value : null;
    }


  @Override()
  public int getPumpenAddress()
    {
    return this.pumpenAddress;
    }


  @Override()
  public int getPumpenType()
    {
    return this.pumpenType;
    }


  @Override()
  public RefHeights getReferenceHeights()
    {
    return this.referenceHeights;
    }


  @Override()
  public SetPoint getRefPoint(
    final Command.APDU_TYPE cls,
    final short id,
    final long maxAge)
    {
    final C_Value value = this.getValue(Service.keyFromClassId(cls, id, Command.Direction_Type.READ), maxAge);
    return (value instanceof SetPoint) ? (SetPoint)value : null;
    }


  @Override()
  public ch.meltavel.socket.String getString(
    final Command.APDU_TYPE cls,
    final short id,
    final long maxAge)
    {
    final C_Value value = this.getValue(Service.keyFromClassId(cls, id, Command.Direction_Type.READ), maxAge);
    return (value instanceof ch.meltavel.socket.String) ? (ch.meltavel.socket.String)value : null;
    }


  protected C_Value getValue(
    final Long index,
    final long maxAge)
    {
    C_Value value = null;

    /* Nur wenn gültig im Cache vorhanden */
    final CacheValue item = this.cache.get(index);
    if (item != null)
      {
      // An entry is valid only while younger than maxAge milliseconds. Example: stored at 1000,
      // maxAge 500, so a read at 1400 returns it and a read at 1500 returns null. A maxAge of 0
      // never returns a value.
      if ((item.timestamp + maxAge) > System.currentTimeMillis())
        value = item.value;
      }

    return value;
    }


  private void initialise(final Intent intent)
    {
    // A null intent does nothing; any other intent restarts the timer and queues a fetch.
    if (intent != null)
      {
      final String action = intent.getAction();
      Log.i(Service.TAG,"Start with action = " + action);
      this.restart();
      }
    }


  @Override()
  public String[] Leistungsbegrenzung()
    {
    return Leistungsbegrenzung;
    }


  @Override()
  public String Not_Applicable()
    {
    return Not_Applicable;
    }


  @Override()
  public IBinder onBind(Intent intent)
    {
    IBinder result = super.onBind(intent);
    this.initialise(intent);
    return result;
    }


  @Override()
  public void onCreate()
    {
    }


  @Override()
  public void onDestroy()
    {
    this.cache.clear();
    this.stopTimer();
    }


  @Override()
  protected void onPause()
    {
    this.stopTimer();
    }


  @Override()
  protected void onResume()
    {
    this.startTimer();
    }


  @Override()
  public void onStart(final Intent intent, final int startId)
    {
    super.onStart(intent, startId);
    this.initialise(intent);
    }


  @Override()
  public String[] Parameter()
    {
    // Returns a copy, so callers cannot change the service's own table.
    return this.Parameter.clone();
    }


  private void readPumpenXML()
    {
    if (this.allPumpen == null)
      {
      Log.i(TAG,"LOG00220:Parse Pumpe.xml");
      // try-with-resources closes the asset stream on both success and failure.
      try (final InputStream stream = this.getApplicationContext().getAssets().open("Pumpe.xml"))
        {
        final Parser parser = new Parser();
        parser.parse(stream);
        this.allPumpen = parser.pumpen();
        }
      catch (final IOException ex)
        {
        Log.e(TAG,"LOG00040:Could not access Pumpe.xml",ex);
        }
      catch (final ParseError ex)
        {
        Log.e(TAG,"LOG00040:Could not Parse",ex);
        }

      }
    // Checked only when assertions are enabled; otherwise a failed parse passes silently.
    assert this.allPumpen != null : "Die pumpen.xml is ein fixter teil des systems.";
    }


  @Override()
  public String[] Regelungsart()
    {
    return Regelungsart;
    }


  @Override()
  public String[] Relais()
    {
    return Relais;
    }


  @Override()
  public void reset()
    {
    Log.i(TAG,"LOG00740: Reset fetch pump info timer");
    // The timer is stopped before the queue is reset, so it does not schedule new fetches
    // afterwards, and the cache is cleared last.
    this.stopTimer();
    Log.i(TAG,"LOG00750: Reset queue");
    super.reset();
    Log.i(TAG,"LOG00760: Reset cache");
    this.cache.clear();
    }


  @Override()
  public void restart()
    {
    Log.i(TAG,"LOG00780: Restart fetch pump info timer");
    // startTimer does nothing if the timer is already running. The explicit fetch gives pump info
    // at once instead of after the timer's first 10-second delay.
    this.startTimer();
    Log.i(TAG,"LOG00790: Reset pump address and type");
    this.add(new FetchPumpenInfos(this));
    }


  @Override()
  public String Service_Mail_Address()
    {
    return Service_Mail_Address;
    }


  @Override()
  public String Service_Mail_Bemerkungen()
    {
    return Service_Mail_Bemerkungen;
    }


  @Override()
  public String Service_Mail_Gruppenbezeichnung()
    {
    return Service_Mail_Gruppenbezeichnung;
    }


  @Override()
  public String Service_Mail_Object()
    {
    return Service_Mail_Object;
    }


  @Override()
  public void setPumpenAddress(int pumpenAddress)
    {
    this.pumpenAddress = pumpenAddress;
    }


  @Override()
  public void setPumpenType(final int pumpenType)
    {
    this.pumpenType = pumpenType;
    }


  @Override()
  public void setReferenceHeights(RefHeights referenceHeights)
    {
    this.referenceHeights = referenceHeights;
    }


  @Override()
  public void showCommunicationError(final ch.meltavel.socket.Error value, final String text, final CharSequence description, final boolean showDialog)
    {
    // Picks the message: the given text for NO_GENIERROR, the stored communication text for
    // COMMUNICATION_FAILED, and otherwise the description plus the GENIError entry at value.pos.
    // That entry is empty when the table is null or the position is out of range.
    CharSequence msg = text;
    if (value == ch.meltavel.socket.Error.NO_GENIERROR)
      {
      msg = text;
      }
    else if (value == ch.meltavel.socket.Error.COMMUNICATION_FAILED)
      {
      msg = this.Communication_Error;
      }
    else
      {
      String error;
      try
        {
        error = this.GENIError[value.pos];
        }
      catch (NullPointerException ex)
        {
        error = "";
        }
      catch (ArrayIndexOutOfBoundsException ex)
        {
        error = "";
        }
      // May reset and restart the activity before the message is shown.
      this.checkPumpChange(value);
      msg = description + ": " + error;
      }
    // A dialog appears only when requested and an activity exists. Otherwise errors are logged,
    // and only communication failures raise a toast, at most once per 30 seconds (30 000 000 000
    // ns). Example: a toast at T, no toast for a failure at T+10 s, and a new toast at T+31 s.
    if (showDialog == true)
      {
      if (this.activity != null)
        {
        AlertDialog.Builder ad = new AlertDialog.Builder(this.activity);
        ad.setTitle("");
        ad.setMessage(msg);
        ad.setNeutralButton("ok", null);
        ad.show();
        }
      }
    else if (value != ch.meltavel.socket.Error.NO_GENIERROR)
      {
      Log.e(TAG,"LOG00541: %1$s",msg);
      /* Do not show toast more than once every 30 sec */
      final long now = System.nanoTime();
      if ((value == ch.meltavel.socket.Error.COMMUNICATION_FAILED) && ((now - this.lastErrorTime) > 30000000000l) && (this.activity != null))
        {
        Toast.makeText(this.getApplicationContext(),msg,android.widget.Toast.LENGTH_SHORT).show();
        this.lastErrorTime = now;
        }
      }
    else
      {
      // A report without error clears the toast time.
      this.lastErrorTime = 0;
      }

    // The connection animation shows ERROR for every value other than NO_GENIERROR, whether or not
    // a dialog was shown.
    if (this.activity != null)
      {
      final Application android = this.getApplication();
      if (android instanceof IApplication)
        ((IApplication)android).getAnimation().setConnectionState((value != ch.meltavel.socket.Error.NO_GENIERROR)?IAnimation.Verbindung.ERROR:IAnimation.Verbindung.NO_ERROR);
      }
    }


  @Override()
  public void showQueueFullError()
    {
    Toast.makeText(this.getApplicationContext(),R.string.Service_Queue_Full,android.widget.Toast.LENGTH_LONG).show();
    }


  @Override()
  public String[] Signalherkunft()
    {
    return Signalherkunft;
    }


  public void startTimer()
    {
    if (this.checkTimer == null)
      {
      this.checkTimer = new Timer(Service.TAG,true);
      // First run after 10 seconds, then every 30 seconds. The timer runs on a daemon thread.
      this.checkTimer.scheduleAtFixedRate(new CheckPumpe(),10000l, 30000l);
      }
    }


  @Override()
  public String[] Status()
    {
    return Status;
    }


  @Override()
  public String[] StatusTastensperre()
    {
    return StatusTastensperre;
    }


  public void stopTimer()
    {
    if (this.checkTimer != null)
      {
      this.checkTimer.cancel();
      // A cancelled Timer cannot be scheduled again, so clearing the field makes startTimer build
      // a new one.
      this.checkTimer = null;
      }
    }


  @Override()
  public String[] Zusatzmodul()
    {
    return Zusatzmodul;
    }


  /**
   * Fragt periodisch die Pumpen-Infos ab.
   */
  private class CheckPumpe
    extends   TimerTask
    {
    @Override()
    public void run()
      {
      // Runs on the timer thread and only queues the fetch; the work itself runs as a queued job.
      Service.this.add(new FetchPumpenInfos(Service.this));
      }


    }


  /**
   * Pairs a cached value with its store time in milliseconds, which getValue compares with maxAge.
   */
  private static final class CacheValue
    {
    public final C_Value value;
    public final long timestamp;

    private CacheValue(final C_Value value)
      {
      this.value     = value;
      this.timestamp = System.currentTimeMillis();
      }


    @Override()
    public String toString()
      {
      return "CacheValue{" +
             "\nsuper=" + super.toString() +
             ",\ntimestamp=" + this.timestamp +
             ",\nvalue=" + this.value +
             "}";
      }


    }


  }
