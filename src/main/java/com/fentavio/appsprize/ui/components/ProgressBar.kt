/*
 * Draws a progress bar from two stacked boxes: a full-width track at 25% alpha and, over it, a box
 * in the full colour whose width is the progress fraction. A single-line description sits under
 * the bar.
 */
package com.fentavio.appsprize.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.config.style.AppsPrizeStyleConfig
import com.fentavio.appsprize.ui.util.fontSize
import com.fentavio.appsprize.ui.util.regularTextStyle

/** A bar filled to [progress] (0 to 1) over a faint track, with its description under it. */
@Composable
internal fun ProgressBar(
    style: AppsPrizeStyleConfig,
    modifier: Modifier,
    progressBarColor: Color,
    progress: Float,
    description: String,
) {
    // The padding is added after the caller's modifier, so it sits inside any size the caller
    // sets.
    Column(modifier = modifier.padding(vertical = 4.dp)) {
        Box(
            Modifier.fillMaxWidth().height(8.dp)
                .background(progressBarColor.copy(alpha = 0.25F), RoundedCornerShape(4.dp))
        ) {
            // Out-of-range values are clamped. 1.3 fills the track, and -0.2 gives zero width
            // instead of an invalid fraction.
            Box(
                Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).height(8.dp)
                    .background(progressBarColor, RoundedCornerShape(4.dp))
            )
        }
        // This uses the config's primary colour and font at 12 sp, regardless of the bar colour.
        Text(
            text = description,
            color = Color(style.primaryColor),
            fontSize = fontSize(12),
            style = regularTextStyle(style.typeface),
            maxLines = 1
        )
    }
}
