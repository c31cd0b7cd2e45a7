// Stand-in for the vendor log sink callback, written from its implementations in this tree.
package com.dalvarel.IProtocol.log;

public interface UniversalLogSupporter {
    void w(String TAG, String L);

    void e(String TAG, String L);

    void d(String TAG, String L);

    void i(String TAG, String L);

    void v(String TAG, String L);
}
