package com.samsung.accessory.saproviders.saemail.backend;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import com.samsung.accessory.saproviders.saemail.SAEmailConfig;
import com.samsung.accessory.saproviders.saemail.SAEmailResourceHelper;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_DeviceToGear.AccountInfo;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchReqMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchReqMessageParam;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearAndDevice.EmailLaunchRspMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearToDevice.EmailUpdateIndMessage;
import com.samsung.accessory.saproviders.saemail.datamodel.SAEmailJsonDM_GearToDevice.NotificationUpdateParam;
import com.samsung.accessory.saproviders.saemail.observer.SAEmailEASPolicyCheckObserver;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml;
import com.samsung.accessory.saproviders.saemail.setting.SAEmailAccountInfoXml.AccountInfoBundle;
import com.samsung.android.hostmanager.broadcast.BroadcastHelper;
import com.samsung.android.sdk.accessory.SAAgentV2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessory agent that serves the email protocol to a connected gear: it answers its requests,
 * keeps account and policy data in sync, and tracks what was already sent. Its state is static, so
 * every instance shares one peer id, sequence id and retry map.
 */
public class SAEmailProviderImpl extends SAAgentV2 {

	private static String TAG = SAEmailProviderImpl.class.getSimpleName();
	private static String mConnectedPeerId = "0";
	private static GearSupportList sGearSupportList = new GearSupportList();
	private static Context sContext;
	private static int mSeqId = 0;
	private static boolean sIsAlerted = false;
	private static boolean sIsSendStateNeeded = false;
	private static HashMap<Long, SAEmailRetryDataStructure> mRetryItems = new HashMap<>();
	private SAEmailEASPolicyCheckObserver mEASPolicyObserver = null;
	private SAEmailLightStorageForS2.AlreadySentMsgDB mS2AlreadySentMsgDB = new SAEmailLightStorageForS2.AlreadySentMsgDB();

	/**
	 * Gives -1 when the message has no row or the query throws, so callers must treat -1 as
	 * unknown.
	 */
	private int getAccountIdFromMsgId(long msgId) {
		Uri uri = SAEmailConfig.getMessageUri();
		String[] projection = new String[]{"accountKey"};
		Cursor cursor = null;
		String[] selectionArgs = new String[]{Long.toString(msgId)};
		int accountId = -1;

		try {
			cursor = sContext.getContentResolver().query(
					uri, projection, "_id =?", selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex("accountKey");
					accountId = cursor.getInt(index);
				}
			}
		} catch (Exception e) {
			SAEmailNotiLogs.LogE(TAG, "getAccountIdFromMsgId : " + e.toString());
		} finally {
			SAEmailUtils.closeCursor(cursor);
		}

