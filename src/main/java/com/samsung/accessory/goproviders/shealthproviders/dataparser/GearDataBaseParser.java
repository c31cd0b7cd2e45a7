/*
 * Turns one wearable response into a single JWearableData bundle for the sync layer, and reacts to
 * sync-done requests from the wearable. makeWearableData replaces the shared wearableData field
 * with a fresh instance and runs eleven private add methods in a fixed order. Each add method
 * reads part of the response, converts its records into JData objects and stores them on that
 * field, but only while the static useSocket switch is on. makeDefaultWearableData then copies
 * device and version onto the same instance, and sendParsedDataToSync hands it on, so both rely on
 * makeWearableData having run first; before that the field is null. parseIncomingMessage handles
 * requests separately: it resets the pedometer alarm and broadcasts an internal sync-done action.
 */
package com.samsung.accessory.goproviders.shealthproviders.dataparser;

import android.content.Context;
import android.content.Intent;

import com.samsung.accessory.goproviders.shealthproviders.companion.GPSData;
import com.samsung.accessory.goproviders.shealthproviders.companion.GpsDataManager;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.CoachHeartRateMonitors;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.CoachLocation;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.HeartRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.JCoachingProfileRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.JUVProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.JexerciseGoal;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.PedometerResetTime;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.PedometerResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingExerciseResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingExerciseResultRecords;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingProfileRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingResultRecords;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingVars;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SCoachingVarsResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SHeartRateResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SPedoResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SStressResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SUserProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SettingGoalProfile;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SleepResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.SleepResults;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.StressResult;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.UVRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.UVResultRecord;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableRequestData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseData;
import com.samsung.accessory.goproviders.shealthproviders.datainfo.WearableResponseDataHeader;
import com.samsung.accessory.goproviders.shealthproviders.sync.DataCommunicationUtil;
import com.samsung.accessory.goproviders.shealthproviders.sync.SyncManager;
import com.samsung.accessory.goproviders.shealthproviders.util.FunctionUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.PedometerUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.PerformanceLogUtil;
import com.samsung.accessory.goproviders.shealthproviders.util.ShealthProvidersSettingVariables;
import com.samsung.accessory.goproviders.shealthproviders.util.WLOG;
import com.samsung.accessory.goproviders.shealthproviders.view.ShealthProvidersApplication;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoaching;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingProfile;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JCoachingResult;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JExercise;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JExerciseBundle;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JExerciseGoal;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JExtra;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JGoal;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JHeartRateMonitor;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JHeartRateRawData;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JLocation;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JPedometer;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JProfile;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JSleep;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JStress;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JUvRay;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JUvRayProfile;
import com.samsung.android.sdk.healthconnectivity.privileged.backwardcompatibility.jdata.JWearableData;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract, so only subclasses are created; they inherit the whole conversion pipeline. An
 * instance keeps the bundle it is building in the wearableData field, so overlapping calls to
 * makeWearableData on one instance would share that field and replace each other's bundle.
 */
public abstract class GearDataBaseParser implements IDataParser {

    /**
     * Sync manager supplied at construction; protected so that subclasses can reach it directly.
     */
    protected SyncManager mSyncManager = null;
    private static final String TAG = "SHealth_Provider - GearDataBaseParser";
    /**
     * Updated with the id of each non-null exercise record as addAllResultRecordRecords walks the
     * list, so after a parse it holds the id of the last such record. Within this class it appears
     * only in log lines for that record's locations and heart-rate samples.
     */
    long id = 0;
    /**
     * Bundle under construction. It is null until the first makeWearableData call with a
     * WearableResponseData, and a new instance replaces it on each such call. All add methods and
     * makeDefaultWearableData write into it, and sendParsedDataToSync sends whatever it holds at
     * that moment.
     */
    private JWearableData wearableData;

    /**
     * Only stores the manager; wearableData stays null until makeWearableData runs.
     */
    public GearDataBaseParser(SyncManager syncManager) {
        mSyncManager = syncManager;
    }

    /**
     * This method is used to copy the device and version from raw object and
     * store it in wearablepData
     *
     * @param pWearableResponseData
     */
    protected void makeDefaultWearableData(WearableResponseData pWearableResponseData) {

        // The null check covers a call made before any parse. In that case nothing is copied and
        // only an error is logged. When a bundle exists, the response argument is dereferenced for
        // the log and the copy, so it must not be null.
        if (wearableData != null) {
            WLOG.i(TAG, " makeDefaultWearableData device : "
                    + pWearableResponseData.getDevice() + " version : "
                    + pWearableResponseData.getVersion());
            // Overwrites device and version on the current bundle only; a bundle that was already
            // sent keeps whatever it held, since the next makeWearableData creates a new instance.
            wearableData.device = pWearableResponseData.getDevice();
            wearableData.version = pWearableResponseData.getVersion();
        } else {
            WLOG.e(TAG, "NO Socket data found");
        }

    }

    /**
     * This method is used to hand the parsed data to DataCommunicationUtil
     */
    protected void sendParsedDataToSync() {

        // Passes the field as it stands at call time. Called before makeWearableData it hands over
        // null, and called before makeDefaultWearableData it sends a bundle without device and
        // version, so callers must keep the order parse, then defaults, then send.
        WLOG.i(TAG, " sendParsedDataToSync() : ");
        DataCommunicationUtil.getInstance().sendParsedData(wearableData);

    }

    /**
     * This method is used to handle the sync done request message
     *
     * @param pWearableRequestData
     */
    @Override
    public void parseIncomingMessage(WearableRequestData pWearableRequestData) {
        WLOG.i(TAG, " GearDataBaseParser parseIncomingMessage(request) : "
                + pWearableRequestData.getRequestMessage());

        // Both the GEAR and the GEAR2 sync-done action strings are accepted; any other request
        // message is only logged and otherwise ignored. The literal sits on the left of equals, so
        // a null request message simply fails the match instead of throwing.
        if ("com.samsung.android.shealth.GEAR.SYNC_DONE"
                .equals(pWearableRequestData.getRequestMessage())
                || "com.samsung.android.shealth.GEAR2.SYNC_DONE"
                .equals(pWearableRequestData.getRequestMessage())) {
            WLOG.i(TAG, "[WEARABLE_FLOW] [11] Receive sync_done message");
            // The application context is fetched statically. When it is null the alarm reset is
            // skipped, but the performance log and the internal broadcast below still run.
            Context msAppContext = ShealthProvidersApplication.getAppContext();
            if (msAppContext != null) {
                // Reached only for a sync-done message and only with a non-null context.
                PedometerUtil.getInstance().resetAlarmOnSync(msAppContext);
            } else {

                WLOG.i(TAG, "appContext is Null!");
            }

            // Performtest is a static switch; when on, the flow-timing helper is called with the
            // fixed arguments 1, 0 and true before the internal action goes out.
            if (ShealthProvidersSettingVariables.Performtest) {
                PerformanceLogUtil.ManageFlowTimeDuration(1, 0, true);
            }
            // Sent for every matched sync-done request, whether or not the alarm reset ran.
            FunctionUtil.sendDataToInternal("ACTION_SYNC_DONE_INTERNAL");
        }

    }

