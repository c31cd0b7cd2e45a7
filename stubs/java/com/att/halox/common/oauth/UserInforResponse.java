// Stand-in for the AT&T Halo SDK user info callback, written from the calls in this tree.
package com.att.halox.common.oauth;

import com.att.halox.common.beans.UserInfor;
import com.att.halox.common.utils.MyError;

public interface UserInforResponse {
    void onUserInforSuccess(UserInfor data);

    void onUserInforFailed(MyError error);
}
