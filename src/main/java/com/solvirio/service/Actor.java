package com.solvirio.service;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.solvirio.Required;
import com.solvirio.apklib.R;
import com.solvirio.ui.TwoLineNotification;

import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The idea is:
 * using onStartCommand(...) to start a worker thread that does all the work but in an queue.
 * Jobs can be added and then each will be executed sequentially.
 *
 * A job can fail if an exception occurred. And a job can be blocked if it does not terminate in the work() method.
 *
 * Example how to handle this:
 *
 * protected void onResume() {
 // start actor onResume.
 this.startService(myActorIntent);

 super.onResume();
 }

 // this one is called after onResume.
 @Override
 public void onServiceConnected(final ComponentName name, final IBinder service) {
 this.myActor = (MyActor) ((com.solvirio.service.IBinder) service).getService();

 // also set this as activity!
 this.myActor.setActivity(this);

 this.myActor.onStart(this.getIntent(), 0);
 }

 @Override
 protected void onPause() {

 // remove this as activity from actor.
 this.getActor().setActivity(null);

 super.onPause();
 }
 *
 */
@TargetApi(8)
public abstract class Actor extends Service implements IActor, Runnable {

    private static final String TAG = Actor.class.getName();

    private static final Logger logger = Logger.getLogger(TAG);
    /**
     * Holds at most 64 pending jobs; add() throws IllegalStateException when the queue is full.
     */
    private final ArrayBlockingQueue<Job> jobs = new ArrayBlockingQueue<Job>(64);

    private final AtomicBoolean jobRunning = new AtomicBoolean(false);

    private CountDownLatch start;

    private final AtomicBoolean stop = new AtomicBoolean(false);

    private Thread workerThread;

    private boolean foregroundEnabled;

    private CharSequence foregroundNotificationTitle;
    private int foregroundNotificationIconId;
    private IBinder binding;

    protected Activity activity;

    protected Actor() {
    }

    @Override
    public void add(final Job job) throws IllegalStateException {
        // Starts or restarts the worker first, because it may have ended after being idle or after
        // reset.
        startWorkerThread();

        jobs.add(job);
    }


    /**
     * A function to create the notification to display when the job is running.
     * @param activityClass
     * @param twoLineText
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private final Notification createNotification(final Class<? extends Activity> activityClass, final CharSequence[] twoLineText) {
        Required.isTrue(twoLineText.length == 2, "text.length must be 2");
        Required.notNull(twoLineText[0], "text [0]");
        Required.notNull(twoLineText[1], "text [1]");

        // Builds the ongoing notification shown while a job with a receiver runs. twoLineText must
        // have exactly two non-null entries.
        final Notification.Builder builder = new Notification.Builder(this);

        if (activityClass != null) {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, activityClass), 0));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            assert foregroundNotificationTitle != null : "caller will make sure it is so.";
            R.class.getPackage();
            // FIXME embed UI, should NOT depend on external package.
            builder.setContent(new TwoLineNotification(this.getPackageName(), ch.meltavel.remote.R.layout.two_line_notification, foregroundNotificationTitle, twoLineText, foregroundNotificationIconId));

        } else {
            builder.setContentTitle(foregroundNotificationTitle);
            // Before Honeycomb the two lines are joined with '|' into one text.
            builder.setContentText(twoLineText[0].toString() + "|" + twoLineText[1].toString());
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(Notification.PRIORITY_DEFAULT);
        }

        builder.setSmallIcon(foregroundNotificationIconId);

        builder.setOngoing(true);

        return builder.getNotification();
    }

    /**
     * Foreground notifications appear only when both a title and a non-zero icon id are set;
     * otherwise enableForeground does nothing.
     */
    private boolean displayNotifications() {
        return foregroundNotificationTitle != null && foregroundNotificationIconId != 0;
    }

