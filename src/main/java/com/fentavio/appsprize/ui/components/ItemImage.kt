/*
 * Loads a remote image on the IO dispatcher and shows it cropped to fill the given modifier. Until
 * a bitmap exists, an empty box of the same modifier holds the space.
 */
package com.fentavio.appsprize.ui.components

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.URL

/** Loads the image at [url] off the main thread; the space stays empty until it arrives or if it fails. */
@Composable
internal fun ItemImage(url: String, contentDescription: String?, modifier: Modifier) {
    // produceState is keyed on url, so a new url restarts loading and drops back to null first.
    val image by produceState<ImageBitmap?>(null, url) {
        value = withContext(Dispatchers.IO) {
            // A bad URL, a network error or an undecodable stream (decodeStream returns null) all
            // end as null, never as a crash.
            runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
        }
    }
    // The empty Box keeps the layout size steady while loading or after a failure.
    image?.let { Image(it, contentDescription, modifier, contentScale = ContentScale.Crop) } ?: Box(modifier)
}
