package com.solvirio.service;

import android.annotation.TargetApi;
import android.app.Activity;

/**
 * Job queue service; the activity set here decides which receiver jobs are worked and delivered.
 */
@TargetApi(8)
public interface IActor {

    /**
     * Sets the constant activity of this component. null if no
     * connection.
     *
     * @param activity
     */
    void setActivity(Activity activity);

    /**
     * Adds a job to the queue. The jobs are worked one after another in the
     * worker thread.
     *
     * @param task Represents an action still to be done.
     */
    void add(Job task); // Job.work() & job.deliver()

    /**
     * @return the activity currently set, or null.
     */
    Activity getActivity();

    /**
     * @return true when no job is running and the queue is empty, or when the worker thread is not alive.
     */
    boolean jobsFinished();

    /**
     * Stops the worker thread and removes any jobs in the queue.
     */
    void reset();
}
