/*
 * A job that sends one write command to the pump address in work() and stores the returned error
 * code. deliver() passes that code to showCommunicationError with the fragment's reset success and
 * failure messages. Fragment.buttonReset queues it on the socket service.
 */
package ch.meltavel.remote.ui.alarm;

import android.app.Activity;

import ch.meltavel.remote.C;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.socket.Command;

class ResetLog extends Job {
    private final Fragment owner;

    public ResetLog(final Fragment owner, final IService service, final Activity activity) {
        super(service, activity);
        this.owner = owner;
    }

    @Override
    protected void deliver() throws Exception {
        // true shows the success or the error message in a dialog.
        super.owner.showCommunicationError(errorCode, owner.Zuruecksetzen_Erfolgreich, owner.Zuruecksetzen_Fehler, true);
    }

    @Override
    public String toString() {
        return new StringBuilder().append("ResetLog{")
                .append("\nsuper=").append(super.toString())
                .append(",\nerrorCode=").append(errorCode)
                .append("}")
                .toString();
    }

    @Override
    protected void work() throws Exception {
        // The result is kept in errorCode for deliver(), which runs after work().
        errorCode = C.setCommand(super.owner.getPumpenAddress(), Command.APDU_TYPE.CMD_APDU.pos, 0x02, 1, Entity.WriteType.Standard.pos, 1L);
    }

}
