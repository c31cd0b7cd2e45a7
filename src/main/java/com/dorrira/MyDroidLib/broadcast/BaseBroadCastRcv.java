/*
 * Base broadcast receiver that passes every received intent, with its context, on to the abstract
 * onSafeReceive that subclasses implement.
 */
package com.dorrira.MyDroidLib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BaseBroadCastRcv extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getCategories();
		intent.getComponent();
		
		onSafeReceive(context,intent);
	}

	public abstract void onSafeReceive(Context context, Intent intent);

}
