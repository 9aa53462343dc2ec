/*
 * Small text helpers shared by the components. They turn sizes into sp, build styles from an
 * optional typeface, and look up strings by StringKey.
 */
package com.fentavio.appsprize.ui.util

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.fentavio.appsprize.data.entity.StringKey

fun fontSize(size: Int): TextUnit = size.sp

/**
 * A null typeface gives a null fontFamily, which keeps the default font.
 */
fun textStyle(typeface: Typeface?, weight: FontWeight) =
    TextStyle(fontFamily = typeface?.let { FontFamily(it) }, fontWeight = weight)

fun regularTextStyle(typeface: Typeface?) = textStyle(typeface, FontWeight.Normal)

/**
 * The args are spread into the resource's format arguments.
 */
@Composable
fun stringResource(key: StringKey, vararg args: Any): String = stringResource(key.resId, *args)
