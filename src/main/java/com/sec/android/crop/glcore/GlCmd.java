/*
 * Plain command record passed to the root view: a command code, three int parameters, an optional
 * object, an expiry in uptime milliseconds and the sender in mThis. Each constructor fills the
 * code and parameters, plus the expiry or object depending on overload. mCmdType and mThis are
 * left to the caller.
 */
package com.sec.android.crop.glcore;

class GlCmd {

    static int CMD_TYPE_SYS = 0;

    static int CMD_TYPE_LAYER = 1;

    static int CMD_TYPE_OBJ = 3;

    static int CMD_TYPE_MESSSAGE = 4;

    int mCmdType;

    int mCmd;

    int mParm1;

    int mParm2;

    int mParm3;

    Object mParmObj = null;

    long mExpTime = 0;

    boolean mValid = true;

    Object mThis;

    GlCmd(int cmd, int parm1, int parm2, int parm3) {
        mCmd = cmd;
        mParm1 = parm1;
        mParm2 = parm2;
        mParm3 = parm3;
    }

    GlCmd(int cmd, int parm1, int parm2, int parm3, long expTime) {
        mCmd = cmd;
        mParm1 = parm1;
        mParm2 = parm2;
        mParm3 = parm3;
        mExpTime = expTime;
    }

    GlCmd(int cmd, int parm1, int parm2, int parm3, Object obj) {
        mCmd = cmd;
        mParmObj = obj;
        mParm1 = parm1;
        mParm2 = parm2;
        mParm3 = parm3;
    }
}