    /**
     * This method is used to initialise wearable data from WearableResponseData
     *
     * @param header the response whose data is fetched in order and added to a
     *            new JWearableData instance to be sent to sync engine.
     */
    public void makeWearableData(WearableResponseDataHeader header) {

                // A header that is not a WearableResponseData is only logged. wearableData is left
                // untouched, so a bundle from an earlier parse survives and would still be the one
                // sendParsedDataToSync sends.
                if (header instanceof WearableResponseData) {
                    WearableResponseData pWearableResponseData = (WearableResponseData) header;
                    WLOG.i(TAG, " GearDataBaseParser parseIncomingMessage(response) : "
                            + pWearableResponseData.getResponseMessage());
                    // A new bundle for each response, so categories missing from this response are
                    // not carried over from the previous parse.
                    wearableData = new JWearableData();
                    // Each add method writes its own fields of the bundle and checks useSocket
                    // itself, leaving its fields unset when the switch is off, so most of these
                    // calls do not depend on one another.
                    addPedometerData(pWearableResponseData);
                    addSleepData(pWearableResponseData);
                    addStressData(pWearableResponseData);
                    addSCoachingVarsRecords(pWearableResponseData);
                    addCoachingExerciseResultRecords(pWearableResponseData);
                    addAllResultRecordRecords(pWearableResponseData);
                    addHeartRateData(pWearableResponseData);
                    addUVRaydata(pWearableResponseData);
                    // Inside this call the coaching profile list from getCoachingProfileRecord2
                    // replaces the fixed four-entry coaching profile whenever that list is
                    // non-empty, so reordering steps inside it changes which one survives.
                    addProfileData(pWearableResponseData);
                    addResetdata(pWearableResponseData);
                    addUVProfiledata(pWearableResponseData);



                } else {

                    WLOG.e(TAG, "Not Proper instance");

                }
    }

