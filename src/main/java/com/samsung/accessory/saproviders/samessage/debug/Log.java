/*
 * Wraps android.util.Log behind a single level gate: each method logs only when sLevel is at or
 * below its own level, and sLevel is 0 on eng builds and DEBUG otherwise. start and end share the
 * static sStartTime to report milliseconds between calls. dump renders an Intent and its extras as
 * text, and safeForLog masks a string before logging. MakeMsg returns the message unchanged, so
 * the time, stack and thread settings do not alter the output.
 */
package com.samsung.accessory.saproviders.samessage.debug;

import android.content.Intent;
import android.os.Bundle;

import com.samsung.accessory.saproviders.samessage.SAAccessoryConfig;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

public final class Log {
	/*****************Setting*****************/
	// For Time stamp
	private static final boolean ENABLE_TIME_INFO = false;
	// For Stack info 
	private static final boolean ENABLE_STACK_INFO 		= false;
	private static final boolean ENABLE_FULL_STACK_INFO = false;
	private static final boolean PRINT_CLASS_NAME_ON_CS = false;
	//For Thread info
	private static final boolean PRINT_THREAD_ID = false;
	/*****************************************/
	
	private static final String STARTER = "[start]    ";
	private static final String ENDER = "[end]      ";
	private static final String TAG = "GM/Log";
	
	private static final int VERBOSE = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;
    
    /**
     * Levels compare numerically, so 0 lets every call through while DEBUG (1) drops only the v
     * calls.
     */
    private static int sLevel = SAAccessoryConfig.isEngBuild() ? 0 : DEBUG;
    
    private static final String FQCN = Log.class.getName();
    private static final boolean TSP = true;
    
    private static final String LINE_SEP = System.getProperty("line.separator");
    private static final int LINE_SEP_LEN = LINE_SEP.length();
    
    private static double sTimeBefore = 0.0;
    /**
     * Zero until start or the first end runs, and usedTime treats zero as not yet started.
     */
    private static double sStartTime;
	
