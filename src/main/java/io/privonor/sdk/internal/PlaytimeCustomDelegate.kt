/*
 * Keeps terms acceptance and the user id in private shared preferences, and asks the server for
 * everything else. An in-memory flag gates the permission screen and every server call.
 * setTosAccepted, or setUsagePermissionAccepted once the terms are stored, must succeed on this
 * instance first. Every request goes through call, which posts {"user": id} to a path under
 * playtime_server_url, so answers arrive on the main thread. Campaign answers are parsed into a
 * list and passed through a per-caller keep step before reaching the listener.
 */
package io.privonor.sdk.internal

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.fentavio.appsprize.R
import com.fentavio.appsprize.data.managers.network.NetworkManager
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeParams
import io.privonor.sdk.custom.PlaytimeCampaign
import io.privonor.sdk.custom.PlaytimeCampaignListener
import io.privonor.sdk.custom.PlaytimeCustom.FaceVerificationCallback
import io.privonor.sdk.custom.PlaytimeCustom.FaceVerificationStatusCallback
import io.privonor.sdk.custom.PlaytimePayoutListener
import io.privonor.sdk.custom.PlaytimeRewardListener
import org.json.JSONObject
import java.util.UUID

/** The work behind PlaytimeCustom: the terms and the user are kept on the device, the rest is asked of the Playtime server. */
internal class PlaytimeCustomDelegate {
    /**
     * This lives in memory only. A new instance starts false even when preferences already hold
     * acceptance.
     */
    private var initialised = false

    private fun prefs(ctx: Context) = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun tosAccepted(ctx: Context) = prefs(ctx).getBoolean(KEY_TOS, false)

    fun setTosAccepted(ctx: Context, params: PlaytimeParams?, listener: PlaytimeInitialisationListener) {
        val prefs = prefs(ctx)
        // An explicit userId wins, then the stored one, then a fresh UUID. The first call without
        // an id therefore fixes an id that later calls reuse.
        val user = params?.userId ?: prefs.getString(KEY_USER, null) ?: UUID.randomUUID().toString()
        // The edit is applied asynchronously, but later reads on this preferences object already
        // see the new values.
        prefs.edit().putBoolean(KEY_TOS, true).putString(KEY_USER, user).apply()
        initialised = true
        // The listener is called synchronously, on the caller's thread.
        listener.onInitialisationFinished()
    }

