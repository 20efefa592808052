package com.solvirio.service;

import android.annotation.TargetApi;
import android.app.Activity;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * A unit of work for an Actor. work() is executed in the worker thread and
 * deliver() hands the result over; with a receiver deliver() runs on the UI
 * thread of the receiver.
 * </p>
 */
@TargetApi(8)
public abstract class Job implements Comparable<Job>, Runnable {

    private static final String TAG = Job.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);

    protected final Activity receiver;

    /**
     * Constructor.
     */
    protected Job() {
        // No receiver: work() and deliver() both run on the worker thread.
        this(null);
    }

    /**
     * Constructor.
     *
     * @param receiver is optional; null when no UI is involved. When set, the job is only
     *                 worked and delivered while the receiver is the actor's current activity.
     */
    protected Job(final Activity receiver) {
        this.receiver = receiver;
    }

    @Override
    public int compareTo(Job another) {
        // Always returns 1, so no order between jobs is defined; Actor queues them first in, first
        // out.
        return 1;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    /**
     * Called in the UI Thread when a receiver is set.
     */
    protected abstract void deliver() throws Exception;

    /**
     * Implement me. This is the code to be executed in the worker thread.
     *
     * @throws Exception
     */
    protected abstract void work() throws Exception;

    /**
     * Calls deliver() and logs any failure.
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    @Deprecated
    public final void run() {
        try {
            deliver();
        } catch (final Throwable e) {
            logger.log(Level.SEVERE, "Work unit failed.", e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Job{\n");
        builder.append("super=");
        builder.append(super.toString());
        builder.append("}");
        return builder.toString();
    }
}
