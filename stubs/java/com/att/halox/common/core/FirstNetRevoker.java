// Stand-in for the AT&T Halo SDK token revoker callback, written from the calls in this tree.
package com.att.halox.common.core;

public interface FirstNetRevoker {
    void revokeAccessToken(String theToken, String client_id, String client_secret);

    void revokeRefreshToken(String theToken, String client_id, String client_secret);
}
