/*
 * Writes a plain-text dump of notification apps, grouped by app type, and of alert styles. The
 * output goes to a dated file on external storage, to a caller's PrintWriter, or to the log.
 * dumpAppList splits the full app list into four groups with getAppList and passes each group,
 * with the same target, to printAppList, which picks the output by the target's runtime type. Most
 * failures are caught and logged inside the helper that hit them rather than thrown to the caller.
 */
package com.samsung.android.hostmanager.notification.util;

import android.content.Context;
import android.os.Environment;

import com.samsung.android.hostmanager.aidl.AlertSettings;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.hostmanager.aidl.NotificationSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;

public class DumpUtils {
	private static final String TAG = "DumpUtils";
	
	/**
	 * Writes the whole app list to one file per day. The stream is opened without append, so a
	 * second call on the same day replaces that day's earlier contents instead of adding to them.
	 */
	public static void dumpNotificationFile2GearLog(final ArrayList<NotificationApp> allAppList) {
		NSLog.i(TAG, "dumpNotificationFile2GearLog", ">>> Enter <<<");
		
        final String strPath = Environment.getExternalStorageDirectory() + "/log/GearLog/NSList/";
        final File logDir = new File(strPath);
        // The result of mkdirs is ignored; if the directory cannot be made, opening the stream
        // below fails and isSuccess ends false.
        logDir.mkdirs();

        final String[] splitList = "com.samsung.android.gearrplugin".split("\\.");
        if (splitList.length < 1) {
        	NSLog.i(TAG, "dumpNotificationFile2GearNSLog.- null && length < 1");
        	return;
        }
        // Uses the last dot-separated segment of the fixed name, uppercased below, as the file
        // name suffix.
        String gearVersion = splitList[splitList.length - 1];

		if (gearVersion != null) {
			gearVersion = gearVersion.toUpperCase();
		}
		
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyyMMdd");
        long now = System.currentTimeMillis();
        Date date = new Date(now);
        // yyyyMMdd turns, for example, 13 February 2014 into 20140213, the prefix seen in the
        // example name below.
        final String fileCreateTime = dateformat1.format(date);
        
        // ex) <external storage>/log/GearLog/NSList/20140213_GEARRPLUGIN.txt
        final String fileName = strPath + fileCreateTime + '_' + gearVersion + ".txt";
        final File logFile = new File(fileName);
        FileOutputStream writer = null;
        // Counts as success whenever the stream was opened and closed without error
        boolean isSuccess = true;
        try {
        	writer = new FileOutputStream(logFile);
        	// dumpAppList catches its own write errors, so this catch mostly sees a failure to
        	// open the file, which leaves writer null.
        	dumpAppList(writer, allAppList);
        	writer.flush();
        	
        } catch (Exception e) {
        	NSLog.d(TAG, "dumpNotificationFile2GearNSLog", e.getMessage());
        	
        } finally {
        	if (writer != null) {
        		try {
        			writer.close();
        		} catch (IOException e) {
        			e.printStackTrace();
        			isSuccess = false;
        		}
        	} else {
        		isSuccess = false;
        	}
        }
        
        NSLog.d(TAG, "dumpNotificationFile2GearNSLog", "isSuccess : " + isSuccess);
	}
	
	/**
	 * Writes the app groups and then the alert styles to the same writer; each helper catches its
	 * own errors, so a failure in the first still lets the second run.
	 */
	public static void dumpNotificationData(final Context context, 
			final PrintWriter writer, final ArrayList<NotificationApp> appList, 
			final ArrayList<AlertSettings> alertSettings, final NotificationSettings settings) {
		NSLog.i(TAG, "dumpNotificationData", ">>> Start <<<");
		try {
			dumpAppList(writer, appList);
			dumpAlertSettings(writer, alertSettings);
				
		} catch (Exception e) {
			NSLog.i(TAG, "dumpNotificationData", "dump notification is error " + e);
		}
		NSLog.i(TAG, "dumpNotificationData", ">>> End <<<");
	}
	
