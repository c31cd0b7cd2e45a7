// Stand-in for the IProtocol user-token store interface that DefaultUsrTokenOperator implements.
package com.dalvarel.IProtocol.utils;

import com.dalvarel.IProtocol.beans.UsrToken;

public interface UsrTokenOperator {

    void saveToken(UsrToken token);

    UsrToken loadUsrTokenByToken(String token);

    UsrToken loadUsrTokenByUid(String uid);

    String loadUidByToken(String tokenValue);
}
