package com.fentavio.appsprize.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapPageLambda(
    private val scope: PointerInputScope,
    private val state: MutableState<Int>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {

        // The midpoint uses integer division: with width 101 the split is at 50, so a tap at x =
        // 50.0 goes forward.
        val width = scope.size.width

        // Tapping the left half goes back, the right half goes forward; never below zero
        val next = if (offset.x < width / 2) state.value - 1 else state.value + 1

        // Going back from 0 would give -1, which is clamped to 0; there is no upper bound here.
        state.value = next.takeIf { it >= 0 } ?: 0
    }
}