    /**
     * Copies each pedometer record field by field into a JPedometer at the same index. A null
     * result object, a null or empty list, or useSocket being off leaves pedometer unset on the
     * bundle. List elements are dereferenced without a null check, so each element must be
     * non-null.
     */
    private void addPedometerData(WearableResponseData pWearableResponseData) {
        PedometerResult pedometerResult;
        ArrayList<SPedoResultRecord> pPdeListResult = null;
        WLOG.i(TAG,
                "############### Parse Pedometer Data #############################");
        // The response getter may return null, and the check below handles that before any record
        // is read.
        pedometerResult = pWearableResponseData.getPedometerResults();
        if (pedometerResult != null) {
            pPdeListResult = pedometerResult.getSPedoResult();
            WLOG.i(TAG, "Pedo Result list: " + pPdeListResult);
            if (pPdeListResult != null && pPdeListResult.size() > 0) {

                int pdoResultSize = pPdeListResult.size();

                // useSocket is a static switch read at parse time. When it is off the list has
                // already been read, but nothing is converted and only a log line about missing
                // socket support is written.
                if (ShealthProvidersSettingVariables.useSocket) {

                    JPedometer[] pedo = new JPedometer[pdoResultSize];
                    WLOG.i(TAG, "Pedo Count ..........." + pdoResultSize);
                    for (int i = 0; i < pdoResultSize; i++) {
                        SPedoResultRecord spedoResultRecord = pPdeListResult.get(i);

                        // One new JPedometer per record, so pedo[i] always comes from
                        // pPdeListResult.get(i); for example, a list of 3 records yields a
                        // three-element array in the same order.
                        pedo[i] = new JPedometer();
                        pedo[i].time = spedoResultRecord.getMtimeCreated();
                        pedo[i].walkStep = spedoResultRecord.getmWalkStepCount();
                        pedo[i].runStep = spedoResultRecord.getmRunStepCount();
                        pedo[i].distance = spedoResultRecord.getmDistance();
                        pedo[i].calories = spedoResultRecord.getmCalory();
                        pedo[i].totalStep = spedoResultRecord.getmTotalStepCount();
                        pedo[i].speed = spedoResultRecord.getmSpeed();
                        pedo[i].healthyStep = spedoResultRecord.getmHealthyStep();
                        pedo[i].activeTime = spedoResultRecord.getmActiveTime();
                        pedo[i].devicePkId = spedoResultRecord.getDevicePKId();
                        // CRUD, device key and version code are passed through unchanged, as in
                        // the other record conversions of this class.
                        pedo[i].crud = spedoResultRecord.getmCRUD();
                        pedo[i].upStep = spedoResultRecord.getmUpStep();
                        pedo[i].downStep = spedoResultRecord.getmDownStep();
                        pedo[i].versionCode = spedoResultRecord.getmVersionCode();

                        WLOG.i(TAG, "[" + i + "] time : " + pedo[i].time + " WS : "
                                + pedo[i].walkStep + " RS: " + pedo[i].runStep + " dst :"
                                + pedo[i].distance + " cli : " + pedo[i].calories + " TS : "
                                + pedo[i].totalStep + " Spd : " + pedo[i].speed + " WST : "
                                + pedo[i].walkTime + "RST : " + pedo[i].runTime + "HES : "
                                + pedo[i].healthyStep + " acTime : " + pedo[i].activeTime + "Pk : "
                                + pedo[i].devicePkId + " CRUD : " + pedo[i].crud + " upS : "
                                + pedo[i].upStep + " doS : " + pedo[i].downStep + " ver : "
                                + pedo[i].versionCode);
                    }
                    // Stored only after the whole array is filled, replacing any pedometer value
                    // on the bundle.
                    if (wearableData != null) {
                        wearableData.pedometer = pedo;
                    } else {
                        WLOG.e(TAG, "Could not send Ped Rs, wearableData is NULL!");
                    }

                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
            } else {
                WLOG.i(TAG, "No Pedometer Data");
            }

        } else {

            WLOG.i(TAG, "No Pedometer object");
        }
    }

    /**
     * Builds one JSleep per sleep session. It copies the summary fields and then the per-stage
     * detail, where each detail entry gives a level into status[j] and times into time[j] and, for
     * newer data, rowDataEndTime[j]. The layout of those times is chosen by the session's
     * jsonVersion. Sessions without detail keep their summary but get no status or time arrays.
     */
    private void addSleepData(WearableResponseData pWearableResponseData) {
        long noOfRows = 0;
        int i = 0, j = 0;
        SleepResults sleepResults;
        ArrayList<SleepResult> pSleepResultList = null;
        WLOG.i(TAG, "############### Parse Sleep Data #############################");
        sleepResults = pWearableResponseData.getSleepResults();
        if (sleepResults != null) {
            pSleepResultList = sleepResults.getSleepResult();
            if (pSleepResultList != null) {
                if (pSleepResultList != null && pSleepResultList.size() > 0) {
                    int sleepSize = pSleepResultList.size();
                    // As in the other add methods, with useSocket off the list is read but nothing
                    // is converted or stored.
                    if (ShealthProvidersSettingVariables.useSocket) {
                        JSleep[] sleep = new JSleep[sleepSize];
                        WLOG.i(TAG, "Sleep size: " + sleepSize);
                        for (i = 0; i < sleepSize; i++) {
                            SleepResult sleepResult = pSleepResultList.get(i);
                            sleep[i] = new JSleep();
                            sleep[i].efficiency = sleepResult.getmEfficiency();
                            sleep[i].endTime = sleepResult.getmEndTime();
                            sleep[i].startTime = sleepResult.getmStartTime();
                            sleep[i].rating = sleepResult.getmRating();
                            sleep[i].tagging = sleepResult.getmTagging();
                            sleep[i].tagIndex = sleepResult.getmTagIndex();
                            sleep[i].tagIcon = sleepResult.getmTagIcon();
                            sleep[i].devicePkId = sleepResult.getDevicePKId();
                            sleep[i].crud = sleepResult.getmCRUD();
                            sleep[i].jsonVersion = sleepResult.getmJsonVersion();
                            WLOG.i(TAG, "Sleep efficiency: " + sleep[i].efficiency
                                    + " endTime :" + sleep[i].endTime + " startTime: "
                                    + sleep[i].startTime + " Raing : " + sleep[i].rating + " Tag : "
                                    + sleep[i].tagging + " TagIndex : " + sleep[i].tagIndex
                                    + " TagIcon : " + sleep[i].tagIcon + " Pk :"
                                    + sleep[i].devicePkId + " CRUD : " + sleep[i].crud
                                    + " json ver : " + sleep[i].jsonVersion);
                            // Detail is optional per session: a null record or a null info list
                            // logs a message and moves on to the next session without touching
                            // status or time.
                            if (sleepResult.getSleepResultRecord() != null
                                    && sleepResult.getSleepResultRecord().getSSleepInfo() != null) {
                                int sleepinfoSize = sleepResult.getSleepResultRecord()
                                        .getSSleepInfo().size();
                                if (sleepinfoSize > 0) {
                                    // status and time are sized to the detail count, so index j
                                    // lines up with the j-th detail entry. An empty list (size 0)
                                    // allocates nothing and leaves both arrays unset.
                                    sleep[i].status = new int[sleepinfoSize];
                                    sleep[i].time = new long[sleepinfoSize];
                                    // rowDataEndTime is allocated only for jsonVersion 1 or
                                    // higher, matching the branch below that writes it. For
                                    // version 0 it stays unallocated, so readers of the bundle
                                    // must handle it being absent.
                                    if (sleep[i].jsonVersion >= 1) {
                                        sleep[i].rowDataEndTime = new long[sleepinfoSize];
                                    }
                                    for (j = 0; j < sleepinfoSize; j++) {
                                        sleep[i].status[j] = sleepResult.getSleepResultRecord()
                                                .getSSleepInfo().get(j).getmLevel();
                                        // Version 0 entries carry a single timestamp, stored as
                                        // the stage time. From version 1 an entry has start and
                                        // end stamps: start goes into time[j] and end into
                                        // rowDataEndTime[j]. Example: a version 1 session with 3
                                        // entries yields three-element status, time and
                                        // rowDataEndTime arrays. A negative version fills status,
                                        // but neither time branch runs, so time keeps its zero
                                        // entries.
                                        if (sleep[i].jsonVersion == 0) {
                                            sleep[i].time[j] = sleepResult.getSleepResultRecord()
                                                    .getSSleepInfo().get(j).getmTimeStamp();
                                            WLOG.i(TAG, "Sleep status: " + sleep[i].status[j]
                                                    + " time : " + sleep[i].time[j]);
                                        } else if (sleep[i].jsonVersion >= 1) {
                                            sleep[i].time[j] = sleepResult.getSleepResultRecord()
                                                    .getSSleepInfo().get(j).getmStartTimeStamp();
                                            sleep[i].rowDataEndTime[j] = sleepResult
                                                    .getSleepResultRecord().getSSleepInfo().get(j)
                                                    .getmEndTimeStamp();
                                            WLOG.i(TAG, "Sleep status: " + sleep[i].status[j]
                                                    + " s time : " + sleep[i].time[j] + " e time : "
                                                    + sleep[i].rowDataEndTime[j]);
                                        }
                                    }
                                } else {
                                    WLOG.i(TAG, "sleepinfoSize less than 0");
                                }

                            } else {
                                WLOG.i(TAG, "There is no sleep detail info!");
                            }

                        }

                        // noOfRows equals the number of sessions and is used only for the log
                        // line.
                        noOfRows = sleep.length;
                        WLOG.i(TAG, "Sleep records : " + noOfRows);

                        // The whole sleep array is stored at once, including sessions that had no
                        // detail.
                        if (wearableData != null) {
                            wearableData.sleep = sleep;
                        } else {
                            WLOG.e(TAG, "Could not send Sleep");
                        }

                    } else {
                        WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                    }
                } else {
                    WLOG.i(TAG, "No Sleep data");
                }
            } else {
                WLOG.i(TAG, "No SleepResult array");
            }
        } else {
            WLOG.i(TAG, "No SleepResult object");
        }
    }

    /**
     * Maps each stress record to a JStress with time, value, device key and CRUD, at the same
     * index as in the source list. A null result, a null or empty list, or useSocket being off
     * leaves stress unset. List elements are dereferenced without a null check, so each must be
     * non-null.
     */
    private void addStressData(WearableResponseData pWearableResponseData) {
        StressResult pStressResult;
        SStressResultRecord sStressResultRecord;
        ArrayList<SStressResultRecord> pStressList = null;
        WLOG.i(TAG, "############### Parse Stress Data #############################");
        pStressResult = pWearableResponseData.getStressResults();
        if (pStressResult != null) {
            pStressList = pStressResult.getStressResultRecords();
            if (pStressList != null && pStressList.size() > 0) {
                WLOG.i(TAG, "stressResult .....");

                int stressResultSize = pStressList.size();
                if (ShealthProvidersSettingVariables.useSocket) {
                    JStress[] stress = new JStress[stressResultSize];
                    WLOG.i(TAG, "_Stress value  size" + stressResultSize);
                    for (int i = 0; i < stressResultSize; i++) {
                        sStressResultRecord = pStressList.get(i);
                        stress[i] = new JStress();
                        stress[i].time = sStressResultRecord.getmTimeStamp();
                        stress[i].stressValue = sStressResultRecord.getmStressValue();
                        stress[i].devicePkId = sStressResultRecord.getDevicePKId();
                        stress[i].crud = sStressResultRecord.getmCRUD();

                        WLOG.i(TAG, " Stress time   " + stress[i].time + " value :"
                                + stress[i].stressValue + " Pk : "
                                + sStressResultRecord.getDevicePKId() + " CRUD: " + stress[i].crud);
                    }

                    // Stored only after every record is converted; the record count is logged
                    // afterwards either way.
                    if (wearableData != null) {
                        wearableData.stress = stress;
                    } else {
                        WLOG.e(TAG, "Could not send Stress Rs");
                    }
                    WLOG.i(TAG, "Stress records : " + stressResultSize);
                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
            } else {
                WLOG.i(TAG, "No Stress Data");
            }
        } else {
            WLOG.i(TAG, "No Stress object");
        }

    }

    /**
     * Produces a single JCoaching object, not an array, from the response's coaching variables. It
     * is stored only when the result wrapper, the inner variables and useSocket all allow it;
     * otherwise coachingVar stays unset on the fresh bundle.
     */
    private void addSCoachingVarsRecords(WearableResponseData pWearableResponseData) {
        SCoachingVarsResult pSCoachingVarsResult;
        SCoachingVars pSCoachingVars;
        WLOG.i(TAG,
                "############### Parse SCoachingVars Records########################");
        pSCoachingVarsResult = pWearableResponseData.getCoachVarsResult();
        if (pSCoachingVarsResult != null) {
            pSCoachingVars = pSCoachingVarsResult.getsCoachVars();
            // Everything from the useSocket check to the store is inside this try. coachingVar is
            // assigned only as the last step, so after an exception it is either fully set or not
            // set at all.
            try {
                if (ShealthProvidersSettingVariables.useSocket) {
                    if (pSCoachingVars != null) {
                        JCoaching coachVar = new JCoaching();
                        // ac and maxHeartRate are narrowed to char by cast, which keeps only the
                        // low 16 bits. For example, 65537 becomes 1 and -1 becomes 65535; values
                        // from 0 to 65535 pass through unchanged.
                        coachVar.ac = (char) pSCoachingVars.getmAC();
                        coachVar.lastTrainingLevelUpdate = pSCoachingVars
                                .getmLastTrainingLevelUpdate();
                        coachVar.latestExerciseTime = pSCoachingVars.getmLatestExerciseTime();
                        coachVar.latestFeedbackPhraseNumber = pSCoachingVars
                                .getmLatestFeedbackPhraseNumber();
                        coachVar.maxHeartRate = (char) pSCoachingVars.getmMaxHr();
                        coachVar.maxMET = pSCoachingVars.getmMaxMET();
                        coachVar.previousToPreviousTrainingLevel = pSCoachingVars
                                .getmPreviousToPreviousTrainingLevel();
                        coachVar.previousTrainingLevel = pSCoachingVars.getmPreviousTrainingLevel();
                        coachVar.recourceRecovery = pSCoachingVars.getmRecourceRecovery();
                        coachVar.startDate = pSCoachingVars.getmStartDate();
                        coachVar.trainingLevel = pSCoachingVars.getmTrainingLevel();

                        WLOG.i(TAG, "coachingVar ac : " + coachVar.ac
                                + " lastTrainingLevelUpdate : " + coachVar.lastTrainingLevelUpdate
                                + " lastestExerciseTime : " + coachVar.latestExerciseTime
                                + " latestFeedbackPhraseNumber : "
                                + coachVar.latestFeedbackPhraseNumber + " maxHR : "
                                + coachVar.maxHeartRate + " maxMet" + coachVar.maxMET
                                + " previousTopreviousTraniningLevel : "
                                + coachVar.previousToPreviousTrainingLevel
                                + " previousTrainingLevel" + coachVar.previousTrainingLevel
                                + " recourceRecovery : " + coachVar.recourceRecovery
                                + " startData : " + coachVar.startDate + " trainingLevel : "
                                + coachVar.trainingLevel);

                        if (wearableData != null) {
                            wearableData.coachingVar = coachVar;
                        } else {
                            WLOG.e(TAG, "Could not send Coach V");
                        }
                    } else {
                        WLOG.i(TAG, "No Coaching Var : sending notthing");
                    }
                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
            } catch (Exception e) {
                // Any exception in the block ends up here and is only logged, so a failing getter
                // drops the coaching variables without stopping the remaining add methods.
                WLOG.i(TAG, "Parsing error at the .....");
            }

        } else {
            WLOG.i(TAG, "No CoachingVar object");
        }
    }

    /**
     * Builds a JCoachingResult for each exercise coaching record, copying distance, end time, the
     * three ETE values and the device key. A null result wrapper, a null or empty list, or
     * useSocket being off leaves coachingResult unset.
     */
    private void addCoachingExerciseResultRecords(WearableResponseData pWearableResponseData) {
        SCoachingExerciseResultRecords pSCoachingExerciseResultRecords;
        SCoachingExerciseResultRecord sCoachingExerciseResultRecord;
        ArrayList<SCoachingExerciseResultRecord> pCoachingExerciseResultRecord = null;
        WLOG.i(TAG,
                "############### ParseAll ExerciseCoachingResult Records#########################");
        pSCoachingExerciseResultRecords = pWearableResponseData.getCoachingExerciseResultRecords();
        if (pSCoachingExerciseResultRecords != null) {
            pCoachingExerciseResultRecord = pSCoachingExerciseResultRecords
                    .getsExerciseResultRecords();
            if (pCoachingExerciseResultRecord != null && pCoachingExerciseResultRecord.size() > 0) {
                int sCoachingExerciseResultArraySize = pCoachingExerciseResultRecord.size();
                if (ShealthProvidersSettingVariables.useSocket) {
                    JCoachingResult[] coachResults = new JCoachingResult[sCoachingExerciseResultArraySize];
                    for (int i = 0; i < sCoachingExerciseResultArraySize; i++) {
                        // The slot is filled before the record is checked, so a null record still
                        // leaves an empty JCoachingResult at that index rather than a null entry
                        // in the stored array.
                        coachResults[i] = new JCoachingResult();
                        sCoachingExerciseResultRecord = pCoachingExerciseResultRecord.get(i);

                        if (sCoachingExerciseResultRecord != null) {
                            coachResults[i].distance = sCoachingExerciseResultRecord.getmDistance();
                            coachResults[i].endTime = sCoachingExerciseResultRecord.getmEndTime();
                            coachResults[i].eteMaxMET = sCoachingExerciseResultRecord
                                    .getmETEmaximalMET();
                            coachResults[i].eteResourceRecovery = sCoachingExerciseResultRecord
                                    .getmETEresourceRecovery();
                            coachResults[i].eteTrainingLoadPeak = sCoachingExerciseResultRecord
                                    .getmETEtrainingLoadPeak();
                            coachResults[i].devicePkId = sCoachingExerciseResultRecord
                                    .getDevicePKId();

                            WLOG.i(TAG, " CoachingResult [" + i + "] EndTime : "
                                    + coachResults[i].endTime + " Distance : "
                                    + coachResults[i].distance + " TrainingLoadPeak : "
                                    + coachResults[i].eteTrainingLoadPeak + " MaxMET : "
                                    + coachResults[i].eteMaxMET + " ResourceRecovery : "
                                    + coachResults[i].eteResourceRecovery + " Pk"
                                    + coachResults[i].devicePkId);
                        } else {
                            WLOG.i(TAG, "lSCoachingExerciseResultRecord is Null!");
                        }
                    }
                    // The array stored here has every slot filled, including the empty objects
                    // created for null records.
                    if (wearableData != null) {
                        wearableData.coachingResult = coachResults;
                    } else {
                        WLOG.e(TAG, "Could not send Coach Rs");
                    }

                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
            } else {
                WLOG.i(TAG, " NO ExerciseCoachingResult Records: sending notthing");
            }
        } else {
            WLOG.i(TAG, "No Coaching Exercise Result object");
        }

    }

    /**
     * Converts each exercise record into a JExercise with its core numbers, a JExerciseBundle of
     * speed, altitude and peak heart rate, optional goals, a location track and optional raw
     * heart-rate samples. Locations come from the record itself when present, and otherwise from
     * GpsDataManager looked up by the record id. Each non-null record also updates the id field
     * used in logs.
     */
    private void addAllResultRecordRecords(WearableResponseData pWearableResponseData) {
        SCoachingResultRecords pSCoachingResultRecords;
        SCoachingResultRecord sCoachingResultRecord;
        ArrayList<SCoachingResultRecord> sCoachingResultRecords = null;
        WLOG.i(TAG,
                "############### ParseAll ExerciseRecord Records#############################");
        pSCoachingResultRecords = pWearableResponseData.getCoachingResultRecords();
        if (pSCoachingResultRecords != null) {
            sCoachingResultRecords = pSCoachingResultRecords.getsCoachingResultRecords();
            if (sCoachingResultRecords != null && sCoachingResultRecords.size() > 0) {
                int sCoachingResultRcdSize = sCoachingResultRecords.size();
                if (ShealthProvidersSettingVariables.useSocket) {
                    JExercise[] exercise = new JExercise[sCoachingResultRcdSize];
                    for (int i = 0; i < sCoachingResultRcdSize; i++) {
                        sCoachingResultRecord = sCoachingResultRecords.get(i);

                        // A null record is skipped entirely, leaving exercise[i] null in the array
                        // that is stored.
                        if (sCoachingResultRecord != null) {
                            exercise[i] = new JExercise();
                            WLOG.i(TAG,
                                    "############### ID #############################"
                                            + sCoachingResultRecord.getId());

                            exercise[i] = new JExercise();
                            exercise[i].time = sCoachingResultRecord.getmTimeStamp();
                            exercise[i].duration = sCoachingResultRecord.getmDuration();
                            exercise[i].calorie = sCoachingResultRecord.getmCalorie();
                            exercise[i].heartRate = sCoachingResultRecord.getmHeartRate();
                            exercise[i].distance = sCoachingResultRecord.getmDistance();
                            exercise[i].devicePkId = sCoachingResultRecord.getDevicePKId();
                            exercise[i].crud = sCoachingResultRecord.getmCRUD();

                            // The gear's raw type code goes through DataParserFactory's
                            // getValidGearExerciseType before it is stored; both values are
                            // logged, so the input and output of that step can be compared.
                            int exerciseType = sCoachingResultRecord.getmType();
                            exercise[i].type = DataParserFactory.getInstance()
                                    .getValidGearExerciseType(exerciseType);

                            WLOG.i(TAG, " Exercise type(before) : " + exerciseType
                                    + " After : " + exercise[i].type);
                            // The bundle is created and attached here, before the heart-rate block
                            // further down, which writes into exercise[i].extraExercise and relies
                            // on it already being set. The two altitudes are cast to float to fit
                            // the bundle's fields.
                            JExerciseBundle extra = new JExerciseBundle();
                            extra.maxSpeed = sCoachingResultRecord.getmMaxSpeed();
                            extra.averageSpeed = sCoachingResultRecord.getmAverageSpeed();
                            extra.maxAltitude = (float) sCoachingResultRecord.getmMaxAltitude();
                            extra.minAltitude = (float) sCoachingResultRecord.getmMinAltitude();
                            extra.maxHeartRate = sCoachingResultRecord.getmMaxHeartRate();
                            exercise[i].extraExercise = extra;

                            WLOG.i(TAG, " msd: " + sCoachingResultRecord.getmMaxSpeed()
                                    + " asd: " + sCoachingResultRecord.getmAverageSpeed() + " mhe: "
                                    + sCoachingResultRecord.getmMaxHeartRate() + "maxA: "
                                    + sCoachingResultRecord.getmMaxAltitude() + " minA: "
                                    + sCoachingResultRecord.getmMinAltitude());

                            // Training effect, recovery time, fitness level and fat-burn time are
                            // copied as they arrive, with no range checks.
                            exercise[i].trainingEffect = sCoachingResultRecord.getmTE();
                            exercise[i].recoveryTime = sCoachingResultRecord.getmRecoveryTime();
                            exercise[i].fitnessLevel = sCoachingResultRecord.getmFitnessLevel();
                            exercise[i].fatBurnTime = sCoachingResultRecord.getmFatBurnTime();

                            // id now holds this record's id, and the goal, location and heart-rate
                            // log lines of this pass print it.
                            id = sCoachingResultRecord.getId();
                            WLOG.i(TAG, i + " Output Exercise Data  dst :"
                                    + exercise[i].distance + " cli: " + exercise[i].calorie + " dn: "
                                    + exercise[i].duration + " he: " + exercise[i].heartRate
                                    + " fitnessLevel: " + exercise[i].fitnessLevel
                                    + " exercise type" + exercise[i].type + " time: "
                                    + exercise[i].time + " TE : " + exercise[i].trainingEffect
                                    + " id : " + id + " Pk : " + exercise[i].devicePkId
                                    + " recoveryTime : " + exercise[i].recoveryTime
                                    + " fatburnTime : " + exercise[i].fatBurnTime + " CRUD : "
                                    + exercise[i].crud);
                            // Goals are copied only when the list is non-null and non-empty;
                            // otherwise exerciseGoal is left unassigned. Badge, type and value map
                            // one to one, in list order, so goals1[j] comes from
                            // getGoals().get(j).
                            if (sCoachingResultRecord.getGoals() != null
                                    && sCoachingResultRecord.getGoals().size() > 0) {
                                int sGoalSize = sCoachingResultRecord.getGoals().size();
                                JExerciseGoal[] goals1 = new JExerciseGoal[sGoalSize];
                                WLOG.i(TAG, " Exercise Goal size : " + sGoalSize);
                                for (int j = 0; j < sGoalSize; j++) {
                                    goals1[j] = new JExerciseGoal();
                                    JexerciseGoal pJexerciseGoal = sCoachingResultRecord.getGoals()
                                            .get(j);
                                    goals1[j].achievedBadge = pJexerciseGoal.getmBadge();
                                    goals1[j].achivedType = pJexerciseGoal.getmGoalType();
                                    goals1[j].achivedValue = pJexerciseGoal.getmGoalValue();
                                    WLOG.i(TAG, " Exercise Goal [" + j + "] badge : "
                                            + goals1[j].achievedBadge + " type : "
                                            + goals1[j].achivedType + " value : "
                                            + goals1[j].achivedValue);
                                }
                                exercise[i].exerciseGoal = goals1;
                            } else {
                                WLOG.i(TAG, " No Goals!");
                            }
                            // Gear-supplied locations take priority. The provider's stored GPS
                            // data is consulted only when the record carries no locations, whether
                            // the list is null or empty.
                            if (sCoachingResultRecord.getLocations() != null
                                    && sCoachingResultRecord.getLocations().size() > 0) {
                                // Any exception while copying the gear track is logged and
                                // swallowed. Because location is assigned only after the loop, a
                                // failure midway leaves exercise[i].location unset rather than
                                // half-filled.
                                try {

                                    int sLocationsize = sCoachingResultRecord.getLocations().size();
                                    WLOG.i(TAG, "G Ex sending data(Gear data): "
                                            + sLocationsize);
                                    // The array length equals the location count, and the loop
                                    // below is bounded by that length, so each location gets
                                    // exactly one JLocation with its own JExtra.
                                    JLocation[] JLocaArray = new JLocation[sLocationsize];
                                    for (int j = 0; j < JLocaArray.length; j++) {

                                        JLocaArray[j] = new JLocation();
                                        CoachLocation pCoachLocation = sCoachingResultRecord
                                                .getLocations().get(j);
                                        JLocaArray[j].time = pCoachLocation.getTi();
                                        JLocaArray[j].speed = pCoachLocation.getSp();
                                        JLocaArray[j].longitude = pCoachLocation.getLo();
                                        JLocaArray[j].latitude = pCoachLocation.getLa();
                                        JLocaArray[j].altitude = pCoachLocation.getAl();
                                        JLocaArray[j].extra = new JExtra();
                                        JLocaArray[j].extra.inclineDistance = pCoachLocation.getIn();
                                        JLocaArray[j].extra.declineDistance = pCoachLocation.getDe();
                                        WLOG.i(TAG, "Output(gear) G Ex data row: [" + i
                                                + "] G Data ID: " + id + " te: "
                                                + JLocaArray[j].time + " sd: "
                                                + JLocaArray[j].speed + " in : "
                                                + JLocaArray[j].extra.inclineDistance + " de : "
                                                + JLocaArray[j].extra.declineDistance + " a : "
                                                + JLocaArray[j].altitude);
                                    }
                                    exercise[i].location = JLocaArray;

                                } catch (Exception e) {
                                    WLOG.e(TAG, "Error GPS data from gear");
                                    e.printStackTrace();
                                }

                            } else {
                                // Fallback path: the stored GPS rows for this exercise are fetched
                                // by the record's own id, so they are found only if GpsDataManager
                                // stored them under that same id. Exceptions here are logged and
                                // swallowed, leaving location unset.
                                try {
                                    long gpsID;
                                    List<GPSData> pGpsDataList = null;
                                    GpsDataManager pGpsDataManager;

                                    pGpsDataManager = GpsDataManager.getInstance();

                                    gpsID = sCoachingResultRecord.getId();

                                    // A null and an empty result are handled alike: location stays
                                    // unset and only a log line is written.
                                    pGpsDataList = pGpsDataManager.getGPSAllDataById(gpsID);

                                    GPSData pGpsData;

                                    int gpsDataSize = 0;

                                    if (pGpsDataList != null && pGpsDataList.size() > 0) {
                                        gpsDataSize = pGpsDataList.size();
                                        WLOG.i(TAG,
                                                "############### send G ############# sizeG"
                                                        + gpsDataSize);
                                        JLocation[] JLocaArray = new JLocation[gpsDataSize];

                                        for (int j = 0; j < gpsDataSize; j++) {

                                            pGpsData = pGpsDataList.get(j);
                                            JLocaArray[j] = new JLocation();
                                            // Speed and altitude come from each stored point's
                                            // current-speed and current-altitude readings, and
                                            // incline and decline distances go into a new JExtra
                                            // per point, matching the layout of the gear path.
                                            JLocaArray[j].time = pGpsData.getmTimeStamp();
                                            JLocaArray[j].speed = pGpsData.getmCurrentSpeed();
                                            JLocaArray[j].longitude = pGpsData.getmLongitude();
                                            JLocaArray[j].latitude = pGpsData.getmLatitude();
                                            JLocaArray[j].altitude = pGpsData.getmCurrentAltitude();
                                            JLocaArray[j].extra = new JExtra();
                                            JLocaArray[j].extra.inclineDistance = pGpsData
                                                    .getmInclineDistance();
                                            JLocaArray[j].extra.declineDistance = pGpsData
                                                    .getmDeclineDistance();

                                            WLOG.i(TAG, "Output(provider) G data row: " + i
                                                    + " G Data ID: " + id + " te: "
                                                    + JLocaArray[j].time + " sd: "
                                                    + JLocaArray[j].speed + " inc: "
                                                    + JLocaArray[j].extra.inclineDistance + " dec: "
                                                    + JLocaArray[j].extra.declineDistance + " a: "
                                                    + JLocaArray[j].altitude);
                                        }

                                        exercise[i].location = JLocaArray;
                                    } else {
                                        WLOG.i(TAG,
                                                "############### send G ############################# NONE");
                                    }

                                } catch (Exception e) {
                                    WLOG.e(TAG, "Error GPS data from provider");
                                    e.printStackTrace();
                                }

                            }
                            // Raw heart-rate samples from the record are copied as pairs of
                            // sampling time and value, in list order. A null or empty list only
                            // logs that there is no data.
                            if (sCoachingResultRecord.getHeartRateMonitors() != null
                                    && sCoachingResultRecord.getHeartRateMonitors().size() > 0) {
                                try {
                                    int sHeartmonitorSize = sCoachingResultRecord
                                            .getHeartRateMonitors().size();
                                    WLOG.i(TAG, "HRM data size in Exercise: "
                                            + sHeartmonitorSize);
                                    JHeartRateRawData[] JHeartRateArr = new JHeartRateRawData[sHeartmonitorSize];

                                    for (int j = 0; j < sHeartmonitorSize; j++) {
                                        JHeartRateArr[j] = new JHeartRateRawData();

                                        CoachHeartRateMonitors pCoachHeartRateMonitors = sCoachingResultRecord
                                                .getHeartRateMonitors().get(j);

                                        JHeartRateArr[j].samplingTime = pCoachHeartRateMonitors
                                                .getTi();
                                        JHeartRateArr[j].heartRate = pCoachHeartRateMonitors
                                                .getHr();

                                        WLOG.i(TAG, " Output h data, ID : " + id + " time"
                                                + JHeartRateArr[j].samplingTime + " Hvalue"
                                                + JHeartRateArr[j].heartRate);

                                    }
                                    // Attached to the JExerciseBundle created earlier for this
                                    // record. The assignment comes after the loop, so if an
                                    // exception is thrown midway the samples are dropped and
                                    // heartRateRawData stays unset.
                                    exercise[i].extraExercise.heartRateRawData = JHeartRateArr;

                                } catch (Exception e) {
                                    WLOG.e(TAG, "Error GPS data from gear");
                                    e.printStackTrace();
                                }

                            } else {
                                WLOG.i(TAG, " There is no HRM data in Exercise");
                            }

                        }

                        // Runs on every pass and stores the same array reference each time; later
                        // passes fill further slots of that array, so once the loop ends the
                        // bundle sees every converted record.
                        if (wearableData != null) {
                            wearableData.exerciseResult = exercise;
                        } else {
                            WLOG.e(TAG, "Could not send Ex Rs");
                        }

                    }

                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
            } else {
                WLOG.i(TAG, " NO ExerciseRecord : sending notthing");
            }
        } else {
            WLOG.i(TAG, "No Exercise Result object");
        }

    }

    /**
     * Copies each heart-rate record's time, value, tag fields, device key and CRUD into a
     * JHeartRateMonitor at the same index. Only the wrapper and its list are null-checked: a
     * non-null empty list passes, so a zero-length array is still created and stored.
     */
    private void addHeartRateData(WearableResponseData pWearableResponseData) {

        HeartRecord pHeartRecord = null;
        WLOG.i(TAG, "############### Parse HRM Data #############################");

        pHeartRecord = pWearableResponseData.getHeartRateResult();
        if (pHeartRecord != null && pHeartRecord.getHeartRateResultRecords() != null) {
            ArrayList<SHeartRateResultRecord> pSHeartRateResultRecords = pHeartRecord
                    .getHeartRateResultRecords();
            int sHeartRateRcdSize = pHeartRecord.getHeartRateResultRecords().size();

            if (ShealthProvidersSettingVariables.useSocket) {
                JHeartRateMonitor[] heartRateMonitors = new JHeartRateMonitor[sHeartRateRcdSize];

                for (int i = 0; i < sHeartRateRcdSize; i++) {

                    SHeartRateResultRecord sHeartRateResultRecord = pSHeartRateResultRecords.get(i);
                    // A null record is skipped, leaving a null slot in the stored array at that
                    // index.
                    if (sHeartRateResultRecord != null) {

                        heartRateMonitors[i] = new JHeartRateMonitor();
                        heartRateMonitors[i].time = sHeartRateResultRecord.getmTimeStamp();
                        heartRateMonitors[i].heartRate = sHeartRateResultRecord
                                .getmHeartRateResultRecord();
                        heartRateMonitors[i].tagging = sHeartRateResultRecord.getmTagging();
                        heartRateMonitors[i].tagIndex = sHeartRateResultRecord.getmTagIndex();
                        heartRateMonitors[i].tagIcon = sHeartRateResultRecord.getmTagIcon();
                        heartRateMonitors[i].devicePkId = sHeartRateResultRecord.getDevicePKId();
                        heartRateMonitors[i].crud = sHeartRateResultRecord.getmCRUD();

                        WLOG.i(TAG, " HR record [:" + i + "] hr : "
                                + heartRateMonitors[i].heartRate + "time : "
                                + heartRateMonitors[i].time + " Tag : "
                                + heartRateMonitors[i].tagging + " TagIndex : "
                                + heartRateMonitors[i].tagIndex + " TagIcon : "
                                + heartRateMonitors[i].tagIcon + " Pk : "
                                + heartRateMonitors[i].devicePkId + " CRUD : "
                                + heartRateMonitors[i].crud);

                    }

                }
                WLOG.i(TAG, " HR Records : " + sHeartRateRcdSize);

                // Stored after the loop; the count logged just above includes any null slots.
                if (wearableData != null) {
                    wearableData.heartMonitor = heartRateMonitors;
                } else {
                    WLOG.e(TAG, "Could not send HR Rs");
                }
            } else {
                WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
            }

        } else {
            WLOG.i(TAG, " NO HR object: sending notthing");
        }
    }

    /**
     * Same shape as the heart-rate conversion: each UV record gives time, index, device key and
     * CRUD to a JUvRay at the same index. An empty but non-null list yields a stored zero-length
     * array, and null records leave null slots.
     */
    private void addUVRaydata(WearableResponseData pWearableResponseData) {
        UVRecord pUVRecord = null;
        WLOG.i(TAG, "############### Parse UV Data #############################");

        pUVRecord = pWearableResponseData.getUVResult();
        if (pUVRecord != null && pUVRecord.getUVResultRecords() != null) {
            ArrayList<UVResultRecord> pUVResultRecords = pUVRecord.getUVResultRecords();
            int sUVRcdSize = pUVRecord.getUVResultRecords().size();

            if (ShealthProvidersSettingVariables.useSocket) {
                // Sized to the full record count, before any null records are skipped.
                JUvRay[] uvRays = new JUvRay[sUVRcdSize];

                for (int i = 0; i < sUVRcdSize; i++) {

                    UVResultRecord pUVResultRecord = pUVResultRecords.get(i);
                    if (pUVResultRecord != null) {

                        uvRays[i] = new JUvRay();
                        uvRays[i].time = pUVResultRecord.getmTimeStamp();
                        uvRays[i].index = pUVResultRecord.getmIndex();
                        uvRays[i].devicePkId = pUVResultRecord.getDevicePKId();
                        uvRays[i].crud = pUVResultRecord.getmCRUD();
                        WLOG.i(TAG, " UVRay record [" + i + "] = index : " + uvRays[i].index
                                + " time : " + uvRays[i].time + " Pk : " + uvRays[i].devicePkId
                                + " CRUD : " + uvRays[i].crud);
                    }

                }
                WLOG.i(TAG, " Total UVRay Records : " + sUVRcdSize);
                // Stored only after the loop, replacing any uvRay value on the bundle.
                if (wearableData != null) {
                    wearableData.uvRay = uvRays;
                } else {
                    WLOG.e(TAG, "Could not send UV Rs");
                }
            } else {
                WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
            }

        } else {
            WLOG.i(TAG, " No UVRay Object : Sending Nothing");
        }
    }

    /**
     * Gathers five independent profile values, each skipped when its source is null: the current
     * pedometer goal, a fixed four-entry coaching profile, the pedometer goal history, the user
     * profile with its unit codes translated, and a variable-length coaching profile list. The
     * loop counter i is shared by the two list loops.
     */
    private void addProfileData(WearableResponseData pWearableResponseData) {
        int i = 0;
        WLOG.i(TAG,
                "############### Parse goalProfile and userProfile Data #############################");
        // A single useSocket check covers all five sources; when it is off none of the response's
        // profile getters are called and only one log line is written.
        if (ShealthProvidersSettingVariables.useSocket) {
            // getPedometerProfile is called again for each field and for the log, and each call
            // reads the same response object.
            if (pWearableResponseData.getPedometerProfile() != null) {
                JGoal pedoGoal = new JGoal();
                pedoGoal.goal = pWearableResponseData.getPedometerProfile().getmGoal();
                pedoGoal.time = pWearableResponseData.getPedometerProfile().getmTimeStamp();
                WLOG.i(
                        TAG,
                        "goal: "
                                + pWearableResponseData.getPedometerProfile().getmGoal()
                                + " time: "
                                + pWearableResponseData.getPedometerProfile().getmTimeStamp());

                if (wearableData != null) {
                    wearableData.pedometerGoal = pedoGoal;
                } else {
                    WLOG.e(TAG, "Could not send P goal");
                }
            } else {
                WLOG.i(TAG, "No Pedometer Goal Profile");
            }
            // The flat record holds separate walk, run, cycling and hiking goal fields. They are
            // split into four JCoachingProfile entries at fixed indexes with fixed type codes; the
            // individual goal values are not checked.
            if (pWearableResponseData.getCoachingProfileRecords() != null) {
                SCoachingProfileRecord coachingProfileRecord = pWearableResponseData
                        .getCoachingProfileRecords();
                JCoachingProfile[] jCoachingProfileArray = new JCoachingProfile[4];

                jCoachingProfileArray[0] = new JCoachingProfile();
                // Index 0 takes the walk fields with type 18002, index 1 the run fields with
                // 18003, index 2 the cycling fields with 18004 and index 3 the hiking fields with
                // 18005, following the getters' names as they stand.
                jCoachingProfileArray[0].type = 18002;
                jCoachingProfileArray[0].caloryGoal = coachingProfileRecord.getmWalkCaloryGoal();
                jCoachingProfileArray[0].distanceGoal = coachingProfileRecord
                        .getmWalkDistanceGoal();
                jCoachingProfileArray[0].timeGoal = coachingProfileRecord.getmWalkTimeGoal();
                jCoachingProfileArray[0].timeStamp = coachingProfileRecord.getmWalkTimpStamp();
                jCoachingProfileArray[0].trainingEffectIntensityGoal = coachingProfileRecord
                        .getmWalkTrainingEffectGoal();
                jCoachingProfileArray[0].trainingEffectTimeGoal = coachingProfileRecord
                        .getmWalkTrainingEffectTimeGoal();

                jCoachingProfileArray[1] = new JCoachingProfile();
                jCoachingProfileArray[1].type = 18003;
                jCoachingProfileArray[1].caloryGoal = coachingProfileRecord.getmRunCaloryGoal();
                jCoachingProfileArray[1].distanceGoal = coachingProfileRecord.getmRunDistanceGoal();
                jCoachingProfileArray[1].timeGoal = coachingProfileRecord.getmRunTimeGoal();
                jCoachingProfileArray[1].timeStamp = coachingProfileRecord.getmRunTimpStamp();
                jCoachingProfileArray[1].trainingEffectIntensityGoal = coachingProfileRecord
                        .getmRunTrainingEffectGoal();
                jCoachingProfileArray[1].trainingEffectTimeGoal = coachingProfileRecord
                        .getmRunTrainingEffectTimeGoal();

                jCoachingProfileArray[2] = new JCoachingProfile();
                jCoachingProfileArray[2].type = 18004;
                jCoachingProfileArray[2].caloryGoal = coachingProfileRecord
                        .getmCyclingCaloryGoal();
                jCoachingProfileArray[2].distanceGoal = coachingProfileRecord
                        .getmCyclingDistanceGoal();
                jCoachingProfileArray[2].timeGoal = coachingProfileRecord.getmCyclingTimeGoal();
                jCoachingProfileArray[2].timeStamp = coachingProfileRecord.getmCyclingTimpStamp();
                jCoachingProfileArray[2].trainingEffectIntensityGoal = coachingProfileRecord
                        .getmCyclingTrainingEffectGoal();
                jCoachingProfileArray[2].trainingEffectTimeGoal = coachingProfileRecord
                        .getmCyclingTrainingEffectTimeGoal();

                jCoachingProfileArray[3] = new JCoachingProfile();
                jCoachingProfileArray[3].type = 18005;
                jCoachingProfileArray[3].caloryGoal = coachingProfileRecord.getmHikingCaloryGoal();
                jCoachingProfileArray[3].distanceGoal = coachingProfileRecord
                        .getmHikingDistanceGoal();
                jCoachingProfileArray[3].timeGoal = coachingProfileRecord.getmHikingTimeGoal();
                jCoachingProfileArray[3].timeStamp = coachingProfileRecord.getmHikingTimpStamp();
                jCoachingProfileArray[3].trainingEffectIntensityGoal = coachingProfileRecord
                        .getmHikingTrainingEffectGoal();
                jCoachingProfileArray[3].trainingEffectTimeGoal = coachingProfileRecord
                        .getmHikingTrainingEffectTimeGoal();

                // This value can be overwritten below: if getCoachingProfileRecord2 supplies a
                // non-empty list, that array replaces this one on the same coachingProfile field.
                if (wearableData != null) {
                    wearableData.coachingProfile = jCoachingProfileArray;
                } else {
                    WLOG.e(TAG, "Could not send Coach P");
                }
            }

            // Goal history keeps the list order, one JGoal holding goal value and timestamp per
            // entry. A null wrapper or a null list logs and skips this part.
            if (pWearableResponseData.getGoalProfiles() != null
                    && pWearableResponseData.getGoalProfiles().getGoalProfile() != null) {
                WLOG.i(TAG, "== Pedometer Goal Profile ==");
                int pedoGoalArraySize = pWearableResponseData.getGoalProfiles().getGoalProfile()
                        .size();
                // An empty history list logs a separate message and leaves pedometerGoalHistory
                // unset.
                if (pedoGoalArraySize > 0) {
                    JGoal[] goal = new JGoal[pedoGoalArraySize];
                    SettingGoalProfile pedometerGoalProfile;
                    for (i = 0; i < pedoGoalArraySize; i++) {
                        goal[i] = new JGoal();
                        pedometerGoalProfile = pWearableResponseData.getGoalProfiles()
                                .getGoalProfile().get(i);
                        goal[i].goal = pedometerGoalProfile.getmGoal();
                        goal[i].time = pedometerGoalProfile.getmTimeStamp();
                        WLOG.i(TAG, i + " goal_h: " + pedometerGoalProfile.getmGoal()
                                + " goal_t: " + pedometerGoalProfile.getmTimeStamp());
                    }
                    WLOG.i(TAG, "Pedometer Goal history Profiles : " + pedoGoalArraySize);
                    if (wearableData != null) {
                        wearableData.pedometerGoalHistory = goal;
                    } else {
                        WLOG.e(TAG, "Could not send Profile history goal");
                    }
                } else {
                    WLOG.i(TAG, "No Pedometer goal history profile");
                }
            } else {
                WLOG.i(TAG, "No Pedometer goal history profiles ");
            }

            // Time, height, weight, age, birthday and name are copied directly, while the four
            // unit-like integers are translated through the switches below; any value not listed
            // in a switch becomes -1.
            if (pWearableResponseData.getUserProfile() != null) {
                WLOG.i(TAG, "== User Profile ==");
                JProfile profiles = new JProfile();
                SUserProfile userProfile = pWearableResponseData.getUserProfile();
                profiles.time = userProfile.getmTimeStamp();
                profiles.height = userProfile.getmHeight();
                profiles.weight = userProfile.getmWeight();
                profiles.age = userProfile.getmAge();
                profiles.birthday = userProfile.getmBirthday();
                profiles.name = userProfile.getmName();

                // Gender code translation, traced: 0 gives 190005, 1 gives 190006, and anything
                // else, such as 2, gives -1.
                int gendervalue = userProfile.getmGender();
                switch (gendervalue) {
                    case 0:
                        profiles.gender = 190005;
                        break;
                    case 1:
                        profiles.gender = 190006;
                        break;

                    default:
                        profiles.gender = -1;
                        break;
                }
                // Distance unit translation is not in ascending order: 0 gives 170001, 1 gives
                // 170003 and 2 gives 170002, while any other value gives -1. Swapping the two
                // lower cases would change the stored code for inputs 1 and 2.
                int distanceValue = userProfile.getmDistanceUnit();
                switch (distanceValue) {
                    case 0:
                        profiles.distanceUnit = 170001;
                        break;
                    case 1:
                        profiles.distanceUnit = 170003;
                        break;
                    case 2:
                        profiles.distanceUnit = 170002;
                        break;
                    default:
                        profiles.distanceUnit = -1;
                        break;
                }

                // Height unit: 0 gives 150001, 1 gives 150002, and any other value gives -1.
                int heightValue = userProfile.getmHeightUnit();
                switch (heightValue) {
                    case 0:
                        profiles.heightUnit = 150001;
                        break;
                    case 1:
                        profiles.heightUnit = 150002;
                        break;

                    default:
                        profiles.heightUnit = -1;
                        break;
                }

                // Weight unit: 0 gives 130001, 1 gives 130002, and any other value gives -1.
                int weightValue = userProfile.getmWeightUnit();
                switch (weightValue) {
                    case 0:
                        profiles.weightUnit = 130001;
                        break;
                    case 1:
                        profiles.weightUnit = 130002;
                        break;
                    default:
                        profiles.weightUnit = -1;
                        break;
                }

                // getmActivate is only logged here; it is not stored on the profile.
                WLOG.i(TAG,
                        "Add profile : " + userProfile.getmTimeStamp() + " Activate : "
                                + userProfile.getmActivate());
                if (wearableData != null) {
                    wearableData.userProfile = profiles;
                } else {
                    WLOG.e(TAG, "Could not send pr");
                }
            } else {
                WLOG.i(TAG, "No Uesr profile");
            }

            // Second coaching profile source, a variable-length list of goals per exercise type.
            // Each entry's type goes through getValidGearExerciseType as in the exercise
            // conversion, and the other goal values are copied one to one. A null wrapper or null
            // list logs and skips, and an empty list skips silently.
            if (pWearableResponseData.getCoachingProfileRecord2() != null
                    && pWearableResponseData.getCoachingProfileRecord2()
                    .getsCoachingResultRecords() != null) {
                WLOG.i(TAG, "== CoachingProfile ==");
                int sCoachingProfileRcdSize = pWearableResponseData.getCoachingProfileRecord2()
                        .getsCoachingResultRecords().size();
                if (sCoachingProfileRcdSize > 0) {
                    JCoachingProfile[] jCoachingProfile = new JCoachingProfile[sCoachingProfileRcdSize];
                    JCoachingProfileRecord jCoachingProfileRecord;
                    for (i = 0; i < sCoachingProfileRcdSize; i++) {
                        jCoachingProfile[i] = new JCoachingProfile();
                        jCoachingProfileRecord = pWearableResponseData.getCoachingProfileRecord2()
                                .getsCoachingResultRecords().get(i);
                        int exerciseType = jCoachingProfileRecord.getmExerciseType();
                        jCoachingProfile[i].type = DataParserFactory.getInstance()
                                .getValidGearExerciseType(exerciseType);
                        jCoachingProfile[i].timeStamp = jCoachingProfileRecord.getmTimeStamp();
                        jCoachingProfile[i].timeGoal = jCoachingProfileRecord.getmTimeGoal();
                        jCoachingProfile[i].distanceGoal = jCoachingProfileRecord.getmDistanceGoal();
                        jCoachingProfile[i].caloryGoal = jCoachingProfileRecord.getmCaloryGoal();
                        jCoachingProfile[i].trainingEffectIntensityGoal = jCoachingProfileRecord
                                .getmTrainingEffectGoal();
                        jCoachingProfile[i].trainingEffectTimeGoal = jCoachingProfileRecord
                                .getmTrainingEffectTimeGoal();
                    }
                    // Replaces any coachingProfile set from getCoachingProfileRecords above, so
                    // when both sources are present this list wins.
                    if (wearableData != null) {
                        wearableData.coachingProfile = jCoachingProfile;
                    } else {
                        WLOG.i(TAG, "Could not send Coach Profile");
                    }
                }

            } else {
                WLOG.i(TAG, "No Coaching profile");
            }

        } else {
            WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
        }
    }

    /**
     * Takes only the single reset timestamp from the response. A null reset object logs and stores
     * nothing, and with useSocket off the timestamp is logged but not stored.
     */
    private void addResetdata(WearableResponseData pWearableResponseData) {
        PedometerResetTime pedometerResetTime = null;

        WLOG.i(TAG, "############### Parse Pedometer reset time #############################");

        if (pWearableResponseData.getPedometerResetTime() != null) {
            pedometerResetTime = pWearableResponseData.getPedometerResetTime();
            if (pedometerResetTime != null) {
                if (ShealthProvidersSettingVariables.useSocket) {

                    if (wearableData != null) {
                        wearableData.resetTime = pedometerResetTime.getmTimeStamp();
                    } else {
                        WLOG.e(TAG, "Could not send Pedometer Reset time");
                    }
                } else {
                    WLOG.i(TAG, "SHealth is not support Socket(Gear3)");
                }
                // The timestamp is logged after the useSocket branch, so it is read even when it
                // was not stored on the bundle.
                WLOG.i(TAG, "Pedometer ResetData  time from gear : "
                        + pedometerResetTime.getmTimeStamp());
            } else {
                WLOG.i(TAG, "No Reset data");
            }
        } else {

            WLOG.i(TAG, "No Pedometer Reset data object ");
        }
    }

    /**
     * Unlike the other add methods, useSocket is tested before the response is read, so when it is
     * off getUVProfileResult is never called. A null profile leaves uvProfile unset, with only the
     * header line logged.
     */
    private void addUVProfiledata(WearableResponseData pWearableResponseData) {
        if (ShealthProvidersSettingVariables.useSocket) {
            WLOG.i(TAG, "############### Parse UVProfile Data #############################");
            if (pWearableResponseData.getUVProfileResult() != null) {
                WLOG.i(TAG, "----UVProfile data----");
                // Time, skin tone and skin type are copied into a new JUvRayProfile; no other
                // profile fields are carried over.
                JUVProfile oJUVProfile = pWearableResponseData.getUVProfileResult();
                JUvRayProfile pUvRayProfile = new JUvRayProfile();
                pUvRayProfile.time = oJUVProfile.getmTimeStamp();
                pUvRayProfile.skinTone = oJUVProfile.getmSkinTone();
                pUvRayProfile.skinType = oJUVProfile.getmSkinType();
                if (wearableData != null) {
                    wearableData.uvProfile = pUvRayProfile;
                } else {
                    WLOG.i(TAG, "Could not send UV profile");
                }

            }

        } else {
            WLOG.i(TAG, " SHealth is not support Socket(Gear3)");
        }
    }

    /**
     * Overrides the interface method with an empty body, so outgoing intents are ignored here
     * unless a subclass overrides it again.
     */
    @Override
    public void parseOutgoingMessage(Intent pParserData) {

    }

}
