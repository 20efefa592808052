/*
 * Contract for activities that host display fragments: they register fragments by slot number and
 * supply the socket service.
 */
package ch.meltavel.remote.ui;

import ch.meltavel.remote.IRefreshable;
import ch.meltavel.remote.IResetable;
import ch.meltavel.remote.socket.IService;

public interface IActivity extends IRefreshable, IResetable
{
    /**
     * DisplayFragment passes null on detach to free its slot.
     */
    void bindFragment(final IFragment client, final int fragmentNumber);

    IService socketService();
}
