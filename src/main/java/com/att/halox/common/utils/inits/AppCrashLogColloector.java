/*
 * Works out a crash log directory under the app data folder on init. It also defines an uncaught
 * exception handler that writes the exception message to that directory and then ends the process.
 */
package com.att.halox.common.utils.inits;

import android.content.Context;

import com.att.halox.common.utils.LogUtils;
import com.dorrira.MyDroidLib.util.JFileKit;
import com.dalvarel.MyConveyor.core.Tasker;
import com.dalvarel.MyConveyor.util.HeavyTaskRunner;
import com.dalvarel.itool.SystemUtil;
import com.dalvarel.itool.listener.T.TInitializer;

import java.io.File;

/**
 * Prepares the directory where crash messages are written.
 */
public class AppCrashLogColloector implements TInitializer<Context> {


	private String crashLogSavedDirectoryInSDCard;

	@Override
	public void onInit(Context t) {
		// The directory is computed only once per instance; the separator check keeps exactly one
		// separator, e.g. "/data/app" and "/data/app/" both give "/data/app/crashLog/".
		if (SystemUtil.isTxtEmpty(crashLogSavedDirectoryInSDCard)) {
			String sdCardRoot = JFileKit.getDataFolderPath(t);
			crashLogSavedDirectoryInSDCard = (sdCardRoot.endsWith(File.separator) ? sdCardRoot : (sdCardRoot + File.separator))
					+ "crashLog" + File.separator;
		}
		LogUtils.d("HaloXRemoteConfigInitializer", "in AppCrashLogColloector.onInit() ...   ");
	}


	/**
	 * Reads the directory field of its enclosing instance, so onInit must have run before this
	 * handler fires.
	 */
	class AppCrashResponsor implements Thread.UncaughtExceptionHandler{

		public AppCrashResponsor(Context cxt) {

		}

		@Override
		public void uncaughtException(Thread t, Throwable e) {
			//write the exception message into the crash log directory
			final String crashLogCotent = e.getMessage();
			// The write runs as a background task, and the three second sleep below gives it time
			// to finish before the process is killed and exits with status 1.
			HeavyTaskRunner.runTask(new Tasker() {
				@Override
				public void onTask() {
					String crashLogFileName = System.currentTimeMillis() + "please_give_a_proper_name_here.txt.log";

					SystemUtil.WriteIntoFile(crashLogSavedDirectoryInSDCard + crashLogFileName,
							crashLogCotent);

				}
			});

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);


		}
	}

}
