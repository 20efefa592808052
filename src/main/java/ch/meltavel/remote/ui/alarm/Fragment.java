/*
 * The alarm list screen. It keeps the entities that are readable alarms and inflates either a
 * group header or an alarm row for each one. For each alarm row it queues a DisplayValue job on
 * the socket service, which later fills the value, appear and disappear views. Rows first show a
 * dash or the text cached in previousCache by an earlier job, so rebuilt rows keep their last
 * known values. The reset button queues a ResetLog job. The message strings and the button are
 * assigned by Fragment_.
 */
package ch.meltavel.remote.ui.alarm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import ch.meltavel.remote.IResetable;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.remote.socket.Service;
import ch.meltavel.remote.ui.DisplayAdapter;
import ch.meltavel.remote.ui.DisplayFragment;

import com.solvirio.Log;

import java.util.Arrays;
import java.util.logging.Logger;

public class Fragment extends DisplayFragment {
    private static final String TAG = Log.getLogTag(Fragment.class);
    @SuppressWarnings("HardCodedStringLiteral")
    static final Logger logger = Logger.getLogger(TAG);
    /**
     * These are set from string resources in Fragment_.init_ and used as messages by DisplayValue
     * and ResetLog.
     */
    protected String
            Load_Fehler,
            Zuruecksetzen_Erfolgreich,
            Zuruecksetzen_Fehler
    ;
    protected Button Reset_Button;
    /**
     * Rows are indexed by entity id, and the columns hold the value, appear and disappear text. A
     * null entry means nothing is cached yet.
     */
    protected String previousCache[][];

    /**
     * Nothing is queued unless the service is IResetable. Such a service is then cast to Service.
     */
    public void buttonReset() {
        if (service == null || !(service instanceof IResetable))
            return;
        final Service socketService = (Service) service;
        socketService.add(new ResetLog(this, socketService, getActivity()));
    }

    @Override
    protected boolean addToDisplay(Entity entity) {
        // An entity is listed only if it has both a read id and a read class and is of the Alarm
        // type.
        return entity.readId != null
                && entity.readClass != null
                && entity.parameterType == Entity.ParameterType.Alarm;
    }

    @Override
    protected View createListItem(int position, ViewGroup viewGroup, Entity entity) {
        final View resultView;
        if (entity instanceof DisplayAdapter.Group) {
            resultView = inflater.inflate(R.layout.group, viewGroup, false);
        } else {
            resultView = inflater.inflate(R.layout.alarm_item, viewGroup, false);
            final TextView textView = (TextView) resultView.findViewById(R.id.Alarm_Item_Text);
            final TextView alarmTime = (TextView) resultView.findViewById(R.id.Alarm_Item_Appear);
            final TextView unAlarmTime = (TextView) resultView.findViewById(R.id.Alarm_Item_Disappear);
            final TextView valueTextField = (TextView) resultView.findViewById(R.id.Alarm_Item_Value);
            // The entity id is mapped to an index into the Parameter text array, and that entry
            // becomes the row label.
            final int textId = Job.Parameter_Map.get(entity.id);
            textView.setText(getResources().getTextArray(R.array.Parameter)[textId].toString());
            // The em dash is a placeholder that cached text, or a later DisplayValue job,
            // replaces.
            valueTextField.setText("\u2014");
            alarmTime.setText("\u2014");
            unAlarmTime.setText("\u2014");
            if (previousCache[entity.id][0] != null)
                valueTextField.setText(previousCache[entity.id][0]);
            if (previousCache[entity.id][1] != null)
                alarmTime.setText(previousCache[entity.id][1]);
            if (previousCache[entity.id][2] != null)
                unAlarmTime.setText(previousCache[entity.id][2]);
            //noinspection ConstantConditions
            if (service == null || !(service instanceof IResetable)) {
                Log.w(TAG, "LOG00170: No Service available!");
            } else {
                final Service socketService = (Service) service;
                try {
                    socketService.add(new DisplayValue(this, socketService, valueTextField, entity, alarmTime, unAlarmTime));
                } catch (final IllegalStateException e) {
                    Log.e(TAG, "LOG00162: Queue full", e);
                    service.showQueueFullError();
                }
            }
        }
        return resultView;
    }

    @Override
    protected int fragmentNumber() {
        return 3;
    }

    @Override
    protected int listId() {
        return R.id.Alarm_List;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // This allows 50 entity ids with three columns each. The cache is recreated on every view
        // creation, so cached text is dropped whenever the view is rebuilt.
        previousCache = new String[50][3];
        return v;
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
    public String toString() {
        return new StringBuilder(100).append("Fragment").append("{\nsuper=").append(super.toString()).append(",\nLoad_Fehler='").append(Load_Fehler).append('\'').append(",\npreviousCache=").append(Arrays.toString(previousCache)).append(",\nReset_Button=").append(Reset_Button).append(",\nZuruecksetzen_Erfolgreich='").append(Zuruecksetzen_Erfolgreich).append('\'').append(",\nZuruecksetzen_Fehler='").append(Zuruecksetzen_Fehler).append('\'').append('}').toString();
    }

    @Override
    protected int viewId() {
        return R.layout.alarm;
    }
}
