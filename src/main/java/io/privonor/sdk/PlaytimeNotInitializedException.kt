package io.privonor.sdk

/** A method was called before the SDK was initialised: call PlaytimeCustom.setTosAccepted first. */
class PlaytimeNotInitializedException : Exception("The Playtime SDK is not initialised: call setTosAccepted first")
