// Stand-in for the AT&T Halo SDK OpenID user info, filled from the userinfo reply by the JSON mapper.
package com.att.halox.common.beans;

import com.dalvarel.IProtocol.json.JSONClass;
import com.dalvarel.IProtocol.json.JSONField;

@JSONClass
public class UserInfor {
    @JSONField
    private String sub;
    @JSONField
    private String name;
    @JSONField
    private String email;
    @JSONField
    private String phone_number;

    public String getSub() {
        return sub;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
