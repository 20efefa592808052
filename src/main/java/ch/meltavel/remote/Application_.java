package ch.meltavel.remote;

import android.content.res.Resources;

/**
 * Subclass of Application that the manifest names: it keeps the running instance for the pages and
 * fills the resource fields before the base onCreate logs them.
 */
public final class Application_
    extends Application
{

    /**
     * Null until onCreate runs; getInstance hands out whatever onCreate last stored.
     */
    private static Application INSTANCE_;

    public static Application getInstance() {
        return INSTANCE_;
    }

    /**
     * Both values come from string resources, so each configuration may supply its own.
     */
    private void init_() {
        Resources resources_ = this.getResources();
        this.Dimens = resources_.getString(R.string.Dimens);
        this.Lang = resources_.getString(R.string.Lang);
    }

    @Override
    public void onCreate() {
        // The instance is set first, so any page created while the base onCreate runs finds it.
        INSTANCE_ = this;
        // Runs before super.onCreate, which reads Dimens and Lang.
        init_();
        super.onCreate();
    }

}
