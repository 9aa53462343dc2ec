/*
 * Reports a device as rooted when any one of a fixed list of su, Superuser and Magisk file paths
 * exists, and it runs no commands.
 */
package com.fentavio.appsprize.util

import java.io.File

internal object RootDetector {

    // Looks for common su binaries and Magisk files
    fun isRooted(): Boolean {
        return listOf(
            "/system/app/Superuser.apk",
            "/system/xbin/su",
            "/system/bin/su",
            "/system/bin/.ext/.su",
            "/system/sd/xbin/su",
            "/sbin/su",
            "/su/bin/su",
            "/magisk/.core/magisk.db"
        ).any { File(it).exists() }
    }
}
