/*
 * Accessory-SDK agent that links the phone-side weather provider to a connected peer device.
 * Construction initializes the SDK, then the provider with a sales code, then a byte-array
 * publisher that writes through SAWeatherTransport. Commands that must reach the peer are held in
 * mCommand while findPeerAgents runs. onFindPeerAgentsResponse refreshes the sales code and asks
 * to connect to each peer, and onServiceConnectionResponse registers the socket and then posts the
 * held command. All other commands go straight to the message handler.
 */
package com.samsung.accessory.saweather;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.samsung.accessory.saweather.common.SAWeatherMessageHandler;
import com.samsung.accessory.saweather.connection.SAWeatherConnectionManager;
import com.samsung.accessory.saweather.connection.SAWeatherSocketManager;
import com.samsung.accessory.saweather.transport.SAWeatherTransport;
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils;
import com.samsung.android.hostmanager.aidl.DeviceInfo;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.weather.domain.content.publish.WXPublisherManager;
import com.samsung.android.weather.gear.provider.app.WXGProvider;
import com.samsung.android.weather.gear.provider.content.preference.WXGSharedPreferences;
import com.samsung.android.weather.gear.provider.content.publish.WXGByteArrayPublisher;
import com.samsung.android.weather.gear.provider.content.publish.converter.jsonobj.WXGJsonConverter;
import com.samsung.android.weather.gear.provider.entity.WXGDeviceEntity;
import com.samsung.android.weather.infrastructure.debug.SLog;
import com.samsung.android.weather.infrastructure.system.WXSystemFeature;
import com.samsung.android.weather.ui.common.content.WeatherContext;

public class SAWeatherAgent extends SAAgentV2 {
    private static final String TAG = SAWeatherAgent.class.getSimpleName();
    /**
     * The pending command waiting for a peer connection, set by sendMessage and posted and reset
     * to empty by publishMessage. It holds only one command, so a second request made before a
     * connection replaces the first.
     */
    private String mCommand;
    private WXGByteArrayPublisher mPublisher;
    private SAWeatherTransport mTransport;

    /**
     * Every command, whether sent at once or deferred, ends up as the obj of a Message posted to
     * this handler.
     */
    private Handler mMessageHandler = new SAWeatherMessageHandler();

    public SAWeatherAgent(Context context) {
        super(TAG, context, SAWeatherSocket.class);
        // Setup failures are only logged, so construction never fails; a throw can leave
        // mTransport null, which is why sendAck checks it.
        try {
            onCreate(context);
        } catch (Exception e) {
            SLog.d(TAG, e.toString());
        }
    }

    private void onCreate(Context context) {
        SA mAccessory = new SA();
        try {
            mAccessory.initialize(getApplicationContext());
        } catch (SsdkUnsupportedException e) {
            SLog.e(TAG, "" + e.getLocalizedMessage());
        } catch (Exception e) {
            SLog.e(TAG, "" + e.getLocalizedMessage());
        }
        // When the WXSystemFeature device check passes, the sales code is left empty. Otherwise
        // the code saved in preferences is read through the encryption context.
        String salesCode = WXSystemFeature.isSamsungDevice()?"":WXGSharedPreferences.getSalesCode(
                FileEncryptionUtils.getEncryptionContext(context));
        initProvider(context, salesCode);
        initPublisher(context);

    }
    private void initProvider(Context context, String salesCode) {
        WXGProvider.initialize(context,
                new WXGDeviceEntity.Builder()
                        .setCurrentOnly(false)
                        .setGearPackage(context.getPackageName())
                        .setSalesCode(salesCode)
                        .build(), true);
        SLog.d(TAG, "SAWeatherAgent:initProvider");
    }

    /**
     * The publisher is registered under key 1 only when a publisher manager exists, but mTransport
     * is created in either case.
     */
    private void initPublisher(Context context) {
        SLog.d(TAG, "SAWeatherAgent:initPublisher :"+context);
        mTransport = new SAWeatherTransport();
        mPublisher = new WXGByteArrayPublisher(context);
        mPublisher.setTransport(mTransport);
        mPublisher.setContentConverter(new WXGJsonConverter(context));

        WXPublisherManager publisherManager = WeatherContext.getPublisherManager();
        if (publisherManager != null) {
            publisherManager.register(1, mPublisher);
        }
    }

    /**
     * Reads the connected device's sales code from the host manager. Only when it differs from the
     * saved code does it save the new one and run initProvider again. A remote failure or missing
     * device info leaves everything unchanged. Synchronized, so two peer callbacks cannot both
     * re-initialize at once.
     */
    private synchronized void resetSalesCode() {
        if (WXSystemFeature.isSamsungDevice()) {
            return;
        }
        DeviceInfo deviceInfo = null;
        try {
            String connectedDeviceId = IUHostManager.getInstance().getConnectedDeviceId();
            deviceInfo = IUHostManager.getInstance().getWearableStatus(connectedDeviceId);
        } catch (RemoteException | NullPointerException e) {
            SLog.d(TAG, "Couldn't get the device info: " + e.getLocalizedMessage());
        }

        if (deviceInfo == null) {
            return;
        }

        SLog.d(TAG, "deviceInfo :" + deviceInfo.getDeviceName() + ", "+ deviceInfo.getDeviceID() );

        String salesCode = deviceInfo.getSalesCode();

        String savedSalesCode = WXGSharedPreferences.getSalesCode(FileEncryptionUtils.getEncryptionContext(getApplicationContext()));
        SLog.d(TAG, "resetSalesCode salesCode :" + salesCode + ", " + "savedSalesCode : " + savedSalesCode);

        // Example: the saved code is A and the device reports B, so B is stored and the provider
        // is re-initialized. A later call that again reports B does nothing.
        if (!savedSalesCode.equals(salesCode)) {
            SLog.d(TAG, "new salesCode(" + salesCode + ") is applied");
            WXGSharedPreferences.setSalesCode(FileEncryptionUtils.getEncryptionContext(getApplicationContext()), salesCode);
            initProvider(getApplicationContext(), salesCode);
        }
    }

