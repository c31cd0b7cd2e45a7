// Stand-in for the vendor encryption result callback.
package com.dalvarel.IProtocol.rsa;

public interface EncryptListener {
    void onEncrypt(String result);
}
