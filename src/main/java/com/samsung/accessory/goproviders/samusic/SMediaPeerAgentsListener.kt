/*
 * Callback that the provider agent implements to run a bounded peer discovery retry.
 */
package com.samsung.accessory.goproviders.samusic

interface SMediaPeerAgentsListener {
    fun onFindPeerAgentsCalled()
}
