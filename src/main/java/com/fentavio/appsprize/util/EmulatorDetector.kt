/*
 * Decides whether the app runs on an emulator by testing a chain of checks in order and returning
 * true at the first one that matches. The checks cover CPU architecture, ro.* properties read
 * through reflection, the presence of known files and Build fields. Only when every check fails is
 * the result false.
 */
package com.fentavio.appsprize.util

import android.os.Build
import java.io.File

internal object EmulatorDetector {
    // Heuristic check based on architecture, properties, known emulator files and build fields
    fun isEmulator(): Boolean {
        return when {
            // The os.arch comparisons ignore case, so "X86" also counts.
            System.getProperty("os.arch")
                .let { it.equals("x86", true) || it.equals("i386", true) } -> true
            // Each ro.hardware check reads the property again, and a null result from a failed
            // read counts as no match.
            systemProperty("ro.hardware")?.contains("goldfish") == true -> true
            systemProperty("ro.hardware")?.contains("ranchu") == true -> true
            systemProperty("ro.hardware")?.contains("memu") == true -> true
            systemProperty("ro.hardware")?.contains("vbox86") == true -> true
            systemProperty("ro.hardware")?.contains("andy") == true -> true
            systemProperty("ro.kernel.qemu") == "1" -> true
            // Any one of these paths existing is enough.
            listOf(
                "/init.goldfish.rc",
                "/ueventd.goldfish.rc",
                "/system/bin/memu",
                "/system/bin/ld",
                "/system/bin/nox",
                "/system/bin/andy",
                "/system/bin/genymotion",
                "/system/bin/blueStacks"
            ).any { File(it).exists() } -> true
            Build.FINGERPRINT.startsWith("generic") -> true
            Build.MODEL.contains("Emulator") -> true
            Build.PRODUCT.contains("sdk") -> true
            Build.MANUFACTURER.contains("Genymotion") -> true
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" -> true
            // Brand and device must both start with "generic" here.
            Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") -> true
            else -> false
        }
    }

    // Android's ro.* properties are not Java system properties, so they are read from android.os.SystemProperties.
    private fun systemProperty(key: String): String? = runCatching {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String
    }.getOrNull()
}
