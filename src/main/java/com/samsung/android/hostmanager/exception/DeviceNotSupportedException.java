/*
 * Checked exception whose only state is the message passed to its constructor.
 */
package com.samsung.android.hostmanager.exception;

public class DeviceNotSupportedException  extends Exception
{
    private static final long serialVersionUID = 1L;
    public DeviceNotSupportedException(String error)
    {
        super(error);
    }
}
