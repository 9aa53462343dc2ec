/*
 * Renders ActiveAppItemView from a state-held item and checks the card's texts in order. It covers
 * the time-left text in its largest unit, leaving out an empty subtitle and the special row, and
 * which callback each click fires. Callbacks record strings into clicks, so both order and item id
 * are checked.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.data.entity.ui.AppItem.Goal
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActiveAppItemViewTest {
    @get:Rule val rule = createComposeRule()

    private val hour = 3_600_000L
    /**
     * One of two goals is done and one of three special goals is done, with 50 hours left.
     */
    private val farm = AppItem(
        7, "Farm", "Grow crops", "", AppItem.Price(2.5), 0,
        goals = listOf(Goal(true), Goal(false)),
        specialGoals = listOf(Goal(true), Goal(false), Goal(false)),
        specialTimeLeft = 50 * hour,
    )
    /**
     * Holding the item in state lets a test change it after show and have the card recompose.
     */
    private val item = mutableStateOf(farm)
    private val clicks = mutableListOf<String>()

    private fun show() = rule.setContent {
        ActiveAppItemView(
            AppsPrizeStyleConfig(0xFF000000.toInt(), 0xFFFFFFFF.toInt(), 0xFF3366FF.toInt(), 0xFFEEEEEE.toInt()),
            item.value,
            onDetailClick = { clicks += "detail ${it.id}" },
            onContainerClick = { clicks += "card ${it.id}" },
            onPlayButtonClick = { clicks += "play ${it.id}" },
        )
    }

    /** The texts of the card in order, the buttons' own aside. */
    private fun cardTexts() = rule.onNodeWithText("Farm").fetchSemanticsNode().config[SemanticsProperties.Text].map { it.text }

    @Test
    fun showsTitleProgressAndTimeLeftInItsLargestUnit() {
        show()
        // 50 hours shows as whole days, 50 / 24 = 2, in "2 d left". The special goal count follows
        // the time.
        assertEquals(listOf("Farm", "Grow crops", "1/2", "Special goal", "2 d left", "1/3"), cardTexts())
        // 23 h 59 min is under a day, so it shows as "23 h", truncated and not rounded up.
        item.value = farm.copy(specialTimeLeft = 23 * hour + 59 * 60_000)
        assertEquals("23 h left", cardTexts()[4])
        // 59 seconds is under a minute and still shows as "0 min", not as seconds.
        item.value = farm.copy(specialTimeLeft = 59_000)
        assertEquals("0 min left", cardTexts()[4])
        // A null time left shows "Inactive" in the same slot.
        item.value = farm.copy(specialTimeLeft = null)
        assertEquals("Inactive", cardTexts()[4])
    }

    @Test
    fun leavesOutAnEmptySubtitleAndTheSpecialRowWithoutSpecialGoals() {
        // An empty subtitle counts as absent. With no special goals, the special title, time and
        // count are all gone.
        item.value = farm.copy(subtitle = "", specialGoals = emptyList())
        show()
        assertEquals(listOf("Farm", "1/2"), cardTexts())
    }

    @Test
    fun eachClickFiresOnlyItsOwnCallback() {
        show()
        rule.onNodeWithText("Detail").performClick()
        rule.onNodeWithText("Play").performClick()
        // This clicks 2 px below the card's top at its centre, away from the buttons, so only the
        // container callback should fire.
        rule.onNodeWithText("Farm").performTouchInput { click(Offset(centerX, 2f)) }
        // Each click adds exactly one entry, in click order, with the item's id.
        assertEquals(listOf("detail 7", "play 7", "card 7"), clicks)
    }
}
