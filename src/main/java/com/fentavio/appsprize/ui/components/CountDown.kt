/*
 * Draws a countdown as three labelled two-digit cells for days, hours and minutes, separated by
 * colons. CountDown splits the millisecond duration with splitDuration and passes each formatted
 * part to CountDownItem. CountDownItem stacks a tinted background icon, with the number centred on
 * it, above a small label. All colours, the typeface and the scaled font sizes come from the
 * passed AppsPrizeStyleConfig, so the composable holds no state and is drawn only from its inputs.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.fentavio.appsprize.R
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.util.splitDuration
import com.fentavio.appsprize.ui.util.fontSize
import com.fentavio.appsprize.ui.util.textStyle

@Composable
internal fun CountDown(style: AppsPrizeStyleConfig, modifier: Modifier, durationMillis: Long) {
    // Only the first three components of the result are read, under the names days, hours and
    // minutes.
    val (days, hours, minutes) = splitDuration(durationMillis)

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // %02d pads to at least two digits, so 3 becomes "03", while 123 stays "123" and widens
        // the cell.
        CountDownItem(
            style,
            "DAY",
            String.format("%02d", days)
        )

        // The separator uses size 40, slightly larger than the 38 of the digits, and aligns to the
        // top of the row with the cells.
        Text(
            text = ":",
            modifier = Modifier.align(Alignment.Top),
            color = Color(style.primaryColor),
            fontSize = fontSize(40),
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )

        CountDownItem(
            style,
            "HOUR",
            String.format("%02d", hours)
        )

        Text(
            text = ":",
            modifier = Modifier.align(Alignment.Top),
            color = Color(style.primaryColor),
            fontSize = fontSize(40),
            maxLines = 1,
            style = textStyle(style.typeface, FontWeight.Bold)
        )
        CountDownItem(
            style,
            "MINUTES",
            String.format("%02d", minutes)
        )
    }
}

@Composable
internal fun CountDownItem(style: AppsPrizeStyleConfig, label: String, value: String) {
    Column(
        modifier = Modifier.wrapContentHeight().wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
    ) {

        Box(modifier = Modifier) {
            // The icon is decorative, with a null contentDescription, and is declared first, so
            // the number Text declared after it draws on top. The highlightColor is shown at 60%
            // opacity.
            Icon(
                painter = painterResource(R.drawable.apt_countdown_time_bg),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = Color(style.highlightColor).copy(alpha = 0.6F)
            )
            Text(
                text = value,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.Center),
                color = Color(style.primaryColor),
                fontSize = fontSize(38),
                style = textStyle(style.typeface, FontWeight.Bold),
                textAlign = TextAlign.End,
                maxLines = 1,
            )
        }

        // The label centres under the box however wide the number makes the column.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color(style.primaryColor),
            fontSize = fontSize(11),
            style = textStyle(style.typeface, FontWeight.Bold),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
