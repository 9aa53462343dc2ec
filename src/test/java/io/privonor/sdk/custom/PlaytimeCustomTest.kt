/*
 * Drives PlaytimeCustom against a local StandInServer and records each listener or callback
 * outcome as a string in one shared list. expect waits through await until that list holds enough
 * entries, compares them in order and then clears the list, so each check covers only the calls
 * made since the previous check. Tests run in name order because the SDK keeps its state across
 * them: test a runs before terms are accepted, and each later test accepts them first through
 * accept. The server is closed after every test.
 */
package io.privonor.sdk.custom

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.PackageInfo
import android.os.Process
import android.provider.Settings
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.fentavio.appsprize.R
import com.fentavio.appsprize.await
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer
import java.net.URL

/** PlaytimeCustom keeps its state for the whole run, so the test before initialisation goes first. */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlaytimeCustomTest {
    /**
     * JUnit makes a new instance per test method, so every test gets its own activity, which
     * serves both as the call context and as the source of the server URL.
     */
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val server = StandInServer(URL(activity.getString(R.string.playtime_server_url)).port)
    /**
     * Every listener below writes here, and errors are recorded by exception simple class name, so
     * tests match on the type and not on the message.
     */
    private val heard = mutableListOf<String>()

    private val initialisation = object : PlaytimeInitialisationListener {
        override fun onInitialisationFinished() { heard += "initialised" }
        override fun onInitialisationError(exception: Exception) { heard += exception.javaClass.simpleName }
    }
    private val rewards = object : PlaytimeRewardListener {
        override fun onRewardsReceived(coins: Int) { heard += "rewards $coins" }
        override fun onError(exception: Exception) { heard += exception.javaClass.simpleName }
    }
    private val payout = object : PlaytimePayoutListener {
        override fun onPayoutDone(coins: Int) { heard += "paid $coins" }
        override fun onError(exception: Exception) { heard += exception.javaClass.simpleName }
    }
    private val campaigns = object : PlaytimeCampaignListener {
        // A campaign list is recorded as its package names joined by comma and space, for example
        // com.game.one, com.game.two.
        override fun onCampaignsReceived(campaigns: List<PlaytimeCampaign>) { heard += campaigns.joinToString { it.packageName } }
        override fun onError(exception: Exception) { heard += exception.javaClass.simpleName }
    }
    /**
     * Each branch records distinct text, so a test can tell which outcome the SDK chose.
     */
    private val verification = object : PlaytimeCustom.FaceVerificationCallback {
        override fun onSuccess() { heard += "success" }
        override fun onLivenessCheckFailed() { heard += "liveness failed" }
        override fun onCancel() { heard += "cancel" }
        override fun onAlreadyVerified() { heard += "already verified" }
        override fun onTosIsNotAccepted() { heard += "tos not accepted" }
        override fun onNotInitialized() { heard += "not initialised" }
        override fun onPendingReview() { heard += "pending review" }
        override fun onMaxAttemptsReached() { heard += "max attempts" }
        override fun onError(exception: Exception) { heard += exception.javaClass.simpleName }
    }
    private val status = object : PlaytimeCustom.FaceVerificationStatusCallback {
        override fun onVerified() { heard += "verified" }
        override fun onMaxAttemptsReached() { heard += "max attempts" }
        override fun onNotVerified() { heard += "not verified" }
        override fun onPendingReview() { heard += "pending review" }
        override fun onError(exception: Exception) { heard += exception.javaClass.simpleName }
        override fun onNotInitialized() { heard += "not initialised" }
        override fun onTosIsNotAccepted() { heard += "tos not accepted" }
    }

    /** Waits until the listeners heard as much as [expected], then checks it and starts anew. */
    private fun expect(vararg expected: String) {
        // The block yields null while fewer than expected.size entries exist and a snapshot copy
        // once there are enough; any surplus entry makes the equality fail.
        assertEquals(expected.toList(), await { heard.toList().takeIf { it.size >= expected.size } })
        // Clearing makes the next check count only outcomes of later calls.
        heard.clear()
    }

    private fun accept() {
        // The user id given here is the key the tests use in the server's coins and paid maps.
        PlaytimeCustom.setTosAccepted(activity, PlaytimeParams("alice"), initialisation)
        expect("initialised")
    }

    @After
    fun stop() = server.close()

    @Test
    fun a_initialisationOpensThePermissionScreen() {
        // Before initialisation this call throws at once, while the next two report through their
        // listeners instead.
        assertThrows(PlaytimeNotInitializedException::class.java) { PlaytimeCustom.showUsagePermissionScreen(activity) }
        PlaytimeCustom.requestRewards(activity, rewards)
        PlaytimeCustom.faceVerification(activity, verification)
        expect("PlaytimeNotInitializedException", "tos not accepted")

        PlaytimeCustom.setTosAccepted(activity, initialisation)
        expect("initialised")
        PlaytimeCustom.showUsagePermissionScreen(activity)
        // Robolectric records the started intent, so its action can be checked without any
        // settings screen opening.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun b_usagePermissionIsReadFromTheSystem() {
        accept()
        val appOps = shadowOf(activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
        // Ignoring the usage stats op for this app's uid makes the next call report a
        // SecurityException; allowing it afterwards lets initialisation finish.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName, AppOpsManager.MODE_IGNORED)
        PlaytimeCustom.setUsagePermissionAccepted(activity, initialisation)
        expect("SecurityException")
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        PlaytimeCustom.setUsagePermissionAccepted(activity, initialisation)
        expect("initialised")
    }

    @Test
    fun c_rewardsArePaidOutOnce() {
        accept()
        server.coins["alice"] = 40
        PlaytimeCustom.requestRewards(activity, rewards)
        expect("rewards 40")
        PlaytimeCustom.doPayout(activity, payout)
        expect("paid 40")
        PlaytimeCustom.doPayout(activity, PlaytimeParams.EMPTY, payout)
        expect("paid 0")
        // The paid total stays 40, that is 40 plus 0, so the second payout paid nothing more.
        assertEquals(40, server.paid["alice"])
    }

    @Test
    fun d_partnerAppsComeAllOrOnlyInstalled() {
        accept()
        // mutableMapOf keeps insertion order, which the expected package and title order relies
        // on.
        server.campaigns += mapOf("com.game.one" to "One", "com.game.two" to "Two")
        // Only the second package is installed, and that is all the installed-only request should
        // return.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.game.two" })
        val layout = FrameLayout(activity)
        PlaytimeCustom.requestPartnerApps(activity, layout, campaigns)
        expect("com.game.one, com.game.two")
        // The layout must receive one container holding a TextView per campaign title, in server
        // order.
        val shown = layout.getChildAt(0) as ViewGroup
        assertEquals(listOf("One", "Two"), List(shown.childCount) { (shown.getChildAt(it) as TextView).text.toString() })
        PlaytimeCustom.requestInstalledPartnerApps(activity, campaigns)
        expect("com.game.two")
    }

    @Test
    fun e_faceVerificationAndItsStatus() {
        accept()
        // A failed liveness check still counts as an attempt, so status reads not verified until
        // the attempt limit is reached.
        server.livenessPasses = false
        PlaytimeCustom.faceVerification(activity, verification)
        expect("liveness failed")
        PlaytimeCustom.faceVerificationStatus(activity, status)
        expect("not verified")
        server.livenessPasses = true
        PlaytimeCustom.faceVerification(activity, verification)
        expect("success")
        // Once the user is verified, another attempt reports already verified instead of running a
        // new check.
        PlaytimeCustom.faceVerification(activity, verification)
        expect("already verified")
        PlaytimeCustom.faceVerificationStatus(activity, status)
        expect("verified")
    }
}
