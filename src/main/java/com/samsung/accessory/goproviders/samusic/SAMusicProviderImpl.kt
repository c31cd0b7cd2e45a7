/*
 * Accessory agent for the media provider. Construction starts a media controller, and discovery
 * results, incoming requests and connection responses feed into it. A successful connection passes
 * the peer and socket to the controller and resets the retry counter. The controller can ask for
 * discovery through the inner listener, and handleFindPeerAgents bounds those retries by the
 * shared retryCount. releaseAgent stops the controller before the base class releases.
 */
package com.samsung.accessory.goproviders.samusic

import android.content.Context
import android.util.Log

import com.samsung.accessory.goproviders.samusic.mediasession.SMediaController
import com.samsung.accessory.goproviders.samusic.message.SMediaNodeHelper
import com.samsung.android.app.watchmanager.plugin.libfactory.util.FileEncryptionUtils
import com.samsung.android.sdk.accessory.SAAgentV2
import com.samsung.android.sdk.accessory.SAPeerAgent
import com.samsung.android.sdk.accessory.SASocket

class SAMusicProviderImpl(private val context: Context) :
        SAAgentV2(TAG, context, SMediaNodeHelper::class.java) {
    /**
     * The controller is built on first access, which happens in init, so it exists from
     * construction on. The inner listener can reach retryCount.
     */
    private val mediaController by lazy {
        SMediaController(context, PeerAgentsListenerImpl())
    }

    private var retryCount = 0

    init {
        Log.i(TAG, "${logHeader}SAMusicProviderImpl(): [$context]")
        mediaController.start()
        retryCount = 0
    }

    override fun releaseAgent() {
        retryCount = 0
        mediaController.stop()
        Log.i(TAG, "${logHeader}releaseAgent()")
        super.releaseAgent()
    }

    override fun onFindPeerAgentsResponse(peerAgents: Array<out SAPeerAgent>?, result: Int) {
        if (peerAgents != null) {
            try {
                Log.i(TAG, "${logHeader}onFindPeerAgentsResponse(${peerAgents.size}, $result)")
                when (result) {
                    // Result 0 connects only to the first peer. An empty array or a null first
                    // entry does nothing.
                    0 -> if (peerAgents.isNotEmpty() && peerAgents[0] != null) {
                        requestServiceConnection(peerAgents[0])
                    }
                    // Result 1793 resets the retry counter, and 1794 starts a further search while
                    // retries remain. Other results are ignored.
                    1793 -> {
                        handleFindPeerAgents(false)
                    }
                    1794 -> {
                        handleFindPeerAgents(true)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}onFindPeerAgentsResponse(): $e")
            }
        }
    }

    override fun onServiceConnectionRequested(peerAgent: SAPeerAgent?) {
        if (peerAgent != null) {
            try {
                // Requests are accepted only once the user has unlocked the device. Otherwise the
                // request is only logged, and this method neither accepts nor rejects it.
                if (FileEncryptionUtils.isUserUnlocked(context)) {
                    Log.i(TAG, "${logHeader}onServiceConnectionRequested()")
                    acceptServiceConnectionRequest(peerAgent)
                } else {
                    Log.i(TAG, "${logHeader}onServiceConnectionRequested(): user locked")
                }
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}onServiceConnectionRequested(): $e")
            }
        }
    }

    override fun onServiceConnectionResponse(peerAgent: SAPeerAgent?, socket: SASocket?, result: Int) {
        // Any non-zero result returns before the peer and socket are checked.
        if (result != 0) {
            Log.i(TAG, "${logHeader}onServiceConnectionResponse(): result is not successful")
            return
        }
        if (peerAgent != null && socket != null) {
            try {
                Log.i(TAG, "${logHeader}onServiceConnectionResponse(${peerAgent.peerId})")
                mediaController.onDeviceConnectionStateChanged(peerAgent, socket)
                // Passing false resets the counter, so a later discovery cycle starts from zero.
                handleFindPeerAgents(false)
            } catch (e: Exception) {
                Log.e(TAG, "${logHeader}onServiceConnectionResponse(): $e")
            }
        }
    }


    // Retries peer discovery up to maxRetryCount times, otherwise resets the counter
    private fun handleFindPeerAgents(retrial: Boolean) {
        // Example with maxRetryCount 3: three calls with retrial true search and raise the count
        // 1, 2, 3. The fourth call finds 3, does not search and resets to 0, so the next retrial
        // can search again.
        if (retryCount < maxRetryCount) {
            if (retrial) {
                findPeerAgents()
                retryCount += 1
            } else {
                retryCount = 0
            }
        } else {
            retryCount = 0
        }
        Log.i(TAG, "${logHeader}handleFindPeerAgents($retrial): [$retryCount]")
    }

    private inner class PeerAgentsListenerImpl : SMediaPeerAgentsListener {
        override fun onFindPeerAgentsCalled() {
            handleFindPeerAgents(true)
        }
    }
}
