/*
 * Wraps an IConnector so callers can drive a connection service through plain method calls and
 * listener callbacks. Asynchronous commands such as scanning, bonding, connecting, cancelling, the
 * auto-connect and auto-switch settings, and the account are packed into a CVMessage by
 * AsyncCommandInvoker and sent with requestAsync. Their replies come back through
 * mResponseHandler, which switches on the command ID, turns enum-name strings in the reply bundle
 * into int values and calls the ResponseListener. Queries use SyncCommandInvoker and read the
 * reply bundle directly. Events reach mEventHandler only after setEventListener has subscribed it,
 * and are forwarded to the EventListener in the same way.
 */
package com.samsung.android.hostmanager.connectionmanager.iface;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.samsung.android.hostmanager.connectionmanager.util.DLog;
import com.samsung.android.hostmanager.constant.EnumConstants;

import java.util.ArrayList;

/* package */ final class ScmControllerImpl extends ScmController {
    private final static String TAG = "ScmControllerImpl";

    /**
     * Carries every request and the event subscription. While it is null or reports that it is not
     * connected, the listener setters throw ScmException(1), asynchronous commands report 1 to the
     * response listener at once, and queries return a default value.
     */
    private IConnector mConnector = null;
    /**
     * May stay null. In that case each reply from mResponseHandler and each early failure in the
     * command methods is dropped, because every call site checks for null first.
     */
    private ResponseListener mResponseListener = null;
    /**
     * setEventListener subscribes mEventHandler on the connector when this changes from null to
     * non-null, and unsubscribes it when this is set back to null.
     */
    private EventListener mEventListener = null;

    /**
     * Built with ScmConnector.getMainLooper(). It routes each subscribed event by its ID to one of
     * the private methods below, and every one of them returns without effect while mEventListener
     * is null.
     */
    private EventHandler mEventHandler = new EventHandler(ScmConnector.getMainLooper()) {

        @Override
        public void handleEventMessage(CVMessage message) {
            int eventID = message.getEventID();
            DLog.v(TAG, "mEventHandler, handleEventMessage : " + eventID);
            // Event IDs that are not listed fall to default and are ignored after the log line
            // above.
            switch (eventID) {
            case 553:
                cmStateChanged(message);
                break;
            case 533:
                serviceStateChanged(message);
                break;
            case 531:
                linkStateChanged(message);
                break;
            case 534:
                bondStateChanged(message);
                break;
            case 530:
                scanFinished();
                break;
            case 529:
                deviceAdded(message);
                break;
            // Error-type events
            case 547:
            case 548:
            case 578:
                errorEventReceived(message);
                break;
            default:
                break;
            }
        }

        // The error code falls back to SPP_FATAL when the string is missing or is not an ErrorCode
        // constant. valueOf throws for both a null name and an unknown name, and the catch keeps
        // the default. The listener always receives the int from value(), never the string itself.
        private void errorEventReceived(CVMessage message) {
            DLog.v(TAG, "errorEventReceived");
            if (mEventListener != null) {
                Bundle deviceBundle = message.getBundle().getParcelable(
                        "BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
                ErrorCode errorCode = ErrorCode.SPP_FATAL;
                try {
                    String errorStr = message.getBundle().getString(
                            "BUNDLE_CMKEY_STRING_ERRORCODE");
                    errorCode = ErrorCode.valueOf(errorStr);
                    DLog.v(TAG, "errorCode : " + errorCode + " str : " + errorStr);
                } catch(Exception e) {
                    DLog.v(TAG, e.toString());
                }
                mEventListener.onError(device, errorCode.value());
            }
        }

        // Each of the three fields is parsed in its own try block, so one bad string does not
        // discard the others. The defaults are SPP, DISCONNECTED and NORMAL. For example, a bundle
        // whose service type is missing but whose state is a valid name reports SPP together with
        // the real state.
        private void serviceStateChanged(CVMessage message) {
            if (mEventListener != null) {
                Bundle deviceBundle = message.getBundle().getParcelable(
                        "BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
                ServiceType serviceType = ServiceType.SPP;
                ServiceState serviceState = ServiceState.DISCONNECTED;
                EnumConstants.ReasonType reasonType = EnumConstants.ReasonType.NORMAL;
                try {
                    String serviceTypeStr = message.getBundle().getString(
                            "BUNDLE_CMKEY_STRING_SERVICETYPE");
                    serviceType = ServiceType.valueOf(serviceTypeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String serviceStateStr = message.getBundle().getString(
                            "BUNDLE_CMKEY_STRING_SERVICESTATE");
                    serviceState = ServiceState.valueOf(serviceStateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The default argument makes a missing reason key yield NORMAL's name
                    // directly. Only a present but unknown name reaches the catch block.
                    String reasonTypeStr = message.getBundle().getString(
                            "BUNDLE_CMKEY_STRING_REASONTYPE", EnumConstants.ReasonType.NORMAL.toString());
                    reasonType = EnumConstants.ReasonType.valueOf(reasonTypeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DLog.v(TAG, "serviceStateChanged : "
                        + serviceType.value() + ", "
                        + serviceState.value() + ", "
                        + reasonType.value());
                mEventListener.onServiceStateChanged(device, serviceType.value(),
                        serviceState.value(), reasonType.value());
            } else {
                DLog.v(TAG, "serviceStateChanged : mEventListener is null");
            }
        }

        // The link state falls back to DISCONNECTED when its string is absent or unknown.
        private void linkStateChanged(CVMessage message) {
            if (mEventListener != null) {
                Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
                LinkState state = LinkState.DISCONNECTED;
                try {
                    String stateStr = message.getBundle().getString("BUNDLE_CMKEY_STRING_LINKSTATE");
                    state = LinkState.valueOf(stateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mEventListener.onLinkStateChanged(device, state.value());
            }
        }

        // The bond state falls back to NONE when its string is absent or unknown.
        private void bondStateChanged(CVMessage message) {
            if (mEventListener != null) {
                Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
                BondState state = BondState.NONE;
                try {
                    String stateStr = message.getBundle().getString("BUNDLE_CMKEY_STRING_BONDSTATE");
                    state = BondState.valueOf(stateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mEventListener.onBondStateChanged(device, state.value());
            }
        }

        private void scanFinished() {
            if (mEventListener != null) {
                mEventListener.onScanFinished();
            }
        }

        // Nothing is parsed here, so nothing is defaulted. The result of the device's
        // getBTLinkFeature() is passed as a separate first argument alongside the device.
        private void deviceAdded(CVMessage message) {
            if (mEventListener != null) {
                Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
                ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
                mEventListener.onDeviceAdded(device.getBTLinkFeature(), device);
            }
        }

        // Unlike the other events, this one carries no device. The state falls back to
        // CM_AVAILABLE when its string is missing or unknown.
        private void cmStateChanged(CVMessage message) {
            if (mEventListener != null) {
                State state = State.CM_AVAILABLE;
                try {
                    String cmStateStr = message
                            .getBundle()
                            .getString("BUNDLE_CMKEY_STRING_CM_STATE");
                    state = State.valueOf(cmStateStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mEventListener.onStateChanged(state.value());
            }
        }

    };

    /**
     * Responses are matched by command ID. Connect and disconnect each accept two IDs, and the
     * requests below send 25 and 32 for them. Command 19, sent by createBond, is delivered to
     * onCreateBond.
     */
    private ResponseHandler mResponseHandler = new ResponseHandler(ScmConnector.getMainLooper()) {

        @Override
        public void handleResponseMessage(CVMessage message) {
            int commandID = message.getCmdID();
            DLog.v(TAG, "mResponseHandler, handleEventMessage : " + commandID);
            // Every reply handler below builds its result the same way: an ErrorType from
            // getErrorType, plus a device wrapper and a service-type list where the command
            // involves them. The listener is then called only if it is set.
            switch (commandID) {
            case 17:
                responseStartScan(message);
                break;
            case 18:
                responseStopScan(message);
                break;
            case 19:
                responseCreateBond(message);
                break;
            case 20:
                responseUnpairing(message);
                break;
            case 21:
            case 25:
                responseConnect(message);
                break;
            case 22:
            case 32:
                responseDisconnect(message);
                break;
            case 36:
                responseCancel(message);
                break;
            case 38:
                responseScsSetAccount(message);
                break;
            case 39:
                responseSetAutoConnectMode(message);
                break;
            case 40:
                responseSetAutoSwitchOffOn(message);
                break;
            // A reply whose command ID is not listed here is only logged. A new asynchronous
            // command therefore needs a case here as well as a request method.
            default:
                DLog.w(TAG, "mResponseHandler, never come here!!");
                break;
            }
        }

        private void responseStartScan(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            if (mResponseListener != null) {
                mResponseListener.onStartScan(errorType.value());
            }
        }

        private void responseStopScan(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            if (mResponseListener != null) {
                mResponseListener.onStopScan(errorType.value());
            }
        }

        // Command 20 is sent by removeBond, so its reply is reported through onRemoveBond.
        private void responseUnpairing(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onRemoveBond(device, errorType.value());
            }
        }

        private void responseCreateBond(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onCreateBond(device, errorType.value());
            }
        }

        // Reports the device, the service types named in the reply and the error type. Cancel and
        // disconnect below use the same shape. The list here is never null, unlike the null list
        // that the request methods pass on their early-failure paths.
        private void responseConnect(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            ArrayList<Integer> serviceTypeList = getServiceTypeList(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onConnect(device, serviceTypeList, errorType.value());
            }
        }

        private void responseCancel(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            ArrayList<Integer> serviceTypeList = getServiceTypeList(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onCancel(device, serviceTypeList, errorType.value());
            }
        }

        private void responseDisconnect(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            ArrayList<Integer> serviceTypeList = getServiceTypeList(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onDisconnect(device, serviceTypeList, errorType.value());
            }
        }

        // Handles the reply to command 38, which setAccount sends.
        private void responseScsSetAccount(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            if (mResponseListener != null) {
                mResponseListener.onSetAccount(errorType.value());
            }
        }

        // Handles the reply to command 39, which setAutoConnectMode sends; the device from the
        // reply is passed back with the result.
        private void responseSetAutoConnectMode(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            Bundle deviceBundle = message.getBundle().getParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE");
            ScmWearableDevice device = new ScmWearableDeviceImpl(deviceBundle);
            if (mResponseListener != null) {
                mResponseListener.onSetAutoConnectMode(device, errorType.value());
            }
        }
        
        // Handles the reply to command 40, which setAutoSwitchOffOn sends.
        private void responseSetAutoSwitchOffOn(CVMessage message) {
            ErrorType errorType = getErrorType(message);
            if (mResponseListener != null) {
                mResponseListener.onSetAutoSwitchOffOn(errorType.value());
            }
        }

        // Defaults to FAIL, so a reply without the key, or with a name that ErrorType does not
        // define, reports FAIL instead of throwing out of the handler.
        private ErrorType getErrorType(final CVMessage message) {
            ErrorType errorType = ErrorType.FAIL;
            String errorTypeStr = message.getBundle().getString("BUNDLE_CMKEY_STRING_ERRORTYPE");
            try {
                errorType = ErrorType.valueOf(errorTypeStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return errorType;
        }

        // Converts the reply's list of ServiceType names into their int values, in the same order.
        private ArrayList<Integer> getServiceTypeList(final CVMessage message) {
            ArrayList<String> tempArrayList = message.getBundle().getStringArrayList(
                    "BUNDLE_CMKEY_STRINGLIST_SERVICETYPELIST");

            // A reply without the list yields a new empty list rather than null.
            if (tempArrayList == null) {
                return new ArrayList<Integer>();
            }
            ArrayList<Integer> list = new ArrayList<Integer>();
            // Names that valueOf rejects are skipped, so the result can be shorter than the input.
            // For example, ["ALL", "XYZ"] yields a one-element list holding
            // ServiceType.ALL.value().
            for (String typeStr : tempArrayList) {
                try {
                    ServiceType type = ServiceType.valueOf(typeStr);
                    list.add(type.value());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return list;
        }
    };

    /* package */ ScmControllerImpl(Context context, IConnector connector) {
        mConnector = connector;
    }

    public IConnector getConnector() {
        return mConnector;
    }

    /**
     * Returns false when no connector was given or the connector reports that it is not connected.
     * Both invokers repeat this check just before sending.
     */
    private boolean isServiceConnected() {
        if (mConnector == null || mConnector.isServiceConnected() == false) {
            return false;
        }
        return true;
    }

    @Override
    public void setResponseListener(ResponseListener listener) throws ScmException {
        if (!isServiceConnected()) {
            throw new ScmException(1);
        }
        mResponseListener = listener;
    }

    @Override
    public void setEventListener(EventListener listener) throws ScmException {
        if (!isServiceConnected()) {
            throw new ScmException(1);
        }
        if (listener == null) {
            DLog.m(TAG, "[MSG] setEventListener - listener is null");
            mConnector.unsubscribeEvent(0, null, mEventHandler);
            mEventListener = null;
            return;
        }
        if (mEventListener == null) {
            DLog.d(TAG, "[MSG] setEventListener - mEventListener is null");
            // Because of the null check above, replacing one listener with another does not call
            // subscribeEvent again; only the target of future events changes.
            mConnector.subscribeEvent(0, null, mEventHandler);
        }
        mEventListener = listener;
    }

    @Override
    public void startScan() {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onStartScan(1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(17, mResponseHandler);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onStartScan(1);
            }
        }
    }

    @Override
    public void stopScan() {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onStopScan(1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(18, mResponseHandler);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onStopScan(1);
            }
        }
    }

    @Override
    public void removeBond(ScmWearableDevice device) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onRemoveBond(device, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onRemoveBond(null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(20, mResponseHandler);
        // Only an ScmWearableDeviceImpl contributes its device bundle. Any other ScmWearableDevice
        // implementation is sent without a device entry.
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onRemoveBond(device, 1);
            }
        }
    }

    @Override
    public void createBond(ScmWearableDevice device) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onCreateBond(device, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onCreateBond(null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(19, mResponseHandler);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onCreateBond(device, 1);
            }
        }
    }

    @Override
    public void connect(ScmWearableDevice device, int serviceType) {
        executeConnect(device, ServiceType.forValue(serviceType).name());
    }

    @Override
    public void connect(ScmWearableDevice device) {
        executeConnect(device, ServiceType.ALL.name());
    }

    /**
     * The early failures pass a null service-type list to onConnect. Otherwise command 25 is sent
     * with the device bundle and the service-type name, and the reply goes to responseConnect.
     */
    private void executeConnect(ScmWearableDevice device, String serviceTypeStr) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onConnect(device, null, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onConnect(null, null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(25, mResponseHandler);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", serviceTypeStr);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onConnect(device, null, 1);
            }
        }
    }

    @Override
    public void disconnect(ScmWearableDevice device, int serviceType) {
        executeDisconnect(device, ServiceType.forValue(serviceType).name());
    }

    @Override
    public void disconnect(ScmWearableDevice device) {
        executeDisconnect(device, ServiceType.ALL.name());
    }

    /**
     * Mirrors executeConnect, but sends command 32 and reports early failures as onDisconnect with
     * a null list.
     */
    private void executeDisconnect(ScmWearableDevice device, String serviceTypeStr) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onDisconnect(device, null, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onDisconnect(null, null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(32, mResponseHandler);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", serviceTypeStr);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onDisconnect(device, null, 1);
            }
        }
    }
    
    @Override
    public void setAutoSwitchOffOn(boolean autoSwitchOffOn) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onSetAutoSwitchOffOn(1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(40, mResponseHandler);
        invoker.putBoolean("BUNDLE_CMKEY_BOOLEAN_IS_AUTOSWITCH", autoSwitchOffOn);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onSetAutoSwitchOffOn(1);
            }
        }
    }
    
    @Override
    public void setAutoConnectMode(ScmWearableDevice device, boolean isAutoConnection) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onSetAutoConnectMode(device, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onSetAutoConnectMode(null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(39, mResponseHandler);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putBoolean("BUNDLE_CMKEY_BOOLEAN_IS_ACMODE", isAutoConnection);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onSetAutoConnectMode(device, 1);
            }
        }
    }

    @Override
    public void cancel(ScmWearableDevice device) {
        executeCancel(device, ServiceType.ALL.name());
    }

    @Override
    public void cancel(ScmWearableDevice device, int serviceType) {
        executeCancel(device, ServiceType.forValue(serviceType).name());
    }

    /**
     * Mirrors executeConnect, but sends command 36 and reports early failures as onCancel with a
     * null list.
     */
    private void executeCancel(ScmWearableDevice device, String serviceTypeStr) {
        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onCancel(device, null, 1);
            }
            return;
        }
        if (device == null) {
            if (mResponseListener != null) {
                mResponseListener.onCancel(null, null, 1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(36, mResponseHandler);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", serviceTypeStr);
        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onCancel(device, null, 1);
            }
        }
    }

    @Override
    public int getServiceState(ScmWearableDevice device, int serviceType) {
        if (!isServiceConnected()) {
            return ServiceState.DISCONNECTED.value();
        }
        if (device == null) {
            return ServiceState.DISCONNECTED.value();
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(274);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", ServiceType.forValue(serviceType).name());
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return ServiceState.DISCONNECTED.value();
        }
        String serviceStateStr = bundle.getString("BUNDLE_CMKEY_STRING_SERVICESTATE");
        try {
            ServiceState state = ServiceState.valueOf(serviceStateStr);
            return state.value();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ServiceState.DISCONNECTED.value();
    }

    @Override
    public ArrayList<ScmWearableDevice> getBondedDeviceList() {
        if (!isServiceConnected()) {
            return new ArrayList<>();
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(275);
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return new ArrayList<>();
        }
        ArrayList<Bundle> listBundle = bundle.getParcelableArrayList("BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST");

        return createWearableDeviceList(listBundle);
    }

    @Override
    public ArrayList<ScmWearableDevice> getConnectedDeviceList(int serviceType) {
        if (!isServiceConnected()) {
            return new ArrayList<>();
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(277);
        invoker.putString("BUNDLE_CMKEY_STRING_SERVICETYPE", ServiceType.forValue(serviceType).name());
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return new ArrayList<>();
        }
        ArrayList<Bundle> listBundle = bundle.getParcelableArrayList("BUNDLE_CMKEY_BUNDLELIST_WEARABLEDEVICELIST");

        return createWearableDeviceList(listBundle);
    }

    @Override
    public String getACmodeDeviceAddress() {
        if (!isServiceConnected()) {
            return null;
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(280);
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return null;
        }
        return bundle.getString("BUNDLE_STRING_ADDRESS");
    }

    @Override
    public boolean shutDown() {
        if (!isServiceConnected()) {
            return false;
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(278);
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean setScsPreference(ScmWearableDevice device, boolean preference) {
        if (!isServiceConnected()) {
            return false;
        }
        if (device == null) {
            return false;
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(279);
        if (device instanceof ScmWearableDeviceImpl) {
            invoker.putParcelable("BUNDLE_CMKEY_BUNDLE_WEARABLEDEVICE", ((ScmWearableDeviceImpl) device).getDeviceBundle());
        }
        invoker.putBoolean("BUNDLE_CMKEY_BOOLEAN_SCS_PREFERENCE", preference);
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return false;
        }
        return true;
    }

    @Override
    public void setAccount(String guid, String appID, String targetAppID,
            String token, String cc, String emailID, String appSecret,
            boolean isDataNetwork, int mcc, int mnc, String tokenSecret) {

        if (!isServiceConnected()) {
            if (mResponseListener != null) {
                mResponseListener.onSetAccount(1);
            }
            return;
        }
        AsyncCommandInvoker invoker = new AsyncCommandInvoker(38, mResponseHandler);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_GUID", guid);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_APPID", appID);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_TARGETAPPID", targetAppID);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_TOKEN", token);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_CC", cc);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_EMAILID", emailID);
        invoker.putString("BUNDLE_CMKEY_STRING_SCS_APPSECRET", appSecret);
        invoker.putBoolean("BUNDLE_CMKEY_BOOLEAN_SCS_DATANETWORK", isDataNetwork);
        invoker.putInt("BUNDLE_CMKEY_INT_SCS_MCC", mcc);
        invoker.putInt("BUNDLE_CMKEY_INT_SCS_MNC", mnc);
        invoker.putString("BUNDLE_CMKEY_SES_TOKENSECRET", tokenSecret);

        long requestID = invoker.invoke();
        if (requestID == -1L) {
            if (mResponseListener != null) {
                mResponseListener.onSetAccount(1);
            }
        }
    }

    @Override
    public boolean getAutoConnectionMode(String bdAddress) {
        if (!isServiceConnected()) {
            return false;
        }
        SyncCommandInvoker invoker = new SyncCommandInvoker(281);
        invoker.putString("BUNDLE_STRING_ADDRESS", bdAddress);
        Bundle bundle = invoker.invoke();
        if (bundle == null) {
            return false;
        }
        return bundle.getBoolean("BUNDLE_BOOLEAN_RESULT");
    }

    /**
     * Wraps each bundle in a new ScmWearableDeviceImpl, keeping the order. A null input gives an
     * empty list, so the list queries never return null.
     */
    private ArrayList<ScmWearableDevice> createWearableDeviceList(final ArrayList<Bundle> bundleList) {
        if (bundleList == null) {
            return new ArrayList<>();
        }
        ArrayList<ScmWearableDevice> list = new ArrayList<ScmWearableDevice>();
        for(Bundle b : bundleList) {
            list.add(new ScmWearableDeviceImpl(b));
        }
        return list;
    }

    /**
     * Collects arguments into one CVMessage whose command ID is set at construction, then sends it
     * with requestSync. Each query in this class creates a fresh invoker, so a message is never
     * shared between requests.
     */
    private class SyncCommandInvoker {

        private CVMessage mMessage = new CVMessage();

        private SyncCommandInvoker() {
        }

        private SyncCommandInvoker(int cmdID) {
            mMessage.setCmdID(cmdID);
        }

        void putParcelable(String key, Parcelable value) {
            mMessage.getBundle().putParcelable(key, value);
        }

        void putString(String key, String value) {
            mMessage.getBundle().putString(key, value);
        }

        void putBoolean(String key, boolean value) {
            mMessage.getBundle().putBoolean(key, value);
        }

        /**
         * Rechecks the connection right before sending. Both a dropped service and a null reply
         * map to null, and every caller treats null as failure.
         */
        Bundle invoke() {
            if (!isServiceConnected()) {
                return null;
            }
            CVMessage reply = mConnector.requestSync(mMessage);
            if (reply == null) {
                return null;
            }
            return reply.getBundle();
        }
    }

    /**
     * Builds a message the same way as SyncCommandInvoker and also holds the ResponseHandler that
     * receives the reply. It adds putInt, which setAccount needs for its two int fields.
     */
    private class AsyncCommandInvoker {

        private CVMessage mMessage = new CVMessage();
        private ResponseHandler handler = null;

        private AsyncCommandInvoker() {
        }

        private AsyncCommandInvoker(int cmdID, ResponseHandler handler) {
            mMessage.setCmdID(cmdID);
            this.handler = handler;
        }

        void putParcelable(String key, Parcelable value) {
            mMessage.getBundle().putParcelable(key, value);
        }

        void putString(String key, String value) {
            mMessage.getBundle().putString(key, value);
        }

        void putBoolean(String key, boolean value) {
            mMessage.getBundle().putBoolean(key, value);
        }

        void putInt(String key, int value) {
            mMessage.getBundle().putInt(key, value);
        }

        // Returns -1 when the request could not be sent
        long invoke() {
            // Checks the connection again, so the -1 path also covers a service that stopped being
            // connected after the caller's own check.
            if (!isServiceConnected()) {
                return -1L;
            }

            // The value from requestAsync is returned unchanged. Callers in this class only
            // compare it with -1.
            return mConnector.requestAsync(mMessage, handler);
        }
    }
}