	/**
	 * target picks the output: null goes to the log, a PrintWriter or FileOutputStream gets the text,
	 * and any other type writes nothing.
	 */
	private static void dumpAppList(final Object target, final ArrayList<NotificationApp> allAppList) {
		try {
			// App types: 1 alert, 4 normal, 2 more, 8 watch
			final ArrayList<NotificationApp> alertList = getAppList(allAppList, 1);
			final ArrayList<NotificationApp> normalList = getAppList(allAppList, 4);
			final ArrayList<NotificationApp> moreList = getAppList(allAppList, 2);
			final ArrayList<NotificationApp> watchList = getAppList(allAppList, 8);
			
			// A null target sends each header and app line to the debug log, one log call per
			// line.
			if (target == null) {
				NSLog.d(TAG, "[Notification List]");
				NSLog.d(TAG, "-[Alert]");
				printAppList(null, alertList);

				NSLog.d(TAG, "-[Normal]");
				printAppList(null, normalList);

				NSLog.d(TAG, "-[More]");
				printAppList(null, moreList);

				NSLog.d(TAG, "-[Watch]");
				printAppList(null, watchList);

			} else if (target instanceof PrintWriter) {
				final PrintWriter writer = (PrintWriter) target;
				writer.print("\n" + "[Notification List]");
				writer.print("\n-[Alert]");
				printAppList(target, alertList);
				
				writer.print("\n-[Normal]");
				printAppList(target, normalList);
				
				writer.print("\n-[More]");
				printAppList(target, moreList);
				
				writer.print("\n-[Watch]");
				printAppList(target, watchList);
				
			} else if (target instanceof FileOutputStream) {
				final FileOutputStream writer = (FileOutputStream) target;
				// getBytes uses the platform default charset, so non-ASCII app text depends on the
				// device setting.
				writer.write("\n[Notification List]".getBytes());
				writer.write("\n-[Alert]".getBytes());
				printAppList(target, alertList);
				
				writer.write("\n-[Normal]".getBytes());
				printAppList(target, normalList);
				
				writer.write("\n-[More]".getBytes());
				printAppList(target, moreList);

				writer.write("\n-[Watch]".getBytes());
				printAppList(target, watchList);
			}
			
		} catch (Exception e) {
			NSLog.w(TAG, e.getMessage());
		}
	}
	
	/**
	 * Prints the header and then one toString line per alert setting; a null or empty list prints
	 * the header alone.
	 */
	private static void dumpAlertSettings(final Object target, final ArrayList<AlertSettings> allAlertList) {
		try {
			// Only a PrintWriter is supported; any other target fails this cast, and the catch below
			// logs it and nothing is written.
			final PrintWriter writer = (PrintWriter) target;
			writer.print("\n" + "[Alert Style]");
			if (allAlertList != null && allAlertList.size() > 0) {
				for (AlertSettings alertSetting : allAlertList) {
					writer.print("\n" + alertSetting.toString());
				}
			}
		} catch (Exception e) {
			NSLog.w(TAG, e.getMessage());
		}
	}
	
	/**
	 * Keeps matching apps in their original order. A null allAppList throws NullPointerException
	 * in the loop, which dumpAppList's catch logs, so nothing is written for any group.
	 */
	private static ArrayList<NotificationApp> getAppList(final ArrayList<NotificationApp> allAppList, final int appType) {
		final ArrayList<NotificationApp> temp = new ArrayList<NotificationApp>();
		
		for (NotificationApp app : allAppList) {
			if (app.getAppType() == appType) {
				temp.add(app);
			}
		}
		
		return temp;
	}

	/**
	 * Each colon in strListeners becomes a line break, so "a:b" prints as two lines. A null
	 * strListeners throws inside the try and is only logged after the header is written.
	 */
	private static void dumpListeners(final PrintWriter writer, final String strListeners) {
		if (writer == null) {
			return;
		}
		
		try {
			writer.print("\n\n" + "[NotificationListener]");
			writer.print("\n" + strListeners.replace(":", "\n"));
			
		} catch (Exception e) {
			NSLog.w(TAG, e.getMessage());
		}
	}

	private static void printAppList(final Object target, final ArrayList<NotificationApp> appList) {
		if (appList == null) {
			return;
		}
		
		try {
			PrintWriter writer = null;
			FileOutputStream outputStream = null;
			
			if (target instanceof PrintWriter) {
				writer = (PrintWriter) target;
			} else if (target instanceof FileOutputStream) {
				outputStream = (FileOutputStream) target;
			}
			
			// Every line is written with a leading newline, so each group's lines follow straight
			// after its header with no blank line between them.
			for (NotificationApp info : appList)	{
				final String line = info.toString();
				// target is checked before the writers, so an unsupported target type prints nothing
				// rather than falling back to the log.
				if (target == null) {
					NSLog.d(TAG, line);

				} else {
					if (writer != null) {
						writer.print("\n" + line);
					} else if (outputStream != null) {
						outputStream.write(("\n" + line).getBytes());
					}
				}
			}
			
		} catch (ConcurrentModificationException e) {
			NSLog.d(TAG, "printNotificationListInformation() ConcurrentModificationException occured.");
			
		} catch (Exception e) {
			NSLog.w(TAG, e.getMessage());
		}
	}
	
	/**
	 * Passes "\n" to the settings' toString overload and prints the result after the header. A
	 * null settings object prints a short note ending in println's line terminator.
	 */
	private static void printSettings(final PrintWriter writer, final NotificationSettings settings) {
		if (writer == null) {
			return;
		}
		
		try {
			writer.print("\n\n" + "[Notification Setting]");
			if (settings != null) {
				writer.print("\n" + settings.toString("\n"));
			} else {
				writer.println("\n Notification Setting is null\n");
			}
			
		} catch (Exception e) {
			NSLog.w(TAG, e.getMessage());
		}
	}
}
