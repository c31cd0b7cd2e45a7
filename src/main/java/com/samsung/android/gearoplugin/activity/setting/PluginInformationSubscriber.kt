/*
 * Asks a service, found by its intent action, for update information and reports the answer to a
 * listener. subscribe or runtimeUpdateRequest first records which request to send and then binds.
 * The request goes out once the connection comes up, with a reply messenger attached. Replies
 * reach ClientCallbackHandler, which parses a JSON array into two flags, one for this app and one
 * for the plugin package. A single shared listener receives the flags, so it should be set before
 * a reply can arrive.
 */
package com.samsung.android.gearoplugin.activity.setting

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.RemoteException
import com.samsung.android.gearoplugin.HostManagerApplication
import com.samsung.android.gearoplugin.activity.setting.textinput.IAppUpdateListener
import com.samsung.android.gearoplugin.util.Log
import org.json.JSONArray
import org.json.JSONException

class PluginInformationSubscriber(val mContext: Context) {
    /**
     * This wraps the service's binder. It is set on connect and cleared on disconnect.
     */
    private var mServiceCallback: Messenger? = null
    /**
     * Set as replyTo on every request, so all service replies land in ClientCallbackHandler.
     */
    private val mClientCallback: Messenger = Messenger(ClientCallbackHandler(mContext))
    /**
     * Written before binding and read only in onServiceConnected. If both request methods run
     * before the connection comes up, the last one decides what is sent.
     */
    private var mRequestCode: Int = 0
    /**
     * Attached to the outgoing message only for the runtime update check. It holds the
     * request_package list.
     */
    private var mRequestData: Bundle = Bundle()

    companion object {
        private val TAG: String = PluginInformationSubscriber::class.java.simpleName
        private const val PLUGIN_INFO_SERVICE = "com.samsung.uhm.action.PLUGIN_INFO_SERVICE"
        // This lives in the companion, so every instance shares one listener and the last setter
        // wins. The static nested handler can only reach the listener through here.
        private var appUpdateListener: IAppUpdateListener? = null

        //receive response messages
        private const val GET_WATCH_PLUGIN_INFO_LIST_RESPONSE_MESSAGE_CODE = 2001
        private const val GET_RUNTIME_UPDATE_CHECK_RESPONSE_MESSAGE_CODE = 2003

        //request messages
        private const val GET_WATCH_PLUGIN_INFO_LIST_REQUEST_MESSAGE_CODE = 1001
        private const val GET_RUNTIME_UPDATE_CHECK_REQUEST_MESSAGE_CODE = 1003

        //key names
        private const val RESPONSE_BUNDLE_KEY = "result"
        private const val DATA_BUNDLE_KEY = "data"
        private const val UPDATE_CHECK_FAIL = "fail"
    }

    fun setAppUpdateListener(_appUpdateListener: IAppUpdateListener) {
        appUpdateListener = _appUpdateListener
    }

    @SuppressLint("MissingPermission")
    fun subscribe() {
        try {
            mRequestCode = GET_WATCH_PLUGIN_INFO_LIST_REQUEST_MESSAGE_CODE
            val intent = Intent(PLUGIN_INFO_SERVICE)
            // bindService needs an explicit intent on recent Android releases, so the action is
            // first resolved to a component. Any exception is caught and only logged, and then no
            // listener callback follows.
            val eintent = convertImplicitToExplicitIntent(mContext, intent)
            mContext.bindService(eintent, mServiceConnection, Context.BIND_AUTO_CREATE)
        } catch (exception: Exception) {
            Log.d(TAG, "subscribe: Error: ${exception.message}")
        }
    }

    fun runtimeUpdateRequest() {
        try {
            mRequestCode = GET_RUNTIME_UPDATE_CHECK_REQUEST_MESSAGE_CODE
            // Two package names are asked about: a fixed one and the one HostManagerApplication
            // reports. The reply branch looks for the same two names.
            mRequestData.putStringArray("request_package", arrayOf("com.samsung.android.gearrplugin", HostManagerApplication.getTuhmPackageName()))

            val intent = Intent(PLUGIN_INFO_SERVICE)
            val eintent = convertImplicitToExplicitIntent(mContext, intent)
            mContext.bindService(eintent, mServiceConnection, Context.BIND_AUTO_CREATE)

            Log.i(TAG, "runtimeUpdateRequest() : bindService done")
        } catch (exception: Exception) {
            Log.e(TAG, "runtimeUpdateRequest() : Error: ${exception.message}")
        }
    }

    fun removeRuntimeUpdate() {
        try{
            // Unbinding without an active binding throws. That exception is caught and logged.
            mContext.unbindService(mServiceConnection)
            Log.i(TAG, "removeRuntimeUpdate() : unbindService done")
        } catch (exception: Exception) {
            Log.e(TAG, "removeRuntimeUpdate: Error: ${exception.message}")
        }
    }

    private val mServiceConnection = object: ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.d(TAG, "onServiceConnected")
            mServiceCallback = Messenger(service)
            if (mServiceCallback != null) {
                // what carries the request code. The reply handler later switches on the matching
                // response code.
                val msg = Message.obtain(null, mRequestCode)
                msg.replyTo = mClientCallback
                try {
                    // The plugin info list request is sent as a bare code. Only the update check
                    // carries a bundle.
                    if (mRequestCode == GET_RUNTIME_UPDATE_CHECK_REQUEST_MESSAGE_CODE) {
                        msg.data = mRequestData
                    }
                    // A RemoteException here means the service side is gone. It is logged and no
                    // reply will come.
                    mServiceCallback!!.send(msg)
                    Log.i(TAG, "Send $mRequestCode o Service")
                } catch (e: RemoteException) {
                    Log.e(TAG, "Send $mRequestCode to Service failed. Error: ${e.message}")
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            Log.d(TAG, "onServiceDisconnected")
            // The binding itself stays in place, so if the system reconnects, onServiceConnected
            // resends whatever mRequestCode then holds.
            mServiceCallback = null
        }
    }