	public static void v(String tag, String msg) {
		if (sLevel  <= VERBOSE) {
			android.util.Log.v(tag, MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
		}
	}
	
	public static void v(String tag, String msg, Throwable tr){
		if (sLevel  <= VERBOSE) {
			android.util.Log.v(tag, msg, tr);
		}
	}
	
	public static void d(String tag, String msg) {
    	if (sLevel  <= DEBUG) {
    		// Debug messages are written at Android info priority, not debug priority.
    		android.util.Log.i(tag, MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
    	}
    }
	
    public static void d(String tag, String msg, Throwable tr) {
    	if (sLevel  <= DEBUG) {
    		android.util.Log.i(tag, msg, tr);
    	}
    }
	
	public static void i(String tag, String msg) {
		if (sLevel  <= INFO) {
			android.util.Log.i(tag, MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
		}
	}
	
	public static void i(String tag, String msg, Throwable tr){
		if (sLevel  <= INFO) {
			android.util.Log.i(tag, msg, tr);
		}
	}
	
	public static void w (String tag, String msg) {
    	if (sLevel  <= WARN) {
    		android.util.Log.w(tag, MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
    	}
    }
    
    public static void w (String tag, String msg, Throwable tr) {
    	if (sLevel <= WARN) {
    		android.util.Log.w(tag, msg, tr);
    	}
    }
    
    public static void e (String tag, String msg) {
    	if (sLevel  <= ERROR) {
    		android.util.Log.e(tag, MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
    	}
    }
    
    public static void e (String tag, String msg, Throwable tr) {
    	if (sLevel  <= ERROR) {
    		android.util.Log.e(tag, msg, tr);
    	}
    }
    
    public static void start(String tag, String msg) {
		// Resetting the timer before logging makes the next end report time measured from this
		// call; the line itself is gated at INFO through i.
		setStartTime();
		i(tag, STARTER + MakeMsg(msg, FQCN, true, PRINT_THREAD_ID));
	}
	
	public static void end(String tag, String msg) {
		i(tag, ENDER + MakeMsg(usedTime(msg), FQCN, true, PRINT_THREAD_ID));
	}
	
	/**
	 * Cuts the text before last_index back to the last '(' and then, because
	 * PRINT_CLASS_NAME_ON_CS is false, back to the '.' before it. For "p.A.go(A.java:5)" with
	 * last_index 13, '(' is at 6, '.' at 3, giving ".go(A.java".
	 */
	private static String getCsStr(String CS_Str, int last_index) {
		int first_index;
		String result_str = "";
		
		first_index = CS_Str.lastIndexOf('(', last_index);
		if (first_index == -1)
			return result_str;
		
		if (!PRINT_CLASS_NAME_ON_CS)
			first_index = CS_Str.lastIndexOf('.', first_index);
		
		// With no '.' before the '(' the start index is -1, so substring throws; the exception is
		// logged and "" is returned.
		try {
			result_str = CS_Str.substring(first_index, last_index);
		} catch (IndexOutOfBoundsException e) {
			e(TAG, "IndexOutOfBoundsException", e);
		}
		return result_str; 
	}
	
	private static void setStartTime() {
		sStartTime = System.nanoTime();
	}
	
	/**
	 * Returns milliseconds since the last start or end and moves the timer to now, so consecutive
	 * end calls report successive intervals. A start at 1,000,000 ns and an end at 3,500,000 ns
	 * gives 2.5.
	 */
	private static String usedTime(String msg) {
		double time = System.nanoTime();
		// With no timer set, the timer starts here and the reported time is 0.
		if (sStartTime == 0) {
			setStartTime();
			time = sStartTime;
		}
		// Convert ns to ms.
		double diff = (time - sStartTime) / (1000 * 1000);
		
		sStartTime = time;
		return msg + " consume time = " + diff;
	}
	
	private static String getCurrentThreadInfo() {
		Thread current = Thread.currentThread();
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(current.getName()).append("]");
		return sb.toString();
	}
	
	public static String dump(Intent intent) {
		if (intent == null) {
		    return "(null intent)";
		}
		
		return intent + " " + dump(intent.getExtras());
	}

	/**
	 * Lists each key as "key:value | " inside braces, in the bundle's key set order; array values
	 * go through Arrays.toString, and null values print as "null".
	 */
	private static String dump(Bundle extra) {
		if (extra == null) {
		    return "(null extra)";
		}
		if (extra.isEmpty()) {
		    return "(empty extra)";
		}

		StringBuilder sb = new StringBuilder();
		Set<String> ks = extra.keySet();
		Iterator<String> iterator = ks.iterator();
		sb.append("{");
		while (iterator.hasNext()) {
			String key = iterator.next();
			Object value = extra.get(key);
			String des = null;
			if (value == null) {
		        des = "null";
		    } else if (value instanceof Object[]) {
		        final String appended = Arrays.toString((Object[]) value);
		        des = appended;
		    } else {
		        des = value.toString();                                 
		    }
			sb.append(key).append(":").append(des).append(" | ");
		}
		sb.append("}");
		return sb.toString();
	}
	
	public static String safeForLog(final String str) {
	    final StringBuilder sb = new StringBuilder();
	    encrypt(str, sb);
	    return sb.toString();
	}
	
	/**
	 * Writes "_" + length + "_", then the string with each character at an index divisible by 3
	 * replaced by '#' if it is a digit and '-' otherwise. "a1b2c3" becomes "_6_-1b#c3", and null
	 * becomes "_N_".
	 */
	public static void encrypt(final String str, final StringBuilder sb) {
	    if (str == null) {
	        sb.append("_N_");	
	    	return;
	    }
	    final int len = str.length();
	    sb.append('_').append(len).append('_');
	    for (int i = 0; i < len; ++i) {
		    if (i % 3 == 0) {
		        final char c = str.charAt(i);
		        if (c >= '0' && c <= '9') {
		            sb.append('#');
		        } else {
		            sb.append('-');
		        }
		    } else {
		        sb.append(str.charAt(i));
		    }
		}	
	}
	
	@SuppressWarnings("unused")
	private static String MakeMsg(String msg, String cs, boolean time_info, boolean t_info) {
		String methodName = msg; 
		if (null == methodName) {
			methodName = "";
		}
		return methodName;
	}
}
