/*
 * Draws one card for an active app campaign and reports every tap back to the caller, keeping no
 * state of its own. The card shows the app image, title and optional subtitle, then a progress bar
 * fed by item.progressInfo(). When the item has special goals, it adds a special-goal section with
 * a countdown or an inactive label and a second bar fed by item.specialProgressInfo(). Two
 * equal-width buttons finish the card. Colours and typeface come from the AppsPrizeStyleConfig,
 * and each of the three callbacks receives the same item the card was built from.
 */
package com.fentavio.appsprize.ui.content.campaign.active

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.data.entity.StringKey
import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.ui.components.ButtonColors
import com.fentavio.appsprize.ui.components.ButtonStyle
import com.fentavio.appsprize.ui.components.ItemImage
import com.fentavio.appsprize.ui.components.ProgressBar
import com.fentavio.appsprize.ui.components.ActionButton
import com.fentavio.appsprize.ui.util.fontSize
import com.fentavio.appsprize.ui.util.regularTextStyle
import com.fentavio.appsprize.ui.util.splitTime
import com.fentavio.appsprize.ui.util.stringResource
import com.fentavio.appsprize.ui.util.textStyle

/**
 * Stateless card: the caller owns the AppItem and decides what the container, detail and play taps
 * do.
 */
@Composable
internal fun ActiveAppItemView(
    style: AppsPrizeStyleConfig,
    item: AppItem,
    onDetailClick: (item: AppItem) -> Unit,
    onContainerClick: (item: AppItem) -> Unit,
    onPlayButtonClick: (item: AppItem) -> Unit,
) {
    // The whole card is clickable with indication = null, so a tap shows no ripple and calls
    // onContainerClick. The remembered MutableInteractionSource keeps the same instance across
    // recompositions instead of creating a new one each time.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(style.offerCardColor))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Passes the item itself, not an id, so the caller needs no lookup to know which
                // card was tapped.
                onContainerClick(item)
            }
    ) {
        // This 12dp inset adds to the header Row's own 12dp, so the image sits 24dp from the card
        // edge. The progress column gets 12dp plus its 16dp horizontal padding.
        Box(modifier = Modifier
            .padding(12.dp)
            .fillMaxWidth()) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top
            ) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Fixed 42dp image clipped to the same 16dp corner radius as the card; the
                    // second argument is passed as null.
                    ItemImage(
                        item.imageUrl,
                        null,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(16.dp))
                    )
                    // fillMaxWidth is applied after the image has been measured, so the text
                    // column takes only the width left beside it.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The title may wrap to two lines, so the header height varies between
                        // cards.
                        Text(
                            text = item.title,
                            color = Color(style.primaryColor),
                            fontSize = fontSize(20),
                            style = textStyle(style.typeface, FontWeight.Bold),
                            textAlign = TextAlign.Start,
                            maxLines = 2
                        )
                        // The subtitle is skipped when it is null or empty. spacedBy puts gaps
                        // only between children that exist, so no blank line or stray 6dp gap
                        // appears.
                        item.subtitle?.takeIf { it.isNotEmpty() }?.let {
                            Text(
                                text = it,
                                color = Color(style.primaryColor),
                                fontSize = fontSize(13),
                                style = regularTextStyle(style.typeface),
                                textAlign = TextAlign.Start,
                                maxLines = 1
                            )
                        }
                    }
                }
                // Stacks the main progress bar and, when present, the special-goal section.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top
                ) {
                    // Progress and description both come from item.progressInfo().
                    ProgressBar(
                        style,
                        modifier = Modifier,
                        progressBarColor = Color(style.highlightColor),
                        progress = item.progressInfo().progress,
                        description = item.progressInfo().description
                    )
                    // The whole special-goal block, including its second bar, is composed only
                    // when specialGoals is non-empty; otherwise the card has a single bar.
                    if (item.specialGoals.isNotEmpty()) {
                        Column(verticalArrangement = Arrangement.Top) {
                            // Header line pairing the highlighted special label with either a
                            // countdown or an inactive label, 2dp apart.
                            Row(
                                modifier = Modifier.padding(top = 2.dp),
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                // This label uses the highlight colour; the countdown or inactive
                                // text beside it uses the primary colour.
                                Text(
                                    text = stringResource(StringKey.apt_active_progress_title_special_active),
                                    color = Color(style.highlightColor),
                                    fontSize = fontSize(14),
                                    style = regularTextStyle(style.typeface),
                                    textAlign = TextAlign.Start,
                                    maxLines = 1
                                )
                                // With a non-null specialTimeLeft, splitTime() breaks it into
                                // days, hours and minutes for the countdown. A null value falls
                                // through the elvis to the inactive label.
                                item.specialTimeLeft?.let { timeLeft ->

                                    // Remaining time is shown in its largest non-zero unit
                                    timeLeft.splitTime().also { (days, hours, minutes) ->
                                        val timeLeftText = when {
                                            // Picks the largest unit that is above zero and shows
                                            // only that unit. For example, 2 days 5 hours 30
                                            // minutes shows the day string with 2. The value is
                                            // narrowed with toInt() for the format argument.
                                            days > 0 -> {
                                                stringResource(StringKey.apt_countdown_short_day, days.toInt())
                                            }

                                            // Reached only when days is zero: 0 days 3 hours 10
                                            // minutes shows the hour string with 3.
                                            hours > 0 -> stringResource(
                                                StringKey.apt_countdown_short_hour,
                                                hours.toInt()
                                            )

                                            else -> stringResource(
                                                StringKey.apt_countdown_short_minute,
                                                minutes.toInt()
                                            )
                                        }
                                        // Countdown text in the primary colour, kept to one line
                                        // beside the label.
                                        Text(
                                            text = timeLeftText,
                                            color = Color(style.primaryColor),
                                            fontSize = fontSize(14),
                                            style = regularTextStyle(style.typeface),
                                            textAlign = TextAlign.Start,
                                            maxLines = 1
                                        )
                                    }
                                } ?: run {
                                    // Shown when specialTimeLeft is null: the label says the
                                    // special goal is inactive and no countdown appears.
                                    Text(
                                        text = stringResource(StringKey.apt_active_progress_title_special_inactive),
                                        color = Color(style.primaryColor),
                                        fontSize = fontSize(14),
                                        style = regularTextStyle(style.typeface),
                                        textAlign = TextAlign.Start,
                                        maxLines = 1
                                    )
                                }
                            }
                            // Second bar for the special goals, fed by item.specialProgressInfo().
                            // It uses the same highlight colour as the main bar.
                            ProgressBar(
                                style,
                                modifier = Modifier,
                                progressBarColor = Color(style.highlightColor),
                                progress = item.specialProgressInfo().progress,
                                description = item.specialProgressInfo().description
                            )
                        }
                    }
                }
                // Both buttons use weight(1f), so they split the row width equally, with 10dp
                // between them.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The detail button sets only unselectedBgColor to the highlight colour and
                    // draws its text in the primary colour.
                    ActionButton(
                        colors = ButtonColors(
                            unselectedBgColor = Color(style.highlightColor)
                        ),
                        style = ButtonStyle(
                            textSizeSp = 14,
                            textColor = Color(style.primaryColor),
                            typeface = style.typeface
                        ),
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                        stringResource(StringKey.apt_button_detail),
                        onClick = { onDetailClick(item) })
                    // The play button sets selectedBgColor instead and draws its text in the
                    // secondary colour, so the two buttons are styled differently with the same
                    // highlight colour.
                    ActionButton(
                        colors = ButtonColors(
                            selectedBgColor = Color(style.highlightColor)
                        ),
                        style = ButtonStyle(
                            textSizeSp = 14,
                            textColor = Color(style.secondaryColor),
                            typeface = style.typeface
                        ),
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                        stringResource(StringKey.apt_button_play),
                        onClick = { onPlayButtonClick(item) })
                }
            }
        }
    }
}
