/*
 * Replays recorded sensor records from a comma-separated text file on external storage, pacing
 * them by the gap between consecutive timestamps. start() launches a worker thread that reads the
 * file and posts each Raw line to mHandler; the handler parses it into a RawDataSet for the
 * Callback and reports onEOF when the worker ends.
 */
package com.samsung.exercise.gearO;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class RawDataSimulator {
    private static final String TAG = "SimulationData";
    private static final String LOG_DIRECTORY =
    		Environment.getExternalStorageDirectory().getPath() + File.separator + TAG;
    private static final String RAW_FILE = LOG_DIRECTORY + File.separator + "raw.txt";
    private static final int MSG_RAWDATA = 1;
    private static final int MSG_EOF = 2;

    interface Callback {
	    public void onGetRawData(RawDataSet data);
	    public void onEOF();
    }

    class Simulator implements Runnable {
		public void run() {
		    BufferedReader br = null;
		    try {
		    	String read;
		    	String [] tokens;
		    	String temp = null;

				br = new BufferedReader(new FileReader(RAW_FILE));
				read = br.readLine();  // omit file header
				// First record; an empty or missing one ends the replay at once with only EOF
				// posted.
				read = br.readLine();
			    while (read != null && read.isEmpty() == false) {
				    long curTime = 0;
				    long nextTime = 0;
					// After the first pass, the line read ahead for timing becomes the current
					// record.
					if (temp != null)
						read = new String(temp);
			    	tokens = read.split(",");
					// Field 0 is the timestamp and field 1 the record type; other types still pace
					// the replay but are never delivered.
					if (tokens[1].equals("Raw")) {		// parse only raw data
				    	mHandler.sendMessage(mHandler.obtainMessage(MSG_RAWDATA, read));
					}
					temp = br.readLine();
					if (temp == null || temp.isEmpty())
						break;
					// Example: timestamps 1000 then 1250 make the thread sleep 250 ms; a smaller
					// next timestamp makes sleep throw, ending the replay through the catch.
					nextTime = Long.parseLong(temp.split(",")[0]);
		    		curTime = Long.parseLong(tokens[0]);
					// wait for the time gap to the next record
					Thread.sleep(nextTime - curTime);
			    }
				br.close();
		    } catch (Exception e) {
				Log.e(TAG, e.toString());
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString());
					}
				}
				// EOF is posted on every exit, including errors. Clearing isRunning beforehand
				// lets start() run again.
				isRunning = false;
				mHandler.sendMessage(mHandler.obtainMessage(MSG_EOF));
		    }
		}
    }

	public RawDataSimulator(Callback callback) {
		mCallback = callback;
	}

	public void start() {
		if (isRunning)
	    	return;
		isRunning = true;
	    mSimulThread = new Thread(new Simulator());
    	mSimulThread.start();
	}

	/**
	 * Built without a Looper argument, so messages and callbacks run on the thread that created
	 * the simulator, which needs a Looper.
	 */
	Handler mHandler = new Handler() {
	    @Override
	    public void handleMessage(Message msg) {
			if (msg.what == MSG_EOF) {
				mCallback.onEOF();
				return;
			}
			String [] tokens = ((String) msg.obj).split(",");
	    	if (msg.what == MSG_RAWDATA) {
				mLastData = new RawDataSet();
				try {
				// Fields 2 to 10 follow the type tag; a short or malformed line is logged and
				// dropped without a callback.
				mLastData.timeStamp = Long.parseLong(tokens[0]);
		    	mLastData.latitude = Double.parseDouble(tokens[2]);
		    	mLastData.longitude = Double.parseDouble(tokens[3]);
		    	mLastData.accuracy = Float.parseFloat(tokens[4]);
		    	mLastData.altitude = Float.parseFloat(tokens[5]);
		    	mLastData.speed = Float.parseFloat(tokens[6]);
		    	mLastData.pressure = Float.parseFloat(tokens[7]);
		    	mLastData.pedoSpeed = Float.parseFloat(tokens[8]);
		    	mLastData.pedoDistance = Float.parseFloat(tokens[9]);
		    	mLastData.stepCount = Long.parseLong(tokens[10]);
				} catch (RuntimeException e) {
					Log.e(TAG, e.toString());
					return;
				}
				mCallback.onGetRawData(mLastData);
	    	}
		}
	};

	private volatile boolean isRunning = false;
	private Callback mCallback = null;			
	private Thread mSimulThread;
    private RawDataSet mLastData = new RawDataSet();


}
