package com.fentavio.appsprize.config.style

import android.graphics.Typeface

/** Colours are ARGB Ints; a null typeface keeps the default font. */
data class AppsPrizeStyleConfig(
    val primaryColor: Int,
    val secondaryColor: Int,
    val highlightColor: Int,
    val offerCardColor: Int,
    val typeface: Typeface? = null,
)
