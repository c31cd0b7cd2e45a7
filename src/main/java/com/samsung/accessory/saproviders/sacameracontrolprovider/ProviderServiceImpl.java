/*
 * Connects a paired accessory peer to the phone's camera app and to a Wi-Fi display mirroring
 * session, acting as an accessory-SDK agent whose sockets are ServiceConnection objects. The
 * constructor initializes both accessory SDKs, builds the receivers and WifiDisplayCtrl, and
 * registers the broadcast receivers. onStartCommand dispatches the incoming actions: when no peer
 * or connection exists it calls findPeerAgents, and the reply goes through
 * onFindPeerAgentsResponse, requestServiceConnection and onServiceConnectionResponse, which stores
 * the connection and reports any camera state that was held back. Once SCM is connected, a display
 * listener and a 100 ms polling timer wait for the remote display to report exactly 480x640, and
 * the shared flag isSCMSuccessSend ensures the success message goes out once per session. The
 * black Presentation shown on the remote display is built, shown, hidden and dismissed only
 * through messages to a handler on the main looper.
 */
package com.samsung.accessory.saproviders.sacameracontrolprovider;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Presentation;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.media.MediaRouter;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.samsung.android.feature.SemFloatingFeature;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;
import com.samsung.android.sdk.accessoryfiletransfer.SAft;
import com.samsung.android.sdk.foldstate.SFoldManager;
import com.samsung.android.view.SemWindowManager;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Several flags here are static, so other classes can read them, and they are written both from
 * the main thread and from the polling timer's thread.
 */
public class ProviderServiceImpl extends SAAgentV2
{
	/**
	 * Used as the agent name passed to the superclass, as the log tag and as the wake lock tag.
	 */
	private static String TAG = "CAMERA_CONTROL";
	private static final int PROVIDER_ERR_MAC_ADDRESS = 0x0001;

	/**
	 * Passed to the superclass so that the SDK creates every connection as a ServiceConnection,
	 * which is why onServiceConnectionResponse can cast the socket it receives.
	 */
	private final static Class<ServiceConnection> SASOCKET_CLASS = ServiceConnection.class;

	/**
	 * Set to true in onBind and to false in onUnbind.
	 */
	public static boolean isCamereBinded = false;
	/*Property for checking the folded state of a device */
	public static boolean mIsSupportFold = false;

	/**
	 * Last orientation seen on the remote display. It is written by the SCM_CONNECTED handling,
	 * the polling task, the display listener and the black resume presentation.
	 */
	public static boolean isPortraitMode = false;
	/**
	 * Pending marker meaning a camera start or stop intent arrived while no connection existed;
	 * onServiceConnectionResponse reports the camera state and clears it.
	 */
	public static boolean isCameraIntentReceived = false;
	/**
	 * True once the success message has been sent for the current SCM session; it is reset on
	 * WFD_DISCONNECTED and at the start of each SCM_CONNECTED.
	 */
	public static boolean isSCMSuccessSend = false;
	/**
	 * Compared against the package of the top activity in isCameraForegroundApp.
	 */
	private final String CAMERA_APP = "com.sec.android.app.camera";
	/**
	 * Guards registerReceiver and unregisterReceiver so that the three receivers are registered at
	 * most once and unregistered only while registered.
	 */
	private boolean isRegistedReceiver = false;
	/**
	 * One-shot request that receiveScreenOnEvent consumes and clears on the next screen-on event.
	 */
	private boolean needLaunchCamera = false;
	private ScreenOnOff screenOnOff = null;
	/**
	 * Exists only between a screen-on event that finds the keyguard active and the following
	 * unlock or screen-off event.
	 */
	private ScreenUnlockReceiver screenUnlocked = null;
	/**
	 * Set from a found peer of transport type 2 or from an incoming connection request, and
	 * cleared by serviceConnectionLost. If either this or serviceConnection is null, incoming
	 * intents start peer discovery.
	 */
	private SAPeerAgent peerAgent = null;
	private WifiDisplayCtrl wifiDisplayCtrl = null;
	private Context mContext;

	/**
	 * Null until a connection succeeds and again after serviceConnectionLost, so most callers
	 * check it before use.
	 */
	private ServiceConnection serviceConnection = null;
	/**
	 * Created lazily on the first bind and dropped in onUnbind; the same instance is reused across
	 * binds until then.
	 */
	private AidlStubBinder aidlStubBinder = null;
	/**
	 * Wraps the binder's callback list and is handed to serviceConnection so that it can reach
	 * bound clients; it may still be null when a connection is set up before any bind.
	 */
	private AidlCallbackList aidlCallbackList = null;

	private DisplayDeviceListReceiver displayDeviceListReceiver = null;
	private CameraStartStopReceiver cameraStartStopReceiver = null;
	private BootCompletedReceiver bootCompletedReceiver = null;
	private RegisterAgentReceiver registerAgentReceiver = null;

	/*Properties for listeners processing */
	private Timer mTimer = null;
	/**
	 * Together with mTimer, this task is created only by SCM_CONNECTED handling and is cleared
	 * only in stopTimer.
	 */
	private TimerTask mTimerTask = null;
	DisplayManager mDisplayManager = null;
	DisplayManager.DisplayListener mDisplayListener = null;
	SFoldManager mFoldManager = null;
	private SemWindowManager.FoldStateListener mFoldStateListener = null;
	/**
	 * Updated by the fold state listener; above API level 31 checkFoldstate returns this value
	 * instead of querying SFoldManager.
	 */
	private boolean mLastFoldedState = false;
    /**
     * Bound to the main looper, so the Presentation dialog is always touched on the main thread,
     * whichever thread calls showPresention, hidePresention or dismissPresention.
     */
    Handler mInnerHandle;

