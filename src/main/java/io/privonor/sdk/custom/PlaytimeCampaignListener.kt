package io.privonor.sdk.custom

/** A partner app that the user can play. */
data class PlaytimeCampaign(val packageName: String, val title: String)

interface PlaytimeCampaignListener {
    fun onCampaignsReceived(campaigns: List<PlaytimeCampaign>)

    fun onError(exception: Exception)
}
