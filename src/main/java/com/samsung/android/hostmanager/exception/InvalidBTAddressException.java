/*
 * Checked exception carrying only a caller-supplied message; callers must catch or declare it.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidBTAddressException extends Exception
{
    private static final long serialVersionUID = 1L;
    public InvalidBTAddressException(String error)
    {
        super(error);
    }
}