	/**
	 * The handler is created before anything else because the presentation methods post to it. If
	 * processUnsupportedException returns true, the constructor returns at that point, so onCreate
	 * and registerReceiver do not run and wifiDisplayCtrl and the receivers stay null. Any other
	 * initialization exception calls stopServiceBySelf, which only logs, and construction
	 * continues.
	 */
	public ProviderServiceImpl(Context context)
	{
		super(TAG, context, SASOCKET_CLASS);
        mInnerHandle = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // IMPL_HIDE_BLACK_PRESENTION hides the dialog and keeps it for a later show.
                switch(msg.what) {
                    case IMPL_HIDE_BLACK_PRESENTION : {
                        if(mPresentationDialog != null){
                            mPresentationDialog.hide();
                        }
                        break;
                    }
                    case IMPL_SHOW_BLACK_PAUSE_PRESENTION : {
                        setBlackLayout(IMPL_SHOW_BLACK_PAUSE_PRESENTION);
                        break;
                    }
                    case IMPL_SHOW_BLACK_RESUME_PRESENTION : {
                        setBlackLayout(IMPL_SHOW_BLACK_RESUME_PRESENTION);
                        break;
                    }
                    // Dropping both the dialog and the display forces the next show to rebuild the
                    // dialog against whichever remote display route is selected at that time.
                    case IMPL_DISMISS_BLACK_PRESENTION : {
                        if(mPresentationDialog != null){
                            Debug.logd(new Exception(), "mPresentationDialog is not null, dismiss it.");
                            mPresentationDialog.dismiss();
                            mPresentationDialog = null;
                            presentationDisplay = null;
                        }else{
                            Debug.loge(new Exception(),"mPresentationDialog is null.");
                        }
                        break;
                    }
                }
            }

