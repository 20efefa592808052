/*
 * Loads localized strings and string arrays from resources into fields of the base Service, then
 * runs the base onCreate, so the base code sees them already filled. Three notification methods
 * are overridden to post the base behaviour to a Handler on the main Looper, so any thread may
 * call them while the UI work runs on the main thread. Other components start the service through
 * the builder returned by intent(context).
 */
package ch.meltavel.remote.socket;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import ch.meltavel.remote.R;

import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class Service_
    extends Service
{

    /**
     * Bound to the main Looper, so every posted Runnable runs on the UI thread whatever thread
     * calls the overrides below.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    /**
     * the intent builder for this class, used to construct intents for the services of this class from outside.
     *
     * @param context The context to start the service from.
     * @return The service intent builder.
     */
    public static Service_.IntentBuilder_ intent(Context context) {
        return new Service_.IntentBuilder_(context);
    }

    /**
     * Copies each resource into a field inherited from Service. It reads getResources(), so it can
     * only run once the service has a Context, which is why onCreate calls it.
     */
    private void init_() {
        Resources resources_ = this.getResources();
        this.Service_Mail_Bemerkungen = resources_.getString(R.string.Service_Mail_Bemerkungen);
        this.Service_Mail_Address = resources_.getString(R.string.Service_Mail_Address);
        this.Unknown = resources_.getString(R.string.Unknown);
        this.Ok = resources_.getString(R.string.OK);
        this.Service_Mail_Object = resources_.getString(R.string.Service_Mail_Object);
        this.Not_Applicable = resources_.getString(R.string.Not_Applicable);
        this.Service_Mail_Gruppenbezeichnung = resources_.getString(R.string.Service_Mail_Gruppenbezeichnung);
        this.Communication_Error = resources_.getString(R.string.Service_Communication_Error);
        this.Dig_Out_2_Func = resources_.getStringArray(R.array.Dig_Out_2_Func);
        this.StatusTastensperre = resources_.getStringArray(R.array.StatusTastensperre);
        this.Parameter = resources_.getStringArray(R.array.Parameter);
        this.Ana_In_1_Sig_Type = resources_.getStringArray(R.array.Ana_In_1_Sig_Type);
        this.Dig_Out_1_Func = resources_.getStringArray(R.array.Dig_Out_1_Func);
        this.Application_Setup_2 = resources_.getStringArray(R.array.Application_setup_2);
        this.Digitaleingang = resources_.getStringArray(R.array.Digitaleingang);
        this.GENIError = resources_.getStringArray(R.array.GENIError);
        this.Leistungsbegrenzung = resources_.getStringArray(R.array.Leistungsbegrenzung);
        this.Zusatzmodul = resources_.getStringArray(R.array.Zusatzmodul);
        this.Betriebsart = resources_.getStringArray(R.array.Betriebsart);
        this.Regelungsart = resources_.getStringArray(R.array.Regelungsart);
        this.Status = resources_.getStringArray(R.array.Status);
        this.Dig_In_Polarity = resources_.getStringArray(R.array.Dig_In_Polarity);
        this.Errors = resources_.getStringArray(R.array.Errors);
        this.Relais = resources_.getStringArray(R.array.Relais);
        this.Signalherkunft = resources_.getStringArray(R.array.Signalherkunft);
    }

    public void onCreate() {
        // Must come before super.onCreate so the base setup already finds every string and array
        // field set.
        init_();
        super.onCreate();
    }

    public void showQueueFullError() {
        // post returns at once and the base method runs later on the main thread, so the caller
        // cannot rely on the error having been shown when this returns.
        handler_.post(new Runnable() {


            public void run() {
                // Service_.super targets the base implementation; calling showQueueFullError()
                // here would re-enter this override and post forever.
                Service_.super.showQueueFullError();
            }

        });
    }

    /**
     * The parameter is final because the anonymous Runnable captures it for the later call on the
     * main thread.
     */
    public void checkPumpChange(final ch.meltavel.socket.Error code) {
        handler_.post(new Runnable() {


            public void run() {
                Service_.super.checkPumpChange(code);
            }

        });
    }

    /**
     * All four arguments are captured unchanged and handed to the base method once the main thread
     * runs the Runnable.
     */
    public void showCommunicationError(final ch.meltavel.socket.Error code, final String message, final CharSequence name, final boolean showDialog) {
        handler_.post(new Runnable() {


            public void run() {
                Service_.super.showCommunicationError(code, message, name, showDialog);
            }

        });
    }

    /**
     * Builds intents for the services of this class.
     */
    public static class IntentBuilder_
        extends ServiceIntentBuilder<Service_.IntentBuilder_>
    {

        public IntentBuilder_(Context context) {
            // Passing Service_.class makes the built intent start this subclass, so resource
            // loading and main-thread posting take effect.
            super(context, Service_.class);
        }

    }

}
