package com.fentavio.appsprize

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [get] gives a value, for answers that come back from another thread. */
fun <T : Any> await(get: () -> T?): T {
    repeat(500) {
        ShadowLooper.idleMainLooper()
        get()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("No answer in time")
}
