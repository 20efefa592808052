/*
 * An abstract fragment that lists the device parameters a subclass picks and fills each row's
 * value asynchronously through IService. onAttach registers the fragment with its activity and
 * takes the service. onCreate loads parameter names and a 50-slot value cache. onCreateView finds
 * the list, and onStart or refreshDisplay builds the filtered, group-sorted list and its adapter.
 * Each row built queues a DisplayValue job, which writes the result into the row and caches it by
 * entity id, so rebuilt rows first show the last known value.
 */
package ch.meltavel.remote.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ch.meltavel.remote.Application_;
import ch.meltavel.remote.IRefreshable;
import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.CompareGroupId;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.remote.socket.IService;
import ch.meltavel.remote.socket.Job;
import ch.meltavel.remote.ui.wifi.Animation_;
import ch.meltavel.remote.ui.wifi.IAnimation;

import com.solvirio.Log;
import com.solvirio.Required;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DisplayFragment
    extends Fragment
    implements IFragment
{
    private static final String TAG = Log.getLogTag(DisplayFragment.class);
    /**
     * Static, so the font asset is loaded once and shared by every fragment instance.
     */
    private static Typeface typeface;

    protected DisplayAdapter adapter;
    protected LayoutInflater inflater;
    protected ListView listView;
    protected List<Entity> parameter;
    private String Parameter[];
    /**
     * Indexed directly by entity id and created with 50 slots, so ids must lie between 0 and 49.
     */
    private String[] previousCache;

    protected IService service;
    protected IActivity owner;

    @Override
    public void addPreviousCache(final int id, final String text) {
        // An id outside 0 to 49 throws ArrayIndexOutOfBoundsException.
        previousCache[id] = text;
    }

    /**
     * Subclass filter deciding which entities from the service appear in this fragment.
     */
    protected abstract boolean addToDisplay(Entity element);

    /**
     * Slot under which the activity registers this fragment in bindFragment.
     */
    protected abstract int fragmentNumber();

    /**
     * Separator rows get the group layout and nothing else. Other rows get a name, the cached
     * value or a placeholder, and a unit, and then queue a job that fills the value later.
     */
    protected View createListItem(final int position, final ViewGroup parent, final Entity item) {
        if (item instanceof DisplayAdapter.Group) {
            return inflater.inflate(R.layout.group, parent, false);
        }

        View listItem = inflater.inflate(R.layout.list_item, parent, false);

        TextView text = (TextView) listItem.findViewById(R.id.List_Item_Text);
        TextView value = (TextView) listItem.findViewById(R.id.List_Item_Value);
        TextView unit = (TextView) listItem.findViewById(R.id.List_Item_Unit);

        Integer index = Job.Parameter_Map.get(item.id);
        // Falls back to the entity's own text when the id has no mapping or the mapped index lies
        // beyond the names array.
        if (index != null && index < Parameter.length) {
            text.setText(Parameter[index]);
        } else {
            Log.w(TAG, "Text for id " + item.id + "not found. Use fallback.");
            text.setText(item.text);
        }

        if (this.previousCache[item.id]!=null){
            value.setText(this.previousCache[item.id]);
        } else {
            // An em dash placeholder; newAnimation treats this same string as a connection error.
            value.setText("\u2014");
        }

        // The unit is shown only when both displayType and displayText are set; otherwise a single
        // space is written.
        if (item.displayType != null && item.displayText != null) {
            unit.setText(item.displayText);
        } else {
            unit.setText(" ");
        }

        if (service != null) {
            try {
                // Each call queues a new job, so a row built again by notifyDataSetChanged or
                // scrolling requests its value again.
                service.add(new DisplayValue(this, service, value, item, unit));
            } catch (IllegalStateException e) {
                // Queue is full.
                Log.e(TAG,"LOG00162: Queue full",e);
                // add signals a full queue with IllegalStateException; the row is still returned,
                // showing its cached value or the placeholder.
                service.showQueueFullError();
            }
        } else {
            Log.w(TAG,"LOG00170: No Service available!");
        }

        return listItem;
    }

    protected List<Entity> extractFrom(final Entity[] parameter) {
        Required.notNull(parameter);
        List<Entity> elements = new ArrayList<>(parameter.length);

        for (Entity element : parameter) {
            if (addToDisplay(element)) elements.add(element);
        }
        // Sorting by group lets addGroups put exactly one separator at each group boundary.
        Collections.sort(elements, new CompareGroupId());
        return elements;
    }

    public IService getService() {
        return service;
    }

    protected boolean hasNoAdapter() {
        // An adapter with zero rows counts as missing, so restart builds a new one.
        return adapter == null || adapter.getCount() == 0;
    }

    protected boolean hasNoParameter() {
        return parameter == null || parameter.size() == 0;
    }

    protected abstract int listId();

    /**
     * Linear scan of the displayed entities' write ids; gives false before any list is built.
     */
    public boolean hasWriteParameter(final short id) {
        if (parameter == null) return false;
        for (Entity e : parameter) {
            if (e.writeId != null && e.writeId == id) return true;
        }
        return false;
    }

    public IAnimation newAnimation(final Comparable<String> valueText) {
        IAnimation a = Animation_.getInstance_(Application_.getInstance());

        // Example: an em dash gives ERROR, while any other text such as "12.3" gives NO_ERROR.
        a.setConnectionState((valueText.compareTo("\u2014")==0)?IAnimation.Verbindung.ERROR:IAnimation.Verbindung.NO_ERROR);
        return a;
    }

    /**
     * A null service clears the list so that the next bind extracts it again from the new service.
     */
    public void on_Socket_Bind(IService service) {
        this.service = service;
        if (service != null) {
            this.refreshDisplay(true);
        } else {
            parameter = null;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only activities implementing IRefreshable are bound, and they must also implement
        // IActivity for the cast.
        if (activity instanceof IRefreshable) {
            owner = (IActivity) activity;
            service = owner.socketService();
            owner.bindFragment(this, fragmentNumber());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Parameter = getResources().getStringArray(R.array.Parameter);
        // 50 slots, one per entity id from 0 to 49.
        previousCache = new String[50];
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(viewId(), container, false);
        FragmentActivity activity = getActivity();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int id = listId();
        // A non-positive listId means no list, and restart then does nothing.
        if (id > 0) {
            listView = (ListView) root.findViewById(id);
        } else {
            listView = null;
        }
        // font
        if (typeface == null)
            typeface = Typeface.createFromAsset(activity.getAssets(), "HelveticaNeueLTStd-Roman.otf");
        return root;
    }

    @Override
    public void onDestroyView() {
        // Dropping view references stops restart from touching a destroyed view until onCreateView
        // runs again.
        inflater = null;
        listView = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (owner!=null) {
            // A null client frees this fragment's slot in the activity.
            owner.bindFragment(null, fragmentNumber());
            owner = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.restart();
    }

    @Override
    public void refreshDisplay(boolean force) {
        // The list is extracted again only when it is missing or empty; force is not read. Nulling
        // the adapter makes restart build a new one.
        if ((service != null && this.hasNoParameter())) {
            this.parameter = this.extractFrom(service.allParameter());
            this.adapter = null;
        }
        this.restart();
    }

    @Override
    public void reset() {
        FragmentActivity activity = getActivity();
        if (parameter != null) parameter = null;
        if (adapter != null) adapter = null;
        if (listView != null && activity != null) {
            List<Entity> list = new ArrayList<>(0);
            // An empty adapter clears the visible rows, because the view is still attached.
            listView.setAdapter(new DisplayAdapter(this, activity, list));
        }
    }

    @Override
    public void restart() {
        FragmentActivity activity = getActivity();
        List<Entity> parameter = this.parameter;
        ListView listView = this.listView;
        // Nothing happens unless view, service, activity and list are all present, so calls made
        // too early in the lifecycle are ignored.
        if (listView != null && service != null && activity != null && parameter != null) {
            IAnimation a = Animation_.getInstance_(Application_.getInstance());
            a.startAnimation();
            if (hasNoAdapter()) {
                adapter = new DisplayAdapter(this, activity, parameter);
                listView.setAdapter(adapter);
            } else {
                // notifyDataSetChanged makes the list call getView again, which queues fresh value
                // jobs for the visible rows.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DisplayFragment{");
        sb.append("\nsuper=").append(super.toString());
        sb.append(",\nadapter=").append(adapter);
        sb.append(",\ninflater=").append(inflater);
        sb.append(",\nlistView=").append(listView);
        sb.append(",\nparameter=").append(parameter);
        sb.append(",\nParameter=").append(java.util.Arrays.toString(Parameter));
        sb.append(",\npreviousCache=").append(java.util.Arrays.toString(previousCache));
        sb.append('}');
        return sb.toString();
    }

    protected abstract int viewId();
}
