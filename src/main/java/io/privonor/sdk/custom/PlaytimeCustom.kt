package io.privonor.sdk.custom

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout

import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.internal.PlaytimeCustomDelegate

/** This [PlaytimeCustom] class provides the methods to initialise the Playtime SDK, and request rewards. All of these are expected to be called from a custom partner implementation. */
object PlaytimeCustom {

    private val playtimeDelegate = PlaytimeCustomDelegate()

    /** The agreement to the terms of service by the user has been shown.  */
    const val EVENT_AGB_SHOWN = 1

    /** The user has agreed to the terms of service.  */
    const val EVENT_AGB_ACCEPTED = 2

    /** The user has declined the terms of service.  */
    const val EVENT_AGB_DECLINED = 3

    /** A system permission required for the SDK to read the screen usage statistics has been accepted.  */
    const val EVENT_USAGE_PERMISSION_ACCEPTED = 4

    /** A system permission required for the SDK to read the screen usage statistics has been denied.  */
    const val EVENT_USAGE_PERMISSION_DENIED = 5

    /** The user has had the first impression of a partner game.  */
    const val EVENT_FIRST_IMPRESSION = 13

    /** The Playtime SDK has shown a list of partner apps to the user.  */
    const val EVENT_CAMPAIGNS_SHOWN = 10

    /** A video play has started.  */
    const val EVENT_VIDEO_PLAY = 7

    /** A video play has been paused.  */
    const val EVENT_VIDEO_PAUSE = 8

    /** A video play has finished.  */
    const val EVENT_VIDEO_ENDED = 9

    /** The app has been opened.  */
    const val EVENT_APP_OPEN = 12


    /** Call this method to initialise the Playtime SDK.
     * @param[ctx] A valid Context.
     * @param[listener] A listener used to determine when the SDK is actually ready to be called or if an error has occurred during its initialisation. */
    @JvmStatic
    @JvmName("setTosAccepted")
    fun setTosAccepted(ctx: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener) {
        // params may be null; the overload without params always forwards null here.
        playtimeDelegate.setTosAccepted(ctx, params, listener)
    }

    /** Allows you to confirm for the SDK the user has accepted the requested usage permission or not.
     * @param[ctx] A valid Context.
     * @param[listener] A listener to determine if the SDK can now initialise successfully. */
    @JvmStatic
    @JvmName("setUsagePermissionAccepted")
    fun setUsagePermissionAccepted(ctx: Context, listener: PlaytimeInitialisationListener) {
        // Takes no PlaytimeParams, unlike setTosAccepted; the listener reports whether
        // initialisation can now succeed.
        playtimeDelegate.setUsagePermissionAccepted(ctx, listener)
    }

    /** See [setTosAccepted] */
    @JvmStatic
    @JvmName("setTosAccepted")
    fun setTosAccepted(context: Context, listener: PlaytimeInitialisationListener) =
        setTosAccepted(context, null, listener)

    /** Call this method to request rewards from the Playtime SDK.
     * @param[ctx] A valid Context.
     * @param[params] A [PlaytimeParams] object.
     * @param[listener] A listener called with the result of the request. */
    @JvmStatic
    @JvmName("requestRewards")
    fun requestRewards(ctx: Context, params: PlaytimeParams?, listener: PlaytimeRewardListener) {
        // params may be null; the overload without params always forwards null here.
        playtimeDelegate.requestRewards(ctx, params, listener)
    }

    /** See [requestRewards] */
    @JvmStatic
    @JvmName("requestRewards")
    fun requestRewards(context: Context, listener: PlaytimeRewardListener) =
        requestRewards(context, null, listener)

    /** Initiates the Playtime payout.
     * @param[ctx] A valid Context.
     * @param[params] The payout settings.
     * @param[listener] A listener called with the result of the payout.
     */
    @JvmStatic
    @JvmName("doPayout")
    fun doPayout(ctx: Context, params: PlaytimeParams?, listener: PlaytimePayoutListener) {
        // The two-argument overload passes PlaytimeParams.EMPTY here rather than null, unlike
        // every other overload in this object, so the delegate can receive either value for params
        // depending on which entry point was used.
        playtimeDelegate.doPayout(ctx, params, listener)
    }

    /** See [doPayout] */
    @JvmStatic
    @JvmName("doPayout")
    fun doPayout(context: Context, listener: PlaytimePayoutListener) =
        doPayout(context, PlaytimeParams.EMPTY, listener)

    /** Call this method to request campaigns for the apps installed by the user.
     * @param[ctx] A valid Context.
     * @param[listener] A listener called when the campaigns are successfully fetched or not. */
    @JvmStatic
    @JvmName("requestInstalledPartnerApps")
    fun requestInstalledPartnerApps(ctx: Context, params: PlaytimeParams?, listener: PlaytimeCampaignListener) {
        // params may be null; the overload without params always forwards null here.
        playtimeDelegate.requestInstalledPartnerApps(ctx, params, listener)
    }

