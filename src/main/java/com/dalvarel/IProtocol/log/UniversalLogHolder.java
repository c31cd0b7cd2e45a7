/*
 * Routes tag-and-message log calls through one static UniversalLogSupporter, so library code can
 * log without knowing the host's logger. Until setLogSupporter is called with a non-null value,
 * every level method does nothing.
 */
package com.dalvarel.IProtocol.log;

/**
 * the UniversalLogHolder will support log in Universal way
 */
public class UniversalLogHolder
{
    /**
     * Shared by all callers; passing null to setLogSupporter turns logging off again, which
     * islogEnabled then reports as false.
     */
    private static UniversalLogSupporter logSupporter = null;

    public static void setLogSupporter(UniversalLogSupporter logSupporter)
    {
        UniversalLogHolder.logSupporter = logSupporter;
    }

    public static void w(String tag,String msg)
    {
        if(null != logSupporter)
            logSupporter.w(tag, msg);
    }

    public static void e(String tag,String msg)
    {
        if(null != logSupporter)
            logSupporter.e(tag, msg);
    }

    public static void d(String tag,String msg)
    {
        if(null != logSupporter)
            logSupporter.d(tag, msg);
    }

    public static void i(String tag,String msg)
    {
        if(null != logSupporter)
            logSupporter.i(tag, msg);
    }

    public static void v(String tag,String msg)
    {
        if(null != logSupporter)
            logSupporter.v(tag, msg);
    }

    public static boolean islogEnabled()
    {
        return null != logSupporter;
    }
}