    /**
     *  @param enabled
     * @param allowedClass         is the activity class opened by the notification.
     * @param twoLineText
     */
    public void enableForeground(final boolean enabled, final Class<? extends Activity> allowedClass, final CharSequence[] twoLineText) {

        if (displayNotifications()) {

            // Only a change of state starts or stops foreground mode; a repeat enable updates the
            // existing notification under the same id.
            if (enabled != foregroundEnabled) {
                if (enabled && twoLineText != null) {
                    startForeground(32873234, createNotification(allowedClass, twoLineText));
                } else {
                    stopForeground(true);
                }

                foregroundEnabled = enabled;

            } else {
                if (enabled && twoLineText != null) {
                    final NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.notify(32873234, createNotification(allowedClass, twoLineText));
                }
            }
        }
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public boolean jobsFinished() {
        // Also true when the worker is absent or dead, even if jobs are still queued.
        return !jobRunning.get() && jobs.isEmpty() || workerThread == null || !workerThread.isAlive();
    }

    @Override
    public android.os.IBinder onBind(Intent intent) {

        if (this.binding == null) {
            this.binding = new Binder(this);
        }
        return this.binding;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopWorkerThread();

        workerThread = null;

        activity = null;
        jobRunning.set(false);
    }

    protected void onPause() {
    }

    protected void onResume() {

    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        startWorkerThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_STICKY asks the system to restart the service after it is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        activity = null;
        // Returning false means onRebind is not used; onBind is called again instead.
        return false;
    }

    @Override
    public void reset() {
        // Waits at most 1 s for the worker to stop, then clears the queue whether or not it has
        // ended.
        stopWorkerThread();

        jobs.clear();
    }

    /**
     * Works the queued jobs one after another. The thread ends when it is stopped
     * or after 5 min without a job.
     */
    @Override
    public void run() {

        onResume();

        assert start != null : "start is set by startWorkerThread";
        // Releases startWorkerThread, which waits up to 100 ms for this latch.
        start.countDown();

        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);

        Date start = new Date();
        while (true) {
            try {


                // The 100 ms poll timeout lets the loop check the stop flag and the idle time even
                // when no job arrives.
                final Job job = jobs.poll(100, TimeUnit.MILLISECONDS);

                final Date now = new Date();

                jobRunning.set(true);

                if (stop.get()) {
                    break;
                }

                if (job == null) {
                    // The idle timer is reset only when a job is taken; 300 * 1000 ms is 5
                    // minutes.
                    if (now.getTime() - start.getTime() <= 300 * 1000) { // 5 min nap-time.
                        continue;
                    } else { // >5min sleep.
                        Class clazz = this.getClass();
                        Log.i(TAG, clazz.getName() + " had no job for 5 min and goes to sleep now.");
                        break;
                    }
                } else {
                    start = now;
                }

                try {

                    if (job.receiver != null) {
                        // Count includes the job just taken: with 2 still queued it shows "Jobs:
                        // 3".
                        CharSequence[] jobSuffix = new CharSequence[]{"Jobs: " + (jobs.size() + 1), job.toString()};
                        enableForeground(true, job.receiver.getClass(), jobSuffix);
                    }

                    // A job whose receiver is not the current activity is dropped without work or
                    // delivery.
                    if (job.receiver == null || job.receiver == activity) { // no work when the receiver is not the current activity.
                        job.work();
                    }

                    if (job.receiver != null) {
                        if (job.receiver != null && job.receiver == activity) {
                            // With a receiver, deliver runs on that activity's UI thread through
                            // Job.run; without a receiver it runs here on the worker thread.
                            job.receiver.runOnUiThread(job);
                        }
                    } else {
                        job.deliver();
                    }

                } catch (final InterruptedException e) {
                    Log.w(TAG, "Interruped", e);
                } catch (final Throwable e) {

                    logger.log(Level.SEVERE, "LOG00030:Work unit failed.", e);
                }
            } catch (final InterruptedException e) {
                Log.w(TAG, "Interruped", e);
            } catch (final Throwable e) {
                logger.log(Level.SEVERE, "LOG00030:Work unit failed.", e);
            } finally {

                // Runs after every poll, even an empty one, so the foreground notification is
                // removed after each job.
                enableForeground(false, null, null);

                jobRunning.set(false);
            }
        }

        onPause();
    }

    @Override
    public void setActivity(final Activity activity) {
        if (this.activity != activity) {
            this.activity = activity;
        }
    }

    private void startWorkerThread() {
        // Creates a new thread only when none is alive, so at most one worker runs per actor. A
        // worker that reset() stopped may still work its last job; it ends before the new one
        // starts, else it would take the next job and drop it.
        if (workerThread == null || !workerThread.isAlive() || stop.get() && workerThread != Thread.currentThread()) {
            try {

                if (workerThread != null) {
                    workerThread.join();
                }
                stop.set(false);
                jobRunning.set(false);

                start = new CountDownLatch(1);

                final Class clazz = this.getClass();
                workerThread = new Thread(this, clazz.getName());
                // As a daemon thread it does not keep the process alive.
                workerThread.setDaemon(true);
                workerThread.start();

                assert start != null : "start is set by startWorkerThread";

                start.await(100L, TimeUnit.MILLISECONDS);
            } catch (final InterruptedException e) {
                Log.w(TAG, "Thread is slow to start.", e);
            }
        }
    }

    private void stopWorkerThread() {
        if (workerThread != null && workerThread.isAlive()) {
            stop.set(true);
            try {
                // Waits for at most one poll timeout plus the current job's run time; the wait is
                // capped at 1 s.
                workerThread.join(1000);
            } catch (final InterruptedException e) {
                Log.w(TAG, "Thread did not want to join.", e);
            }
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
        builder.append("Actor{\n");
        builder.append("super=");
        builder.append(super.toString());
        builder.append(",\nbinding=");
        builder.append(binding);
        builder.append(",\njobRunning=");
        builder.append(jobRunning);
        builder.append(",\nstart=");
        builder.append(start);
        builder.append(",\nstop=");
        builder.append(stop);
        builder.append(",\nworkerThread=");
        builder.append(workerThread);
        builder.append(",\n=foregroundEnabled=");
        builder.append(foregroundEnabled);
        builder.append(",\n=foregroundNotificationTitle=");
        builder.append(foregroundNotificationTitle);
        builder.append(",\n=foregroundNotificationIconId=");
        builder.append(foregroundNotificationIconId);
        builder.append("}");
        return builder.toString();
    }
}
