/*
 * Holds a single package-private boolean, isSALinking, with no constructor arguments or accessors.
 */
package com.samsung.android.bixbywatch.entity;

public class AccountLinkingResult {
    boolean isSALinking;
}
