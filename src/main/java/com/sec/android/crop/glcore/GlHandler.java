/*
 * Handler-like front that turns delayed messages into GlCmd objects queued on the root view, each
 * tagged with this handler as sender. removeMessage passes a command carrying only the id and the
 * same sender. onMessage does nothing here.
 */
package com.sec.android.crop.glcore;

import android.os.SystemClock;

class GlHandler {

    private GlRootView mRootView;

    GlHandler(GlRootView rootView) {

        mRootView = rootView;

    }

    void removeMessage(int param1) {

        GlCmd glCmd = new GlCmd(param1, 0, 0, 0);

        glCmd.mThis = this;

        mRootView.removeCommand(glCmd);
    }

    void sendMessageDelayed(int param1, int param2, int param3, int param4, long delay) {

        // Delay becomes an absolute expiry on the uptime clock, so a delay of 0 means due now.
        long expTime = SystemClock.uptimeMillis() + delay;

        GlCmd glCmd = new GlCmd(param1, param2, param3, param4, expTime);

        glCmd.mCmdType = GlCmd.CMD_TYPE_MESSSAGE;

        glCmd.mThis = this;

        mRootView.setCommand(glCmd);
    }

    public void onMessage(int aMessageId, Object who, int arg1, int arg2, int arg3) {

        // no-op by default
    }

}
