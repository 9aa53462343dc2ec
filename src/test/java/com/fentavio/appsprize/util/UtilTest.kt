/*
 * Robolectric tests for the emulator check, the root check and the logger's debug and error
 * output.
 */
package com.fentavio.appsprize.util

import android.util.Log
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class UtilTest {
    @Test
    fun emulatorIsToldByAGenericBuild() {
        assertFalse(EmulatorDetector.isEmulator())
        // A fingerprint beginning with generic must flip the emulator check, while the default
        // Robolectric build reads as a device.
        ShadowBuild.setFingerprint("generic/sdk_gphone/generic:15/AP3A/1:user/release-keys")
        assertTrue(EmulatorDetector.isEmulator())
    }

    @Test
    fun noRootHere() = assertFalse(RootDetector.isRooted())

    @Test
    fun loggerWritesBothLevels() {
        Logger.logDebug("shown")
        Logger.logError("failed")
        // Both entries must appear under one tag, in call order, each paired with its Log
        // priority.
        assertEquals(
            listOf(Log.DEBUG to "shown", Log.ERROR to "failed"),
            ShadowLog.getLogsForTag("[AppsPrize] ").map { it.type to it.msg },
        )
    }
}
