/*
 * The same lifecycle wrapper as the alarm Fragment_, but with no resources or click wiring. It
 * installs its own view-change notifier during onCreate, keeps the content view for findViewById,
 * and notifies once the view is created. Reset and restart are posted to the main thread.
 */
package ch.meltavel.remote.ui.info;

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
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    private View contentView_;

    private Handler handler_ = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is replaced only while init_ and super.onCreate run, and the previous one
        // is restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null outside the time between onCreateView and onDestroyView.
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
        // It is cleared before the superclass teardown, so later lookups return null.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Nothing is injected here, so this stays empty.
     */
    private void init_(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void reset() {
        // The reset runs later on the UI thread, and the caller does not wait for it.
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Fragment_.super.reset();
            }
        });
    }

    @Override
    public void restart() {
        handler_.post(new Runnable() {
            @Override
            public void run() {
                Fragment_.super.restart();
            }
        });
    }
}