    fun setUsagePermissionAccepted(ctx: Context, listener: PlaytimeInitialisationListener) {
        val appOps = ctx.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // Any mode other than MODE_ALLOWED, MODE_DEFAULT included, counts as not granted.
        @Suppress("DEPRECATION")
        val mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ctx.packageName)
        // The permission is checked before the terms, so when both are missing the error reports
        // the permission.
        when {
            mode != AppOpsManager.MODE_ALLOWED -> listener.onInitialisationError(SecurityException("The usage permission is not granted"))
            !tosAccepted(ctx) -> listener.onInitialisationError(IllegalStateException("The terms of service are not accepted"))
            else -> {
                initialised = true
                listener.onInitialisationFinished()
            }
        }
    }

    fun showUsagePermissionScreen(activity: Activity) {
        // This throws rather than reporting through a listener, unlike the server calls.
        if (!initialised) throw PlaytimeNotInitializedException()
        activity.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }

    /**
     * The answer must hold an int "coins".
     */
    fun requestRewards(ctx: Context, params: PlaytimeParams?, listener: PlaytimeRewardListener) =
        call(ctx, "rewards", params, listener::onError) { listener.onRewardsReceived(it.getInt("coins")) }

    fun doPayout(ctx: Context, params: PlaytimeParams?, listener: PlaytimePayoutListener) =
        call(ctx, "payout", params, listener::onError) { listener.onPayoutDone(it.getInt("coins")) }

    /**
     * The check for installed apps runs against the local package manager after parsing.
     */
    fun requestInstalledPartnerApps(ctx: Context, params: PlaytimeParams?, listener: PlaytimeCampaignListener) =
        requestCampaigns(ctx, params, listener) { campaigns -> campaigns.filter { isInstalled(ctx, it.packageName) } }

    fun requestPartnerApps(context: Context?, layout: FrameLayout?, params: PlaytimeParams?, listener: PlaytimeCampaignListener) {
        // An explicit context wins over the layout's. With neither, the listener gets an
        // IllegalArgumentException and nothing is requested.
        val ctx = context ?: layout?.context ?: return listener.onError(IllegalArgumentException("Neither a Context nor a layout is given"))
        requestCampaigns(ctx, params, listener) { campaigns ->
            layout?.let { show(it, campaigns) }
            campaigns
        }
    }

    fun faceVerification(activity: Activity, callback: FaceVerificationCallback) {
        // The stored terms are checked before the initialised flag, so without accepted terms the
        // callback gets onTosIsNotAccepted rather than onNotInitialized.
        if (!tosAccepted(activity)) return callback.onTosIsNotAccepted()
        // null params mean the stored user id is sent. This callback's own onNotInitialized
        // replaces the default error.
        call(activity, "face/verify", null, callback::onError, callback::onNotInitialized) {
            // Any status not listed goes to onError as an IllegalStateException.
            when (val status = it.getString("status")) {
                "success" -> callback.onSuccess()
                "liveness_failed" -> callback.onLivenessCheckFailed()
                "cancelled" -> callback.onCancel()
                "already_verified" -> callback.onAlreadyVerified()
                "pending_review" -> callback.onPendingReview()
                "max_attempts" -> callback.onMaxAttemptsReached()
                else -> callback.onError(IllegalStateException("Unknown verification status $status"))
            }
        }
    }

    fun faceVerificationStatus(ctx: Context, callback: FaceVerificationStatusCallback) {
        if (!tosAccepted(ctx)) return callback.onTosIsNotAccepted()
        // This uses the same pattern as faceVerification, but with the status strings of the
        // status endpoint.
        call(ctx, "face/status", null, callback::onError, callback::onNotInitialized) {
            when (val status = it.getString("status")) {
                "verified" -> callback.onVerified()
                "not_verified" -> callback.onNotVerified()
                "pending_review" -> callback.onPendingReview()
                "max_attempts" -> callback.onMaxAttemptsReached()
                else -> callback.onError(IllegalStateException("Unknown verification status $status"))
            }
        }
    }

    private fun requestCampaigns(
        ctx: Context,
        params: PlaytimeParams?,
        listener: PlaytimeCampaignListener,
        keep: (List<PlaytimeCampaign>) -> List<PlaytimeCampaign>,
    ) = call(ctx, "campaigns", params, listener::onError) { answer ->
        val array = answer.getJSONArray("campaigns")
        // Each entry must carry string fields "packageName" and "title"; the list keeps the
        // server's order.
        val campaigns = (0 until array.length()).map {
            val campaign = array.getJSONObject(it)
            PlaytimeCampaign(campaign.getString("packageName"), campaign.getString("title"))
        }
        // keep runs after the full parse, so it sees every campaign.
        listener.onCampaignsReceived(keep(campaigns))
    }

    /** Asks the server for [path] on behalf of the params' user, or the user kept on the device. */
    private fun call(
        ctx: Context,
        path: String,
        params: PlaytimeParams?,
        onError: (Exception) -> Unit,
        onNotInitialized: () -> Unit = { onError(PlaytimeNotInitializedException()) },
        onSuccess: (JSONObject) -> Unit,
    ) {
        // Nothing is sent when uninitialised, and only the onNotInitialized handler runs.
        if (!initialised) return onNotInitialized()
        // The user may be null when neither params nor preferences hold an id.
        val user = params?.userId ?: prefs(ctx).getString(KEY_USER, null)
        // A new NetworkManager is built per call. Its base URL comes from a string resource, so it
        // must end with "/" for the path to join correctly.
        NetworkManager(ctx.getString(R.string.playtime_server_url))
            .request(path, JSONObject().put("user", user), onError, onSuccess)
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, which is read as
     * not installed.
     */
    private fun isInstalled(ctx: Context, packageName: String) = try {
        ctx.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun show(layout: FrameLayout, campaigns: List<PlaytimeCampaign>) {
        // Clearing first means repeated calls replace the list instead of stacking copies.
        layout.removeAllViews()
        layout.addView(LinearLayout(layout.context).apply {
            orientation = LinearLayout.VERTICAL
            campaigns.forEach { campaign -> addView(TextView(context).apply { text = campaign.title }) }
        })
    }

    /**
     * These keys are shared by the reads and writes above; renaming one loses what devices already
     * stored.
     */
    private companion object {
        const val PREFS = "playtime_sdk"
        const val KEY_TOS = "tos_accepted"
        const val KEY_USER = "user_id"
    }
}
