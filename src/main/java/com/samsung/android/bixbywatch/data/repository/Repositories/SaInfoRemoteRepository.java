/*
 * Keeps process-wide account data and exposes it as LiveData for the profile, the SA info and the
 * place. Profile and SA info loads first fetch server parameters by sending a
 * GettingBixbySaInfoCommandBuilder command through sendCommand. The reply is mapped with
 * SaInfoRcsMapper and cached in serverParameters under the instance lock. A profile load then may
 * read a partial profile from a SemSession on Samsung devices running Android M or later, and
 * merges it with a Retrofit getSaProfile response built from the cached parameters. A place load
 * reads a content provider directly. Fetched values are posted only when they differ from the
 * current one, while missing parameters post a null profile and a failed place read posts a null
 * place.
 */
package com.samsung.android.bixbywatch.data.repository.Repositories;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoCallback;
import com.samsung.android.bixbywatch.data.domain.sainfo.SaInfoRemoteContract;
import com.samsung.android.bixbywatch.data.mapper.DataObject;
import com.samsung.android.bixbywatch.data.mapper.SaInfoRcsMapper;
import com.samsung.android.bixbywatch.data.outgoingcommand.GettingBixbySaInfoCommandBuilder;
import com.samsung.android.bixbywatch.data.outgoingcommand.OutgoingCommand;
import com.samsung.android.bixbywatch.domain.callback.BaseCallback;
import com.samsung.android.bixbywatch.entity.parameters.BixbySaInfo;
import com.samsung.android.bixbywatch.entity.sainfo.SaPlace;
import com.samsung.android.bixbywatch.entity.sainfo.SaProfile;
import com.samsung.android.bixbywatch.rest.sainfo.SaInfoService;
import com.samsung.android.bixbywatch.rest.sainfo.SaInfoServiceGenerator;
import com.samsung.android.bixbywatch.rest.sainfo.pojo.ResponseSaProfile;
import com.samsung.android.bixbywatch.util.PLog;
import com.samsung.android.bixbywatch.util.SimpleUtil;

import org.json.JSONException;

import retrofit2.Call;

public class SaInfoRemoteRepository extends BaseRemoteRepository implements SaInfoRemoteContract {
    private static final String TAG = "SaInfoRemoteRepository";
    private static volatile SaInfoRemoteRepository instance;

    private MutableLiveData<SaProfile> saProfileLiveData = new MutableLiveData<>();
    private MutableLiveData<BixbySaInfo> bixbySaInfoMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<SaPlace> saPlaceLiveData = new MutableLiveData<>();

    /**
     * Last valid SA parameters, or null before the first load, during a forced refresh, or after a
     * failed validity check. getSaInfo and fetchSaProfileFromServer read it without taking the
     * lock.
     */
    private BixbySaInfo serverParameters;

    SaInfoRemoteRepository() {
        PLog.i(TAG, "SaInfoRemoteRepository", ">> Create <<");
    }

    /**
     * Double-checked lazy singleton. The field is volatile.
     */
    public static SaInfoRemoteRepository getInstance() {
        if (instance == null) {
            synchronized (SaInfoRemoteRepository.class) {
                if (instance == null) {
                    instance = new SaInfoRemoteRepository();
                }
            }
        }

        return instance;
    }

    private SaInfoService getSaInfoService() {
        // Relies on serverParameters already being loaded, since its endpoint URL selects the
        // generator instance.
        SaInfoServiceGenerator generator = SaInfoServiceGenerator.getInstance(serverParameters.getEndPointUrl());
        return generator.createService(SaInfoService.class);
    }

    /**
     * getSaInfo
     *
     * @return SaInfo object
     */
    @Override
    public BixbySaInfo getSaInfo() {
        // Returns the cached parameters as they stand, so callers can see null before a successful
        // load or while a forced refresh is pending.
        return serverParameters;
    }

