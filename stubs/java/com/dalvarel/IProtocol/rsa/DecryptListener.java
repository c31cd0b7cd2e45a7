// Stand-in for the vendor decryption result callback.
package com.dalvarel.IProtocol.rsa;

public interface DecryptListener {
    void onDecrypt(String plainData);
}
