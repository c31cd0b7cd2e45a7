/*
 * A card shown while ConnectionManager reports no watch connection. The button turns Bluetooth on
 * if needed and asks HMConnectSwitchManager to connect. It then switches the card to a connecting
 * state, with a progress bar and hidden buttons. A handler callback fires after
 * CONNECTION_TIME_OUT; if the link is still down, it shows an unable-to-connect message with
 * try-again and help labels. Close opens DiagnosisFragment instead of calling doNext.
 * removeHandler cancels pending callbacks and restores both buttons.
 */
package com.samsung.android.gearoplugin.activity.inlinecue.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.R;
import com.samsung.android.gearoplugin.activity.CommonConnectionStatus;
import com.samsung.android.gearoplugin.activity.Navigator;
import com.samsung.android.gearoplugin.activity.connectivity.DiagnosisFragment;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCue;
import com.samsung.android.gearoplugin.activity.inlinecue.InlineCueInterface;
import com.samsung.android.gearoplugin.activity.setting.HMConnectSwitchManager;
import com.samsung.android.gearoplugin.activity.setting.items.InlineCueView;
import com.samsung.android.gearoplugin.util.Log;

public class DisconnectInlineCue extends InlineCue {
	private static String TAG = DisconnectInlineCue.class.getSimpleName();
	private Context mContext;
	private String constDeviceId;
	private int mPriority;
	private String mDeviceId;
	/**
	 * A one-shot request read by initView and then reset to false, so it must be set before
	 * initView runs to start the card in the connecting state.
	 */
	private Boolean isCanShowConnectingProcess;
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the timeout callback runs
	 * on that thread.
	 */
	private Handler mHandler;
	private CommonConnectionStatus.Presenter mPresenter;
	/**
	 * 90,000 ms, which is 90 seconds before the timeout callback checks the connection again.
	 */
	private long CONNECTION_TIME_OUT = 90000;

	public DisconnectInlineCue(InlineCueView view, String deviceId){
		super(view);
		mContext = view.getContext();
		mDeviceId = deviceId;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mHandler = new Handler();
		isCanShowConnectingProcess = false;
	}

	public void setIsCanShowConnectingProcess(Boolean bool){
		Log.d(TAG, "is CanShow : " + bool);
		isCanShowConnectingProcess = bool;
	}

	@Override
	protected void initView(){
		inlineCueView.setListener(new InlineCueView.IHandler() {
			@Override
			public void onButtonClick() {
				Log.d(TAG,"connect start");
				if (mBluetoothAdapter != null) {
					Log.d(TAG,"BT : ${mBluetoothAdapter?.isEnabled}");
					// enable() may throw, for example when a permission is missing. The error is
					// only logged, and the connect request below still goes out.
					if (!mBluetoothAdapter.isEnabled()) {
						try {
							mBluetoothAdapter.enable();
						} catch (Exception e) {
							Log.d(TAG,"BT : initView() = " + e.getMessage());
						}
					}
				}
				requestToConnect();
				transCueContentToConnectingProcess();
			}

			@Override
			public void onClose() {
				// Close navigates to diagnosis and does not hand the card on with doNext.
				Navigator.startSecondLvlFragment(mContext, DiagnosisFragment.class);
			}

			@Override
			public void onClick() {

			}
		});
		setInLineCardView(mContext.getString(R.string.information_disconnected), mContext.getString(R.string.information_disconnected), mContext.getString(R.string.popupmenu_connect));
		if(isCanShowConnectingProcess){
			transCueContentToConnectingProcess();
			isCanShowConnectingProcess = false;
		}
		// Runs after the optional switch above, so the "not now" button starts hidden in both the
		// normal and the connecting state.
		inlineCueView.setButtonVisibility(View.INVISIBLE, mContext.getString(R.string.not_now));
	}

	public void transCueContentToConnectingProcess(){
		Log.d(TAG,"connecting Process Start....");
		transContent(View.INVISIBLE, mContext.getResources().getString(R.string.connecting_to_watch), "Connecting Process");

		if(mHandler != null) {
			// Each call posts another callback. If the link came up within the timeout, the
			// callback changes nothing.
			mHandler.postDelayed(() -> {
				Log.d(TAG, "connection Status : "+ ConnectionManager.getInstance().getConnectionStatus());
				if (!ConnectionManager.getInstance().getConnectionStatus()) {
					transContent(View.VISIBLE, mContext.getString(R.string.unable_to_connect_popup_message), "try again");
				}
			}, CONNECTION_TIME_OUT);
		}
	}
	public void removeHandler(){
		// A null token removes every pending callback and message on this handler, including all
		// queued timeouts.
		mHandler.removeCallbacksAndMessages(null);
		inlineCueView.setProgressBarVisibility(View.INVISIBLE);
		inlineCueView.setButtonVisibility(View.VISIBLE, "Action Button");
		inlineCueView.setButtonVisibility(View.VISIBLE, mContext.getString(R.string.not_now));
	}

	@Override
	protected void show_(){
		if(inlineCueView != null) {
			inlineCueView.show();
		}
	}

	@Override
	public int getPriority() {
		return mPriority;
	}

	@Override
	public void setPriority(int mPriority) {
		this.mPriority = mPriority;
	}

	@Override
	public boolean isShown() {
		return inlineCueView.isShown();
	}

	public void transContent(int p1, String msg, String p2){
		if(inlineCueView != null) {
			// p1 INVISIBLE means connecting: progress shown, both buttons hidden. p1 VISIBLE means
			// the reverse, as in the timeout call.
			inlineCueView.setProgressBarVisibility(p1 == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
			inlineCueView.setButtonVisibility(p1, "Action Button");
			inlineCueView.setButtonVisibility(p1, mContext.getString(R.string.not_now));
			inlineCueView.setContent(msg);
			// Any label other than "Connecting Process", such as "try again", relabels the buttons
			// to try-again and help.
			if (!p2.equals("Connecting Process")) {
				inlineCueView.setActionButtonText(R.string.restore_try_again);
				inlineCueView.setNotNowButtonText(R.string.menu_help);
			}
		}
	}

	public void requestToConnect(){
		// Passes 0 and false as given to the connection request.
		new HMConnectSwitchManager(mContext, mDeviceId).onClickConnection(0,false);
	}

	@Override
	public boolean canShow() {
		Log.d(TAG, "Disconnect canshow() : "+ConnectionManager.getInstance().getConnectionStatus() +
				"isConnectingProcess canShow() : "+isCanShowConnectingProcess);
		// isCanShowConnectingProcess is only logged; visibility depends solely on the connection
		// status.
		return !ConnectionManager.getInstance().getConnectionStatus();
	}

	@Override
	public InlineCueInterface getInstance() {
		return this;
	}

}
