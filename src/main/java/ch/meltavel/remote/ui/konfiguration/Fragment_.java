/*
 * Connects the konfiguration screen's lifecycle to the members of its superclass. onCreate loads
 * the superclass's message strings, the parameter array, the row margin and the application
 * instance, and registers this object for view callbacks. onCreateView supplies the layout, and
 * onViewCreated then triggers onViewChanged. That method looks up every widget, attaches the load
 * and save click handlers, and finally calls afterView. restart and reset pass the superclass
 * behaviour on to the main thread.
 */
package ch.meltavel.remote.ui.konfiguration;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import ch.meltavel.remote.Application_;
import ch.meltavel.remote.R;

import com.solvirio.ui.DatePickerButton;
import com.solvirio.ui.NumberPickerButton;
import com.solvirio.ui.TimePickerButton;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressWarnings("all")
public final class Fragment_ extends Fragment implements HasViews,
        OnViewChangedListener {

    /**
     * Holds the listener that init_ registers, and fires it from onViewCreated once the content
     * view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Bound to the main looper, so the work that restart and reset post always runs on the UI
     * thread, whichever thread calls them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is installed as the current one while init_ runs, so that
        // registerOnViewChangedListener stores this object here. The previous notifier is put back
        // afterwards, so other objects created later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
                .replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the strings and the application field are already set
        // when the superclass's onCreate runs. It calls getActivity(), so the fragment must
        // already be attached.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Looks only inside this fragment's own view. It returns null before onCreateView and
        // after onDestroyView, which is why onViewChanged checks the buttons for null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. The konfiguration layout is inflated
        // only when the superclass returns null.
        contentView_ = super.onCreateView(inflater, container,
                savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false because the framework adds the returned view to the container
            // itself.
            contentView_ = inflater.inflate(R.layout.konfiguration, container,
                    false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass teardown, so that later findViewById calls return null
        // instead of widgets from the discarded view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Resources resources_ = getActivity().getResources();
        Error_Pumpennummer = resources_.getString(R.string.Konfiguration_Error_Pumpennummer);
        Error_Timestamp = resources_.getString(R.string.Konfiguration_Error_Timestamp);
        Error_Modus = resources_.getString(R.string.Konfiguration_Error_Modus);
        Error_Power_Limit = resources_.getString(R.string.Konfiguration_Error_Power_Limit);
        Alert_Fehler_Message = resources_.getString(R.string.Alert_Fehler_Message);
        Error_QMax = resources_.getString(R.string.Konfiguration_Error_QMax);
        Error_SetPoint = resources_.getString(R.string.Konfiguration_Error_SetPoint);
        Alert_Gespeichert_Message = resources_.getString(R.string.Alert_Gespeichert_Message);
        Parameter_Array = resources_.getStringArray(R.array.Parameter);
        List_Row_Margin = resources_.getDimension(R.dimen.List_Row_Margin);
        // Stored for the superclass; this class does not read it itself.
        application = Application_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the listener registered in init_, so the widget fields are filled
        // only after the view is attached to this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each lookup goes through this object's findViewById. An id that is missing from the layout
     * therefore leaves its field null rather than throwing.
     */
    public void onViewChanged(HasViews hasViews) {
        Setpoint_Spinner = (Spinner) hasViews.findViewById(R.id.Konfiguration_Setpoint_Spinner);
        Pumpennummer_Value = (NumberPickerButton) hasViews.findViewById(R.id.Konfiguration_Pumpennummer_Value);
        Pumpennummer_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Pumpennummer_Label);
        Tastensperre_Spinner = (Spinner) hasViews.findViewById(R.id.Konfiguration_Tastensperre_Spinner);
        Setpoint_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Setpoint_Label);
        Laden_Button = (Button) hasViews.findViewById(R.id.Konfiguration_Laden_Button);
        Speichern_Button = (Button) hasViews.findViewById(R.id.Konfiguration_Speichern_Button);
        Betriebsart_Spinner = (Spinner) hasViews.findViewById(R.id.Konfiguration_Betriebsart_Spinner);
        Betriebsart_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Betriebsart_Label);
        Regelungsart_Spinner = (Spinner) hasViews.findViewById(R.id.Konfiguration_Regelungsart_Spinner);
        Powerlimit_Spinner = (Spinner) hasViews.findViewById(R.id.Konfiguration_Powerlimit_Spinner);
        Timestamp_Time = (TimePickerButton) hasViews.findViewById(R.id.Konfiguration_Timestamp_Time);
        Date_Text = (TextView) hasViews.findViewById(R.id.Konfiguration_Date_Text);
        Powerlimit_Unit = (TextView) hasViews.findViewById(R.id.Konfiguration_Powerlimit_Unit);
        Regelungsart_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Regelungsart_Label);
        Tastensperre_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Tastensperre_Label);
        Powerlimit_Row = (TableRow) hasViews.findViewById(R.id.Konfiguration_Powerlimit_Row);
        Timestamp_Date = (DatePickerButton) hasViews.findViewById(R.id.Konfiguration_Timestamp_Date);
        Powerlimit_Label = (TextView) hasViews.findViewById(R.id.Konfiguration_Powerlimit_Label);
        Setpoint_Unit = (TextView) hasViews.findViewById(R.id.Konfiguration_Setpoint_Unit);

        // Click handlers are attached only to buttons that were found. Otherwise a layout without
        // them would cause a NullPointerException here.
        if (Laden_Button != null) {
            Laden_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment_.this.OnLoadButton();
                }
            });
        }
        if (Speichern_Button != null) {
            Speichern_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment_.this.OnSaveButton();
                }
            });
        }
        // Called last, so afterView can rely on every widget field and both click handlers being
        // set.
        afterView();
    }

    public void restart() {
        // Posted rather than called directly, so the method returns at once. The superclass
        // restart runs later on the main thread.
        handler_.post(new Runnable() {
            public void run() {
                Fragment_.super.restart();
            }
        });
    }

    public void reset() {
        // Like restart: the superclass reset is queued on the main thread, and this call does not
        // wait for it to finish.
        handler_.post(new Runnable() {
            public void run() {
                Fragment_.super.reset();
            }
        });
    }
}
