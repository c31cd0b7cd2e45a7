/*
 * Declares an empty main method, so running it does nothing.
 */
package com.att.halox.common.utils;

public class TheMainClass {

	public static void main(String[] args) {
	}
}
