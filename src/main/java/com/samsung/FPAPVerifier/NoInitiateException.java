/*
 * Empty checked exception thrown when a required value has not been set.
 */
package com.samsung.FPAPVerifier;

public class NoInitiateException extends Exception {
}
