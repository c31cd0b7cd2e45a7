// Stand-in for the AT&T Halo SDK logger callback, written from the calls in this tree.
package com.att.halox.common.core;

public interface XLogger {
    void e(String tag, String str);

    void i(String tag, String str);

    void w(String tag, String str);

    void d(String tag, String str);

    void v(String tag, String str);
}
