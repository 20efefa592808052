/*
 * The info screen. It lists entities that have a read class and are of the Info type, and passes
 * the remaining decisions to DisplayFragment through the overridden hooks.
 */
package ch.meltavel.remote.ui.info;

import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.ui.DisplayFragment;

import com.solvirio.Log;

import java.util.logging.Logger;

public class Fragment extends DisplayFragment {
    private static final String TAG = Log.getLogTag(Fragment.class);
    @SuppressWarnings("HardCodedStringLiteral")
    static final Logger logger = Logger.getLogger(TAG);

    @Override
    protected boolean addToDisplay(Entity entity) {
        return entity.readClass != null
                && entity.parameterType == Entity.ParameterType.Info;
    }

    @Override
    protected int fragmentNumber() {
        return 0;
    }

    @Override
    protected int listId() {
        return R.id.Info_List;
    }

    @Override
    public void refreshDisplay(boolean aktiveFragment) {
        // The screen refreshes when it is the active fragment, or while it still lacks an adapter
        // or parameters. For example, an inactive tab that has both is left as it is.
        if (aktiveFragment || hasNoAdapter() || hasNoParameter())
            super.refreshDisplay(aktiveFragment);
    }

    @Override
    public void reset() {
        // Kept only to delegate to the superclass; Fragment_ overrides it to run on the main
        // thread.
        super.reset();
    }

    @Override
    public void restart() {
        super.restart();
    }

    @Override
    protected int viewId() {
        return R.layout.info;
    }
}
