package com.dalvarel.itool.logs;

/**
 * Supplies a logger; a null result makes MyTListener log to the console.
 */
public interface LogSupporter {
		TheLogger loadLogger();
}
