/*
 * Reports campaign impressions for app items through a TrackingViewModel, whose reportedIds
 * collection is shared across calls so ids sent earlier are skipped.
 */
package com.fentavio.appsprize.ui.viewmodels

import com.fentavio.appsprize.data.entity.ImpressionRequest
import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.data.managers.network.EventType

class ImpressionReporter(
    private val items: List<AppItem>,
    private val viewModel: TrackingViewModel
) {
    // Sends an impression only for items that have not been reported yet
    fun report(){
        viewModel.apply {
            val ids = items.map { it.id }
            // E.g. ids [1,2,3] with reportedIds [2] give newIds [1,3]; an empty item list sends
            // nothing.
            val newIds = ids.minus(reportedIds.value)
            if (newIds.isNotEmpty()) {
                reportedIds.value = reportedIds.value.plus(newIds)
                send(EventType.CampaignImpression, ImpressionRequest(ids = newIds))
            }
        }
    }
}
