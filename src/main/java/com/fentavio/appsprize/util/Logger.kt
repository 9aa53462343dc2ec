/*
 * Writes debug and error messages to Logcat under one shared tag.
 */
package com.fentavio.appsprize.util

import android.util.Log

internal object Logger {
    fun logDebug(message: String) {
        Log.d("[AppsPrize] ", message)
    }

	fun logError(message: String){
		Log.e("[AppsPrize] ", message)
	}
}
