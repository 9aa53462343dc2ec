/*
 * Ties each UI text key to its string resource, so a text is looked up by its enum constant rather
 * than by a raw resource id. The constant names match the resource names one to one.
 */
package com.fentavio.appsprize.data.entity

import androidx.annotation.StringRes
import com.fentavio.appsprize.R

/** The texts the UI names, each tied to its string resource. */
enum class StringKey(@StringRes val resId: Int) {
    apt_button_detail(R.string.apt_button_detail),
    apt_button_play(R.string.apt_button_play),
    apt_active_progress_title_special_active(R.string.apt_active_progress_title_special_active),
    apt_active_progress_title_special_inactive(R.string.apt_active_progress_title_special_inactive),
    /**
     * The three short unit labels sit together with the countdown texts.
     */
    apt_countdown_short_day(R.string.apt_countdown_short_day),
    apt_countdown_short_hour(R.string.apt_countdown_short_hour),
    apt_countdown_short_minute(R.string.apt_countdown_short_minute),
}
