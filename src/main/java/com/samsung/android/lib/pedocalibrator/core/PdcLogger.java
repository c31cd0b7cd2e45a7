package com.samsung.android.lib.pedocalibrator.core;

import android.util.Log;

/**
 * This class is for the debug with text message
 * @class public class PdcLogger
 *
 */
public class PdcLogger {
	
	/**
	 * Levels are ordered by ordinal, so a message is printed only when mLevel is at or below its
	 * level; setLogOption takes one of these ordinals.
	 */
	protected enum Level {
		TRACE {
			@Override
			String consoleLogging(String message) {
				String logMsg = null;
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				// TRACE ignores the message and logs only the caller location, with no " - "
				// separator.
				logMsg = new StringBuilder(getCallerInfo(false)).toString();
				
				if (isLog) {
					Log.v(TAG, logMsg);
				}
				
				return logMsg;
			}
		},
		DEBUG {
			@Override
			String consoleLogging(String message) {
				String logMsg;
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				// The returned text is built even when printing is off, so callers always get the
				// formatted string.
				logMsg = new StringBuilder(getCallerInfo(true)).append(message).toString();
				
				if (isLog) {
					Log.d(TAG, logMsg);
				}
				
				return logMsg;
			}
		},
		INFO {
			@Override
			String consoleLogging(String message) {
				String logMsg;
				
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				logMsg = new StringBuilder(getCallerInfo(true)).append(message).toString();
				
				if (isLog) {
					Log.i(TAG, logMsg);
				}

				return logMsg;
			}
		},
		WARN {
			@Override
			String consoleLogging(String message) {
				String logMsg;
				
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				logMsg = new StringBuilder(getCallerInfo(true)).append(message).toString();
				
				if (isLog) {
					Log.w(TAG, logMsg);
				}

				return logMsg;
			}
			
		},
		ERROR {
			@Override
			String consoleLogging(String message) {
				String logMsg;
				
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				logMsg = new StringBuilder(getCallerInfo(true)).append(message).toString();
				
				if (isLog) {
					Log.e(TAG, logMsg);
				}

				return logMsg;
			}
		},
		EXCEPTION {
			@Override
			String consoleLogging(String message) {
				String logMsg;
				
				boolean isLog = isConsoleLogging && (mLevel <= ordinal());
				
				// EXCEPTION lines carry no caller prefix and the method returns null, unlike every
				// other level.
				logMsg = message;
				if (isLog) {
					Log.e(TAG, logMsg);
				}
				
				return null;
			}
		};
		
		private static String getCallerInfo(boolean isCallLoc) {
			String classMethodName;
			StackTraceElement[] stacktraceElements;
			StringBuffer logMsg = new StringBuffer();

			// With caller info turned off, every level logs the bare message.
			if (!isCaller) {
				return "";
			}
			
			stacktraceElements = Thread.currentThread().getStackTrace();
			
			if (stacktraceElements.length >= 7) {
				// Index 6 is read only when at least 7 frames exist, so a shallower stack skips
				// the caller frame; the depth depends on the fixed public-method,
				// consoleLogging and getCallerInfo call chain, so adding a wrapper shifts which
				// frame is reported.
				classMethodName = stacktraceElements[6].toString();
				logMsg.append(
						classMethodName.substring(classMethodName.lastIndexOf(
								".", classMethodName.indexOf("(")) + 1));
			}
			
			if (isCallLoc) {
				logMsg.append(" - ");
			}
			
			return logMsg.toString();
		}

		/* To print logging message */
		abstract String consoleLogging(String message);
	}

	/* To show a tag of the error log */
	public static final String TAG = "PDC";
	/* Singleton */
	private static volatile PdcLogger instance;
	/* To show a log in a console (source tree) */
	private static boolean isConsoleLogging = true;
	/* To display level (default is showing all functions */
	private static int mLevel = Level.TRACE.ordinal();
	/* To display caller information */
	private static boolean isCaller = true;
	
	/**
	 * To get instance of this class
	 */
	protected static PdcLogger getInstance() {
		// Double-checked locking; the volatile field makes the published instance visible to other
		// threads.
		if (instance == null) {
			synchronized (PdcLogger.class) {
				if (instance == null) {
					instance = new PdcLogger();
				} else {
					/* Nothing to do */
				}
			}
		} else {
			/* Nothing to do */
		}
		return instance;
	}

	/**
	 * To show trace level (tracing function calling sequence )
	 */
	public static void trace() {
		// The empty message is discarded by TRACE, which prints only the caller frame.
		Level.TRACE.consoleLogging("");
	}

	/**
	 * To print debugging message
	 * @param message
	 */
	public static void debug(String message) {
		Level.DEBUG.consoleLogging(message);
	}

	/**
	 * To print debugging information for information
	 * @param message
	 */
	public static void info(String message) {
		Level.INFO.consoleLogging(message);
	}


	/**
	 * To print warning message
	 * @param message
	 */
	public static void warning(String message) {
		Level.WARN.consoleLogging(message);
	}

	/**
	 * To print error message
	 * @param message
	 */
	public static void error(String message) {
		Level.ERROR.consoleLogging(message);
	}

	/**
	 * To print error in exception
	 * @param e
	 */
	public static void exception(Throwable e) {
		// Prints the throwable, then each frame, then recurses into the cause chain; a cause cycle
		// would recurse without end.
		StackTraceElement[] rootCause = e.getStackTrace();

		Level.EXCEPTION.consoleLogging(e.toString());
		for (int idx = 0; idx < rootCause.length; idx++) {
			Level.EXCEPTION.consoleLogging(rootCause[idx].toString());
		}

		Throwable parent = e.getCause();
		if (parent != null) {
			exception(parent);
		}
	}

	/**
	 * To set console logging enable or disable
	 * @param isLogging
	 */
	protected static void setConsoleLoggingEnable(boolean isLogging) {
		isConsoleLogging = isLogging;
	}

	/**
	 * To set log option
	 * @param level
	 * @param isCaller
	 */
	protected static void setLogOption(int level, boolean isCaller) {
		// The level is not range-checked; a value above EXCEPTION's ordinal silences all output.
		mLevel = level;
		PdcLogger.isCaller = isCaller;
	}
}
