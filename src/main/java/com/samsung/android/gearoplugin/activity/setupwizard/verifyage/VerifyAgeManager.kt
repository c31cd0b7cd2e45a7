/*
 * Works out the user's age for setup from a stored birthday, fetching the birthday first when none
 * is stored, and reports the result through a callback, with -1 meaning it could not be found.
 * isVerifyAgeNeeded reads the stored value and either goes straight to verifyAge or to
 * requestBirthdayProcess. On one branch that method asks the host for tokens and waits for a
 * broadcast handled by HMTokenReceiver; on the other it queries a profile REST endpoint with
 * stored credentials. One main-looper Handler carries a 5 second timeout that the answer paths
 * clear, and mReceiver remembers the registered receiver so it can be unregistered. verifyAge
 * parses the yyyyMMdd birthday, takes today's date from the device or, when automatic time is off,
 * from a network time server, and counts whole years.
 */
package com.samsung.android.gearoplugin.activity.setupwizard.verifyage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.provider.Settings

import androidx.annotation.VisibleForTesting

import com.samsung.android.gearoplugin.HostManagerInterface
import com.samsung.android.gearoplugin.activity.setupwizard.util.SetupWizardUtils
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SARequestAppInfo
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountData
import com.samsung.android.hostmanager.sharedlib.samsungaccount.SamsungAccountUtils
import com.samsung.android.hostmanager.sharedlib.utils.SharedCommonUtils

import java.net.InetAddress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.apache.commons.net.ntp.NTPUDPClient
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

object VerifyAgeManager {

    private val TAG = "OOB:" + VerifyAgeManager::class.simpleName

    /**
     * Milliseconds before the host request is abandoned and -1 is reported.
     */
    private const val REQUEST_TIMEOUT = 5000L
    private const val TIME_SERVER = "pool.ntp.org"

    /**
     * The receiver currently registered for the token broadcast, kept here so a new request or the
     * timeout can unregister it.
     */
    private var mReceiver : HMTokenReceiver? = null
    /**
     * Shared by every request, so removeCallbacksAndMessages(null) on it drops all pending timeout
     * tasks at once, including any from an earlier request.
     */
    private var mTimeOutHandler =  Handler(Looper.getMainLooper())

    /**
     * Verify age with the stored birthday, or request the birthday when it is not stored.
     * @param context Application context
     * @param btAddress Target host
     * @param listener Receives the age, or -1 on failure
     * */
    fun isVerifyAgeNeeded (context: Context, btAddress: String, listener: (Int) -> Unit) {
        // The birthday is read from the host's preference file for this address; null and empty
        // both count as not stored.
        val birthday = HostManagerInterface.getInstance().getPreferenceWithFilename(
            btAddress,
            "scs_pref_HM",
            SamsungAccountData.PrefKeyList.BIRTHDAY.toString()
        )
        HostManagerInterface.getInstance().HMlogging(TAG, "isVerifyAgeNeeded() birthday empty ? ${birthday.isNullOrEmpty()}")

        if (birthday.isNullOrEmpty()) {
            // request both birthdate info and account tokens to host.
            requestBirthdayProcess(context, btAddress, listener)
        } else {
            verifyAge(context, birthday, listener)
        }
    }

