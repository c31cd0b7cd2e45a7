package com.sec.iux.lib.common.utils.system;

/* This class simply provides general methods for using System (OS) function and data. */
public class SystemUtil {
	/* A no operation function. */
	public static void noop() {}
}
