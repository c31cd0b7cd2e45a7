/*
 * Runs queued JSON commands one at a time, in queueing order, on a single background thread.
 * queueCommand appends each command to a list and hands the executor a runnable. The runnable
 * takes the one-permit semaphore, executes the command, then calls back into dequeCommand.
 * dequeCommand pops the list head and releases the permit.
 */
package com.samsung.android.hostmanager.jsoncontroller.commands;

import android.util.Log;

import com.samsung.android.hostmanager.log.HMLog;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class CommandQueue {
    private static final String TAG = "CommandQueue";
    LinkedList<JSONCommand> mCommandQueue = new LinkedList<JSONCommand>();

    ExecutorService mCommandExecutor = Executors.newSingleThreadExecutor();
    /**
     * One permit, fair ordering; it is taken in run and given back only in dequeCommand.
     */
    Semaphore mCommandLock = new Semaphore(1, true);

    public void queueCommand(JSONCommand command) {
        HMLog.d(TAG, "enqueue command - " + command);

        // Adding and submitting under one lock keeps list order equal to executor order, so the
        // head popped later is the command that just finished.
        synchronized (mCommandQueue) {
            mCommandQueue.add(command);
            ExecuteCommandRunnable runnable = new ExecuteCommandRunnable(command, new IExecutionCallBack() {
                @Override
                public void onFinished() {
                    dequeCommand();
                }
            });
            mCommandExecutor.execute(runnable);
        }
    }

    public void shutdown() {
        HMLog.d(TAG, "shutdown()");
        try {
            // Commands already submitted still run; a later queueCommand makes execute throw
            // RejectedExecutionException.
            mCommandExecutor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dequeCommand() {
        if (mCommandQueue != null) {
            synchronized (mCommandQueue) {
                Log.d(TAG, "dequeCommand: " + mCommandQueue);
                if (!mCommandQueue.isEmpty()) {
                    mCommandQueue.pop();
                } else {
                    HMLog.d(TAG, "mCommandQueue is null or empty!!!");
                }
                // Releasing lets the next runnable, blocked in acquireUninterruptibly, start its
                // command.
                mCommandLock.release();
            }
        }
    }

    interface IExecutionCallBack {
        void onFinished();
    }

    class ExecuteCommandRunnable implements Runnable {
        JSONCommand mCommand;
        IExecutionCallBack mCallback;

        public ExecuteCommandRunnable(JSONCommand command, IExecutionCallBack callBack) {
            mCommand = command;
            mCallback = callBack;
        }

        @Override
        public void run() {
            HMLog.d(TAG, "run command - " + mCommand);
            // onFinished runs even when execute() throws, so the permit is always given back.
            mCommandLock.acquireUninterruptibly();
            try {
                mCommand.execute();
            } finally {
                mCallback.onFinished();
            }
        }
    }
}
