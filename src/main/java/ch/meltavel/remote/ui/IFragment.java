/*
 * Contract the hosting activity uses to drive a display fragment: caching row values by id,
 * choosing the connection animation state, taking a service binding and refreshing.
 */
package ch.meltavel.remote.ui;

import ch.meltavel.remote.IRefreshable;
import ch.meltavel.remote.IResetable;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.ui.wifi.IAnimation;

public interface IFragment extends IRefreshable, IResetable
{
    void addPreviousCache(final int id, final String text);

    IAnimation newAnimation(final Comparable<String> valueText);

    /**
     * A null service marks the connection as unbound.
     */
    void on_Socket_Bind(final IService service);

    void refreshDisplay(boolean force);
}
