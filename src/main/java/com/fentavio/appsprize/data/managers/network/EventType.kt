package com.fentavio.appsprize.data.managers.network

/** An event the SDK reports; [path] is its route below the server's address. */
enum class EventType(val path: String) {
    CampaignImpression("events/campaign_impression"),
}
