/*
 * Checked exception carrying only a caller-supplied message; callers must catch or declare it.
 */
package com.samsung.android.hostmanager.exception;

public class InvalidSocketException extends Exception
{
    private static final long serialVersionUID = 1L;
    public InvalidSocketException(String error)
    {
        super(error);
    }
}
