/*
 * Defines the sort orders for campaign lists and applies them to AppItem lists. OrderType.sort
 * splits the input into pinned and unpinned items, sorts each group with its own comparator and
 * puts the pinned group first. The two comparators in each pinned/unpinned pair use the same key
 * in the same direction, so the split alone keeps pinned items on top.
 */
package com.fentavio.appsprize.ui.components

import com.fentavio.appsprize.data.entity.ui.AppItem

internal data class CampaignOrder(
    val type: OrderType,
    val text: String,
) {
    /**
     * apiValue holds a string form of each order, kept separate from the Kotlin constant name.
     */
    enum class OrderType(val apiValue: String) {
        HighestPrice("HIGHEST_PRICE"),
        LowestPrice("LOWEST_PRICE"),
        Newest("NEWEST"),
        Oldest("OLDEST");

        /**
         * Sorts campaigns by:
         * 1) pinned first
         * 2) then by selected ORDER rule
         */
        fun sort(campaigns: List<AppItem>): List<AppItem> {

            // partition keeps input order inside each group, and sortedWith is stable, so items
            // with equal keys keep their incoming order. For example, with HighestPrice, pinned
            // prices 5 and 9 and an unpinned 7 give 9, 5, 7, because 7 can never move above a
            // pinned item.
            val (pinned, unpinned) = campaigns.partition { it.isPinned }
            // The when covers all four constants, so it needs no else branch, and an empty input
            // yields an empty list.
            return when (this) {
                HighestPrice ->
                    pinned.sortedWith(PinnedHighestPriceComparator()) + unpinned.sortedWith(
                        UnpinnedHighestPriceComparator()
                    )

                LowestPrice ->
                    pinned.sortedWith(PinnedLowestPriceComparator()) + unpinned.sortedWith(
                        UnpinnedLowestPriceComparator()
                    )

                Newest ->
                    pinned.sortedWith(PinnedNewestComparator()) + unpinned.sortedWith(
                        UnpinnedNewestComparator()
                    )


                Oldest ->
                    pinned.sortedWith(PinnedOldestComparator()) + unpinned.sortedWith(
                        UnpinnedOldestComparator()
                    )
            }
        }
    }

    class PinnedHighestPriceComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            // The arguments are swapped to get descending order. compareValues ranks null below
            // any value, so a null amount lands last here and first in the lowest-price order.
            return compareValues(second.price.amount, first.price.amount)
        }
    }
    class UnpinnedHighestPriceComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(second.price.amount, first.price.amount)
        }
    }

    class PinnedLowestPriceComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(first.price.amount, second.price.amount)
        }
    }
    class UnpinnedLowestPriceComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(first.price.amount, second.price.amount)
        }
    }

    class PinnedNewestComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            // A newer item has a larger createdAt, so swapping the arguments puts the largest
            // values first.
            return compareValues(second.createdAt, first.createdAt)
        }
    }
    class UnpinnedNewestComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(second.createdAt, first.createdAt)
        }
    }

    class PinnedOldestComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(first.createdAt, second.createdAt)
        }
    }
    class UnpinnedOldestComparator : Comparator<AppItem> {
        override fun compare(first: AppItem, second: AppItem): Int {
            return compareValues(first.createdAt, second.createdAt)
        }
    }
}