    /**
     * Request birthdate.
     * @param context Application context
     * @param btAddress Target host
     * @param listener Receives the age, or -1 on failure
     * */
    fun requestBirthdayProcess(context: Context, btAddress: String, listener: (Int) -> Unit) {
        val dataNetworkConnected = SharedCommonUtils.isDataNetworkAvailable(context)

        HostManagerInterface.getInstance().HMlogging(TAG, "requestBirthdayProcess() dataNetworkConnected : $dataNetworkConnected")

        // Without a data network neither branch can reach a server, so the caller gets -1 at once
        // and no timeout is posted.
        if (dataNetworkConnected) {
            if (SharedCommonUtils.isSamsungDevice()) {
                HostManagerInterface.getInstance()
                    .HMlogging(TAG, "requestBirthdayProcess() get birthdate with requesting token ...")

                // Request token
                val requestMode =
                    SARequestAppInfo.requestModeToCode(SARequestAppInfo.REQUEST_MODE.GET_TOKEN_ALL)
                // The reply is not returned here; the host answers later with the broadcast
                // registered below, after which the birthday is expected in preferences.
                HostManagerInterface.getInstance().requestToken(requestMode, btAddress)

                // Register receiver to get host's response
                val filter = IntentFilter().apply {
                    addAction("com.samsung.android.hostmanager.action.ACTION_HM_TOKEN_RECEIVED")
                }

                // A receiver left from an earlier call is removed first so only one is waiting; an
                // exception, for example when it was already unregistered, is only printed.
                try {
                    mReceiver?.let {
                        context.unregisterReceiver(it)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    mReceiver = HMTokenReceiver(btAddress, listener).also {
                        context.registerReceiver(it, filter)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Runs off the main thread because the profile request is network I/O.
                CoroutineScope(Dispatchers.IO).launch {
                    val accessToken = HostManagerInterface.getInstance().getPreferenceWithFilename(
                        btAddress,
                        "scs_pref_HM",
                        SamsungAccountData.PrefKeyList.ACCESS_TOKEN.toString()
                    )
                    val userId = HostManagerInterface.getInstance().getPreferenceWithFilename(
                        btAddress,
                        "scs_pref_HM",
                        SamsungAccountData.PrefKeyList.USERID.toString()
                    )
                    val apiServerUrl = HostManagerInterface.getInstance().getPreferenceWithFilename(
                        btAddress,
                        "scs_pref_HM",
                        SamsungAccountData.PrefKeyList.API_SERVER_URL.toString()
                    )
                    // All three stored values must be present; if any is missing the birthday
                    // stays empty and the listener gets -1 without a request being made.
                    val birthday: String = if (!accessToken.isNullOrEmpty() && !userId.isNullOrEmpty() && !apiServerUrl.isNullOrEmpty()) {
                        HostManagerInterface.getInstance().HMlogging(TAG, "requestBirthdayProcess() get birthdate using REST API ..")
                        SamsungAccountUtils.getUserProfileInfo(
                            accessToken,
                            apiServerUrl,
                            userId,
                            "birthdate"
                        )
                    } else ""

                    // The request has answered, so the timeout must not report -1 as well.
                    mTimeOutHandler.removeCallbacksAndMessages(null)

                    // An empty result from the profile lookup is treated as failure.
                    if (birthday.isEmpty()) {
                        listener(-1)
                    } else {
                        verifyAge(context, birthday, listener)
                    }
                }
            }

            // Run timer to give up when host does not respond.
            mTimeOutHandler.apply {
                // On the non-Samsung path no receiver removes the timeout; the coroutine removes
                // it once the birthday request returns.
                postDelayed({
                    // Unregistering here means a late broadcast no longer reaches HMTokenReceiver
                    // after -1 has been reported.
                    try {
                        mReceiver?.let {
                            context.unregisterReceiver(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    listener(-1)
                }, REQUEST_TIMEOUT)
            }
        }
        else {
            listener(-1)
        }
    }

    /**
     * Verify age with birthdate information
     * @param context Application context
     * @param birthday Formatted birthday information
     * @param listener Receives the age, or -1 on failure
     * */
    fun verifyAge(context: Context, birthday: String, listener: (Int) -> Unit) {
        // Empty input fails at once; other unparseable input reaches getAmericanAge as a null date
        // and also yields -1.
        if (birthday.isEmpty()) {
            listener(-1)
        } else {
            // Runs on IO because getCurrentLocalDate may query a time server, so the listener is
            // called on that background thread.
            CoroutineScope(Dispatchers.IO).launch {
                val birthLocalDate = birthStringToLocalDate(birthday)
                val currentLocalDate = getCurrentLocalDate(context)
                val age: Int = getAmericanAge(birthLocalDate, currentLocalDate)
                listener(age)
            }
        }
    }

    /**
     * @return age
     * If birth or now param are null, return -1.
     * */
    @VisibleForTesting
    internal fun getAmericanAge(birth: LocalDate?, now: LocalDate?) : Int {
        var age: Int

        if (birth != null && now != null) {
            // Worked example: for birth 2000-06-15 and now 2024-06-14, now.minusYears(2000) has
            // year 24; birth.plusYears(24) is 2024-06-15, which is after now, so the birthday has
            // not come yet and age becomes 23. On 2024-06-15 it stays 24.
            age = now.minusYears(birth.year).year
            if (birth.plusYears(age).isAfter(now)) {
                age -= 1
            }
        } else {
            age = -1
        }

        return age
    }

    /**
     * Convert a formatted birthday string to LocalDate instance.
     * @return LocalDate. null, if birthdayString is not valid.
     * */
    @VisibleForTesting
    internal fun birthStringToLocalDate (birthdayInput: String): LocalDate? {
        val formatter = DateTimeFormat.forPattern("yyyyMMdd")
        var birthdayString = birthdayInput

        // Only the first eight characters are parsed, so trailing text is ignored: "20010315xyz"
        // becomes "20010315", that is 2001-03-15.
        if (birthdayString.length > 8) {
            birthdayString = birthdayString.substring(0, 8)
        }

        // Shorter or malformed input makes parse throw, and that is turned into null.
        return try {
            LocalDate.parse(birthdayString, formatter)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Get current local date.
     * Get time from the network if the auto sync time setting is turned off.
     * */
    @VisibleForTesting
    internal fun getCurrentLocalDate(c: Context): LocalDate {
        // The device date in the default zone is kept as the fallback whenever the network lookup
        // fails.
        var currentLocalDate = LocalDate.now()

        // get network date if the auto sync time setting is turned off.
        if (!isTimeSyncAutomatic(c)) {
            val resultFromNetwork = getCurrentNetworkDate(c)
            HostManagerInterface.getInstance().HMlogging(
                TAG,
                "getCurrentLocalDate() resultFromNetwork ? : $resultFromNetwork"
            )
            resultFromNetwork?.let {
                currentLocalDate = it
            }
        }
        return currentLocalDate
    }

    private fun isTimeSyncAutomatic(c: Context): Boolean {
        var isAuto = false
        // Any failure reading the setting leaves isAuto false, which makes the caller try the
        // network.
        try {
            val contentResolver = c.contentResolver
            contentResolver?.also {
                // A missing setting defaults to 0 and counts as manual time; only the value 1
                // means automatic.
                val autoTime = Settings.Global.getInt(it, Settings.Global.AUTO_TIME, 0)
                if (autoTime == 1) {
                    isAuto = true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HostManagerInterface.getInstance().HMlogging(TAG, "isTimeSyncAutomatic() result ? : $isAuto")
        return isAuto
    }

    private fun getCurrentNetworkDate(c: Context): LocalDate? {
        val client = NTPUDPClient()
        var result : LocalDate? = null

        // Set timeout limit to 3 secs.
        client.setDefaultTimeout(3000)
        try {
            client.open()
            // getTime blocks for up to the 3 second timeout; DNS or socket failures land in the
            // catch and leave result null.
            val tm = client.getTime(InetAddress.getByName(TIME_SERVER)).message
            // The transmit timestamp is the server's send time, converted to epoch milliseconds
            // for Joda.
            val resultInstance = DateTime(tm.transmitTimeStamp.time)
            // The calendar date depends on the zone chosen here: Asia/Shanghai when isChina
            // reports true, Asia/Seoul otherwise.
            val zoneId = if (SetupWizardUtils.isChina(c)) {
                "Asia/Shanghai"
            } else {
                "Asia/Seoul"
            }
            val dateTimeWithZoneId = resultInstance.withZone(DateTimeZone.forID(zoneId))
            result = dateTimeWithZoneId.toLocalDate()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The socket is closed on both success and failure.
            client.close()
        }

        return result
    }

    /**
     * Registered per request with the target address and callback; it ignores the intent's
     * contents and re-reads the birthday the host is expected to have stored.
     */
    class HMTokenReceiver (var mBtAddress: String, var mListener: (Int) -> Unit): BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Clears the pending timeout first so -1 is not also reported once an answer has
            // arrived.
            mTimeOutHandler.removeCallbacksAndMessages(null)

            val birthday = HostManagerInterface.getInstance().getPreferenceWithFilename(
                mBtAddress,
                "scs_pref_HM",
                SamsungAccountData.PrefKeyList.BIRTHDAY.toString()
            )
            if (birthday.isNullOrEmpty()) {
                mListener(-1)
            } else {
                HostManagerInterface.getInstance().HMlogging(TAG, "HMTokenReceiver.onReceive() get birthdate successfully ..")
                context?.let {
                    verifyAge(it, birthday, mListener)
                }
            }

            try {
                // Unregisters itself after handling one broadcast, so later token broadcasts are
                // not handled by this instance.
                context?.unregisterReceiver(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