    @SuppressLint("HandlerLeak")
    private class ClientCallbackHandler(val mContext: Context) : Handler() {
        override fun handleMessage(message: Message) {
            val data = message.data
            // Both reply types put their status or payload under "result". The value may be
            // absent.
            val result = data.getString(RESPONSE_BUNDLE_KEY)
            when (message.what) {
                GET_WATCH_PLUGIN_INFO_LIST_RESPONSE_MESSAGE_CODE -> {
                    Log.d(TAG, "Received GET_WATCH_PLUGIN_INFO_LIST_RESPONSE_MESSAGE from service, value :" + data.getString("result"))
                    try {
                        // Each entry must hold all six keys. One missing or mistyped key aborts
                        // the whole parse, and then the listener is not called.
                        val jsonArray = JSONArray(result)
                        var isUpdateAvailableCompanion = false
                        var isUpdateAvailablePlugin = false
                        for(i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val deviceId = jsonObject.getString("deviceId")
                            val packageName = jsonObject.getString("packageName")
                            val pluginType = jsonObject.getString("pluginType")
                            val isEnabled = jsonObject.getString("isEnabled")
                            val isConnected = jsonObject.getInt("isConnected")
                            val updateAvailable = jsonObject.getBoolean("updateAvailable")
                            Log.i(TAG, "deviceId: $deviceId" +
                            " // packageName : $packageName" +
                            " // pluginType :$pluginType" +
                            " // isEnabled :$isEnabled" +
                            " // isConnected :$isConnected" +
                            " // updateAvailable :$updateAvailable")
                            // Matching is by substring. The flags only ever turn true, so one
                            // entry with an update keeps its flag true even if a later duplicate
                            // says false. An empty array reports false, false.
                            if(packageName.contains(mContext.packageName) && updateAvailable) {
                                isUpdateAvailableCompanion = updateAvailable
                            }
                            if(packageName.contains(HostManagerApplication.getTuhmPackageName().toString()) && updateAvailable) {
                                isUpdateAvailablePlugin = updateAvailable
                            }
                        }
                        appUpdateListener?.onUpdateInformationAvailable(isUpdateAvailableCompanion, isUpdateAvailablePlugin)
                    } catch (exception: JSONException) {
                        Log.d(TAG, "handleMessage : Error: ${exception.message}")
                    }
                }
                GET_RUNTIME_UPDATE_CHECK_RESPONSE_MESSAGE_CODE -> {
                    Log.i(TAG, "Received GET_RUNTIME_UPDATE_CHECK_RESPONSE_MESSAGE_CODE from service, value :" + data.getString("result"))
                    Log.i(TAG, "Received GET_RUNTIME_UPDATE_CHECK_RESPONSE_MESSAGE_CODE from service, value :" + data.getString("data"))
                    // On a nullable String, equals returns false for a missing result, so a null
                    // result falls through to the parse below rather than to the failure callback.
                    if(result.equals(UPDATE_CHECK_FAIL)) {
                        appUpdateListener?.onUpdateCheckFail()
                    } else {
                        try {
                            // Expects entries like {"package_name": "...", "update_available":
                            // "2"}. Only the value "2" counts as an update. getString also turns a
                            // numeric 2 into "2", so a number works too.
                            val dataString = data.getString(DATA_BUNDLE_KEY)
                            val jsonArray = JSONArray(dataString)
                            var isUpdateAvailableCompanion = false
                            var isUpdateAvailablePlugin = false
                            for(i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val updatePackageName = jsonObject.getString("package_name")
                                val updateAvailable = jsonObject.getString("update_available")
                                // For an array holding only
                                // {"package_name":"com.samsung.android.gearrplugin","update_available":"2"},
                                // the companion flag becomes true.
                                if(updatePackageName.contains("com.samsung.android.gearrplugin") && updateAvailable.equals("2")) {
                                    isUpdateAvailableCompanion = true
                                }
                                if(updatePackageName.contains(HostManagerApplication.getTuhmPackageName().toString()) && updateAvailable.equals("2")) {
                                    isUpdateAvailablePlugin = true
                                }
                            }
                            appUpdateListener?.onUpdateInformationAvailable(isUpdateAvailableCompanion, isUpdateAvailablePlugin)

                        } catch (e: Exception) {
                            Log.e(TAG, "handleMessage : Error: ${e.message}")
                        }
                    }
                }
                else -> {

                }
            }
        }
    }

    /**
     * Copies the implicit intent and sets on it the component of the first matching service,
     * keeping the action and extras. It returns null when no service handles the action.
     */
    private fun convertImplicitToExplicitIntent(context: Context, implicitIntent: Intent): Intent? {
        val packageManager = context.packageManager
        val resolveInfoList: List<ResolveInfo> = packageManager.queryIntentServices(implicitIntent, 0)

        if (resolveInfoList.size == 0) {
            return null
        }

        val serviceInfo = resolveInfoList[0]
        val component = ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name)
        val explicitIntent = Intent(implicitIntent)
        explicitIntent.component = component
        return explicitIntent
    }
}
