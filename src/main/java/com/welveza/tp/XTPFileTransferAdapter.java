/*
 * Runs the firmware-update steps for a connected accessory over a socket link: it queries the
 * accessory's device info, sends the delta package, asks for install and resets the device. Each
 * request method first checks that the backend agent exists. It then prepares a SocketConnect,
 * attaches a SocketReceiver callback, sends the command and sets the static connecting flag. The
 * device-info response is routed by the stored FUMO status to a checker. The checker validates
 * identity, memory, battery or version and then starts the next step, reports a result code or
 * falls back to ConnectFail. The failure and completion helpers clear the connecting flag before
 * notifying the accessory agent.
 */
package com.welveza.tp;

import android.widget.Toast;

import com.welveza.XDMDmUtils;
import com.welveza.XDMSecReceiverApiCall;
import com.welveza.XDMServiceManager;
import com.welveza.adapter.XDMInitAdapter;
import com.welveza.agent.XDMAccessoryAgent;
import com.welveza.db.file.XDB;
import com.welveza.db.file.XDBFumoAdp;
import com.welveza.eng.core.XDMEvent;
import com.welveza.eng.core.XDMMsg;
import com.welveza.interfaces.XCommonInterface;
import com.welveza.interfaces.XDMAccessoryInterface;
import com.welveza.interfaces.XDMDialogInterface;
import com.welveza.interfaces.XDMInterface;
import com.welveza.interfaces.XEventInterface;
import com.welveza.interfaces.XFOTAInterface;
import com.welveza.interfaces.XUIEventInterface;
import com.welveza.ui.XUIDialogActivity;
import com.welveza.ui.handler.XDMToastHandler;
import com.sec.accessory.fotaprovider.backend.FotaSAAgentController;
import com.sec.accessory.fotaprovider.socket.request.SocketActionGetDeviceInfo;
import com.sec.accessory.fotaprovider.socket.request.SocketActionInstallPackage;
import com.sec.accessory.fotaprovider.socket.request.SocketActionResetDevice;
import com.sec.accessory.fotaprovider.socket.request.SocketActionSendDelta;
import com.sec.accessory.fotaprovider.socket.request.SocketConnect;
import com.sec.accessory.fotaprovider.socket.request.SocketError;
import com.sec.accessory.fotaprovider.socket.request.SocketReceiver;
import com.sec.accessory.fotaprovider.socket.request.SocketResult;
import com.sec.android.fotaagent.ProcessExtra;
import com.sec.android.fotaprovider.appstate.FotaProviderState;
import com.sec.android.fotaprovider.common.Log;
import com.sec.android.fotaprovider.deviceinfo.ConsumerInfo;
import com.sec.android.fotaprovider.util.FotaProviderUtil;
import com.sec.android.fotaprovider.util.TextType;

import java.io.File;
import java.util.Locale;

/**
 * Every member is static, so the only state shared across calls is the connecting flag plus
 * whatever the database and agent classes hold.
 */
