/*
 * An ArrayAdapter over parameter entities that puts a separator row between runs of entities with
 * different group ids, and leaves building every row view to the owning DisplayFragment.
 */
package ch.meltavel.remote.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ch.meltavel.remote.R;
import ch.meltavel.remote.parameter.Entity;

import java.util.ArrayList;
import java.util.List;

public class DisplayAdapter
    extends ArrayAdapter<Entity>
{

    /**
     * One shared instance serves as every separator; createListItem spots it with instanceof and
     * inflates the group layout for it.
     */
    private final static Group group = new Group();
    private final DisplayFragment owner;

    /**
     * A separator goes in only where two neighbours differ, so the input must be sorted by group
     * (extractFrom does this). Example: group ids 1,1,2,3 give [a, b, G, c, G, d]. There is no
     * separator before the first or after the last item, and empty input gives an empty list.
     */
    static List<Entity> addGroups(Iterable<Entity> parameter) {
        List<Entity> groups = new ArrayList<>();
        Entity previous = null;
        for (Entity item : parameter) {
            if (previous != null && (previous.groupid!= item.groupid)) groups.add(group);
            groups.add(item);
            previous = item;
        }
        return groups;
    }

    DisplayAdapter(DisplayFragment owner, Context context, Iterable<Entity> parameter) {
        super(context, R.layout.list_item, addGroups(parameter));
        this.owner = owner;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup parent) {
        final Entity item = this.getItem(position);
        // The recycled view argument is ignored, so every call inflates a fresh row and queues a
        // new value job.
        return owner.createListItem(position, parent, item);
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("DisplayAdapter{");
        sb.append("\nsuper=").append(super.toString());
        sb.append('}');
        return sb.toString();
    }

    public static class Group
        extends Entity
    {

        /**
         * Empty text, so the separator shows no label wherever its string form is used.
         */
        public String toString() {
            return "";
        }

    }
}
