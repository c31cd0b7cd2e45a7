/*
 * Connects the SMP card view to connection and content sources: on construction it binds itself to
 * the view, subscribes to ConnectionManager and asks PepperMintManager to set its content list.
 * Connect and disconnect events are passed on to the view until onDestroy unsubscribes.
 */
package com.samsung.android.gearoplugin.cards.discover;

import android.content.Context;
import android.content.Intent;

import com.samsung.android.gearoplugin.ConnectionManager;
import com.samsung.android.gearoplugin.activity.pm.peppermint.PepperMintManager;

public class SMPPresenter implements SMPStatus.Presenter{
    private static final String TAG = "SMPPresenter";
    Context mContext;
    SMPStatus.View mView;

    public SMPPresenter(SMPStatus.View view, Context context){
        // mView is assigned before subscribing because the connection callbacks call it.
        mContext = context;
        mView = view;
        view.setPresenter(this);
        // Subscribed here; onDestroy() unsubscribes, so the view gets no callbacks after
        // destruction.
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        start();
    }

    @Override
    public void start(){
        // Called once from the constructor.
        PepperMintManager.getInstance().setPpmtContentList(mContext, "", 0);
    }

    @Override
    public void onDestroy(){
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
    }

    /*
     * Forwards connection status changes to the view.
     */
    ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent data) {

        }

        @Override
        public void onConnected() {
            mView.deviceConnected();
        }

        @Override
        public void onDisconnected() {
            mView.deviceDisconnected();
        }
    };
}
