// Stand-in for the AT&T Halo SDK value encryption API, written from HaloXSecurityHolder and its callers.
package com.att.halox.common.rsa;

import com.dalvarel.IProtocol.rsa.DecryptListener;
import com.dalvarel.IProtocol.rsa.EncryptListener;

public interface HaloXRSA {
    String encrypt(String content, Object obj);

    String decrypt(String content, Object obj);

    void encrypt(String content, Object obj, EncryptListener listener);

    void decrypt(String content, Object obj, DecryptListener listener);
}
