/*
 * A per-row job that, once the base class has a value, writes it into the row's value view, caches
 * it in the fragment by entity id, updates the connection animation and sets the unit text.
 */
package ch.meltavel.remote.ui;

import android.widget.TextView;

import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.ui.wifi.IAnimation;

import com.solvirio.Log;

class DisplayValue
    extends ch.meltavel.remote.socket.DisplayValue<TextView>
{
    private final static String TAG = Log.getLogTag(DisplayValue.class);
    private final TextView list_item_unit;
    private final IFragment owner;
    private boolean hide;

    public DisplayValue(DisplayFragment owner, IService service, TextView list_item_value, Entity item, TextView list_item_unit) {
        super(service, owner.getActivity(), list_item_value, item, 5000L);
        this.owner = owner;
        this.list_item_unit = list_item_unit;
        this.hide = false;
    }

    /**
     * super.owner is the base class's owner field, not the fragment stored here. The animation
     * stops only once that owner reports all jobs finished.
     */
    protected void deliver() throws Exception {
        Log.d(TAG, "+ deliver");
        valueField.setText(valueText);
        owner.addPreviousCache(item.id,valueText);

        IAnimation a = owner.newAnimation(valueText);
        if (super.owner.jobsFinished()) {
            a.stopAnimation();
        }
        // A null unit leaves the unit set by createListItem in place.
        if (unitText != null) {
            list_item_unit.setText(unitText);
        }
        Log.d(TAG,"- deliver");
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DisplayValue{");
        sb.append("\nsuper=").append(super.toString());
        sb.append(",\nlist_item_unit=").append(list_item_unit);
        sb.append('}');
        return sb.toString();
    }
}