    @Override
    public void releaseAgent() {
        super.releaseAgent();
        SLog.d(TAG, "releaseAgent()");
        // Tells the local handler that the peer is gone, through the default branch of
        // sendMessage.
        this.sendMessage("gear_provider_gear_disconnected");
    }

    @Override
    protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
        SLog.d(TAG, "onFindPeerAgentResponse result : " + result);
        // Only result 0 leads to connections. The sales code is refreshed first, then each
        // returned peer gets its own connection request.
        if (result == 0) {
            SLog.d(TAG, "onFindPeerAgentResponse peer count : " + peerAgents.length);
            resetSalesCode();

            for (SAPeerAgent peerAgent : peerAgents)
                requestServiceConnection(peerAgent);
        } else if (result == 1794) {
            SLog.d("", "Peer Agents are not found, no accessory device connected");
        } else if (result == 1793) {
            SLog.d("", "No matching service on connected accessor");
        }
    }

    @Override
    protected void onPeerAgentsUpdated(SAPeerAgent[] peerAgents, int result) {
        SLog.d(TAG, "onPeerAgentsUpdated : result =" + result);
        // Only result 1 refreshes the sales code; this callback never requests a connection.
        if (result == 1) {
            resetSalesCode();
            SLog.d(TAG, "Peer agent available.");
        } else if (result == 2) {
            SLog.d(TAG, "Peer agent unavailable.");
        }
    }

    public synchronized void sendMessage(String command) {
        SLog.d(TAG, "sendMessage command " + command);
        // The send-weather and send-error commands need a live link, so they are stored and a peer
        // search is started; they are delivered later by publishMessage. Any other command is
        // posted at once.
        switch(command) {
            case "gear_provider_weather_request_send_weather_information":
            case "gear_provider_weather_request_send_error":
                SLog.d(TAG, "need connection with gear to send message");
                mCommand = command;
                this.findPeerAgents();
                break;
            default:
                SLog.d(TAG, "send message to gear provider");
                Message msg = Message.obtain(mMessageHandler);
                msg.obj = command;
                msg.sendToTarget();
                break;
        }
    }

    private synchronized void publishMessage() {
        SLog.d(TAG, "publishMessages command " + mCommand);
        // Posts the pending command at most once: resetting it to empty stops a repeated
        // connection response from posting it again.
        if (!TextUtils.isEmpty(mCommand)) {
            Message msg = Message.obtain(mMessageHandler);
            msg.obj = mCommand;
            msg.sendToTarget();
            mCommand = "";
        }
    }

    public void sendAck(long timeStamp) {
        SLog.d("", "sendAck time stamp : " + timeStamp);

        if (mTransport != null) {
            mTransport.sendAck(timeStamp);
        } else {
            SLog.e("", "SAWeather agent does not initialize");
        }
    }


    @Override
    protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
        super.onServiceConnectionResponse(peerAgent, socket, result);
        try {
            SLog.d("", "onServiceConnectionResponse result : " + result);
            // While the user is still locked, the response is ignored: the socket is not
            // registered and mCommand keeps the pending command.
            if (!FileEncryptionUtils.isUserUnlocked(getApplicationContext())) {
                SLog.d("", "onServiceConnectionResponse - directboot : just return. do nothing");
                return;
            }
            switch (result) {
                case 0:
                    // The cast holds because the agent was built with SAWeatherSocket as its
                    // socket class. The socket needs the agent so it can forward received actions
                    // and send acks.
                    SAWeatherSocket saWeatherSocket = (SAWeatherSocket) socket;
                    saWeatherSocket.setAgent(this);
                    SAWeatherSocketManager.get().registerSocket(saWeatherSocket);
                    publishMessage();
                    break;
                // failed connection attempts are retried
                case 1025:
                case 1028:
                case 1030:
                case 1031:
                case 1033:
                case 1037:
                case 1280:
                    // Each retry requests a connection to the same peer again, so a later success
                    // comes back into this method and publishes the pending command.
                    SAWeatherConnectionManager.get().retry(new SAWeatherConnectionManager.RequestConnection() {
                        @Override
                        public void requestConnection() {
                            requestServiceConnection(peerAgent);
                        }

                        @Override
                        public void exceedLimit() {

                        }
                    });
                    break;
                // Here the socket is not registered, but the pending command is still published.
                case 1029:
                    publishMessage();
                    break;
            }
        } catch(Exception e) {
            SLog.d(TAG, "" + e.getLocalizedMessage());
        }
    }
}
