package io.privonor.sdk.custom

interface PlaytimePayoutListener {
    /** The coins this payout paid. */
    fun onPayoutDone(coins: Int)

    fun onError(exception: Exception)
}