    /** See [requestInstalledPartnerApps] */
    @JvmStatic
    @JvmName("requestInstalledPartnerApps")
    fun requestInstalledPartnerApps(context: Context, listener: PlaytimeCampaignListener) =
        requestInstalledPartnerApps(context, null, listener)

    /** The Playtime SDK will display the usage permission screen.
     * @param[activity]: An Activity that will host the Playtime SDK permission screen. */
    @JvmStatic
    @JvmName("showUsagePermissionScreen")
    @Throws(PlaytimeNotInitializedException::class)
    fun showUsagePermissionScreen(activity: Activity) {
        // @Throws exposes PlaytimeNotInitializedException to Java callers as a checked exception,
        // so Java code calling this must catch or declare it. This method has no listener, so an
        // exception is the only failure signal it declares.
        playtimeDelegate.showUsagePermissionScreen(activity)
    }

    /** Initiates the request for partner app campaigns in the Playtime SDK.
     * @param[context] A Context.
     * @param[layout] An optional FrameLayout.
     * @param[params] The various parameters for the request.
     * @param[listener] A listener called when the campaigns are successfully fetched or not. */
    @JvmStatic
    @JvmName("requestPartnerApps")
    fun requestPartnerApps(context: Context?, layout: FrameLayout?, params: PlaytimeParams?, listener: PlaytimeCampaignListener) {
        // Context is nullable only on this four-argument form. The three-argument overload still
        // requires a non-null Context and forwards null params.
        playtimeDelegate.requestPartnerApps(context, layout, params, listener)
    }

    /** See [requestPartnerApps]. */
    @JvmStatic
    @JvmName("requestPartnerApps")
    fun requestPartnerApps(context: Context, layout: FrameLayout?, listener: PlaytimeCampaignListener) =
        requestPartnerApps(context, layout, null, listener)

    /**
     * Starts the face verification flow.
     *
     * @param activity valid Activity.
     * @param callback [FaceVerificationCallback]. */
    @JvmStatic
    @JvmName("faceVerification")
    fun faceVerification(activity: Activity, callback: FaceVerificationCallback) {
        // No exception is declared here. Outcomes such as missing initialisation, unaccepted ToS
        // or reaching the attempt limit are delivered through FaceVerificationCallback, and the
        // flow needs an Activity rather than a plain Context.
        playtimeDelegate.faceVerification(activity, callback)
    }

    /**
     * Method to fetch the actual user's face verification status.
     *
     * @param ctx A valid Context.
     * @param callback [FaceVerificationStatusCallback].
     */
    @JvmStatic
    @JvmName("faceVerificationStatus")
    @Throws(PlaytimeNotInitializedException::class)
    fun faceVerificationStatus(ctx: Context, callback: FaceVerificationStatusCallback) {
        // This reports a missing initialisation in two ways. The @Throws annotation makes
        // PlaytimeNotInitializedException a checked exception for Java callers, and
        // FaceVerificationStatusCallback also has onNotInitialized. Callers may need to handle
        // both.
        playtimeDelegate.faceVerificationStatus(ctx, callback)
    }

    /**
     * Callback for face verification flow.
     */
    interface FaceVerificationCallback {
        /**
         * Face verification flow was successful.
         */
        fun onSuccess()

        /**
         * Face verification flow was not successful, because the liveness check failed.
         */
        fun onLivenessCheckFailed()

        /**
         * Face verification flow was not successful, because the user cancelled the flow.
         */
        fun onCancel()

        /**
         * The user is already verified.
         */
        fun onAlreadyVerified()

        /**
         * Face verification flow was not successful, due to ToS not being yet accepted.
         */
        fun onTosIsNotAccepted()

        /** A valid Playtime SDK initialisation is mandatory to call the method.
         * Call [setTosAccepted] first.
         */
        fun onNotInitialized()

        /**
         * The verification result is pending review.
         */
        fun onPendingReview()

        /**
         * The user has reached the maximum number of attempts to verify his face.
         */
        fun onMaxAttemptsReached()

        /**
         * Unexpected error occurred.
         */
        fun onError(exception: Exception)

    }

    /**
     * Callback to fetch face verification status.
     */
    interface FaceVerificationStatusCallback {
        /**
         * User is already verified.
         */
        fun onVerified()

        /**
         * User has reached the maximum number of attempts to verify his face.
         */
        fun onMaxAttemptsReached()

        /**
         * User has not been yet verified.
         */
        fun onNotVerified()

        /**
         * The verification result is pending review.
         */
        fun onPendingReview()

        /**
         * Unexpected error occurred.
         */
        fun onError(exception: Exception)

        /**
         * A valid Playtime SDK initialisation is mandatory to call the method.
         * Call [setTosAccepted] first.
         */
        fun onNotInitialized()

        /**
         * User has not yet accepted the ToS.
         */
        fun onTosIsNotAccepted()
    }

}
