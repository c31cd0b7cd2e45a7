package com.dalvarel.itool.logs;

/**
 * Logging sink accepting plain string messages at three levels.
 */
public interface TheLogger {
	void info(String message);
	void debug(String message);
	void error(String message);
}
