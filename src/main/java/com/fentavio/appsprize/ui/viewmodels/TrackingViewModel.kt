/*
 * Keeps the shown items and the reported ids in Compose state. Each show call hands its items to a
 * new ImpressionReporter along with this model. send posts an event body through NetworkManager
 * and only logs failures.
 */
package com.fentavio.appsprize.ui.viewmodels

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import com.fentavio.appsprize.data.entity.ImpressionRequest
import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.data.managers.network.EventType
import com.fentavio.appsprize.data.managers.network.NetworkManager
import com.fentavio.appsprize.util.Logger

/** Tracks the shown items and reports their impressions once per id through [ImpressionReporter]. */
class TrackingViewModel(items: List<AppItem>, private val network: NetworkManager) : ViewModel() {
    /**
     * Copying into a snapshot state list means removals recompose any UI that reads it.
     */
    val trackedItems = items.toMutableStateList()
    val reportedIds = mutableStateOf(emptyList<Int>())

    /**
     * A single item goes through the same reporter path as a range.
     */
    fun showItem(item: AppItem) = ImpressionReporter(listOf(item), this).report()

    /** Reports the tracked items from [from] to [to], both included. */
    fun showRange(from: Int, to: Int) = ImpressionReporter(trackedItems.slice(from..to), this).report()

    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    fun removeItem(index: Int) {
        trackedItems.removeAt(index)
    }

    /**
     * The reply on success is ignored. A failure only writes a log line, with no retry.
     */
    fun send(type: EventType, body: ImpressionRequest) =
        network.request(type.path, body.toJson(), { Logger.logError("Sending ${type.name} failed: ${it.message}") }) {}
}
