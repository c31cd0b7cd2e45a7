/*
 * Wraps a platform AsyncTask so subclasses write doInBackground, onSuccess and onCancelled without
 * extending AsyncTask themselves. Each instance registers with an optional Tracker when it is
 * built and leaves it when its inner task finishes or is cancelled. The inner task hands its
 * background work to the outer doInBackground. On the UI thread it unregisters and then calls the
 * outer callback. Each instance holds one inner task, so it can be executed only once, either
 * serially or in parallel.
 */
package com.samsung.accessory.saproviders.saemail;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * A background task of the email settings screen: doInBackground runs off the UI thread and
 * onSuccess (or onCancelled) on it. Tasks started through a Tracker can all be cancelled together,
 * for example when the screen goes away.
 */
public abstract class SAEmailAsyncTask<Params, Progress, Result> {

    /**
     * The running tasks of one owner.
     */
    public static class Tracker {
        private final ArrayList<SAEmailAsyncTask<?, ?, ?>> mTasks = new ArrayList<>();

        synchronized void add(SAEmailAsyncTask<?, ?, ?> task) {
            mTasks.add(task);
        }

        synchronized void remove(SAEmailAsyncTask<?, ?, ?> task) {
            mTasks.remove(task);
        }

        /**
         * Cancels every running task, interrupting its thread.
         */
        public void cancellAllInterrupt() {
            ArrayList<SAEmailAsyncTask<?, ?, ?>> tasks;
            synchronized (this) {
                // Copying and clearing under the lock, then cancelling outside it, keeps the lock
                // free while cancel runs. The later remove calls from onCancelled then find
                // nothing left to remove.
                tasks = new ArrayList<>(mTasks);
                mTasks.clear();
            }
            for (SAEmailAsyncTask<?, ?, ?> task : tasks) {
                task.cancel(true);
            }
        }
    }

    private final Tracker mTracker;
    private final InnerTask mInnerTask = new InnerTask();

    public SAEmailAsyncTask(Tracker tracker) {
        mTracker = tracker;
        if (mTracker != null) {
            // Tracking starts at construction, not at execute, so a task that is built but never
            // executed stays in the tracker until cancellAllInterrupt clears it.
            mTracker.add(this);
        }
    }

    protected abstract Result doInBackground(Params... params);

    protected void onSuccess(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final void cancel(boolean mayInterruptIfRunning) {
        mInnerTask.cancel(mayInterruptIfRunning);
    }

    public final boolean isCancelled() {
        return mInnerTask.isCancelled();
    }

    @SafeVarargs
    public final SAEmailAsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // The thread pool may run several tasks at once, while executeSerial's serial executor
        // runs them one at a time in submission order.
        mInnerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        return this;
    }

    @SafeVarargs
    public final SAEmailAsyncTask<Params, Progress, Result> executeSerial(Params... params) {
        mInnerTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, params);
        return this;
    }

    private void unregister() {
        if (mTracker != null) {
            mTracker.remove(this);
        }
    }

    private class InnerTask extends AsyncTask<Params, Progress, Result> {
        @SafeVarargs
        @Override
        protected final Result doInBackground(Params... params) {
            return SAEmailAsyncTask.this.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            // Unregistering before the callback means the tracker no longer holds this task by the
            // time onSuccess runs.
            unregister();
            onSuccess(result);
        }

        @Override
        protected void onCancelled(Result result) {
            unregister();
            SAEmailAsyncTask.this.onCancelled(result);
        }
    }
}
