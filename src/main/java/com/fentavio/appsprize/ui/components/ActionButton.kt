/*
 * Draws a clickable rounded box with a single-line centred label. Its background switches between
 * two colours while a press is held. Colours and text style come in separate holders, so callers
 * can vary them independently. The press state is read from the same interaction source that the
 * click modifier feeds.
 */
package com.fentavio.appsprize.ui.components

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fentavio.appsprize.ui.util.fontSize
import com.fentavio.appsprize.ui.util.regularTextStyle

/** Background colours of a button: selected while it is pressed, unselected otherwise. */
internal data class ButtonColors(
    val selectedBgColor: Color = Color.Transparent,
    val unselectedBgColor: Color = Color.Transparent,
)

/**
 * The text size is in sp and goes through fontSize; a null typeface keeps the default font.
 */
internal data class ButtonStyle(
    val textSizeSp: Int,
    val textColor: Color,
    val typeface: Typeface?,
)

@Composable
internal fun ActionButton(
    colors: ButtonColors,
    style: ButtonStyle,
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    /**
     * remember keeps one source across recompositions, so the pressed state survives a redraw
     * mid-press.
     */
    val interactionSource = remember { MutableInteractionSource() }
    /**
     * This stays true from touch down until release or cancel, which drives the colour switch.
     */
    val pressed by interactionSource.collectIsPressedAsState()
    /**
     * Clip comes before background so the fill is rounded. indication = null removes the ripple,
     * leaving the colour change as the only press feedback. Padding comes last, so it lies inside
     * the touch area.
     */
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(if (pressed) colors.selectedBgColor else colors.unselectedBgColor)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(vertical = 10.dp),
        contentAlignment = Alignment.Center
    ) {
        // A label longer than the width is cut to one line rather than growing the button.
        Text(
            text = text,
            color = style.textColor,
            fontSize = fontSize(style.textSizeSp),
            style = regularTextStyle(style.typeface),
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}
