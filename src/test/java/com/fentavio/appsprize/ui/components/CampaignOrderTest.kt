/*
 * Checks that every OrderType sort puts pinned items before unpinned ones and orders each group by
 * the type's own key.
 */
package com.fentavio.appsprize.ui.components

import com.fentavio.appsprize.data.entity.ui.AppItem
import com.fentavio.appsprize.ui.components.CampaignOrder.OrderType
import org.junit.Assert.assertEquals
import org.junit.Test

class CampaignOrderTest {
    private fun item(id: Int, pinned: Boolean, price: Double, createdAt: Long) =
        AppItem(id, "App $id", null, "", AppItem.Price(price), createdAt, isPinned = pinned)

    /**
     * Items 1 and 3 are pinned. Prices are 1.0, 3.0, 2.0 and 0.5, and creation times are 1, 3, 2
     * and 4.
     */
    private val items = listOf(item(1, true, 1.0, 1), item(2, false, 3.0, 3), item(3, true, 2.0, 2), item(4, false, 0.5, 4))

    @Test
    fun eachOrderPutsPinnedFirst() {
        fun ids(type: OrderType) = type.sort(items).map { it.id }
        // Pinned items by price descending give 3 then 1, and unpinned items give 2 then 4, even
        // though 2 costs more than any pinned item.
        assertEquals(listOf(3, 1, 2, 4), ids(OrderType.HighestPrice))
        assertEquals(listOf(1, 3, 4, 2), ids(OrderType.LowestPrice))
        assertEquals(listOf(3, 1, 4, 2), ids(OrderType.Newest))
        assertEquals(listOf(1, 3, 2, 4), ids(OrderType.Oldest))
    }
}