            // Builds the dialog only when none exists. It asks MediaRouter for the selected remote
            // display route, takes that route's presentation display, and uses a black full-view
            // RelativeLayout as the content. If the router or the route is missing, it returns
            // without showing anything. In resume mode it also sends the SCM success message when
            // the remote display is already portrait. Any exception is caught and logged.
            public void setBlackLayout(int mode) {
                Debug.loge(new Exception(), "");
                try {
                    if( mPresentationDialog == null ){
                        MediaRouter mediaRouter;
                        mediaRouter = (MediaRouter)mContext.getSystemService("media_router");
                        if( mediaRouter == null ){
                            Debug.loge(new Exception(), "mediaRouter is null , can not get RouteInfo.");
                            return;
                        }
                        MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(ROUTE_TYPE_REMOTE_DISPLAY);
                        if( route == null ){
                            Debug.loge(new Exception(), "route is null , can not get presentationDisplay.");
                            return;
                        }
                        blackLayout = new RelativeLayout(mContext.getApplicationContext());
                        blackLayout.setBackgroundColor(Color.BLACK);
                        presentationDisplay = route.getPresentationDisplay(); // Get the receiver display
                        // If no presentation display exists, the dialog stays null, nothing is
                        // shown, and the next show message tries to create it again.
                        if (presentationDisplay != null) {
                            mPresentationDialog = new Presentation(mContext, presentationDisplay);
                            mPresentationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    Debug.logd(new Exception(), "setBlackLayout black dialog is shown.");
                                }
                            });
                            mPresentationDialog.setContentView(blackLayout);
                            Debug.logd(new Exception(), " PresentationDialog Init End.");
                        }else{
                            Debug.loge(new Exception(), " PresentationDialog is null");
                        }
                    }
                    if(mPresentationDialog != null){
                        mPresentationDialog.show();
                        Debug.logd(new Exception(), "PresentationDialog show End.");
                    }else{
                        Debug.loge(new Exception(), "mPresentationDialog is null.");
                    }
                    // Only the resume mode checks orientation; the pause mode only shows the black
                    // screen.
                    if(mode == IMPL_SHOW_BLACK_RESUME_PRESENTION){
                        if ( checkDisplayModePortrait() == true ){
                            isPortraitMode = true;
                            serviceConnection.sendSCMSuccessToCamera();
                        }
                    }
                }catch (Exception e){
                    Debug.loge(new Exception(), ""+e);
                }
            }
        };
		Debug.logd(new Exception(), "");
		mContext = context;

		// Initializes the accessory SDK and then checks whether its feature is enabled.
		SA mAccessory = new SA();
		try {
			mAccessory.initialize(context);
			Debug.logd(new Exception(), "accessory is initialized.");

		}
		catch ( SsdkUnsupportedException e ){
			// Returns true for every unsupported type except LIBRARY_UPDATE_IS_RECOMMENDED, so
			// only that type lets construction continue.
			if ( processUnsupportedException(e) ){
				Debug.loge(new Exception(), "processUnsupportedException is occured.");
				return;
			}
		}
		catch ( Exception e ){
			e.printStackTrace();
			stopServiceBySelf();
		}

		// The result is only logged and does not change what the constructor does next.
		if ( mAccessory.isFeatureEnabled(0) == true )
			Debug.logd(new Exception(), "SA of feature is successfully enabled.");
		else
			Debug.loge(new Exception(), "SA of feature is NOT enabled.");

		// Failures of the file transfer SDK are only logged; construction continues regardless of
		// the exception type.
		SAft saft = new SAft();

		try {
			saft.initialize(context);
			Debug.logd(new Exception(), "saft is initialized.");

		} catch (SsdkUnsupportedException e) {
			if (e.getType() == 1) {
				Debug.loge(new Exception(), "Device of saft is not supported.");
			} else if (e.getType() == 2) {
				Debug.loge(new Exception(), "Device of saft is not installed.");
			} else {
				Debug.loge(new Exception(), "saft is not initialized.");
			}
		} catch (Exception e1) {
			Debug.loge(new Exception(), "" + e1.toString());
		}
		if(saft.isFeatureEnabled(0) == true){
			Debug.logd(new Exception(), "SAft of feature is successfully enabled.");
		}else {
			Debug.loge(new Exception(), "SAft of feature is NOT enabled.");
		}

		// Must run before registerReceiver, because registerReceiver registers the receiver
		// objects that onCreate creates.
		onCreate( );
		registerReceiver( );
	}

	/*
	 * Method to set flag, the camera will be started when the screen turns on
	 * @param need to open camera
	 */
	public void setNeedLaunchCamera( boolean need ){
		needLaunchCamera = need;
	}


	/**
	 * Route type passed to MediaRouter.getSelectedRoute in setBlackLayout and
	 * checkDisplayModePortrait.
	 */
	public static final int ROUTE_TYPE_REMOTE_DISPLAY = 4;

	/**
	 * Presentation Dialog to show black screen when Wifi-display connected
	 */
	private RelativeLayout blackLayout = null;
	/**
	 * Touched only on the main handler. A null value means the next show message builds a new
	 * dialog.
	 */
	private Presentation mPresentationDialog = null;
	private Display presentationDisplay = null;

    /**
     * Handler message codes; the two show codes are also passed on as the mode argument of
     * setBlackLayout.
     */
    public static final int IMPL_SHOW_BLACK_PAUSE_PRESENTION = 0x01;
    public static final int IMPL_SHOW_BLACK_RESUME_PRESENTION = 0x02;
    public static final int IMPL_HIDE_BLACK_PRESENTION = 0x03;
    public static final int IMPL_DISMISS_BLACK_PRESENTION = 0x04;

	/**
	 * Any mode other than IMPL_SHOW_BLACK_PAUSE_PRESENTION is treated as resume; for example,
	 * passing IMPL_HIDE_BLACK_PRESENTION (3) still posts a resume show.
	 */
	public void showPresention(int mode){
		Debug.loge(new Exception(), "");
		if(mode == IMPL_SHOW_BLACK_PAUSE_PRESENTION){
            mInnerHandle.sendEmptyMessage(IMPL_SHOW_BLACK_PAUSE_PRESENTION);
		}else{
            mInnerHandle.sendEmptyMessage(IMPL_SHOW_BLACK_RESUME_PRESENTION);
		}
	}

	/**
	 * Hiding keeps the dialog, so a later show reuses it without rebuilding.
	 */
	public void hidePresention(){
		Debug.loge(new Exception(), "");
        mInnerHandle.sendEmptyMessage(IMPL_HIDE_BLACK_PRESENTION);
	}

	/**
	 * Dismissal happens on the main handler, where the dialog and its display are released.
	 */
	public void dismissPresention(){
		Debug.loge(new Exception(), "");
        mInnerHandle.sendEmptyMessage(IMPL_DISMISS_BLACK_PRESENTION);
	}

	/**
	 * Called from the constructor. WifiDisplayCtrl receives the application context rather than
	 * the agent context.
	 */
	public void onCreate( )
	{
		Debug.logd( new Exception(), "Start Provider Service.version:2018112301");
		screenOnOff = new ScreenOnOff( );
		displayDeviceListReceiver = new DisplayDeviceListReceiver( );
		cameraStartStopReceiver = new CameraStartStopReceiver( );

		wifiDisplayCtrl = new WifiDisplayCtrl( getApplicationContext( ) ) ;
	}

	/**
	 * After the superclass releases the agent, this removes the broadcast receivers (only if
	 * registered), the display listener and the fold state listener, and nulls each listener so
	 * that a second call does nothing for them.
	 */
	@Override
	public void releaseAgent()
	{
		super.releaseAgent();
		Debug.logd( new Exception(), "" );
		unregisterReceiver( );
		if ( mDisplayManager != null && mDisplayListener != null ){
			mDisplayManager.unregisterDisplayListener( mDisplayListener );
			mDisplayListener = null;
		}
		if ( mFoldStateListener != null ){
			SemWindowManager.getInstance().unregisterFoldStateListener( mFoldStateListener );
			mFoldStateListener = null;
		}
	}

	/**
	 * A null intent returns START_STICKY; every other path returns START_NOT_STICKY. Actions are
	 * matched without regard to case, and an unknown action is only logged.
	 */
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		Debug.logd( new Exception(), "" );

		if ( intent == null ){
			Debug.logd( new Exception(), "intent == null" );
			return Service.START_STICKY;
		}

		String action = intent.getAction();
		Debug.logd( new Exception(), "intent.getAction() : " + action );
		if ( intent.getAction( ) != null )
		{
			// Nothing to do here, because the SDK then delivers the request to
			// onServiceConnectionRequested.
			if ( intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.action.SERVICE_CONNECTION_REQUESTED" ) )
			{
				Debug.logd( new Exception(), "Service connection is requested. SAP connection will be connected." );
				//nothing to do
			}

			else if ( intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.saproviders.sacameracontrolprovider.START_MIRRORING" ) )
			{
				// Without a peer agent or a connection this only starts peer discovery. The mirroring
				// request is dropped, not queued, so the caller has to send it again once connected.
				if (peerAgent == null || serviceConnection == null)
				{
					Debug.logd( new Exception(), "Finding peer... (- 1)" );
					findPeerAgents( );
				}
				else
				{
					// The extra may be absent, in which case a null name is passed on.
					String remoteDeviceName = intent.getStringExtra( "device-name" );

					// serviceConnection is known to be non-null here, so the address comes from
					// the live connection.
					String gearMacAddress = getGearMacAddress();
					Debug.logtemp( new Exception(), "=========connecting with gearMacAddress: " + gearMacAddress );

					// Prevents a second connect attempt while one is still in progress; the
					// repeated request is only logged.
					if( !wifiDisplayCtrl.isConnecting() ){
						// Here both peerAgent and serviceConnection are set.
						serviceConnection.setRemoteDeviceName(remoteDeviceName);
						wifiDisplayCtrl.connectWifiDisplay( gearMacAddress );
					}else{
						Debug.logw( new Exception(), "wifi display is already connecting." );
					}
				}
			}

			else if(intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.saproviders.sacameracontrolprovider.CAMERA_STARTED" ))
			{
				Debug.logd(new Exception(), "Camera app is started. If peer agent is null, this process will find peer agent.");
				// Example: CAMERA_STARTED arrives with no connection, so the flag is set and
				// discovery starts. When the connection later succeeds, the message sent is chosen
				// by isCameraForegroundApp at that moment, not by which intent arrived.
				isCameraIntentReceived = true;
				if (peerAgent == null || serviceConnection == null) {
					Debug.logd(new Exception(), "Finding peer... (-2)");
					findPeerAgents();
				} else {
					isCameraIntentReceived = false;
					serviceConnection.sendMessageToConsumer("on-normal-camera-started", null);
				}
			}
			else if(intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.saproviders.sacameracontrolprovider.CAMERA_STOPPED" ))
			{
				Debug.logd(new Exception(), "Camera app is stopped. If peer agent is null, this process will find peer agent.");
				// Same pending logic as CAMERA_STARTED; with a live connection the stop is
				// reported at once and the flag is cleared.
				isCameraIntentReceived = true;
				if (peerAgent == null || serviceConnection == null) {
					Debug.logd(new Exception(), "Finding peer... (-2)");
					findPeerAgents();
				} else {
					isCameraIntentReceived = false;
					serviceConnection.sendMessageToConsumer("on-normal-camera-stopped", null);
				}
			}

			else if ( intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.saproviders.sacameracontrolprovider.WFD_DISCONNECTED" ) ){
				// Resetting the flag and stopping the polling means the next SCM_CONNECTED starts
				// a fresh wait for portrait.
				Debug.logd( new Exception(), "wfd disconnected" );
				isSCMSuccessSend = false;
				stopTimer();
			}
			else if ( intent.getAction( ).equalsIgnoreCase( "com.samsung.accessory.saproviders.sacameracontrolprovider.SCM_CONNECTED" ) ){
				Debug.logtemp( new Exception(), "scm connected" );
				// Resetting first allows each SCM_CONNECTED to send the success message once more.
				isSCMSuccessSend = false;
				if ( checkDisplayModePortrait() == true ){
					Debug.logd( new Exception(), "display is portrait mode" );
					isPortraitMode = true;

					// Without a connection the flag stays false and nothing is sent, but the timer
					// is still stopped below.
					if( isSCMSuccessSend == false && serviceConnection != null ){
						isSCMSuccessSend = true;
						Debug.logd( new Exception(), "send SCMSuccess" );
						serviceConnection.sendSCMSuccessToCamera();
					}

					Debug.logd( new Exception(), "SCMSuccess was sent , cancel timer" );
					stopTimer();
				}
				else{
					isPortraitMode = false;
					Debug.logtemp( new Exception(), "display is not portrait mode, wait for the mode change." );
					//if current is not portrait mode then create mTimer & mTimerTask
					//And then polling for sending success message for Gear
					if ( mTimer == null )
						mTimer = new Timer();

					// A task that is still pending is reused, not replaced, and is not scheduled
					// again, because scheduling the same TimerTask twice throws
					// IllegalStateException.
					boolean isNewTimerTask = ( mTimerTask == null );
					if ( mTimerTask == null ){
						mTimerTask = new TimerTask(){
							@Override
							public void run(){
								// This runs on the Timer thread, not the main thread. It shares
								// isPortraitMode and isSCMSuccessSend with the display listener,
								// and the success flag is claimed under a lock so the message is
								// sent only once.
								if ( ( isPortraitMode == false || isSCMSuccessSend == false ) && checkDisplayModePortrait() == true ){
									Debug.logtemp( new Exception(), "display change to portrait" );
									isPortraitMode = true;

									if ( wifiDisplayCtrl.isConnected() == true ){
										Debug.logtemp( new Exception(), "display change to portrait and scm connected" );
										if( markSCMSuccessSend() ){
											Debug.logd( new Exception(), "send SCMSuccess" );
											serviceConnection.sendSCMSuccessToCamera();
										}

										Debug.logd( new Exception(), "SCMSuccess was sent , cancel timer" );
										stopTimer();
									}
								}
								else{
									Debug.logtemp( new Exception(), "still not portrait mode" );
								}
							}
						};
					}

					// Only a freshly created task is scheduled. After stopTimer both fields are
					// null, so the next SCM_CONNECTED builds and schedules a new pair. Example:
					// polling starts 100 ms after scheduling and repeats every 100 ms until
					// portrait and connected.
					if ( isNewTimerTask && mTimer != null && mTimerTask != null ){
						Debug.logtemp( new Exception(), "add schedule for mTimer" );
						mTimer.schedule( mTimerTask, 100, 100 );	// Wait for 100ms for initial delay.
					}
				}
			}
			else
			{
				Debug.logw( new Exception(), "Intent Action - [" + intent.getAction( ) + "]" );
			}
		}else{
			Debug.logw(new Exception(), "Action of intent is not existed.");
		}

		return Service.START_NOT_STICKY;
	}

	/**
	 * The binder is created with the current serviceConnection, which may still be null;
	 * onServiceConnectionResponse later supplies it through setServiceConnection.
	 */
	public IBinder onBind( Intent intent )
	{
		Debug.logd( new Exception(), "" );

		if(aidlStubBinder == null){
			Debug.logd(new Exception(), "aidlStubBinder is null.");
			aidlStubBinder = new AidlStubBinder(serviceConnection);
		}else{
			Debug.logd(new Exception(), "aidlStubBinder is not null.");
		}

		if(aidlCallbackList == null){
			Debug.logd(new Exception(), "aidlCallbackList is null.");
			aidlCallbackList = new AidlCallbackList(aidlStubBinder.getCallbackList());
		}else{
			Debug.logd(new Exception(), "aidlCallbackList is not null.");
		}
		if(serviceConnection != null ){
			serviceConnection.setAidlCallbackList(aidlCallbackList);
		}else{
			Debug.logd(new Exception(), "serviceConnection is not existed.");
		}
		isCamereBinded = true;

		return aidlStubBinder;
	}

	/**
	 * Same lazy setup as onBind, used when a client binds again after onUnbind returned true;
	 * isCamereBinded is not touched here.
	 */
	public void onRebind( Intent intent )
	{
		if(aidlStubBinder == null){
			Debug.logd(new Exception(), "aidlStubBinder is null.");
			aidlStubBinder = new AidlStubBinder(serviceConnection);
		}else{
			Debug.logd(new Exception(), "aidlStubBinder is not null.");
		}

		if(aidlCallbackList == null){
			Debug.logd(new Exception(), "aidlCallbackList is null.");
			aidlCallbackList = new AidlCallbackList(aidlStubBinder.getCallbackList());
		}else{
			Debug.logd(new Exception(), "aidlCallbackList is not null.");
		}
		if(serviceConnection != null ){
			serviceConnection.setAidlCallbackList(aidlCallbackList);
		}else{
			Debug.logd(new Exception(), "serviceConnection is not existed.");
		}
	}

	/**
	 * Drops the binder and callback list so the next bind rebuilds them. Returning true asks the
	 * platform to call onRebind on the next bind.
	 */
	public boolean onUnbind( Intent intent )
	{
		Debug.logd( new Exception(), "" );

		if ( aidlStubBinder != null )
			aidlStubBinder = null;

		if ( aidlCallbackList != null )
			aidlCallbackList = null;

		isCamereBinded = false;
		return true;
	}

	/**
	 * Only peers whose accessory transport type is 2 are used, and a connection is requested for
	 * each one. When several match, peerAgent ends up holding the last of them. Any result other
	 * than PEER_AGENT_FOUND is ignored.
	 */
	@Override
	protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result)
	{
		Debug.logd( new Exception(), "onFindPeerAgentResponse : result ="+result );
		if (peerAgents == null) {
			Debug.loge(new Exception(), "PeerAgents is null.");
			return;
		} else if ((result == SAAgentV2.PEER_AGENT_FOUND) && (peerAgents != null)) {
			for ( SAPeerAgent peerAgent : peerAgents) {
				int type = peerAgent.getAccessory( ).getTransportType( );

				Debug.logd( new Exception(), "peerAgent : type ="+type );

				if( type == 2 ){
					this.peerAgent = peerAgent;
					Debug.logi( new Exception(), "Peer AppName: ["+peerAgent.getAppName( ) +"]\nPeer ProfileVersion: ["+ peerAgent.getProfileVersion( )+"]\nPeer Id: ["+ peerAgent.getPeerId( ) + "]");
					requestServiceConnection( peerAgent );
				}
			}
		}
	}

	/**
	 * Accepts every non-null requesting peer and remembers it as the current peer.
	 */
	@Override
	protected void onServiceConnectionRequested( SAPeerAgent peerAgent )
	{
		Debug.logd( new Exception(), "" );
		if ( peerAgent != null )
		{
			acceptServiceConnectionRequest( peerAgent );
			Debug.logd( new Exception(), "acceptServiceConnectionRequest()" );
			this.peerAgent = peerAgent;
		}
	}

	/**
	 * On success the socket is stored, given this agent and wifiDisplayCtrl, and given the
	 * callback list, which is null if no client has bound yet. Any camera state held back while
	 * disconnected is then reported.
	 */
	@Override
	protected void onServiceConnectionResponse(SAPeerAgent agent,
											   SASocket thisConnection, int result)
	{
		Debug.logd(new Exception(), "result : " + result);
		if (result == SAAgentV2.CONNECTION_SUCCESS) {

			if (thisConnection != null) {
				Debug.logd(new Exception(), "SAAgentV2.CONNECTION_SUCCESS");
				serviceConnection = (ServiceConnection) thisConnection;
				serviceConnection.initialization(this, wifiDisplayCtrl);
				serviceConnection.setAidlCallbackList(aidlCallbackList);

				if(serviceConnection != null && isCameraIntentReceived == true) {
					if ( isCameraForegroundApp() == true )
						serviceConnection.sendMessageToConsumer("on-normal-camera-started", null);
					else
						serviceConnection.sendMessageToConsumer("on-normal-camera-stopped", null);
					isCameraIntentReceived = false;
				}

				// When no client is bound yet, onBind later creates the binder with this
				// serviceConnection, so the connection still reaches it.
				if (aidlStubBinder != null) {
					aidlStubBinder.setServiceConnection(serviceConnection);
				}else{
					Debug.logd(new Exception(), "aidlStubBinder is not existed, " +
											"So, Setting service connection will be failed.");
				}
			}
			// The display listener is registered again on every successful connection, and
			// registerDisplayListener first removes the earlier one.
			registerDisplayListener();
			Debug.logd( new Exception(), "FRAMEWORK_SUPPORT_HALF_FOLDED_MODE: "+ ServiceConnection.FRAMEWORK_SUPPORT_HALF_FOLDED_MODE );
			Debug.logd( new Exception(), "FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH: "+ ServiceConnection.FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH );
			// The fold listener is registered only when the framework supports half-folded mode
			// but the window manager does not control display switching.
			if(ServiceConnection.FRAMEWORK_SUPPORT_HALF_FOLDED_MODE && !ServiceConnection.FRAMEWORK_SUPPORT_WM_CONTROLS_DISPLAY_SWITCH)
			{
				registerFoldedListener();
			}
		} else if (result == SAAgentV2.CONNECTION_ALREADY_EXIST) {
			Debug.logd(new Exception(), "CONNECTION_ALREADY_EXIST");
			if(serviceConnection != null && isCameraIntentReceived == true) {
				if ( isCameraForegroundApp() == true )
					serviceConnection.sendMessageToConsumer("on-normal-camera-started", null);
				else
					serviceConnection.sendMessageToConsumer("on-normal-camera-stopped", null);
				isCameraIntentReceived = false;
			}
		}else{
			Debug.loge(new Exception(), "Nothing. It needs to check.");
		}

	}

	/**
	 * Both device-type checks read a boolean floating feature flag.
	 */
	private boolean isFoldableTypeFoldDevice() {
		return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD");
	}

	private boolean isFoldableTypeFlipDevice() {
        return SemFloatingFeature.getInstance().getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP");
    }

	/**
	 * Errors are only logged; no state is reset here.
	 */
	@Override
	protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
		Debug.logd( new Exception(), "" );
	}

	/**
	 * Returns false only for LIBRARY_UPDATE_IS_RECOMMENDED. For example, LIBRARY_NOT_INSTALLED
	 * only logs and returns true, while vendor or device unsupported also releases the agent and
	 * stops the timer. When called from the constructor before registerReceiver, the release finds
	 * nothing registered.
	 */
	private boolean processUnsupportedException(SsdkUnsupportedException e) {
		e.printStackTrace();
		int errType = e.getType();
		if (errType == SsdkUnsupportedException.VENDOR_NOT_SUPPORTED
				|| errType == SsdkUnsupportedException.DEVICE_NOT_SUPPORTED) {
			Debug.logd( new Exception(), "VENDOR_NOT_SUPPORTED or DEVICE_NOT_SUPPORTED.");
			this.releaseAgent( );
			stopTimer();
		} else if (errType == SsdkUnsupportedException.LIBRARY_NOT_INSTALLED) {
			Debug.logd(new Exception(), "You need to install Samsung Accessory SDK to use this application." );
		} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_REQUIRED) {
			Debug.logd(new Exception(), "You need to update Samsung Accessory SDK to use this application." );
		} else if (errType == SsdkUnsupportedException.LIBRARY_UPDATE_IS_RECOMMENDED) {
			Debug.logd(new Exception(), "We recommend that you update your Samsung Accessory SDK before using this application." );
			return false;
		}
		return true;
	}

	/**
	 * Clearing both the peer and the connection makes the next START_MIRRORING or camera intent
	 * start peer discovery again. The binder drops its connection and any pending polling is
	 * stopped.
	 */
	public void serviceConnectionLost(){
		Debug.logd(new Exception(), "Service connection is lost.");

		if(aidlStubBinder != null)
			aidlStubBinder.unsetServiceConnection();

		peerAgent = null;
		serviceConnection = null;
		stopTimer();
	}

	public SAPeerAgent getPeerAgent(){
		if(peerAgent == null){
			Debug.logd(new Exception(), "Handle of peerAgent is not existed.");
			return null;
		}else{
			Debug.logd(new Exception(), "");
			return peerAgent;
		}
	}

	/**
	 * Uses PowerManager.isInteractive, so the result reflects whether the device is interactive.
	 */
	public boolean isScreenOn( ){
		boolean isScreenOn = false;
		PowerManager mPM = (PowerManager)mContext.getSystemService(Context.POWER_SERVICE);
		isScreenOn = mPM.isInteractive();
		if( isScreenOn )
			Debug.logd( new Exception(), "Screen on" );
		else
			Debug.logd( new Exception(), "Screen off" );
		return isScreenOn;
	}

	/**
	 * Acquires a full wake lock that wakes the screen, only when the screen is off. The lock has a
	 * 5000 ms timeout, so it releases itself without an explicit release call.
	 */
	public void wakeUpScreen( ) {
		Debug.logd( new Exception(), "wakeUpScreen!!" );
		PowerManager pMgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		if( pMgr != null ) {
			if( !pMgr.isScreenOn() ) {
				// If the screen off, acquire the wake lock
				PowerManager.WakeLock wakeLock = pMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG);
				wakeLock.acquire( 5000 );
				Debug.logd( new Exception(), "wakelocked. Now calling dismiss()");
			}
		} else {
			Debug.logd( new Exception(), "PowerManager instance is null" );
		}
	}

	/**
	 * On Android Q and above, semWakeUp is called directly with a reason and a detail string.
	 * Below Q, the two-argument form is looked up and invoked by reflection, and any failure there
	 * is only printed. Nothing happens if PowerManager is unavailable.
	 */
	public void wakeUpFromAOD(Context context) {
		PowerManager pMgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		if (pMgr != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				Debug.logd(new Exception(), "semWakeUp(long time, int reason, string detail)");
				pMgr.semWakeUp(SystemClock.uptimeMillis(), 0, "Wakeup to show " + context.getPackageName());
			} else {
				Debug.logd(new Exception(), "semWakeUp(long time, int reason)");
				Class<?> pmClazz = null;
				try {
					pmClazz = Class.forName("android.os.PowerManager");
					Method method = pmClazz.getDeclaredMethod("semWakeUp", new Class[] { long.class, int.class });
					method.invoke(pMgr, new Object[] { SystemClock.uptimeMillis(), 0 });
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Replaces any earlier listener, so repeated successful connections leave one listener
	 * registered. Passing a null handler makes the callbacks run on the calling thread's looper.
	 */
	private void registerDisplayListener() {
		Debug.logd(new Exception(), "");
		mDisplayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
		if(mDisplayManager != null){
			if ( mDisplayListener != null )
				mDisplayManager.unregisterDisplayListener( mDisplayListener );
			mDisplayListener = new DisplayManager.DisplayListener() {
				@Override
				public void onDisplayAdded(int displayId) {
				}

				@Override
				public void onDisplayChanged(int displayId) {
					Debug.logd( new Exception(), "display changed" );

					// Marking the display non-portrait lets the next portrait change fire again.
					// Example: 640x480 sets the flag to false, and a later 480x640 sends success
					// once if the Wi-Fi display is connected.
					if( checkDisplayModePortrait() == false ){
						Debug.logtemp( new Exception(), "display is not portrait mode " );
						isPortraitMode = false;
						return;
					}

					if ( isPortraitMode == false && checkDisplayModePortrait() == true ){
						Debug.logtemp( new Exception(), "display change to portrait" );
						isPortraitMode = true;

						if ( wifiDisplayCtrl.isConnected() == true ){
							Debug.logtemp( new Exception(), "display change to portrait and scm connected" );
							if( markSCMSuccessSend() ){
								Debug.logd( new Exception(), "send SCMSuccess" );
								serviceConnection.sendSCMSuccessToCamera();
							}
							Debug.logd( new Exception(), "SCMSuccess was sent , cancel timer" );
							stopTimer();
						}
					}
				}

				@Override
				public void onDisplayRemoved(int displayId) {
				}
			};
			mDisplayManager.registerDisplayListener(mDisplayListener, null);
		}
		else
		{
			Debug.loge(new Exception(), "mDisplayManager is null, registerDisplayListener will be failed");
		}

	}

	/**
	 * Method to check device folded state
	 */
	public boolean checkFoldstate() {
		Log.i(TAG, "checkFoldstate");
		boolean mFoldedState = false;
		if(mIsSupportFold) {
			if(Build.VERSION.SDK_INT > 31)
			{
				mFoldedState = mLastFoldedState;
			}
			else
			{
				Debug.logi(new Exception(), "" + mFoldManager.isFolded());
				if (mFoldManager.isFolded() == true) {
					mFoldedState = true;
				} else {
					mFoldedState = false;
				}
			}
		}
		if (mFoldedState == true) {
			serviceConnection.sendMessageToConsumer("on-folded-device-state", 1);
		}
		return mFoldedState;
	}

	/**
	 * At or below API level 31, it only creates SFoldManager and records whether the fold SDK is
	 * supported, without registering a listener. Above that level, only flip or fold devices get a
	 * window manager listener, which replaces any earlier one, and mIsSupportFold is left
	 * unchanged on other devices.
	 */
	private void registerFoldedListener()
	{
		Debug.logd(new Exception(), "");
		Log.i(TAG,"registerFoldedListener");
		if(Build.VERSION.SDK_INT <= 31) {
			mFoldManager = new SFoldManager();
			mIsSupportFold = mFoldManager.isSupportFoldSDK();
			Log.i(TAG, "isSupportFold :" + mIsSupportFold);
			if (!mIsSupportFold) {
				Log.i(TAG,"This device does not support SFoldSDK");
				return;
			}
		}
		else if(isFoldableTypeFlipDevice()|| isFoldableTypeFoldDevice())
		{
			mIsSupportFold = true;
			if ( mFoldStateListener != null )
				SemWindowManager.getInstance().unregisterFoldStateListener( mFoldStateListener );
			mFoldStateListener = new SemWindowManager.FoldStateListener() {
				@Override
				public void onFoldStateChanged(boolean isFolded) {
					Log.i(TAG, "isFolded :" + isFolded);

					// State changes are ignored while no connection exists, so mLastFoldedState
					// may be stale after reconnecting.
					if (serviceConnection != null) {
						if(isFoldableTypeFlipDevice()== true )
						{
							// Only flip devices report an opening, and only on the transition from
							// folded to unfolded; fold devices just track the state.
							if(mLastFoldedState == true && isFolded == false)
							{
								 serviceConnection.sendMessageToConsumer("on-fold-state", "opened");
							}
						}
						mLastFoldedState = isFolded;
					}
				}

				@Override
				public void onTableModeChanged(boolean isTableMode) {

				}

			};
			SemWindowManager.getInstance().registerFoldStateListener(mFoldStateListener, null);
		}
	}

	/**
	 * Cancels and nulls both the timer and the task, so the next SCM_CONNECTED builds new ones. It
	 * does nothing when neither exists, and it is synchronized with markSCMSuccessSend on the same
	 * lock.
	 */
	private synchronized void stopTimer(){
		Debug.logd( new Exception(), "" );
		if ( mTimer != null ){
			Debug.logd( new Exception(), "cancel mTimer" );
			mTimer.cancel();
			mTimer = null;
		}

		if ( mTimerTask != null ){
			Debug.logd( new Exception(), "cancel mTimerTask" );
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	/**
	 * Test-and-set under the instance lock: it returns true only for the first caller after the
	 * flag was reset, so the timer thread and the display listener cannot both send the success
	 * message.
	 */
	private synchronized boolean markSCMSuccessSend(){
		if ( isSCMSuccessSend )
			return false;
		isSCMSuccessSend = true;
		return true;
	}
	/**
	 * Reused buffer for getRealSize, so each check avoids allocating a new Point.
	 */
	private Point mAttachedDisplaySize = new Point();
	/**
	 * Portrait means the remote display's real size is exactly 480 by 640. For example, 640x480 or
	 * 720x1280 returns false, and a missing route or display also returns false. It is called from
	 * both the main thread and the timer thread, which share the size buffer.
	 */
	public boolean checkDisplayModePortrait() {
		Debug.logd( new Exception(), "" );
		MediaRouter mediaRouter = null;
		mediaRouter= (MediaRouter)mContext.getSystemService("media_router");
		MediaRouter.RouteInfo route = mediaRouter.getSelectedRoute(ROUTE_TYPE_REMOTE_DISPLAY);

		if ( route != null ){
			Display presentationDisplay = route.getPresentationDisplay(); // Get the receiver display

			if ( presentationDisplay != null ){
				presentationDisplay.getRealSize(mAttachedDisplaySize);

				Debug.logd( new Exception(), "width: " + mAttachedDisplaySize.x + ", height: " + mAttachedDisplaySize.y);
				if ( mAttachedDisplaySize.x == PORTRAIT_WIDTH && mAttachedDisplaySize.y == PORTRAIT_HEIGHT ){
					Debug.logtemp( new Exception(), "display is portrait mode" );
					return true;
				}
			}
			else{
				Debug.logtemp( new Exception(), "presentationDisplay is null, return" );
			}
		}
		else{
			Debug.logtemp( new Exception(), "route is null, return" );
		}

		return false;
	}

	/**
	 * Reads the top activity of the most recent task via getRunningTasks(1). It returns false when
	 * the context is null, when no task is returned, or when the package differs from CAMERA_APP.
	 */
	public boolean isCameraForegroundApp(){
		boolean result = false;
		String strPackage = "";
		if (mContext != null) {
			ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);

			if(runningTaskInfo.size() > 0) {
				strPackage = runningTaskInfo.get(0).topActivity.getPackageName();

			}
			else {
				Debug.logw(new Exception(), "isForegroundApp failed to getRunningTasks");
				return result;
			}

			if ( CAMERA_APP.equals(strPackage) ){
				Debug.logi(new Exception(), "isForegroundApp strPackage - " + strPackage);
				result = true;
			}
			else {
				Debug.logi(new Exception(), "isForegroundApp strPackage - " + strPackage + ", PackageName : " + mContext.getPackageName());
				result = false;
			}
		}
		return result;
	}
	/**
	 * The exact remote display size that checkDisplayModePortrait treats as portrait.
	 */
	public static final int PORTRAIT_WIDTH = 480;
	public static final int PORTRAIT_HEIGHT = 640;

	/*
	 * The method to check whether the front camera supports AUTOFOCUS
	 * @return The camera supports AUTOFOCUS
	 */
	public boolean isFrontCameraSupportAF() {
		Debug.logd( new Exception(), "" );

		CameraManager mCameraManager = null;
		mCameraManager = (CameraManager)mContext.getSystemService(Context.CAMERA_SERVICE);
		if( mCameraManager == null ) {
			Debug.logd( new Exception(), "mCameraManager is null, return false" );
			return false;
		}

		try {
			String[] cameraIds = {"0","1"};

			Object objFront = null;
			objFront = cameraIds[1];
			CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(objFront.toString());
			int[] afAvailableModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);

			// check Whether the camera has autofocus
			if (afAvailableModes.length <= 1) {
				Debug.logd( new Exception(), "Camera doesn't have autofocus, return false" );
				return false;
			}
			Debug.logd( new Exception(), "Camera has autofocus" );

			for (int i = 0; i < afAvailableModes.length; i++) {
				if (afAvailableModes[i] == CameraCharacteristics.CONTROL_AF_MODE_AUTO) {
					Debug.logd( new Exception(), "CONTROL_AF_MODE_AUTO supported" );
					return true;
				}
			}

		} catch (Exception ce) {
			ce.printStackTrace();
		}
		Debug.logd( new Exception(), "Camera do not support autofocus, return false" );
		return false;
	}

	/*
	 * The method to check if the lockscreen is enabled
	 * @return true if lock screen is enabled
	 */
	public boolean isScreenLocked( ){
		KeyguardManager km = (KeyguardManager)mContext.getSystemService( Context.KEYGUARD_SERVICE );

		boolean presence = km.inKeyguardRestrictedInputMode( );
		if(presence)
			Debug.logd( new Exception(), "Screen locked" );
		else
			Debug.logd( new Exception(), "Screen unlocked" );
		return presence;
	}

	/*
	 * Method to get the mac address of the peer device
	 * @return String the mac address
	 */
	public String getGearMacAddress( ){

		if(serviceConnection == null){
			Debug.logd( new Exception(), "serviceConnection is not existed." );
			return null;
		}

		return serviceConnection.getGearMacAddress( );
	}

	/*
	 * Method to handle the event when screen on
	 */
	public void receiveScreenOnEvent( ){
		Debug.logi( new Exception(), "" );
		Debug.logi( new Exception(), "needLaunchCamera = " + needLaunchCamera );
		if( needLaunchCamera ){
			if (serviceConnection != null) {
				serviceConnection.launchCameraWithScreenLockCheck();
			} else {
				Debug.logw(new Exception(), "serviceConnection == null");
			}
		}
		needLaunchCamera = false;

		if( isScreenLocked( ) ){
			if( screenUnlocked == null ){
				screenUnlocked = new ScreenUnlockReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_USER_PRESENT);
				try
				{
					mContext.registerReceiver( screenUnlocked, filter );
				}
				catch( Exception e )
				{
					e.printStackTrace( );
				}
			}
		}else{
			if( serviceConnection == null ){
				Debug.logw( new Exception(), "serviceConnection == null" );
			}
		}
	}

	/*
	 * Method to handle the event when screen off
	 */
	public void receiveScreenOffEvent( ){

		// Without a connection this only logs; the unlock receiver is still removed below.
		if( serviceConnection == null ){
			Debug.logw( new Exception(), "serviceConnection == null" );
		}

		Debug.logd( new Exception(), "" );

		// Removing the unlock receiver on screen off keeps it alive only for the span from a
		// locked screen-on to unlock or screen-off.
		if( screenUnlocked != null ){
			try
			{
				mContext.unregisterReceiver( screenUnlocked );
			}
			catch( Exception e )
			{
				e.printStackTrace( );
			}

			screenUnlocked = null;
		}
	}

	/*
	 * Method to handle the event when screen unlocked
	 */
	public void receiveScreenUnlockedEvent( ){
		Debug.logd( new Exception(), "" );

		// After an unlock the receiver is no longer needed; the next locked screen-on registers a
		// new one.
		if( screenUnlocked != null ){
			try
			{
				mContext.unregisterReceiver( screenUnlocked );
			}
			catch( Exception e )
			{
				e.printStackTrace( );
			}

			screenUnlocked = null;

		}

		if( serviceConnection == null ){
			Debug.logw( new Exception(), "serviceConnection == null" );
		}
	}

	/**
	 * Only logs; it does not stop or release anything.
	 */
	public void stopServiceBySelf( ){
		Debug.logd( new Exception(), "" );
	}

	public Context getContextfromProvider( ){
		return mContext;
	}


	/**
	 * Removes the three receivers registered by registerReceiver, but only while the flag says
	 * they are registered.
	 */
	private void unregisterReceiver( ){
		Debug.logd( new Exception(), "" );
		if( isRegistedReceiver ) {
			mContext.unregisterReceiver( this.screenOnOff );
			mContext.unregisterReceiver( this.displayDeviceListReceiver );
			mContext.unregisterReceiver( this.cameraStartStopReceiver );

			isRegistedReceiver = false;
		}
	}

	/**
	 * Registers three receivers: one for Wi-Fi P2P and Wi-Fi display state changes, one for screen
	 * on, screen off and shutdown, and one for the camera app's start and stop actions.
	 */
	private void registerReceiver( ){
		Debug.logd( new Exception(), "" );
		if( !isRegistedReceiver ) {
			IntentFilter displayDeviceFilter = new IntentFilter();
			displayDeviceFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
			displayDeviceFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
			displayDeviceFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
			displayDeviceFilter.addAction(DisplayManager.ACTION_WIFI_DISPLAY_STATUS_CHANGED);
			displayDeviceFilter.addAction("com.samsung.intent.action.WIFI_DISPLAY_SOURCE_STATE");
			mContext.registerReceiver(this.displayDeviceListReceiver, displayDeviceFilter);

			IntentFilter screenOnOffFilter = new IntentFilter();
			screenOnOffFilter.addAction(Intent.ACTION_SCREEN_ON);
			screenOnOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
			screenOnOffFilter.addAction(Intent.ACTION_SHUTDOWN);
			mContext.registerReceiver(this.screenOnOff, screenOnOffFilter);

			IntentFilter cameraStartStopFilter = new IntentFilter();
			cameraStartStopFilter.addAction("com.sec.android.app.camera.ACTION_CAMERA_START");
			cameraStartStopFilter.addAction("com.sec.android.app.camera.ACTION_CAMERA_STOP");
			mContext.registerReceiver(this.cameraStartStopReceiver, cameraStartStopFilter);

			isRegistedReceiver = true;
		}
	}
}
