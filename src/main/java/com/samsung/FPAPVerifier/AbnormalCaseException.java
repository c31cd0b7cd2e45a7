/*
 * Empty checked exception thrown when KeyVerifyHelper meets an abnormal case.
 */
package com.samsung.FPAPVerifier;

public class AbnormalCaseException extends Exception {
}
