package io.privonor.sdk.custom

interface PlaytimeRewardListener {
    /** The user's coins that wait to be paid out. */
    fun onRewardsReceived(coins: Int)

    fun onError(exception: Exception)
}