    /**
     * loadSaInfo
     *
     * Loads the Bixby SA info and posts it when it changed
     */
    @Override
    public void loadSaInfo() {
        getServerParameters(true, new BaseCallback.Callback<BixbySaInfo>() {
            @Override
            public void onSuccess(BixbySaInfo bixbySaInfo) {
                serverParameters = bixbySaInfo;
                // Posts only on a change. The first load posts because the LiveData is empty,
                // while a reply equal to the current value only logs a warning, so observers are
                // not woken for repeats.
                if (bixbySaInfoMutableLiveData.getValue() == null) {
                    bixbySaInfoMutableLiveData.postValue(bixbySaInfo);
                } else if (!bixbySaInfoMutableLiveData.getValue().equals(bixbySaInfo)) {
                    bixbySaInfoMutableLiveData.postValue(bixbySaInfo);
                } else {
                    PLog.w(TAG, "onSuccess", "Same as existing value.");
                }
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Get the parameters that are required for SA API calls
     */
    private void getServerParameters(boolean isForce, final BaseCallback.Callback<BixbySaInfo> callback) {
        PLog.d(TAG, "getServerParameters", "refresh: " + String.valueOf(isForce));

        // With isForce false the cached value, possibly null, goes to the callback at once. With
        // true the cache is cleared so that the reply becomes the stored value. The command below
        // is sent in both cases.
        synchronized (this) {
            if (isForce == false) {
                PLog.d(TAG, "getServerParameters", "chche...");
                callback.onSuccess(serverParameters);
            } else {
                serverParameters = null;
            }
        }

        try {
            GettingBixbySaInfoCommandBuilder commandBuilder = new GettingBixbySaInfoCommandBuilder();

            sendCommand(commandBuilder.
                    setCallback(new OutgoingCommand.OutgoingCommandCallback() {
                        @Override
                        public void onSuccess(DataObject dataObject) {
                            PLog.d(TAG, "getServerParameters", "onSuccess");

                            BixbySaInfo bixbySaInfo = SaInfoRcsMapper.tranFrom(dataObject);
                            // A reply that fails isValidCheck clears the cache and reports an
                            // error, so a profile load that follows sees null parameters and posts
                            // a null profile.
                            if (!bixbySaInfo.isValidCheck()) {
                                synchronized (SaInfoRemoteRepository.this){
                                    serverParameters = null;
                                    callback.onError(new Exception("SaInfo valid check fail"));
                                    return;
                                }
                            } else {
                                synchronized (SaInfoRemoteRepository.this) {
                                    // If another reply has already filled the cache since the
                                    // forced clear, that stored value is returned instead of this
                                    // one.
                                    if (serverParameters != null) {
                                        callback.onSuccess(serverParameters);
                                        return;
                                    }

                                    // This write happens under the same lock as the check, so a
                                    // second response cannot overwrite it.
                                    serverParameters = bixbySaInfo;
                                }
                                // The callback runs outside the lock, so follow-up work such as
                                // the profile fetch does not hold the instance monitor.
                                callback.onSuccess(bixbySaInfo);
                            }
                        }

                        @Override
                        public void onError(int error, String description) {
                            PLog.d(TAG, "getServerParameters", "onError : " + String.valueOf(error));
                            callback.onError(new Exception(description));
                        }
                    }).build());
        } catch (JSONException exception) {
            callback.onError(exception);
        }

    }

    /**
     * loadSaProfile
     *
     * Loading SaProfile from server, using the SES interface on Samsung devices
     */
    @Override
    public void loadSaProfile(final Context context) {
        PLog.d(TAG, "loadSaProfile", ">> Hit <<");

        // Parameters are refreshed first. Every path, including errors and exceptions on the SES
        // route, ends in fetchSaProfileFromServer, which posts a null profile when no parameters
        // are cached.
        getServerParameters(true, new BaseCallback.Callback<BixbySaInfo>() {
            @Override
            public void onSuccess(BixbySaInfo bixbySaInfo) {
                try {
                    // The SES route needs a Samsung device on API 23 or later. Catching Error as
                    // well as Exception sends any failure on that route to the server-only fetch.
                    if (SimpleUtil.isSamsungDevice() == true
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        fetchSaProfileFromSes(context);
                    } else {
                        fetchSaProfileFromServer(null);
                    }
                } catch (Exception | Error exception) {
                    PLog.e(TAG, "loadSaProfile", exception.getMessage());
                    exception.printStackTrace();
                    fetchSaProfileFromServer(null);
                }
            }

            @Override
            public void onError(Exception exception) {
                PLog.e(TAG, "loadSaProfile", exception.getMessage() + "");
                fetchSaProfileFromServer(null);
            }
        });
    }

    @Override
    public LiveData<SaProfile> getCurrentSaProfileFromRemote() {
        return saProfileLiveData;
    }

    @Override
    public LiveData<BixbySaInfo> getCurrenBixbySaInfoFromRemote() {
        return bixbySaInfoMutableLiveData;
    }

    private void fetchSaProfileFromSes(final Context context) {
        PLog.d(TAG, "fetchSaProfileFromSes", ">> Hit <<");

        // Both listener outcomes pass on to the server fetch, with the SES profile or with null,
        // and then disconnect the session, so the session is closed after either result.
        final SemSession semSession = new SemSession();
        semSession.setListener(new SemSession.SemConnectionListener() {
            @Override
            public void onSuccess(SaProfile profileData) {
                fetchSaProfileFromServer(profileData);
                semSession.disconnectSes();
            }

            @Override
            public void onFail(){
                fetchSaProfileFromServer(null);
                semSession.disconnectSes();
            }
        });

        semSession.connectSes(context);
    }

    private void fetchSaProfileFromServer(final SaProfile saProfileFromSes) {
        PLog.d(TAG, "fetchSaProfileFromServer", ">> Hit <<");

        // Copied to a local so that a concurrent refresh clearing the field cannot change the
        // values used to build and route this request.
        final BixbySaInfo parameters = serverParameters;
        if (parameters == null) {
            saProfileLiveData.postValue(null);
            PLog.d(TAG, "fetchSaProfileFromServer", "server parameters is null, Post SA Profile");
            return;
        }

        Call<ResponseSaProfile> callSaProfileAll = SaInfoServiceGenerator.getInstance(parameters.getEndPointUrl())
                                                            .createService(SaInfoService.class).getSaProfile(
                                                            parameters.getUserId(),
                                                            parameters.getAuthorization(),
                                                            parameters.getUserId(),
                                                            parameters.getAppId());
        SimpleUtil.printHttpRequestInfo(callSaProfileAll.request());

        // The response is handled asynchronously. An error is only logged, so the profile LiveData
        // keeps its previous value.
        callSaProfileAll.enqueue(new SaInfoCallback<ResponseSaProfile>(parameters.getEndPointUrl()) {
            @Override
            public void onResponseReceived(ResponseSaProfile responseSaProfile) {
                PLog.v(TAG, "onResponseReceived", responseSaProfile.toString());

                // Uses the same change-only posting as loadSaInfo: an empty LiveData always gets
                // the value, and an equal value is skipped with a warning.
                SaProfile saProfile = convertToSaProfile(responseSaProfile, saProfileFromSes);
                if (saProfileLiveData.getValue() == null) {
                    saProfileLiveData.postValue(saProfile);
                } else if (!saProfileLiveData.getValue().equals(saProfile)) {
                    saProfileLiveData.postValue(saProfile);
                } else {
                    PLog.w(TAG, "onResponseReceived", "Same as existing value.");
                }
            }

            @Override
            public void onErrorReceived(int errorCode, String errorMessage) {
                PLog.e(TAG, "onErrorReceived", "ErrorCode: " + errorCode + ", " + errorMessage);
            }
        });
    }

    /**
     * Extracts SA Profile information and converts to POJO
     */
    private SaProfile convertToSaProfile(ResponseSaProfile responseSaProfile, SaProfile saProfileFromSes) {
        PLog.d(TAG, "convertToSaProfile", ">> Enter");

        synchronized (SaInfoRemoteRepository.class) {
            String loginId = responseSaProfile.getLoginId();

            // Given and family names fall back to null when the user base has no individual part.
            SaProfile.Name name = new SaProfile.Name(
                    responseSaProfile.getUserBase().getUserBaseIndividual() != null
                            ? responseSaProfile.getUserBase().getUserBaseIndividual().getGivenName() : null,
                    responseSaProfile.getUserBase().getUserBaseIndividual() != null
                            ? responseSaProfile.getUserBase().getUserBaseIndividual().getFamilyName() : null);

            String userDisplayName =
                    responseSaProfile.getUserBase().getUserDisplayName();

            String photoURLText =
                    responseSaProfile.getUserBase().getPhotographImageFileURLText();

            String recieveEmailText =
                    responseSaProfile.getUserBase().getReceiveEmailText();

            // Without an SES profile, the login id, name, display name, photo URL and email all
            // come from the response, with null as the last argument. With one, only the account
            // id, photo URL and email are written onto that object. Its other fields are kept, and
            // the name and display name read here go unused.
            if (saProfileFromSes == null) {
                return new SaProfile(loginId, name, userDisplayName,photoURLText,recieveEmailText,null);
            } else {
                saProfileFromSes.setAccountId(loginId);
                saProfileFromSes.setPhotoUrl(photoURLText);
                saProfileFromSes.setEmailAddress(recieveEmailText);
                return saProfileFromSes;
            }
        }
    }

    @Override
    public void loadSaPlace(Context context) {
        PLog.d(TAG, "loadSaPlace", ">> Hit <<");
        fetchSaPlaceFromDb(context);
    }

    @Override
    public void loadBixbySaInfo(Context context) {
        PLog.d(TAG, "loadBixbySaInfo", ">> Hit <<");

        loadSaInfo();
    }

    @Override
    public LiveData<SaPlace> getCurrentSaPlaceFromRemote() {
        return saPlaceLiveData;
    }

    private void fetchSaPlaceFromDb(Context context) {
        PLog.d(TAG, "fetchSaPlaceFromDb", ">> Hit <<");

        String colCategory = "category";
        String colAddress = "address";

        // The place comes from a content provider on the device, not from the SA server, so it
        // needs no server parameters.
        Uri uri = Uri.parse("content://com.samsung.android.unifiedprofile/location");

        if(context != null) {
            // Rows are sorted by category ascending, and try-with-resources closes the cursor on
            // every exit, including the early return.
            try (Cursor rsCursor = context.getContentResolver().query(uri, null, null, null, colCategory + " ASC")) {
                if (rsCursor != null && rsCursor.getCount() > 0) {
                    // The first row with a non-empty address wins. For example, rows (0, empty)
                    // and (1, "x") post SaPlace(1, "x") and return, so the lowest category with an
                    // address is used.
                    while (rsCursor.moveToNext()) {
                        int category = rsCursor.getInt(rsCursor.getColumnIndex(colCategory));
                        String address = rsCursor.getString(rsCursor.getColumnIndex(colAddress));

                        if (TextUtils.isEmpty(address) == false) {
                            SaPlace saPlace = new SaPlace(category, address);
                            PLog.v(TAG, "fetchSaPlaceFromDb", saPlace.toString());

                            if (saPlaceLiveData.getValue() == null) {
                                saPlaceLiveData.postValue(saPlace);
                            } else if (!saPlaceLiveData.getValue().equals(saPlace)) {
                                saPlaceLiveData.postValue(saPlace);
                            } else {
                                PLog.w(TAG, "fetchSaPlaceFromDb", "Same as existing value.");
                            }

                            return;
                        }
                    }
                } else {
                    PLog.w(TAG, "fetchSaPlaceFromDb", "Address is not exist");
                }
            } catch (SecurityException securityException) {
                PLog.e(TAG, "fetchSaPlaceFromDb", securityException.getMessage());
                securityException.printStackTrace();
            }
        } else {
            PLog.e(TAG, "fetchSaPlaceFromDb", "Context is null");
        }

        // Reached for a null context, a null or empty cursor, no row with an address, or a
        // SecurityException. Each case posts null without the equality check, so observers learn
        // that no place is known.
        saPlaceLiveData.postValue(null);
    }
}
