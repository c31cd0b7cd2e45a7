/*
 * Links SMPCard to content loading and device connection events. The constructor registers itself
 * with the view, subscribes to ConnectionManager and loads the PepperMint content list at once.
 * Connect and disconnect events go to the view; received intents are ignored. onDestroy, called
 * from the card's onDestroy, ends the subscription.
 */
package com.samsung.android.gearoplugin.cards;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.pm.peppermint.PepperMintManager;

public class SMPPresenter implements SMPStatus.Presenter {
	Context mContext;
	SMPStatus.View mView;
	private static final String TAG = SMPPresenter.class.getSimpleName();

	public SMPPresenter(@NonNull SMPStatus.View view, @NonNull Context context) {
		mContext = context;
		mView = view;
		mView.setPresenter(this);
		ConnectionManager.getInstance().subscribe(mConnectionManager);
		start();
	}

	@Override
	public void start() {
		PepperMintManager.getInstance().setPpmtContentList(mContext, "", 0);
	}

	@Override
	public void onDestroy() {
		ConnectionManager.getInstance().unsubscribe(mConnectionManager);
	}

	/**
	 * Kept in a field so onDestroy unsubscribes the same instance that was subscribed.
	 */
	ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
		@Override
		public void onConnected() {
			mView.deviceConnected();
		}

		@Override
		public void onDisconnected() {
			mView.deviceDisconnected();
		}

		@Override
		public void onReceived(Intent data) {
		}
	};
}
