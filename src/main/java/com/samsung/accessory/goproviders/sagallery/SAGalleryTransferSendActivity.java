/*
 * Lets the user pick images and sends them to a connected wearable through a file-transfer agent,
 * showing progress fragments and dialogs while the transfer runs. On the share path the activity
 * first binds the host-manager service and checks the connection type, and requests the agent only
 * on a Bluetooth connection; otherwise it requests the agent straight away. When the agent
 * arrives, its send status decides whether to show the progress fragments, a dialog, or an image
 * picker. The picker result goes to the service's checkSendList, and the service's local
 * broadcasts then drive the progress fragment, error dialogs, the list refresh and finishing.
 * mFTService, mPressPicker and mIsRestarted are shared across these callbacks and choose which
 * branch runs.
 */
package com.samsung.accessory.goproviders.sagallery;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.accessory.goproviders.R;
import com.samsung.accessory.goproviders.sagallery.fragment.SAGalleryTransferringListFragment;
import com.samsung.accessory.goproviders.sagallery.fragment.SAGalleryTransferringProgressFragment;
import com.samsung.accessory.goproviders.sagallery.service.SAGalleryTransferFTService;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryAppFeatures;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryDialogActivity;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferAlertDialog;
import com.samsung.accessory.goproviders.sagallery.utils.SAGalleryTransferDialogUtility;
import com.samsung.android.hostmanager.aidl.ICHostManagerInterface;
import com.samsung.android.sdk.accessory.SAAgentV2;

import java.util.List;

public class SAGalleryTransferSendActivity extends AppCompatActivity  {

    private static final String TAG = SAGalleryTransferSendActivity.class.getSimpleName();

	/**
	 * Written as true on every state save and read back in onCreate, so any recreated instance
	 * sees mIsRestarted set.
	 */
	private static final String KEY_IS_RESTARTED = "is_restarted";
	
    /**
     * The device check in callGalleryImagePicker also requires this package to be installed before
     * the MULTIPLE_PICK path is used.
     */
    private static final String GalleryPackageName = "com.sec.android.gallery3d";
    private static final String Intent_MIME_TYPE_IMAGE = "image/*";
    /**
     * The first picker path uses this code (1); the other picker path and the shared intent use
     * PICK_IMAGE_REQUEST + 1 (2). The code reaches checkSendList unchanged.
     */
    public static final int PICK_IMAGE_REQUEST = 1;

    private Context mContext;
	/**
	 * Re-entry guard for the picker. It is set before the launch and cleared in onActivityResult,
	 * on launch failure and in onDestroy. While it is set, the action_activityfinish broadcast
	 * does not close the activity.
	 */
	private boolean mPressPicker = false;  // check gallery launching
    private boolean mShowOn = false;
    /**
     * Set in onCreate when the launch action is SAGallery_Share_Image. It is cleared after the
     * agent callback handles the share, and in onPause.
     */
    private boolean mIsStartByShareVia = false;

    /**
     * Launch intent; on the share path it is passed as-is to checkSendList.
     */
    private Intent mIntent;

    // fragment
    private FragmentManager mFragmentManager;
    /**
     * A fresh transaction is begun on every showDialog call and committed there.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Looked up lazily in showFileListTitle.
     */
    LinearLayout mFragmentDivider = null;

    // dialog
    private SAGalleryTransferringProgressFragment mSendDialog;
    /**
     * Assigned only when showDialog creates a new list fragment; existing ones are found by the
     * tag "sendinglist".
     */
    private SAGalleryTransferringListFragment mImageSendingListFragment;
    /**
     * Inflated once in showDialog and reused on later calls.
     */
    private View mCustomActionView = null;

    /**
     * True after recreation. It makes a picker result be stored instead of sent, then replayed and
     * the activity finished when the agent arrives.
     */
    private boolean mIsRestarted = false;

