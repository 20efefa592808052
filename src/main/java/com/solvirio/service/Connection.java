/*
 * ServiceConnection held by one activity. On connect it unwraps the actor from the binder and
 * makes the owner its activity; on disconnect it clears that activity.
 */
package com.solvirio.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;

import com.solvirio.Required;

@TargetApi(8)
public class Connection<Service_Type extends IActor> implements ServiceConnection {

    private static final String TAG = Connection.class.getName();

    private final Activity owner;
    private Service_Type service;

    public Connection(final Activity owner) {
        this.owner = owner;
        this.service = null;
    }

    public Service_Type getService() {
        return service;
    }




    @Override
    public void onServiceConnected(final ComponentName name, final android.os.IBinder service) {
        // The binder must be a com.solvirio.service.IBinder such as Binder, or a
        // ClassCastException follows. The cast to Service_Type is unchecked.
        setService((Service_Type) ((com.solvirio.service.IBinder) service).getService());
        setActivity(owner);
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        // The service reference is kept; only the actor's activity is cleared.
        setActivity(null);
    }

    public void setActivity(Activity activity) {
        // Only null or the owner activity may be passed.
        Required.isTrue(activity == null || activity == owner);

        // Before the first connection service is null, so nothing is set.
        if (service != null) {
            this.service.setActivity(activity);
        }
    }

    public void setService(Service_Type service) {
        this.service = service;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Connection{\n");
        builder.append("super=");
        builder.append(super.toString());
        builder.append(",\nservice=");
        builder.append(service);
        builder.append("}");
        return builder.toString();
    }


}
