package io.privonor.sdk

/** Hears whether the Playtime SDK is ready to be called. */
interface PlaytimeInitialisationListener {
    fun onInitialisationFinished()

    fun onInitialisationError(exception: Exception)
}
