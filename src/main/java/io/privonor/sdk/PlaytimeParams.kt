package io.privonor.sdk

/** What the requests need. A null [userId] means the user kept on the device; null params mean [EMPTY]. */
data class PlaytimeParams(val userId: String? = null) {
    companion object {
        @JvmField
        val EMPTY = PlaytimeParams()
    }
}
