package com.dorrira.MyDroidLib.exceptions;

/**
 * 
 * @ClassName: BaseException
 * @Description: all my unusual exception should be the sub type of this exception
 *
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException() {
		super();
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}

}
