/*
 * Subclass that wires resources and views into the alarm fragment. onCreate installs its own
 * view-change notifier around init_, which registers this fragment as a listener and loads the
 * three message strings. After the view is created, that notifier calls onViewChanged, which finds
 * the reset button and binds its click to buttonReset. The content view is kept for findViewById,
 * and reset and restart are posted to the main thread.
 */
package ch.meltavel.remote.ui.alarm;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import ch.meltavel.remote.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Fragment_ extends Fragment
        implements HasViews, OnViewChangedListener {
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only for init_ and super.onCreate, so the listener registers
        // with this fragment's notifier. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // It is cleared before the superclass runs, so lookups during and after teardown return
        // null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This needs getActivity() to be non-null already during onCreate.
        Resources resources_ = this.getActivity().getResources();
        Zuruecksetzen_Fehler = resources_.getString(R.string.Alarm_Zuruecksetzen_Fehler);
        Load_Fehler = resources_.getString(R.string.Alarm_Load_Fehler);
        Zuruecksetzen_Erfolgreich = resources_.getString(R.string.Alarm_Zuruecksetzen_Erfolgreich);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged once per view creation, after the superclass has set up the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        Reset_Button = (Button) hasViews.findViewById(R.id.Button_Reset);

        // If the layout has no reset button, no click listener is set.
        if (Reset_Button != null) {
            Reset_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Fragment_.this.buttonReset();
                }
            });
        }
    }

    @Override
    public void reset() {
        // Posting to the main looper runs the reset later on the UI thread, even when it is called
        // from another thread. The call returns before the reset happens.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Fragment_.super.reset();
            }
        });
    }

    @Override
    public void restart() {
        // Same as reset: restart is deferred to the UI thread.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Fragment_.super.restart();
            }
        });
    }
}
