// Stand-in for the HaloX SDK's default broadcast receiver: hands every broadcast to HaloXCommonBrdRcvAgent.
package com.att.halox.common.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.att.halox.common.pluginBoss.HaloXCommonBrdRcvAgent;

public class HaloXCommonDefaultBrdRcv extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HaloXCommonBrdRcvAgent.processBroadCastEvent(context, intent, this);
    }
}
