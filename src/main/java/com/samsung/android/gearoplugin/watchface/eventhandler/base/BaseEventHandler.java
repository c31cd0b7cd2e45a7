/*
 * Android Handler base that carries an integer id, which defaults to EVENT_ID_NONE, and one
 * optional listener. Subclasses fetch that listener and cast it in their own handleMessage, while
 * this class's handleMessage only defers to Handler.
 */
package com.samsung.android.gearoplugin.watchface.eventhandler.base;

import android.os.Handler;
import android.os.Message;

public class BaseEventHandler extends Handler {
    private int mId = EventHandlerId.EVENT_ID_NONE;
	private BaseEventListener mListener = null;

    public BaseEventHandler() {

    }

	public BaseEventHandler(int id) {
		setId(id);
	}

	public int getId() {
		return mId;
	}
	
	public void setId(int id) {
		mId = id;
	}

    public void setListener(BaseEventListener listener) {
        mListener = listener;
    }

    public BaseEventListener getListener() {
        return mListener;
    }
	
	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
	}


}
