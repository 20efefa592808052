/*
 * Subclass of the status fragment that keeps the inflated root view so findViewById works. Lookups
 * succeed only between onCreateView and onDestroyView and return null outside that window.
 * Listeners are notified after onViewCreated. restart and reset are posted to a main-looper
 * handler, so they run on the UI thread whatever thread calls them. They return before the work is
 * done.
 */
package ch.meltavel.remote.ui.status;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Fragment_ extends Fragment
        implements HasViews {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread even if this object is
     * created elsewhere.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before the view is created or after it is destroyed, instead of throwing.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        contentView_ = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super.onDestroyView, so lookups made during teardown already return null.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void restart() {
        // Fragment_.super.restart calls the parent's implementation, not this override, so the
        // posted task does not post itself again.
        handler_.post(new Runnable() {

            @Override
            public void run() {
                Fragment_.super.restart();
            }
        });
    }

    @Override
    public void reset() {
        handler_.post(new Runnable() {

            @Override
            public void run() {
                Fragment_.super.reset();
            }
        });
    }

}