	/**
	 * Picker result and its request code kept by onActivityResult while mIsRestarted is set, for
	 * replay in onAgentAvailable.
	 */
	private Intent mPickedData = null;
	private int mPickedRequestCode = 0;

    /**
     * System-wide receiver registered in onCreate and unregistered in onDestroy. It finishes the
     * activity when the wearable disconnects.
     */
    private BroadcastReceiver mDetachedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i(TAG, "mDetachedReceiver - action : " + action);
            switch (action) {
                // A detach is only logged and does not close the screen.
                case "android.accessory.device.action.DETACHED":
                	Log.i(TAG, "Device Detached - no action");
                    break;
                case "com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED":
                	finish();
                    break;
                case "com.samsung.android.uhm.db.CONNECTION_UPDATED":
                    // The extra key is read as spelled. A value of 1 finishes the activity; a
                    // missing extra defaults to 0 and is ignored.
                    int connectedNode = intent.getIntExtra("conntected", 0);
                    if (connectedNode == 1) {
                    	Log.i(TAG, "Device Detached - finish service");
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Results of getCurrentConnState. Only CONNECT_TYPE_BT lets the flow continue to
     * bindFTService; every other value finishes the activity.
     */
    public interface ConnectType {
        public final int CONNECT_TYPE_NONE = -1;
        public final int CONNECT_TYPE_BT = 1;
        public final int CONNECT_TYPE_SCS = 2;
        public final int CONNECT_TYPE_UPS = 3;
    }

    /**
     * Null until onAgentAvailable runs; every use is null-checked or guarded by a status lookup.
     */
    private SAGalleryTransferFTService mFTService;
    /**
     * Receives the result of SAAgentV2.requestAgent started in bindFTService, which can come after
     * lifecycle callbacks have already run.
     */
    private SAAgentV2.RequestAgentCallback mAgentCallback = new SAAgentV2.RequestAgentCallback() {
		
		@Override
		public void onAgentAvailable(SAAgentV2 agent) {
			Log.i(TAG, "RequestAgentCallback : onAgentAvailable");
			// The agent was requested by this class's name, so the cast matches the requested
			// type.
			mFTService = (SAGalleryTransferFTService)agent;
			if (mFTService != null) {
				mFTService.setNeedCloseConnection(false);
				mFTService.setSendingClass(SAGalleryTransferSendActivity.class);
			}

            // A fresh instance handles the share intent or decides from the service status. A
            // recreated instance only replays a stored pick.
            if (mIsRestarted == false) {
                if (mIsStartByShareVia == true) {
                    if (mIntent != null) {
                        if (mFTService != null) {
                            // The shared intent is sent with code 2, the same code the non-gallery
                            // picker path uses.
                            mFTService.checkSendList(mIntent, PICK_IMAGE_REQUEST + 1);
                        }
                        showDialog();
                    }
                    // Reset so that a later agent callback falls through to the status-based
                    // branch.
                    mIsStartByShareVia = false;
                } else {
                    // Statuses 3 and 9 only show the fragments; with 9, showDialog also starts the
                    // dialog activity. For example, status 6 shows the fragments and then the
                    // low-memory dialog over them. Any other value, including -1 when there is no
                    // service, opens the picker.
                    if (getSendStatus() == 3 ||
                            getSendStatus() == 9) {
                        showDialog();
                    } else if (getSendStatus() == 6) {
                        Log.i(TAG, "show LowMemory Dialog");
                        showDialog();
                        SAGalleryTransferDialogUtility.getInstance().showLowMemoryDialog(
                                SAGalleryTransferSendActivity.this, mLowMemDialogButtonClickListener);
                    } else if (getSendStatus() == 7) {
                        Log.i(TAG, "show SendFail Dialog");
                        showDialog();
                        SAGalleryTransferDialogUtility.getInstance().showSendFailDialog(
                                SAGalleryTransferSendActivity.this, mSendFailDialogButtonClickListener);
                    } else if (getSendStatus() == 2) {
                        showDialog();
                        SAGalleryTransferDialogUtility.getInstance().
                                showPreparingDialog(SAGalleryTransferSendActivity.this);
                    } else {
                        callGalleryImagePicker();
                    }
                }
            } else {
				// With nothing stored, the recreated instance still finishes.
				if (mFTService != null && mPickedData != null) {
					mFTService.checkSendList(mPickedData, mPickedRequestCode);
				}
                finish();
            }
		}
		
		@Override
		public void onError(int errorCode, String message) {
			// Only logged; mFTService stays null, so getSendStatus returns -1 and the button
			// listeners take their finish branches.
			Log.e(TAG, "Agent initialization error: " + errorCode + ", ErrorMessage: " + message);
		}
	};
	
	
	/**
	 * Local broadcast sent by finish() every time this activity closes.
	 */
	public static final String ACTION_FINISH_GALLERY_TRANSFER_ACTIVITY = "com.samsung.accessory.gallerytransferprovider.action_finishgallerytransferactivity";
	
    /**
     * Local receiver for the service's transfer events. Every action is first forwarded to the
     * progress fragment, and then a few actions get extra handling here.
     */
    private BroadcastReceiver mFileProgress = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (mSendDialog != null)
                    mSendDialog.updateProgess(action);

                if (action.equalsIgnoreCase("com.samsung.accessory.gallerytransferprovider.action_showduplicateddialog")) {
                    // showDialog checks the send status, and status 9 there starts the dialog
                    // activity with the replace path.
                    showDialog();
                } else if (action.equalsIgnoreCase("com.samsung.accessory.gallerytransferprovider.action_lowmemdialog")) {
                	// The progress fragment is told to dismiss first, so the low-memory dialog
                	// replaces it and does not stack on top.
                	if (mSendDialog != null)
                		mSendDialog.updateProgess("com.samsung.accessory.gallerytransferprovider.action_dismissdialog");
                	
                	SAGalleryTransferDialogUtility.getInstance().showLowMemoryDialog(
                			SAGalleryTransferSendActivity.this, mLowMemDialogButtonClickListener);
                	
                } else if (action.equalsIgnoreCase("com.samsung.accessory.gallerytransferprovider.action_sendfaildialog")) {
                	if (mSendDialog != null)
                		mSendDialog.updateProgess("com.samsung.accessory.gallerytransferprovider.action_dismissdialog");
                	SAGalleryTransferDialogUtility.getInstance().showSendFailDialog(
                			SAGalleryTransferSendActivity.this, mSendFailDialogButtonClickListener);

                } else if (action.equalsIgnoreCase("com.samsung.accessory.gallerytransferprovider.action_updateimagelist")) {
                	// Update Image List
                	SAGalleryTransferringListFragment fragment = (SAGalleryTransferringListFragment) getFragmentManager().findFragmentByTag("sendinglist");
                	if (fragment != null) {
                		fragment.onUpdatedImageList();
                	}
                } else if (action.equalsIgnoreCase("com.samsung.accessory.gallerytransferprovider.action_activityfinish")) {
                	// While the picker is open, this broadcast is ignored so the activity stays to
                	// receive the picker result.
                	if (!mPressPicker) {
                		// it means that finish activity.
                		finish();
                	}
                }
            }
        }
    };

    /**
     * Send-fail dialog: positive retries and re-shows the progress fragments, negative cancels the
     * transfer. Without a service, both buttons finish the activity.
     */
    private SAGalleryTransferAlertDialog.OnDialogButtonClickListener mSendFailDialogButtonClickListener = new SAGalleryTransferAlertDialog.OnDialogButtonClickListener() {
        @Override
        public void onPositiveButtonClick() {
            if (mFTService != null) {
                mFTService.retrySendFiles();
                showDialog();
            } else {
            	finish();
            }
        }

        @Override
        public void onNegativeButtonClick() {
            if (mFTService != null) {
				mFTService.cancelFileTransfer(true);
			} else {
				finish();
			}
        }
    };

    /**
     * Low-memory dialog: positive cancels the transfer and shows the fragments; negative does
     * nothing.
     */
    private SAGalleryTransferAlertDialog.OnDialogButtonClickListener mLowMemDialogButtonClickListener = new SAGalleryTransferAlertDialog.OnDialogButtonClickListener() {
        @Override
        public void onPositiveButtonClick() {
        	if (mFTService != null) {
				mFTService.cancelFileTransfer(true);
			    showDialog();
			} else {
				finish();
			}
        }

        @Override
        public void onNegativeButtonClick() {

        }
    };

    /**
     * Shown from onActivityResult when the service reports status 3; only the positive button
     * closes the activity.
     */
    private SAGalleryTransferAlertDialog.OnDialogButtonClickListener mAutoSyncStaredDialogButtonClickListener = new SAGalleryTransferAlertDialog.OnDialogButtonClickListener() {
        @Override
        public void onPositiveButtonClick() {
        	finish();
        }

        @Override
        public void onNegativeButtonClick() {
        }
    };

    /*-----------------------------------------------------------
     * Lifecycle of activity
     * + onCreate
     * + onResume
     * + onPause
     * + onStop
     * + onDestroy
     * + onActivityResult (photo picker)
     ----------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");

	 	// The saved flag is always true, so this is set for every restored instance.
	 	if (savedInstanceState != null) {
           mIsRestarted =  savedInstanceState.getBoolean(KEY_IS_RESTARTED);
        }

        mContext = getApplicationContext();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.gallery_transfer_sending);

        // obtaining the intent
        mIntent = getIntent();
        // The action can be null for a launch without one, which the null check below covers.
        final String action = mIntent.getAction();
        // Register Broadcast Receiver for file progress
        registerFileProgressRecv();
        registerDetachedReceiver();
        
        // The share path defers requesting the agent until the host-manager binding has confirmed
        // a Bluetooth connection.
        if (action != null && action.equals("SAGallery_Share_Image")) {
            mIsStartByShareVia = true;
            bindHostManager();
        }

        initActionBar();
        
        // set the Action bar display glow effect.
        SAGalleryAppFeatures.brandGlowEffect(SAGalleryTransferSendActivity.this);
        
        // Non-share launches request the agent directly; its callback then picks between dialogs
        // and the picker.
        if (mIsStartByShareVia == false) {
        	bindFTService();
        }
    }

    /**
     * Called on every onResume. It acts only when the launch intent carries ShowOnDevice=true: it
     * adds keyguard and lock flags and takes a full wake lock that turns the screen on and
     * releases itself after 5000 ms.
     */
    public void wakeUpScreen() {
        mShowOn = getIntent().getBooleanExtra("ShowOnDevice", false);
        Log.i(TAG, "wakeUpScreen - this : " + mShowOn);
        if (!mShowOn) return;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        PowerManager.WakeLock wakelock = null;
        PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE) ;
        wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ShowOnDevice");
        // released automatically after the timeout
        wakelock.acquire(5000);
    }
    
    /**
     * Installs the toolbar as the action bar with a fixed title and the up button; tapping up is
     * handled in onOptionsItemSelected.
     */
    private void initActionBar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setTitle(getActivityTitle());
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setDisplayShowHomeEnabled(false);
        }
    }
    
    private String getActivityTitle() {
        return getResources().getString(R.string.sagallery_image_copy_title);
    }
    
    @Override
    protected void onResume() {
    	wakeUpScreen();
        super.onResume();
        Log.i(TAG, "onResume");    	
    	
        // FlexibleWidth
    	setFlexibleWidthMargin();
    	
    }

	/**
	 * The start and end margins are applied only when the measured margin is positive; otherwise
	 * the layout's own margins stay.
	 */
	protected void setFlexibleWidthMargin() {
		final LinearLayout container = (LinearLayout) findViewById(R.id.fragment_container);
        if (container != null) {
            LinearLayout.LayoutParams containerLp = (LinearLayout.LayoutParams) container.getLayoutParams();
            if (containerLp != null) {
                int margin = SAGalleryAppFeatures.measureWidthMargin(SAGalleryTransferSendActivity.this);
                if (margin > 0) {
                    containerLp.setMarginStart(margin);
                    containerLp.setMarginEnd(margin);
                }
            }
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
        // If the agent arrives after a pause, the share intent is not forwarded and the
        // status-based branch runs instead.
        mIsStartByShareVia = false;
        Log.i(TAG, "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");
    }
    
    @Override
    protected void onDestroy() {
    	
        if (mFileProgress != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mFileProgress);
        }
        if (mDetachedReceiver != null) {
            unregisterReceiver(mDetachedReceiver);
        }

        mPressPicker = false;
        unBindHostManager();
        // Closes any dialog opened through the shared dialog utility for this screen.
        SAGalleryTransferDialogUtility.getInstance().dismissAllDialog();
        
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }

	@Override
	public void finish() {
		// Overrides finish so that every close path, including those started from receivers and
		// dialogs, first sends the local finish broadcast.
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(ACTION_FINISH_GALLERY_TRANSFER_ACTIVITY));
		super.finish();
	}

    /**
     * Registered with the context, not locally, because the disconnect actions come from outside
     * the app.
     */
    private void registerDetachedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.accessory.device.action.DETACHED");
        filter.addAction("com.samsung.android.uhm.db.CONNECTION_UPDATED");
        filter.addAction("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED");
        registerReceiver(mDetachedReceiver, filter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes the screen; super still runs for any other handling.
        if(item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Launch intent action for gallery picker
     */
    private void callGalleryImagePicker() {
    	// A second call while the picker is already open does nothing.
    	if (mPressPicker)
			return;
    		
    	mPressPicker = true;
        // The MULTIPLE_PICK path needs both the device check and the installed gallery package;
        // otherwise the standard ACTION_PICK path with multiple selection is used.
        if (SAGalleryAppFeatures.isSamsungDevice() && checkPackage(GalleryPackageName)) {
            try {
                Log.i(TAG, "Sec Device");
                Intent intent = new Intent();
                // The action string is chosen by the version check from the app features.
                if (SAGalleryAppFeatures.isOverNVersion()) {
                    intent.setAction("com.samsung.intent.action.MULTIPLE_PICK");
                } else {
                    intent.setAction("android.intent.action.MULTIPLE_PICK");
                }

                // FLAG_ACTIVITY_MULTIPLE_TASK replaces any other flags on the intent, because
                // setFlags overwrites them.
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setType(Intent_MIME_TYPE_IMAGE);
            	startActivityForResult(intent, PICK_IMAGE_REQUEST);
            }
            catch(android.content.ActivityNotFoundException ex) {
                // When no picker resolves, the guard is cleared and the screen closes.
                Log.i(TAG, "ActivityNotFoundException - MULTIPLE_PICK");
                mPressPicker = false;
                finish();
            }

        } else {
            try {
                Log.i(TAG, "Other Device");
                final Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.setType(Intent_MIME_TYPE_IMAGE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                // If one of the two listed packages can handle the pick, the intent is pinned to
                // it; if both can, the last one in the returned list wins. Otherwise the system
                // chooses.
                List<ResolveInfo> im = getPackageManager().queryIntentActivities(intent, 0);
                for (ResolveInfo info : im) {
                    final String packageName = info.activityInfo.packageName;

                    if ("com.google.android.apps.photos".equals(packageName) ||
                            "com.google.android.apps.plus".equals(packageName)) {
                        Log.i(TAG, "ACTION_PICK - setPackage : " + packageName);
                        intent.setPackage(packageName);
                    }
                }
                startActivityForResult(intent, PICK_IMAGE_REQUEST + 1);
            }
            catch(android.content.ActivityNotFoundException ex) {
                Log.i(TAG, "ActivityNotFoundException - ACTION_PICK");
                mPressPicker = false;
                finish();
            }
        }
    }

    /**
     * Returns true only when the package is installed; a NameNotFoundException maps to false.
     */
    private boolean checkPackage(String app) {
        PackageManager pm = getPackageManager();
        try {
            pm.getApplicationInfo(app,
                    PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /*----------------------------------
     * Gallery Intent
     *//////////////////////////

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so the guard is released whatever the outcome below.
        mPressPicker = false;    
        Log.i(TAG, "onActivityResult requestCode [" + requestCode + "] resultCode [" + resultCode + "]");

        // A picker closed without returning data ends the screen.
        if (data == null) {
            Log.i(TAG, "Return data is null!");
            finish();
            return;
        }

        // In a recreated instance the result is kept for onAgentAvailable, because that callback
        // finishes after replaying it.
        if (mIsRestarted) {
            mPickedData = data;
            mPickedRequestCode = requestCode;
        } else if (mFTService != null) {
			// In power-saving mode the pick is dropped and the screen closes.
			if ( mFTService.isPowerSavingMode() ) {
				finish();
				return;
			}

			// With status 3 the auto-sync dialog is shown and the picked data is not passed to the
			// service.
			if (mFTService.getSendStatus() == 3) {
                 SAGalleryTransferDialogUtility.getInstance().
                        showAutoSyncStartedDialog(SAGalleryTransferSendActivity.this,
                                mAutoSyncStaredDialogButtonClickListener);
                return;
            }
			
			// Hand the selection to the service, show the progress and list fragments, then lay
			// the preparing dialog on top. If mFTService is still null here, the result is not
			// used and the screen stays open.
			mFTService.checkSendList(data, requestCode);
			showDialog();

			//Show preparing
			SAGalleryTransferDialogUtility.getInstance().
					showPreparingDialog(SAGalleryTransferSendActivity.this);
        }
    }

    /*-------------------------------------------------------
     * Communication to Service
     ------------------------------------------------------*/
    private void bindFTService() {
        Log.i(TAG, "bindFTService");
        // Asynchronous; the agent is delivered to mAgentCallback or an error to its onError.
        SAAgentV2.requestAgent(getApplicationContext(), SAGalleryTransferFTService.class.getName(), mAgentCallback);
    }

    /**
     * Returns the service's status, or -1 when no agent is bound yet. Callers treat -1 like any
     * status with no special case, which on a fresh start opens the picker.
     */
    private int getSendStatus() {
        int status = -1;
        if (mFTService != null) {
            status = mFTService.getSendStatus();
            return status;
        }

       return -1;
    }

    /**
     * Registered with the local broadcast manager, so only broadcasts sent inside the app through
     * it arrive here.
     */
    private void registerFileProgressRecv() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_updatedialog");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_dismissdialog");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_lowmemdialog");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_activityfinish");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_sendfaildialog");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_updateimagelist");
        filter.addAction("com.samsung.accessory.gallerytransferprovider.action_showduplicateddialog");
        LocalBroadcastManager.getInstance(this).registerReceiver(mFileProgress, filter);
    }

    /**
     * Each fragment is added only when its tag is not found, so repeated calls do not duplicate
     * them. commitAllowingStateLoss lets the call work from callbacks that can arrive after state
     * has been saved.
     */
    private void showDialog() {
    	mFragmentManager = getFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        
        SAGalleryTransferringProgressFragment sendDialog =
                (SAGalleryTransferringProgressFragment) getFragmentManager().findFragmentByTag("sendDialog");
        if (sendDialog == null) {
            mSendDialog = new SAGalleryTransferringProgressFragment();
            mFragmentTransaction.replace(R.id.fragment_1, mSendDialog, "sendDialog");
        }

        SAGalleryTransferringListFragment sendingListFragment =
                (SAGalleryTransferringListFragment) getFragmentManager().findFragmentByTag("sendinglist");
        if (sendingListFragment == null) {
            mImageSendingListFragment = new SAGalleryTransferringListFragment();
            mFragmentTransaction.replace(R.id.fragment_2, mImageSendingListFragment, "sendinglist");
        }

        mFragmentTransaction.commitAllowingStateLoss();

        if (mCustomActionView == null) {
            mCustomActionView = getLayoutInflater().inflate(R.layout.gallery_custom_actionbar, null);
        }
       final TextView header = (TextView) mCustomActionView.findViewById(R.id.title);
        header.setVisibility(View.VISIBLE);

      // Status 9 asks the user through the dialog activity, passing the path of the image to
      // replace.
      if (getSendStatus() == 9) {
            // duplicated file name: ask the user through the dialog activity
            final Intent		intent = new Intent();
			intent.putExtra("path", mFTService.getReplaceImagePath());
            intent.setClass(getApplicationContext(), SAGalleryDialogActivity.class);
        	Log.i(TAG, "SAGalleryTransferSendActivity start SAGalleryDialogActivity");
            startActivity(intent);
        }
    }

    /**
     * Shows the divider above the file list; the view lookup is done once and cached.
     */
    public void showFileListTitle() {
        if (mFragmentDivider == null)
            mFragmentDivider = (LinearLayout) findViewById(R.id.fragment_divider);
        mFragmentDivider.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels through the service; does nothing when no agent is bound.
     */
    public void cancelSendOperation() {
        if ( mFTService != null )
            mFTService.cancelFileTransfer(true);        
    }

    /*-------------------------------------------------------
     * Communication to HM
     ------------------------------------------------------*/
    private ICHostManagerInterface gHMInterface = null;
    /**
     * Set from the host manager in onServiceConnected; getCurrentConnState reads it to turn a
     * Bluetooth connection into CONNECT_TYPE_UPS.
     */
    private boolean mIsUMSMode = false;
    /**
     * Mirrors the bindService result so that unbindService is called only for a binding that
     * exists.
     */
    private boolean mHMBound = false;

    /**
     * With no interface yet, it binds the service in this app's own package, and
     * onServiceConnected continues the flow. With an existing interface, it checks the connection
     * right away and requests the agent only on Bluetooth.
     */
    public void bindHostManager() {
        if (gHMInterface == null) {
            Log.i(TAG, "bindHostManager");
            Intent serviceIntent = new Intent("com.samsung.android.hostmanager.service.ICHostManager");

            serviceIntent.putExtra("binderName", "com.samsung.android.hostmanager.service.ICHostManager");
            serviceIntent.setPackage(mContext.getPackageName());
            mHMBound = bindService(serviceIntent, mHMServiceConn, Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
        } else {
            if (getCurrentConnState(getDeviceId_2()) == ConnectType.CONNECT_TYPE_BT) {
                bindFTService();
            } else {
                finish();
            }
        }
    }

    /**
     * Safe to call repeatedly: the flag is cleared before unbinding, so later calls do nothing.
     */
    public void unBindHostManager() {
        Log.i(TAG, "unBindHostManager");
        if (mHMBound) {
            mHMBound = false;
            unbindService(mHMServiceConn);
        }
    }

    /**
     * Returns the first connected wearable's id, or "" when the list is empty, null, unavailable
     * after a RemoteException, or holds a null first entry.
     */
    private String getDeviceId_2() {
        Log.i(TAG, "getDeviceId");
        String deviceId = "";
        List deviceList = null;
        try {
            deviceList = gHMInterface.getConnectedWearableDeviceID();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.i(TAG,"this is the getDeviceId->"+deviceList);

        if(deviceList == null || deviceList.isEmpty()) {
            deviceId = "";
        } else {
            Log.i(TAG,"this is the getDeviceId 2->"+deviceList.size());
            deviceId = (String) deviceList.get(0);
            if (deviceId == null) {
                deviceId = "";
            }
        }
        Log.i(TAG,"this is the getDeviceId->"+deviceId);
        return deviceId;
    }

    /**
     * Maps the host-manager connection type: 1 becomes CONNECT_TYPE_BT, or CONNECT_TYPE_UPS when
     * mIsUMSMode is set; 2 becomes CONNECT_TYPE_SCS; anything else becomes CONNECT_TYPE_NONE.
     * Every result except BT also shows a toast. For example, type 1 with power saving on shows
     * the power-saving toast and returns 3, so the caller finishes.
     */
    private int getCurrentConnState(String address) {
        if (gHMInterface == null) {
            Log.i(TAG, "isBTConnected - gHMInterface is null");
            Toast.makeText(mContext, R.string.connect_to_gear_and_try_again,
                    Toast.LENGTH_LONG).show();
            return ConnectType.CONNECT_TYPE_NONE;
        }

        // Stays -1 if the remote call fails, which falls to the final branch and reports
        // CONNECT_TYPE_NONE.
        int type = -1;
        try {
            type = gHMInterface.getConnectedType(address);
            Log.i(TAG, "isBTConnected - type : " + type);
        } catch (RemoteException e) {
            Log.i(TAG, "getConnectedType - RemoteException exception");
        }

        int connState = ConnectType.CONNECT_TYPE_NONE;
        if (type == 1) {
            if (mIsUMSMode == true) {
                Toast.makeText(mContext, R.string.sagallery_image_sent_turn_off_power_saving_toast,
                        Toast.LENGTH_LONG).show();
                connState = ConnectType.CONNECT_TYPE_UPS;
            } else {
                connState = ConnectType.CONNECT_TYPE_BT;
            }
        } else if (type == 2) {
            Toast.makeText(mContext, R.string.remotely_conntected_to_gear,
                    Toast.LENGTH_LONG).show();
            connState = ConnectType.CONNECT_TYPE_SCS;
        } else {
            Toast.makeText(mContext, R.string.connect_to_gear_and_try_again,
                    Toast.LENGTH_LONG).show();
            connState = ConnectType.CONNECT_TYPE_NONE;
        }

        Log.i(TAG, "Connection status : " + connState);
        return connState;
    }

    /**
     * Completes the share-path start: it checks power-saving mode and the connection, then either
     * requests the agent or finishes, and unbinds in both cases.
     */
    private final ServiceConnection mHMServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName className) {
            Log.i(TAG, "HostManager :: onServiceDisconnected()");
            gHMInterface = null;
        }
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i(TAG, "HostManager :: onServiceConnected()");
            gHMInterface = ICHostManagerInterface.Stub.asInterface(service);
            final String address = getDeviceId_2();
            try {
                // Read before getCurrentConnState, which depends on this flag to tell BT from UPS.
                mIsUMSMode = gHMInterface.isUltraPowerSavingMode(address);
            } catch (RemoteException e) {
                Log.i(TAG, "isUltraPowerSavingMode - RemoteException exception");
            }

            // BT connection state
            if (getCurrentConnState(address) != ConnectType.CONNECT_TYPE_BT) {
            	finish();
            } else {
                bindFTService();
            }
            // The binding is needed only for this single check, so it is released right after the
            // decision.
            unBindHostManager();
        }
    };
    
    /**
     * Returns the bound agent, or null before onAgentAvailable.
     */
    public SAGalleryTransferFTService getFTServie(){
		return mFTService;
	}
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       super.onSaveInstanceState(outState);
       // Always true, so the next onCreate takes the restored path whatever state the transfer was
       // in.
       outState.putBoolean(KEY_IS_RESTARTED, true);
    }    
}
