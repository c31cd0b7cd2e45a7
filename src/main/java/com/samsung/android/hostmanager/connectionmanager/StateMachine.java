/*
 * Decides whether a connection command may run for one service type, using the state that
 * WearableState reports for the given device. The public check picks one of three paths: PAN
 * always permits, supplement services are gated on the SPP state, and other services are checked
 * against their own state, with a timed retry while the state is changing. Each read stores the
 * state in mCurrentServiceState. The public method is synchronized, so concurrent callers queue
 * up, including through any 2-second wait.
 */
package com.samsung.android.hostmanager.connectionmanager;

import android.bluetooth.BluetoothDevice;

import com.samsung.android.hostmanager.connectionmanager.data.WearableState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceState;
import com.samsung.android.hostmanager.connectionmanager.eventhandler.Event.ServiceType;
import com.samsung.android.hostmanager.connectionmanager.util.DLog;

public class StateMachine {
	
	private static String TAG = StateMachine.class.getSimpleName();
	
	protected WearableState mWearableState = null;
	
	private ConnectionManager mManager = null;
	
	private ServiceType mService = null;
	
	/**
	 * Starts as UNKNOWN and is overwritten by every check that reads the wearable state.
	 */
	private ServiceState mCurrentServiceState = null;
	
	/**
	 * Private and used only for timed waits, so each wait runs its full timeout unless the thread
	 * is interrupted.
	 */
	private Object mWaitLock = new Object();

	public StateMachine(ConnectionManager cm, ServiceType sType) {
		mManager = cm;
		mWearableState = WearableState.getInstance(mManager.getApplicationContext());
		mService = sType;
		mCurrentServiceState = ServiceState.UNKNOWN;
	}
	
	/*
	 * in case of supplement services the result depends on the SPP state,
	 * retry count is not required
	 */
	public synchronized boolean checkIsAvailableCommand( BluetoothDevice device, int command, boolean isSCS, boolean isSupplement ) {
		// PAN is matched by enum name and permits every command without reading any state.
		if(mService.name().equals(ServiceType.PAN.name())) {
			DLog.d(TAG, "checkIsAvailableCommand, service type is PAN!!");
			return true;
		} else if (isSupplement) {
			mCurrentServiceState = mWearableState.getServiceState(device,mService);

			ServiceState sppServiceState = mWearableState.getServiceState(device, ServiceType.SPP);
			DLog.d(TAG, "checkIsAvailableCommand, service type is supplement. ServiceType.SPP sppServiceState is  : " + sppServiceState);

			// When SPP is down, command 21 is refused, as is any command while this service is
			// also DISCONNECTED; any other case falls through to true.
			if (sppServiceState == ServiceState.DISCONNECTED) {
				if (mCurrentServiceState == ServiceState.DISCONNECTED ||
						( command == 21 ) ) {
					return false;
				}
				DLog.d(TAG, "Permit disconnect even though ServiceType.SPP is disconnected");
			}
		} else {
			if(!isSCS) {
				DLog.d(TAG, "checkIsAvailableCommand, service type is not SCS. retry Count is 1!!");
				// Non-SCS services get one retry: while CONNECTING, the check waits 2 s, then
				// rechecks with 0 retries, and if the state is still CONNECTING it permits.
				return checkIsAvailableCommand(device, command, 1);
			}
			DLog.d(TAG, "checkIsAvailableCommand, service type is SCS. retry Count is 0!");
			return checkIsAvailableCommand(device, command, 0);
		}

		return true;
	}

	/**
	 * Reads the current state, stores it, and maps state plus command to a verdict, recursing with
	 * retryCount-1 while the state is transitional.
	 */
	private boolean checkIsAvailableCommand(BluetoothDevice device, int command, int retryCount ) {
		ServiceState serviceState = mWearableState.getServiceState(device, mService);
		mCurrentServiceState = serviceState;
		DLog.v(TAG,"checkIsAvailableCommand state : "+serviceState.name()+" command : "+command);
		boolean isAvailable = false;
		switch(serviceState) {
			case DISCONNECTED:
				// In DISCONNECTED only commands 21, 25 and 36 pass.
				if(command == 21 ||
						command == 25 ||
						(command == 36)){
					isAvailable = true;
				}
				else{
					isAvailable = false;
				}
				break;
			case CONNECTED:
				// In CONNECTED, commands 21 and 25 are refused, 22, 32, 35 and 36 pass, and any
				// other command keeps the initial false.
				if(command == 21 ||
						command == 25){
					isAvailable = false;
				} else if (command == 22 ||
						command == 32 ||
						(command == 35) ||
						(command == 36)) {
					isAvailable = true;
				}
				break;
			case DISCONNECTING:
			case CONNECTING:
				// Once retries run out, a transitional state permits the command rather than
				// blocking it.
				if(retryCount>0){
					DLog.d(TAG,"checkIsAvailableCommand retry after 2sec..");
					waitForResult(2000);
					isAvailable = checkIsAvailableCommand(device, command, retryCount-1);
				}
				else {
					isAvailable = true;
				}
				break;
			case UNKNOWN:
				isAvailable = true;
				break;
		// Any state not listed keeps isAvailable false.
		default:
			break;
		}
		DLog.d(TAG,"command available is "+isAvailable);
		return isAvailable;
	}
	
	/**
	 * An interrupt is logged and swallowed, so the caller simply rechecks sooner.
	 */
	private void waitForResult(int msec){
		synchronized (mWaitLock) {
            try {
                mWaitLock.wait(msec);
            } catch (InterruptedException e) {
            	DLog.w(TAG, "Catched * " + e.getMessage());
            }
        }
	}
}