public class XTPFileTransferAdapter implements XFOTAInterface, XDMAccessoryInterface,
		XDMInterface, XEventInterface, XCommonInterface {

	/**
	 * Set to true right after each request is sent, and set back to false by the response
	 * callbacks and by ConnectFail, CopyFail and CopyComplete. A refused onPrepare leaves it
	 * untouched.
	 */
	private static boolean m_bConnectingToWatch = false;

	public static boolean FiletransferIsConnecting() {
		return m_bConnectingToWatch;
	}

	private static void FiletransferSetConnecting(boolean bConnecting) {
		m_bConnectingToWatch = bConnecting;
	}
	
	/**
	 * Copies the firmware file named by the stored firmware file id to the accessory. A missing
	 * backend agent or a missing file ends in CopyFail. If onPrepare refuses because an earlier
	 * request is still running, the method returns without reporting failure or touching the flag.
	 */
	public static void FiletransferSendDelta() {
		if (FotaSAAgentController.getInstance().getBackendAgent() == null) {
			CopyFail();
			return;
		}

		Log.I("trying to sendpkgreq");
		/* Firmware Id */
		int nFileId = XDB.xdbGetFileIdFirmwareData();
		String szFilename = XDB.xdbFileGetNameFromCallerID(nFileId);
		Log.I(szFilename);

		File file = new File(szFilename);

		if (file.exists()) {
			SocketConnect sc = new SocketConnect();

			if (!sc.onPrepare(FotaSAAgentController.getInstance().getBackendAgent())) {
				Log.W("Previous Progress is not finished..");
				return;
			}

			SocketActionSendDelta cmd = new SocketActionSendDelta();
			cmd.setFilePath(file.getPath());
			// Progress callbacks forward the percentage to the accessory agent. The response
			// decides between complete, low memory and failure.
			cmd.setSocketReceiver(new SocketReceiver() {

				@Override
				public void onResponse(SocketResult result, SocketError error) {
					if (result != null && result.isSuccess()) {
						Log.I("receive to success transfer delta package");
						CopyComplete();

						return;
					}

					if (error != null) {
						Log.I("error: " + error.displayError());
					}

					// 160: Events associated with gear-side storage (No Space)
					if (error != null && error.getErrorState() == 160) {
						Log.I("Low Memory by Socket");
						// The low-memory branch does not go through CopyFail, so it clears the
						// flag itself before reporting.
						FiletransferSetConnecting(false);
						XDMAccessoryAgent.xdmAccessoryLowMemory(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_COPY);
					} else {
						CopyFail();
					}
				}

				@Override
				public void onFileTransferStart() {
					Log.I("Copying Progress Reset");
					XDMAccessoryAgent.xdmAccessoryCopyProgress(0);
				}

				@Override
				public void onFileProgress(int progress) {
					Log.I(String.format(Locale.US, "Copying Percentage:%d%%", progress));
					XDMAccessoryAgent.xdmAccessoryCopyProgress(progress);
				}

			});

			sc.onRequest(cmd);
			FiletransferSetConnecting(true);
			Log.I("Start to transfer delta package!");
		} else {
			Log.I("file.exists() false!");
			CopyFail();
		}
	}

	/**
	 * Asks the accessory to reset. Success only clears the flag and logs. Any other response goes
	 * to ConnectFail with the socket error, and a missing backend gives ConnectFail(null), which
	 * ends in the generic connection-failed event.
	 */
	public static void FileTransferResetDevice() {
		Log.I("");
		if (FotaSAAgentController.getInstance().getBackendAgent() == null) {
			ConnectFail(null);
			return;
		}

		Log.I("trying to Reset Device");

		SocketConnect sc = new SocketConnect();

		if (!sc.onPrepare(FotaSAAgentController.getInstance().getBackendAgent())) {
			Log.W("Previous Progress is not finished..");
			return;
		}

		SocketActionResetDevice cmd = new SocketActionResetDevice();
		cmd.setSocketReceiver(new SocketReceiver() {

			@Override
			public void onResponse(SocketResult result, SocketError error) {
				FiletransferSetConnecting(false);
				if (result != null && result.isSuccess()) {
					Log.I("receive to success Reset Device");
					FiletransferSetConnecting(false);
					return;
				}

				ConnectFail(error);
			}

			@Override
			public void onFileTransferStart() {
			}

			@Override
			public void onFileProgress(int progress) {
			}

		});

		sc.onRequest(cmd);
		FiletransferSetConnecting(true);
	}

	/**
	 * Reached only from CheckUpdateReady, after the FUMO status has been set to 50. On success,
	 * the consumer info in the response is written to the accessory database, the agent is told
	 * the update is in progress, and an intent announces it. Any failure goes through ConnectFail.
	 */
	private static void FileTransferInstallPackage() {
		Log.I("");
		if (FotaSAAgentController.getInstance().getBackendAgent() == null) {
			ConnectFail(null);
			return;
		}

		Log.I("trying to installpkgreq");

		SocketConnect sc = new SocketConnect();

		if (!sc.onPrepare(FotaSAAgentController.getInstance().getBackendAgent())) {
			Log.W("Previous Progress is not finished..");
			return;
		}

		SocketActionInstallPackage cmd = new SocketActionInstallPackage();
		cmd.setSocketReceiver(new SocketReceiver() {

			@Override
			public void onResponse(SocketResult result, SocketError error) {
				// The dialog is removed before the outcome is known, so it is gone on both success
				// and failure.
				XUIDialogActivity.xuiDlgRemove();
				FiletransferSetConnecting(false);
				if (result != null && result.isSuccess()) {
					Log.I("receive to success installpkgreq");
					result.getConsumerInfo().updateAccessoryDB();
					XDMAccessoryAgent.xdmAccessoryUpdateInProgress();
					FotaProviderUtil.sendIntentUpdateInProgress();
					return;
				}

				ConnectFail(error);
			}

			@Override
			public void onFileTransferStart() {
			}

			@Override
			public void onFileProgress(int progress) {
			}

		});

		sc.onRequest(cmd);
		FiletransferSetConnecting(true);
	}

	/**
	 * Reacts to a device change according to the stored FUMO status. Status 0 hands over to the
	 * agent's device-change handling. Any of the listed in-progress statuses, for example 200, is
	 * reported as install failure "415". Any other status does nothing.
	 */
	public static void FileTransferChangeDevice() {
		Log.I("");
		int nStatus = XDBFumoAdp.xdbGetFUMOStatus();

		switch (nStatus) {
		case 0:
			XDMAccessoryAgent.xdmAccessoryDeviceChange();
			break;
		case 40:
		case 50:
		case 60:
		case 200:
		case 220:
		case 250:
		case 251:
			XDMAccessoryAgent.xdmAccessoryInstallFailed("415");
			break;
		default:
			break;
		}
	}

	/**
	 * Requests device info from the accessory. With no backend agent, it reports a connection
	 * failure and also calls the check-device callback with 0. If a request is still pending, it
	 * only shows a toast.
	 */
	public static void FileTransferCheckDeviceInfo() {
		Log.I("");
		if (FotaSAAgentController.getInstance().getBackendAgent() == null) {
			ConnectFail(null);
			XDMSecReceiverApiCall.getInstance().xdmAccessoryCheckDeviceCallback(0);
			return;
		}

		SocketConnect sc = new SocketConnect();

		if (!sc.onPrepare(FotaSAAgentController.getInstance().getBackendAgent())) {
			Log.W("Previous Progress is not finished..");
			XDMToastHandler.xdmShowToast(XDMDmUtils.getContext().getString(TextType.get().getSocketConnectingMessageId()), Toast.LENGTH_SHORT);
			return;
		}

		SocketActionGetDeviceInfo cmd = new SocketActionGetDeviceInfo();
		cmd.setSocketReceiver(new SocketReceiver() {

			@Override
			public void onResponse(SocketResult result, SocketError error) {
				Log.I("Response.....B check device info");
				FiletransferSetConnecting(false);
				// The FUMO status is read when the response arrives, not when the request was
				// sent. For example, status 60 routes to CheckConsumerStatus and status 30 matches
				// no case, so only the flag is cleared.
				switch (XDBFumoAdp.xdbGetFUMOStatus()) {
				case 0:
					CheckDevice(result, error);
					break;
				case 40:
				case 250:
					CheckCopy(result, error);
					break;
				case 50:
				case 220:
				case 251:
					CheckUpdateReady(result, error);
					break;
				case 60:
					CheckConsumerStatus(result, error);
					break;
				case 65:
				case 80:
				case 100:
					UpdateReport(result, error);
					break;
				case 200:
					CheckDownload(result, error);
					break;
				default:
					break;
				}
			}

			@Override
			public void onFileTransferStart() {
			}

			@Override
			public void onFileProgress(int progress) {
			}
		});

		sc.onRequest(cmd);
		FiletransferSetConnecting(true);

	}

	/**
	 * Handles device info while no update is running (status 0). A successful result whose device
	 * id, model and sales code match the stored ones is saved and reported with callback 1. A
	 * successful result that does not match gives callback 0 only. Errors 110, 150, 250 and 260
	 * give callback 0 and then break out to ConnectFail, so both run.
	 */
	private static void CheckDevice(SocketResult result, SocketError error) {
		Log.I("");
		if (result != null && result.isSuccess()) {
			ConsumerInfo info = result.getConsumerInfo();

			if (info != null && IsCorrectDevice(info)) {
				info.updateAccessoryDB();
				XDMSecReceiverApiCall.getInstance().xdmAccessoryCheckDeviceCallback(1);
				return;
			}

			Log.I("Check fail");
			XDMSecReceiverApiCall.getInstance().xdmAccessoryCheckDeviceCallback(0);
			return;
		}

		if (error != null) {
			switch (error.getErrorState()) {
			case 110:
			case 150:
			case 250:
			case 260:
				XDMSecReceiverApiCall.getInstance().xdmAccessoryCheckDeviceCallback(0);
				break;
			// Errors 210 and 215 return early and skip ConnectFail. A different device blocks
			// further actions and posts an event, while a changed device id triggers the
			// device-info change processing.
			case 210:
				Log.E("Socket error is different device. reset data and re-register!!");
				if (XUIDialogActivity.xuiCheckDlg(XDMDialogInterface.DIALOG.XUI_DIALOG_DM_ACCESSORY_CHECKING_FOR_UPDATE.ordinal())) {
					XUIDialogActivity.xuiDlgRemove();
				}
				FiletransferSetConnecting(false);
				FotaProviderState.blockActionDuringChangedDeviceProcess();
				XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_ACCESSORY_DIFFERENT_DEVICE, null, null);
				return;
			case 215:
				Log.I("Socket error is changed device id. reset data and re-register!!");
				new ProcessExtra().changeDeviceInfo();
				return;
			default:
				break;
			}
		}

		ConnectFail(error);
	}

	/**
	 * Download may start only if the blocked error states do not apply and the reported free
	 * memory passes the download and copy rule. A successful result without consumer info, or a
	 * failed result with a null error, reaches ConnectFail(null) and ends as a generic connection
	 * failure.
	 */
	private static void CheckDownload(SocketResult result, SocketError error) {
		Log.I("");
		XUIDialogActivity.xuiDlgRemove();
		if (error != null && isBlockedSocketErrorStateIncludedMdmState(error.getErrorState())) {
			handleBySocketErrorState(error.getErrorState());
			return;
		}

		if (result != null && result.isSuccess()) {
			ConsumerInfo info = result.getConsumerInfo();
			if (info != null) {
				info.updateAccessoryDB();
				if (!IsAvailableGearMemoryForDownloadAndCopy(info.getRemainedInternalMemory())) {
					Log.I("Low Memory");
					XDMAccessoryAgent.xdmAccessoryLowMemory(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_DONWLOAD);
					return;
				}

				XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_DL_CONNECT, null, null);
				return;
			}
		}
		ConnectFail(error);
	}

	/**
	 * Memory is checked before battery, so an accessory short on both is reported as low memory
	 * only. Only when both pass is the copy event posted.
	 */
	private static void CheckCopy(SocketResult result, SocketError error) {
		Log.I("");
		XUIDialogActivity.xuiDlgRemove();
		if (error != null && isBlockedSocketErrorStateIncludedMdmState(error.getErrorState())) {
			handleBySocketErrorState(error.getErrorState());
			return;
		}

		if (result != null && result.isSuccess()) {
			ConsumerInfo info = result.getConsumerInfo();
			if (info != null) {
				info.updateAccessoryDB();
				if (!IsAvailableGearMemoryForDownloadAndCopy(info.getRemainedInternalMemory())) {
					Log.I("Low Memory");
					XDMAccessoryAgent.xdmAccessoryLowMemory(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_COPY);
					return;
				}

				if (!IsAvailableGearBattery(info.getBatteryLevel())) {
					Log.I("Low Battery");
					XDMAccessoryAgent.xdmAccessoryLowBattery(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_COPY);
					return;
				}

				XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_ACCESSORY_COPY, null, null);
				return;
			}
		}
		ConnectFail(error);
	}

	/**
	 * Before install, the reported status must be 50 or failure "414" is sent. Memory and battery
	 * must then pass. The stored and reported firmware versions must be equal or failure "403" is
	 * sent. Only then is the status set to 50 and the install request sent.
	 */
	private static void CheckUpdateReady(SocketResult result, SocketError error) {
		Log.I("");
		XUIDialogActivity.xuiDlgRemove();
		if (error != null && isBlockedSocketErrorStateIncludedMdmState(error.getErrorState())) {
			handleBySocketErrorState(error.getErrorState());
			return;
		}

		if (result != null && result.isSuccess()) {
			ConsumerInfo resultConsumerInfo = result.getConsumerInfo();
			// This local ConsumerInfo is built before updateAccessoryDB runs on the reported info
			// below. The version comparison later relies on that order being kept.
			String dbFirmwareVersion = new ConsumerInfo().getFirmwareVersion();

			if (resultConsumerInfo != null) {
				resultConsumerInfo.updateAccessoryDB();
				if (resultConsumerInfo.getStatus() != 50) {
					XDMAccessoryAgent.xdmAccessoryInstallFailed("414");
					return;
				}

				Log.I("Check Fw version DB: " + dbFirmwareVersion + ", result: " + resultConsumerInfo.getFirmwareVersion());

				if (!IsAvailableGearMemoryForInstall(resultConsumerInfo.getRemainedInternalMemory()) ) {
					Log.I("Low Memory");
					XDMAccessoryAgent.xdmAccessoryLowMemory(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_INSTALL);
					return;
				}

				if (!IsAvailableGearBattery(resultConsumerInfo.getBatteryLevel())) {
					Log.I("Low Battery");
					XDMAccessoryAgent.xdmAccessoryLowBattery(XDMAccessoryCheckState.XDM_ACCESSORY_CHECK_INSTALL);
					return;
				}

				// Check if the FW Version is  updated.
				if (!dbFirmwareVersion.equals(resultConsumerInfo.getFirmwareVersion())) {
					XDMAccessoryAgent.xdmAccessoryInstallFailed("403");
					return;
				}

				XDBFumoAdp.xdbSetFUMOStatus(50);
				FileTransferInstallPackage();

				return;
			}
		}

		ConnectFail(error);
	}

	/**
	 * Only the common blocked states are handled here, so error 270 is not caught. A failed result
	 * with any other error returns without further action, because the dialog has already been
	 * removed.
	 */
	private static void CheckConsumerStatus(SocketResult result, SocketError error) {
		Log.I("");
		XUIDialogActivity.xuiDlgRemove();

		if (error != null && isBlockedSocketErrorStateForCommon(error.getErrorState())) {
			handleBySocketErrorState(error.getErrorState());
			return;
		}

		if (result != null && result.isSuccess()) {
			ConsumerInfo info = result.getConsumerInfo();
			if (info != null) {
				// Statuses 10, 20, 30, 50 and 65 report result "410" and reset the status to 10
				// before it is saved. Status 60 calls ConnectFail. In every case with consumer
				// info, the info is then written to the database.
				switch (info.getStatus()) {
				case 10:
				case 20:
				case 30:
				case 50:
				case 65:
					XDMInitAdapter.xdmAccessoryUpdateResultSetAndReport("410");
					info.setStatus(10);
					break;
				case 60:
					ConnectFail(error);
					break;
				default:
					break;
				}
				info.updateAccessoryDB();
				return;
			}

		}
	}

	/**
	 * Adds MDM state 270 to the common blocked states. For example, 270 or 210 returns true and
	 * 250 returns false.
	 */
	private static boolean isBlockedSocketErrorStateIncludedMdmState(int errorState) {
		boolean blocked = true;
		if (!isBlockedSocketErrorStateForCommon(errorState)) {
			switch (errorState) {
			case 270:
				break;
			default:
				blocked = false;
				break;
			}
		}

		return blocked;
	}

	/**
	 * True only for 260, 215 and 210.
	 */
	private static boolean isBlockedSocketErrorStateForCommon(int errorState) {
		boolean blocked = true;

		switch (errorState) {
		case 260:
		case 215:
		case 210:
			break;
		default:
			blocked = false;
			break;
		}

		return blocked;
	}

	/**
	 * Turns a blocked error state into an install-failure result code: 260 gives "450", 215 gives
	 * "414", 210 gives "415" and 270 gives "462". Any other state is ignored.
	 */
	private static void handleBySocketErrorState(int errorState) {
		switch (errorState) {
		case 260:
			Log.I("Socket error is rooting device. send result watch rooting");
			XDMAccessoryAgent.xdmAccessoryInstallFailed("450");
			break;
		case 215:
			Log.I("Socket error is changed device id. send result watch reset");
			XDMAccessoryAgent.xdmAccessoryInstallFailed("414");
			break;
		case 210:
			Log.I("Socket error is different device. send result watch change");
			XDMAccessoryAgent.xdmAccessoryInstallFailed("415");
			break;
		case 270:
			Log.I("Socket error is mdm blocked. send result watch mdm blocked");
			XDMAccessoryAgent.xdmAccessoryInstallFailed("462");
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the stored update result when the device answers successfully, or when it reports a
	 * changed device id (215). Any other outcome goes to ConnectFail.
	 */
	private static void UpdateReport(SocketResult result, SocketError error) {
		Log.I("");
		XUIDialogActivity.xuiDlgRemove();
		if (result != null && result.isSuccess()) {
			XDMInitAdapter.xdmAccessoryUpdateResultReport();
			return;
		}

		if (error != null) {
			Log.I("Check error state : " + error.displayError());
			if (error.getErrorState() == 215) {
				Log.I("Socket error is changed device id. send result watch reset");
				XDMInitAdapter.xdmAccessoryUpdateResultReport();
				return;
			}
		}

		ConnectFail(error);
	}

	/**
	 * True only when device id, model number and sales code all match between a newly built
	 * ConsumerInfo and the reported one.
	 */
	private static boolean IsCorrectDevice(ConsumerInfo consumerInfo) {
		ConsumerInfo dbConsumerInfo = new ConsumerInfo();
		return dbConsumerInfo.getDeviceId().equals(consumerInfo.getDeviceId())
				&& dbConsumerInfo.getModelNumber().equals(consumerInfo.getModelNumber())
				&& dbConsumerInfo.getSalesCode().equals(consumerInfo.getSalesCode());
	}

	private static boolean IsAvailableGearMemoryForDownloadAndCopy(long nBMemSize) {
		Log.I("Gear FreeSpace : " + nBMemSize);
		Log.I("Delta Size   : " + XDBFumoAdp.xdbGetObjectSizeFUMO());
		// 30 * 1024 * 1024 is computed as an int, giving 31,457,280. The 2L factor makes the
		// doubled size a long. Example: with an object size of 20,000,000 and 35,000,000 free, the
		// second test needs more than 40,000,000, so the check fails.
		if ((nBMemSize > 30 * 1024 * 1024) && (nBMemSize > XDBFumoAdp.xdbGetObjectSizeFUMO() * 2L)) {
			return true;
		}
		return false;
	}

	private static boolean IsAvailableGearMemoryForInstall(long nBMemSize) {
		Log.I("Gear FreeSpace : " + nBMemSize);
		Log.I("Delta Size   : " + XDBFumoAdp.xdbGetObjectSizeFUMO());
		// Install needs only more than the object size itself, on top of the same fixed floor.
		// Example: with an object size of 20,000,000 and 35,000,000 free, this check passes even
		// though the download and copy check fails.
		if ((nBMemSize > 30 * 1024 * 1024) && (nBMemSize > XDBFumoAdp.xdbGetObjectSizeFUMO() * 1L)) {
			return true;
		}
		return false;
	}

	private static boolean IsAvailableGearBattery(int nBatteryLevel) {
		Log.I("Gear Battery Level : " + nBatteryLevel);
		// The threshold is inclusive: 15 passes and 14 fails.
		if (nBatteryLevel >= 15) {
			return true;
		}
		return false;
	}

	/**
	 * Common failure path. It clears the flag, removes the checking-for-update dialog if it is
	 * shown, and cancels the download when the status is 200. Errors 250 and 260 post a sysscope
	 * UI event and stop the service. Error 270 reports "462". All three return before the generic
	 * connection-failed event, which any other error, or a null one, receives.
	 */
	private static void ConnectFail(SocketError error) {
		Log.I("");
		FiletransferSetConnecting(false);
		if (XUIDialogActivity.xuiCheckDlg(XDMDialogInterface.DIALOG.XUI_DIALOG_DM_ACCESSORY_CHECKING_FOR_UPDATE.ordinal())) {
			XUIDialogActivity.xuiDlgRemove();
		}
		// This cancel is sent before the error switch, so it also happens for errors 250, 260 and
		// 270.
		if (XDBFumoAdp.xdbGetFUMOStatus() == 200) {
			XDMMsg.xdmSendMessage(XEventInterface.XEVENT.XEVENT_DL_USER_CANCEL_DOWNLOAD, null, null);
		}
		if (error != null) {
			Log.I("Check error state : " + error.displayError());
			switch (error.getErrorState()) {
			case 250:
				XDMSecReceiverApiCall.getInstance().setSysScopeScanned(true);
				XDMEvent.XDMSetEvent(null, XUIEventInterface.ACCESSORY_UIEVENT.XUI_DM_ACCESSORY_SYSCOPE_SCANNING);
				XDMServiceManager.getInstance().xdmStopService();
				return;
			case 260:
				XDMEvent.XDMSetEvent(null, XUIEventInterface.ACCESSORY_UIEVENT.XUI_DM_ACCESSORY_SYSCOPE_MODIFIED);
				XDMServiceManager.getInstance().xdmStopService();
				return;
			case 270:
				XDMAccessoryAgent.xdmAccessoryInstallFailed("462");
				return;
			default:
				break;
			}
		}
		XDMEvent.XDMSetEvent(null, XUIEventInterface.ACCESSORY_UIEVENT.XUI_DM_ACCESSORY_CONNECTION_FAILED);
	}

	/**
	 * Clears the flag before reporting, so a new transfer can be started from the agent's failure
	 * handling.
	 */
	private static void CopyFail() {
		Log.I("");
		FiletransferSetConnecting(false);
		XDMAccessoryAgent.xdmAccessoryCopyFail();
	}

	/**
	 * Clears the flag and then tells the agent the copy finished. It is called only from a
	 * successful delta-transfer response.
	 */
	private static void CopyComplete() {
		Log.I("");
		FiletransferSetConnecting(false);
		XDMAccessoryAgent.xdmAccessoryCopyComplete();
	}
}
