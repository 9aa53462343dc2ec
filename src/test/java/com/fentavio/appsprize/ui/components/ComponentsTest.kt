/*
 * Renders components under Robolectric and checks what reaches the screen or the state. The
 * countdown test checks digit padding and the dropped seconds. The tap test drives a page counter
 * through TapPageLambda with clicks near either edge.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {
    @get:Rule val rule = createComposeRule()

    @Test
    fun countDownShowsPaddedDaysHoursAndMinutes() {
        // This is 3 days, 7 hours, 9 minutes and 59 seconds.
        val millis = ((3 * 24 + 7) * 60 + 9) * 60_000L + 59_000
        rule.setContent { CountDown(AppsPrizeStyleConfig(0xFF000000.toInt(), 0, 0xFF3366FF.toInt(), 0), Modifier, millis) }
        // The seconds are dropped rather than rounded, so minutes read "09", not "10".
        listOf("03", "07", "09", "DAY", "HOUR", "MINUTES").forEach { rule.onNodeWithText(it).assertIsDisplayed() }
    }

    @Test
    fun tapsOnTheLeftAndRightHalfTurnThePage() {
        val page = mutableStateOf(0)
        rule.setContent {
            // TapPageLambda gets the pointer scope and the page state it changes.
            Box(Modifier.size(100.dp).testTag("pages").pointerInput(Unit) { detectTapGestures(onTap = TapPageLambda(this, page)) }) {
                Text("Page ${page.value}")
            }
        }
        // Each tap lands 2 px inside the left or right edge, at the vertical centre.
        fun tap(right: Boolean) = rule.onNodeWithTag("pages").performTouchInput { click(Offset(if (right) width - 2f else 2f, centerY)) }
        tap(right = false)
        // A left tap on page 0 leaves the counter at 0, never negative.
        rule.runOnIdle { assertEquals(0, page.value) }
        tap(right = true)
        tap(right = true)
        rule.runOnIdle { assertEquals(2, page.value) }
        tap(right = false)
        // A left tap after two right taps goes back one page.
        rule.runOnIdle { assertEquals(1, page.value) }
    }
}
