/*
 * A display job for one alarm row. work() lets the superclass read the entity's value, then reads
 * the appear and disappear timestamps when the entity has an appear class. deliver() writes the
 * value and both times into three text views. It also copies them into the owning fragment's
 * previousCache row, so a rebuilt row can show the last known text. A missing or failed timestamp
 * read clears its view, and a non-null result that fails the check is reported with the fragment's
 * load error text.
 */
package ch.meltavel.remote.ui.alarm;

import android.widget.TextView;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.Service;
import ch.meltavel.remote.ui.wifi.IAnimation;
import ch.meltavel.socket.Command;

class DisplayValue extends ch.meltavel.remote.socket.DisplayValue<TextView> {
    private final Service socketService;
    private final TextView appearTextview;
    private final TextView disappearTextview;
    private ch.meltavel.socket.Long Appear;
    private ch.meltavel.socket.Long Disappear;
    private final Fragment owner;

    public DisplayValue(Fragment owner, Service socketService, TextView textview, Entity item, TextView appearTextview, TextView disappearTextview) {
        super(socketService, owner.getActivity(), textview, item, 5000L);
        this.owner = owner;
        this.socketService = socketService;
        this.appearTextview = appearTextview;
        this.disappearTextview = disappearTextview;
    }

    @Override
    protected void deliver() throws Exception {
        valueField.setText(valueText);
        // Column 0 of the row for item.id holds the value text, column 1 the appear time and
        // column 2 the disappear time. The id must be below the row count set in
        // Fragment.onCreateView.
        owner.previousCache[item.id][0] = valueText;
        // A timestamp is shown only for an error-free read with a value above zero. For example, a
        // value of 0L clears the view even without an error.
        if (!(Appear == null) && Appear.errorCode == ch.meltavel.socket.Error.NO_GENIERROR && Appear.value > 0L) {
            final String text = Appear.timeStamp();
            appearTextview.setText(text);
            owner.previousCache[item.id][1] = text;
        } else {
            appearTextview.setText("");
            // Null means work() made no timestamp read because the entity has no appear class, so
            // nothing is reported.
            if ((Appear != null))
                super.owner.showCommunicationError(Appear.errorCode, "", owner.Load_Fehler, false);
        }
        if (!(Disappear == null) && Disappear.errorCode == ch.meltavel.socket.Error.NO_GENIERROR && Disappear.value > 0L) {
            final String text = Disappear.timeStamp();
            disappearTextview.setText(text);
            owner.previousCache[item.id][2] = text;
        } else {
            disappearTextview.setText("");
            if (!(Disappear == null))
                super.owner.showCommunicationError(Disappear.errorCode, "", owner.Load_Fehler, false);
        }
        // The animation is stopped only once the service reports that all its jobs have finished.
        final IAnimation valueAnimation = owner.newAnimation(valueText);
        if (socketService.jobsFinished())
            valueAnimation.stopAnimation();
    }

    @Override
    protected void work() throws Exception {
        super.work();
        // Without an appear class the two fields keep their earlier values, which are null on a
        // first run, so deliver() clears both time views.
        if (item.appearClass != null) {
            Appear = getAppear(item, 1, 0, Command.Direction_Type.READ);
            Disappear = getDisappear(item, 1, 0, Command.Direction_Type.READ);
        }
    }

    @Override
    public String toString() {
        return new StringBuilder().append("DisplayValue{").append("\nsuper=").append(super.toString()).append(",\nAppear=").append(Appear).append(",\nappearTextview=").append(appearTextview).append(",\nDisappear=").append(Disappear).append(",\ndisappearTextview=").append(disappearTextview).append("}").toString();
    }

}
