/*
 * Moves health data between the watch and the phone health app in both directions. Inbound
 * requests go first to the base class, and a sync command additionally stamps the static shared
 * `previousTime` and is forwarded to the health app's start service. Inbound responses must be
 * `WearableResponseData`; they run through the base class's build steps and are then handed to
 * sync. Outbound, a `JWearableData` from the health app is copied section by section into one
 * `WearableResponseData`, converting unit and gender codes along the way. The finished response is
 * passed to the inherited `mSyncManager`.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import com.samsung.accessory.goproviders.shealthproviders.datainfo.JCoachingProfileRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.JCoachingResultRecords;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.JUVProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingEnergyExercise;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingExerciseResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingExerciseResultRecords;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingRunningExercise;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingRunningExerciseResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingVars;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingVarsResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SPedometerProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SUserProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SettingEnergyExercise;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.mobileconnection.IntentDataConnection;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.TimerManager;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingEnergy;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingProfile;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingResult;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingRunningExercise;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

/**
 * Holds no state of its own; it relies on the base class for `mSyncManager` and for the build and
 * sync helpers used on inbound responses.
 */
public class GearSDataParser extends GearDataBaseParser {

    private static final String TAG = "SHealth_Provider - " + GearSDataParser.class.getSimpleName();

    public GearSDataParser(SyncManager syncManager) {
        super(syncManager);
    }

    @Override
    public void parseIncomingMessage(WearableRequestData requestData) {
        // The base class runs first for every request, so its handling also applies to requests
        // that are not sync commands.
        super.parseIncomingMessage(requestData);
        // With the constant on the left, a null request message gives false instead of throwing.
        if ("Gear_Sync_Cmd".equals(requestData
                .getRequestMessage())) {
            WLOG.i(TAG, "[WEARABLE_FLOW] [1] Receive Gear_Sync_Cmd S/S2/Fit2  : " + requestData.getRequestMessage() + " D : " + requestData.getDevice() + " V : " + requestData.getVersion());
            // The arrival time of the sync command goes into a static shared setting before the
            // request is forwarded, so other code reading it sees this sync's start.
            ShealthProvidersSettingVariables.previousTime=System.currentTimeMillis();
            // data sync command
            IntentDataConnection.sendDataToShealthStartService(requestData);

        }

    }

    @Override
    public void parseIncomingMessage(WearableResponseDataHeader responseData) {
        // Only this subtype carries a payload; any other header type is logged and dropped, and no
        // sync is triggered.
        if (responseData instanceof WearableResponseData) {
            WearableResponseData wrData = (WearableResponseData) responseData;

            WLOG.i(TAG, "[WEARABLE_FLOW] useSocket : " + ShealthProvidersSettingVariables.useSocket + " sync flag : " + TimerManager.getInstance().isExecuting() + " GearS/S2(Socket) Data Parser ");
            // These three base-class calls run in this order on the same response object, and the
            // sync step comes last.
            makeWearableData(wrData);
            makeDefaultWearableData(wrData);
            sendParsedDataToSync();
        } else {
            WLOG.e(TAG, "Not Proper instance");
        }
    }

