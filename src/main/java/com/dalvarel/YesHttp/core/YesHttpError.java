package com.dalvarel.YesHttp.core;

/**
 * to handle errors
 * 
 *
 */
public class YesHttpError extends Exception {
	/**
	 * 
	 * @param message error message
	 */
	public YesHttpError(String message){
		super(message);
	}
}