		SAEmailNotiLogs.LogI(TAG, "getAccountIdFromMsgId() msgId : " + msgId + ", accId : " + accountId);
		return accountId;
	}

	/**
	 * Returns an empty object when no policy row matches or the query fails. An account id of -1
	 * from a failed lookup is still queried and simply matches nothing.
	 */
	private JSONObject getAttPolicies(long originalMsgID) {
		int accountId = getAccountIdFromMsgId(originalMsgID);
		JSONObject jsonObj = new JSONObject();

		Uri uri = SAEmailConfig.getPolicyUri();
		String[] projection = new String[]{"name", "value"};
		String[] selectionArgs = new String[]{
				Integer.toString(accountId), "AttachmentsEnabled", "MaxAttachmentSize"
		};

		Cursor cursor = null;
		try {
			cursor = sContext.getContentResolver().query(uri, projection,
					"account_id =? AND (name =? OR name =?)", selectionArgs, null);
			if (cursor != null && cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					int cnt = cursor.getCount();
					for (int i = 0; i < cnt; i++) {
						String policyName = cursor.getString(cursor.getColumnIndex("name"));
						if ("AttachmentsEnabled".equals(policyName)) {
							String policyVal = cursor.getString(cursor.getColumnIndex("value"));
							// Only the exact string "true" gives true. Any other stored value,
							// including null, puts false.
							jsonObj.put("AttachmentsEnabled", "true".equals(policyVal));
							SAEmailNotiLogs.LogI(TAG, "AttachmentsEnabled : " + policyVal);
						} else if ("MaxAttachmentSize".equals(policyName)) {
							int policyVal = cursor.getInt(cursor.getColumnIndex("value"));
							jsonObj.put("MaxAttachmentSize", policyVal);
							SAEmailNotiLogs.LogI(TAG, "MaxAttachmentSize : " + policyVal);
						}

						// The loop stops at whichever comes first, the row count or the end of the
						// cursor. Rows other than the two requested policy names are skipped.
						if (!cursor.moveToNext()) {
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			SAEmailNotiLogs.LogE(TAG, "getAttPolicies : " + e.toString());
		} finally {
			SAEmailUtils.closeCursor(cursor);
		}

		return jsonObj;
	}
	private void clearPendingQueue() {
		// Clears the in-memory retries; -1 is passed for the table delete.
		mRetryItems.clear();
		deleteFromPendingQueueTable(-1);
	}

	private void handleLaunchReq(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, " NEWNOTIFICATION_LAUNCH_REQ");
		String launchRspMessage = null;
		EmailLaunchReqMessage msgLaunchReq = new EmailLaunchReqMessage();
		try {
			msgLaunchReq.fromJSON(recvMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EmailLaunchReqMessageParam msgParam = (EmailLaunchReqMessageParam)msgLaunchReq.getMsgLaunchParam();
		String activityName = msgParam.getPkgName();
		SAEmailNotiLogs.LogI(TAG, "start activity ::" + activityName);

		EmailLaunchRspMessage msgLaunchRsp;
		// An empty package name gets response code 0 and starts no activity.
		if (!activityName.equals("")) {
			Intent intent = new Intent();
			if (SAEmailConfig.isAfterOOSEmail(sContext)) {
				intent.setAction("com.samsung.android.email.ui.CREATE_ACCOUNT_AFTER_O_OS_FROM_GEAR");
			} else {
				if (SAEmailConfig.isNewEmail()) {
					intent.setAction("com.samsung.android.email.ui.CREATE_ACCOUNT");
				} else {
					intent.setAction("com.android.email.CREATE_ACCOUNT");
				}
			}
			intent.addCategory("android.intent.category.DEFAULT");
			// The keyguard is dismissed first so the account screen can appear on the phone.
			dismissKeyguard();
			
			try {
				addDefaultFlag(intent);
				sContext.startActivity(intent);
			} catch (Exception e) {
				SAEmailNotiLogs.LogE(TAG, "startActivity : ActivityNotFoundException");
			}

			// Code 1 is sent even if startActivity threw, since the exception is only logged.
			msgLaunchRsp = new EmailLaunchRspMessage(1);
		} else {
			SAEmailNotiLogs.LogW(TAG, "activity name is null");
			msgLaunchRsp = new EmailLaunchRspMessage(0);
		}
		try {
			launchRspMessage = msgLaunchRsp.toJSON().toString();
			SAEmailNotiLogs.LogI(TAG, ">>> Send Notification Setting Response message: " + launchRspMessage);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		write(mConnectedPeerId, launchRspMessage);
	}

	private void handlePolicyStatusInd(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "EMAIL_POLICY_STATUS_IND");

		// The ack goes out before parsing, so the gear gets it even when the payload cannot be
		// read.
		sendAckMessage(recvMessage);
		JSONObject params = null;
		try {
			JSONObject jsonRecvMsg = new JSONObject(recvMessage);
			params = jsonRecvMsg.getJSONObject("param");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// params is null if parsing failed; readGearPolicyList receives it as is.
		readGearPolicyList(params, true);
	}

	private void handleNotiUpdateReq(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "NOTIFICATION_UPDATE_REQ");

		NotificationUpdateParam msgUpdateParam = null;
		EmailUpdateIndMessage msgUpdateInd = new EmailUpdateIndMessage();

		try {
			msgUpdateInd.fromJSON(recvMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		msgUpdateParam = (NotificationUpdateParam)msgUpdateInd.getMsgNotiUpdateParam();
		String title = msgUpdateParam.getPkgName();
		int[] itemIds = msgUpdateParam.getItemID();
		int notiId = msgUpdateParam.getNotificationID();
		sendNotifcationItemUpdate(title, itemIds, notiId);
	}

	private void handleMailStateInd(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "EMAIL_MAIL_STATE_IND");

		sendAckMessage(recvMessage);

		// update state
		sendItemState(recvMessage);
	}

	private void handleAttCheckReq(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "EMAIL_ATTACHMENT_CHECK_REQ");
		sendAckMessage(recvMessage);
		sendAttachmentCheckReq(recvMessage);
	}

	private void handleAttDownReq(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "EMAIL_ATTACHMENT_DOWNLOAD_REQ");
		sendAckMessage(recvMessage);
		sendAttachmentDownloadReq(recvMessage);
	}

	private void handleInlineImageDownReq(String recvMessage) {
		SAEmailNotiLogs.LogI(TAG, "EMAIL_INLINE_IMAGE_DONWLOAD_REQ");
		sendAckMessage(recvMessage);
		sendInlineImageDownloadReq(recvMessage);
	}

	private void handleEmailReplyReq(String recvMessage) {
		sendAckMessage(recvMessage);

		Intent intent = new Intent();
		if (SAEmailConfig.isNewEmail()) {
			intent.setAction("com.samsung.android.email.intent.action.REPLY_BACKGROUND");
		} else {
			intent.setAction("com.android.email.intent.action.REPLY_BACKGROUND");
		}
		intent.putExtra("data", recvMessage);
		SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);
		// An empty signature is sent when preferences are unavailable, so the extra is always
		// present.
		if (pref != null) {
			intent.putExtra("signature", pref.getSignturePref());
		} else {
			intent.putExtra("signature", "");
		}
		BroadcastHelper.sendBroadcast(sContext, intent);
	}

	private void handleEmailInitReq(String recvMessage) {
		sendAckMessage(recvMessage);

		// Retries still queued from the previous session are dropped, both in memory and in the
		// table, before the new session state is built.
		clearPendingQueue();
		initSupportedList();

		ArrayList<Integer> accIdList = new ArrayList<>();
		boolean isForceSync = parseInitMessage(recvMessage, accIdList);

		SAEmailNotiLogs.LogI(TAG, "handleEmailInitReq, isForceSync is " + isForceSync);

		SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
		if (accInfoXml == null) {
			SAEmailNotiLogs.LogE(TAG, "handleEmailInitReq, accInfoXml is null");
			return;
		}

		// Accounts the gear reports as synced off are unchecked first, so getFinalAccountInfoList
		// below leaves them out of the response.
		if (sGearSupportList.isSyncOffSupport) {
			for (Integer accId : accIdList) {
				accInfoXml.setCheck(accId, false);
			}
		}

		List<AccountInfo> accInfoList = getFinalAccountInfoList(accInfoXml);
		sendInitResponse(accInfoList);
		sendInitAccount(accInfoList);

		if (accInfoList.size() > 0) {
			initVIPListItem();
			if (isSupportFullSync()) {
				// A forced sync skips the check for the gear being off the wrist.
				if (isForceSync || !cannotSyncDueToGearWearOff()) {
					requestLatestTimeStamp(-1, false, true);
				}
			} else {
				// Without full sync, the gear is brought up to date item by item; the mail state
				// is pushed only over BT.
				sendAlertedClearedDbItems();

				if (isTransportTypeBT()) {
					updateStatesAsEmailDB();
					sendEmailMailStateInd(true);
				}

				sendRequestInitialSyncAccount();
			}
		}
	}

	/**
	 * A null argument makes the method load the XML itself; if that also fails, the list is empty.
	 */
	private List<AccountInfo> getFinalAccountInfoList(SAEmailAccountInfoXml accInfoXml) {
		List<AccountInfo> accountInfoList = new ArrayList<>();
		if (accInfoXml == null) {
			accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);
			if (accInfoXml == null) {
				SAEmailNotiLogs.LogE(TAG, "getFinalAccountInfoList, accInfoXml is null");
				return accountInfoList;
			}
		}

		List<AccountInfo> accInfoList = buildAccInfoList(accInfoXml);
		if (sGearSupportList.isSyncOffSupport) {
			for (AccountInfo info : accInfoList) {
				if (accInfoXml.getCheck(info.getAccountId())) {
					accountInfoList.add(info);
				}
			}
		} else {
			// When sync-off is unsupported, every account is returned, whether checked or not.
			accountInfoList = accInfoList;
		}

		return accountInfoList;
	}

	private void handleEmailSendReq(String recvMessage) {
		sendAckMessage(recvMessage);

		Intent intent = new Intent();
		if (SAEmailConfig.isNewEmail()) {
			intent.setAction("com.samsung.android.email.intent.action.SEND_BACKGROUND");
		} else {
			intent.setAction("com.android.email.intent.action.SEND_BACKGROUND");
		}
		intent.putExtra("data", recvMessage);
		SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);
		if (pref != null) {
			intent.putExtra("signature", pref.getSignturePref());
		} else {
			intent.putExtra("signature", "");
		}
		BroadcastHelper.sendBroadcast(sContext, intent);
	}

	private void handleGetRecipientsReq(String recvMessage) {
		sendAckMessage(recvMessage);
		sendGetRecipientsResponse(recvMessage);
	}

	private void handleOriginMsgReq(String recvMessage) {
		sendAckMessage(recvMessage);
		sendOriginalMsgCheckResponse(recvMessage);
	}

	private void handleIrmReq(String recvMessage) {
		sendAckMessage(recvMessage);
		sendQueryIRMRespense(recvMessage);
	}

	@SuppressWarnings("unused")
	private void handleMultiReq(String recvMessage) {
		sendAckMessage(recvMessage);
		sendEASmailInfoResponse(recvMessage);
	}

	private void sendAccountDataIfChanged(boolean isBTConnected) {
		SAEmailNotiLogs.LogI(TAG, "sendAccountDataIfChanged");

		AccountInfoBundle bundle = SAEmailAccountInfoXml.reconcileAccountInfoXml(sContext);
		// A fresh BT connection always resends the account data, even if nothing changed.
		if (isBTConnected || bundle.isChanged()) {
			SAEmailNotiLogs.LogI(TAG, "changed account data exists, send it to gear");
			List<AccountInfo> accountInfoList = getFinalAccountInfoList(bundle.getAccInfoXml());
			sendAccountData(accountInfoList);

			// Items of deleted accounts are removed locally only in the non-full-sync mode.
			if (!isSupportFullSync()) {
				for (Integer accId : bundle.getDeletedAccountIds()) {
					removeDeletedAccountDbItems(accId);
				}
			}
		}
	}

	private List<AccountInfo> buildAccInfoList(SAEmailAccountInfoXml accInfoXml) {
		List<AccountInfo> accInfoList = new ArrayList<>();
		SAEmailDataEmail dbAccessEmail = new SAEmailDataEmail(sContext);
		ArrayList<AccountInfo> newAccountInfoList = accInfoXml.getAccountInfoList();

		int count = newAccountInfoList.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				AccountInfo account = newAccountInfoList.get(i);
				int accId = account.getAccountId();
				int accColor = SAEmailResourceHelper.getInstance(sContext).getAccountColorbyId(accId);
				// -1 means no color is stored for this id, so a color is derived from the id
				// instead.
				if (accColor == -1) {
					accColor = SAEmailResourceHelper.getInstance(sContext).getAccountColor(accId);
				}
				AccountInfo.Builder accInfoBuilder = account.getBuilder();
				accInfoBuilder = accInfoBuilder.accName(dbAccessEmail.getAccountNamebyId(accId));
				accInfoBuilder = accInfoBuilder.accColor(accColor);

				boolean[] isEAS = dbAccessEmail.isEasAccount(accId);
				// Index 1 decides whether EAS policy data is attached and index 0 whether the
				// account is flagged as EAS. The two are checked separately, so either can be set
				// without the other.
				if (isEAS[1]) {
					accInfoBuilder = accInfoBuilder.policyDataSet(dbAccessEmail.getAccountEASpolicy(accId));
				}
				if (isEAS[0]) {
					accInfoBuilder.isEas(true);
				}
				accInfoList.add(accInfoBuilder.build());
			}
		}
		return accInfoList;
	}

	private JSONArray collectSupports() {
		String appendedString = null;
		String supportTag = null;

		JSONArray supports = null;

		if (SAEmailConfig.isNewEmail()) {
			try {
				ApplicationInfo appInfo =
						sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.sync", PackageManager.GET_META_DATA);
				Bundle data = appInfo.metaData;
				if (data != null) {
					supportTag = data.getString("support");
					appendedString += supportTag;
				}
			} catch (PackageManager.NameNotFoundException e) {
				// Looked up only when the sync package is missing. The composer package below is
				// queried in either case.
				try {
					ApplicationInfo appInfo =
							sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.provider",
									PackageManager.GET_META_DATA);
					Bundle data = appInfo.metaData;
					if (data != null) {
						supportTag = data.getString("support");
						appendedString += supportTag;
					}
				} catch (PackageManager.NameNotFoundException e1) {
					SAEmailNotiLogs.LogE(TAG, e1.getMessage());
				}
			}

			try {
				ApplicationInfo appInfo =
						sContext.getPackageManager().getApplicationInfo("com.samsung.android.email.composer", PackageManager.GET_META_DATA);
				Bundle data = appInfo.metaData;
				if (data != null) {
					supportTag = data.getString("support");
					appendedString += supportTag;
				}
			} catch (PackageManager.NameNotFoundException e) {
				SAEmailNotiLogs.LogE(TAG, e.getMessage());
			}
		} else {
			try {
				ApplicationInfo appInfo =
						sContext.getPackageManager().getApplicationInfo("com.android.email", PackageManager.GET_META_DATA);
				Bundle data = appInfo.metaData;
				if (data != null) {
					supportTag = data.getString("support");
					// Here the tag replaces the value instead of being appended, because only one
					// package is consulted.
					appendedString = supportTag;
				}
			} catch (PackageManager.NameNotFoundException e) {
				SAEmailNotiLogs.LogE(TAG, e.getMessage());
			}
		}

		// The collected tags are split on ";", so each entry becomes one element of the array.
		// Without any tag and below O, the method returns null.
		if (appendedString != null) {
			String[] supportItems = appendedString.split(";");
			supports = new JSONArray();
			for (int i = 0; i < supportItems.length; i++) {
				supports.put(supportItems[i]);
			}
		}
		// From Android O on, "notibadge" is always announced, and an array is created for it even
		// when no email package supplied metadata.
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
			if (supports == null) {
				supports = new JSONArray();
			}
			supports.put("notibadge");
		}
		return supports;
	}

	private List<AccountInfo> getAccountInfoList() {
		List<AccountInfo> accInfoList = new ArrayList<>();
		SAEmailAccountInfoXml accInfoXml = SAEmailAccountInfoXml.getAccountInfoXml(sContext);

		if (accInfoXml != null) {
			accInfoList = buildAccInfoList(accInfoXml);
		}
		return accInfoList;
	}

	private void sendPolicy() {
		mEASPolicyObserver.sendPolicy();
	}

	private void sendMessagesForSyncOn(int seqId) {
		// Passing null makes the account XML load from storage.
		List<AccountInfo> accInfoList = getFinalAccountInfoList(null);

		sendInitAccount(accInfoList);
		// Policy and timestamp requests go out only when at least one account remains.
		if (accInfoList.size() > 0) {
			sendPolicy();
			requestLatestTimeStamp(seqId, false, false);
		}
	}


	public static boolean isSyncOffSupport() {
		return sGearSupportList.isSyncOffSupport;
	}

	/**
	 * Sequence and flag accessors are synchronized because the fields are static and shared across
	 * threads and instances.
	 */
	private static synchronized int getSeqId() {
		return mSeqId;
	}

	private static synchronized void increaseSeqId() {
		mSeqId++;
	}

	/**
	 * The sequence restarts at 1, not 0.
	 */
	private static synchronized void initSeqId() {
		mSeqId = 1;
	}

	private static synchronized boolean isAlerted(){
		return sIsAlerted;
	}

	private static synchronized void updateIsAlerted(boolean isAlerted) {
		sIsAlerted = isAlerted;
	}

	private static synchronized boolean isSendStateNeeded() {
		return sIsSendStateNeeded;
	}

	private static synchronized void updateSendStateNeeded(boolean isSendStateNeeded) {
		sIsSendStateNeeded = isSendStateNeeded;
	}

	private void sendRequestInitialSyncAccount() {
		SAEmailNotiLogs.LogI(TAG, "sendRequestInitialSyncAccount");
		SAEmailPreferences pref = SAEmailPreferences.getPreferences(sContext);

		// The initial-sync broadcast is sent once. The flag is cleared right after it, so later
		// inits skip it.
		if (pref.getIsFirstSync()) {
			Intent intent = new Intent(
					"com.samsung.android.email.intent.action.ACCESSORY_INITIAL_SYNC", null);
			intent.putExtra(
					"NOTIFICATION_PACKAGE_NAME",
					SAEmailConfig.isOneApkEmail() ? "com.samsung.android.email.provider"
							: "com.samsung.android.email.sync");

			BroadcastHelper.sendBroadcast(sContext, intent);
			pref.setIsFirstSync(false);
		} else {
			SAEmailNotiLogs.LogI(TAG, "This is not First time sync with WC1. Don't send 25 latest email.");
		}
	}

	/**
	 * Returns the ids not yet recorded as sent for this folder. When nothing is recorded for the
	 * folder, all ids are returned in their original order.
	 */
	private ArrayList<Integer> checkItemAlreadySent(int folderId, int[] itemIDs) {
		ArrayList<Integer> alreadyItem = mS2AlreadySentMsgDB.getOneAccountItems(folderId);
		ArrayList<Integer> refinedItemIDs = new ArrayList<>();

		if(alreadyItem != null) {
			for (int eachId : itemIDs) {
				if (!alreadyItem.contains(eachId)) {
					refinedItemIDs.add(eachId);
				}
			}
		} else {
			for(int eachId : itemIDs) {
				refinedItemIDs.add(eachId);
			}
		}

		return refinedItemIDs;
	}
}
