/*
 * Replays a recorded comma-separated sensor log at its original pace and hands each parsed record
 * to a Callback. start launches a worker thread that skips the header row, posts every row whose
 * second column is "Raw" to a Handler, and sleeps for the gap between consecutive timestamps. The
 * Handler, bound to the Looper of the thread that built the object, parses each posted row into a
 * RawDataSet and calls the callback on that thread. When reading stops for any reason, onEOF is
 * delivered the same way.
 */
package com.samsung.exercise.wearable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class RawDataSimulator {

    private static final String TAG = "SimulationData";

    private static final int MSG_RAW_DATA = 0x01;
    private static final int MSG_EOF = 0x02;

    /**
     * Set by start on the caller's thread and cleared on the worker thread, so it is volatile;
     * while it is true, further start calls are ignored.
     */
    private volatile boolean mRunning = false;

    interface Callback {
        void onGetRawData(RawDataSet data);
        void onEOF();
    }

    private Callback mCallback;

    RawDataSimulator(Callback callback) {
        mCallback = callback;
    }

    /**
     * Returns at once because the file is read on a new thread; a second call before the previous
     * replay has finished does nothing.
     */
    void start(File rawFile) {
        if (mRunning) {
            return;
        }

        mRunning = true;
        new Thread(new Simulator(rawFile)).start();
    }

    private class Simulator implements Runnable {
        private File mRawFile;

        Simulator(File rawFile) {
            mRawFile = rawFile;
        }

        @Override
        public void run() {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(mRawFile));
                // The first line is a header and is skipped
                String line = bufferedReader.readLine();
                // line now holds the first data row; a file with only a header, or with an empty
                // first data row, ends the loop at once so only onEOF is sent.
                line = bufferedReader.readLine();
                String nextLine = null;
                long sleepTime = 0;
                while (true) {
                    if (line != null && !line.isEmpty()) {
                        // From the second pass on, nextLine holds the row read during the previous
                        // pass, so it becomes the current row.
                        if (nextLine != null) {
                            line = nextLine;
                        }
                        String[] token = line.split(",");
                        if (token[1].equals("Raw")) {
                            mHandler.sendMessage(mHandler.obtainMessage(MSG_RAW_DATA, line));
                        }

                        nextLine = bufferedReader.readLine();
                        // The current row is posted before this check, so the last row is still
                        // replayed; a blank line ends the replay just as the end of the file does.
                        if (nextLine == null || nextLine.isEmpty()) {
                            break;
                        }

                        String[] nextToken = nextLine.split(",");

                        // Replay the records with the original delay between their timestamps
                        sleepTime = Long.parseLong(nextToken[0]);
                        // Timestamps are treated as milliseconds, e.g. rows stamped 1000 and 1250
                        // make the worker wait 250 ms before handling the second row.
                        Thread.sleep(sleepTime - Long.parseLong(token[0]));
                    } else {
                        break;
                    }
                }

                bufferedReader.close();
            } catch (FileNotFoundException e) {
                Log.e(TAG, "Failed to read raw file: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "Failed to read raw file: " + e.getMessage());
            } catch (InterruptedException e) {
                Log.e(TAG, "Failed to read raw file: " + e.getMessage());
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Failed to close raw file: " + e.getMessage());
                    }
                }
                // The finally block runs on every exit, including read errors and interruption, so
                // the running flag is cleared and the listener receives onEOF after each replay.
                mRunning = false;
                mHandler.sendMessage(mHandler.obtainMessage(MSG_EOF));
            }
        }
    }

    /**
     * Looper.myLooper() is taken when the object is built, so the constructing thread must have a
     * Looper; both callbacks run on that thread rather than on the worker.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_EOF) {
                mCallback.onEOF();
                return;
            }

            // Columns by index: 0 timestamp, 1 record type checked by the worker, 2 latitude, 3
            // longitude, 4 accuracy, 5 altitude, 6 speed, 7 pressure, 8 pedoSpeed, 9 pedoDistance,
            // 10 step count.
            String[] dataSet = ((String)msg.obj).split(",");
            if (msg.what == MSG_RAW_DATA) {
                RawDataSet rawData = new RawDataSet();
                try {
                rawData.timeStamp = Long.parseLong(dataSet[0]);
                rawData.latitude = Double.parseDouble(dataSet[2]);
                rawData.longitude = Double.parseDouble(dataSet[3]);
                rawData.accuracy = Float.parseFloat(dataSet[4]);
                rawData.altitude = Float.parseFloat(dataSet[5]);
                rawData.speed = Float.parseFloat(dataSet[6]);
                rawData.pressure = Float.parseFloat(dataSet[7]);
                rawData.pedoSpeed = Float.parseFloat(dataSet[8]);
                rawData.pedoDistance = Float.parseFloat(dataSet[9]);
                rawData.stepCount = Long.parseLong(dataSet[10]);
                } catch (RuntimeException e) {
                    Log.e(TAG, "Failed to parse raw data: " + e.getMessage());
                    return;
                }

                mCallback.onGetRawData(rawData);
            }
        }
    };
}
