// Stand-in for the vendor plugin result callback, written from its implementations in this tree.
package com.dalvarel.IProtocol.bridge;

public interface ResponseListener {
    void onResponse(Object result);
}