    @Override
    public void parseOutgoingMessage(JWearableData sData) {

        WLOG.i(TAG, "shealth.ACTION_SHEALTH_RESPONSE");
        WLOG.i(TAG, "sendCoachResponseMeesageToGear response making");
		// The whole build sits in one try block. Any exception ends the method after logging, and
		// no response is sent. Examples are a null `sData` or a null element inside one of its
		// arrays.
		try {

            WearableResponseData finalResponse = new WearableResponseData();
			finalResponse.setResponseMessage("com.samsung.android.shealth.ACTION_SHEALTH_RESPONSE");
			// The response code is the current wall-clock time in milliseconds, not a status
			// value.
			finalResponse.setReponseCode(System.currentTimeMillis());
			finalResponse.setVersion(sData.version);
			finalResponse.setDevice(sData.device);

			WLOG.i(TAG," sendCoachResponseMeesageToGear, Response message..."+finalResponse.getResponseMessage()+" Device : "+finalResponse.getDevice() +" Version : "+finalResponse.getVersion() );

            // SCoachingVarsResult
			if (sData.coachingVar != null) {
				SCoachingVarsResult getVar = new SCoachingVarsResult();
				char ac = sData.coachingVar.ac;
				char maxHeartRate = sData.coachingVar.maxHeartRate;
				long maxMET = sData.coachingVar.maxMET;
				int recourceRecovery = sData.coachingVar.recourceRecovery;
				long startDate = sData.coachingVar.startDate;
				int trainingLevel = sData.coachingVar.trainingLevel;
				long lastTrainingLevelUpdate = sData.coachingVar.lastTrainingLevelUpdate;
				int previousTrainingLevel = sData.coachingVar.previousTrainingLevel;
				int previousToPreviousTrainingLevel = sData.coachingVar.previousToPreviousTrainingLevel;
				int latestFeedbackPhraseNumber = sData.coachingVar.latestFeedbackPhraseNumber;
				long latestExerciseTime = sData.coachingVar.latestExerciseTime;
				// The fields are passed positionally, so this argument order must match the
				// `SCoachingVars` constructor's parameter order.
				SCoachingVars vars = new SCoachingVars(	ac, maxHeartRate, maxMET,recourceRecovery,	
						startDate, trainingLevel,
						lastTrainingLevelUpdate, previousTrainingLevel,
						previousToPreviousTrainingLevel,
						latestFeedbackPhraseNumber, latestExerciseTime);
				WLOG.i(TAG," coaching_response : Coach var parse ...success : " + vars.toString());
				getVar.setsCoachVars(vars);
				finalResponse.setCoachVarsResult(getVar);
			} else {
				WLOG.i(TAG," Coaching Var is Null");
			}

			// CoachingResult
			if (sData.coachingResult != null && sData.coachingResult.length > 0) {

				SCoachingExerciseResultRecords coachingExerciseRecords = new SCoachingExerciseResultRecords();
				int coachingRecordSize = sData.coachingResult.length;
				// One record is built per input element, kept in array order; a null element
				// throws and aborts the whole response.
				for (int i = 0; i < coachingRecordSize; i++) {

					JCoachingResult cr = sData.coachingResult[i];
					WLOG.i(TAG," coachingResult parse ... number "	+ i);
					long endTime = cr.endTime;
					double distance = cr.distance;
					int eteTrainingLoadPeak = cr.eteTrainingLoadPeak;
					int eteMaxMET = cr.eteMaxMET;
					int eteResourceRecovery = cr.eteResourceRecovery;
					String devicePkId = cr.devicePkId;
					SCoachingExerciseResultRecord coachingResultRecord = new SCoachingExerciseResultRecord(
							endTime, distance, eteTrainingLoadPeak,
							eteMaxMET, eteResourceRecovery, devicePkId);
					coachingExerciseRecords.addSExerciseResultRecord(coachingResultRecord);
					WLOG.i(TAG,"coachingResult parse ... value " + coachingResultRecord.toString());
				}

				WLOG.i(TAG," CoachingExerciseResult size: "
						+ sData.coachingResult.length);
				finalResponse
						.setCoachingExerciseResultRecords(coachingExerciseRecords);
			} else {				
				WLOG.i(TAG," CoachingResult is Null or size less than 0");
			}

			// User Profile
			if (sData.userProfile != null) {

				SUserProfile sp = new SUserProfile();

				sp.setmTimeStamp(sData.userProfile.time);
				sp.setmAge(sData.userProfile.age);
				sp.setmBirthday(sData.userProfile.birthday);
				// The code is turned into an index: 170001 gives 0, 170003 gives 1, 170002 gives
				// 2, and any other value also gives 0. For example, 170002 maps to 2, and an
				// unknown 170009 falls through all three tests to 0, the same value as 170001.
				sp.setmDistanceUnit(sData.userProfile.distanceUnit == 170001 ? 0
						: sData.userProfile.distanceUnit == 170003 ? 1
								: sData.userProfile.distanceUnit == 170002 ? 2
										: 0);
				// The same pattern with two codes: 190005 gives 0, 190006 gives 1, and anything
				// else gives 0.
				sp.setmGender(sData.userProfile.gender == 190005 ? 0
						: sData.userProfile.gender == 190006 ? 1
								: 0);

				// 130001 gives 0, 130002 gives 1, and any other code gives 0.
				sp.setmWeightUnit(sData.userProfile.weightUnit == 130001 ? 0
						: sData.userProfile.weightUnit == 130002 ? 1
								: 0);

				// 150001 gives 0, 150002 gives 1, and any other code gives 0.
				sp.setmHeightUnit(sData.userProfile.heightUnit == 150001 ? 0
						: sData.userProfile.heightUnit == 150002 ? 1
								: 0);
				// Weight, height and name pass through unchanged, with no unit conversion; only
				// the unit codes above are translated.
				sp.setmWeight(sData.userProfile.weight);
				sp.setmHeight(sData.userProfile.height);
				sp.setmName(sData.userProfile.name);
				WLOG.i(TAG, "p recieved from Sh, to GS");
				WLOG.i(TAG, " t" + sp.getmTimeStamp() + " /G " + sp.getmGender() + "/HU "+ sp.getmHeightUnit() + "/WU "+ sp.getmWeightUnit());
				finalResponse.setUserProfile(sp);

			} else {
				WLOG.i(TAG," User profile is Null");
			}

			// Pedometer goal
			if (sData.pedometerGoal != null) {
				// Only the goal value and its timestamp are copied.
				SPedometerProfile pfinal = new SPedometerProfile();
				pfinal.setmGoal(sData.pedometerGoal.goal);
				pfinal.setmTimeStamp(sData.pedometerGoal.time);
				WLOG.i(TAG, "sending  .. GOAL "+ pfinal.toString());
				finalResponse.setPedometerProfile(pfinal);
			} else {
				WLOG.i(TAG," PedometerGoal is Null");
			}

			// CoachingProfile

			if (sData.coachingProfile != null && sData.coachingProfile.length > 0) {				
				// This section builds `JCoachingProfileRecord` entries into a
				// `JCoachingResultRecords` container and attaches them through
				// `setCoachingProfileRecord2`.
				JCoachingResultRecords cpRecords = new JCoachingResultRecords();
				int coachProfileList = sData.coachingProfile.length;
				WLOG.i(TAG, "coachProfileList length" + coachProfileList);

				for (int i = 0; i < coachProfileList; i++) {

					JCoachingProfile cp = sData.coachingProfile[i];

					int type = cp.type;
					long timeStamp = cp.timeStamp;
					int noGoal = cp.noGoal;
					long timeGoal = cp.timeGoal;
					float distanceGoal = cp.distanceGoal;
					float caloryGoal = cp.caloryGoal;
					float trainingEffectIntensityGoal = cp.trainingEffectIntensityGoal;
					long trainingEffectTimeGoal = cp.trainingEffectTimeGoal;

					// All eight goal fields are passed positionally and must follow the
					// constructor's parameter order.
					JCoachingProfileRecord cpr = new JCoachingProfileRecord(type, timeStamp, noGoal, timeGoal, distanceGoal, caloryGoal, trainingEffectIntensityGoal,
							trainingEffectTimeGoal);
					cpRecords.addSCoachingResultRecord(cpr);
					WLOG.i(TAG, " coachProfileList : [" + i + "]" + cpr.toString());
				}

				finalResponse.setCoachingProfileRecord2(cpRecords);
				WLOG.i(TAG, " coachProfile parse success");
			} else {
				WLOG.i(TAG," Coaching Profile is Null or Coaching Profile length less than 0");
			}


			// CoachingRunningExercise

            if (sData.coachingRunningExercise != null && sData.coachingRunningExercise.length > 0) {
				SCoachingRunningExerciseResult cre = new SCoachingRunningExerciseResult();

				int coachingRuntimeListcount = sData.coachingRunningExercise.length;
				WLOG.i(TAG,"coachingRunningExerciseList parse ...size : " + coachingRuntimeListcount);
				for (int i = 0; i < coachingRuntimeListcount; i++) {
					WLOG.i(TAG,"coachingRunningExerciseList parse ... number"+ i);
					JCoachingRunningExercise ste = sData.coachingRunningExercise[i];
					long endTime = ste.endTime;
					double distance = ste.distance;
					int eteTraingLoadPeak = ste.eteTraingLoadPeak;					
					long durationMilliSecond = ste.durationMilliSecond;

					SCoachingRunningExercise cr = new SCoachingRunningExercise(
							endTime, distance, eteTraingLoadPeak,durationMilliSecond);
					WLOG.i(TAG,"coachingRunningExerciseList parse ...value : "+ cr.toString());
					cre.addSRunningExerciseRecord(cr);
				}

				// Every input element is added, so this size equals the input array length.
				WLOG.i(TAG,"CoachingRunningExerciseResult size: " + cre.getsRunningExercises().size());

				finalResponse.setCoachingRunningExerciseResult(cre);

			} else {
				WLOG.i(TAG," coachingRunningExercise is Null or coachingRunningExercise length less than 0");
			}

			// CoachingEnergy

			if (sData.coachingEnergy != null && sData.coachingEnergy.length > 0) {
				WLOG.i(TAG, "energyExerciseList parse ...1");
				SCoachingEnergyExercise ecee = new SCoachingEnergyExercise();
				int energyExerciseList = sData.coachingEnergy.length;
				WLOG.i(TAG, "energyExerciseList length" + energyExerciseList);

				for (int i = 0; i < energyExerciseList; i++) {
					JCoachingEnergy ce = sData.coachingEnergy[i];
					// Each energy entry is built straight from the source fields in the order
					// time, training-load peak, calories, duration.
					SettingEnergyExercise ee = new SettingEnergyExercise(
							ce.time, ce.eteTrainingLoadPeak, ce.calories,
							ce.duration);
					ecee.addEnergyExercise(ee);
					WLOG.i(TAG,"energyExerciseList ["+ i+ "] : "+ ee.toString());
				}
				finalResponse.setCoachingEnergyExercise(ecee);
			} else {
				WLOG.i(TAG," coachingEnergy is Null or coachingEnergy length less than 0");
			}

            // The UV profile is a single object, so only a null check applies, with no length
            // test. Its time, skin tone and skin type are copied.
            if (sData.uvProfile != null) {
                WLOG.i(TAG,"---------------------UV profile data----------------");
                JUVProfile uvfinal = new JUVProfile(sData.uvProfile.time,
                        sData.uvProfile.skinTone, sData.uvProfile.skinType);
                WLOG.i(TAG, "UV profile recieved from Shealth, will send to gear3");
                WLOG.i(TAG, " t/" + uvfinal.getmTimeStamp()
                    + "sto/" + uvfinal.getmSkinTone() + "sty/"
                    + uvfinal.getmSkinType());
                finalResponse.setUVProfileResult(uvfinal);
            } else WLOG.i(TAG,"-------------No UV profile data-----------------");


			WLOG.i(TAG, "[WEARABLE_FLOW] [10] HealthResponse paring is done and send it to Gear");
			// This is reached only when every section above finished without an exception; the
			// response then goes out once, with whichever sections were present.
			mSyncManager.sendHealthResponseData(finalResponse);
		} catch (Exception e) {
			WLOG.e(TAG, " sendCoachResponseMeesageToGear Error ");
			e.printStackTrace();
		}
	}
}
